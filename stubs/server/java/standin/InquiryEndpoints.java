// Stand-in for the app's backend: the inquiry (contact us, apply for a FASTag) endpoints.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public final class InquiryEndpoints {
    private InquiryEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("inquiryMessageCategories", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("MessageCategories", store.masterData().getAsJsonArray("MessageCategories").toString());
            return reply;
        });
        endpoints.put("saveInquiry", request -> saveInquiry(store, request));
    }

    /** Stores the inquiry ("inquiries"); the category must be one of the message categories. */
    static JsonObject saveInquiry(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String categoryId = Endpoint.text(request, "MessageCategoryId");
        String category = null;
        for (JsonElement element : store.masterData().getAsJsonArray("MessageCategories")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(categoryId)) {
                category = element.getAsJsonObject().get("Name").getAsString();
            }
        }
        String name = Endpoint.text(request, "Name");
        String contactNo = Endpoint.text(request, "ContactNo");
        if (category == null || name == null || name.isEmpty() || contactNo == null || contactNo.isEmpty()) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Please provide your name, contact number and a message category.");
            return reply;
        }
        store.add("inquiries", request.deepCopy());
        reply.addProperty("IsValid", true);
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Thank you, " + name + ". We have received your inquiry and will contact you soon.");
        return reply;
    }
}
