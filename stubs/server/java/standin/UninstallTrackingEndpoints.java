// Stand-in for the app's backend: the uninstall tracking a login sends (SaveDataFromMobile), each
// row a login id on the device and the app version code it ran, kept as "uninstallTracking" records.
package standin;

import com.google.gson.JsonElement;
import java.util.Map;

public final class UninstallTrackingEndpoints {
    static final String UNINSTALL_TRACKING = "uninstallTracking";

    private UninstallTrackingEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("saveDataFromMobile", request -> HomeEndpoints.forMember(store, request, (member, reply) -> {
            for (JsonElement row : request.getAsJsonArray("UninstallTracking")) {
                store.add(UNINSTALL_TRACKING, row.getAsJsonObject().deepCopy());
            }
            reply.addProperty("IsSaved", true);
            return reply;
        }));
    }
}
