// Stand-in for the app's backend: the directories (transporters or customers near a member or a
// guest), calls through the directory, directory tracking, a member's details, load posts and
// connection requests sent to one member, and the directory's messages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

public final class DirectoryEndpoints {
    /** Records kinds: taps tracked, calls let through, connection requests, notifications, messages. */
    static final String TRACKING = "directoryTracking", CALLS = "directoryCalls", CONNECTIONS = "connectionRequests",
            NOTIFICATIONS = "notifications", MESSAGES = "directoryMessages", PREFERRED = "preferredMembers",
            TRUCK_ASSIGNMENTS = "directoryTruckAssignments";
    /** Directory calls a member may make in a day; after that the app dials customer care. */
    static final int DAILY_CALLS = 5;
    static final String CUSTOMER_CARE_NO = "5550000000";
    /** The app's Config.NotificationType values of the notifications made here. */
    static final int LOAD_POST_ON_DIRECTORY = 7, SMS_AGAINST_LOAD_POST_DIRECTORY = 8, SEND_CONNECTION_REQUEST = 12;

    private DirectoryEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("directoryData", request -> directoryData(store, request));
        endpoints.put("isVerifyForDirectoryCall", request -> forOwner(store, request, (visitor, reply) -> {
            Member callee = member(store, Endpoint.text(request, "TransporterLoginId"));
            if (callee == null) {
                return refused(reply, "This member was not found.");
            }
            long today = store.records(CALLS).stream().filter(call -> call.get("LoginId").getAsInt() == visitor.loginId
                    && call.get("Date").getAsString().equals(LocalDate.now().toString())).count();
            boolean allowed = today < DAILY_CALLS && visitor.isEmailVerified && visitor.isKYCVerified && visitor.isSetOfficeLocation;
            reply.addProperty("IsTodayMaxCall", today >= DAILY_CALLS);
            reply.addProperty("IsProfileVerified", visitor.isEmailVerified);
            reply.addProperty("IsDocumentVerify", visitor.isKYCVerified);
            reply.addProperty("IsOfficeVerified", visitor.isSetOfficeLocation);
            reply.addProperty("CustomerCareNo", allowed ? callee.userName : CUSTOMER_CARE_NO);
            if (allowed) {
                JsonObject call = tracking(visitor, callee, request);
                call.addProperty("Date", LocalDate.now().toString());
                store.add(CALLS, call);
            }
            return reply;
        }));
        endpoints.put("addDirectoryTracking", request -> forOwner(store, request, (visitor, reply) -> {
            Member member = member(store, Endpoint.text(request, "TransporterLoginId"));
            if (member == null) {
                return refused(reply, "This member was not found.");
            }
            store.add(TRACKING, tracking(visitor, member, request));
            reply.addProperty("IsSaved", true);
            return reply;
        }));
        endpoints.put("transporterDetailsByLoginId", request -> details(store, request, "TransporterLoginId"));
        endpoints.put("directoryUserDetailsByLoginId", request -> details(store, request, "UserLoginId"));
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
                notify(store, transporter, visitor, LOAD_POST_ON_DIRECTORY, visitor.fullName + " sent you a load from "
                        + Endpoint.text(request, "FromCity") + " to " + Endpoint.text(request, "Destination") + ".").add("LoadPostId", saved.get("LoadPostId"));
            }
            return reply;
        }));
        endpoints.put("sendSmsAgainstLoadPostDirectory", request -> forOwner(store, request, (transporter, reply) -> {
            JsonObject post = store.loadPost(MasterDataEndpoints.number(request, "LoadPostId"));
            Member poster = post == null ? null : store.member(post.get("LoginId").getAsInt());
            String vehicleNo = String.join("", text(request, "VehicleNo1"), text(request, "VehicleNo2"), text(request, "VehicleNo3")).toUpperCase();
            reply.addProperty("IsSend", false);
            if (poster == null || !String.valueOf(transporter.loginId).equals(Endpoint.text(post, "TransporterLoginId"))) {
                return refused(reply, "This load post was not sent to you.");
            } else if (vehicleNo.isEmpty() || text(request, "ContactName").isEmpty()) {
                return refused(reply, "Please provide the vehicle number and the contact name.");
            }
            JsonObject assignment = request.deepCopy();
            assignment.remove("UId");
            assignment.remove("ApiSecret");
            store.add(TRUCK_ASSIGNMENTS, assignment);
            String text = transporter.fullName + " assigned truck " + vehicleNo + " (" + text(request, "ContactName") + " "
                    + text(request, "DriverContactNo") + ") to your load from " + Endpoint.text(post, "FromCity") + ".";
            store.send(poster.userName, text);
            notify(store, poster, transporter, SMS_AGAINST_LOAD_POST_DIRECTORY, text).add("LoadPostId", post.get("LoadPostId"));
            reply.addProperty("IsSend", true);
            reply.addProperty("Message", "The truck details have been sent to " + poster.fullName + ".");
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
                if (between(connection, sender, receiver) || between(connection, receiver, sender)) {
                    reply.addProperty("Message", "A connection request between you and " + receiver.fullName + " exists already.");
                    return reply;
                }
            }
            JsonObject connection = new JsonObject();
            connection.addProperty("SenderId", sender.loginId);
            connection.addProperty("ReceiverLoginId", receiver.loginId);
            connection.addProperty("Status", 0);
            store.add(CONNECTIONS, connection);
            notify(store, receiver, sender, SEND_CONNECTION_REQUEST, sender.fullName + " sent you a connection request.");
            reply.addProperty("IsSaved", true);
            reply.addProperty("Message", "Your connection request has been sent to " + receiver.fullName + ".");
            return reply;
        }));
        endpoints.put("sendMessage", request -> forOwner(store, request, (visitor, reply) -> {
            Member member = member(store, Endpoint.text(request, "MemberLoginId"));
            if (member == null) {
                return refused(reply, "This member was not found.");
            }
            store.add(MESSAGES, tracking(visitor, member, request));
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

    /** A member's details (the one the request names under key) as the details screens read them. */
    private static JsonObject details(Store store, JsonObject request, String key) {
        return forOwner(store, request, (visitor, reply) -> {
            Member member = member(store, Endpoint.text(request, key));
            if (member == null) {
                return refused(reply, "This member was not found.");
            }
            JsonObject profile = ProfileEndpoints.profile(store, member);
            Set<String> truckTypes = new LinkedHashSet<>();
            for (Truck truck : store.trucks()) {
                JsonObject type = MasterDataEndpoints.byId(store.masterData().getAsJsonArray("TruckTypes"), String.valueOf(truck.truckTypeId));
                if (truck.ownerLoginId == member.loginId && type != null) {
                    truckTypes.add(type.get("Name").getAsString());
                }
            }
            Set<String> cities = new LinkedHashSet<>();
            for (JsonObject post : store.truckPosts()) {
                if (post.get("LoginId").getAsInt() == member.loginId) {
                    cities.add(post.get("FromCity").getAsString());
                    cities.add(post.get("DestinationNames").getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("MemberRoleId", member.roleId);
            data.addProperty("FullName", member.fullName);
            data.addProperty("FullAddress", address(profile, place(store, profile)));
            data.add("CompanyName", profile.get("CompanyName"));
            String[] roles = {"", "", "Transporter", "", "Customer", "Packers and movers", "Truck operator"};
            data.addProperty("TransporterType", member.roleId < roles.length ? roles[member.roleId]
                    + (member.roleId == 2 && member.isTruckOperator ? "," + roles[6] : "") : "");
            data.addProperty("TruckType", String.join(",", truckTypes));
            data.addProperty("DailyService", String.join(",", cities));
            reply.addProperty("SearchDirectoryData", data.toString());
            return reply;
        });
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

    /** A notification for a member (LoginId) from another (SenderLoginId), unread; returned to add more. */
    static JsonObject notify(Store store, Member to, Member from, int type, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("LoginId", to.loginId);
        notification.addProperty("SenderLoginId", from.loginId);
        notification.addProperty("NotificationType", type);
        notification.addProperty("Message", message);
        notification.addProperty("IsRead", false);
        notification.addProperty("AddedDt", LocalDateTime.now().withNano(0).toString());
        return store.add(NOTIFICATIONS, notification);
    }

    private static JsonObject tracking(Member visitor, Member member, JsonObject request) {
        JsonObject tracking = new JsonObject();
        tracking.addProperty("LoginId", visitor.loginId);
        tracking.addProperty("TransporterLoginId", member.loginId);
        tracking.add("TrackingFor", request.get("TrackingFor"));
        if (request.has("Message")) {
            tracking.add("Message", request.get("Message"));
        }
        return tracking;
    }

    private static JsonObject refused(JsonObject reply, String message) {
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }

    /** The login ids of the members the visitor is connected with, from one side ("1,4"), or null. */
    private static String connected(Store store, Member visitor, String own, String other) {
        List<String> ids = new ArrayList<>();
        for (JsonObject connection : visitor == null ? new ArrayList<JsonObject>() : store.records(CONNECTIONS)) {
            if (connection.get(own).getAsInt() == visitor.loginId) {
                ids.add(connection.get(other).getAsString());
            }
        }
        return ids.isEmpty() ? null : String.join(",", ids);
    }

    private static boolean between(JsonObject connection, Member sender, Member receiver) {
        return connection.get("SenderId").getAsInt() == sender.loginId && connection.get("ReceiverLoginId").getAsInt() == receiver.loginId;
    }

    /** The member's area, city, district and state (null where unknown), from the profile's AreaId. */
    private static JsonObject[] place(Store store, JsonObject profile) {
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

    private static String address(JsonObject profile, JsonObject[] place) {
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
