// Stand-in for the app's backend: the part-load board (everyone's part-load posts, as the post-a-load
// forms store them) and the Krishi Rath load board (farmers' loads that the Krishi Rath service hands
// on: the master data's KishanRathLoadPosts), a member's look at one of those loads
// (SaveLoadPostTracking, TrackingFor 8) and its poster's number for a paid member (MobileNoByDiffrentIds, TrackingFor 8).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PartLoadKrishiRathEndpoints {
    /** TrackingFor of a look at a Krishi Rath load and of a look-up of its poster's number. */
    static final String KRISHI_RATH = "8";
    /** Records kind of the looks at loads that SaveLoadPostTracking keeps. */
    static final String LOAD_POST_TRACKING = "loadPostTracking";
    /** The app sends dates as month, day and year separated by spaces ("3 5 2025"). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M d yyyy");

    private PartLoadKrishiRathEndpoints() {
    }

    /** Register after the other areas' saveLoadPostTracking and mobileNoByDiffrentIds: other TrackingFor values go on to those. */
    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("openLoadPostsPartLoad", request -> HomeEndpoints.forMember(store, request, (member, reply) -> partLoads(store, request, reply)));
        endpoints.put("allKishanRathLoadPost", request -> krishiRathLoads(store, request));
        Endpoint tracking = endpoints.get("saveLoadPostTracking");
        endpoints.put("saveLoadPostTracking", request -> !KRISHI_RATH.equals(Endpoint.text(request, "TrackingFor")) ? other(tracking, request)
                : HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject load = krishiRathLoad(store, Endpoint.text(request, "KisanRathLoadPostId"));
            if (load == null) {
                return refused(reply, "This load is no longer listed.");
            }
            store.add(LOAD_POST_TRACKING, look(member, "KisanRathLoadPostId", load));
            reply.addProperty("IsSaved", true);
            return reply;
        }));
        Endpoint number = endpoints.get("mobileNoByDiffrentIds");
        endpoints.put("mobileNoByDiffrentIds", request -> !KRISHI_RATH.equals(Endpoint.text(request, "TrackingFor")) ? other(number, request)
                : HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject load = krishiRathLoad(store, Endpoint.text(request, "KrishiRathId"));
            if (load == null) {
                return refused(reply, "This load is no longer listed.");
            }
            boolean allowed = LoadBoardEndpoints.paid(member);
            reply.addProperty("IsAuthorisedOwner", true);
            reply.addProperty("IsActive", allowed);
            if (!allowed) {
                reply.addProperty("Message", LoadBoardEndpoints.SUBSCRIBE);
                return reply;
            }
            store.add(ContactPersonEndpoints.NUMBER_LOOKUPS, look(member, "KrishiRathId", load));
            reply.add("UserName", load.get("MobileNo"));
            return reply;
        }));
    }

    /**
     * One page (SkipSize, PageSize) of the open part-load posts (Status 0, as on the open load
     * board), newest first, filtered by the source and destination city, material, truck type and
     * date that the request names.
     */
    private static JsonObject partLoads(Store store, JsonObject request, JsonObject reply) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject post : store.loadPosts()) {
            if (post.get("LoadType").getAsBoolean() && MasterDataEndpoints.number(post, "Status") == 0
                    && matches(post, "FromCityId", request, "SourceCityId")
                    && matches(post, "DestinationId", request, "DestinationCityId") && matches(post, "MaterialId", request, "MaterialId")
                    && matches(post, "TruckTypeId", request, "TruckTypeId") && matches(post, "Date", request, "ScheduledDate")) {
                matches.add(0, post);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject post : page(matches, request, "SkipSize", "PageSize")) {
            JsonObject row = new JsonObject();
            row.add("Id", post.get("LoadPostId"));
            row.add("FromCity", post.get("FromCity"));
            row.add("PinCodeFromName", post.get("FromPinCode"));
            row.add("DestinationNames", post.get("Destination"));
            row.add("PinCodeToName", post.get("ToPinCode"));
            row.addProperty("Date", LocalDate.parse(post.get("Date").getAsString(), APP_DATE) + "T00:00:00");
            row.add("Material", LoadPostEndpoints.byId(store, "Materials", MasterDataEndpoints.number(post, "MaterialId")).get("Name"));
            row.add("Weight", LoadPostEndpoints.byId(store, "PartLoadWeights", MasterDataEndpoints.number(post, "WeightId")).get("Name"));
            row.addProperty("Distance", MasterDataEndpoints.distance(store, Endpoint.text(post, "FromCityId"), Endpoint.text(post, "DestinationId")));
            row.add("LoginId", post.get("LoginId"));
            row.add("Freight", post.get("Freight"));
            row.add("Special", post.get("SpecialInstruction"));
            row.add("MaterialOtherRemark", post.get("OtherRemarks"));
            page.add(row);
        }
        reply.addProperty("TotalCount", matches.size());
        reply.addProperty("PartLoadPost", page.toString());
        return reply;
    }

    /**
     * One page (skipSize, pageSize) of the Krishi Rath loads, filtered by the source state,
     * district and city, the from and to city, material, truck type and date the request names.
     * Guests may ask too.
     */
    private static JsonObject krishiRathLoads(Store store, JsonObject request) {
        String date = Endpoint.text(request, "Date");
        String day = date == null || date.isEmpty() ? null : LocalDate.parse(date, APP_DATE) + "T00:00:00";
        JsonObject filter = request.deepCopy();
        filter.addProperty("Date", day);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement entry : store.masterData().getAsJsonArray("KishanRathLoadPosts")) {
            JsonObject load = krishiRathLoad(store, entry.getAsJsonObject());
            if (matches(load, "SourceStateId", filter, "StateId") && matches(load, "SourceDistrictId", filter, "DistrictId")
                    && matches(load, "SourceCityId", filter, "CityId") && matches(load, "SourceCityId", filter, "FromCityId")
                    && matches(load, "DestinationCityId", filter, "ToCityId") && matches(load, "MaterialId", filter, "MaterialId")
                    && matches(load, "TruckTypeId", filter, "TruckTypeId") && matches(load, "TansportationDateFrom", filter, "Date")) {
                matches.add(load);
            }
        }
        JsonArray page = new JsonArray();
        page(matches, request, "skipSize", "pageSize").forEach(page::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("TotalCount", matches.size());
        reply.addProperty("LoadPost", page.toString());
        return reply;
    }

    /** The Krishi Rath load with this id, as the board lists it; null if none. */
    private static JsonObject krishiRathLoad(Store store, String id) {
        for (JsonElement entry : store.masterData().getAsJsonArray("KishanRathLoadPosts")) {
            if (entry.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return krishiRathLoad(store, entry.getAsJsonObject());
            }
        }
        return null;
    }

    /**
     * A master-data Krishi Rath load with the names the board reads: each side's area, village,
     * tehsil, district, state and pin code (and its city, district and state ids), the commodity
     * group (its material), the weight in tonnes, the transport day (DaysAhead from today) and the
     * vehicle type.
     */
    private static JsonObject krishiRathLoad(Store store, JsonObject entry) {
        JsonObject load = entry.deepCopy();
        for (String side : new String[] {"Source", "Destination"}) {
            JsonObject area = LoadPostEndpoints.byId(store, "Areas", entry.get(side + "AreaId").getAsInt());
            JsonObject city = LoadPostEndpoints.byId(store, "Cities", area.get("CityId").getAsInt());
            JsonObject district = LoadPostEndpoints.byId(store, "Districts", city.get("DistrictId").getAsInt());
            load.add(side + "Address", area.get("Name"));
            load.add(side + "VillageName", entry.get(side + "Village"));
            load.add(side + "BlockTehsil", entry.get(side + "Tehsil"));
            load.add(side + "DistrictName", district.get("Name"));
            load.add(side + "StateName", LoadPostEndpoints.byId(store, "States", district.get("StateId").getAsInt()).get("Name"));
            load.add(side + "Pincode", area.get("PinCode"));
            load.add(side + "CityId", city.get("Id"));
            load.add(side + "DistrictId", district.get("Id"));
            load.add(side + "StateId", district.get("StateId"));
        }
        load.add("CommodityGroup", LoadPostEndpoints.byId(store, "Materials", entry.get("MaterialId").getAsInt()).get("Name"));
        load.addProperty("WeightMt", String.valueOf(entry.get("WeightQt").getAsInt() / 10.0));
        load.addProperty("TansportationDateFrom", LocalDate.now().plusDays(entry.get("DaysAhead").getAsInt()) + "T00:00:00");
        load.add("VehicleType", LoadPostEndpoints.byId(store, "TruckTypes", entry.get("TruckTypeId").getAsInt()).get("Name"));
        return load;
    }

    /** A filter value that is absent, empty or 0 matches every item. */
    private static boolean matches(JsonObject item, String key, JsonObject request, String filterKey) {
        String filter = Endpoint.text(request, filterKey);
        return filter == null || filter.isEmpty() || filter.equals("0") || item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(filter);
    }

    private static List<JsonObject> page(List<JsonObject> items, JsonObject request, String skipKey, String sizeKey) {
        int skip = Math.min(MasterDataEndpoints.number(request, skipKey), items.size());
        return items.subList(skip, Math.min(skip + MasterDataEndpoints.number(request, sizeKey), items.size()));
    }

    /** A look at a Krishi Rath load by a member, under the key the request named it by. */
    private static JsonObject look(Member member, String key, JsonObject load) {
        JsonObject look = new JsonObject();
        look.addProperty("LoginId", member.loginId);
        look.addProperty("TrackingFor", Integer.parseInt(KRISHI_RATH));
        look.add(key, load.get("Id"));
        return look;
    }

    /** What another area registered for this endpoint answers; without one, the request is refused. */
    private static JsonObject other(Endpoint endpoint, JsonObject request) {
        return endpoint != null ? endpoint.handle(request) : refused(new JsonObject(), "Unknown TrackingFor.");
    }

    private static JsonObject refused(JsonObject reply, String message) {
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
