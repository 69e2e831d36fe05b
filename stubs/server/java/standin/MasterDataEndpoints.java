// Stand-in for the app's backend: the plain master-data lists (materials, weights, truck types,
// pick-up types) from master-data.json, for a signed-in member or a guest.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public final class MasterDataEndpoints {
    private MasterDataEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("materials", request -> list(store, request, "Result", store.masterData().getAsJsonArray("Materials")));
        endpoints.put("weights", request -> list(store, request, "Result", store.masterData().getAsJsonArray(
                request.has("LoadType") && request.get("LoadType").getAsBoolean() ? "PartLoadWeights" : "Weights")));
        endpoints.put("truckTypes", request -> {
            JsonObject reply = list(store, request, "Result", store.masterData().getAsJsonArray("TruckTypes"));
            if (reply.has("Result")) {
                reply.add("TruckTypes", reply.get("Result")); // PostRegisterTruck reads this key
            }
            return reply;
        });
        endpoints.put("truckTypesByWeightId", request -> list(store, request, "TruckType", truckTypes(store, Endpoint.text(request, "WeightId"), null)));
        endpoints.put("truckTypesByMaterialIdAndWeightId", request -> {
            JsonObject material = byId(store.masterData().getAsJsonArray("Materials"), Endpoint.text(request, "MaterialId"));
            return list(store, request, "TruckTypes", material == null ? new JsonArray() : truckTypes(store, Endpoint.text(request, "WeightId"), material.get("Id")));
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
        endpoints.put("picUpType", request -> list(store, request, "PickUp", store.masterData().getAsJsonArray("PickUpTypes")));
        endpoints.put("bindMaterialByPickUpType", request -> {
            JsonObject type = byId(store.masterData().getAsJsonArray("PickUpTypes"), Endpoint.text(request, "PicUpTypeId"));
            JsonArray materials = new JsonArray();
            for (JsonElement material : store.masterData().getAsJsonArray("Materials")) {
                if (type != null && type.getAsJsonArray("MaterialIds").contains(material.getAsJsonObject().get("Id"))) {
                    materials.add(material);
                }
            }
            return list(store, request, "TruckType", materials);
        });
    }

    /** The truck types that carry the weight with this id (as text) and, unless null, the material with this id. */
    private static JsonArray truckTypes(Store store, String weightId, JsonElement materialId) {
        JsonArray types = new JsonArray();
        for (JsonElement type : store.masterData().getAsJsonArray("TruckTypes")) {
            for (JsonElement id : type.getAsJsonObject().getAsJsonArray("WeightIds")) {
                if (id.getAsString().equals(weightId) && (materialId == null || type.getAsJsonObject().getAsJsonArray("MaterialIds").contains(materialId))) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /** The straight-line distance between the cities with these ids (as text), as "<km> km"; "" when either is unknown. */
    static String distance(Store store, String fromCityId, String toCityId) {
        JsonObject from = byId(store.masterData().getAsJsonArray("Cities"), fromCityId);
        JsonObject to = byId(store.masterData().getAsJsonArray("Cities"), toCityId);
        if (from == null || to == null) {
            return "";
        }
        double lat1 = Math.toRadians(from.get("Lat").getAsDouble()), lat2 = Math.toRadians(to.get("Lat").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(to.get("Lng").getAsDouble() - from.get("Lng").getAsDouble()) / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(a))) + " km";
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

    /** The reply the app reads for a list: IsValid, IsAuthorisedUser and {Id, Name} of each entry under key. */
    private static JsonObject list(Store store, JsonObject request, String key, JsonArray entries) {
        JsonObject reply = LoadPostEndpoints.session(store, request);
        if (!reply.get("IsAuthorisedUser").getAsBoolean()) {
            return reply;
        }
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

    /** The request's value for key as an int (number or numeric text), 0 when missing or not a number. */
    static int number(JsonObject request, String key) {
        String text = Endpoint.text(request, key);
        return text != null && text.matches("-?\\d{1,9}") ? Integer.parseInt(text) : 0;
    }
}
