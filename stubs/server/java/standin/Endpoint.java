// Stand-in for the app's backend: one endpoint, request object in, reply object out.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Endpoint {
    JsonObject handle(JsonObject request);

    /** The request's value for key as text, or null when missing or JSON null. */
    static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
