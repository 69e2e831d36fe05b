// Stand-in for the app's backend: contact us and package enquiries, the KYC check of the contact
// page, and change password.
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
        endpoints.put("isKYCVerified", request -> {
            Member member = store.authorised(request);
            JsonObject reply = session(member);
            if (member != null) {
                reply.addProperty("IsVerified", member.isVerified);
            }
            return reply;
        });
        endpoints.put("changePassword", request -> changePassword(store, request));
    }

    /** IsValid true and whether the request's session is a member's, with the logout message if not. */
    private static JsonObject session(Member member) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", member != null);
        reply.addProperty("Message", member != null ? "" : "Your session has expired. Please login again.");
        return reply;
    }

    static JsonObject saveInquiry(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String categoryId = Endpoint.text(request, "MessageCategoryId");
        String category = null;
        for (JsonElement known : store.masterData().getAsJsonArray("MessageCategories")) {
            if (known.getAsJsonObject().get("Id").getAsString().equals(categoryId)) {
                category = known.getAsJsonObject().get("Name").getAsString();
            }
        }
        String missing = category == null ? "message category"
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
        Member member = store.authorised(request);
        JsonObject reply = session(member);
        if (member == null) {
            return reply;
        }
        String password = Endpoint.text(request, "Password");
        String newPassword = Endpoint.text(request, "NewPassword");
        synchronized (store) {
            if (!member.password.equals(password)) {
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
        }
        return reply;
    }

    private static boolean blank(JsonObject request, String key) {
        String value = Endpoint.text(request, key);
        return value == null || value.trim().isEmpty();
    }
}
