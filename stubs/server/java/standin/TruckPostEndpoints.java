// Stand-in for the app's backend: truck posts (post, edit, list one's own, cancel).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TruckPostEndpoints {
    /** Truck post Status values; the app's status filter sends the same numbers. */
    static final int OPEN = 0, CANCELLED = 2, EXPIRED = 3;
    /** The app sends dates as month, day and year separated by spaces ("3 5 2025"). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M d yyyy");

    private TruckPostEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("addTruckPost", request -> addTruckPost(store, request));
        endpoints.put("truckPostsByLoginId", request -> truckPostsByLoginId(store, request));
        endpoints.put("cancelTruckPost", request -> cancelTruckPost(store, request));
    }

    /** Adds a truck post, or updates the member's own open (or expired) post named by TruckPostId. */
    public static JsonObject addTruckPost(Store store, JsonObject request) {
        Member member = store.authorised(request);
        if (member == null) {
            return unauthorised();
        }
        JsonObject master = store.masterData();
        JsonObject truckType = MasterDataEndpoints.byId(master.getAsJsonArray("TruckTypes"), Endpoint.text(request, "TruckTypeId"));
        JsonObject weight = MasterDataEndpoints.byId(master.getAsJsonArray("Weights"), Endpoint.text(request, "WeightId"));
        if (weight == null || truckType == null) {
            return invalid("Please select a weight and a truck type.");
        }
        if (MasterDataEndpoints.byId(master.getAsJsonArray("Cities"), Endpoint.text(request, "FromCityId")) == null
                || MasterDataEndpoints.byId(master.getAsJsonArray("Cities"), Endpoint.text(request, "DestinationIds")) == null) {
            return invalid("Please select the cities from the list.");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(Endpoint.text(request, "Date"), APP_DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            return invalid("Please provide a valid date.");
        }
        JsonObject post;
        String truckPostId = Endpoint.text(request, "TruckPostId");
        synchronized (store) {
            if (truckPostId == null) {
                post = new JsonObject();
                post.addProperty("LoginId", member.loginId);
                post.addProperty("Status", OPEN);
            } else {
                post = truckPostId.matches("\\d{1,9}") ? store.truckPost(Integer.parseInt(truckPostId)) : null;
                if (post == null || post.get("LoginId").getAsInt() != member.loginId) {
                    return invalid("This truck post was not found.");
                }
                int status = post.get("Status").getAsInt();
                if (status != OPEN && status != EXPIRED) {
                    return invalid("Only an open truck post can be edited.");
                }
                post.addProperty("Status", OPEN);
            }
            post.addProperty("VehicleNumber", text(request, "VehicleNoP1") + text(request, "VehicleNoP2") + text(request, "VehicleNoP3"));
            post.addProperty("ContactNumber", text(request, "ContactNo"));
            post.addProperty("ContactName", text(request, "ContactName"));
            post.addProperty("FromCity", text(request, "FromCity"));
            post.addProperty("FromCityId", text(request, "FromCityId"));
            post.addProperty("DestinationNames", text(request, "Destinations"));
            post.addProperty("ToCityId", text(request, "DestinationIds"));
            post.addProperty("TruckTypeId", truckType.get("Id").getAsString());
            post.addProperty("TruckType", truckType.get("Name").getAsString());
            post.addProperty("WeightId", weight.get("Id").getAsString());
            post.addProperty("WeightValue", weight.get("Name").getAsString());
            post.addProperty("ScheduledDate", date + "T00:00:00");
            post.addProperty("ScheduledType", text(request, "ScheduledType"));
            post.add("WeekDays", request.has("WeekDays") && request.get("WeekDays").isJsonArray()
                    ? request.getAsJsonArray("WeekDays") : new JsonArray());
            post.addProperty("TruckId", Endpoint.text(request, "TruckId"));
            post.addProperty("Distance", MasterDataEndpoints.distance(store, text(request, "FromCityId"), text(request, "DestinationIds")));
            if (truckPostId == null) {
                store.addTruckPost(post);
            }
        }
        JsonObject reply = valid();
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", truckPostId == null ? "Your truck has been posted." : "Your truck post has been updated.");
        return reply;
    }

    /** One page of the member's own truck posts, newest first, with the filters the app sends. */
    static JsonObject truckPostsByLoginId(Store store, JsonObject request) {
        Member member = store.authorised(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedOwner", member != null);
        if (member == null) {
            reply.addProperty("Message", "Your session has expired. Please log in again.");
            return reply;
        }
        boolean own = String.valueOf(member.loginId).equals(Endpoint.text(request, "LoginId"));
        reply.addProperty("IsAuthorisedUser", own);
        if (!own) {
            reply.addProperty("Message", "You can see only your own truck posts.");
            return reply;
        }
        String date = Endpoint.text(request, "Date");
        String scheduled = date == null ? null : LocalDate.parse(date, APP_DATE) + "T00:00:00";
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject post : store.truckPosts()) {
            if (post.get("LoginId").getAsInt() == member.loginId
                    && matches(post, "FromCityId", Endpoint.text(request, "FromCityId"))
                    && matches(post, "ToCityId", Endpoint.text(request, "ToCityId"))
                    && matches(post, "TruckTypeId", Endpoint.text(request, "TruckTypeId"))
                    && matches(post, "Status", Endpoint.text(request, "Status"))
                    && matches(post, "Id", Endpoint.text(request, "PostingId"))
                    && matches(post, "ScheduledDate", scheduled)) {
                matches.add(post);
            }
        }
        Collections.reverse(matches);
        int skip = request.get("SkipSize").getAsInt();
        int size = request.get("PageSize").getAsInt();
        JsonArray page = new JsonArray();
        for (JsonObject post : matches.subList(Math.min(skip, matches.size()), Math.min(skip + size, matches.size()))) {
            page.add(post);
        }
        reply.addProperty("TotalCount", matches.size());
        reply.add("TruckPost", page);
        return reply;
    }

    /** Cancels the member's own open truck post; a remark is required. */
    static JsonObject cancelTruckPost(Store store, JsonObject request) {
        Member member = store.authorised(request);
        if (member == null) {
            return unauthorised();
        }
        String remark = Endpoint.text(request, "Remark");
        if (remark == null || remark.trim().isEmpty()) {
            return invalid("Please provide a remark.");
        }
        String truckPostId = Endpoint.text(request, "TruckPostId");
        synchronized (store) {
            JsonObject post = truckPostId != null && truckPostId.matches("\\d{1,9}") ? store.truckPost(Integer.parseInt(truckPostId)) : null;
            if (post == null || post.get("LoginId").getAsInt() != member.loginId) {
                return invalid("This truck post was not found.");
            }
            if (post.get("Status").getAsInt() != OPEN) {
                return invalid("Only an open truck post can be cancelled.");
            }
            post.addProperty("Status", CANCELLED);
            post.addProperty("Remark", remark.trim());
        }
        JsonObject reply = valid();
        reply.addProperty("Message", "Your truck post has been cancelled.");
        return reply;
    }

    /** A filter value that is absent (JSON null) matches every post. */
    private static boolean matches(JsonObject post, String key, String filter) {
        return filter == null || post.get(key).getAsString().equals(filter);
    }

    private static String text(JsonObject request, String key) {
        String value = Endpoint.text(request, key);
        return value == null ? "" : value.trim();
    }

    private static JsonObject valid() {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", true);
        return reply;
    }

    private static JsonObject invalid(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }

    private static JsonObject unauthorised() {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", false);
        reply.addProperty("Message", "Your session has expired. Please log in again.");
        return reply;
    }
}
