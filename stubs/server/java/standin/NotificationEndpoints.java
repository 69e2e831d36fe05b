// Stand-in for the app's backend: members' notifications (what other members' actions tell them)
// and their read state, connection requests, spam reports, and what the notification screens ask:
// a load post, a member's profile, the directory call check and tracking, assigning a truck.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public final class NotificationEndpoints {
    /** The app's Config.NotificationType values that the stand-in sends. */
    public static final int LOAD_POST_ON_DIRECTORY = 7;
    public static final int SMS_AGAINST_LOAD_POST_DIRECTORY = 8;
    public static final int SEND_CONNECTION_REQUEST = 12;
    public static final int ACCEPT_CONNECTION_REQUEST = 13;
    public static final int SAVE_TRUCK_BOARD_TRACKING = 14;
    public static final int SPAM_REPORT = 17;
    /** Directory calls a member may place a day; past them the app dials customer care. */
    static final int MAX_CALLS_PER_DAY = 5;
    static final String CUSTOMER_CARE_NO = "18001234567";
    private static final DateTimeFormatter ADDED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M d yyyy");

    private NotificationEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("allNotificationByTransporterId", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject notification : store.records("notifications")) {
                if (notification.get("LoginId").getAsInt() == member.loginId) {
                    mine.add(notification);
                }
            }
            Collections.reverse(mine);
            int skip = request.get("skipSize").getAsInt();
            JsonArray page = new JsonArray();
            for (JsonObject notification : mine.subList(Math.min(skip, mine.size()), Math.min(skip + request.get("pageSize").getAsInt(), mine.size()))) {
                page.add(row(store, notification));
            }
            reply.addProperty("TotalCount", mine.size());
            reply.addProperty("UnReadCount", String.valueOf(unread(store, member.loginId)));
            reply.addProperty("Notifications", page.toString());
            return reply;
        }));
        endpoints.put("updateNotificationReadStatus", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject notification = record(store, "notifications", Endpoint.text(request, "NotificationId"));
            if (notification == null || notification.get("LoginId").getAsInt() != member.loginId) {
                return refused(reply, "This notification was not found.");
            }
            notification.addProperty("IsRead", true);
            reply.addProperty("IsUpdated", true);
            return reply;
        }));
        endpoints.put("acceptConnectionRequest", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject connection = openRequest(store, Endpoint.text(request, "Id"), member);
            if (connection == null) {
                return refused(reply, "This connection request is no longer open.");
            }
            boolean accepted = "1".equals(Endpoint.text(request, "IsAccept"));
            connection.addProperty("Status", accepted ? 1 : 2);
            if (accepted) {
                notify(store, connection.get("SenderId").getAsInt(), ACCEPT_CONNECTION_REQUEST, connection.get("Id").getAsInt(), member,
                        member.fullName + " accepted your connection request.");
            }
            reply.addProperty("IsSaved", true);
            reply.addProperty("Message", accepted ? "Connection request accepted." : "Connection request declined.");
            return reply;
        }));
        endpoints.put("cancelledConnectionRequest", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject connection = openRequest(store, Endpoint.text(request, "Id"), member);
            if (connection == null) {
                return refused(reply, "This connection request is no longer open.");
            }
            connection.addProperty("Status", 2);
            reply.addProperty("Message", "Connection request cancelled.");
            return reply;
        }));
        endpoints.put("allFilteredSpamReports", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            String loadPostId = Endpoint.text(request, "Id");
            JsonArray reports = new JsonArray();
            for (JsonObject report : store.records("spamReports")) {
                JsonObject post = store.loadPost(report.get("LoadPostId").getAsInt());
                if (post.get("LoginId").getAsInt() == member.loginId && (loadPostId == null || loadPostId.equals(report.get("LoadPostId").getAsString()))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Id", report.get("Id").getAsString());
                    row.addProperty("Name", store.member(report.get("ReportedBy").getAsInt()).fullName);
                    row.add("Message", report.get("Message"));
                    row.add("AddedDt", report.get("AddedDt"));
                    reports.add(row);
                }
            }
            reply.addProperty("SpamReport", reports.toString());
            return reply;
        }));
        endpoints.put("loadPostById", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject post = loadPost(store, Endpoint.text(request, "LoadPostId"));
            if (post == null) {
                return refused(reply, "This load post was not found.");
            }
            JsonObject master = store.masterData();
            Member poster = store.member(post.get("LoginId").getAsInt());
            JsonObject loadPost = new JsonObject();
            loadPost.add("FromCity", post.get("FromCity"));
            loadPost.addProperty("Email", poster.email);
            loadPost.add("DestinationNames", post.get("Destination"));
            loadPost.add("WeightValue", name(master, "Weights", post, "WeightId"));
            loadPost.add("TruckType", name(master, "TruckTypes", post, "TruckTypeId"));
            loadPost.add("Material", name(master, "Materials", post, "MaterialId"));
            loadPost.add("NoOfTrucks", post.get("NoOfTrucks"));
            loadPost.addProperty("PostedByName", poster.fullName);
            loadPost.addProperty("PostedByNumber", poster.userName);
            loadPost.addProperty("Date", LocalDate.parse(post.get("Date").getAsString(), APP_DATE) + "T00:00:00");
            loadPost.addProperty("Status", post.has("Status") ? post.get("Status").getAsInt() : 0);
            reply.addProperty("LoadPost", loadPost.toString());
            return reply;
        }));
        endpoints.put("sendSmsAgainstLoadPostDirectory", request -> owner(store, request, (member, reply) -> assignTruck(store, request, member, reply)));
        endpoints.put("profileDetailsByLoginId", request -> owner(store, request, (member, reply) -> {
            Member viewed = member(store, Endpoint.text(request, "LoginId"));
            if (viewed == null) {
                return refused(reply, "This member was not found.");
            }
            reply.addProperty("User", details(store, viewed).toString());
            return reply;
        }));
        endpoints.put("directoryUserDetailsByLoginId", request -> owner(store, request, (member, reply) -> {
            Member viewed = member(store, Endpoint.text(request, "UserLoginId"));
            if (viewed == null) {
                return refused(reply, "This member was not found.");
            }
            reply.add("SearchDirectoryData", details(store, viewed));
            return reply;
        }));
        endpoints.put("isVerifyForDirectoryCall", request -> owner(store, request, (member, reply) -> {
            Member callee = member(store, Endpoint.text(request, "TransporterLoginId"));
            if (callee == null) {
                return refused(reply, "This member was not found.");
            }
            String today = LocalDate.now().toString();
            int calls = 0;
            for (JsonObject call : store.records("directoryCalls")) {
                calls += call.get("LoginId").getAsInt() == member.loginId && call.get("AddedDt").getAsString().startsWith(today) ? 1 : 0;
            }
            boolean max = calls >= MAX_CALLS_PER_DAY;
            reply.addProperty("IsTodayMaxCall", max);
            reply.addProperty("IsProfileVerified", member.isVerified);
            reply.addProperty("IsDocumentVerify", member.isKYCVerified);
            reply.addProperty("IsOfficeVerified", member.isSetOfficeLocation);
            // Within the day's calls the app dials the member (adding +91), past them customer care.
            reply.addProperty("CustomerCareNo", max ? CUSTOMER_CARE_NO : callee.userName);
            if (!max && member.isVerified && member.isKYCVerified && member.isSetOfficeLocation) {
                store.add("directoryCalls", tracking(member, callee, request));
            }
            return reply;
        }));
        endpoints.put("addDirectoryTracking", request -> owner(store, request, (member, reply) -> {
            Member transporter = member(store, Endpoint.text(request, "TransporterLoginId"));
            if (transporter == null) {
                return refused(reply, "This member was not found.");
            }
            store.add("directoryTracking", tracking(member, transporter, request));
            reply.addProperty("IsSaved", true);
            return reply;
        }));
    }

    /**
     * Adds a notification for the member loginId: of a Config.NotificationType, about the post or
     * request postId, caused by sender (null: the back office).
     */
    public static JsonObject notify(Store store, int loginId, int type, int postId, Member sender, String text) {
        JsonObject notification = new JsonObject();
        notification.addProperty("LoginId", loginId);
        notification.addProperty("NotificationType", type);
        notification.addProperty("PostId", postId);
        notification.addProperty("SenderLoginId", sender == null ? 0 : sender.loginId);
        notification.addProperty("Notification", text);
        notification.addProperty("IsRead", false);
        notification.addProperty("AddedDt", LocalDateTime.now().format(ADDED));
        return store.add("notifications", notification);
    }

    /** How many of the member's notifications are unread (AuthorisedUser's UnReadCount). */
    public static int unread(Store store, int loginId) {
        synchronized (store) {
            int unread = 0;
            for (JsonObject notification : store.records("notifications")) {
                unread += notification.get("LoginId").getAsInt() == loginId && !notification.get("IsRead").getAsBoolean() ? 1 : 0;
            }
            return unread;
        }
    }

    /** The data message the backend sends for a notification; the push service hands it to the app. */
    public static Map<String, String> push(JsonObject notification) {
        Map<String, String> data = new HashMap<>();
        data.put("notificationType", notification.get("NotificationType").getAsString());
        data.put("Id", notification.get("PostId").getAsString());
        data.put("LoginId", notification.get("SenderLoginId").getAsString());
        data.put("title", "Notification");
        data.put("message", notification.get("Notification").getAsString());
        return data;
    }

    /** A connection request (the directory's SendConnectionRequest): kept open and told to its receiver. */
    public static JsonObject connectionRequest(Store store, Member sender, int receiverLoginId) {
        JsonObject connection = new JsonObject();
        connection.addProperty("SenderId", sender.loginId);
        connection.addProperty("ReceiverLoginId", receiverLoginId);
        connection.addProperty("Status", 0);
        store.add("connectionRequests", connection);
        notify(store, receiverLoginId, SEND_CONNECTION_REQUEST, connection.get("Id").getAsInt(), sender,
                sender.fullName + " sent you a connection request.");
        return connection;
    }

    /** A member reports a load post as spam (the website's report); its poster is told. */
    public static JsonObject reportSpam(Store store, Member reporter, int loadPostId, String message) {
        JsonObject report = new JsonObject();
        report.addProperty("LoadPostId", loadPostId);
        report.addProperty("ReportedBy", reporter.loginId);
        report.addProperty("Message", message);
        report.addProperty("AddedDt", LocalDateTime.now().format(ADDED));
        store.add("spamReports", report);
        notify(store, store.loadPost(loadPostId).get("LoginId").getAsInt(), SPAM_REPORT, loadPostId, reporter,
                reporter.fullName + " reported your load post as spam.");
        return report;
    }

    /** A member looked at a truck post on the truck board: its poster is told. */
    static void truckPostViewed(Store store, Member viewer, JsonObject post) {
        notify(store, post.get("LoginId").getAsInt(), SAVE_TRUCK_BOARD_TRACKING, post.get("Id").getAsInt(), viewer,
                viewer.fullName + " viewed your truck post from " + post.get("FromCity").getAsString() + ".");
    }

    /** A load posted on a truck post is a load post of its own, sent to the truck's poster. */
    static void loadOnTruckPost(Store store, Member member, JsonObject truckPost, JsonObject load) {
        JsonObject post = new JsonObject();
        post.add("FromCity", truckPost.get("FromCity"));
        post.add("FromCityId", truckPost.get("FromCityId"));
        post.add("Destination", load.get("Destination"));
        post.add("DestinationId", load.get("ToCityId"));
        post.add("MaterialId", load.get("MaterialId"));
        post.add("TruckTypeId", truckPost.get("TruckTypeId"));
        post.addProperty("Date", LocalDate.parse(truckPost.get("ScheduledDate").getAsString().substring(0, 10)).format(APP_DATE));
        post.add("WeightId", load.get("WeightId"));
        post.addProperty("NoOfTrucks", "1");
        post.addProperty("ScheduledType", 0);
        post.addProperty("LoadType", false);
        post.addProperty("LoginId", member.loginId);
        post.addProperty("AddedDt", LocalDateTime.now().format(ADDED));
        int loadPostId = store.addLoadPost(post);
        notify(store, truckPost.get("LoginId").getAsInt(), LOAD_POST_ON_DIRECTORY, loadPostId, member,
                member.fullName + " posted a load from " + truckPost.get("FromCity").getAsString() + " to "
                        + load.get("Destination").getAsString() + " on your truck.");
    }

    /**
     * Assigns a truck to an open load post: kept, sent to the load's poster by SMS (the outbox) and
     * told to them as a notification.
     */
    private static JsonObject assignTruck(Store store, JsonObject request, Member member, JsonObject reply) {
        JsonObject post = loadPost(store, Endpoint.text(request, "LoadPostId"));
        if (post == null || post.has("Status") && post.get("Status").getAsInt() != 0) {
            reply.addProperty("IsSend", false);
            reply.addProperty("Message", "This load post is no longer open.");
            return reply;
        }
        String vehicleNo = (Endpoint.text(request, "VehicleNo1") + Endpoint.text(request, "VehicleNo2") + Endpoint.text(request, "VehicleNo3")).toUpperCase();
        JsonObject truck = new JsonObject();
        truck.add("LoadPostId", post.get("LoadPostId"));
        truck.addProperty("LoginId", member.loginId);
        truck.add("ContactName", request.get("ContactName"));
        truck.add("DriverContactNo", request.get("DriverContactNo"));
        truck.addProperty("VehicleNo", vehicleNo);
        truck.add("IsDriver", request.get("IsDriver"));
        store.add("assignedTrucks", truck);
        Member poster = store.member(post.get("LoginId").getAsInt());
        String text = member.fullName + " assigned truck " + vehicleNo + " (" + Endpoint.text(request, "ContactName") + ", "
                + Endpoint.text(request, "DriverContactNo") + ") to your load from " + post.get("FromCity").getAsString() + ".";
        store.send(poster.userName, text);
        notify(store, poster.loginId, SMS_AGAINST_LOAD_POST_DIRECTORY, post.get("LoadPostId").getAsInt(), member, text);
        reply.addProperty("IsSend", true);
        reply.addProperty("Message", "The truck details have been sent to the load owner.");
        return reply;
    }

    /** A notification as the list shows it, with what its sender and request are now. */
    private static JsonObject row(Store store, JsonObject notification) {
        Member sender = store.member(notification.get("SenderLoginId").getAsInt());
        JsonObject connection = notification.get("NotificationType").getAsInt() == SEND_CONNECTION_REQUEST
                ? record(store, "connectionRequests", notification.get("PostId").getAsString()) : null;
        JsonObject row = new JsonObject();
        row.addProperty("Id", notification.get("Id").getAsString());
        row.add("NotificationType", notification.get("NotificationType"));
        row.add("PostId", notification.get("PostId"));
        row.addProperty("LoginId", sender == null ? 0 : sender.loginId);
        row.addProperty("MemberRoleId", sender == null ? 1 : sender.roleId); // 1: the back office
        row.addProperty("FullName", sender == null ? "" : sender.fullName);
        row.addProperty("MobileNo", sender == null ? "" : sender.userName);
        row.add("Notification", notification.get("Notification"));
        row.add("IsRead", notification.get("IsRead"));
        row.addProperty("Status", connection == null ? 0 : connection.get("Status").getAsInt());
        row.add("AddedDt", notification.get("AddedDt"));
        return row;
    }

    /** The profile the notification screens show of a member (ProfileDetailsByLoginId's User). */
    private static JsonObject details(Store store, Member member) {
        JsonObject profile = ProfileEndpoints.profile(store, member);
        JsonObject details = new JsonObject();
        details.addProperty("MemberRoleId", member.roleId);
        details.add("CompanyName", profile.get("CompanyName"));
        details.addProperty("FullName", member.fullName);
        details.addProperty("FullAddress", DirectoryEndpoints.address(profile, DirectoryEndpoints.place(store, profile)));
        details.addProperty("IsSetOfficeLocation", member.isSetOfficeLocation);
        details.addProperty("IsVerified", member.isVerified);
        for (String key : new String[] {"TransporterType", "TruckType", "DailyService", "PackersAndMoverTypes", "ShiftingTypes", "SpecialServices"}) {
            details.add(key, member.registration != null && member.registration.has(key) ? member.registration.get(key) : null);
        }
        return details;
    }

    /** The reply of an endpoint whose callers read IsAuthorisedOwner as well as IsAuthorisedUser. */
    private static JsonObject owner(Store store, JsonObject request, BiFunction<Member, JsonObject, JsonObject> work) {
        JsonObject reply = HomeEndpoints.forMember(store, request, work);
        reply.add("IsAuthorisedOwner", reply.get("IsAuthorisedUser"));
        return reply;
    }

    private static JsonObject tracking(Member member, Member transporter, JsonObject request) {
        JsonObject tracking = new JsonObject();
        tracking.addProperty("LoginId", member.loginId);
        tracking.addProperty("TransporterLoginId", transporter.loginId);
        tracking.add("TrackingFor", request.get("TrackingFor"));
        tracking.addProperty("AddedDt", LocalDateTime.now().format(ADDED));
        return tracking;
    }

    /** The member's still open connection request with this id (sent or received), or null. */
    private static JsonObject openRequest(Store store, String id, Member member) {
        JsonObject connection = record(store, "connectionRequests", id);
        return connection != null && connection.get("Status").getAsInt() == 0
                && (connection.get("ReceiverLoginId").getAsInt() == member.loginId || connection.get("SenderId").getAsInt() == member.loginId) ? connection : null;
    }

    private static JsonObject record(Store store, String kind, String id) {
        List<JsonObject> records = store.records(kind);
        return id != null && id.matches("\\d{1,9}") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= records.size()
                ? records.get(Integer.parseInt(id) - 1) : null;
    }

    private static JsonObject loadPost(Store store, String id) {
        return id != null && id.matches("\\d{1,9}") ? store.loadPost(Integer.parseInt(id)) : null;
    }

    private static Member member(Store store, String loginId) {
        return loginId != null && loginId.matches("\\d{1,9}") ? store.member(Integer.parseInt(loginId)) : null;
    }

    private static com.google.gson.JsonElement name(JsonObject master, String list, JsonObject post, String key) {
        JsonObject entry = MasterDataEndpoints.byId(master.getAsJsonArray(list), post.get(key).getAsString());
        return entry == null ? null : entry.get("Name");
    }

    private static JsonObject refused(JsonObject reply, String message) {
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
