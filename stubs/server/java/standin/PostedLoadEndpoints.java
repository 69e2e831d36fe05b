// Stand-in for the app's backend: a member's own load posts (the paged, filtered list, cancel, the
// expected-freight prefill) and the quotes on load posts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers four handlers, each wrapped in HomeEndpoints.forMember: the member's own posts whose
 * LoadType is not "true", cancel, the expected-freight prefill, and quoting. Posts come from
 * store.loadPosts() and are changed in place. Quotes are QUOTES records matched by LoadPostId and
 * LoginId, so a member's second quote on a post overwrites the first. When the poster quotes their
 * own post, its Freight and Unit change instead. The list reverses the store's order and then
 * takes SkipSize and PageSize, both clamped to the match count. Quotes are listed lowest freight
 * first, but only for members that LoadBoardEndpoints.paid accepts. Cancelling needs a non-blank
 * remark and the member's own OPEN post. Dates are parsed as "M d yyyy", and one that fails to
 * parse becomes null. A post with such a date is dropped whenever a ScheduledDate filter is given.
 */
public final class PostedLoadEndpoints {
    /** Records kind: the quotes on load posts, one per quoting member and post (a new one replaces it). */
    static final String QUOTES = "loadPostQuotes";
    /** The app sends dates as month, day and year separated by spaces ("3 5 2025" or "03 05 2025"). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M d yyyy");

    private PostedLoadEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("loadPostsByLoginId", request -> HomeEndpoints.forMember(store, request, (member, reply) -> list(store, request, member, reply)));
        endpoints.put("cancelPost", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            String remark = Endpoint.text(request, "Remark");
            JsonObject post = own(store, member, request);
            if (remark == null || remark.trim().isEmpty()) {
                return invalid("Please provide a remark.");
            } else if (post == null || status(post) != LoadPostEndpoints.OPEN) {
                return invalid("Only your own open load post can be cancelled.");
            }
            post.addProperty("Status", LoadPostEndpoints.CANCELLED);
            post.addProperty("Remark", remark.trim());
            reply.addProperty("Message", "Your load post has been cancelled.");
            return reply;
        }));
        endpoints.put("addExpectedFreight", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = own(store, member, request);
            if (post == null) {
                return invalid("This load post was not found.");
            }
            JsonObject freight = new JsonObject();
            freight.add("Freight", freight(post));
            freight.addProperty("Unit", number(post, "Unit"));
            freight.addProperty("FreightType", number(post, "FreightType"));
            reply.add("LoadPost", freight);
            return reply;
        }));
        endpoints.put("saveLoadPostQuotationByTransporter", request -> HomeEndpoints.forMember(store, request, (member, reply) -> quote(store, request, member, reply)));
    }

    /** One page (SkipSize, PageSize) of the member's own full-load posts, newest first, filtered as the request says. */
    private static JsonObject list(Store store, JsonObject request, Member member, JsonObject reply) {
        LocalDate day = date(Endpoint.text(request, "ScheduledDate"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject post : store.loadPosts()) {
            if (number(post, "LoginId") == member.loginId && !"true".equals(Endpoint.text(post, "LoadType"))
                    && matches(post, "FromCityId", request, "SourceCityId") && matches(post, "DestinationId", request, "DestinationCityId")
                    && matches(post, "MaterialId", request, "MaterialId") && matches(post, "TruckTypeId", request, "TruckTypeId")
                    && matches(post, "Status", request, "Status") && matches(post, "NoOfTrucks", request, "NoOfTrucks")
                    && (day == null || day.equals(date(Endpoint.text(post, "Date"))))) {
                matches.add(post);
            }
        }
        Collections.reverse(matches);
        int skip = Math.min(number(request, "SkipSize"), matches.size());
        // Seeing who quoted what comes with a running paid package (none is sold here).
        boolean allowed = LoadBoardEndpoints.paid(member);
        JsonArray page = new JsonArray();
        for (JsonObject post : matches.subList(skip, Math.min(skip + number(request, "PageSize"), matches.size()))) {
            page.add(row(store, post, allowed));
        }
        JsonObject allow = new JsonObject();
        allow.addProperty("IsAllowToViewQuotation", allowed);
        reply.add("IsAllowQuotation", allow);
        reply.addProperty("TotalCount", matches.size());
        reply.add("LoadPosts", page);
        return reply;
    }

    /** A post as the board reads it, with names from the master data and (when allowed) its quotes, lowest first. */
    private static JsonObject row(Store store, JsonObject post, boolean allowed) {
        JsonObject master = store.masterData();
        JsonObject row = new JsonObject();
        row.add("ScheduledLoadPostId", JsonNull.INSTANCE);
        row.add("Id", post.get("LoadPostId"));
        row.addProperty("FromCity", Endpoint.text(post, "FromCity"));
        row.addProperty("FromCityId", Endpoint.text(post, "FromCityId"));
        row.addProperty("DestinationNames", Endpoint.text(post, "Destination"));
        row.addProperty("ToCityId", Endpoint.text(post, "DestinationId"));
        LocalDate day = date(Endpoint.text(post, "Date"));
        row.addProperty("Date", day == null ? Endpoint.text(post, "Date") : day + "T00:00:00");
        row.addProperty("NoOfTrucks", Endpoint.text(post, "NoOfTrucks"));
        row.addProperty("MaterialId", Endpoint.text(post, "MaterialId"));
        row.addProperty("Material", name(master, "Materials", Endpoint.text(post, "MaterialId")));
        row.addProperty("TruckTypeId", Endpoint.text(post, "TruckTypeId"));
        row.addProperty("TruckType", name(master, "TruckTypes", Endpoint.text(post, "TruckTypeId")));
        row.addProperty("WeightId", Endpoint.text(post, "WeightId"));
        row.addProperty("WeightValue", name(master, "Weights", Endpoint.text(post, "WeightId")));
        row.addProperty("PostedBy", store.member(number(post, "LoginId")).fullName);
        row.addProperty("Distance", MasterDataEndpoints.distance(store, Endpoint.text(post, "FromCityId"), Endpoint.text(post, "DestinationId")));
        row.addProperty("LoginId", number(post, "LoginId"));
        row.addProperty("Status", status(post));
        row.addProperty("ScheduledType", number(post, "ScheduledType"));
        row.add("Freight", freight(post));
        row.addProperty("Unit", number(post, "Unit"));
        List<JsonObject> quotes = new ArrayList<>();
        for (JsonObject quote : store.records(QUOTES)) {
            if (number(quote, "LoadPostId") == number(post, "LoadPostId")) {
                quotes.add(quote);
            }
        }
        quotes.sort(Comparator.comparingDouble(quote -> quote.get("Freight").getAsDouble()));
        JsonArray freights = new JsonArray();
        for (JsonObject quote : quotes) {
            Member by = store.member(number(quote, "LoginId"));
            JsonObject entry = new JsonObject();
            entry.add("Id", quote.get("Id"));
            entry.add("Freight", quote.get("Freight"));
            entry.addProperty("FullName", by.fullName);
            entry.addProperty("MobileNo", by.userName);
            entry.addProperty("AddedByName", by.fullName);
            entry.add("AddedDt", quote.get("AddedDt"));
            freights.add(entry);
        }
        row.add("LoadPostFreights", allowed ? freights : new JsonArray());
        return row;
    }

    /**
     * A quote on an open load post. Another member's quote is kept (it replaces that member's
     * earlier one); the poster's own is the quoted rate the poster takes, which becomes the post's freight.
     */
    private static JsonObject quote(Store store, JsonObject request, Member member, JsonObject reply) {
        JsonObject post = store.loadPost(number(request, "LoadPostId"));
        String freight = Endpoint.text(request, "Freight");
        if (post == null || status(post) != LoadPostEndpoints.OPEN) {
            return invalid("This load is no longer open.");
        } else if (freight == null || !freight.matches("\\d{1,9}(\\.\\d{1,2})?") || Double.parseDouble(freight) == 0) {
            return invalid("Please provide a valid freight.");
        }
        if (number(post, "LoginId") == member.loginId) {
            post.addProperty("Freight", freight);
            post.addProperty("Unit", number(request, "Unit"));
            reply.addProperty("Message", "The rate " + freight + " is now your load's freight.");
        } else {
            JsonObject quote = null;
            for (JsonObject earlier : store.records(QUOTES)) {
                if (number(earlier, "LoadPostId") == number(post, "LoadPostId") && number(earlier, "LoginId") == member.loginId) {
                    quote = earlier;
                }
            }
            if (quote == null) {
                quote = new JsonObject();
                quote.add("LoadPostId", post.get("LoadPostId"));
                quote.addProperty("LoginId", member.loginId);
                store.add(QUOTES, quote);
            }
            quote.addProperty("Freight", freight);
            quote.addProperty("Unit", number(request, "Unit"));
            quote.addProperty("AddedDt", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            reply.addProperty("Message", "Your quote has been sent.");
        }
        reply.addProperty("IsSaved", true);
        return reply;
    }

    /** The member's own load post that the request's LoadPostId names; null if none. */
    private static JsonObject own(Store store, Member member, JsonObject request) {
        JsonObject post = store.loadPost(number(request, "LoadPostId"));
        return post != null && number(post, "LoginId") == member.loginId ? post : null;
    }

    static int status(JsonObject post) {
        return number(post, "Status");
    }

    /** The post's expected freight, JSON null when it has none. */
    private static JsonElement freight(JsonObject post) {
        String freight = Endpoint.text(post, "Freight");
        return freight == null || freight.isEmpty() ? JsonNull.INSTANCE : post.get("Freight");
    }

    /** A filter the request leaves out (null) matches every post. */
    private static boolean matches(JsonObject post, String key, JsonObject request, String filter) {
        String value = Endpoint.text(request, filter);
        return value == null || value.equals(Endpoint.text(post, key));
    }

    private static int number(JsonObject object, String key) {
        return MasterDataEndpoints.number(object, key);
    }

    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text, APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String name(JsonObject master, String list, String id) {
        JsonObject entry = MasterDataEndpoints.byId(master.getAsJsonArray(list), id);
        return entry == null ? "" : entry.get("Name").getAsString();
    }

    private static JsonObject invalid(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
