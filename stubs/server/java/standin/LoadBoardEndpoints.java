// Stand-in for the app's backend: the open load board (everyone's open full-load posts), the taps a
// member makes on a post, the poster's contact and number (for paid members and the poster), truck
// details sent to the poster by SMS, and quotations on a post.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LoadBoardEndpoints {
    /** The app sends dates as month, day and year separated by spaces ("3 5 2025"). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M d yyyy");
    static final String SUBSCRIBE = "Please buy a subscription package to see the load poster's contact details.";

    private LoadBoardEndpoints() {
    }

    /** Register after any other area's mobileNoByDiffrentIds: other look-ups go on to that one. */
    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("openLoadPosts", request -> openLoadPosts(store, request));
        // Each tap on a post (row 3, contact 1, quote 2, SMS 6) is kept with its TrackingFor.
        endpoints.put("saveLoadPostTracking", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = openPost(store, request);
            if (post == null) {
                return refused(reply);
            }
            store.add("loadPostTracking", record(member, post, request, "TrackingFor"));
            reply.addProperty("IsSaved", true);
            return reply;
        }));
        endpoints.put("viewContactInformation", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = openPost(store, request);
            if (post == null) {
                return refused(reply);
            }
            Member poster = store.member(post.get("LoginId").getAsInt());
            if (poster == null) {
                return refused(reply, "No contact is kept for a load posted without login.");
            }
            boolean allowed = poster == member || paid(member);
            reply.addProperty("IsAuthorised", allowed);
            if (!allowed) {
                reply.addProperty("Message", SUBSCRIBE);
                return reply;
            }
            JsonObject owner = new JsonObject();
            owner.addProperty("FullName", poster.fullName);
            owner.addProperty("UserName", poster.userName);
            owner.addProperty("Email", poster.email);
            owner.add("CompanyName", ProfileEndpoints.profile(store, poster).get("CompanyName"));
            reply.addProperty("Owner", owner.toString());
            return reply;
        }));
        endpoints.put("addTransporterTracking", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = openPost(store, request);
            if (post == null) {
                return refused(reply);
            }
            store.add("transporterTracking", record(member, post, request, "EnquiryType"));
            reply.addProperty("IsSaved", true);
            return reply;
        }));
        Endpoint other = endpoints.get("mobileNoByDiffrentIds");
        endpoints.put("mobileNoByDiffrentIds", request -> {
            if (!"3".equals(Endpoint.text(request, "TrackingFor"))) {
                return other != null ? other.handle(request) : refused(new JsonObject());
            }
            return HomeEndpoints.forMember(store, request, (member, reply) -> {
                JsonObject post = openPost(store, request);
                Member poster = post == null ? null : store.member(post.get("LoginId").getAsInt());
                if (poster == null) {
                    return refused(reply);
                }
                boolean allowed = poster == member || paid(member);
                reply.addProperty("IsAuthorisedOwner", true);
                reply.addProperty("IsActive", allowed);
                if (!allowed) {
                    reply.addProperty("Message", SUBSCRIBE);
                    return reply;
                }
                store.add(ContactPersonEndpoints.NUMBER_LOOKUPS, record(member, post, request, "TrackingFor"));
                reply.addProperty("UserName", poster.userName);
                return reply;
            });
        });
        endpoints.put("sendSmsAgainstLoadPost", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = openPost(store, request);
            Member poster = post == null ? null : store.member(post.get("LoginId").getAsInt());
            if (poster == null) {
                return refused(reply);
            }
            JsonObject sms = record(member, post, request, "ContactName", "DriverContactNo", "IsDriver");
            sms.addProperty("VehicleNo", Endpoint.text(request, "VehicleNo1") + Endpoint.text(request, "VehicleNo2") + Endpoint.text(request, "VehicleNo3"));
            store.add("loadPostSms", sms);
            store.send(poster.userName, "Truck " + Endpoint.text(sms, "VehicleNo") + " for your load TSPL" + post.get("LoadPostId")
                    + " from " + member.fullName + ": contact " + Endpoint.text(sms, "ContactName") + ", " + Endpoint.text(sms, "DriverContactNo") + ".");
            reply.addProperty("IsSend", true);
            reply.addProperty("Message", "Your truck details have been sent to the load poster.");
            return reply;
        }));
    }

    /**
     * One page (SkipSize, PageSize) of the open full-load posts, newest first, that match each
     * filter field sent: the source's city (CityId, fromCityId), district and state (by id, or by
     * the State and District names, which the app sends only without ids), the destination city
     * (ToCityId), material, truck type, date and poster (PostedById). Guests ask without UId; a
     * request with UId must carry that member's session.
     */
    static JsonObject openLoadPosts(Store store, JsonObject request) {
        JsonObject reply = LoadPostEndpoints.session(store, request);
        if (!reply.get("IsAuthorisedUser").getAsBoolean()) {
            return reply;
        }
        String date = Endpoint.text(request, "ScheduledDate");
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject post : store.loadPosts()) {
            JsonObject city = LoadPostEndpoints.byId(store, "Cities", MasterDataEndpoints.number(post, "FromCityId"));
            JsonObject district = city == null ? null : LoadPostEndpoints.byId(store, "Districts", city.get("DistrictId").getAsInt());
            JsonObject state = district == null ? null : LoadPostEndpoints.byId(store, "States", district.get("StateId").getAsInt());
            if (isOpen(post) && !(post.has("LoadType") && post.get("LoadType").getAsBoolean())
                    && matches(post, "FromCityId", request, "CityId") && matches(post, "FromCityId", request, "fromCityId")
                    && matches(district, "Id", request, "districtId") && matches(state, "Id", request, "stateId")
                    && matches(district, "Name", request, "District") && matches(state, "Name", request, "State")
                    && matches(post, "DestinationId", request, "ToCityId") && matches(post, "MaterialId", request, "MaterialId")
                    && matches(post, "TruckTypeId", request, "TruckTypeId") && matches(post, "LoginId", request, "PostedById")
                    && (date == null || scheduled(date).equals(scheduled(Endpoint.text(post, "Date"))))) {
                open.add(post);
            }
        }
        Collections.reverse(open);
        int skip = request.get("SkipSize").getAsInt();
        int size = request.get("PageSize").getAsInt();
        JsonArray page = new JsonArray();
        for (JsonObject post : open.subList(Math.min(skip, open.size()), Math.min(skip + size, open.size()))) {
            JsonObject row = new JsonObject();
            row.add("Id", post.get("LoadPostId"));
            row.add("FromCity", post.get("FromCity"));
            row.add("DestinationNames", post.get("Destination"));
            row.addProperty("Date", scheduled(Endpoint.text(post, "Date")));
            row.add("NoOfTrucks", post.get("NoOfTrucks"));
            row.addProperty("Material", name(store, "Materials", post, "MaterialId"));
            row.addProperty("TruckType", name(store, "TruckTypes", post, "TruckTypeId"));
            row.addProperty("WeightValue", name(store, "Weights", post, "WeightId"));
            row.add("LoginId", post.get("LoginId"));
            row.addProperty("ScheduledType", MasterDataEndpoints.number(post, "ScheduledType"));
            row.addProperty("Freight", Endpoint.text(post, "Freight"));
            row.addProperty("Unit", MasterDataEndpoints.number(post, "Unit"));
            row.addProperty("Distance", MasterDataEndpoints.distance(store, Endpoint.text(post, "FromCityId"), Endpoint.text(post, "DestinationId")));
            page.add(row);
        }
        reply.addProperty("TotalCount", open.size());
        reply.addProperty("LoadPosts", page.toString());
        return reply;
    }

    /** Whether the item's value of key is the request's value of filterKey (ignoring case); a filter not sent matches. */
    private static boolean matches(JsonObject item, String key, JsonObject request, String filterKey) {
        String filter = Endpoint.text(request, filterKey);
        return filter == null || filter.isEmpty() || item != null && filter.equalsIgnoreCase(Endpoint.text(item, key));
    }

    /** The open load post the request's LoadPostId names (live: callers hold the store's lock), or null. */
    private static JsonObject openPost(Store store, JsonObject request) {
        JsonObject post = store.loadPost(MasterDataEndpoints.number(request, "LoadPostId"));
        return post != null && isOpen(post) ? post : null;
    }

    /** A post stays open until its Status is set to anything but 0 (cancelled, booked, ...). */
    private static boolean isOpen(JsonObject post) {
        return MasterDataEndpoints.number(post, "Status") == 0;
    }

    /** Whether the member's paid package runs: its expiry date is after today, as the app counts it (the stand-in sells none: tests mark members paid). */
    static boolean paid(Member member) {
        return member.packageExpiry != null && member.packageExpiry.isAfter(LocalDate.now());
    }

    /** A record of the member's action on the post with the request's values of the keys. */
    private static JsonObject record(Member member, JsonObject post, JsonObject request, String... keys) {
        JsonObject record = new JsonObject();
        record.addProperty("LoginId", member.loginId);
        record.add("LoadPostId", post.get("LoadPostId"));
        for (String key : keys) {
            record.add(key, request.get(key));
        }
        return record;
    }

    /** "yyyy-MM-ddT00:00:00" for a date the app sent; any other text as it is. */
    private static String scheduled(String date) {
        try {
            return LocalDate.parse(date, APP_DATE) + "T00:00:00";
        } catch (DateTimeParseException | NullPointerException e) {
            return date;
        }
    }

    private static String name(Store store, String list, JsonObject post, String key) {
        JsonObject entry = LoadPostEndpoints.byId(store, list, MasterDataEndpoints.number(post, key));
        return entry == null ? null : entry.get("Name").getAsString();
    }

    private static JsonObject refused(JsonObject reply) {
        return refused(reply, "This load post is no longer open.");
    }

    private static JsonObject refused(JsonObject reply, String message) {
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
