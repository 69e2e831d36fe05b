// Stand-in for the app's backend: the directories (transporters or customers near a member or a
// guest), a transporter's details, load posts and connection requests sent to one member, and the
// directory's messages. The directory's call check, tracking and member details are the
// notification screens' endpoints (NotificationEndpoints).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public final class DirectoryEndpoints {
    /** Records kinds: connection requests (Status 0 open, 1 accepted, 2 declined), messages, preferred members. */
    static final String CONNECTIONS = "connectionRequests", MESSAGES = "directoryMessages", PREFERRED = "preferredMembers";

    private DirectoryEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("directoryData", request -> directoryData(store, request));
        Endpoint userDetails = endpoints.get("directoryUserDetailsByLoginId");
        endpoints.put("transporterDetailsByLoginId", request -> {
            JsonObject byUser = request.deepCopy();
            byUser.add("UserLoginId", request.get("TransporterLoginId"));
            return userDetails.handle(byUser);
        });
        endpoints.put("addLoadPostOnDirectory", request -> forOwner(store, request, (visitor, reply) -> {
            Member transporter = member(store, Endpoint.text(request, "TransporterLoginId"));
            if (transporter == null) {
                return refused(reply, "This transporter was not found.");
            }
            JsonObject saved = LoadPostEndpoints.addLoadPost(store, request);
            reply.add("IsSaved", saved.get("IsSaved"));
            reply.add("Message", saved.get("Message"));
            if (saved.get("IsSaved").getAsBoolean()) {
                reply.add("LoadPostId", saved.get("LoadPostId"));
                reply.addProperty("Message", "Your load has been sent to " + transporter.fullName + ".");
                NotificationEndpoints.notify(store, transporter.loginId, NotificationEndpoints.LOAD_POST_ON_DIRECTORY, saved.get("LoadPostId").getAsInt(),
                        visitor, visitor.fullName + " sent you a load from " + Endpoint.text(request, "FromCity") + " to " + Endpoint.text(request, "Destination") + ".");
            }
            return reply;
        }));
        endpoints.put("sendConnectionRequest", request -> forOwner(store, request, (sender, reply) -> {
            Member receiver = member(store, Endpoint.text(request, "ReceiverLoginId_Transporter"));
            reply.addProperty("IsSaved", false);
            if (receiver == null || receiver == sender) {
                reply.addProperty("Message", "This member cannot receive your connection request.");
                return reply;
            }
            for (JsonObject connection : store.records(CONNECTIONS)) {
                if (connection.get("Status").getAsInt() != 2 && (between(connection, sender, receiver) || between(connection, receiver, sender))) {
                    reply.addProperty("Message", "A connection request between you and " + receiver.fullName + " exists already.");
                    return reply;
                }
            }
            NotificationEndpoints.connectionRequest(store, sender, receiver.loginId);
            reply.addProperty("IsSaved", true);
            reply.addProperty("Message", "Your connection request has been sent to " + receiver.fullName + ".");
            return reply;
        }));
        endpoints.put("sendMessage", request -> forOwner(store, request, (visitor, reply) -> {
            Member member = member(store, Endpoint.text(request, "MemberLoginId"));
            if (member == null) {
                return refused(reply, "This member was not found.");
            }
            JsonObject message = new JsonObject();
            message.addProperty("LoginId", visitor.loginId);
            message.addProperty("MemberLoginId", member.loginId);
            message.add("Message", request.get("Message"));
            store.add(MESSAGES, message);
            store.send(member.userName, text(request, "Message"));
            reply.addProperty("Message", "Your message has been sent to " + member.fullName + ".");
            return reply;
        }));
        endpoints.put("preferTransporter", request -> forOwner(store, request, (visitor, reply) ->
                prefer(store, visitor, member(store, Endpoint.text(request, "MemberLoginId")), reply)));
        endpoints.put("addNearFeightPrefTransporter", request -> forOwner(store, request, (visitor, reply) ->
                prefer(store, visitor, member(store, Endpoint.text(request, "LoadLoginId")), reply)));
    }

    /**
     * One page (skipsize, pagesize) of the transporters (roles 2 and 6) or, with
     * isCustomerForDirectory, the customers (role 4): near the place the app geocoded (City,
     * District, GPSPinCode, State) and matching the filter (CompanyName, PinCode, StateId,
     * DistrictId, CityId). Guests (no UId) may look too.
     */
    static JsonObject directoryData(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", true);
        synchronized (store) {
            Member visitor = store.authorised(request);
            boolean guest = text(request, "UId").isEmpty();
            reply.addProperty("IsAuthorisedOwner", guest || visitor != null);
            if (!guest && visitor == null) {
                reply.addProperty("Message", "Your session has expired. Please log in again.");
                return reply;
            }
            boolean customers = request.has("isCustomerForDirectory") && request.get("isCustomerForDirectory").getAsBoolean();
            String sentTo = connected(store, visitor, "SenderId", "ReceiverLoginId");
            String receivedFrom = connected(store, visitor, "ReceiverLoginId", "SenderId");
            List<JsonObject> rows = new ArrayList<>();
            for (int loginId = 1; store.member(loginId) != null; loginId++) {
                Member member = store.member(loginId);
                JsonObject profile = ProfileEndpoints.profile(store, member);
                JsonObject[] place = place(store, profile);
                if ((customers ? member.roleId != 4 : member.roleId != 2 && member.roleId != 6)
                        || !near(request, place) || !matches(request, profile, place)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Id", profile.get("Id").getAsString());
                row.addProperty("LoginId", member.loginId);
                row.add("CompanyName", profile.get("CompanyName"));
                row.addProperty("FullName", member.fullName);
                row.addProperty("FullAddress", address(profile, place));
                row.addProperty("MobileNo", member.userName);
                row.addProperty("Email", member.email);
                row.addProperty("Image", member.image);
                row.addProperty("AverageRating", "0");
                row.addProperty("TotalCreditPoint", "0");
                row.addProperty("IsMobileVerified", true);
                row.addProperty("IsEmailVerified", member.isEmailVerified);
                row.addProperty("IsSelfVerified", member.isSetOfficeLocation);
                row.addProperty("IsSender", visitor != null);
                row.addProperty("StringSenderLoginId", sentTo);
                row.addProperty("StringReciverLoginId", receivedFrom);
                rows.add(row);
            }
            int skip = MasterDataEndpoints.number(request, "skipsize");
            int size = MasterDataEndpoints.number(request, "pagesize");
            JsonArray page = new JsonArray();
            rows.subList(Math.min(skip, rows.size()), Math.min(skip + size, rows.size())).forEach(page::add);
            reply.addProperty("TotalCount", rows.size());
            reply.addProperty("SearchDirectories", page.toString());
            reply.addProperty("Message", "");
            return reply;
        }
    }

    /** Adds the visitor's preferred member (PreferTransporter, AddNearFeightPrefTransporter). */
    private static JsonObject prefer(Store store, Member visitor, Member member, JsonObject reply) {
        if (member == null || member == visitor) {
            return refused(reply, "This member cannot be preferred.");
        }
        for (JsonObject preferred : store.records(PREFERRED)) {
            if (preferred.get("LoginId").getAsInt() == visitor.loginId && preferred.get("MemberLoginId").getAsInt() == member.loginId) {
                return refused(reply, member.fullName + " is already among your preferred members.");
            }
        }
        JsonObject preferred = new JsonObject();
        preferred.addProperty("LoginId", visitor.loginId);
        preferred.addProperty("MemberLoginId", member.loginId);
        store.add(PREFERRED, preferred);
        reply.addProperty("Message", member.fullName + " has been added to your preferred members successfully.");
        return reply;
    }

    /**
     * Work for the member whose session the request names (IsAuthorisedOwner and IsAuthorisedUser
     * true); a request without a valid session gets both false, which logs the app out.
     */
    static JsonObject forOwner(Store store, JsonObject request, BiFunction<Member, JsonObject, JsonObject> work) {
        JsonObject reply = HomeEndpoints.forMember(store, request, (member, ownerReply) -> {
            ownerReply.addProperty("IsAuthorisedOwner", true);
            return work.apply(member, ownerReply);
        });
        if (!reply.has("IsAuthorisedOwner")) {
            reply.addProperty("IsAuthorisedOwner", false);
        }
        return reply;
    }

    private static JsonObject refused(JsonObject reply, String message) {
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }

    /** The login ids of the members the visitor has asked or been asked by, from one side ("1,4"), or null; declined ones left out. */
    private static String connected(Store store, Member visitor, String own, String other) {
        List<String> ids = new ArrayList<>();
        for (JsonObject connection : visitor == null ? new ArrayList<JsonObject>() : store.records(CONNECTIONS)) {
            if (connection.get(own).getAsInt() == visitor.loginId && connection.get("Status").getAsInt() != 2) {
                ids.add(connection.get(other).getAsString());
            }
        }
        return ids.isEmpty() ? null : String.join(",", ids);
    }

    private static boolean between(JsonObject connection, Member sender, Member receiver) {
        return connection.get("SenderId").getAsInt() == sender.loginId && connection.get("ReceiverLoginId").getAsInt() == receiver.loginId;
    }

    /** The member's area, city, district and state (null where unknown), from the profile's AreaId. */
    static JsonObject[] place(Store store, JsonObject profile) {
        JsonObject master = store.masterData();
        JsonObject area = MasterDataEndpoints.byId(master.getAsJsonArray("Areas"), text(profile, "AreaId"));
        JsonObject city = area == null ? null : MasterDataEndpoints.byId(master.getAsJsonArray("Cities"), area.get("CityId").getAsString());
        JsonObject district = city == null ? null : MasterDataEndpoints.byId(master.getAsJsonArray("Districts"), city.get("DistrictId").getAsString());
        JsonObject state = district == null ? null : MasterDataEndpoints.byId(master.getAsJsonArray("States"), district.get("StateId").getAsString());
        return new JsonObject[] {area, city, district, state};
    }

    /** Whether the place is near the one the app geocoded: same city, district or pin code, and state. */
    private static boolean near(JsonObject request, JsonObject[] place) {
        String city = text(request, "City"), district = text(request, "District"), pinCode = text(request, "GPSPinCode");
        boolean near = city.isEmpty() && district.isEmpty() && pinCode.isEmpty()
                || same(place[1], "Name", city) || same(place[2], "Name", district) || same(place[0], "PinCode", pinCode);
        return near && (text(request, "State").isEmpty() || same(place[3], "Name", text(request, "State")));
    }

    /** Whether the member matches the filter: transport name, pin code, state, district and city. */
    private static boolean matches(JsonObject request, JsonObject profile, JsonObject[] place) {
        String name = text(request, "CompanyName").toLowerCase();
        return (name.isEmpty() || text(profile, "CompanyName").toLowerCase().contains(name))
                && (text(request, "PinCode").isEmpty() || same(place[0], "PinCode", text(request, "PinCode")))
                && (text(request, "CityId").isEmpty() || same(place[1], "Id", text(request, "CityId")))
                && (text(request, "DistrictId").isEmpty() || same(place[2], "Id", text(request, "DistrictId")))
                && (text(request, "StateId").isEmpty() || same(place[3], "Id", text(request, "StateId")));
    }

    private static boolean same(JsonObject entry, String key, String value) {
        return entry != null && !value.isEmpty() && entry.get(key).getAsString().equalsIgnoreCase(value);
    }

    static String address(JsonObject profile, JsonObject[] place) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[] {text(profile, "AddressLine1"), text(profile, "AddressLine2"),
                place[0] == null ? "" : place[0].get("Name").getAsString(), place[1] == null ? "" : place[1].get("Name").getAsString(),
                place[3] == null ? "" : place[3].get("Name").getAsString(), place[0] == null ? "" : place[0].get("PinCode").getAsString()}) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return String.join(", ", parts);
    }

    /** The value as text, "" when missing, JSON null or the text "null". */
    private static String text(JsonObject object, String key) {
        String value = Endpoint.text(object, key);
        return value == null || value.equals("null") ? "" : value.trim();
    }

    private static Member member(Store store, String loginId) {
        return loginId != null && loginId.matches("\\d{1,9}") ? store.member(Integer.parseInt(loginId)) : null;
    }
}
