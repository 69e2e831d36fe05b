// Stand-in for the app's backend: the referral endpoints (own referral code, changing it once,
// the members who signed up with it) and the referrer that a sign-up names.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;

public final class ReferralEndpoints {
    private ReferralEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("referCodeByLoginId", request -> {
            Member member = store.authorised(request);
            JsonObject reply = reply(member);
            if (member != null) {
                synchronized (store) {
                    reply.addProperty("ReferCode", member.referCode);
                    reply.addProperty("IsUpdate", member.referCodeUpdated);
                    reply.addProperty("Id", member.loginId);
                }
            }
            return reply;
        });
        endpoints.put("referCodeUpdated", request -> referCodeUpdated(store, request));
        endpoints.put("allReferCodeByLoginId", request -> {
            Member member = store.authorised(request);
            JsonObject reply = reply(member);
            if (member != null) {
                JsonArray referred = new JsonArray();
                for (Member other : store.referredBy(member.loginId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("FullName", other.fullName);
                    row.addProperty("AddedDt", other.addedDt);
                    referred.add(row);
                }
                reply.addProperty("Count", referred.size());
                reply.add("GetReferedDetail", referred);
            }
            return reply;
        });
    }

    /** At sign-up: the referrer is the member whose id (ReferId of ReferCodeExist) the form names. */
    static void storeReferrer(Store store, Member member, String referCodeId) {
        Member referrer = referCodeId == null || !referCodeId.matches("\\d{1,9}") ? null : store.member(Integer.parseInt(referCodeId));
        member.referredBy = referrer == null ? 0 : referrer.loginId;
    }

    /** A new code of 8 letters or digits that no other member has or is given by default (TSR and a login id); once per member. */
    static JsonObject referCodeUpdated(Store store, JsonObject request) {
        Member member = store.authorised(request);
        JsonObject reply = reply(member);
        if (member == null) {
            return reply;
        }
        String code = Endpoint.text(request, "ReferCode");
        synchronized (store) {
            Member holder = code == null ? null : store.memberByReferCode(code);
            String message = null;
            if (!String.valueOf(member.loginId).equals(Endpoint.text(request, "ReferCodeId"))) {
                message = "Unknown referral code id.";
            } else if (member.referCodeUpdated) {
                message = "Your referral code can be changed only once.";
            } else if (code == null || !code.matches("[A-Za-z0-9]{8}")) {
                message = "A referral code has 8 letters or digits.";
            } else if (holder != null && holder != member
                    || code.matches("(?i)TSR\\d+") && !code.equalsIgnoreCase(String.format("TSR%05d", member.loginId))) { // another's default code
                message = "Referral code " + code + " is already taken.";
            }
            reply.addProperty("IsUpdate", message == null);
            if (message == null) {
                member.referCode = code;
                member.referCodeUpdated = true;
                message = "Your referral code has been changed.";
            }
            reply.addProperty("Message", message);
        }
        return reply;
    }

    /** IsValid, and IsAuthorisedUser with a message when the session does not match. */
    private static JsonObject reply(Member member) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedUser", member != null);
        reply.addProperty("Message", member == null ? "Your session has expired. Please log in again." : "");
        return reply;
    }
}
