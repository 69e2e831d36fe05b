/*
 * Builds the encrypted JSON request bodies the app sends to its API, and unwraps encrypted
 * replies. Each public builder fills a Gson JsonObject with the server's key names and turns
 * optional values into JSON null by sentinel checks (-1, 0, blank or the text "null"). It then
 * serializes the object and passes the text to encryptedData, which encrypts it with
 * ConfigForAPIURL.EncryptionKey and wraps the result as the single RequestData property.
 * decryptResponse takes the reverse path: it reads ResponseData from a reply and parses the
 * decrypted text with org.json. The class has no fields, so calls share no state and can come in
 * any order.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.model.LocationDataModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, and every method builds its own JsonObject and EncryptionUtils. A result
 * therefore never depends on an earlier call on the same instance.
 */
public class RequestResponseDataUtil {

    /**
     * Encrypts text that is already serialized JSON and returns {"RequestData": cipherText}. Every
     * builder below ends here, so changing the envelope key or the key source changes all outgoing
     * requests at once.
     */
    public JsonObject encryptedData(String value) {

        // Stays null when encrypt throws one of the caught exceptions, so the envelope below is
        // still built instead of the call aborting.
        String encryptedRequest = null;
        // A fresh EncryptionUtils is made for each request, so no encryption state carries over
        // from one body to the next.
        EncryptionUtils utils = new EncryptionUtils();
        try {
            // decryptResponse reads the same ConfigForAPIURL.EncryptionKey constant. Replacing the
            // key here without also changing decryption would leave replies unreadable.
            encryptedRequest = utils.encrypt(value, ConfigForAPIURL.EncryptionKey);
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            // The failure is only printed. The caller still gets an envelope and can detect the
            // failure only by RequestData being JSON null.
            e.printStackTrace();
        }

        JsonObject encryptedRequestData = new JsonObject();
        // Gson stores a null String as JSON null, so a failed encryption produces the text
        // {"RequestData":null} rather than an empty object.
        encryptedRequestData.addProperty("RequestData", encryptedRequest);

        return encryptedRequestData;
    }

    /**
     * Expects a reply shaped like {"ResponseData": cipherText}. It decrypts that string with the
     * shared key and parses the plain text as an org.json JSONObject, so callers receive org.json
     * types even though requests are built with Gson.
     */
    public JSONObject decryptResponse(JsonObject apiResponse) {

        // What comes back depends on where a failure happens. If the reply text itself does not
        // parse, the result is null. If reading ResponseData, decrypting or the second parse
        // fails, this variable still holds the encrypted envelope. A non-null result is therefore
        // not proof of successful decryption.
        JSONObject response = null;
        try {
            // Crosses from Gson to org.json by text: Gson writes the object and org.json reads it
            // back into its own type.
            response = new JSONObject(apiResponse.toString());
            EncryptionUtils utils = new EncryptionUtils();

            // getString throws JSONException when ResponseData is absent. The catch below then
            // returns the envelope parsed on the previous step.
            String decryptedResponse = utils.decrypt(response.getString("ResponseData"), ConfigForAPIURL.EncryptionKey);

            // The envelope is replaced only after both decryption and parsing have succeeded, so
            // no half-parsed value can be returned.
            response = new JSONObject(decryptedResponse);
        } catch (JSONException | IOException | GeneralSecurityException e) {
            // All three failure kinds are swallowed after printing, so callers must inspect the
            // returned object rather than rely on an exception.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Login body: the user name and password are placed as given inside the JSON before
     * encryptedData encrypts it, together with GPS text, IP and requester id. It carries no UId or
     * ApiSecret key, unlike most builders below.
     */
    public JsonObject authorisedUser(String userName, String password, String gpsCoordinates, String ipAddress, String requestedById) {

        JsonObject setAuthorisedUser = new JsonObject();

        setAuthorisedUser.addProperty("UserName", userName);
        setAuthorisedUser.addProperty("Password", password);
        setAuthorisedUser.addProperty("GpsCoordinates", gpsCoordinates);
        setAuthorisedUser.addProperty("Ip", ipAddress);
        setAuthorisedUser.addProperty("RequestById", requestedById);

        return encryptedData(setAuthorisedUser.toString());
    }

    /**
     * The third argument, named companyName, fills the PinCode key. Only UId, ApiSecret and
     * PinCode are sent.
     */
    public JsonObject bindPinCode(String uId, String apiSecret, String companyName) {

        JsonObject bindPinCode = new JsonObject();

        bindPinCode.addProperty("UId", uId);
        bindPinCode.addProperty("ApiSecret", apiSecret);
        bindPinCode.addProperty("PinCode", companyName);

        return encryptedData(bindPinCode.toString());
    }

    /**
     * The vehicle number travels as three separate parts, VehicleNoP1 to VehicleNoP3, and
     * IsGpsInstalled goes as a JSON boolean. By position, the truckCapacity argument fills the
     * TruckId key, and WeightId and TruckTypeId stay strings exactly as passed.
     */
    public JsonObject addTruck(String uId, String apiSecret, String VehicleNoP1, String VehicleNoP2, String VehicleNoP3,
                               String ContactName, String ContactNo, boolean IsGpsInstalled, String WeightId, String TruckTypeId, String truckCapacity, String requestById) {

        JsonObject bindTruck = new JsonObject();

        bindTruck.addProperty("UId", uId);
        bindTruck.addProperty("ApiSecret", apiSecret);
        bindTruck.addProperty("VehicleNoP1", VehicleNoP1);
        bindTruck.addProperty("VehicleNoP2", VehicleNoP2);
        bindTruck.addProperty("VehicleNoP3", VehicleNoP3);
        bindTruck.addProperty("ContactName", ContactName);
        bindTruck.addProperty("ContactNo", ContactNo);
        bindTruck.addProperty("IsGpsInstalled", IsGpsInstalled);
        bindTruck.addProperty("WeightId", WeightId);
        bindTruck.addProperty("TruckTypeId", TruckTypeId);
        bindTruck.addProperty("TruckId", truckCapacity);
        bindTruck.addProperty("RequestById", requestById);

        return encryptedData(bindTruck.toString());
    }

    /**
     * Identifies the truck to remove only by the TruckId string, next to UId and ApiSecret. A null
     * truckId is sent as JSON null.
     */
    public JsonObject deleteTruck(String uId, String apiSecret, String truckId) {

        JsonObject deleteTruck = new JsonObject();

        deleteTruck.addProperty("UId", uId);
        deleteTruck.addProperty("ApiSecret", apiSecret);
        deleteTruck.addProperty("TruckId", truckId);

        return encryptedData(deleteTruck.toString());
    }

    /**
     * Sends both UId and LoginId. Its filter keys vehicleNo, contactName, contactNo and addedDt
     * start in lower case, and JSON keys are case-sensitive, so renaming any of them changes the
     * body the server receives.
     */
    public JsonObject manageTruck(String uId, String loginId, String apiSecret, String vehicleNo, String contactName, String contactNo, String addedDt) {

        JsonObject ManageTruck = new JsonObject();

        ManageTruck.addProperty("UId", uId);
        ManageTruck.addProperty("LoginId", loginId);
        ManageTruck.addProperty("ApiSecret", apiSecret);
        ManageTruck.addProperty("vehicleNo", vehicleNo);
        ManageTruck.addProperty("contactName", contactName);
        ManageTruck.addProperty("contactNo", contactNo);
        ManageTruck.addProperty("addedDt", addedDt);

        return encryptedData(ManageTruck.toString());
    }

    /**
     * Carries only UId and ApiSecret. The same two-key body is built by several lookups further
     * down, differing only in the method that builds it.
     */
    public JsonObject bindTruckType(String uId, String apiSecret) {

        JsonObject bindTruckType = new JsonObject();

        bindTruckType.addProperty("UId", uId);
        bindTruckType.addProperty("ApiSecret", apiSecret);

        return encryptedData(bindTruckType.toString());
    }

    /**
     * LoadType is sent as a JSON boolean. bindWeight builds the same three keys in the same order,
     * so both methods yield identical text for the same arguments.
     */
    public JsonObject bindMaterial(String uId, String apiSecret, boolean loadType) {

        JsonObject bindMaterial = new JsonObject();

        bindMaterial.addProperty("UId", uId);
        bindMaterial.addProperty("ApiSecret", apiSecret);
        bindMaterial.addProperty("LoadType", loadType);

        return encryptedData(bindMaterial.toString());
    }

    /**
     * Identical in body to bindMaterial; any change to one is not reflected in the other.
     */
    public JsonObject bindWeight(String uId, String apiSecret, boolean loadType) {

        JsonObject bindWeight = new JsonObject();

        bindWeight.addProperty("UId", uId);
        bindWeight.addProperty("ApiSecret", apiSecret);
        bindWeight.addProperty("LoadType", loadType);

        return encryptedData(bindWeight.toString());
    }

    /**
     * Load post body. ScheduledType and PartScheduledType use -1 as not set, WeightId is a JSON
     * number, and the other ids, city names and destination lists are strings passed as given.
     */
    public JsonObject addLoadPost(String uId, String apiSecret, String loadPostId, String fromCity,
                                  String fromCityid, String destinations, String destinationIds, String materialId, String truckTypeId, String date,
                                  int weightId, String noOfTrucks, String requestById, int scheduledType, JsonArray weekDays, boolean loadType,
                                  int partScheduledType, String fromPinCode, String toPinCode, String pickUpTypeId, String addLSRemark) {

        JsonObject addLoadPost = new JsonObject();

        addLoadPost.addProperty("UId", uId);
        addLoadPost.addProperty("ApiSecret", apiSecret);
        addLoadPost.addProperty("LoadPostId", loadPostId);
        addLoadPost.addProperty("FromCity", fromCity);
        addLoadPost.addProperty("FromCityId", fromCityid);
        addLoadPost.addProperty("Destination", destinations);
        addLoadPost.addProperty("DestinationId", destinationIds);
        addLoadPost.addProperty("MaterialId", materialId);
        addLoadPost.addProperty("TruckTypeId", truckTypeId);
        addLoadPost.addProperty("Date", date);
        addLoadPost.addProperty("WeightId", weightId);
        addLoadPost.addProperty("NoOfTrucks", noOfTrucks);
        addLoadPost.addProperty("RequestById", requestById);

        // -1 maps to JSON null and any other value is sent as that number. For example, 2 gives
        // "ScheduledType":2 and -1 gives "ScheduledType":null. The (String) cast only picks an
        // addProperty overload, because a bare null would be ambiguous between the String, Number,
        // Boolean and Character versions.
        if (scheduledType == -1) {

            addLoadPost.addProperty("ScheduledType", (String) null);

        } else {

            addLoadPost.addProperty("ScheduledType", scheduledType);

        }

        // add puts the given array under WeekDays. A null weekDays is stored as JSON null rather
        // than an empty array.
        addLoadPost.add("WeekDays", weekDays);
        addLoadPost.addProperty("LoadType", loadType);

        // Same -1 rule as ScheduledType. For example, partScheduledType 0 is a real value and is
        // sent as 0, not null.
        if (partScheduledType == -1) {

            addLoadPost.addProperty("PartScheduledType", (String) null);

        } else {
            addLoadPost.addProperty("PartScheduledType", partScheduledType);

        }
        addLoadPost.addProperty("FromPinCode", fromPinCode);
        addLoadPost.addProperty("ToPinCode", toPinCode);
        addLoadPost.addProperty("PickUpTypeId", pickUpTypeId);
        // The addLSRemark argument is sent under the OtherRemarks key.
        addLoadPost.addProperty("OtherRemarks", addLSRemark);

        return encryptedData(addLoadPost.toString());
    }

    /**
     * Carries the same keys as addLoadPost plus VisitorLoginId, TransporterLoginId, FullName and
     * TrackingFor. Here every optional value arrives as a String and passes through unchanged, so
     * there is no -1-to-null mapping. Only a null String becomes JSON null.
     */
    public JsonObject addLoadPostOnDirectory(String uId, String apiSecret, String loadPostId, String fromCity,
                                             String fromCityid, String destinations, String destinationIds, String materialId, String truckTypeId, String date,
                                             String weightId, String noOfTrucks, String requestById, String scheduledType, JsonArray weekDays, boolean loadType,
                                             String partScheduledType, String fromPinCode, String toPinCode, String pickUpTypeId, String addLSRemark,
                                             String VisitorLoginId, String TransporterLoginId, String FullName, String TrackingFor) {

        JsonObject addLoadPostOnDirectory = new JsonObject();

        addLoadPostOnDirectory.addProperty("UId", uId);
        addLoadPostOnDirectory.addProperty("ApiSecret", apiSecret);
        addLoadPostOnDirectory.addProperty("LoadPostId", loadPostId);
        addLoadPostOnDirectory.addProperty("FromCity", fromCity);
        addLoadPostOnDirectory.addProperty("FromCityId", fromCityid);
        addLoadPostOnDirectory.addProperty("Destination", destinations);
        addLoadPostOnDirectory.addProperty("DestinationId", destinationIds);
        addLoadPostOnDirectory.addProperty("MaterialId", materialId);
        addLoadPostOnDirectory.addProperty("TruckTypeId", truckTypeId);
        addLoadPostOnDirectory.addProperty("Date", date);
        addLoadPostOnDirectory.addProperty("WeightId", weightId);
        addLoadPostOnDirectory.addProperty("NoOfTrucks", noOfTrucks);
        addLoadPostOnDirectory.addProperty("RequestById", requestById);

        // Sent as text. For example, "2" becomes "ScheduledType":"2", where addLoadPost would send
        // the number 2 for the same choice.
        addLoadPostOnDirectory.addProperty("ScheduledType", scheduledType);

        addLoadPostOnDirectory.add("WeekDays", weekDays);
        addLoadPostOnDirectory.addProperty("LoadType", loadType);

        addLoadPostOnDirectory.addProperty("PartScheduledType", partScheduledType);

        addLoadPostOnDirectory.addProperty("FromPinCode", fromPinCode);
        addLoadPostOnDirectory.addProperty("ToPinCode", toPinCode);
        addLoadPostOnDirectory.addProperty("PickUpTypeId", pickUpTypeId);
        addLoadPostOnDirectory.addProperty("OtherRemarks", addLSRemark);
        addLoadPostOnDirectory.addProperty("VisitorLoginId", VisitorLoginId);
        addLoadPostOnDirectory.addProperty("TransporterLoginId", TransporterLoginId);
        addLoadPostOnDirectory.addProperty("FullName", FullName);
        addLoadPostOnDirectory.addProperty("TrackingFor", TrackingFor);

        return encryptedData(addLoadPostOnDirectory.toString());
    }

    /**
     * Records an enquiry on a load post. LoadPostId and EnquiryType are strings sent unchanged,
     * next to UId, ApiSecret and RequestById.
     */
    public JsonObject addTransporterTracking(String uId, String apiSecret, String loadPostId,
                                             String enquiryType, String requestById) {

        JsonObject addTansporterTracking = new JsonObject();

        addTansporterTracking.addProperty("UId", uId);
        addTansporterTracking.addProperty("ApiSecret", apiSecret);
        addTansporterTracking.addProperty("LoadPostId", loadPostId);
        addTansporterTracking.addProperty("EnquiryType", enquiryType);
        addTansporterTracking.addProperty("RequestById", requestById);

        return encryptedData(addTansporterTracking.toString());
    }

    /**
     * TrackingFor is sent as a JSON number. isVerifyForDirectoryCall builds the same five keys in
     * the same order.
     */
    public JsonObject addDirectoryTracking(String uId, String apiSecret, String loginId, String transporterLoginId, int trackingFor) {

        JsonObject addDirectoryTracking = new JsonObject();

        addDirectoryTracking.addProperty("UId", uId);
        addDirectoryTracking.addProperty("ApiSecret", apiSecret);
        addDirectoryTracking.addProperty("LoginId", loginId);
        addDirectoryTracking.addProperty("TransporterLoginId", transporterLoginId);
        addDirectoryTracking.addProperty("TrackingFor", trackingFor);

        return encryptedData(addDirectoryTracking.toString());
    }

    /**
     * LoadPostId is an int here and is sent as a JSON number, unlike builders that take it as a
     * String. The three flags go as JSON booleans.
     */
    public JsonObject addExpectedFreight(String uId, String apiSecret, int loadPostId, boolean isScheduledPost,
                                         boolean isAddition, boolean isRequestByMyTruckSuvidha) {

        JsonObject addExpectedFreight = new JsonObject();

        addExpectedFreight.addProperty("UId", uId);
        addExpectedFreight.addProperty("ApiSecret", apiSecret);
        addExpectedFreight.addProperty("LoadPostId", loadPostId);
        addExpectedFreight.addProperty("IsScheduledPost", isScheduledPost);
        addExpectedFreight.addProperty("IsAddition", isAddition);
        addExpectedFreight.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);

        return encryptedData(addExpectedFreight.toString());
    }

    /**
     * Four int inputs (unit, freightType, scheduledType and paymentMode) use -1 for not chosen and
     * are then sent as JSON null. Any other value, including 0, is sent as that number. The flag
     * for the request source is a String here, while other builders send that key as a boolean.
     */
    public JsonObject saveExpectedFreight(String uId, String apiSecret, int loadPostId, String freight, int unit, int freightType,
                                          int scheduledType, String requestById, String isRequestByMyTruckSuvidha, boolean loadType,
                                          int paymentMode, String specialInstruction) {

        JsonObject saveExpectedFreight = new JsonObject();

        saveExpectedFreight.addProperty("UId", uId);
        saveExpectedFreight.addProperty("ApiSecret", apiSecret);
        saveExpectedFreight.addProperty("LoadPostId", loadPostId);
        saveExpectedFreight.addProperty("Freight", freight);

        // Example: unit 3 gives "Unit":3, while unit -1 gives "Unit":null. Freight itself is text
        // and is not checked.
        if (unit == -1) {

            saveExpectedFreight.addProperty("Unit", (String) null);

        } else {

            saveExpectedFreight.addProperty("Unit", unit);
        }

        // freightType follows the same -1 rule; 0 and positive values pass through as numbers.
        if (freightType == -1) {

            saveExpectedFreight.addProperty("FreightType", (String) null);

        } else {

            saveExpectedFreight.addProperty("FreightType", freightType);
        }

        // scheduledType follows the same -1 rule, matching how addLoadPost encodes the same key.
        if (scheduledType == -1) {

            saveExpectedFreight.addProperty("ScheduledType", (String) null);

        } else {

            saveExpectedFreight.addProperty("ScheduledType", scheduledType);
        }

        saveExpectedFreight.addProperty("RequestById", requestById);
        saveExpectedFreight.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);
        saveExpectedFreight.addProperty("LoadType", loadType);

        // paymentMode uses the same -1 sentinel. SpecialInstruction after it is passed through
        // even when null or empty.
        if (paymentMode == -1) {

            saveExpectedFreight.addProperty("PaymentMode", (String) null);

        } else {

            saveExpectedFreight.addProperty("PaymentMode", paymentMode);
        }

        saveExpectedFreight.addProperty("SpecialInstruction", specialInstruction);

        return encryptedData(saveExpectedFreight.toString());
    }

