// Stand-in for the app's backend: its in-memory store (members, devices, master data, outbox).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject masterData;
    private int lastLoginId;
    private int lastDeviceId;
    private final Map<Integer, JsonObject> truckPosts = new LinkedHashMap<>();
    private int lastTruckPostId;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/master-data.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            masterData = new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /master-data.json from the class path", e);
        }
    }

    public JsonObject masterData() {
        return masterData;
    }

    public synchronized Member addMember(String mobile, String password, int roleId, String fullName, String email) {
        if (memberByUserName(mobile) != null) {
            throw new IllegalArgumentException("user name exists: " + mobile);
        }
        Member member = new Member(++lastLoginId, mobile, password, roleId, fullName, email);
        member.referCode = String.format("TSR%05d", member.loginId);
        members.put(member.loginId, member);
        return member;
    }

    public synchronized Member memberByUserName(String userName) {
        for (Member member : members.values()) {
            if (member.userName.equals(userName)) {
                return member;
            }
        }
        return null;
    }

    /** The members who signed up with this member's referral code, oldest first. */
    public synchronized List<Member> referredBy(int loginId) {
        List<Member> referred = new ArrayList<>();
        for (Member member : members.values()) {
            if (member.referredBy == loginId) {
                referred.add(member);
            }
        }
        return referred;
    }

    public synchronized Member memberByUserNameOrEmail(String name) {
        for (Member member : members.values()) {
            if (member.userName.equals(name) || name.equalsIgnoreCase(member.email)) {
                return member;
            }
        }
        return null;
    }

    /** The member whose sign-up form named this PAN (any case); null if none. */
    public synchronized Member memberByPanNo(String panNo) {
        for (Member member : members.values()) {
            if (member.registration != null && panNo.equalsIgnoreCase(Endpoint.text(member.registration, "PanNo"))) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member memberByReferCode(String referCode) {
        for (Member member : members.values()) {
            if (referCode.equalsIgnoreCase(member.referCode)) {
                return member;
            }
        }
        return null;
    }

    /** The outbox: an SMS or e-mail the backend would send, logged instead ("to: text"). */
    public synchronized void send(String to, String text) {
        outbox.add(to + ": " + text);
        System.out.println("[outbox] " + to + ": " + text);
    }

    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized Member member(int loginId) {
        return members.get(loginId);
    }

    /** The member with this user name and password, with a fresh session secret; null if none. */
    public synchronized Member login(String userName, String password) {
        Member member = memberByUserName(userName);
        if (member == null || !member.password.equals(password)) {
            return null;
        }
        member.apiSecret = new BigInteger(130, random).toString(32);
        return member;
    }

    /** The member whose session the request's UId and ApiSecret name; null when they do not match. */
    public synchronized Member authorised(JsonObject request) {
        String uId = Endpoint.text(request, "UId");
        String secret = Endpoint.text(request, "ApiSecret");
        if (uId == null || secret == null || !uId.matches("\\d{1,9}")) {
            return null;
        }
        Member member = members.get(Integer.parseInt(uId));
        return member != null && secret.equals(member.apiSecret) ? member : null;
    }

    /**
     * The records of one kind (inquiries, payments, recharges, trucks, agents ...) in the order
     * they were added. The list is live: hold the store's lock while using it.
     */
    public synchronized List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Adds a record of one kind with the next "Id" of that kind (1, 2, ...) and returns it. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        List<JsonObject> list = records(kind);
        record.addProperty("Id", list.size() + 1);
        list.add(record);
        return record;
    }

    public synchronized int addDevice(JsonObject details) {
        devices.put(++lastDeviceId, details.deepCopy());
        return lastDeviceId;
    }

    /** Keeps an uploaded image under its file name; it is served at GET /images/<name>. */
    public synchronized void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    public synchronized void removeImage(String name) {
        images.remove(name);
    }

    /** An uploaded image, else one shipped with the stand-in (data/images); null if neither. */
    public synchronized byte[] image(String name) {
        byte[] bytes = images.get(name);
        if (bytes != null || name.contains("/")) {
            return bytes;
        }
        try (InputStream in = Store.class.getResourceAsStream("/images/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public synchronized JsonObject device(int deviceId) {
        JsonObject details = devices.get(deviceId);
        return details == null ? null : details.deepCopy();
    }


    /** Stores a new truck post under the next id (its "Id") and returns that id. */
    public synchronized int addTruckPost(JsonObject post) {
        post.addProperty("Id", ++lastTruckPostId);
        truckPosts.put(lastTruckPostId, post);
        return lastTruckPostId;
    }

    /** The stored truck post (live, so endpoints update it in place); null if none. */
    public synchronized JsonObject truckPost(int id) {
        return truckPosts.get(id);
    }

    /** Copies of every truck post, oldest first. */
    public synchronized List<JsonObject> truckPosts() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject post : truckPosts.values()) {
            copies.add(post.deepCopy());
        }
        return copies;
    }
}
