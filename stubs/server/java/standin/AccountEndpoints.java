// Stand-in for the app's backend: the account endpoints of the login path.
package standin;

import com.google.gson.JsonObject;
import java.util.Map;

public final class AccountEndpoints {
    /** Newest app version code the backend knows of; the app stores it at login. */
    static final int LAST_MOBILE_APP_VERSION = 1;

    private AccountEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("authorisedUser", request -> authorisedUser(store, request));
        endpoints.put("checkUserNameExist", request -> checkUserNameExist(store, request));
        endpoints.put("saveDeviceDetails", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("IsValid", true);
            reply.addProperty("IsSaved", true);
            reply.addProperty("DeviceId", store.addDevice(request));
            return reply;
        });
        endpoints.put("updateEmail", request -> updateEmail(store, request));
        endpoints.put("sendForgotPassword", request -> sendForgotPassword(store, request));
    }

    static JsonObject updateEmail(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        Member member = store.authorised(request);
        String email = Endpoint.text(request, "Email");
        reply.addProperty("IsAuthorisedUser", member != null);
        if (member == null) {
            reply.addProperty("Message", "Your session has expired. Please log in again.");
            return reply;
        }
        synchronized (store) {
            member.email = email;
            member.isEmailVerified = false;
        }
        reply.addProperty("IsUpdated", true);
        reply.addProperty("Message", "Your Email Id has been updated.");
        return reply;
    }

    /** UserName is a mobile number or an e-mail address; the password goes out as SMS or e-mail. */
    static JsonObject sendForgotPassword(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String userName = Endpoint.text(request, "UserName");
        Member member = userName == null ? null : store.memberByUserNameOrEmail(userName);
        reply.addProperty("IsValid", true);
        reply.addProperty("IsSend", member != null);
        if (member == null) {
            reply.addProperty("Message", "No account is registered with " + userName + ".");
            return reply;
        }
        store.send(userName, "Your password is " + member.password);
        reply.addProperty("Message", "Your password has been sent to " + userName + ".");
        return reply;
    }

    static JsonObject authorisedUser(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String userName = Endpoint.text(request, "UserName");
        String password = Endpoint.text(request, "Password");
        Member member = userName == null || password == null ? null : store.login(userName, password);
        if (member == null) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Invalid username or password.");
            return reply;
        }
        JsonObject user = new JsonObject();
        synchronized (store) {
            user.addProperty("IsAuthorised", true);
            user.addProperty("ApiSecret", member.apiSecret);
            user.addProperty("UId", String.valueOf(member.loginId));
            user.addProperty("MemberRoleId", member.roleId);
            user.addProperty("UnReadCount", String.valueOf(NotificationEndpoints.unread(store, member.loginId)));
            user.addProperty("LastMobileAppVersion", LAST_MOBILE_APP_VERSION);
            user.addProperty("FullName", member.fullName);
            user.addProperty("Email", member.email == null ? "" : member.email);
            user.addProperty("IsOrderManagement", member.isOrderManagement);
            user.addProperty("UserName", member.userName);
            user.addProperty("IsVerified", member.isVerified);
            user.addProperty("PackageStatus", member.packageStatus);
            user.addProperty("IsFirstLoginByApp", member.isFirstLoginByApp);
            user.addProperty("IsTruckOperator", member.isTruckOperator);
            user.addProperty("IsSetOfficeLocation", member.isSetOfficeLocation);
            user.addProperty("OfficeCoordinates", member.officeCoordinates);
            user.addProperty("IsEmailVerified", member.isEmailVerified);
            user.addProperty("Image", member.image);
            member.isFirstLoginByApp = false;
        }
        reply.addProperty("IsValid", true);
        reply.addProperty("AuthorizedUser", user.toString());
        synchronized (store) {
            member.lastGpsCoordinates = Endpoint.text(request, "GpsCoordinates");
            member.lastIp = Endpoint.text(request, "Ip");
        }
        return reply;
    }

    static JsonObject checkUserNameExist(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String userName = Endpoint.text(request, "UserName");
        if (userName == null || userName.isEmpty()) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Please enter a mobile number.");
            return reply;
        }
        reply.addProperty("IsValid", true);
        reply.addProperty("IsSaved", true);
        reply.addProperty("IsExistUserName", store.memberByUserName(userName) != null);
        return reply;
    }
}