    /**
     * Filter body for the caller's own load posts. The four int id filters use 0 for any and are
     * otherwise sent as decimal strings. Status uses -1 for any, and the date becomes null when
     * blank. Paging values pass through unchecked.
     */
    public JsonObject loadPostByLoginId(int sourceCityid, int destinationCityid, int materialId, int truckTypeId,
                                        String date, String uId, String apiSecret, String postingId, int status,
                                        String addedDt, String NoOfTrucks, boolean isRequestByMyTruckSuvidha, int skipSize, int pageSize) {

        JsonObject loadPostByLoginId = new JsonObject();

        // matches needs the whole string to equal "0", so the test holds only for the value 0. For
        // example, 10 gives "10", which fails, and is sent as "SourceCityId":"10". A negative id
        // gives "-5" and is also sent as text.
        if (Integer.toString(sourceCityid).matches("0")) {

            loadPostByLoginId.addProperty("SourceCityId", (String) null);

        } else {

            // The id is sent as a JSON string, not a number, unlike the Status and paging values
            // further down.
            loadPostByLoginId.addProperty("SourceCityId", Integer.toString(sourceCityid));

        }

        // Same 0-means-any rule as SourceCityId; any non-zero id is sent as its decimal text.
        if (Integer.toString(destinationCityid).matches("0")) {

            loadPostByLoginId.addProperty("DestinationCityId", (String) null);

        } else {

            loadPostByLoginId.addProperty("DestinationCityId", Integer.toString(destinationCityid));

        }

        // Same rule for the material filter: 0 is null, and e.g. 4 is sent as "4".
        if (Integer.toString(materialId).matches("0")) {

            loadPostByLoginId.addProperty("MaterialId", (String) null);

        } else {

            loadPostByLoginId.addProperty("MaterialId", Integer.toString(materialId));

        }

        // Same rule for the truck type filter.
        if (Integer.toString(truckTypeId).matches("0")) {

            loadPostByLoginId.addProperty("TruckTypeId", (String) null);

        } else {

            loadPostByLoginId.addProperty("TruckTypeId", Integer.toString(truckTypeId));
        }

        // null, the empty string and the four-letter text "null" all send JSON null. Any other
        // text is sent unchanged, with no format check.
        if (date != null && !date.isEmpty() && !date.equals("null")) {

            loadPostByLoginId.addProperty("ScheduledDate", date);

        } else {

            loadPostByLoginId.addProperty("ScheduledDate", (String) null);
        }

        loadPostByLoginId.addProperty("UId", uId);
        loadPostByLoginId.addProperty("ApiSecret", apiSecret);
        loadPostByLoginId.addProperty("PostingId", postingId);

        // Here -1 means no status filter and 0 is a real status that is sent as 0, unlike the id
        // filters above, where 0 means none.
        if (status == -1) {

            loadPostByLoginId.addProperty("Status", (String) null);

        } else {

            loadPostByLoginId.addProperty("Status", status);
        }
        loadPostByLoginId.addProperty("AddedDt", addedDt);
        loadPostByLoginId.addProperty("NoOfTrucks", NoOfTrucks);
        loadPostByLoginId.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);
        // SkipSize and PageSize pass straight through; nothing here checks them for negatives or
        // against each other.
        loadPostByLoginId.addProperty("SkipSize", skipSize);
        loadPostByLoginId.addProperty("PageSize", pageSize);

