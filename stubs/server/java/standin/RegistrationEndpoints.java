// Stand-in for the app's backend: the sign-up endpoints (address master data, the live checks of
// the member forms, and the registrations that create members and send them a password).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Map;

public final class RegistrationEndpoints {
    /** Member roles, as the app's screens tell them apart. */
    static final int TRANSPORTER = 2, CUSTOMER = 4, PACKERS_AND_MOVERS = 5;
    private static final String PASSWORD_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RegistrationEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("states", request -> {
            JsonObject reply = new JsonObject();
            reply.add("States", names(store.masterData().getAsJsonArray("States"), null, null));
            return reply;
        });
        endpoints.put("districtsByStateId", request -> children(store, request, "Districts", "StateId", "States", "Districts"));
        endpoints.put("citiesByDistrictId", request -> children(store, request, "Cities", "DistrictId", "Districts", "Cities"));
        endpoints.put("areasByCityId", request -> children(store, request, "Areas", "CityId", "Cities", "AreaList"));
        endpoints.put("packersAndMoverTypes", request -> {
            JsonObject reply = valid();
            reply.addProperty("IsAuthorisedUser", true); // the sign-up form asks without a login
            reply.add("PackersAndMoversTypeList", names(store.masterData().getAsJsonArray("PackersAndMoverTypes"), null, null));
            return reply;
        });
        endpoints.put("checkPANNoExist", request -> {
            String panNo = Endpoint.text(request, "PANNo");
            if (panNo == null || panNo.isEmpty()) {
                return invalid("Please enter a PAN number.");
            }
            JsonObject reply = valid();
            reply.addProperty("IsSaved", true);
            reply.addProperty("IsExistPANNo", store.memberByPanNo(panNo) != null);
            return reply;
        });
        endpoints.put("referCodeExist", request -> {
            String code = Endpoint.text(request, "ReferCode");
            Member referrer = code == null ? null : store.memberByReferCode(code);
            JsonObject reply = valid();
            // A member cannot refer the number they signed up with.
            boolean isRefer = referrer != null && !referrer.userName.equals(Endpoint.text(request, "MobileNo"));
            reply.addProperty("IsRefer", isRefer);
            reply.addProperty("ReferId", isRefer ? referrer.loginId : 0);
            reply.addProperty("Message", isRefer ? "Referral code applied." : "Invalid referral code.");
            return reply;
        });
        endpoints.put("addCustomer", request -> addMember(store, request, CUSTOMER));
        endpoints.put("addTransporter", request -> addMember(store, request, TRANSPORTER));
        endpoints.put("addPackersAndMover", request -> addMember(store, request, PACKERS_AND_MOVERS));
    }

    /**
     * Creates the member the form describes, with a new password sent to the mobile number. A
     * truck operator signs up as a transporter with the IsTruckOperator flag.
     */
    static JsonObject addMember(Store store, JsonObject request, int roleId) {
        String mobile = Endpoint.text(request, "UserName");
        String panNo = Endpoint.text(request, "PanNo");
        String firstName = Endpoint.text(request, "FirstName");
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return invalid("Please enter a valid mobile number.");
        }
        if (firstName == null || firstName.isEmpty() || panNo == null || panNo.isEmpty()) {
            return invalid("Please fill in all the required details.");
        }
        if (!exists(store.masterData().getAsJsonArray("Areas"), Endpoint.text(request, "AreaId"))) {
            return invalid("Please select an area.");
        }
        String password;
        Member member;
        synchronized (store) {
            if (store.memberByUserName(mobile) != null) {
                return invalid("Mobile number " + mobile + " is already registered.");
            }
            if (store.memberByPanNo(panNo) != null) {
                return invalid("PAN number " + panNo + " is already registered.");
            }
            password = newPassword();
            String lastName = Endpoint.text(request, "LastName");
            member = store.addMember(mobile, password, roleId,
                    (firstName + " " + (lastName == null ? "" : lastName)).trim(), null);
            member.isTruckOperator = request.has("IsTruckOperator") && request.get("IsTruckOperator").getAsBoolean();
            member.registration = request.deepCopy();
            ReferralEndpoints.storeReferrer(store, member, Endpoint.text(request, "ReferCodeId"));
            store.send(mobile, "Welcome " + member.fullName + ". Your user name is " + mobile
                    + " and your password is " + password);
        }
        JsonObject reply = valid();
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Registration successful. Your login details have been sent by smsmail to your registered mobileemail.");
        return reply;
    }

    /** A new member's password: 8 letters or digits that cannot be mistaken for one another. */
    static String newPassword() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            text.append(PASSWORD_CHARACTERS.charAt(RANDOM.nextInt(PASSWORD_CHARACTERS.length())));
        }
        return text.toString();
    }

    /** The entries of one master-data level whose parent is the request's id, as {Name, Id}. */
    private static JsonObject children(Store store, JsonObject request, String level, String parentKey, String parentLevel, String replyKey) {
        String parentId = Endpoint.text(request, parentKey);
        if (!exists(store.masterData().getAsJsonArray(parentLevel), parentId)) {
            return invalid("Unknown " + parentKey + " " + parentId + ".");
        }
        JsonObject reply = valid();
        reply.add(replyKey, names(store.masterData().getAsJsonArray(level), parentKey, parentId));
        return reply;
    }

    private static JsonArray names(JsonArray entries, String parentKey, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (parentKey == null || entry.get(parentKey).getAsString().equals(parentId)) {
                JsonObject item = new JsonObject();
                item.addProperty("Name", entry.get("Name").getAsString());
                item.addProperty("Id", entry.get("Id").getAsInt());
                list.add(item);
            }
        }
        return list;
    }

    private static boolean exists(JsonArray entries, String id) {
        for (JsonElement element : entries) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject valid() {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        return reply;
    }

    private static JsonObject invalid(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
