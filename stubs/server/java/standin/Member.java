// Stand-in for the app's backend: a member account held in the Store.
package standin;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public final class Member {
    public final int loginId;
    public String userName;
    public String password;
    public int roleId;
    public String fullName;
    public String email;
    public String image = "";
    public String officeCoordinates = "";
    public String officeAddress = "";
    /** Store link of the member's GPS tracking app ("...?id=<package>"), empty when none. */
    public String appLink = "";
    public boolean isKYCVerified;
    public boolean isVerified;
    public boolean isEmailVerified;
    public boolean isTruckOperator;
    public boolean isOrderManagement;
    public boolean packageStatus;
    /** The member's web profile and the day its paid package expires; both null while unpaid. */
    public String subDomain;
    public LocalDate packageExpiry;
    public boolean isSetOfficeLocation;
    public boolean isFirstLoginByApp = true;
    /** Session secret handed out at login (ApiSecret); null before the first login. */
    public String apiSecret;
    /** Where the last login came from (GpsCoordinates, Ip), as the app sent them. */
    public String lastGpsCoordinates;
    public String lastIp;
    /** The member's own referral code (8 letters or digits), given to others at sign-up. */
    public String referCode;
    /** The sign-up form as posted (AddCustomer, AddTransporter, ...); null for members put in directly. */
    public JsonObject registration;
    /** Whether the member has already changed the referral code (it can be changed once). */
    public boolean referCodeUpdated;
    /** Login id of the member whose referral code this member signed up with; 0 for none. */
    public int referredBy;
    /** When the member was added, UTC, "yyyy-MM-ddTHH:mm:ss". */
    public final String addedDt = LocalDateTime.now(ZoneOffset.UTC).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);

    Member(int loginId, String userName, String password, int roleId, String fullName, String email) {
        this.loginId = loginId;
        this.userName = userName;
        this.password = password;
        this.roleId = roleId;
        this.fullName = fullName;
        this.email = email;
    }
}
