// Stand-in for the app's backend: the plain master-data lists (weights, truck types) from
// master-data.json, for a signed-in member.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public final class MasterDataEndpoints {
    private MasterDataEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("weights", request -> list(store, request, "Result", store.masterData().getAsJsonArray("Weights")));
        endpoints.put("truckTypes", request -> list(store, request, "Result", store.masterData().getAsJsonArray("TruckTypes")));
        endpoints.put("truckTypesByWeightId", request -> {
            JsonArray types = new JsonArray();
            for (JsonElement type : store.masterData().getAsJsonArray("TruckTypes")) {
                for (JsonElement id : type.getAsJsonObject().getAsJsonArray("WeightIds")) {
                    if (id.getAsString().equals(Endpoint.text(request, "WeightId"))) {
                        types.add(type);
                    }
                }
            }
            return list(store, request, "TruckType", types);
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

    private static JsonObject list(Store store, JsonObject request, String key, JsonArray entries) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        if (store.authorised(request) == null) {
            reply.addProperty("IsAuthorisedUser", false);
            reply.addProperty("Message", "Your session has expired. Please log in again.");
            return reply;
        }
        reply.addProperty("IsAuthorisedUser", true);
        JsonArray names = new JsonArray();
        for (JsonElement entry : entries) {
            JsonObject item = new JsonObject();
            item.add("Id", entry.getAsJsonObject().get("Id"));
            item.add("Name", entry.getAsJsonObject().get("Name"));
            names.add(item);
        }
        reply.add(key, names);
        return reply;
    }
}
