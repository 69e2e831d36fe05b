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
        endpoints.put("truckTypes", request -> {
            JsonObject reply = list(store, request, "Result", store.masterData().getAsJsonArray("TruckTypes"));
            if (reply.has("Result")) {
                reply.add("TruckTypes", reply.get("Result")); // PostRegisterTruck reads this key
            }
            return reply;
        });
        endpoints.put("truckTypesByWeightId", request -> {
            String weightId = Endpoint.text(request, "WeightId");
            JsonArray types = new JsonArray();
            for (JsonElement type : store.masterData().getAsJsonArray("TruckTypes")) {
                for (JsonElement id : type.getAsJsonObject().getAsJsonArray("WeightIds")) {
                    if (id.getAsString().equals(weightId)) {
                        types.add(type);
                    }
                }
            }
            return list(store, request, "TruckType", types);
        });
        endpoints.put("weightsByTruckTypeId", request -> {
            JsonObject type = byId(store.masterData().getAsJsonArray("TruckTypes"), Endpoint.text(request, "TruckTypeId"));
            JsonArray weights = new JsonArray();
            for (JsonElement weight : store.masterData().getAsJsonArray("Weights")) {
                if (type != null && type.getAsJsonArray("WeightIds").contains(weight.getAsJsonObject().get("Id"))) {
                    weights.add(weight);
                }
            }
            return list(store, request, "Weights", weights);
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
        if (Endpoint.text(request, "UId") != null && store.authorised(request) == null) { // guests ask without UId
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
