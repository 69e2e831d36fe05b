// Stand-in for the app's backend: FASTag vendor registration (the FASTag partner banks of the
// master data, the channel partners a new agent signs up under, and the registration itself).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VendorEndpoints {
    /** The FASTag vendor's role (the drawer shows it the vendor home). */
    static final int FASTAG_VENDOR = 8;

    private VendorEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        // Both lists are asked for during registration, without a login.
        endpoints.put("fastagPartnerName", request -> {
            JsonObject reply = FastagEndpoints.reply(true, null);
            reply.add("FastagPartnerName", store.masterData().getAsJsonArray("FastagPartners"));
            return reply;
        });
        endpoints.put("masterVendorChannelPartnerList", request -> {
            JsonArray list = new JsonArray();
            for (Member partner : channelPartners(store)) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", partner.loginId);
                row.addProperty("Name", partner.fullName);
                list.add(row);
            }
            JsonObject reply = FastagEndpoints.reply(true, null);
            reply.add("CPList", list);
            return reply;
        });
        endpoints.put("addVendor", request -> addVendor(store, request));
    }

    /**
     * The vendors that agents can sign up under: every FASTag vendor except those who signed up as
     * an agent under a master channel partner themselves.
     */
    static List<Member> channelPartners(Store store) {
        List<Member> partners = new ArrayList<>();
        synchronized (store) {
            // Login ids are handed out as 1, 2, 3 ... and members are never removed.
            for (int id = 1; store.member(id) != null; id++) {
                Member member = store.member(id);
                if (member.roleId == FASTAG_VENDOR && (member.registration == null
                        || "0".equals(Endpoint.text(member.registration, "MasterChannelPartnerId")))) {
                    partners.add(member);
                }
            }
        }
        return partners;
    }

    /**
     * Creates the vendor the form describes, with a new password sent to the mobile number. A
     * vendor signing up under a master channel partner (agent type 2) also becomes one of that
     * partner's agents; one without (type 1) becomes a channel partner itself.
     */
    static JsonObject addVendor(Store store, JsonObject request) {
        String mobile = Endpoint.text(request, "UserName");
        String firstName = Endpoint.text(request, "FirstName");
        String company = Endpoint.text(request, "CompanyName");
        JsonElement partners = request.get("FastagPartnerChannelId");
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return FastagEndpoints.invalid("Please enter a valid mobile number.");
        }
        if (firstName == null || firstName.isEmpty() || company == null || company.isEmpty()) {
            return FastagEndpoints.invalid("Please fill in all the required details.");
        }
        JsonObject area = FastagEndpoints.master(store, "Areas", FastagEndpoints.number(request, "AreaId"));
        if (area == null) {
            return FastagEndpoints.invalid("Please select an area.");
        }
        if (partners == null || !partners.isJsonArray() || partners.getAsJsonArray().size() == 0) {
            return FastagEndpoints.invalid("Please select a FASTag channel partner.");
        }
        for (JsonElement partner : partners.getAsJsonArray()) {
            if (FastagEndpoints.master(store, "FastagPartners", partner.getAsJsonObject().get("BankId").getAsInt()) == null) {
                return FastagEndpoints.invalid("Please select a FASTag channel partner.");
            }
        }
        int masterPartnerId = FastagEndpoints.number(request, "MasterChannelPartnerId");
        String channelPartnerId = Endpoint.text(request, "ChannelPartnerId");
        synchronized (store) {
            Member masterPartner = store.member(masterPartnerId);
            if (masterPartnerId != 0 && !channelPartners(store).contains(masterPartner)) {
                return FastagEndpoints.invalid("Please select a master channel partner.");
            }
            if (masterPartnerId == 0 && (channelPartnerId == null || channelPartnerId.isEmpty())) {
                return FastagEndpoints.invalid("Please provide the channel partner id.");
            }
            if (store.memberByUserName(mobile) != null) {
                return FastagEndpoints.invalid("Mobile number " + mobile + " is already registered.");
            }
            String password = RegistrationEndpoints.newPassword();
            String lastName = Endpoint.text(request, "LastName");
            Member vendor = store.addMember(mobile, password, FASTAG_VENDOR,
                    (firstName + " " + (lastName == null ? "" : lastName)).trim(), null);
            vendor.registration = request.deepCopy();
            ReferralEndpoints.storeReferrer(store, vendor, Endpoint.text(request, "ReferCodeId"));
            if (masterPartner != null) {
                JsonObject agent = new JsonObject();
                agent.addProperty("CPLoginId", masterPartner.loginId);
                agent.addProperty("LoginId", vendor.loginId);
                agent.addProperty("MasterAgentId", Endpoint.text(request, "MasterAgentId"));
                agent.addProperty("FullName", vendor.fullName);
                agent.addProperty("FullAddress", Endpoint.text(request, "AddressLine1") + ", " + area.get("Name").getAsString());
                agent.addProperty("Number", mobile);
                store.add("agents", agent);
            }
            store.send(mobile, "Welcome " + vendor.fullName + ". Your user name is " + mobile
                    + " and your password is " + password);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "Registration successful. Your login details have been sent by smsmail to your registered mobileemail.");
        return reply;
    }
}
