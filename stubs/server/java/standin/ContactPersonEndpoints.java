// Stand-in for the app's backend: a member's contact persons (list, add, edit, delete) and their
// numbers, looked up with a tracking record (MobileNoByDiffrentIds, TrackingFor 6 call now, 7 edit).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;

public final class ContactPersonEndpoints {
    /** Records kinds: the contact persons, and each number look-up with what it was for. */
    static final String CONTACT_PERSONS = "contactPersons", NUMBER_LOOKUPS = "mobileNoLookups";

    private ContactPersonEndpoints() {
    }

    /** Register after any other area's mobileNoByDiffrentIds: other look-ups go on to that one. */
    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("contactPersonsByLoginId", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject person : store.records(CONTACT_PERSONS)) {
                if (person.get("LoginId").getAsInt() == member.loginId && !person.get("IsDeleted").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ContactPersonId", person.get("Id").getAsString());
                    row.addProperty("ContactName", person.get("ContactName").getAsString());
                    row.addProperty("DesignationId", person.get("DesignationId").getAsString());
                    list.add(row);
                }
            }
            reply.addProperty("ContactPersons", list.toString());
            return reply;
        }));
        endpoints.put("saveContactPerson", request -> HomeEndpoints.forMember(store, request, (member, reply) -> save(store, request, member, reply)));
        endpoints.put("deleteContactPerson", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonObject person = own(store, member, Endpoint.text(request, "contactPersonId"));
            reply.addProperty("IsDeleted", person != null);
            if (person == null) {
                reply.addProperty("Message", "This contact person was not found.");
                return reply;
            }
            person.addProperty("IsDeleted", true);
            reply.addProperty("Message", person.get("ContactName").getAsString() + " has been deleted.");
            return reply;
        }));
        Endpoint other = endpoints.get("mobileNoByDiffrentIds");
        endpoints.put("mobileNoByDiffrentIds", request -> {
            String trackingFor = Endpoint.text(request, "TrackingFor");
            if (!"6".equals(trackingFor) && !"7".equals(trackingFor)) {
                return other != null ? other.handle(request) : invalid("Unknown number look-up.");
            }
            return HomeEndpoints.forMember(store, request, (member, reply) -> {
                JsonObject person = own(store, member, Endpoint.text(request, "ContactPersoneId"));
                if (person == null) {
                    return invalid("This contact person was not found.");
                }
                JsonObject lookup = new JsonObject();
                lookup.addProperty("LoginId", member.loginId);
                lookup.addProperty("TrackingFor", Integer.parseInt(trackingFor));
                lookup.addProperty("ContactPersonId", person.get("Id").getAsInt());
                store.add(NUMBER_LOOKUPS, lookup);
                reply.addProperty("IsAuthorisedOwner", true);
                reply.addProperty("IsActive", true);
                reply.addProperty("UserName", person.get("MobileNo").getAsString());
                return reply;
            });
        });
    }

    /** Adds a contact person (ContactPersonId "0" or none) or updates the member's own one. */
    private static JsonObject save(Store store, JsonObject request, Member member, JsonObject reply) {
        String name = Endpoint.text(request, "ContactPerson");
        String mobile = Endpoint.text(request, "ContactPersonMobileNo");
        String designationId = Endpoint.text(request, "ContactPersonDesignationId");
        if (name == null || name.trim().isEmpty()) {
            return invalid("Please provide the contact person's name.");
        }
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return invalid("Please provide a valid 10 digit mobile number.");
        }
        if (designationId == null || !designationId.matches("[1-9][0-9]{0,8}")) {
            return invalid("Please select a designation.");
        }
        String id = Endpoint.text(request, "ContactPersonId");
        boolean isNew = id == null || id.equals("0");
        JsonObject person = isNew ? new JsonObject() : own(store, member, id);
        if (person == null) {
            return invalid("This contact person was not found.");
        }
        person.addProperty("ContactName", name.trim());
        person.addProperty("MobileNo", mobile);
        person.addProperty("DesignationId", Integer.parseInt(designationId));
        if (isNew) {
            person.addProperty("LoginId", member.loginId);
            person.addProperty("AddedBy", Endpoint.text(request, "ContactPersonAddedBy"));
            person.addProperty("IsDeleted", false);
            store.add(CONTACT_PERSONS, person);
        } else {
            person.addProperty("ModifiedBy", Endpoint.text(request, "ContactPersonModifiedBy"));
        }
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", isNew ? "Contact person added." : "Contact person updated.");
        return reply;
    }

    /** The member's own contact person with this id that is not deleted; null if none. */
    private static JsonObject own(Store store, Member member, String id) {
        for (JsonObject person : store.records(CONTACT_PERSONS)) {
            if (person.get("Id").getAsString().equals(id) && person.get("LoginId").getAsInt() == member.loginId
                    && !person.get("IsDeleted").getAsBoolean()) {
                return person;
            }
        }
        return null;
    }

    private static JsonObject invalid(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", message);
        return reply;
    }
}
