// Stand-in for the app's backend: posting a load (full or part, by a member or a guest) or editing
// one's own open post, its expected freight, and the look-ups the post-a-load forms make (pin
// codes, current city).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public final class LoadPostEndpoints {
    /** Load post Status values; the app's status filter sends the same numbers. */
    static final int OPEN = 0, CANCELLED = 2;

    private LoadPostEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("cityDistrictIdByCityDistrictName", request -> {
            JsonObject reply = session(store, request);
            if (!reply.get("IsAuthorisedUser").getAsBoolean()) {
                return reply;
            }
            JsonObject city = byName(store, "Cities", Endpoint.text(request, "CityName"));
            JsonObject district = byName(store, "Districts", Endpoint.text(request, "DistrictName"));
            JsonObject data = new JsonObject();
            data.addProperty("CityId", city == null ? 0 : city.get("Id").getAsInt());
            data.addProperty("DistrictId", district == null ? 0 : district.get("Id").getAsInt());
            reply.addProperty("CityId", data.get("CityId").getAsString());
            reply.addProperty("DistrictId", data.get("DistrictId").getAsString());
            reply.add("Data", data);
            return reply;
        });
        endpoints.put("isPinCodeExistforPartLoad", request -> pinCode(store, request));
        endpoints.put("isValidPinCode", request -> pinCode(store, request));
        endpoints.put("addLoadPost", request -> addLoadPost(store, request));
        endpoints.put("saveExpectedFreight", request -> {
            JsonObject reply = session(store, request);
            if (!reply.get("IsAuthorisedUser").getAsBoolean()) {
                return reply;
            }
            synchronized (store) {
                JsonObject post = store.loadPost(MasterDataEndpoints.number(request, "LoadPostId"));
                Member member = store.authorised(request);
                if (post == null || post.get("LoginId").getAsInt() != (member == null ? 0 : member.loginId)) {
                    return saved(reply, false, "Load post not found.");
                }
                for (String key : new String[] {"Freight", "Unit", "FreightType", "PaymentMode", "SpecialInstruction"}) {
                    post.add(key, request.get(key));
                }
            }
            return saved(reply, true, "Expected freight saved.");
        });
    }

    /**
     * IsValid true and IsAuthorisedUser: a request without UId is a guest's and passes; one with
     * UId must carry that member's current ApiSecret.
     */
    static JsonObject session(Store store, JsonObject request) {
        String uId = Endpoint.text(request, "UId");
        boolean authorised = uId == null || uId.isEmpty() || store.authorised(request) != null;
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", authorised);
        if (!authorised) {
            reply.addProperty("Message", "Your session has expired. Please log in again.");
        }
        return reply;
    }

    /** Whether the pin code is served: IsPincodeExist / IsCodeValid, and its place in Obj. */
    static JsonObject pinCode(Store store, JsonObject request) {
        JsonObject reply = session(store, request);
        String pinCode = Endpoint.text(request, "PinCode");
        if (!reply.get("IsAuthorisedUser").getAsBoolean()) {
            return reply;
        } else if (pinCode == null || !pinCode.matches("\\d{6}")) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Please provide a 6 digit pin code.");
            return reply;
        }
        JsonObject area = null;
        for (JsonElement entry : store.masterData().getAsJsonArray("Areas")) {
            if (entry.getAsJsonObject().get("PinCode").getAsString().equals(pinCode)) {
                area = entry.getAsJsonObject();
            }
        }
        reply.addProperty("IsPincodeExist", area != null);
        reply.addProperty("IsCodeValid", area != null);
        reply.addProperty("Message", area != null ? "Pin code found." : "This pin code is not served.");
        if (area != null) {
            JsonObject city = byId(store, "Cities", area.get("CityId").getAsInt());
            JsonObject district = byId(store, "Districts", city.get("DistrictId").getAsInt());
            JsonObject place = new JsonObject();
            place.add("CityName", city.get("Name"));
            place.add("DistrictName", district.get("Name"));
            place.add("StateName", byId(store, "States", district.get("StateId").getAsInt()).get("Name"));
            reply.add("Obj", place);
        }
        return reply;
    }

    /**
     * Stores the post as sent (less UId and ApiSecret) with the poster's LoginId (0 for a guest),
     * AddedDt and Status open, after checking the ids and pin codes against the master data. A
     * LoadPostId names the member's own open post, which takes the values sent instead.
     */
    public static JsonObject addLoadPost(Store store, JsonObject request) {
        JsonObject reply = session(store, request);
        if (!reply.get("IsAuthorisedUser").getAsBoolean()) {
            return reply;
        }
        boolean partLoad = request.has("LoadType") && request.get("LoadType").getAsBoolean();
        String problem = null;
        if (byId(store, "Cities", MasterDataEndpoints.number(request, "FromCityId")) == null) {
            problem = "Please choose the source city.";
        } else if (byId(store, "Cities", MasterDataEndpoints.number(request, "DestinationId")) == null) {
            problem = "Please choose the destination city.";
        } else if (byId(store, "Materials", MasterDataEndpoints.number(request, "MaterialId")) == null) {
            problem = "Please choose a material.";
        } else if (byId(store, partLoad ? "PartLoadWeights" : "Weights", MasterDataEndpoints.number(request, "WeightId")) == null) {
            problem = "Please choose a weight.";
        } else if (!partLoad && byId(store, "TruckTypes", MasterDataEndpoints.number(request, "TruckTypeId")) == null) {
            problem = "Please choose a truck type.";
        } else if (partLoad && byId(store, "PickUpTypes", MasterDataEndpoints.number(request, "PickUpTypeId")) == null) {
            problem = "Please choose a pick-up type.";
        } else {
            for (String key : new String[] {"FromPinCode", "ToPinCode"}) {
                String pinCode = Endpoint.text(request, key);
                JsonObject check = new JsonObject();
                check.addProperty("PinCode", pinCode);
                if (pinCode != null && !pinCode.isEmpty() && !pinCode(store, check).has("Obj")) {
                    problem = "Pin code " + pinCode + " is not served.";
                }
            }
        }
        if (problem != null) {
            return saved(reply, false, problem);
        }
        JsonObject post = request.deepCopy();
        post.remove("UId");
        post.remove("ApiSecret");
        Member member = store.authorised(request);
        String loadPostId = Endpoint.text(request, "LoadPostId");
        if (loadPostId != null) {
            synchronized (store) {
                JsonObject own = store.loadPost(MasterDataEndpoints.number(request, "LoadPostId"));
                if (member == null || own == null || own.get("LoginId").getAsInt() != member.loginId
                        || PostedLoadEndpoints.status(own) != OPEN) {
                    return saved(reply, false, "Only your own open load post can be edited.");
                }
                post.remove("LoadPostId");
                post.entrySet().forEach(entry -> own.add(entry.getKey(), entry.getValue()));
                reply.add("LoadPostId", own.get("LoadPostId"));
            }
            return saved(reply, true, "Your load post has been updated.");
        }
        post.addProperty("LoginId", member == null ? 0 : member.loginId);
        post.addProperty("AddedDt", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        post.addProperty("Status", OPEN);
        reply.addProperty("LoadPostId", store.addLoadPost(post));
        return saved(reply, true, "Your load has been posted.");
    }

    private static JsonObject saved(JsonObject reply, boolean saved, String message) {
        reply.addProperty("IsSaved", saved);
        reply.addProperty("Message", message);
        return reply;
    }

    static JsonObject byId(Store store, String list, int id) {
        for (JsonElement entry : store.masterData().getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("Id").getAsInt() == id) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byName(Store store, String list, String name) {
        for (JsonElement entry : store.masterData().getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("Name").getAsString().equalsIgnoreCase(name == null ? "" : name.trim())) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }
}
