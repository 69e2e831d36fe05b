// Stand-in for the app's backend: contact us and package enquiries, and change password.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public final class InfoEndpoints {
    private InfoEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("inquiryMessageCategories", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("MessageCategories", store.masterData().getAsJsonArray("MessageCategories").toString());
            return reply;
        });
        endpoints.put("saveInquiry", request -> saveInquiry(store, request));
        endpoints.put("changePassword", request -> changePassword(store, request));
    }

    static JsonObject saveInquiry(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String categoryId = Endpoint.text(request, "MessageCategoryId");
        boolean knownCategory = false;
        for (JsonElement known : store.masterData().getAsJsonArray("MessageCategories")) {
            knownCategory |= known.getAsJsonObject().get("Id").getAsString().equals(categoryId);
        }
        String missing = !knownCategory ? "message category"
                : blank(request, "Name") ? "name"
                : blank(request, "ContactNo") ? "contact number"
                : blank(request, "Email") ? "e-mail"
                : blank(request, "Message") ? "message" : null;
        if (missing != null) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Please provide a valid " + missing + ".");
            return reply;
        }
        store.addInquiry(request);
        reply.addProperty("IsValid", true);
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Thank you. Your enquiry has been sent; our team will contact you soon.");
        return reply;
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

    private static boolean blank(JsonObject request, String key) {
        String value = Endpoint.text(request, key);
        return value == null || value.trim().isEmpty();
    }
}
