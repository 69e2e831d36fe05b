// Stand-in for the app's backend: a member's trucks (list, add, edit, delete, booked/off duty),
// their GPS sharing, live-location share links and truck documents.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;

public final class TruckEndpoints {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private TruckEndpoints() {
    }

    public static void register(Map<String, Endpoint> endpoints, Store store) {
        endpoints.put("manageTruck", request -> manageTruck(store, request));
        endpoints.put("addTruck", request -> addTruck(store, request));
        endpoints.put("deleteTruck", request -> ownTruck(store, request, (member, truck, reply) -> {
            store.removeTruck(truck.id);
            store.records("trucks").removeIf(record -> record.get("Id").getAsInt() == truck.id);
            reply.addProperty("IsDeleted", true);
            reply.addProperty("Message", "Truck " + truck.vehicleNumber() + " deleted.");
        }));
        endpoints.put("truckDetailsByTruckId", request -> ownTruck(store, request, (member, truck, reply) -> {
            JsonObject data = new JsonObject();
            data.addProperty("ContactName", truck.contactName);
            data.addProperty("TruckTypeName", name(store, "TruckTypes", truck.truckTypeId));
            data.addProperty("TruckTypeId", String.valueOf(truck.truckTypeId));
            data.addProperty("WeightValue", name(store, "Weights", truck.weightId));
            data.addProperty("WeightId", String.valueOf(truck.weightId));
            data.addProperty("IsShareGpsLocation", truck.shareGpsLocation);
            data.addProperty("IsGPSDetails", truck.gpsInstalled && truck.latitude != null);
            data.addProperty("IsBlocked", truck.blocked);
            data.addProperty("IsVerified", truck.verified);
            data.addProperty("IsGpsInstalled", truck.gpsInstalled);
            data.addProperty("Isavailable", !truck.booked && !truck.offDuty);
            reply.addProperty("TruckData", data.toString());
            reply.addProperty("VehicleNumber", location(truck).toString());
        }));
        endpoints.put("truckByTruckId", request -> ownTruck(store, request, (member, truck, reply) -> {
            JsonObject dict = new JsonObject();
            dict.addProperty("ContactName", truck.contactName);
            dict.addProperty("ContactNumber", truck.contactNo);
            dict.addProperty("FromCity", truck.fromCity);
            dict.addProperty("FromCityId", truck.fromCityId);
            dict.addProperty("DestinationNames", truck.destinationNames);
            dict.addProperty("ToCityId", truck.toCityId);
            dict.addProperty("WeightId", String.valueOf(truck.weightId));
            dict.addProperty("TruckTypeId", String.valueOf(truck.truckTypeId));
            reply.addProperty("Dict", dict.toString());
        }));
        endpoints.put("updateTruckBookStatus", request -> ownTruck(store, request, (member, truck, reply) -> {
            if (has(request, "IsBooked")) {
                truck.booked = request.get("IsBooked").getAsBoolean();
            }
            if (has(request, "OffDuty")) {
                truck.offDuty = request.get("OffDuty").getAsBoolean();
            }
            reply.addProperty("IsUpdated", true);
            reply.addProperty("Message", truck.vehicleNumber() + (truck.offDuty ? " is off duty." : truck.booked ? " is booked." : " is available."));
        }));
        // The truck's own numbers (TrackingFor 1 call now, 5 edit, 11 driver's number to post it).
        endpoints.put("mobileNoByDiffrentIds", request -> ownTruck(store, request, (member, truck, reply) -> {
            reply.addProperty("IsAuthorisedOwner", true);
            reply.addProperty("UserName", truck.contactNo);
            reply.addProperty("IsActive", !truck.offDuty && !truck.blocked);
            reply.addProperty("Message", truck.offDuty ? "This truck is off duty." : truck.blocked ? "This truck is blocked." : "");
        }));
        endpoints.put("gpsLocationShare", request -> ownTruck(store, request, (member, truck, reply) ->
                shareGps(truck, request.get("IsShareGpsLocation").getAsBoolean(), reply)));
        endpoints.put("shareLocationTracking", request -> ownTruck(store, request, (member, truck, reply) -> {
            String limit = Endpoint.text(request, "SharingTimeLimit");
            if ("true".equals(limit) || "false".equals(limit)) {
                // The share-GPS switch: IsSaved answers whether sharing is now on, which the
                // switch then shows.
                shareGps(truck, Boolean.parseBoolean(limit), reply);
                reply.addProperty("IsSaved", truck.shareGpsLocation);
                return;
            }
            LocalDateTime end;
            try {
                end = LocalDateTime.parse(limit, DateTimeFormatter.ofPattern("M d yyyy H:m"));
            } catch (Exception e) {
                end = null;
            }
            if (end == null || end.isBefore(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES))) {
                reply.addProperty("IsSaved", false);
                reply.addProperty("Message", "Please select a share end time later than now.");
                return;
            }
            String shareId = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            truck.shares.put(shareId, end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            String base = System.getenv("TS_SERVER_URL");
            reply.addProperty("IsSaved", true);
            reply.addProperty("Message", "Live location of " + truck.vehicleNumber() + " is shared till "
                    + end.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")) + ".");
            reply.addProperty("ShareUrl", (base == null || base.isEmpty() ? "http://127.0.0.1:8765/" : base) + "TrackTruck?Id=" + shareId);
        }));
        endpoints.put("shareTruckLocationById", request -> shareTruckLocationById(store, request));
        endpoints.put("allFilteredDocumentsByLoginId", request -> documents(store, request));
        endpoints.put("addTruckDocuments", request -> ownTruck(store, request, (member, truck, reply) -> addDocument(store, request, truck, reply)));
    }

    interface TruckAction {
        void run(Member member, Truck truck, JsonObject reply);
    }

    /** Runs action on the member's own truck named by TruckId; refuses others' and unknown trucks. */
    private static JsonObject ownTruck(Store store, JsonObject request, TruckAction action) {
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Member member = store.authorised(request);
            if (member == null) {
                return unauthorised(reply);
            }
            String truckId = Endpoint.text(request, "TruckId");
            Truck truck = truckId == null || !truckId.matches("\\d{1,9}") ? null : store.truck(Integer.parseInt(truckId));
            if (truck == null || truck.ownerLoginId != member.loginId) {
                reply.addProperty("IsValid", false);
                reply.addProperty("Message", "Truck not found.");
                return reply;
            }
            reply.addProperty("IsValid", true);
            reply.addProperty("IsAuthorisedUser", true);
            action.run(member, truck, reply);
        }
        return reply;
    }

