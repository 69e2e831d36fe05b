// Stand-in for the app's backend: the member's own profile by role (customer, transporter or truck
// operator, packers and movers): reading it, saving its sections, and the e-mail verification mail
// with its link.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

public final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    /** Registers the endpoints; the verification mail links to GET verifyEmail?token=... below this server's address. */
    public static void register(Map<String, Endpoint> endpoints, Store store, String address) {
        endpoints.put("customerProfileByLoginId", request -> read(store, request, "CustomerBasicDetails"));
        endpoints.put("transporterProfileByLoginId", request -> read(store, request, "TransporterBasicDetails"));
        endpoints.put("packersMoversProfileByLoginId", request -> read(store, request, "PackersAndMover"));
        endpoints.put("saveCustomerGeneralInformation", request -> save(store, request, (member, profile) -> {
            String refused = general(request, member, profile);
            if (refused == null) {
                copy(request, profile, "PANNo", "PANNo", "GSTNo", "GSTNo");
            }
            return refused;
        }));
        endpoints.put("saveTransporterGeneralInformation", request -> save(store, request, (member, profile) -> {
            String noOfTrucks = value(request, "NoOfTrucks");
            String refused = noOfTrucks != null && !noOfTrucks.matches("\\d{1,7}")
                    ? "Please provide a valid number of trucks." : company(request, member, profile);
            if (refused == null) {
                copy(request, profile, "NoOfTrucks", "NoOfTrucks");
            }
            return refused;
        }));
        endpoints.put("savePackersMoversGeneralInformation", request -> save(store, request, (member, profile) -> company(request, member, profile)));
        endpoints.put("saveTransporterTransportInformation", request -> save(store, request, (member, profile) -> {
            String refused = tax(request, profile, "PanNo");
            if (refused == null) {
                member.isTruckOperator = request.get("IsTruckOperator").getAsBoolean();
            }
            return refused;
        }));
        endpoints.put("savePackersMoversCompanyInformation", request -> save(store, request, (member, profile) -> tax(request, profile, "PANNo")));
        endpoints.put("saveCustomerAddressInformation", request -> save(store, request, (member, profile) -> address(store, request, profile)));
        endpoints.put("saveTransporterAddressInformation", request -> save(store, request, (member, profile) -> address(store, request, profile)));
        endpoints.put("savePackersMoversAddressInformation", request -> save(store, request, (member, profile) -> address(store, request, profile)));
        endpoints.put("emailVerification", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            boolean send = member.email != null && !member.email.isEmpty() && !member.isEmailVerified;
            if (send) {
                JsonObject token = new JsonObject();
                token.addProperty("Token", UUID.randomUUID().toString());
                token.addProperty("LoginId", member.loginId);
                token.addProperty("Email", member.email);
                store.add("emailTokens", token);
                store.send(member.email, "Please verify your e-mail address " + member.email + " for the account " + member.userName
                        + ": " + address + "verifyEmail?token=" + token.get("Token").getAsString());
            }
            reply.addProperty("IsSend", send);
            reply.addProperty("Message", send ? "A verification mail has been sent to " + member.email + "."
                    : member.isEmailVerified ? "Your e-mail address is already verified." : "Please add your e-mail address first.");
            return reply;
        }));
    }

    /** Following a verification mail's link: the address it was sent to is verified if still the member's; false for an unknown or stale token. */
    static boolean verifyEmail(Store store, String token) {
        synchronized (store) {
            for (JsonObject sent : store.records("emailTokens")) {
                Member member = store.member(sent.get("LoginId").getAsInt());
                if (sent.get("Token").getAsString().equals(token) && sent.get("Email").getAsString().equalsIgnoreCase(member.email)) {
                    member.isEmailVerified = true;
                    return true;
                }
            }
        }
        return false;
    }

    /** The member's profile under the key the role's screen reads, with the address spelled out. */
    static JsonObject read(Store store, JsonObject request, String key) {
        return HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject details = profile(store, member).deepCopy();
            details.addProperty("UserName", member.userName);
            details.addProperty("Email", member.email);
            details.addProperty("IsEmailVerified", member.isEmailVerified);
            details.addProperty("IsTruckOperator", member.isTruckOperator);
            JsonObject master = store.masterData();
            JsonObject area = MasterDataEndpoints.byId(master.getAsJsonArray("Areas"), details.get("AreaId").getAsString());
            details.addProperty("PinCode", area == null ? null : area.get("PinCode").getAsString());
            JsonObject city = place(details, "Area", area, master.getAsJsonArray("Cities"), "CityId");
            JsonObject district = place(details, "City", city, master.getAsJsonArray("Districts"), "DistrictId");
            JsonObject state = place(details, "District", district, master.getAsJsonArray("States"), "StateId");
            place(details, "State", state, null, null);
            reply.add(key, details);
            return reply;
        });
    }

    /** Puts the entry's name and id (null and 0 when none) and returns its parent in the next list. */
    private static JsonObject place(JsonObject details, String level, JsonObject entry, JsonArray parents, String parentKey) {
        details.addProperty(level, entry == null ? null : entry.get("Name").getAsString());
        details.addProperty(level + "Id", entry == null ? 0 : entry.get("Id").getAsInt());
        return entry == null || parents == null ? null : MasterDataEndpoints.byId(parents, entry.get(parentKey).getAsString());
    }

    /**
     * The member's stored profile, made on first use from the sign-up form (or, for a member put in
     * directly, from the full name). Callers hold the store's lock.
     */
    static JsonObject profile(Store store, Member member) {
        for (JsonObject profile : store.records("profiles")) {
            if (profile.get("LoginId").getAsInt() == member.loginId) {
                return profile;
            }
        }
        JsonObject form = member.registration != null ? member.registration : new JsonObject();
        String[] names = member.fullName.split(" ", 2);
        JsonObject profile = new JsonObject();
        profile.addProperty("LoginId", member.loginId);
        profile.addProperty("FirstName", form.has("FirstName") ? value(form, "FirstName") : names[0]);
        profile.addProperty("LastName", form.has("FirstName") ? value(form, "LastName") : names.length > 1 ? names[1] : null);
        profile.addProperty("CompanyName", value(form, "CompanyName"));
        profile.addProperty("PANNo", value(form, "PanNo"));
        profile.addProperty("TinNo", (String) null);
        profile.addProperty("GSTNo", (String) null);
        profile.addProperty("NoOfTrucks", value(form, "NoOfTrucks"));
        profile.addProperty("AddressLine1", value(form, "AddressLine1"));
        profile.addProperty("AddressLine2", value(form, "AddressLine2"));
        profile.addProperty("AreaId", form.has("AreaId") ? form.get("AreaId").getAsInt() : 0);
        return store.add("profiles", profile);
    }

    /**
     * Runs a section's save for the member whose session the request names, on their own profile
     * (LoginId). The work returns null when saved, else the reason it was refused.
     */
    static JsonObject save(Store store, JsonObject request, BiFunction<Member, JsonObject, String> work) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        synchronized (store) {
            Member member = store.authorised(request);
            reply.addProperty("IsAuthorisedOwner", member != null);
            if (member == null) {
                reply.addProperty("Message", "Your session has expired. Please log in again.");
                return reply;
            }
            boolean own = String.valueOf(member.loginId).equals(Endpoint.text(request, "LoginId"));
            reply.addProperty("IsAuthorisedUser", own);
            if (!own) {
                reply.addProperty("Message", "You can change only your own profile.");
                return reply;
            }
            String refused = work.apply(member, profile(store, member));
            reply.addProperty("IsSaved", refused == null);
            reply.addProperty("Message", refused == null ? "Your profile has been updated." : refused);
        }
        return reply;
    }

    /** Names and e-mail; a new e-mail address is unverified until its mail is answered. */
    private static String general(JsonObject request, Member member, JsonObject profile) {
        String firstName = value(request, "FirstName");
        if (firstName == null) {
            return "Please provide your first name.";
        }
        copy(request, profile, "FirstName", "FirstName", "LastName", "LastName");
        String lastName = value(request, "LastName");
        member.fullName = lastName == null ? firstName : firstName + " " + lastName;
        String email = value(request, "Email");
        if (email == null ? member.email != null : !email.equalsIgnoreCase(member.email)) {
            member.email = email;
            member.isEmailVerified = false;
        }
        return null;
    }

    /** The general section of a transporter or a packers-and-movers member: company name too. */
    private static String company(JsonObject request, Member member, JsonObject profile) {
        if (value(request, "CompanyName") == null) {
            return "Please provide your company name.";
        }
        String refused = general(request, member, profile);
        if (refused == null) {
            copy(request, profile, "CompanyName", "CompanyName");
        }
        return refused;
    }

    /** PAN (required; the key the screen sends), TIN/CIN and GST. */
    private static String tax(JsonObject request, JsonObject profile, String panKey) {
        if (value(request, panKey) == null) {
            return "Please provide your PAN number.";
        }
        copy(request, profile, panKey, "PANNo", "TinNo", "TinNo", "GSTNo", "GSTNo");
        return null;
    }

    private static String address(Store store, JsonObject request, JsonObject profile) {
        JsonObject area = MasterDataEndpoints.byId(store.masterData().getAsJsonArray("Areas"), Endpoint.text(request, "AreaId"));
        if (area == null || value(request, "AddressLine1") == null) {
            return "Please provide your address and select an area.";
        }
        copy(request, profile, "AddressLine1", "AddressLine1", "AddressLine2", "AddressLine2");
        profile.addProperty("AreaId", area.get("Id").getAsInt());
        return null;
    }

    /** Copies request keys into profile keys (pairs: request key, profile key); empty text is null. */
    private static void copy(JsonObject request, JsonObject profile, String... keys) {
        for (int i = 0; i < keys.length; i += 2) {
            profile.addProperty(keys[i + 1], value(request, keys[i]));
        }
    }

    /** The trimmed text of a key, null when missing or empty. */
    private static String value(JsonObject object, String key) {
        String text = Endpoint.text(object, key);
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }
}
