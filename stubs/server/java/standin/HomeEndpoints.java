// Stand-in for the app's backend: the endpoints of the home screens (banners, KYC state, basic
// details) and of the drawer (profile photo, office location).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public final class HomeEndpoints {
    private static final String IMAGE_PATH = "~/images/";

    private HomeEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("homeBannerRandomImages", request -> banners(store));
        endpoints.put("isKYCVerified", request -> forMember(store, request, (member, reply) -> {
            reply.addProperty("IsVerified", member.isKYCVerified);
            return reply;
        }));
        endpoints.put("userBasicDetails", request -> forMember(store, request, (member, reply) -> {
            JsonObject user = new JsonObject();
            user.addProperty("AppLink", member.appLink);
            user.addProperty("IsVerified", member.isVerified);
            reply.addProperty("User", user.toString());
            return reply;
        }));
        endpoints.put("changeProfilePhoto", request -> forMember(store, request, (member, reply) -> changeProfilePhoto(store, request, member, reply)));
        endpoints.put("deleteProfileImage", request -> forMember(store, request, (member, reply) -> {
            store.removeImage(member.image.replace(IMAGE_PATH, ""));
            member.image = "";
            reply.addProperty("Message", "Profile photo removed.");
            return reply;
        }));
        endpoints.put("setOfficeLocation", request -> forMember(store, request, (member, reply) -> setOfficeLocation(request, member, reply)));
    }

    /** The banner paths of the master data, in a random order. */
    static JsonObject banners(Store store) {
        List<JsonElement> banners = new ArrayList<>();
        store.masterData().getAsJsonArray("HomeBanners").forEach(banners::add);
        Collections.shuffle(banners);
        JsonArray loginBanner = new JsonArray();
        banners.forEach(loginBanner::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("LoginBanner", loginBanner.toString());
        return reply;
    }

    /**
     * Does the work for the member whose session the request names (IsValid and IsAuthorisedUser
     * true); a request without a valid session gets IsAuthorisedUser false, which logs the app out.
     */
    static JsonObject forMember(Store store, JsonObject request, BiFunction<Member, JsonObject, JsonObject> work) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsValid", true);
        synchronized (store) {
            Member member = store.authorised(request);
            reply.addProperty("IsAuthorisedUser", member != null);
            if (member == null) {
                reply.addProperty("Message", "Your session has expired. Please log in again.");
                return reply;
            }
            reply.addProperty("Message", "");
            return work.apply(member, reply);
        }
    }

    static JsonObject changeProfilePhoto(Store store, JsonObject request, Member member, JsonObject reply) {
        String fileName = Endpoint.text(request, "FileName");
        String content = Endpoint.text(request, "FileByteArray");
        if (fileName == null || content == null || content.isEmpty()) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Please choose a photo.");
            return reply;
        }
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        store.removeImage(member.image.replace(IMAGE_PATH, ""));
        store.putImage(name, Base64.getMimeDecoder().decode(content));
        member.image = IMAGE_PATH + name;
        reply.addProperty("ImgUrl", member.image);
        reply.addProperty("Message", "Profile photo updated.");
        return reply;
    }

    static JsonObject setOfficeLocation(JsonObject request, Member member, JsonObject reply) {
        String address = Endpoint.text(request, "Address");
        String latitude = Endpoint.text(request, "Latitude");
        String longitude = Endpoint.text(request, "Longitude");
        if (address == null || address.isEmpty() || latitude == null || longitude == null) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", "Please choose your office location.");
            return reply;
        }
        member.officeAddress = address;
        member.officeCoordinates = latitude + "," + longitude;
        member.isSetOfficeLocation = true;
        reply.addProperty("Message", "Office location saved.");
        return reply;
    }
}