    private static JsonObject unauthorised(JsonObject reply) {
        reply.addProperty("IsValid", true);
        reply.addProperty("IsAuthorisedOwner", false);
        reply.addProperty("IsAuthorisedUser", false);
        reply.addProperty("Message", "Your session has expired. Please log in again.");
        return reply;
    }

    private static boolean has(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull();
    }

    private static String name(Store store, String list, int id) {
        JsonObject entry = MasterDataEndpoints.byId(store.masterData().getAsJsonArray(list), String.valueOf(id));
        return entry == null ? "" : entry.get("Name").getAsString();
    }

    private static void shareGps(Truck truck, boolean share, JsonObject reply) {
        if (share && (!truck.gpsInstalled || truck.blocked)) {
            reply.addProperty("IsSaved", false);
            reply.addProperty("Message", "GPS location of " + truck.vehicleNumber() + " cannot be shared.");
            return;
        }
        truck.shareGpsLocation = share;
        reply.addProperty("IsSaved", true);
        reply.addProperty("Message", "GPS location sharing of " + truck.vehicleNumber() + (share ? " started." : " stopped."));
    }

    /** The truck's last GPS fix as the app reads it. */
    private static JsonObject location(Truck truck) {
        JsonObject location = new JsonObject();
        location.addProperty("IsGPSDataValid", truck.latitude != null);
        location.addProperty("Latitude", truck.latitude == null ? "" : String.valueOf(truck.latitude));
        location.addProperty("Longitude", truck.longitude == null ? "" : String.valueOf(truck.longitude));
        location.addProperty("Message", truck.latitude == null ? "No GPS location of " + truck.vehicleNumber() + " yet." : "");
        return location;
    }

