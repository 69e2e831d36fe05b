// Stand-in for the app's backend: the plain master-data lists (from master-data.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public final class MasterDataEndpoints {
    private MasterDataEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("weights", request -> list(store, request, "Weights"));
        endpoints.put("truckTypes", request -> list(store, request, "TruckTypes"));
        // The truck types a weight allows, under "TruckType".
        endpoints.put("truckTypesByWeightId", request -> {
            JsonObject reply = list(store, request, "TruckTypes");
            if (reply.has("Result")) {
                JsonArray types = new JsonArray();
                for (JsonElement type : store.masterData().getAsJsonArray("TruckTypes")) {
                    for (JsonElement weightId : type.getAsJsonObject().getAsJsonArray("WeightIds")) {
                        if (weightId.getAsString().equals(Endpoint.text(request, "WeightId"))) {
                            JsonObject item = new JsonObject();
                            item.add("Name", type.getAsJsonObject().get("Name"));
                            item.add("Id", type.getAsJsonObject().get("Id"));
                            types.add(item);
                        }
                    }
                }
                reply.remove("Result");
                reply.addProperty("TruckType", types.toString());
            }
            return reply;
        });
    }

    /** The entry of a master-data list with this id (as text), or null. */
    static JsonObject byId(JsonArray entries, String id) {
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** A signed-in member's list {Name, Id} under "Result". */
    static JsonObject list(Store store, JsonObject request, String name) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", store.authorised(request) != null);
        if (store.authorised(request) == null) {
            reply.addProperty("Message", "Your session has expired. Please log in again.");
            return reply;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : store.masterData().getAsJsonArray(name)) {
            JsonObject item = new JsonObject();
            item.add("Name", element.getAsJsonObject().get("Name"));
            item.add("Id", element.getAsJsonObject().get("Id"));
            result.add(item);
        }
        reply.addProperty("Result", result.toString());
        return reply;
    }
}
