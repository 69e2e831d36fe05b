// Stand-in for the app's backend: a member's KYC documents (list, upload, delete). An upload keeps
// the picture under the folder and file name the app sends ("~/Uploads/Documents/<Role>/DOC_...");
// it is served back at GET /Uploads/... A document starts pending (Status 0); the back office,
// which the stand-in does not have, would mark it verified (1) or rejected (2).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Base64;
import java.util.Map;

public final class DocumentEndpoints {
    /** Records kind: the uploaded documents (a deleted one stays, marked IsDeleted). */
    static final String DOCUMENTS = "documents";

    private DocumentEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("getAllDocumentsByLoginId", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject document : store.records(DOCUMENTS)) {
                if (document.get("LoginId").getAsInt() == member.loginId && !document.get("IsDeleted").getAsBoolean()) {
                    list.add(row(document));
                }
            }
            reply.addProperty("Documents", list.toString());
            return reply;
        }));
        endpoints.put("uploadFile", request -> HomeEndpoints.forMember(store, request, (member, reply) -> upload(store, request, member, reply)));
        endpoints.put("deleteDocument", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            String id = Endpoint.text(request, "DocumentId");
            JsonObject document = null;
            for (JsonObject own : store.records(DOCUMENTS)) {
                if (own.get("Id").getAsString().equals(id) && own.get("LoginId").getAsInt() == member.loginId
                        && !own.get("IsDeleted").getAsBoolean()) {
                    document = own;
                }
            }
            String error = document == null ? "This document was not found."
                    : document.get("Status").getAsInt() == 1 ? "A verified document cannot be deleted." : null;
            reply.addProperty("IsDeleted", error == null);
            if (error != null) {
                reply.addProperty("IsValid", false);
                reply.addProperty("Message", error);
                return reply;
            }
            document.addProperty("IsDeleted", true);
            store.putFile(document.get("Path").getAsString().substring(2), null);
            JsonArray deleted = new JsonArray();
            deleted.add(row(document));
            reply.addProperty("Documents", deleted.toString());
            reply.addProperty("Message", document.get("Name").getAsString() + " has been deleted.");
            return reply;
        }));
    }

    /** Stores the picture (FileByteArray, Base64) as a new pending document of the member. */
    private static JsonObject upload(Store store, JsonObject request, Member member, JsonObject reply) {
        String folder = Endpoint.text(request, "URL");
        String fileName = Endpoint.text(request, "FileName");
        String name = Endpoint.text(request, "DocName");
        String content = Endpoint.text(request, "FileByteArray");
        String error = name == null || name.isEmpty() ? "Please choose the document."
                : content == null || content.isEmpty() ? "Please choose a file first."
                : folder == null || !folder.matches("~/Uploads/Documents/\\w+/") || fileName == null || !fileName.matches("[\\w.]+")
                ? "The file name is not valid."
                : store.records(DOCUMENTS).stream().anyMatch(d -> d.get("LoginId").getAsInt() == member.loginId
                        && d.get("Name").getAsString().equals(name) && !d.get("IsDeleted").getAsBoolean())
                ? name + " is already uploaded." : null;
        reply.addProperty("IsUploaded", error == null);
        reply.addProperty("IsFileUploaded", error == null);
        if (error != null) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", error);
            return reply;
        }
        store.putFile(folder.substring(2) + fileName, Base64.getDecoder().decode(content));
        JsonObject document = new JsonObject();
        document.addProperty("LoginId", member.loginId);
        document.addProperty("Name", name);
        document.addProperty("Path", folder + fileName);
        document.addProperty("Status", 0);
        document.addProperty("IsDeleted", false);
        store.add(DOCUMENTS, document);
        reply.addProperty("Message", name + " has been uploaded.");
        return reply;
    }

    /** A document as the app's lists read it: Id, Name, Path and Status. */
    private static JsonObject row(JsonObject document) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"Id", "Name", "Path", "Status"}) {
            row.add(key, document.get(key));
        }
        return row;
    }
}
