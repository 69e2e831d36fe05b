// Stand-in for the app's backend: the master-data lists behind the post-a-load form (materials,
// weights, truck types, pick-up types), read from master-data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public final class MasterDataEndpoints {
    private MasterDataEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("materials", request -> list(store, request, "Result", items(store, "Materials", null, -1)));
        endpoints.put("weights", request -> list(store, request, "Result",
                items(store, request.has("LoadType") && request.get("LoadType").getAsBoolean() ? "PartLoadWeights" : "Weights", null, -1)));
        endpoints.put("truckTypesByMaterialIdAndWeightId", request -> {
            boolean material = contains(store.masterData().getAsJsonArray("Materials"), "Id", number(request, "MaterialId"));
            return list(store, request, "TruckTypes",
                    material ? items(store, "TruckTypes", "WeightIds", number(request, "WeightId")) : new JsonArray());
        });
        endpoints.put("picUpType", request -> list(store, request, "PickUp", items(store, "PickUpTypes", null, -1)));
        endpoints.put("bindMaterialByPickUpType", request -> {
            JsonArray materials = new JsonArray();
            for (JsonElement type : store.masterData().getAsJsonArray("PickUpTypes")) {
                if (type.getAsJsonObject().get("Id").getAsInt() == number(request, "PicUpTypeId")) {
                    for (JsonElement material : store.masterData().getAsJsonArray("Materials")) {
                        if (contains(type.getAsJsonObject().getAsJsonArray("MaterialIds"), null, material.getAsJsonObject().get("Id").getAsInt())) {
                            materials.add(item(material.getAsJsonObject()));
                        }
                    }
                }
            }
            return list(store, request, "TruckType", materials);
        });
    }

    /** The reply the app reads for a list: IsValid, IsAuthorisedUser and the items under key. */
    static JsonObject list(Store store, JsonObject request, String key, JsonArray items) {
        JsonObject reply = LoadPostEndpoints.session(store, request);
        if (reply.get("IsAuthorisedUser").getAsBoolean()) {
            reply.add(key, items);
        }
        return reply;
    }

    /** {Id, Name} of each entry of the master-data list name, only those whose filter array holds value (-1: all). */
    static JsonArray items(Store store, String name, String filter, int value) {
        JsonArray items = new JsonArray();
        for (JsonElement entry : store.masterData().getAsJsonArray(name)) {
            JsonObject object = entry.getAsJsonObject();
            if (filter == null || contains(object.getAsJsonArray(filter), null, value)) {
                items.add(item(object));
            }
        }
        return items;
    }

    private static JsonObject item(JsonObject entry) {
        JsonObject item = new JsonObject();
        item.add("Id", entry.get("Id"));
        item.add("Name", entry.get("Name"));
        return item;
    }

    static boolean contains(JsonArray array, String key, int value) {
        for (JsonElement element : array) {
            if ((key == null ? element : element.getAsJsonObject().get(key)).getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** The request's value for key as an int (number or numeric text), 0 when missing or not a number. */
    static int number(JsonObject request, String key) {
        String text = Endpoint.text(request, key);
        return text != null && text.matches("-?\\d{1,9}") ? Integer.parseInt(text) : 0;
    }
}