    static JsonObject manageTruck(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Member member = store.authorised(request);
            if (member == null) {
                return unauthorised(reply);
            }
            String filter = Endpoint.text(request, "vehicleNo");
            JsonArray list = new JsonArray();
            for (Truck truck : store.trucks()) {
                if (truck.ownerLoginId != member.loginId
                        || (filter != null && !truck.vehicleNumber().contains(filter.replace(" ", "").toUpperCase()))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("Id", String.valueOf(truck.id));
                item.addProperty("ContactName", truck.contactName);
                item.addProperty("ContactNumber", truck.contactNo);
                item.addProperty("VehicleNumber", truck.vehicleNumber());
                item.addProperty("TruckTypeId", String.valueOf(truck.truckTypeId));
                item.addProperty("TruckTypeName", name(store, "TruckTypes", truck.truckTypeId));
                item.addProperty("WeightId", String.valueOf(truck.weightId));
                item.addProperty("WeightValue", name(store, "Weights", truck.weightId));
                item.addProperty("IsVerified", truck.verified);
                item.addProperty("IsBlocked", truck.blocked);
                item.addProperty("IsGpsInstalled", truck.gpsInstalled);
                item.addProperty("IsBooked", truck.booked);
                item.addProperty("IsOffDuty", truck.offDuty);
                list.add(item);
            }
            reply.addProperty("IsValid", true);
            reply.addProperty("IsAuthorisedOwner", true);
            reply.addProperty("IsAuthorisedUser", true);
            reply.addProperty("TruckPost", list.toString());
            reply.addProperty("TotalCount", list.size());
        }
        return reply;
    }

