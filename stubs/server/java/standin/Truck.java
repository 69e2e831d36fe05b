// Stand-in for the app's backend: a member's truck held in the Store, with its documents and
// live-location shares.
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Truck {
    public final int id;
    public final int ownerLoginId;
    public String vehicleNoP1, vehicleNoP2, vehicleNoP3;
    public String contactName, contactNo;
    public int weightId, truckTypeId;
    public boolean gpsInstalled, shareGpsLocation, verified, blocked, booked, offDuty;
    /** Last fix the truck's GPS unit reported; null until it reports. */
    public Double latitude, longitude;
    /** Route of the truck's last post on the truck board; empty until it is posted. */
    public String fromCity = "", fromCityId = "", destinationNames = "", toCityId = "";
    /** Documents as the app lists them (DocumentTypeId, Status, RenewalDt, VerifiedDt, AddedDt, Path). */
    public final List<JsonObject> documents = new ArrayList<>();
    /** Live-location shares: share id → end of the share (epoch milliseconds). */
    public final Map<String, Long> shares = new LinkedHashMap<>();

    Truck(int id, int ownerLoginId) {
        this.id = id;
        this.ownerLoginId = ownerLoginId;
    }

    public String vehicleNumber() {
        return (vehicleNoP1 + vehicleNoP2 + vehicleNoP3).toUpperCase();
    }
}