        return encryptedData(loadPostByLoginId.toString());
    }

    /**
     * Open load board filter. Each location, material and truck type id uses 0 for none and is
     * then sent as JSON null. The State and District names are sent only when no from-city,
     * to-city, state or district id is chosen.
     */
    public JsonObject openLoadPost(String uId, String apiSecret, int CityId, int stateId, int districtId, int fromCityId, int ToCityId, String State, String District,
                                   int materialId, int truckTypeId, String date, String OpenLpfbltvPostedById, int skipSize, int pageSize) {

        JsonObject openLoadPost = new JsonObject();

        openLoadPost.addProperty("UId", uId);
        openLoadPost.addProperty("ApiSecret", apiSecret);

        if (CityId == 0) {

            // (Number) null chooses the Number overload; the stored value is the same JSON null
            // that (String) null gives elsewhere.
            openLoadPost.addProperty("CityId", (Number) null);

        } else {

            openLoadPost.addProperty("CityId", CityId);
        }

        if (stateId == 0) {

            // stateId 0 gives null and any other value a JSON number. The key is spelled stateId
            // in lower camel case, while CityId starts upper case.
            openLoadPost.addProperty("stateId", (Number) null);


        } else {

            openLoadPost.addProperty("stateId", stateId);
        }

        if (districtId == 0) {

            // districtId follows the same 0-is-null rule and is also sent under a lower-camel key.
            openLoadPost.addProperty("districtId", (Number) null);


        } else {

            openLoadPost.addProperty("districtId", districtId);
        }

        if (fromCityId == 0) {

            // fromCityId 0 gives null; otherwise the number is sent as is.
            openLoadPost.addProperty("fromCityId", (Number) null);

        } else {

            openLoadPost.addProperty("fromCityId", fromCityId);
        }

        if (ToCityId == 0) {

            openLoadPost.addProperty("ToCityId", (Number) null);

        } else {

            // ToCityId is sent as a string, while CityId, stateId, districtId and fromCityId go as
            // numbers. For example, 12 becomes "ToCityId":"12".
            openLoadPost.addProperty("ToCityId", Integer.toString(ToCityId));
        }

        // CityId is not part of this test. Example: with all four ids at 0 the passed names are
        // sent. A fromCityId of 7 sends both names as empty strings instead, so text names
        // accompany only id-free location choices.
        if ((fromCityId == 0 && ToCityId == 0) && (stateId == 0 && districtId == 0)) {

            openLoadPost.addProperty("State", State);
            openLoadPost.addProperty("District", District);

        } else {

            openLoadPost.addProperty("State", "");
            openLoadPost.addProperty("District", "");
        }

        // materialId 0 gives JSON null; any other value is sent as text, e.g. 4 as "4".
        if (Integer.toString(materialId).matches("0")) {

            openLoadPost.addProperty("MaterialId", (Number) null);

        } else {

            openLoadPost.addProperty("MaterialId", Integer.toString(materialId));
        }

        // Same rule as MaterialId for the truck type id.
        if (Integer.toString(truckTypeId).matches("0")) {

            openLoadPost.addProperty("TruckTypeId", (Number) null);

        } else {

            openLoadPost.addProperty("TruckTypeId", Integer.toString(truckTypeId));
        }

        // null, empty or the text "null" sends no date; any other text is sent as given under
        // ScheduledDate.
        if (date != null && !date.isEmpty() && !date.equals("null")) {

            openLoadPost.addProperty("ScheduledDate", date);

        } else {

            openLoadPost.addProperty("ScheduledDate", (String) null);
        }

        // The OpenLpfbltvPostedById argument fills PostedById.
        openLoadPost.addProperty("PostedById", OpenLpfbltvPostedById);
        openLoadPost.addProperty("SkipSize", skipSize);
        openLoadPost.addProperty("PageSize", pageSize);

        return encryptedData(openLoadPost.toString());
    }

    /**
     * Unlike the other board filters, this passes every value through with no sentinel handling.
     * The ids are Strings sent as given, and Status is an int sent even when it is 0 or -1.
     */
    public JsonObject openLoadPostForPartLoad(String uId, String apiSecret, boolean loadType, String sourceCityId, String destinationCityId,
                                              String materialId, String truckTypeId, String scheduledDate, String postingId, int status,
                                              String addedDt, String noOfTrucks, boolean isRequestByMyTruckSuvidha, int skipSize, int pageSize) {

        JsonObject openLoadPostForPartLoad = new JsonObject();

        openLoadPostForPartLoad.addProperty("UId", uId);
        openLoadPostForPartLoad.addProperty("ApiSecret", apiSecret);
        openLoadPostForPartLoad.addProperty("LoadType", loadType);
        openLoadPostForPartLoad.addProperty("SourceCityId", sourceCityId);
        openLoadPostForPartLoad.addProperty("DestinationCityId", destinationCityId);
        openLoadPostForPartLoad.addProperty("MaterialId", materialId);
        openLoadPostForPartLoad.addProperty("TruckTypeId", truckTypeId);
        openLoadPostForPartLoad.addProperty("ScheduledDate", scheduledDate);
        openLoadPostForPartLoad.addProperty("PostingId", postingId);
        openLoadPostForPartLoad.addProperty("Status", status);
        openLoadPostForPartLoad.addProperty("AddedDt", addedDt);
        openLoadPostForPartLoad.addProperty("NoOfTrucks", noOfTrucks);
        openLoadPostForPartLoad.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);
        openLoadPostForPartLoad.addProperty("SkipSize", skipSize);
        openLoadPostForPartLoad.addProperty("PageSize", pageSize);

        return encryptedData(openLoadPostForPartLoad.toString());
    }

    /**
     * LoadPostId stays a String here, while several other builders send it as a number.
     */
    public JsonObject loadPostById(String uId, String apiSecret, String loadPostId) {

        JsonObject loadPostById = new JsonObject();

        loadPostById.addProperty("UId", uId);
        loadPostById.addProperty("ApiSecret", apiSecret);
        loadPostById.addProperty("LoadPostId", loadPostId);

        return encryptedData(loadPostById.toString());
    }

    /**
     * The requester argument fills RequestById. scheduledType goes under the lower-case key
     * scheduledtype with no -1 handling, so -1 is sent as the number -1.
     */
    public JsonObject viewContactInformation(String uId, String apiSecret, int loadPostId, String MicroBoardContactInfoRequestById, int scheduledType) {

        JsonObject microboardContactInformation = new JsonObject();

        microboardContactInformation.addProperty("UId", uId);
        microboardContactInformation.addProperty("ApiSecret", apiSecret);
        microboardContactInformation.addProperty("LoadPostId", loadPostId);
        microboardContactInformation.addProperty("RequestById", MicroBoardContactInfoRequestById);
        microboardContactInformation.addProperty("scheduledtype", scheduledType);

        return encryptedData(microboardContactInformation.toString());
    }

    /**
     * The current and the new password both go into the JSON body, which encryptedData then
     * encrypts as a whole.
     */
    public JsonObject changePassword(String uId, String apiSecret, String password, String newPassword, String requestById) {

        JsonObject changePassword = new JsonObject();

        changePassword.addProperty("UId", uId);
        changePassword.addProperty("ApiSecret", apiSecret);
        changePassword.addProperty("Password", password);
        changePassword.addProperty("NewPassword", newPassword);
        changePassword.addProperty("RequestById", requestById);

        return encryptedData(changePassword.toString());
    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject isKYCVerified(String uId, String apiSecret) {

        JsonObject isKYCverified = new JsonObject();

        isKYCverified.addProperty("UId", uId);
        isKYCverified.addProperty("ApiSecret", apiSecret);

        return encryptedData(isKYCverified.toString());
    }

    /**
     * Sends PinCode next to UId and ApiSecret; bindPinCode builds the same three keys from a
     * differently named argument.
     */
    public JsonObject isValidPinCode(String uId, String apiSecret, String PinCode) {

        JsonObject isValidPinCode = new JsonObject();

        isValidPinCode.addProperty("UId", uId);
        isValidPinCode.addProperty("ApiSecret", apiSecret);
        isValidPinCode.addProperty("PinCode", PinCode);


        return encryptedData(isValidPinCode.toString());
    }

    /**
     * Pre-login check: no UId or ApiSecret. loginId goes under LoginId next to the user name, GPS
     * text, IP and requester id.
     */
    public JsonObject checkUserNameExist(String loginId, String userName, String gpsCoordinates, String ipAddress, String requestedById) {

        JsonObject checkUserNameExist = new JsonObject();

        checkUserNameExist.addProperty("LoginId", loginId);
        checkUserNameExist.addProperty("UserName", userName);
        checkUserNameExist.addProperty("GpsCoordinates", gpsCoordinates);
        checkUserNameExist.addProperty("Ip", ipAddress);
        checkUserNameExist.addProperty("RequestById", requestedById);

        return encryptedData(checkUserNameExist.toString());
    }

    /**
     * The uId argument is sent under LoginId, not UId, and no ApiSecret is included.
     */
    public JsonObject checkPANNoExist(String uId, String panNo) {

        JsonObject checkPANNoExist = new JsonObject();

        checkPANNoExist.addProperty("LoginId", uId);
        checkPANNoExist.addProperty("PANNo", panNo);

        return encryptedData(checkPANNoExist.toString());
    }

    /**
     * Contact person save. ContactPersonId, ContactPersonModifiedBy and ContactPersonAddedBy are
     * strings passed through unchanged; this method gives no special meaning to an empty or null
     * id.
     */
    public JsonObject saveContactPerson(String uId, String apiSecret, String ContactPerson, String ContactPersonMobileNo,
                                        String ContactPersonDesignationId, String ContactPersonId, String ContactPersonModifiedBy, String ContactPersonAddedBy) {

        JsonObject saveContactPerson = new JsonObject();

        saveContactPerson.addProperty("UId", uId);
        saveContactPerson.addProperty("ApiSecret", apiSecret);
        saveContactPerson.addProperty("ContactPerson", ContactPerson);
        saveContactPerson.addProperty("ContactPersonMobileNo", ContactPersonMobileNo);
        saveContactPerson.addProperty("ContactPersonDesignationId", ContactPersonDesignationId);
        saveContactPerson.addProperty("ContactPersonId", ContactPersonId);
        saveContactPerson.addProperty("ContactPersonModifiedBy", ContactPersonModifiedBy);
        saveContactPerson.addProperty("ContactPersonAddedBy", ContactPersonAddedBy);

        return encryptedData(saveContactPerson.toString());
    }

    /**
     * Address save body. savePackersMoversAddressInformation and saveTransporterAddressInformation
     * build the same eight keys in the same order, so all three produce identical text for
     * identical arguments.
     */
    public JsonObject saveCustomerAddressInformation(String uId, String loginId, String apiSecret, String addressLine1, String addressLine2, String areaId, String requestedById, String modifiedBy) {

        JsonObject saveCustomerAddressInformation = new JsonObject();

        saveCustomerAddressInformation.addProperty("UId", uId);
        saveCustomerAddressInformation.addProperty("LoginId", loginId);
        saveCustomerAddressInformation.addProperty("ApiSecret", apiSecret);
        saveCustomerAddressInformation.addProperty("AddressLine1", addressLine1);
        saveCustomerAddressInformation.addProperty("AddressLine2", addressLine2);
        saveCustomerAddressInformation.addProperty("AreaId", areaId);
        saveCustomerAddressInformation.addProperty("RequestById", requestedById);
        saveCustomerAddressInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(saveCustomerAddressInformation.toString());
    }

    /**
     * General profile save. PAN and GST numbers go under PANNo and GSTNo in upper case, while the
     * sign-up builders use PanNo.
     */
    public JsonObject saveCustomerGeneralInformation(String uId, String loginId, String apiSecret, String firstName, String lastName, String userName, String email, String panNo, String gstNo, String requestedById, String modifiedBy) {

        JsonObject saveCustomerGeneralInformation = new JsonObject();

        saveCustomerGeneralInformation.addProperty("UId", uId);
        saveCustomerGeneralInformation.addProperty("LoginId", loginId);
        saveCustomerGeneralInformation.addProperty("ApiSecret", apiSecret);
        saveCustomerGeneralInformation.addProperty("FirstName", firstName);
        saveCustomerGeneralInformation.addProperty("LastName", lastName);
        saveCustomerGeneralInformation.addProperty("UserName", userName);
        saveCustomerGeneralInformation.addProperty("Email", email);
        saveCustomerGeneralInformation.addProperty("PANNo", panNo);
        saveCustomerGeneralInformation.addProperty("GSTNo", gstNo);
        saveCustomerGeneralInformation.addProperty("RequestById", requestedById);
        saveCustomerGeneralInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(saveCustomerGeneralInformation.toString());
    }

    /**
     * Sign-up body: no UId or ApiSecret. PAN goes under the mixed-case key PanNo, and the referral
     * and device ids are strings passed as given.
     */
    public JsonObject addConsumer(String firstName, String lastName, String userName, String addressLine1, String addressLine2,
                                  String panNo, String areaId, String gpsCoordinates, String ipAddress, String requestedById,
                                  String referCodeId, String deviceId) {

        JsonObject addConsumer = new JsonObject();

        addConsumer.addProperty("FirstName", firstName);
        addConsumer.addProperty("LastName", lastName);
        addConsumer.addProperty("UserName", userName);
        addConsumer.addProperty("AddressLine1", addressLine1);
        addConsumer.addProperty("AddressLine2", addressLine2);
        addConsumer.addProperty("PanNo", panNo);
        addConsumer.addProperty("AreaId", areaId);
        addConsumer.addProperty("GpsCoordinates", gpsCoordinates);
        addConsumer.addProperty("Ip", ipAddress);
        addConsumer.addProperty("RequestById", requestedById);
        addConsumer.addProperty("ReferCodeId", referCodeId);
        addConsumer.addProperty("DeviceId", deviceId);

        return encryptedData(addConsumer.toString());
    }

    /**
     * Builds exactly the same keys, in the same order, as addTruckOperator. The two differ only
     * through the isTruckOperator flag and other values the caller passes.
     */
    public JsonObject addTransporter(String companyName, String firstName, String lastName, String userName,
                                     String addressLine1, String addressLine2, String panNo, String areaId, String gpsCoordinates, String ipAddress,
                                     String requestedById, String referCodeId, String deviceId, String noOfTrucks, boolean isTruckOperator) {

        JsonObject addTransporter = new JsonObject();

        addTransporter.addProperty("CompanyName", companyName);
        addTransporter.addProperty("FirstName", firstName);
        addTransporter.addProperty("LastName", lastName);
        addTransporter.addProperty("UserName", userName);
        addTransporter.addProperty("AddressLine1", addressLine1);
        addTransporter.addProperty("AddressLine2", addressLine2);
        addTransporter.addProperty("PanNo", panNo);
        addTransporter.addProperty("AreaId", areaId);
        addTransporter.addProperty("GpsCoordinates", gpsCoordinates);
        addTransporter.addProperty("Ip", ipAddress);
        addTransporter.addProperty("RequestById", requestedById);
        addTransporter.addProperty("ReferCodeId", referCodeId);
        addTransporter.addProperty("DeviceId", deviceId);
        addTransporter.addProperty("NoOfTrucks", noOfTrucks);
        addTransporter.addProperty("IsTruckOperator", isTruckOperator);

        return encryptedData(addTransporter.toString());
    }

    /**
     * Same body as addTransporter; IsTruckOperator is sent as a JSON boolean exactly as passed.
     */
    public JsonObject addTruckOperator(String companyName, String firstName, String lastName, String userName,
                                       String addressLine1, String addressLine2, String panNo, String areaId, String gpsCoordinates, String ipAddress,
                                       String requestedById, String referCodeId, String deviceId, String noOfTrucks, boolean isTruckOperator) {

        JsonObject addTruckOperator = new JsonObject();

        addTruckOperator.addProperty("CompanyName", companyName);
        addTruckOperator.addProperty("FirstName", firstName);
        addTruckOperator.addProperty("LastName", lastName);
        addTruckOperator.addProperty("UserName", userName);
        addTruckOperator.addProperty("AddressLine1", addressLine1);
        addTruckOperator.addProperty("AddressLine2", addressLine2);
        addTruckOperator.addProperty("PanNo", panNo);
        addTruckOperator.addProperty("AreaId", areaId);
        addTruckOperator.addProperty("GpsCoordinates", gpsCoordinates);
        addTruckOperator.addProperty("Ip", ipAddress);
        addTruckOperator.addProperty("RequestById", requestedById);
        addTruckOperator.addProperty("ReferCodeId", referCodeId);
        addTruckOperator.addProperty("DeviceId", deviceId);
        addTruckOperator.addProperty("NoOfTrucks", noOfTrucks);
        addTruckOperator.addProperty("IsTruckOperator", isTruckOperator);

        return encryptedData(addTruckOperator.toString());
    }

    /**
     * Sign-up body for this role. ShiftingType and PackersAndMoverServiceTypeIds are Strings, so
     * the service type ids travel as a single string rather than a JSON array.
     */
    public JsonObject addPackersAndMovers(String companyName, String firstName, String lastName, String userName,
                                          String addressLine1, String addressLine2, String panNo, String areaId, String shiftingType, String packersAndMoverServiceTypeIds, String gpsCoordinates,
                                          String ipAddress, String requestedById, String referCodeId, String deviceId) {

        JsonObject addPackersAndMovers = new JsonObject();

        addPackersAndMovers.addProperty("CompanyName", companyName);
        addPackersAndMovers.addProperty("FirstName", firstName);
        addPackersAndMovers.addProperty("LastName", lastName);
        addPackersAndMovers.addProperty("UserName", userName);
        addPackersAndMovers.addProperty("AddressLine1", addressLine1);
        addPackersAndMovers.addProperty("AddressLine2", addressLine2);
        addPackersAndMovers.addProperty("PanNo", panNo);
        addPackersAndMovers.addProperty("AreaId", areaId);
        addPackersAndMovers.addProperty("ShiftingType", shiftingType);
        addPackersAndMovers.addProperty("PackersAndMoverServiceTypeIds", packersAndMoverServiceTypeIds);
        addPackersAndMovers.addProperty("GpsCoordinates", gpsCoordinates);
        addPackersAndMovers.addProperty("Ip", ipAddress);
        addPackersAndMovers.addProperty("RequestById", requestedById);
        addPackersAndMovers.addProperty("ReferCodeId", referCodeId);
        addPackersAndMovers.addProperty("DeviceId", deviceId);

        return encryptedData(addPackersAndMovers.toString());
    }

    /**
     * Two-key body; the documents returned are selected by the UId sent.
     */
    public JsonObject getAllDocumentsByLoginId(String uId, String apiSecret) {

        JsonObject getAllDocumentsByLoginId = new JsonObject();

        getAllDocumentsByLoginId.addProperty("UId", uId);
        getAllDocumentsByLoginId.addProperty("ApiSecret", apiSecret);

        return encryptedData(getAllDocumentsByLoginId.toString());
    }

    /**
     * DocType fills DocumentTypeId, ExpireDt fills RenewalDate and newExtension fills the key
     * FileExtention. MemberRoleId is a JSON number and requestById goes under RequestedById.
     */
    public JsonObject addTruckDocuments(String uId, String apiSecret, String TruckId, int memberRoleId, String DocType, String ExpireDt, String newExtension, String requestById) {

        JsonObject addTruckDocuments = new JsonObject();

        addTruckDocuments.addProperty("UId", uId);
        addTruckDocuments.addProperty("ApiSecret", apiSecret);
        addTruckDocuments.addProperty("TruckId", TruckId);
        addTruckDocuments.addProperty("MemberRoleId", memberRoleId);
        addTruckDocuments.addProperty("DocumentTypeId", DocType);
        addTruckDocuments.addProperty("RenewalDate", ExpireDt);
        addTruckDocuments.addProperty("FileExtention", newExtension);
        addTruckDocuments.addProperty("RequestedById", requestById);

        return encryptedData(addTruckDocuments.toString());
    }

    /**
     * Both int filters are one-based, so 0 can mean no filter: 0 sends JSON null and any other
     * value is lowered by one before sending. The text filters pass through as given.
     */
    public JsonObject allFilteredDocumentByLoginId(String uId, String apiSecret, String vehicleNo, String addedDt,
                                                   String verificationDt, int DueDocType, int status) {

        JsonObject allFilteredDocumentByLoginId = new JsonObject();

        allFilteredDocumentByLoginId.addProperty("UId", uId);
        allFilteredDocumentByLoginId.addProperty("ApiSecret", apiSecret);
        allFilteredDocumentByLoginId.addProperty("VehicleNo", vehicleNo);
        allFilteredDocumentByLoginId.addProperty("AddedDt", addedDt);
        allFilteredDocumentByLoginId.addProperty("VerificationDt", verificationDt);

        if ((DueDocType == 0)) {

            allFilteredDocumentByLoginId.addProperty("DocumentTypeId", (String) null);

        } else {

            // Example: DueDocType 3 sends DocumentTypeId 2, and DueDocType 1 sends 0.
            allFilteredDocumentByLoginId.addProperty("DocumentTypeId", DueDocType - 1);
        }

        if (status == 0) {

            allFilteredDocumentByLoginId.addProperty("Status", (String) null);

        } else {

            // Same shift for status: 1 sends Status 0 and 2 sends Status 1.
            allFilteredDocumentByLoginId.addProperty("Status", status - 1);
        }
        return encryptedData(allFilteredDocumentByLoginId.toString());
    }

    /**
     * DocumentId is sent as a JSON number; the requester goes under RequestedById, not
     * RequestById.
     */
    public JsonObject deleteDocument(String uId, String apiSecret, int documentId, String requestedById) {

        JsonObject deleteDocument = new JsonObject();

        deleteDocument.addProperty("UId", uId);
        deleteDocument.addProperty("ApiSecret", apiSecret);
        deleteDocument.addProperty("DocumentId", documentId);
        deleteDocument.addProperty("RequestedById", requestedById);

        return encryptedData(deleteDocument.toString());
    }

    /**
     * Two-key profile lookup; packersAndMoversProfileByLoginId and transporterProfileByLoginId
     * build the same body.
     */
    public JsonObject customerProfileByLoginId(String uId, String apiSecret) {

        JsonObject customerProfileByLoginId = new JsonObject();

        customerProfileByLoginId.addProperty("UId", uId);
        customerProfileByLoginId.addProperty("ApiSecret", apiSecret);

        return encryptedData(customerProfileByLoginId.toString());
    }

    /**
     * Same body as customerProfileByLoginId.
     */
    public JsonObject packersAndMoversProfileByLoginId(String uId, String apiSecret) {

        JsonObject packersAndMoversProfileByLoginId = new JsonObject();

        packersAndMoversProfileByLoginId.addProperty("UId", uId);
        packersAndMoversProfileByLoginId.addProperty("ApiSecret", apiSecret);

        return encryptedData(packersAndMoversProfileByLoginId.toString());
    }

    /**
     * Company details save: PAN under PANNo, TIN under TinNo and GST under GSTNo, with the usual
     * UId, LoginId and ApiSecret.
     */
    public JsonObject savePackersMoversCompanyInformation(String uId, String loginId, String apiSecret, String panNo, String tinNo, String gstNo, String requestedById, String modifiedBy) {

        JsonObject savePackersMoversCompanyInformation = new JsonObject();

        savePackersMoversCompanyInformation.addProperty("UId", uId);
        savePackersMoversCompanyInformation.addProperty("LoginId", loginId);
        savePackersMoversCompanyInformation.addProperty("ApiSecret", apiSecret);
        savePackersMoversCompanyInformation.addProperty("PANNo", panNo);
        savePackersMoversCompanyInformation.addProperty("TinNo", tinNo);
        savePackersMoversCompanyInformation.addProperty("GSTNo", gstNo);
        savePackersMoversCompanyInformation.addProperty("RequestById", requestedById);
        savePackersMoversCompanyInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(savePackersMoversCompanyInformation.toString());
    }

    /**
     * General details save for this role. It includes CompanyName, which
     * saveCustomerGeneralInformation lacks, and it has no PAN or GST keys.
     */
    public JsonObject savePackersMoversGeneralInformation(String uId, String loginId, String apiSecret, String CompanyName, String FirstName,
                                                          String LastName, String UserName, String Email, String requestById, String modifiedBy) {

        JsonObject savePackersMoversGeneralInformation = new JsonObject();

        savePackersMoversGeneralInformation.addProperty("UId", uId);
        savePackersMoversGeneralInformation.addProperty("LoginId", loginId);
        savePackersMoversGeneralInformation.addProperty("ApiSecret", apiSecret);
        savePackersMoversGeneralInformation.addProperty("CompanyName", CompanyName);
        savePackersMoversGeneralInformation.addProperty("FirstName", FirstName);
        savePackersMoversGeneralInformation.addProperty("LastName", LastName);
        savePackersMoversGeneralInformation.addProperty("UserName", UserName);
        savePackersMoversGeneralInformation.addProperty("Email", Email);
        savePackersMoversGeneralInformation.addProperty("RequestById", requestById);
        savePackersMoversGeneralInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(savePackersMoversGeneralInformation.toString());
    }

    /**
     * Same eight keys as saveCustomerAddressInformation.
     */
    public JsonObject savePackersMoversAddressInformation(String uId, String loginId, String apiSecret, String addressLine1, String addressLine2, String areaId, String requestedById, String modifiedBy) {

        JsonObject savePackersMoversAddressInformation = new JsonObject();

        savePackersMoversAddressInformation.addProperty("UId", uId);
        savePackersMoversAddressInformation.addProperty("LoginId", loginId);
        savePackersMoversAddressInformation.addProperty("ApiSecret", apiSecret);
        savePackersMoversAddressInformation.addProperty("AddressLine1", addressLine1);
        savePackersMoversAddressInformation.addProperty("AddressLine2", addressLine2);
        savePackersMoversAddressInformation.addProperty("AreaId", areaId);
        savePackersMoversAddressInformation.addProperty("RequestById", requestedById);
        savePackersMoversAddressInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(savePackersMoversAddressInformation.toString());
    }

    /**
     * Same body as customerProfileByLoginId.
     */
    public JsonObject transporterProfileByLoginId(String uId, String apiSecret) {

        JsonObject transporterProfileByLoginId = new JsonObject();

        transporterProfileByLoginId.addProperty("UId", uId);
        transporterProfileByLoginId.addProperty("ApiSecret", apiSecret);

        return encryptedData(transporterProfileByLoginId.toString());
    }

    /**
     * General details save that also carries NoOfTrucks as text.
     */
    public JsonObject saveTransporterGeneralInformation(String uId, String loginId, String apiSecret, String companyName,
                                                        String firstName, String lastName, String userName, String email, String noOfTrucks, String requestedById, String modifiedBy) {

        JsonObject saveTransporterGeneralInformation = new JsonObject();

        saveTransporterGeneralInformation.addProperty("UId", uId);
        saveTransporterGeneralInformation.addProperty("LoginId", loginId);
        saveTransporterGeneralInformation.addProperty("ApiSecret", apiSecret);
        saveTransporterGeneralInformation.addProperty("CompanyName", companyName);
        saveTransporterGeneralInformation.addProperty("FirstName", firstName);
        saveTransporterGeneralInformation.addProperty("LastName", lastName);
        saveTransporterGeneralInformation.addProperty("UserName", userName);
        saveTransporterGeneralInformation.addProperty("Email", email);
        saveTransporterGeneralInformation.addProperty("NoOfTrucks", noOfTrucks);
        saveTransporterGeneralInformation.addProperty("RequestById", requestedById);
        saveTransporterGeneralInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(saveTransporterGeneralInformation.toString());
    }

    /**
     * Same eight keys as saveCustomerAddressInformation.
     */
    public JsonObject saveTransporterAddressInformation(String uId, String loginId, String apiSecret, String addressLine1,
                                                        String addressLine2, String areaId, String requestedById, String modifiedBy) {

        JsonObject saveTransporterAddressInformation = new JsonObject();

        saveTransporterAddressInformation.addProperty("UId", uId);
        saveTransporterAddressInformation.addProperty("LoginId", loginId);
        saveTransporterAddressInformation.addProperty("ApiSecret", apiSecret);
        saveTransporterAddressInformation.addProperty("AddressLine1", addressLine1);
        saveTransporterAddressInformation.addProperty("AddressLine2", addressLine2);
        saveTransporterAddressInformation.addProperty("AreaId", areaId);
        saveTransporterAddressInformation.addProperty("RequestById", requestedById);
        saveTransporterAddressInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(saveTransporterAddressInformation.toString());
    }

    /**
     * The isTruckOperator1 argument fills RequestById, while isTruckOperator goes as the
     * IsTruckOperator boolean. PAN goes under PanNo here but under PANNo in
     * savePackersMoversCompanyInformation.
     */
    public JsonObject saveTransporterTransportInformation(String uId, String loginId, String apiSecret, String panNo, String tinNo, String gstNo,
                                                          boolean isTruckOperator, String isTruckOperator1, String modifiedBy) {

        JsonObject saveTransporterTransportInformation = new JsonObject();

        saveTransporterTransportInformation.addProperty("UId", uId);
        saveTransporterTransportInformation.addProperty("LoginId", loginId);
        saveTransporterTransportInformation.addProperty("ApiSecret", apiSecret);
        saveTransporterTransportInformation.addProperty("PanNo", panNo);
        saveTransporterTransportInformation.addProperty("TinNo", tinNo);
        saveTransporterTransportInformation.addProperty("GSTNo", gstNo);
        saveTransporterTransportInformation.addProperty("IsTruckOperator", isTruckOperator);
        saveTransporterTransportInformation.addProperty("RequestById", isTruckOperator1);
        saveTransporterTransportInformation.addProperty("ModifiedBy", modifiedBy);

        return encryptedData(saveTransporterTransportInformation.toString());
    }

    /**
     * gpsInstalled is a three-way filter: 0 sends null (any), 1 sends true and 2 sends false. Any
     * other value adds no GpsInstalled key at all, so the body then lacks the key instead of
     * holding null.
     */
    public JsonObject allTruckVehicleNo(String uId, String loginId, String apiSecret, String vehicleNo, int gpsInstalled) {

        JsonObject allTruckVehicleNo = new JsonObject();

        allTruckVehicleNo.addProperty("UId", uId);
        allTruckVehicleNo.addProperty("LoginId", loginId);
        allTruckVehicleNo.addProperty("ApiSecret", apiSecret);
        allTruckVehicleNo.addProperty("vehicleNo", vehicleNo);

        if (gpsInstalled == 0) {

            allTruckVehicleNo.addProperty("GpsInstalled", (String) null);

        } else if (gpsInstalled == 1) {

            allTruckVehicleNo.addProperty("GpsInstalled", true);

        } else if (gpsInstalled == 2) {

            allTruckVehicleNo.addProperty("GpsInstalled", false);

        }

        return encryptedData(allTruckVehicleNo.toString());
    }

    /**
     * pickUpTypeId is sent as a JSON number under the key PicUpTypeId.
     */
    public JsonObject bindPartLoadMaterial(String uId, String apiSecret, int pickUpTypeId) {

        JsonObject bindPartLoadMaterial = new JsonObject();

        bindPartLoadMaterial.addProperty("UId", uId);
        bindPartLoadMaterial.addProperty("ApiSecret", apiSecret);
        bindPartLoadMaterial.addProperty("PicUpTypeId", pickUpTypeId);

        return encryptedData(bindPartLoadMaterial.toString());
    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject bindPickUpType(String uId, String apiSecret) {

        JsonObject bindPickUpType = new JsonObject();

        bindPickUpType.addProperty("UId", uId);
        bindPickUpType.addProperty("ApiSecret", apiSecret);


        return encryptedData(bindPickUpType.toString());
    }

    /**
     * Same body as weightsByTruckTypeId: UId, ApiSecret and a numeric TruckTypeId.
     */
    public JsonObject materialsByTruckTypeId(String uId, String apiSecret, int truckTypeId) {

        JsonObject bindPickUpType = new JsonObject();

        bindPickUpType.addProperty("UId", uId);
        bindPickUpType.addProperty("ApiSecret", apiSecret);
        bindPickUpType.addProperty("TruckTypeId", truckTypeId);


        return encryptedData(bindPickUpType.toString());
    }

    /**
     * Identical to materialsByTruckTypeId; the two methods differ only in name.
     */
    public JsonObject weightsByTruckTypeId(String uId, String apiSecret, int truckTypeId) {

        JsonObject bindPickUpType = new JsonObject();

        bindPickUpType.addProperty("UId", uId);
        bindPickUpType.addProperty("ApiSecret", apiSecret);
        bindPickUpType.addProperty("TruckTypeId", truckTypeId);


        return encryptedData(bindPickUpType.toString());
    }

    /**
     * ReferCode is text and ReferCodeId a JSON number.
     */
    public JsonObject referCodeUpdated(String uId, String apiSecret, String referCode, int referCodeId) {

        JsonObject referCodeUpdated = new JsonObject();

        referCodeUpdated.addProperty("UId", uId);
        referCodeUpdated.addProperty("ApiSecret", apiSecret);
        referCodeUpdated.addProperty("ReferCode", referCode);
        referCodeUpdated.addProperty("ReferCodeId", referCodeId);


        return encryptedData(referCodeUpdated.toString());
    }

    /**
     * LoadPostId is a number, the flag a boolean, and cancelRemark goes under Remark.
     */
    public JsonObject cancelLoadPost(String uId, String apiSecret, int loadPostId, boolean isRequestByMyTruckSuvidha, String cancelRemark,
                                     String requestById) {

        JsonObject cancelLoadPost = new JsonObject();

        cancelLoadPost.addProperty("UId", uId);
        cancelLoadPost.addProperty("ApiSecret", apiSecret);
        cancelLoadPost.addProperty("LoadPostId", loadPostId);
        cancelLoadPost.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);
        cancelLoadPost.addProperty("Remark", cancelRemark);
        cancelLoadPost.addProperty("RequestById", requestById);


        return encryptedData(cancelLoadPost.toString());
    }

    /**
     * Arguments map to keys by position: destinationId fills ToCityId, material fills MaterialId
     * and postedById fills WeightId. ScheduledTruck uses -1 for JSON null, and status goes under a
     * lower-case key.
     */
    public JsonObject saveLoadPostOnSmsAgainstTruckPost(String uId, String apiSecret, String truckPostId, String Destination, String destinationId, String material,
                                                        String postedById, int ScheduledTruck, String status) {

        JsonObject saveLoadPostOnSmsAgainstTruckPost = new JsonObject();

        saveLoadPostOnSmsAgainstTruckPost.addProperty("UId", uId);
        saveLoadPostOnSmsAgainstTruckPost.addProperty("ApiSecret", apiSecret);
        saveLoadPostOnSmsAgainstTruckPost.addProperty("TruckPostId", truckPostId);
        saveLoadPostOnSmsAgainstTruckPost.addProperty("Destination", Destination);
        saveLoadPostOnSmsAgainstTruckPost.addProperty("ToCityId", destinationId);
        saveLoadPostOnSmsAgainstTruckPost.addProperty("MaterialId", material);
        saveLoadPostOnSmsAgainstTruckPost.addProperty("WeightId", postedById);

        // Example: 1 is sent as "ScheduledTruck":1 and -1 as "ScheduledTruck":null.
        if (ScheduledTruck == -1) {

            saveLoadPostOnSmsAgainstTruckPost.addProperty("ScheduledTruck", (String) null);

        } else {

            saveLoadPostOnSmsAgainstTruckPost.addProperty("ScheduledTruck", ScheduledTruck);

        }

        saveLoadPostOnSmsAgainstTruckPost.addProperty("status", status);

        return encryptedData(saveLoadPostOnSmsAgainstTruckPost.toString());
    }

    /**
     * Contact form body without UId or ApiSecret. MobileNo fills ContactNo, EmailId fills Email,
     * RequestType fills MessageCategoryId and DisplayName fills MessageCategory.
     */
    public JsonObject saveInquiry(String Name, String MobileNo, String EmailId, String RequestType, String DisplayName, String RequestMessage, String requestedById) {

        JsonObject saveInquiry = new JsonObject();

        saveInquiry.addProperty("Name", Name);
        saveInquiry.addProperty("ContactNo", MobileNo);
        saveInquiry.addProperty("Email", EmailId);
        saveInquiry.addProperty("MessageCategoryId", RequestType);
        saveInquiry.addProperty("MessageCategory", DisplayName);
        saveInquiry.addProperty("Message", RequestMessage);
        saveInquiry.addProperty("RequestById", requestedById);

        return encryptedData(saveInquiry.toString());
    }

    /**
     * The single uId argument is sent as UserName; nothing else is included.
     */
    public JsonObject sendForgetPassword(String uId) {

        JsonObject sendForgetPassword = new JsonObject();

        sendForgetPassword.addProperty("UserName", uId);

        return encryptedData(sendForgetPassword.toString());
    }

    /**
     * Recharge history filter. Status, RequestNo and RechargerNo are parsed to ints and Amount to
     * a double, and each becomes JSON null when blank. TruckNo stays text, and AddedDt passes
     * through without the blank check.
     */
    public JsonObject allRechargeDetails(String uId, String apiSecret, String loginId, String Status, String RequestNo,
                                         String RechargerNo, String TruckNo, String Amount, String AddedDt) {

        JsonObject allRechargeDetails = new JsonObject();

        allRechargeDetails.addProperty("UId", uId);
        allRechargeDetails.addProperty("ApiSecret", apiSecret);
        allRechargeDetails.addProperty("LoginId", loginId);

        if (Status != null && !Status.isEmpty() && !Status.equals("null")) {

            // Integer.parseInt throws NumberFormatException for text such as "12a" or a value
            // above 2147483647. Nothing here catches it, so the caller gets that exception instead
            // of a body.
            allRechargeDetails.addProperty("Status", Integer.parseInt(Status));

        } else {

            allRechargeDetails.addProperty("Status", (String) null);
        }

        if (RequestNo != null && !RequestNo.isEmpty() && !RequestNo.equals("null")) {

            // Same parse rule as Status; "7" is sent as the number 7.
            allRechargeDetails.addProperty("RequestNo", Integer.parseInt(RequestNo));

        } else {

            allRechargeDetails.addProperty("RequestNo", (String) null);

        }

        if (RechargerNo != null && !RechargerNo.isEmpty() && !RechargerNo.equals("null")) {

            // Same parse rule; a value of more than ten digits exceeds the int range and throws.
            allRechargeDetails.addProperty("RechargerNo", Integer.parseInt(RechargerNo));

        } else {

            allRechargeDetails.addProperty("RechargerNo", (String) null);
        }

        if (TruckNo != null && !TruckNo.isEmpty() && !TruckNo.equals("null")) {

            // TruckNo is not parsed, so letters and spaces are sent as given.
            allRechargeDetails.addProperty("TruckNo", TruckNo);

        } else {

            allRechargeDetails.addProperty("TruckNo", (String) null);
        }

        if (Amount != null && !Amount.isEmpty() && !Amount.equals("null")) {

            // Double.parseDouble turns "100" into 100.0, which Gson writes as 100.0. Non-numeric
            // text throws NumberFormatException.
            allRechargeDetails.addProperty("Amount", Double.parseDouble(Amount));

        } else {

            allRechargeDetails.addProperty("Amount", (String) null);
        }

        allRechargeDetails.addProperty("AddedDt", AddedDt);

        return encryptedData(allRechargeDetails.toString());
    }

    /**
     * isBooked and offDuty are tri-state ints: -1 sends null, 1 sends true and 0 sends false. Any
     * other value, such as 2, leaves that key out of the body entirely.
     */
    public JsonObject updateTruckBookStatus(String uId, String apiSecret, String truckId, int isBooked, int offDuty) {

        JsonObject updateTruckBookStatus = new JsonObject();

        updateTruckBookStatus.addProperty("UId", uId);
        updateTruckBookStatus.addProperty("ApiSecret", apiSecret);
        updateTruckBookStatus.addProperty("TruckId", truckId);

        if (isBooked == -1) {

            updateTruckBookStatus.addProperty("IsBooked", (String) null);

        } else if (isBooked == 1) {

            updateTruckBookStatus.addProperty("IsBooked", true);

        } else if (isBooked == 0) {

            updateTruckBookStatus.addProperty("IsBooked", false);

        }

        if (offDuty == -1) {

            updateTruckBookStatus.addProperty("OffDuty", (String) null);

        } else if (offDuty == 1) {

            updateTruckBookStatus.addProperty("OffDuty", true);

        } else if (offDuty == 0) {

            updateTruckBookStatus.addProperty("OffDuty", false);

        }

        return encryptedData(updateTruckBookStatus.toString());
    }

    /**
     * loginId is sent as TransporterId. The paging keys are lower camel (skipSize, pageSize),
     * unlike SkipSize and PageSize in the board filters.
     */
    public JsonObject allNotificationByTransporterId(String uId, String apiSecret, String loginId, int skipSize, int pageSize) {

        JsonObject allNotificationByTransporterId = new JsonObject();

        allNotificationByTransporterId.addProperty("UId", uId);
        allNotificationByTransporterId.addProperty("ApiSecret", apiSecret);
        allNotificationByTransporterId.addProperty("TransporterId", loginId);
        allNotificationByTransporterId.addProperty("skipSize", skipSize);
        allNotificationByTransporterId.addProperty("pageSize", pageSize);

        return encryptedData(allNotificationByTransporterId.toString());
    }

    /**
     * The loginId argument fills UId.
     */
    public JsonObject updateEmail(String loginId, String apiSecret, String email) {

        JsonObject updateEmail = new JsonObject();

        updateEmail.addProperty("UId", loginId);
        updateEmail.addProperty("ApiSecret", apiSecret);
        updateEmail.addProperty("Email", email);

        return encryptedData(updateEmail.toString());
    }

    /**
     * Same two-key body as emailVerification, with loginId under UId.
     */
    public JsonObject removeProfilePicture(String loginId, String apiSecret) {

        JsonObject removeProfilePicture = new JsonObject();

        removeProfilePicture.addProperty("ApiSecret", apiSecret);
        removeProfilePicture.addProperty("UId", loginId);

        return encryptedData(removeProfilePicture.toString());
    }

    public JsonObject emailVerification(String loginId, String apiSecret) {

        JsonObject emailVerification = new JsonObject();

        emailVerification.addProperty("ApiSecret", apiSecret);
        emailVerification.addProperty("UId", loginId);

        return encryptedData(emailVerification.toString());
    }

    /**
     * Arguments map to keys by position: strCategoryId fills UId and loginId fills ApiSecret.
     * LoadPostId fills Id, with -1 meaning JSON null.
     */
    public JsonObject spamReportNotification(String strCategoryId, int LoadPostId, String loginId) {

        JsonObject spamReportNotification = new JsonObject();

        spamReportNotification.addProperty("UId", strCategoryId);

        if (LoadPostId == -1) {

            spamReportNotification.addProperty("Id", (String) null);

        } else {
            spamReportNotification.addProperty("Id", LoadPostId);
        }

        spamReportNotification.addProperty("ApiSecret", loginId);


        return encryptedData(spamReportNotification.toString());
    }

    /**
     * getCity, getDistrict and getArea each send only one numeric parent id, with no UId or
     * ApiSecret. A 0 is sent as 0, not null.
     */
    public JsonObject getCity(int districtId) {

        JsonObject getCity = new JsonObject();

        getCity.addProperty("DistrictId", districtId);

        return encryptedData(getCity.toString());
    }

    /**
     * Sends only StateId as a number, following the same shape as getCity.
     */
    public JsonObject getDistrict(int StateId) {

        JsonObject getCity = new JsonObject();

        getCity.addProperty("StateId", StateId);

        return encryptedData(getCity.toString());
    }

    /**
     * Sends only CityId as a number.
     */
    public JsonObject getArea(int cityId) {

        JsonObject getCity = new JsonObject();

        getCity.addProperty("CityId", cityId);

        return encryptedData(getCity.toString());
    }

    /**
     * City and district are sent as names, not ids, next to UId and ApiSecret.
     */
    public JsonObject currentCityAndDistrict(String uId, String apiSecret, String cityName, String districtName) {

        JsonObject currentCityAndDistrict = new JsonObject();

        currentCityAndDistrict.addProperty("UId", uId);
        currentCityAndDistrict.addProperty("ApiSecret", apiSecret);
        currentCityAndDistrict.addProperty("CityName", cityName);
        currentCityAndDistrict.addProperty("DistrictName", districtName);

        return encryptedData(currentCityAndDistrict.toString());
    }

    /**
     * By position, the second argument fills ApiSecret and the third, trnAmount, fills LoginId.
     */
    public JsonObject allPaymentDetails(String uId, String ccAvenueOrderId, String trnAmount) {

        JsonObject allPaymentDetails = new JsonObject();

        allPaymentDetails.addProperty("UId", uId);
        allPaymentDetails.addProperty("ApiSecret", ccAvenueOrderId);
        allPaymentDetails.addProperty("LoginId", trnAmount);

        return encryptedData(allPaymentDetails.toString());
    }

    /**
     * By position, loginId fills AddedBy, truckNo fills TruckId, putDate fills PaymentId,
     * trnAmount fills Amount as text and remark fills RequestById.
     */
    public JsonObject addRecharge(String uId, String ccAvenueOrderId, String loginId, String truckNo, String putDate, String trnAmount, String remark) {

        JsonObject addRecharge = new JsonObject();

        addRecharge.addProperty("UId", uId);
        addRecharge.addProperty("ApiSecret", ccAvenueOrderId);
        addRecharge.addProperty("AddedBy", loginId);
        addRecharge.addProperty("TruckId", truckNo);
        addRecharge.addProperty("PaymentId", putDate);
        addRecharge.addProperty("Amount", trnAmount);
        addRecharge.addProperty("RequestById", remark);

        return encryptedData(addRecharge.toString());
    }

    /**
     * By position, bankName fills PaymentType, comment fills RechargeAmt, trnAmount fills Remark,
     * uId1 fills AddedBy and paymentType fills FileExtention.
     */
    public JsonObject addPayment(String uId, String ccAvenueOrderId, String loginId, String bankName, String comment,
                                 String trnAmount, String uId1, String paymentType, String requestById) {

        JsonObject addPayment = new JsonObject();

        addPayment.addProperty("UId", uId);
        addPayment.addProperty("ApiSecret", ccAvenueOrderId);
        addPayment.addProperty("LoginId", loginId);
        addPayment.addProperty("PaymentType", bankName);
        addPayment.addProperty("RechargeAmt", comment);
        addPayment.addProperty("Remark", trnAmount);
        addPayment.addProperty("AddedBy", uId1);
        addPayment.addProperty("FileExtention", paymentType);
        addPayment.addProperty("RequestById", requestById);

        return encryptedData(addPayment.toString());
    }

    /**
     * receiverLoginId is sent under ReceiverLoginId_Transporter, next to SenderId.
     */
    public JsonObject sendConnectionRequest(String uId, String apiSecret, String senderId, String receiverLoginId) {

        JsonObject sendConnectionRequest = new JsonObject();

        sendConnectionRequest.addProperty("UId", uId);
        sendConnectionRequest.addProperty("ApiSecret", apiSecret);
        sendConnectionRequest.addProperty("SenderId", senderId);
        sendConnectionRequest.addProperty("ReceiverLoginId_Transporter", receiverLoginId);

        return encryptedData(sendConnectionRequest.toString());
    }

    /**
     * By position, loginId fills Id, bankName fills SenderId and comment fills TransporterLoginId.
     * strStatus is sent as the number IsAccept, not a boolean.
     */
    public JsonObject acceptConnectionRequest(String uId, String ccAvenueOrderId, String loginId, String bankName, String comment, int strStatus) {

        JsonObject acceptConnectionRequest = new JsonObject();

        acceptConnectionRequest.addProperty("UId", uId);
        acceptConnectionRequest.addProperty("ApiSecret", ccAvenueOrderId);
        acceptConnectionRequest.addProperty("Id", loginId);
        acceptConnectionRequest.addProperty("SenderId", bankName);
        acceptConnectionRequest.addProperty("TransporterLoginId", comment);

        acceptConnectionRequest.addProperty("IsAccept", strStatus);

        return encryptedData(acceptConnectionRequest.toString());
    }

    /**
     * By position, loginId fills LoadPostId, bankName fills Freight, comment fills Unit, trnAmount
     * fills RequestById and bankName1 fills AddedBy. scheduledtype is lower case and has no -1
     * handling.
     */
    public JsonObject saveLoadPostQuotationByTransporter(String uId, String ccAvenueOrderId, String loginId, String bankName, String comment, String trnAmount, String bankName1, String modifiedBy, int scheduledType) {

        JsonObject acceptConnectionRequest = new JsonObject();

        acceptConnectionRequest.addProperty("UId", uId);
        acceptConnectionRequest.addProperty("ApiSecret", ccAvenueOrderId);
        acceptConnectionRequest.addProperty("LoadPostId", loginId);
        acceptConnectionRequest.addProperty("Freight", bankName);
        acceptConnectionRequest.addProperty("Unit", comment);
        acceptConnectionRequest.addProperty("RequestById", trnAmount);

        acceptConnectionRequest.addProperty("AddedBy", bankName1);
        acceptConnectionRequest.addProperty("ModifiedBy", modifiedBy);
        acceptConnectionRequest.addProperty("scheduledtype", scheduledType);

        return encryptedData(acceptConnectionRequest.toString());
    }

    /**
     * The third argument, loginId, identifies the request under Id.
     */
    public JsonObject cancelledConnectionRequest(String uId, String ccAvenueOrderId, String loginId) {

        JsonObject cancelledConnectionRequest = new JsonObject();

        cancelledConnectionRequest.addProperty("UId", uId);
        cancelledConnectionRequest.addProperty("ApiSecret", ccAvenueOrderId);
        cancelledConnectionRequest.addProperty("Id", loginId);

        return encryptedData(cancelledConnectionRequest.toString());
    }

    /**
     * savedLoginId fills VisitorLoginId and requestType goes as the number TrackingFor.
     */
    public JsonObject profileDetailsByLoginId(String uId, String ccAvenueOrderId, String loginId, String savedLoginId, int requestType) {

        JsonObject profileDetailsByLoginId = new JsonObject();

        profileDetailsByLoginId.addProperty("UId", uId);
        profileDetailsByLoginId.addProperty("ApiSecret", ccAvenueOrderId);
        profileDetailsByLoginId.addProperty("LoginId", loginId);
        profileDetailsByLoginId.addProperty("VisitorLoginId", savedLoginId);

        profileDetailsByLoginId.addProperty("TrackingFor", requestType);

        return encryptedData(profileDetailsByLoginId.toString());
    }

    /**
     * ddlRequestFor 0 means no role filter and is sent as null. Any other value, e.g. 2, is sent
     * as MemberRoleId 2. The name filter is sent as given.
     */
    public JsonObject allMyConnection(String uId, String ccAvenueOrderId, String strName, int ddlRequestFor, int skipSize, int pageSize) {

        JsonObject allMyConnection = new JsonObject();

        allMyConnection.addProperty("UId", uId);
        allMyConnection.addProperty("ApiSecret", ccAvenueOrderId);
        allMyConnection.addProperty("Name", strName);

        if (ddlRequestFor == 0) {

            allMyConnection.addProperty("MemberRoleId", (String) null);

        } else {

            allMyConnection.addProperty("MemberRoleId", ddlRequestFor);
        }

        allMyConnection.addProperty("skipSize", skipSize);
        allMyConnection.addProperty("pageSize", pageSize);

        return encryptedData(allMyConnection.toString());
    }

    /**
     * Builds the same keys, under the same rules, as allMyConnection.
     */
    public JsonObject allMyConnectionRequest(String uId, String ccAvenueOrderId, String strName, int ddlRequestFor, int skipSize, int pageSize) {

        JsonObject allMyConnectionrequest = new JsonObject();

        allMyConnectionrequest.addProperty("UId", uId);
        allMyConnectionrequest.addProperty("ApiSecret", ccAvenueOrderId);
        allMyConnectionrequest.addProperty("Name", strName);

        // 0 sends no member role filter

        if (ddlRequestFor == 0) {

            allMyConnectionrequest.addProperty("MemberRoleId", (String) null);

        } else {

            allMyConnectionrequest.addProperty("MemberRoleId", ddlRequestFor);
        }

        allMyConnectionrequest.addProperty("skipSize", skipSize);
        allMyConnectionrequest.addProperty("pageSize", pageSize);

        return encryptedData(allMyConnectionrequest.toString());
    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject allReferCodeByLoginId(String uId, String ccAvenueOrderId) {

        JsonObject allReferCodeByLoginId = new JsonObject();

        allReferCodeByLoginId.addProperty("UId", uId);
        allReferCodeByLoginId.addProperty("ApiSecret", ccAvenueOrderId);

        return encryptedData(allReferCodeByLoginId.toString());
    }

    /**
     * Two-key body; deleteContactPerson adds the id of the person to remove.
     */
    public JsonObject contactPersonsByLoginId(String uId, String ccAvenueOrderId) {

        JsonObject contactPersonsByLoginId = new JsonObject();

        contactPersonsByLoginId.addProperty("UId", uId);
        contactPersonsByLoginId.addProperty("ApiSecret", ccAvenueOrderId);

        return encryptedData(contactPersonsByLoginId.toString());
    }

    /**
     * loginId is sent under the lower-camel key contactPersonId.
     */
    public JsonObject deleteContactPerson(String uId, String ccAvenueOrderId, String loginId) {

        JsonObject deleteContactPerson = new JsonObject();

        deleteContactPerson.addProperty("UId", uId);
        deleteContactPerson.addProperty("ApiSecret", ccAvenueOrderId);
        deleteContactPerson.addProperty("contactPersonId", loginId);

        return encryptedData(deleteContactPerson.toString());
    }

    /**
     * The third and fourth arguments fill two separate load post id keys; TrackingFor is a number.
     */
    public JsonObject saveLoadPostTracking(String uId, String ccAvenueOrderId, String strLoadPostId, String strKisanRathPostId, int trackFor) {

        JsonObject saveLoadPostTracking = new JsonObject();

        saveLoadPostTracking.addProperty("UId", uId);
        saveLoadPostTracking.addProperty("ApiSecret", ccAvenueOrderId);
        saveLoadPostTracking.addProperty("LoadPostId", strLoadPostId);
        saveLoadPostTracking.addProperty("KisanRathLoadPostId", strKisanRathPostId);
        saveLoadPostTracking.addProperty("TrackingFor", trackFor);

        return encryptedData(saveLoadPostTracking.toString());
    }

    /**
     * Truck post body. The vehicle number goes in three parts, and destination names and ids go as
     * single strings. ScheduledType is text with no -1 handling, the week days array is added as
     * given, and truckNo fills TruckId.
     */
    public JsonObject addTruckPost(String uId, String ccAvenueOrderId, String vehicleNoP1, String vehicleNoP2, String vehicleNoP3,
                                   String mobileNo, String contactName, String strCityName, String strCityID, String strDestinationName, String strDestinationNameId,
                                   String strTruckType, String date, String weightId, String memberRoleId, String requestedById, String isScheduledType, JsonArray arrayWeekDays, String strTruckPostId, String truckNo) {

        JsonObject addTruckPost = new JsonObject();

        addTruckPost.addProperty("UId", uId);
        addTruckPost.addProperty("ApiSecret", ccAvenueOrderId);
        addTruckPost.addProperty("VehicleNoP1", vehicleNoP1);
        addTruckPost.addProperty("VehicleNoP2", vehicleNoP2);
        addTruckPost.addProperty("VehicleNoP3", vehicleNoP3);
        addTruckPost.addProperty("ContactNo", mobileNo);
        addTruckPost.addProperty("ContactName", contactName);
        addTruckPost.addProperty("FromCity", strCityName);
        addTruckPost.addProperty("FromCityId", strCityID);
        addTruckPost.addProperty("Destinations", strDestinationName);
        addTruckPost.addProperty("DestinationIds", strDestinationNameId);
        addTruckPost.addProperty("TruckTypeId", strTruckType);
        addTruckPost.addProperty("Date", date);
        addTruckPost.addProperty("WeightId", weightId);
        addTruckPost.addProperty("LoggedInUserMemberRoleId", memberRoleId);
        addTruckPost.addProperty("RequestById", requestedById);
        addTruckPost.addProperty("ScheduledType", isScheduledType);
        addTruckPost.add("WeekDays", arrayWeekDays);
        addTruckPost.addProperty("TruckPostId", strTruckPostId);
        addTruckPost.addProperty("TruckId", truckNo);

        return encryptedData(addTruckPost.toString());
    }

    /**
     * bid fills TruckPostId, isAddT is sent as the request-source boolean and remark fills Remark.
     */
    public JsonObject cancelTruckPost(String uId, String ccAvenueOrderId, String bid, boolean isAddT, String remark, String requestById) {

        JsonObject deleteTruckPost = new JsonObject();

        deleteTruckPost.addProperty("UId", uId);
        deleteTruckPost.addProperty("ApiSecret", ccAvenueOrderId);
        deleteTruckPost.addProperty("TruckPostId", bid);
        deleteTruckPost.addProperty("IsRequestByMyTruckSuvidha", isAddT);
        deleteTruckPost.addProperty("Remark", remark);
        deleteTruckPost.addProperty("RequestById", requestById);

        return encryptedData(deleteTruckPost.toString());
    }

    /**
     * Three int ids (isScheduledType, truckPostId and krishiRathId) use -1 for JSON null. The
     * sixth argument fills LoadPostId, and TrackingFor is a number.
     */
    public JsonObject mobileNumberByDifferentIds(String uId, String ccAvenueOrderId, int trackingFor, String strContactPersoneId,
                                                 String strTruckId, String strKisanRathId, int isScheduledType, int truckPostId, int krishiRathId) {

        JsonObject mobileNumberByDifferentIds = new JsonObject();

        mobileNumberByDifferentIds.addProperty("UId", uId);
        mobileNumberByDifferentIds.addProperty("ApiSecret", ccAvenueOrderId);
        mobileNumberByDifferentIds.addProperty("TrackingFor", trackingFor);
        mobileNumberByDifferentIds.addProperty("ContactPersoneId", strContactPersoneId);
        mobileNumberByDifferentIds.addProperty("TruckId", strTruckId);
        mobileNumberByDifferentIds.addProperty("LoadPostId", strKisanRathId);

        // Example: 0 is sent as "ScheduledType":0, while -1 gives null.
        if (isScheduledType == -1) {

            mobileNumberByDifferentIds.addProperty("ScheduledType", (String) null);

        } else {

            mobileNumberByDifferentIds.addProperty("ScheduledType", isScheduledType);

        }

        // Same -1 rule for the truck post id.
        if (truckPostId == -1) {

            mobileNumberByDifferentIds.addProperty("TruckPostId", (String) null);

        } else {

            mobileNumberByDifferentIds.addProperty("TruckPostId", truckPostId);

        }
        // Same -1 rule for the last id; any other value, including 0, is sent as a number.
        if (krishiRathId == -1) {

            mobileNumberByDifferentIds.addProperty("KrishiRathId", (String) null);

        } else {

            mobileNumberByDifferentIds.addProperty("KrishiRathId", krishiRathId);

        }

        return encryptedData(mobileNumberByDifferentIds.toString());
    }

    /**
     * eId fills URL, extn fills FileName and docName fills DocName.
     */
    public JsonObject uploadFile(String uId, String ccAvenueOrderId, String eId, String extn, String docName) {

        JsonObject uploadTestFile = new JsonObject();

        uploadTestFile.addProperty("UId", uId);
        uploadTestFile.addProperty("ApiSecret", ccAvenueOrderId);
        uploadTestFile.addProperty("URL", eId);
        uploadTestFile.addProperty("DocName", docName);
        uploadTestFile.addProperty("FileName", extn);

        return encryptedData(uploadTestFile.toString());
    }

    /**
     * extn fills FileName; no URL or DocName is sent, unlike uploadFile.
     */
    public JsonObject updateProfilePicture(String uId, String ccAvenueOrderId, String extn) {

        JsonObject updateProfilePicture = new JsonObject();

        updateProfilePicture.addProperty("UId", uId);
        updateProfilePicture.addProperty("ApiSecret", ccAvenueOrderId);
        updateProfilePicture.addProperty("FileName", extn);

        return encryptedData(updateProfilePicture.toString());
    }

    /**
     * Open truck board filter. The String ids use the text "0" for none and the int ids the value
     * 0, and both become JSON null. cityId and truckTypeId must be non-null, since matches on a
     * null reference throws NullPointerException.
     */
    public JsonObject openTruckPost(String uId, String apiSecret, String loginId, String cityId, int stateId, int districtId, String truckTypeId,
                                    String scheduledDate, String status, int skipSize, int pageSize, String state, String district) {

        JsonObject openTruckPost = new JsonObject();

        openTruckPost.addProperty("UId", uId);
        openTruckPost.addProperty("ApiSecret", apiSecret);
        openTruckPost.addProperty("LoginId", loginId);

        // matches("0") holds only for exactly "0"; "00" or " 0" would be sent unchanged as CityId.
        if (cityId.matches("0")) {

            openTruckPost.addProperty("CityId", (String) null);

        } else {

            openTruckPost.addProperty("CityId", cityId);
        }

        // stateId 0 gives null; any other value is sent as a JSON number.
        if (stateId == 0) {

            openTruckPost.addProperty("StateId", (String) null);

        } else {

            openTruckPost.addProperty("StateId", stateId);
        }

        // districtId 0 gives null; any other value is a JSON number.
        if (districtId == 0) {

            openTruckPost.addProperty("DistrictId", (String) null);

        } else {

            openTruckPost.addProperty("DistrictId", districtId);
        }

        // state and district names are sent only when no state, district or truck type id is selected
        if ((stateId == 0) && (districtId == 0) && truckTypeId.matches("0")) {

            openTruckPost.addProperty("State", state);
            openTruckPost.addProperty("District", district);


        } else {

            openTruckPost.addProperty("State", "");
            openTruckPost.addProperty("District", "");

        }

        // The same "0" text test as CityId, applied to the truck type filter.
        if (truckTypeId.matches("0")) {

            openTruckPost.addProperty("TruckTypeId", (String) null);

        } else {

            openTruckPost.addProperty("TruckTypeId", truckTypeId);
        }

        // null, empty or "null" sends no date. The key here is Date, not ScheduledDate as in the
        // load board.
        if (scheduledDate != null && !scheduledDate.isEmpty() && !scheduledDate.equals("null")) {

            openTruckPost.addProperty("Date", scheduledDate);

        } else {

            openTruckPost.addProperty("Date", (String) null);

        }
        // The status argument fills PostingId, and no Status key is sent.
        openTruckPost.addProperty("PostingId", status);
        openTruckPost.addProperty("SkipSize", skipSize);
        openTruckPost.addProperty("PageSize", pageSize);

        return encryptedData(openTruckPost.toString());
    }

    /**
     * truckByTruckId builds the same three keys in the same order.
     */
    public JsonObject truckDetailsByTruckId(String uId, String apiSecret, String truckId) {

        JsonObject truckDetailsByTruckId = new JsonObject();

        truckDetailsByTruckId.addProperty("UId", uId);
        truckDetailsByTruckId.addProperty("ApiSecret", apiSecret);
        truckDetailsByTruckId.addProperty("TruckId", truckId);

        return encryptedData(truckDetailsByTruckId.toString());
    }

    /**
     * Same body as truckDetailsByTruckId.
     */
    public JsonObject truckByTruckId(String uId, String apiSecret, String truckId) {

        JsonObject truckByTruckId = new JsonObject();

        truckByTruckId.addProperty("UId", uId);
        truckByTruckId.addProperty("ApiSecret", apiSecret);
        truckByTruckId.addProperty("TruckId", truckId);

        return encryptedData(truckByTruckId.toString());
    }

    /**
     * IsShareGpsLocation is sent as a JSON boolean.
     */
    public JsonObject gpsLocationShare(String uId, String apiSecret, String truckId, boolean isShareGpsLocation, String requestById) {

        JsonObject gpsLocationShare = new JsonObject();

        gpsLocationShare.addProperty("UId", uId);
        gpsLocationShare.addProperty("ApiSecret", apiSecret);
        gpsLocationShare.addProperty("TruckId", truckId);
        gpsLocationShare.addProperty("IsShareGpsLocation", isShareGpsLocation);
        gpsLocationShare.addProperty("RequestById", requestById);

        return encryptedData(gpsLocationShare.toString());
    }

    /**
     * SharingTimeLimit is sent as text exactly as passed.
     */
    public JsonObject shareLocationTracking(String uId, String apiSecret, String vehicleNumber, String truckId, String mobileNo,
                                           String requestById, String sharingTimeLimit) {

        JsonObject shareLocationTracking = new JsonObject();

        shareLocationTracking.addProperty("UId", uId);
        shareLocationTracking.addProperty("ApiSecret", apiSecret);
        shareLocationTracking.addProperty("VehicleNumber", vehicleNumber);
        shareLocationTracking.addProperty("TruckId", truckId);
        shareLocationTracking.addProperty("MobileNo", mobileNo);
        shareLocationTracking.addProperty("RequestById", requestById);
        shareLocationTracking.addProperty("SharingTimeLimit", sharingTimeLimit);

        return encryptedData(shareLocationTracking.toString());
    }

    /**
     * Identifies the share only by ShareLocationId.
     */
    public JsonObject shareTruckLocationById(String uId, String apiSecret, String shareLocationId) {

        JsonObject shareTruckLocationById = new JsonObject();

        shareTruckLocationById.addProperty("UId", uId);
        shareTruckLocationById.addProperty("ApiSecret", apiSecret);
        shareTruckLocationById.addProperty("ShareLocationId", shareLocationId);

        return encryptedData(shareTruckLocationById.toString());
    }

    /**
     * Latitude and Longitude are sent as the text passed in, not parsed to numbers.
     * IsResetOfficeLocation is a boolean.
     */
    public JsonObject setOfficeLocation(String uId, String apiSecret, String requestById, String address, String latitude,
                                        String longitude, boolean isResetOfficeLocation) {

        JsonObject setOfficeLocation = new JsonObject();

        setOfficeLocation.addProperty("UId", uId);
        setOfficeLocation.addProperty("ApiSecret", apiSecret);
        // the configured request source is sent instead of the passed one
        setOfficeLocation.addProperty("RequestById", ConfigForAPIURL.requestById);
        setOfficeLocation.addProperty("Address", address);
        setOfficeLocation.addProperty("Latitude", latitude);
        setOfficeLocation.addProperty("Longitude", longitude);
        setOfficeLocation.addProperty("IsResetOfficeLocation", isResetOfficeLocation);

        return encryptedData(setOfficeLocation.toString());
    }

    /**
     * String ids use the text "0" for none and become JSON null. fromCityId, toCityId and
     * truckTypeId must be non-null, since matches is called on each of them.
     */
    public JsonObject truckPostsByLoginId(String uId, String loginId, String apiSecret, String fromCityId, String toCityId,
                                          String truckTypeId, String scheduledDate, String postingId, String status, int skipSize, int pageSize) {

        JsonObject truckPostsByLoginId = new JsonObject();

        truckPostsByLoginId.addProperty("UId", uId);
        truckPostsByLoginId.addProperty("LoginId", loginId);
        truckPostsByLoginId.addProperty("ApiSecret", apiSecret);

        if (fromCityId.matches("0")) {

            truckPostsByLoginId.addProperty("FromCityId", (String) null);

        } else {

            truckPostsByLoginId.addProperty("FromCityId", fromCityId);
        }

        // Same "0" text test as FromCityId.
        if (toCityId.matches("0")) {

            truckPostsByLoginId.addProperty("ToCityId", (String) null);

        } else {

            truckPostsByLoginId.addProperty("ToCityId", toCityId);
        }

        // Same "0" text test for the truck type filter.
        if (truckTypeId.matches("0")) {

            truckPostsByLoginId.addProperty("TruckTypeId", (String) null);

        } else {

            truckPostsByLoginId.addProperty("TruckTypeId", truckTypeId);
        }

        // null, empty or "null" sends no date under the Date key.
        if (scheduledDate != null && !scheduledDate.isEmpty() && !scheduledDate.equals("null")) {

            truckPostsByLoginId.addProperty("Date", scheduledDate);

        } else {

            truckPostsByLoginId.addProperty("Date", (String) null);

        }
        // PostingId and Status pass through as text without a blank check.
        truckPostsByLoginId.addProperty("PostingId", postingId);
        truckPostsByLoginId.addProperty("Status", status);

        truckPostsByLoginId.addProperty("SkipSize", skipSize);
        truckPostsByLoginId.addProperty("PageSize", pageSize);

        return encryptedData(truckPostsByLoginId.toString());
    }

    /**
     * WeightId is sent as a JSON number.
     */
    public JsonObject truckTypesByWeightId(String finalUId, String apiSecret, int weightId) {

        JsonObject truckTypesByWeightId = new JsonObject();

        truckTypesByWeightId.addProperty("UId", finalUId);
        truckTypesByWeightId.addProperty("ApiSecret", apiSecret);
        truckTypesByWeightId.addProperty("WeightId", weightId);

        return encryptedData(truckTypesByWeightId.toString());
    }

    /**
     * Same keys as addDirectoryTracking, in the same order.
     */
    public JsonObject isVerifyForDirectoryCall(String finalUId, String apiSecret, String loginId, String transporterLoginID, int trackingFor) {

        JsonObject isVerifyForDirectoryCall = new JsonObject();

        isVerifyForDirectoryCall.addProperty("UId", finalUId);
        isVerifyForDirectoryCall.addProperty("ApiSecret", apiSecret);
        isVerifyForDirectoryCall.addProperty("LoginId", loginId);
        isVerifyForDirectoryCall.addProperty("TransporterLoginId", transporterLoginID);
        isVerifyForDirectoryCall.addProperty("TrackingFor", trackingFor);

        return encryptedData(isVerifyForDirectoryCall.toString());
    }

    /**
     * bId fills TruckPostId and TrackingFor is a number.
     */
    public JsonObject saveTruckBoardTracking(String finalUId, String apiSecret, String bId, int trackingFor) {

        JsonObject saveTruckBoardTracking = new JsonObject();

        saveTruckBoardTracking.addProperty("UId", finalUId);
        saveTruckBoardTracking.addProperty("ApiSecret", apiSecret);
        saveTruckBoardTracking.addProperty("TruckPostId", bId);
        saveTruckBoardTracking.addProperty("TrackingFor", trackingFor);

        return encryptedData(saveTruckBoardTracking.toString());
    }

    /**
     * lastVisitedLoginId fills VisitorLoginId, savedLoginId fills VisitorName and transporterId
     * fills TransporterLoginId. trackingFor is text here.
     */
    public JsonObject transporterDetailsByLoginId(String finalUId, String apiSecret, String lastVisitedLoginId, String savedLoginId, String transporterId, String trackingFor) {

        JsonObject saveTruckBoardTracking = new JsonObject();

        saveTruckBoardTracking.addProperty("UId", finalUId);
        saveTruckBoardTracking.addProperty("ApiSecret", apiSecret);
        saveTruckBoardTracking.addProperty("VisitorLoginId", lastVisitedLoginId);
        saveTruckBoardTracking.addProperty("VisitorName", savedLoginId);
        saveTruckBoardTracking.addProperty("TransporterLoginId", transporterId);
        saveTruckBoardTracking.addProperty("TrackingFor", trackingFor);

        return encryptedData(saveTruckBoardTracking.toString());
    }

    /**
     * cId fills LoadPostId and cDriver fills ContactName. The three number parts go to VehicleNo1
     * through VehicleNo3, and IsDriver is a boolean.
     */
    public JsonObject sendSMSAgainstLoadPost(String finalUId, String apiSecret, String cId,
                                             String cDriver, String firstNo, String secondNo, String thirdNo, boolean isDriver, String driverNo) {

        JsonObject sendSMSAgainstLoadPost = new JsonObject();

        sendSMSAgainstLoadPost.addProperty("UId", finalUId);
        sendSMSAgainstLoadPost.addProperty("ApiSecret", apiSecret);
        sendSMSAgainstLoadPost.addProperty("LoadPostId", cId);
        sendSMSAgainstLoadPost.addProperty("ContactName", cDriver);
        sendSMSAgainstLoadPost.addProperty("VehicleNo1", firstNo);
        sendSMSAgainstLoadPost.addProperty("VehicleNo2", secondNo);
        sendSMSAgainstLoadPost.addProperty("VehicleNo3", thirdNo);
        sendSMSAgainstLoadPost.addProperty("IsDriver", isDriver);
        sendSMSAgainstLoadPost.addProperty("DriverContactNo", driverNo);

        return encryptedData(sendSMSAgainstLoadPost.toString());
    }

    /**
     * Adds LoginId, a numeric TrackingFor, TransporterLoginId and VisitorLoginId to the keys of
     * sendSMSAgainstLoadPost.
     */
    public JsonObject sendSmsAgainstLoadPostDirectory(String finalUId, String apiSecret, String LoginId, String cId,
                                                      String cDriver, String firstNo, String secondNo, String thirdNo, boolean isDriver, int TrackingFor, String driverNo,
                                                      String TransporterLoginId, String VisitorLoginId) {

        JsonObject sendSMSAgainstLoadPost = new JsonObject();

        sendSMSAgainstLoadPost.addProperty("UId", finalUId);
        sendSMSAgainstLoadPost.addProperty("ApiSecret", apiSecret);
        sendSMSAgainstLoadPost.addProperty("LoginId", LoginId);
        sendSMSAgainstLoadPost.addProperty("LoadPostId", cId);
        sendSMSAgainstLoadPost.addProperty("ContactName", cDriver);
        sendSMSAgainstLoadPost.addProperty("VehicleNo1", firstNo);
        sendSMSAgainstLoadPost.addProperty("VehicleNo2", secondNo);
        sendSMSAgainstLoadPost.addProperty("VehicleNo3", thirdNo);
        sendSMSAgainstLoadPost.addProperty("IsDriver", isDriver);
        sendSMSAgainstLoadPost.addProperty("TrackingFor", TrackingFor);
        sendSMSAgainstLoadPost.addProperty("DriverContactNo", driverNo);
        sendSMSAgainstLoadPost.addProperty("TransporterLoginId", TransporterLoginId);
        sendSMSAgainstLoadPost.addProperty("VisitorLoginId", VisitorLoginId);

        return encryptedData(sendSMSAgainstLoadPost.toString());
    }

    /**
     * bId fills TruckPostId. ScheduledTruck follows the same -1 rule as
     * saveLoadPostOnSmsAgainstTruckPost.
     */
    public JsonObject smsOnTruckPostViewValidation(String finalUId, String apiSecret, String bId, int scheduledTruck, String status) {

        JsonObject smsOnTruckPostViewValidation = new JsonObject();

        smsOnTruckPostViewValidation.addProperty("UId", finalUId);
        smsOnTruckPostViewValidation.addProperty("ApiSecret", apiSecret);
        smsOnTruckPostViewValidation.addProperty("TruckPostId", bId);

        // Example: 2 is sent as "ScheduledTruck":2 and -1 as null.
        if (scheduledTruck == -1) {

            smsOnTruckPostViewValidation.addProperty("ScheduledTruck", (String) null);

        } else {

            smsOnTruckPostViewValidation.addProperty("ScheduledTruck", scheduledTruck);

        }

        smsOnTruckPostViewValidation.addProperty("status", status);

        return encryptedData(smsOnTruckPostViewValidation.toString());
    }

    /**
     * lastVisitedLoginId fills VisitorName, and transporterid is sent as the number UserLoginId.
     * requestType is the numeric TrackingFor.
     */
    public JsonObject directoryUserDetailsByLoginId(String finalUId, String apiSecret, String strVisitorLoginId, String lastVisitedLoginId, int transporterid, int requestType) {

        JsonObject directoryUserDetailsByLoginId = new JsonObject();

        directoryUserDetailsByLoginId.addProperty("UId", finalUId);
        directoryUserDetailsByLoginId.addProperty("ApiSecret", apiSecret);
        directoryUserDetailsByLoginId.addProperty("VisitorLoginId", strVisitorLoginId);
        directoryUserDetailsByLoginId.addProperty("VisitorName", lastVisitedLoginId);
        directoryUserDetailsByLoginId.addProperty("UserLoginId", transporterid);
        directoryUserDetailsByLoginId.addProperty("TrackingFor", requestType);

        return encryptedData(directoryUserDetailsByLoginId.toString());
    }

    /**
     * types fills MaterialId and weight fills WeightId, both as numbers.
     */
    public JsonObject truckTypesByMaterialAndWeightId(String finalUId, String apiSecret, int types, int weight) {

        JsonObject truckTypesByMaterialAndWeightId = new JsonObject();

        truckTypesByMaterialAndWeightId.addProperty("UId", finalUId);
        truckTypesByMaterialAndWeightId.addProperty("ApiSecret", apiSecret);
        truckTypesByMaterialAndWeightId.addProperty("MaterialId", types);
        truckTypesByMaterialAndWeightId.addProperty("WeightId", weight);

        return encryptedData(truckTypesByMaterialAndWeightId.toString());
    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject fastagPartnerName(String finalUid, String ccAvenueOrderId) {

        JsonObject fastagPartnerName = new JsonObject();

        fastagPartnerName.addProperty("UId", finalUid);
        fastagPartnerName.addProperty("ApiSecret", ccAvenueOrderId);


        return encryptedData(fastagPartnerName.toString());
    }

    /**
     * The name, number and email arguments fill Name, MobileNo and EmailId. The quantity goes as a
     * number, and remark fills Remarks.
     */
    public JsonObject addNewFastagRequirement(String finalUId, String ccAvenueOrderId, String requirement_name,
                                              String requirement_number, String requirement_email, String requestById, int fastagQuantity, String remark) {

        JsonObject addNewFastagRequirement = new JsonObject();

        addNewFastagRequirement.addProperty("UId", finalUId);
        addNewFastagRequirement.addProperty("ApiSecret", ccAvenueOrderId);
        addNewFastagRequirement.addProperty("Name", requirement_name);

        addNewFastagRequirement.addProperty("MobileNo", requirement_number);
        addNewFastagRequirement.addProperty("EmailId", requirement_email);
        addNewFastagRequirement.addProperty("RequestById", requestById);

        addNewFastagRequirement.addProperty("FastagRequirment", fastagQuantity);
        addNewFastagRequirement.addProperty("Remarks", remark);

        return encryptedData(addNewFastagRequirement.toString());
    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject referCodeByLoginId(String finalUId, String ccAvenueOrderId) {

        JsonObject referCodeByLoginId = new JsonObject();

        referCodeByLoginId.addProperty("UId", finalUId);
        referCodeByLoginId.addProperty("ApiSecret", ccAvenueOrderId);

        return encryptedData(referCodeByLoginId.toString());
    }

    /**
     * Pre-login check with only ReferCode and MobileNo, and no UId or ApiSecret.
     */
    public JsonObject referCodeExist(String referCode, String mobileNo) {

        JsonObject referCodeExist = new JsonObject();

        referCodeExist.addProperty("ReferCode", referCode);
        referCodeExist.addProperty("MobileNo", mobileNo);

        return encryptedData(referCodeExist.toString());
    }

    /**
     * cpId is sent under CPLoginId.
     */
    public JsonObject masterVendorAgentList(String finalUId, String ccAvenueOrderId, String cpId) {

        JsonObject masterVendorAgentList = new JsonObject();

        masterVendorAgentList.addProperty("UId", finalUId);
        masterVendorAgentList.addProperty("ApiSecret", ccAvenueOrderId);
        masterVendorAgentList.addProperty("CPLoginId", cpId);

        return encryptedData(masterVendorAgentList.toString());
    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject masterVendorChannelPartnerList(String finalUId, String ccAvenueOrderId) {

        JsonObject masterVendorChannelPartnerList = new JsonObject();

        masterVendorChannelPartnerList.addProperty("UId", finalUId);
        masterVendorChannelPartnerList.addProperty("ApiSecret", ccAvenueOrderId);


        return encryptedData(masterVendorChannelPartnerList.toString());
    }

    /**
     * Sign-up body without UId or ApiSecret. VendorType is a number, the coordinates are text
     * under Latitute and Longitude, the channel id list is added as a JSON array, and separate
     * shipping address keys follow the main address.
     */
    public JsonObject addVendor(String FirstName, String LastName, String UserName, String AddressLine1,
                                String AddressLine2, String CompanyName, String AreaId,
                                String MasterAgentId, String MasterChannelPartnerId, String ChannelPartnerId, int VendorType, String UserOfficeLocation,
                                String Latitute, String Longitude, JsonArray FastagPartnerChannelId, String requestedById, String deviceId,
                                boolean isFastagPartnerApp, String referCodeId, String shipping_addressLine1, String shipping_addressLine2, String shipping_AreaId) {

        JsonObject addVendor = new JsonObject();

        addVendor.addProperty("FirstName", FirstName);
        addVendor.addProperty("LastName", LastName);
        addVendor.addProperty("UserName", UserName);
        addVendor.addProperty("AddressLine1", AddressLine1);
        addVendor.addProperty("AddressLine2", AddressLine2);
        addVendor.addProperty("CompanyName", CompanyName);
        addVendor.addProperty("AreaId", AreaId);
        addVendor.addProperty("MasterAgentId", MasterAgentId);
        addVendor.addProperty("MasterChannelPartnerId", MasterChannelPartnerId);
        addVendor.addProperty("ChannelPartnerId", ChannelPartnerId);

        addVendor.addProperty("VendorType", VendorType);
        addVendor.addProperty("UserOfficeLocation", UserOfficeLocation);
        addVendor.addProperty("Latitute", Latitute);
        addVendor.addProperty("Longitude", Longitude);


        // A null FastagPartnerChannelId array is stored as JSON null rather than an empty array.
        addVendor.add("FastagPartnerChannelId", FastagPartnerChannelId);
        addVendor.addProperty("RequestById", requestedById);
        addVendor.addProperty("DeviceId", deviceId);
        addVendor.addProperty("IsFastagPartnerApp", isFastagPartnerApp);
        addVendor.addProperty("ReferCodeId", referCodeId);
        addVendor.addProperty("ShippingAddressLine1", shipping_addressLine1);
        addVendor.addProperty("ShippingAddressLine2", shipping_addressLine2);
        addVendor.addProperty("ShippingAreaId", shipping_AreaId);

        return encryptedData(addVendor.toString());
    }

    /**
     * strCategoryValue is sent as NotificationId.
     */
    public JsonObject updateNotificationReadStatus(String finalUId, String ccAvenueOrderId, String strCategoryValue) {

        JsonObject updateNotificationReadStatus = new JsonObject();

        updateNotificationReadStatus.addProperty("UId", finalUId);
        updateNotificationReadStatus.addProperty("ApiSecret", ccAvenueOrderId);
        updateNotificationReadStatus.addProperty("NotificationId", strCategoryValue);

        return encryptedData(updateNotificationReadStatus.toString());

    }

    /**
     * strCategoryValue is sent as RequestById.
     */
    public JsonObject userBasicDetails(String finalUId, String ccAvenueOrderId, String strCategoryValue) {

        JsonObject updateNotificationReadStatus = new JsonObject();

        updateNotificationReadStatus.addProperty("UId", finalUId);
        updateNotificationReadStatus.addProperty("ApiSecret", ccAvenueOrderId);
        updateNotificationReadStatus.addProperty("RequestById", strCategoryValue);

        return encryptedData(updateNotificationReadStatus.toString());
    }

    /**
     * Device report with no UId or ApiSecret, keyed by MobileNo. Every hardware and version field
     * is a String passed through unchanged, so values such as RAM size arrive as text.
     */
    public JsonObject saveDeviceDetails(String mobileNo, String totalRam, String screenResolution, String totalInternalStorage,
                                        String osVersion, String apiLevel, String network,
                                        String imsi, String iccid, String imeiSv,
                                        String imei, String appVersionCode, String appVersionName,
                                        String deviceName, String deviceSerialNumber, String requestById) {

        JsonObject saveDeviceDetails = new JsonObject();

        saveDeviceDetails.addProperty("MobileNo", mobileNo);
        saveDeviceDetails.addProperty("TotalRAM", totalRam);
        saveDeviceDetails.addProperty("ScreenResolution", screenResolution);
        saveDeviceDetails.addProperty("TotalInternalStorage", totalInternalStorage);
        saveDeviceDetails.addProperty("OSVersion", osVersion);
        saveDeviceDetails.addProperty("APILevel", apiLevel);
        saveDeviceDetails.addProperty("Network", network);
        saveDeviceDetails.addProperty("IMSI", imsi);
        saveDeviceDetails.addProperty("ICCID", iccid);
        saveDeviceDetails.addProperty("IMEISV", imeiSv);
        saveDeviceDetails.addProperty("IMEI", imei);
        saveDeviceDetails.addProperty("AppVersionCode", appVersionCode);
        saveDeviceDetails.addProperty("AppVersionName", appVersionName);
        saveDeviceDetails.addProperty("DeviceName", deviceName);
        saveDeviceDetails.addProperty("DeviceSerialNumber", deviceSerialNumber);
        saveDeviceDetails.addProperty("RequestById", requestById);

        return encryptedData(saveDeviceDetails.toString());

    }

    /**
     * Two-key body with only UId and ApiSecret.
     */
    public JsonObject packersAndMoverTypes(String finalUId, String ccAvenueOrderId) {

        JsonObject updateNotificationReadStatus = new JsonObject();

        updateNotificationReadStatus.addProperty("UId", finalUId);
        updateNotificationReadStatus.addProperty("ApiSecret", ccAvenueOrderId);

        return encryptedData(updateNotificationReadStatus.toString());
    }

    /**
     * The load board request sends the status, the board filter's ids (0: none) and date (empty:
     * none) and paging, with no credentials.
     */
    public JsonObject krishiRathLoadBoard(String allfilterpostingid, int stateId, int districtId, int cityId, int fromCityId,
                                          int toCityId, int materialId, int truckTypeId, String date, int skipsize, int pagesize) {

        JsonObject krishiRathLoadBoard = new JsonObject();

        // Unlike the other board filters, ids of 0 are sent as the number 0 rather than JSON null,
        // and the date is sent as given even when empty.
        krishiRathLoadBoard.addProperty("Status", allfilterpostingid);
        krishiRathLoadBoard.addProperty("StateId", stateId);
        krishiRathLoadBoard.addProperty("DistrictId", districtId);
        krishiRathLoadBoard.addProperty("CityId", cityId);
        krishiRathLoadBoard.addProperty("FromCityId", fromCityId);
        krishiRathLoadBoard.addProperty("ToCityId", toCityId);
        krishiRathLoadBoard.addProperty("MaterialId", materialId);
        krishiRathLoadBoard.addProperty("TruckTypeId", truckTypeId);
        krishiRathLoadBoard.addProperty("Date", date);
        // Paging keys here are lower camel, skipSize and pageSize.
        krishiRathLoadBoard.addProperty("skipSize", skipsize);
        krishiRathLoadBoard.addProperty("pageSize", pagesize);


        return encryptedData(krishiRathLoadBoard.toString());
    }

    /**
     * Directory search. A GPS-derived pin code replaces the typed one when present, and the state,
     * district and city ids use 0 for none. The text address parts and CategoryIds pass through as
     * given.
     */
    public JsonObject directoryData(String uId, String apiSecret, String loginId, String companyName, String categoryIds,
                                    String address, String city, String district, String state,
                                    String pinCode, String gpsPinCode, int stateId, int districtId, int cityId,
                                    int skipsize, int pagesize, boolean isCustomerForDirectory) {

        JsonObject directoryData = new JsonObject();

        directoryData.addProperty("UId", uId);
        directoryData.addProperty("ApiSecret", apiSecret);
        directoryData.addProperty("LoginId", loginId);
        directoryData.addProperty("CompanyName", companyName);
        directoryData.addProperty("CategoryIds", categoryIds);
        directoryData.addProperty("Address", address);
        directoryData.addProperty("City", city);
        directoryData.addProperty("District", district);
        directoryData.addProperty("State", state);

        // Only one pin key is sent. A non-blank gpsPinCode sends GPSPinCode and omits PinCode;
        // otherwise PinCode is sent, as null if pinCode is null.
        if (gpsPinCode != null && !gpsPinCode.isEmpty() && !gpsPinCode.equals("null")) {

            directoryData.addProperty("GPSPinCode", gpsPinCode);

        } else {

            directoryData.addProperty("PinCode", pinCode);

        }
        // stateId 0 gives null; any other value is a number.
        if (stateId == 0) {

            directoryData.addProperty("StateId", (String) null);

        } else {

            directoryData.addProperty("StateId", stateId);

        }
        // districtId 0 gives null; any other value is a number.
        if (districtId == 0) {

            directoryData.addProperty("DistrictId", (String) null);

        } else {

            directoryData.addProperty("DistrictId", districtId);

        }
        // cityId 0 gives null; any other value is a number.
        if (cityId == 0) {

            directoryData.addProperty("CityId", (String) null);

        } else {

            directoryData.addProperty("CityId", cityId);

        }
        // Paging keys are all lower case here, skipsize and pagesize.
        directoryData.addProperty("skipsize", skipsize);
        directoryData.addProperty("pagesize", pagesize);
        directoryData.addProperty("isCustomerForDirectory", isCustomerForDirectory);

        return encryptedData(directoryData.toString());
    }

    /**
     * Uninstall-tracking body: each row of MyDatabase's table as its LoginId and CurrentVersion.
     */
    public JsonObject saveDataFromMobile(String uId, String apiSecret, List<LocationDataModel> rows) {

        // A null list throws NullPointerException in this loop. An empty list sends an empty
        // UninstallTracking array, and rows keep the list's order.
        JsonArray uninstallTracking = new JsonArray();
        for (LocationDataModel row : rows) {
            JsonObject data = new JsonObject();
            // Only these two fields of each row are sent.
            data.addProperty("LoginId", row.getLoginId());
            data.addProperty("CurrentVersion", row.getCurrentVersion());
            uninstallTracking.add(data);
        }
        JsonObject saveDataFromMobile = new JsonObject();

        saveDataFromMobile.addProperty("UId", uId);
        saveDataFromMobile.addProperty("ApiSecret", apiSecret);
        saveDataFromMobile.add("UninstallTracking", uninstallTracking);

        return encryptedData(saveDataFromMobile.toString());
    }

    /**
     * preferMessageJsonObject builds the same six keys in the same order, so the two bodies match
     * for the same arguments.
     */
    public JsonObject sendMessageJsonObject(String uId, String apiSecret, String loginId, String memberLoginId, String message, boolean isRequestByMyTruckSuvidha) {

        JsonObject sendMessage = new JsonObject();

        sendMessage.addProperty("UId", uId);
        sendMessage.addProperty("ApiSecret", apiSecret);
        sendMessage.addProperty("LoginId", loginId);
        sendMessage.addProperty("MemberLoginId", memberLoginId);
        sendMessage.addProperty("Message", message);
        sendMessage.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);

        return encryptedData(sendMessage.toString());
    }

    /**
     * Same body as sendMessageJsonObject.
     */
    public JsonObject preferMessageJsonObject(String uId, String apiSecret, String loginId, String memberLoginId, String message, boolean isRequestByMyTruckSuvidha) {

        JsonObject preferMessage = new JsonObject();

        preferMessage.addProperty("UId", uId);
        preferMessage.addProperty("ApiSecret", apiSecret);
        preferMessage.addProperty("LoginId", loginId);
        preferMessage.addProperty("MemberLoginId", memberLoginId);
        preferMessage.addProperty("Message", message);
        preferMessage.addProperty("IsRequestByMyTruckSuvidha", isRequestByMyTruckSuvidha);

        return encryptedData(preferMessage.toString());
    }

    /**
     * loadLoginId is sent under LoadLoginId next to LoginId.
     */
    public JsonObject addNearFeightPrefTransporter(String uId, String apiSecret, String loginId, String loadLoginId) {

        JsonObject addNearFeightPrefTransporter = new JsonObject();

        addNearFeightPrefTransporter.addProperty("UId", uId);
        addNearFeightPrefTransporter.addProperty("ApiSecret", apiSecret);
        addNearFeightPrefTransporter.addProperty("LoginId", loginId);
        addNearFeightPrefTransporter.addProperty("LoadLoginId", loadLoginId);

        return encryptedData(addNearFeightPrefTransporter.toString());
    }
}
