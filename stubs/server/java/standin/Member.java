// Stand-in for the app's backend: a member account held in the Store.
package standin;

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
    public boolean isSetOfficeLocation;
    public boolean isFirstLoginByApp = true;
    /** Session secret handed out at login (ApiSecret); null before the first login. */
    public String apiSecret;
    /** Where the last login came from (GpsCoordinates, Ip), as the app sent them. */
    public String lastGpsCoordinates;
    public String lastIp;

    Member(int loginId, String userName, String password, int roleId, String fullName, String email) {
        this.loginId = loginId;
        this.userName = userName;
        this.password = password;
        this.roleId = roleId;
        this.fullName = fullName;
        this.email = email;
    }
}
