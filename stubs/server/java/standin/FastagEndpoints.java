// Stand-in for the app's backend: the FASTag vendor's endpoints (new FASTags, payments,
// recharges per truck, the vendor's trucks and agents).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public final class FastagEndpoints {
    static final DateTimeFormatter WIRE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** The app sends a picked day as "M d yyyy" and shows times at UTC+5:30. */
    static final DateTimeFormatter PICKED_DAY = DateTimeFormatter.ofPattern("M d yyyy");
    static final String SESSION_EXPIRED = "Your session has expired. Please log in again.";

    private FastagEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("addNewFastagRequirement", request -> addNewFastagRequirement(store, request));
        endpoints.put("addPayment", request -> addPayment(store, request));
        endpoints.put("allPaymentDetails", request -> allPaymentDetails(store, request));
        endpoints.put("addRecharge", request -> addRecharge(store, request));
        endpoints.put("allRechargeDetails", request -> allRechargeDetails(store, request));
        endpoints.put("allTruckVehicleNo", request -> allTruckVehicleNo(store, request));
        endpoints.put("masterVendorAgentList", request -> masterVendorAgentList(store, request));
    }

    /** IsValid with IsAuthorisedUser, and the session message when that is false. */
    static JsonObject reply(boolean authorised, Boolean owner) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        if (owner != null) {
            reply.addProperty("IsAuthorisedOwner", owner);
        }
        reply.addProperty("IsAuthorisedUser", authorised);
        if (!authorised || Boolean.FALSE.equals(owner)) {
            reply.addProperty("Message", SESSION_EXPIRED);
        }
        return reply;
    }

    static JsonObject invalid(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }

    /** The session's member when the request's "LoginId" (or other key) names that member too. */
    static boolean ownRequest(Member member, JsonObject request, String key) {
        return member != null && String.valueOf(member.loginId).equals(Endpoint.text(request, key));
    }

    static int number(JsonObject request, String key) {
        String text = Endpoint.text(request, key);
        return text != null && text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(WIRE_TIME);
    }

    static JsonObject byId(Store store, String kind, int id, int loginId) {
        for (JsonObject record : store.records(kind)) {
            if (record.get("Id").getAsInt() == id && record.get("LoginId").getAsInt() == loginId) {
                return record;
            }
        }
        return null;
    }

    static boolean contains(JsonObject record, String key, String filter) {
        return filter == null || filter.isEmpty()
                || record.has(key) && record.get(key).getAsString().toLowerCase().contains(filter.toLowerCase());
    }

    static JsonObject addNewFastagRequirement(Store store, JsonObject request) {
        Member member = store.authorised(request);
        if (member == null) {
            return reply(false, null);
        }
        int quantity = number(request, "FastagRequirment");
        String mobile = Endpoint.text(request, "MobileNo");
        if (quantity < 1 || mobile == null || !mobile.matches("[6-9]\\d{9}")) {
            return invalid("Please provide a valid mobile number and the number of FASTags you need.");
        }
        JsonObject requirement = request.deepCopy();
        requirement.remove("ApiSecret");
        requirement.addProperty("LoginId", member.loginId);
        requirement.addProperty("AddedDt", now());
        synchronized (store) {
            store.add("fastagRequirements", requirement);
        }
        JsonObject reply = reply(true, null);
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Your request for " + quantity + " FASTag(s) has been received.");
        return reply;
    }

    /** Records a payment the vendor made; its amount is the balance that recharges draw on. */
    static JsonObject addPayment(Store store, JsonObject request) {
        Member member = store.authorised(request);
        if (!ownRequest(member, request, "LoginId")) {
            return reply(false, null);
        }
        int amount = number(request, "RechargeAmt");
        int type = number(request, "PaymentType");
        if (amount < 1 || type < 1) {
            return invalid("Please provide the payment type and amount.");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("LoginId", member.loginId);
        payment.addProperty("PaymentType", type);
        payment.addProperty("RechargeAmt", amount);
        payment.addProperty("BalanceAmt", amount);
        payment.addProperty("Remark", Endpoint.text(request, "Remark"));
        payment.addProperty("AddedDt", now());
        synchronized (store) {
            store.add("payments", payment);
        }
        JsonObject reply = reply(true, null);
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Your payment of Rs. " + amount + " has been recorded.");
        return reply;
    }

    static JsonObject allPaymentDetails(Store store, JsonObject request) {
        Member member = store.authorised(request);
        if (!ownRequest(member, request, "LoginId")) {
            return reply(false, null);
        }
        JsonArray payments = new JsonArray();
        synchronized (store) {
            for (JsonObject payment : store.records("payments")) {
                if (payment.get("LoginId").getAsInt() == member.loginId) {
                    JsonObject row = payment.deepCopy();
                    row.remove("LoginId");
                    payments.add(row);
                }
            }
        }
        JsonObject reply = reply(true, null);
        reply.addProperty("AllPayment", payments.toString());
        return reply;
    }

    /** A recharge of one of the member's trucks, drawn on the balance of one of its payments. */
    static JsonObject addRecharge(Store store, JsonObject request) {
        Member member = store.authorised(request);
        JsonObject reply = reply(ownRequest(member, request, "AddedBy"), member != null);
        if (!ownRequest(member, request, "AddedBy")) {
            return reply;
        }
        int amount = number(request, "Amount");
        synchronized (store) {
            JsonObject payment = byId(store, "payments", number(request, "PaymentId"), member.loginId);
            JsonObject truck = byId(store, "trucks", number(request, "TruckId"), member.loginId);
            if (payment == null || truck == null || amount < 1) {
                reply.addProperty("IsSaved", false);
                reply.addProperty("Message", "Please choose one of your payments and trucks and an amount.");
                return reply;
            }
            int balance = payment.get("BalanceAmt").getAsInt();
            if (amount > balance) {
                reply.addProperty("IsSaved", false);
                reply.addProperty("Message", "The amount exceeds the balance of Rs. " + balance + " of this payment.");
                return reply;
            }
            payment.addProperty("BalanceAmt", balance - amount);
            JsonObject recharge = new JsonObject();
            recharge.addProperty("LoginId", member.loginId);
            recharge.addProperty("PaymentId", payment.get("Id").getAsInt());
            recharge.addProperty("TruckId", truck.get("Id").getAsInt());
            recharge.addProperty("VehicleNo", truck.get("VehicleNumber").getAsString());
            recharge.addProperty("RechargeAmt", amount);
            recharge.addProperty("Status", 0);
            recharge.addProperty("AddedDt", now());
            store.add("recharges", recharge);
            reply.addProperty("IsSaved", true);
            reply.addProperty("Message", "Recharge of Rs. " + amount + " for " + truck.get("VehicleNumber").getAsString() + " requested.");
        }
        return reply;
    }

    /** The member's recharges, narrowed by each filter the request carries (null = any). */
    static JsonObject allRechargeDetails(Store store, JsonObject request) {
        Member member = store.authorised(request);
        JsonObject reply = reply(ownRequest(member, request, "LoginId"), member != null);
        if (!ownRequest(member, request, "LoginId")) {
            return reply;
        }
        String status = Endpoint.text(request, "Status");
        String requestNo = Endpoint.text(request, "RequestNo");
        String rechargeNo = Endpoint.text(request, "RechargerNo");
        String amount = Endpoint.text(request, "Amount");
        String day = Endpoint.text(request, "AddedDt");
        JsonArray rows = new JsonArray();
        synchronized (store) {
            for (JsonObject recharge : store.records("recharges")) {
                String addedDay = LocalDateTime.parse(recharge.get("AddedDt").getAsString(), WIRE_TIME)
                        .plusHours(5).plusMinutes(30).format(PICKED_DAY);
                if (recharge.get("LoginId").getAsInt() != member.loginId
                        || status != null && recharge.get("Status").getAsInt() != Integer.parseInt(status)
                        || requestNo != null && recharge.get("Id").getAsInt() != Integer.parseInt(requestNo)
                        || rechargeNo != null && recharge.get("PaymentId").getAsInt() != Integer.parseInt(rechargeNo)
                        || amount != null && recharge.get("RechargeAmt").getAsDouble() != Double.parseDouble(amount)
                        || day != null && !day.equals(addedDay)
                        || !contains(recharge, "VehicleNo", Endpoint.text(request, "TruckNo"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[] {"Id", "PaymentId", "VehicleNo", "RechargeAmt", "AddedDt"}) {
                    row.addProperty(key, recharge.get(key).getAsString());
                }
                row.addProperty("Status", recharge.get("Status").getAsInt());
                rows.add(row);
            }
        }
        reply.addProperty("AllRecharge", rows.toString());
        return reply;
    }

    static JsonObject master(Store store, String list, int id) {
        for (JsonElement element : store.masterData().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("Id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * What the agents screen reads: the FASTag agents under the member (records "agents" whose
     * CPLoginId is the member's login id). The screen sends its sort and page ("VehicleNo", 0) in
     * the vehicle number and GPS fields; an agent has no vehicle, so both are ignored.
     */
    static JsonObject allTruckVehicleNo(Store store, JsonObject request) {
        Member member = store.authorised(request);
        JsonObject reply = reply(ownRequest(member, request, "LoginId"), member != null);
        if (!ownRequest(member, request, "LoginId")) {
            return reply;
        }
        JsonArray rows = new JsonArray();
        synchronized (store) {
            for (JsonObject agent : store.records("agents")) {
                if (agent.get("CPLoginId").getAsInt() == member.loginId) {
                    rows.add(agent);
                }
            }
        }
        reply.addProperty("TruckPost", rows.toString());
        return reply;
    }

    /** The agents under a channel partner, asked during a vendor's registration (no session). */
    static JsonObject masterVendorAgentList(Store store, JsonObject request) {
        JsonObject reply = reply(true, true);
        JsonArray rows = new JsonArray();
        synchronized (store) {
            for (JsonObject agent : store.records("agents")) {
                if (agent.get("CPLoginId").getAsString().equals(Endpoint.text(request, "CPLoginId"))) {
                    JsonObject row = new JsonObject();
                    row.add("Id", agent.get("Id"));
                    row.add("Name", agent.get("FullName"));
                    rows.add(row);
                }
            }
        }
        reply.addProperty("AgentList", rows.toString());
        return reply;
    }
}
