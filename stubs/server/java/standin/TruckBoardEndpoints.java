// Stand-in for the app's backend: the open truck board (everyone's open truck posts) and posting
// a load against a truck post.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TruckBoardEndpoints {
    /** The app sends dates as month, day and year separated by spaces ("3 5 2025"). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M d yyyy");

    private TruckBoardEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("openTruckPosts", request -> openTruckPosts(store, request));
        endpoints.put("saveTruckBoardTracking", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = openPost(store, Endpoint.text(request, "TruckPostId"));
            if (post == null) {
                return refused(reply, "This truck post is no longer open.");
            }
            JsonObject tracking = new JsonObject();
            tracking.addProperty("LoginId", member.loginId);
            tracking.addProperty("TruckPostId", post.get("Id").getAsInt());
            tracking.add("TrackingFor", request.get("TrackingFor"));
            store.add("truckBoardTracking", tracking);
            NotificationEndpoints.truckPostViewed(store, member, post);
            reply.addProperty("IsSaved", true);
            return reply;
        }));
        endpoints.put("smsOnTruckPostViewValidation", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = openPost(store, Endpoint.text(request, "TruckPostId"));
            String refusal = refusal(member, post);
            reply.addProperty("IsAuthorised", refusal == null);
            if (refusal != null) {
                reply.addProperty("Message", refusal);
                return reply;
            }
            reply.add("FromCity", post.get("FromCity"));
            reply.add("Destinations", post.get("DestinationNames"));
            reply.add("DestinationId", post.get("ToCityId"));
            reply.addProperty("Date", LocalDate.parse(post.get("ScheduledDate").getAsString().substring(0, 10))
                    .format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            reply.addProperty("WeightId", post.get("WeightId").getAsInt());
            reply.addProperty("TruckTypeId", post.get("TruckTypeId").getAsInt());
            return reply;
        }));
        endpoints.put("materialsByTruckTypeId", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonArray materials = materials(store, Endpoint.text(request, "TruckTypeId"));
            reply.add("Result", materials);
            reply.add("Materials", materials); // TruckBoardSMS$14 reads this key
            return reply;
        }));
        endpoints.put("saveLoadPostOnSmsAgainstTruckPost", request -> HomeEndpoints.forMember(store, request, (member, reply) ->
                saveLoad(store, request, member, reply)));
    }

    /**
     * One page (SkipSize, PageSize) of the open truck posts, newest first, filtered by the source
     * city, its district and state, the truck type and the date the request names (null: any).
     * Guests ask without UId; a request with UId must carry that member's session.
     */
    static JsonObject openTruckPosts(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        boolean owner = Endpoint.text(request, "UId") == null || store.authorised(request) != null;
        reply.addProperty("IsAuthorisedOwner", owner);
        reply.addProperty("IsAuthorisedUser", owner);
        if (!owner) {
            reply.addProperty("Message", "Your session has expired. Please log in again.");
            return reply;
        }
        String date = Endpoint.text(request, "Date");
        String scheduled = date == null ? null : LocalDate.parse(date, APP_DATE) + "T00:00:00";
        JsonObject master = store.masterData();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject post : store.truckPosts()) {
            JsonObject city = MasterDataEndpoints.byId(master.getAsJsonArray("Cities"), post.get("FromCityId").getAsString());
            JsonObject district = city == null ? null : MasterDataEndpoints.byId(master.getAsJsonArray("Districts"), city.get("DistrictId").getAsString());
            if (post.get("Status").getAsInt() == TruckPostEndpoints.OPEN
                    && matches(post.get("FromCityId"), Endpoint.text(request, "CityId"))
                    && matches(city == null ? null : city.get("DistrictId"), Endpoint.text(request, "DistrictId"))
                    && matches(district == null ? null : district.get("StateId"), Endpoint.text(request, "StateId"))
                    && matches(post.get("TruckTypeId"), Endpoint.text(request, "TruckTypeId"))
                    && matches(post.get("ScheduledDate"), scheduled)) {
                matches.add(post);
            }
        }
        Collections.reverse(matches);
        int skip = request.get("SkipSize").getAsInt();
        int size = request.get("PageSize").getAsInt();
        JsonArray page = new JsonArray();
        for (JsonObject post : matches.subList(Math.min(skip, matches.size()), Math.min(skip + size, matches.size()))) {
            Member poster = store.member(post.get("LoginId").getAsInt());
            boolean paid = poster != null && LoadBoardEndpoints.paid(poster);
            JsonObject row = new JsonObject();
            row.addProperty("IsContactNoAvailable", !post.get("ContactNumber").getAsString().isEmpty());
            row.add("Id", post.get("Id"));
            row.add("FromCity", post.get("FromCity"));
            row.add("DestinationNames", post.get("DestinationNames"));
            row.addProperty("ScheduledType", post.get("ScheduledType").getAsInt());
            row.add("Status", post.get("Status"));
            row.add("TruckType", post.get("TruckType"));
            row.add("Distance", post.get("Distance"));
            row.add("WeightValue", post.get("WeightValue"));
            row.addProperty("ContactNumber", paid ? post.get("ContactNumber").getAsString() : "");
            row.add("LoginId", post.get("LoginId"));
            // The poster's number, web profile and package: the app shows the Call button only while it runs.
            row.addProperty("SubDomain", paid ? poster.subDomain : null);
            row.addProperty("ExpiryDate", paid ? poster.packageExpiry + "T00:00:00" : null);
            row.addProperty("IsGpsInstalledInTruck", false); // no GPS devices in this stand-in
            page.add(row);
        }
        reply.addProperty("TotalFilteredTruckPostsCount", matches.size());
        reply.addProperty("CombindList", page.toString());
        return reply;
    }

    /** Stores a load on the truck post: a destination city from the list, a material the truck carries, a weight. */
    private static JsonObject saveLoad(Store store, JsonObject request, Member member, JsonObject reply) {
        JsonObject master = store.masterData();
        JsonObject post = openPost(store, Endpoint.text(request, "TruckPostId"));
        String refusal = refusal(member, post);
        if (refusal != null) {
            return refused(reply, refusal);
        }
        JsonObject city = MasterDataEndpoints.byId(master.getAsJsonArray("Cities"), Endpoint.text(request, "ToCityId"));
        JsonObject material = MasterDataEndpoints.byId(materials(store, post.get("TruckTypeId").getAsString()), Endpoint.text(request, "MaterialId"));
        JsonObject weight = MasterDataEndpoints.byId(master.getAsJsonArray("Weights"), Endpoint.text(request, "WeightId"));
        if (city == null || !city.get("Name").getAsString().equalsIgnoreCase(String.valueOf(Endpoint.text(request, "Destination")))) {
            return refused(reply, "Please select the destination city from the list.");
        } else if (material == null) {
            return refused(reply, "Please select a material this truck carries.");
        } else if (weight == null) {
            return refused(reply, "Please select a weight.");
        }
        JsonObject load = new JsonObject();
        load.addProperty("LoginId", member.loginId);
        load.add("TruckPostId", post.get("Id"));
        load.add("ToCityId", city.get("Id"));
        load.add("Destination", city.get("Name"));
        load.add("MaterialId", material.get("Id"));
        load.add("Material", material.get("Name"));
        load.add("WeightId", weight.get("Id"));
        load.add("Weight", weight.get("Name"));
        load.add("ScheduledTruck", request.get("ScheduledTruck"));
        load.add("status", request.get("status"));
        store.add("truckPostLoads", load);
        NotificationEndpoints.loadOnTruckPost(store, member, post, load);
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Your load has been posted to the truck owner.");
        return reply;
    }

    /** The open truck post with this id, or null. */
    private static JsonObject openPost(Store store, String truckPostId) {
        JsonObject post = truckPostId != null && truckPostId.matches("\\d{1,9}") ? store.truckPost(Integer.parseInt(truckPostId)) : null;
        return post != null && post.get("Status").getAsInt() == TruckPostEndpoints.OPEN ? post.deepCopy() : null;
    }

    /** Why the member may not post a load on this truck post; null when they may. */
    private static String refusal(Member member, JsonObject post) {
        if (post == null) {
            return "This truck post is no longer open.";
        }
        return post.get("LoginId").getAsInt() == member.loginId ? "You cannot post a load on your own truck." : null;
    }

    /** The materials (Id, Name) that the truck type with this id carries (its MaterialIds). */
    private static JsonArray materials(Store store, String truckTypeId) {
        JsonObject type = MasterDataEndpoints.byId(store.masterData().getAsJsonArray("TruckTypes"), truckTypeId);
        JsonArray materials = new JsonArray();
        for (JsonElement material : store.masterData().getAsJsonArray("Materials")) {
            if (type != null && type.getAsJsonArray("MaterialIds").contains(material.getAsJsonObject().get("Id"))) {
                materials.add(material);
            }
        }
        return materials;
    }

    /** A filter value that is absent (JSON null) matches every post. */
    private static boolean matches(JsonElement value, String filter) {
        return filter == null || value != null && value.getAsString().equals(filter);
    }

    private static JsonObject refused(JsonObject reply, String message) {
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
