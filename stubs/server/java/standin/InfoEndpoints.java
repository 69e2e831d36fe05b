// Stand-in for the app's backend: change password.
package standin;

import com.google.gson.JsonObject;
import java.util.Map;

public final class InfoEndpoints {
    private InfoEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("changePassword", request -> changePassword(store, request));
    }

    static JsonObject changePassword(Store store, JsonObject request) {
        return HomeEndpoints.forMember(store, request, (member, reply) -> {
            String newPassword = Endpoint.text(request, "NewPassword");
            if (!member.password.equals(Endpoint.text(request, "Password"))) {
                reply.addProperty("IsSuccess", false);
                reply.addProperty("Message", "The current password is not correct.");
            } else if (newPassword == null || newPassword.length() < 6) {
                reply.addProperty("IsSuccess", false);
                reply.addProperty("Message", "The new password should be minimum 6 characters.");
            } else {
                member.password = newPassword;
                reply.addProperty("IsSuccess", true);
                reply.addProperty("Message", "Your password has been changed.");
            }
            return reply;
        });
    }
}