    /**
     * Adds a truck, or edits the member's truck that TruckId names; the truck is kept for the
     * FASTag screens too.
     */
    static JsonObject addTruck(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Member member = store.authorised(request);
            if (member == null) {
                return unauthorised(reply);
            }
            reply.addProperty("IsValid", true);
            reply.addProperty("IsAuthorisedUser", true);
            reply.addProperty("IsSaved", false);
            String number = (text(request, "VehicleNoP1") + text(request, "VehicleNoP2") + text(request, "VehicleNoP3")).toUpperCase();
            String weightId = text(request, "WeightId"), truckTypeId = text(request, "TruckTypeId");
            JsonObject weight = MasterDataEndpoints.byId(store.masterData().getAsJsonArray("Weights"), weightId);
            JsonObject truckType = MasterDataEndpoints.byId(store.masterData().getAsJsonArray("TruckTypes"), truckTypeId);
            String truckId = text(request, "TruckId");
            Truck truck = truckId.matches("\\d{1,9}") ? store.truck(Integer.parseInt(truckId)) : null;
            if (weight == null || truckType == null || !number.matches("[A-Z ]+\\d+[A-Z]{0,2}\\d{4}")) {
                reply.addProperty("Message", "Please provide the vehicle number, weight and truck type.");
            } else if (!truckId.isEmpty() && (truck == null || truck.ownerLoginId != member.loginId)) {
                reply.addProperty("Message", "Truck not found.");
            } else if (store.trucks().stream().anyMatch(other -> other.vehicleNumber().equals(number)
                    && (truck == null || other.id != truck.id))) {
                reply.addProperty("Message", "The vehicle " + number + " is already registered.");
            } else {
                Truck saved = truck == null ? store.addTruck(member.loginId) : truck;
                saved.vehicleNoP1 = text(request, "VehicleNoP1");
                saved.vehicleNoP2 = text(request, "VehicleNoP2");
                saved.vehicleNoP3 = text(request, "VehicleNoP3");
                saved.contactName = text(request, "ContactName");
                saved.contactNo = text(request, "ContactNo");
                saved.gpsInstalled = request.get("IsGpsInstalled").getAsBoolean();
                saved.weightId = Integer.parseInt(weightId);
                saved.truckTypeId = Integer.parseInt(truckTypeId);
                record(store, saved, weight, truckType);
                reply.addProperty("IsSaved", true);
                reply.addProperty("Message", "The vehicle " + number + (truck == null ? " has been added." : " has been updated."));
            }
        }
        return reply;
    }

    /** The truck as the FASTag screens keep it (Store.records("trucks"), under the truck's id). */
    private static void record(Store store, Truck truck, JsonObject weight, JsonObject truckType) {
        JsonObject record = store.records("trucks").stream().filter(r -> r.get("Id").getAsInt() == truck.id).findFirst().orElse(null);
        if (record == null) {
            record = store.add("trucks", new JsonObject());
            record.addProperty("Id", truck.id);
            record.addProperty("AddedDt", FastagEndpoints.now());
        }
        record.addProperty("LoginId", truck.ownerLoginId);
        record.addProperty("VehicleNumber", truck.vehicleNumber());
        record.addProperty("ContactName", truck.contactName);
        record.addProperty("ContactNumber", truck.contactNo);
        record.addProperty("TruckTypeId", truckType.get("Id").getAsString());
        record.addProperty("TruckTypeName", truckType.get("Name").getAsString());
        record.addProperty("WeightId", weight.get("Id").getAsString());
        record.addProperty("WeightValue", weight.get("Name").getAsString());
        record.addProperty("IsVerified", truck.verified);
        record.addProperty("IsBlocked", truck.blocked);
        record.addProperty("IsGpsInstalled", truck.gpsInstalled);
    }

    private static String text(JsonObject request, String key) {
        String value = Endpoint.text(request, key);
        return value == null ? "" : value.trim();
    }

    /** A live-location share as its link shows it; the link is the receiver's only credential. */
    static JsonObject shareTruckLocationById(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        String shareId = Endpoint.text(request, "ShareLocationId");
        synchronized (store) {
            for (Truck truck : store.trucks()) {
                Long end = truck.shares.get(shareId);
                if (end == null) {
                    continue;
                }
                if (end < System.currentTimeMillis()) {
                    reply.addProperty("IsValid", false);
                    reply.addProperty("Message", "This live location link has expired.");
                    return reply;
                }
                JsonObject location = location(truck);
                location.addProperty("VehicleNumber", truck.vehicleNumber());
                location.addProperty("ValidTill", LocalDateTime.ofInstant(Instant.ofEpochMilli(end), ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
                reply.addProperty("IsValid", true);
                reply.addProperty("TruckLocation", location.toString());
                return reply;
            }
        }
        reply.addProperty("IsValid", false);
        reply.addProperty("Message", "This live location link is not valid.");
        return reply;
    }

    /** The member's truck documents, filtered by vehicle number, document type and status. */
    static JsonObject documents(Store store, JsonObject request) {
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Member member = store.authorised(request);
            if (member == null) {
                return unauthorised(reply);
            }
            String vehicleNo = Endpoint.text(request, "VehicleNo");
            JsonArray list = new JsonArray();
            for (Truck truck : store.trucks()) {
                if (truck.ownerLoginId != member.loginId || (vehicleNo != null && !truck.vehicleNumber().equalsIgnoreCase(vehicleNo))) {
                    continue;
                }
                for (JsonObject document : truck.documents) {
                    if ((!has(request, "DocumentTypeId") || request.get("DocumentTypeId").getAsInt() == document.get("DocumentTypeId").getAsInt())
                            && (!has(request, "Status") || request.get("Status").getAsInt() == document.get("Status").getAsInt())) {
                        list.add(document);
                    }
                }
            }
            reply.addProperty("IsValid", true);
            reply.addProperty("IsAuthorisedUser", true);
            reply.addProperty("Documents", list.toString());
        }
        return reply;
    }

    /** Stores one document (type 0 RC ... 6 local registration) with its renewal date and picture. */
    private static void addDocument(Store store, JsonObject request, Truck truck, JsonObject reply) {
        String type = text(request, "DocumentTypeId");
        String file = text(request, "FileName");
        LocalDate renewal;
        try {
            renewal = LocalDate.parse(text(request, "RenewalDate"), DateTimeFormatter.ofPattern("M/d/yyyy"));
        } catch (Exception e) {
            renewal = null;
        }
        String error = !type.matches("[0-6]") ? "Please select the document type."
                : renewal == null ? "Please enter the date of renewal."
                : file.isEmpty() ? "Please select the document."
                : truck.documents.stream().anyMatch(d -> d.get("DocumentTypeId").getAsString().equals(type)) ? "This document is already added."
                : null;
        if (error != null) {
            reply.addProperty("IsValid", false);
            reply.addProperty("Message", error);
            return;
        }
        String extension = text(request, "FileExtention");
        String path = "Uploads/TruckDocuments/TD_" + truck.id + "_" + type + (extension.isEmpty() ? ".jpg" : extension);
        store.putFile(path, Base64.getDecoder().decode(file));
        JsonObject document = new JsonObject();
        document.addProperty("DocumentTypeId", Integer.parseInt(type));
        document.addProperty("Status", 0);
        document.addProperty("VehicleNumber", truck.vehicleNumber());
        document.addProperty("RenewalDt", renewal.atStartOfDay().format(DATE_TIME));
        document.add("VerifiedDt", JsonNull.INSTANCE);
        document.addProperty("AddedDt", LocalDateTime.now().format(DATE_TIME));
        document.addProperty("Path", "~/" + path);
        truck.documents.add(document);
        reply.addProperty("Message", "Document uploaded for " + truck.vehicleNumber() + ".");
    }
}
