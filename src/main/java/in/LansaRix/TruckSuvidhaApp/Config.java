/*
 * Holds app-wide static state and helpers that many screens share: codes for where a mobile number
 * was shown, screen sizes, picked gallery bitmaps and documents, seen document types and titles,
 * plus date formatting, a connectivity check, logout, certificate key stores and the city lookup.
 * All state sits in static fields, so every caller in the process sees the same values. init must
 * run before getValue, or every lookup returns null. cityData fills two parallel lists that cityId
 * reads back by matching index, and onTextChange is the hook for clearing such an id once the name
 * is edited.
 */
package in.LansaRix.TruckSuvidhaApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.fragments.Splash;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Config {

    public static boolean isApiCall = false;

    public static String gridviewadapterkeyword = "items";
    /**
     * Both stay 0 until their setters run or the public fields are assigned directly.
     */
    public static int screenheight, statusbarheight;
    /**
     * Document type to 1, marking the type as seen; types never passed to setDocumentTypes are
     * absent, so getDocumentTypes returns null for them.
     */
    public static HashMap<Integer, Integer> documentTypes = new HashMap<Integer, Integer>();
    public static Integer positionViewing = 0;

    /**
     * Null until setBitmapGalleryArrayList runs; the list is kept by reference, so later changes
     * by the caller show through here.
     */
    private static ArrayList<Bitmap> galleryList;
    private static ArrayList<File> documentArrayList = new ArrayList<>();
    /**
     * Page key to page index, filled only by init.
     */
    private final static HashMap<String, Integer> map = new HashMap<String, Integer>();
    public static PrefManager prefManager;
    public static final String ContactNo = "ContactNo";
    public static final String TruckPost = "TruckPost";
    public static final String LoadPost = "LoadPost";
    public static final String TruckCallNow = "TruckCallNow";
    public static final String TruckEdit = "TruckEdit";
    public static final String ContactPersonCallNow = "ContactPersonCallNow";
    public static final String ContactPersonEdit= "ContactPersonEdit";
    public static final String KrishiRathLoadBoard= "KrishiRathLoadBoard";
    public static final String TruckDriverMobileNo= "TruckDriverMobileNo";
    /** What the last permission request was made for ("Call" for the truck's call-now number). */
    public static String locationPermissionFor;
    /** HTTP status of a reply whose body is read. */
    public static int successCode = 200;


    /**
     * Returns the numeric code for one of the nine key constants, for example TruckCallNow gives 1
     * and TruckDriverMobileNo gives 11; codes 9 and 10 are never produced. Any other string gives
     * 0, and a null key throws NullPointerException because switch on a String dereferences it.
     */
    public static int mobileNoTrackingFor(String key){

        int trackingFor = 0;

        switch (key){

            case LoadPost:
                trackingFor = 3;
                break;

            case ContactNo:
                trackingFor = 4;
                break;

            case TruckPost:
                trackingFor = 2;
                break;

            case TruckCallNow:
                trackingFor = 1;
                break;

            case TruckEdit:
                trackingFor = 5;
                break;

            case ContactPersonCallNow:
                trackingFor = 6;
                break;

            case ContactPersonEdit:
                trackingFor=7;
                break;

            case KrishiRathLoadBoard:
                trackingFor=8;
                break;
            case TruckDriverMobileNo:
                trackingFor=11;
                break;
        }
        return trackingFor;
    }

    /**
     * Codes run from 3 to 17; the fields are not final, so any caller can reassign them.
     */
    public static class NotificationType{
        public static int FastagRequest =3;
        public static int FastagRecharge =4;
        public static int DirectoryCall =5;
        public static int UserProfileDetails =6;
        public static int LoadPostOnDirectory =7;
        public static int SmsAgainstLoadPostDirectory =8;
        public static int CallNowOnNotification =9;
        public static int ProfileViewOnNotification =10;
        public static int SaveLoadPostTracking =11;
        public static int SendConnectionRequest =12;
        public static int AcceptConnectionRequest =13;
        public static int SaveTruckBoardTracking =14;
        public static int SaveLoadPost =15;
        public static int ManualNotification =16;
        public static int SpamReport =17;
    }

    /**
     * Calling it again only rewrites the same six entries.
     */
    public static void init() {
        map.put("home", 0);
        map.put("about_us", 1);
        map.put("contact_us", 2);
        map.put("policy_info", 3);
        map.put("my_load_board", 4);
        map.put("my_truck_board", 5);
    }

    /**
     * Null before init or for an unknown key; assigning the result to an int would then throw on
     * unboxing.
     */
    public static Integer getValue(String key) {
        return map.get(key);
    }

    /**
     * Returns the titles map filled by setTitles, not the page map, as a live reference that later
     * setTitles calls change.
     */
    public static HashMap<String, Integer> getHashmap() {
        return titles;
    }

    public static int getScreenheight() {
        return screenheight;
    }

    public static void setScreenheight(int screenheight) {
        Config.screenheight = screenheight;
    }

    public static int getStatusbarheight() {
        return statusbarheight;
    }

    public static void setStatusbarheight(int statusbarheight) {
        Config.statusbarheight = statusbarheight;

    }

    public static void setBitmapGalleryArrayList(ArrayList<Bitmap> list) {
        galleryList = list;
    }

    public static ArrayList<Bitmap> getBitmapGalleryArrayList() {
        return galleryList;
    }

    /**
     * Adding the same type again leaves the value at 1.
     */
    public static void setDocumentTypes(int type) {
        documentTypes.put(type, 1);
    }

    public static Integer getDocumentTypes(int type) {
        return documentTypes.get(type);
    }

    public static void setPositionViewing(int value) {
        positionViewing = value;
    }

    /**
     * Unboxes positionViewing, which starts at 0.
     */
    public static int getPositionViewing() {
        return positionViewing;
    }

    /**
     * Replaces the starting empty list with the caller's own list object.
     */
    public static void setDocumentArrayList(ArrayList<File> list) {
        documentArrayList = list;
    }

    public static ArrayList<File> getDocumentArrayList() {
        return documentArrayList;
    }

    /**
     * Title to 1 for each title recorded through setTitles; a repeated title keeps one entry.
     */
    private final static HashMap<String, Integer> titles = new HashMap<String, Integer>();

    public static void setTitles(String title) {
        titles.put(title, 1);
    }


    /**
     * Maps the Calendar constants SUNDAY to SATURDAY to short names, with Thursday as the
     * four-letter "THUR"; any other value leaves the result null.
     */
    public static String getDay(int day){
        String localDay=null;
        switch(day){

            case Calendar.SUNDAY:
                localDay="SUN";
                break;

            case Calendar.MONDAY:
                localDay="MON";
                break;

            case Calendar.TUESDAY:
                localDay="TUE";
                break;

            case Calendar.WEDNESDAY:
                localDay="WED";
                break;

            case Calendar.THURSDAY:
                localDay="THUR";
                break;

            case Calendar.FRIDAY:
                localDay="FRI";
                break;

            case Calendar.SATURDAY:
                localDay="SAT";
                break;
        }
        return localDay;
    }


    /**
     * Only asks whether the Wi-Fi or mobile network reports connected; no request checks that the
     * internet is reachable, and a device on any other network type gets false.
     */
    public static boolean checkInternetConnectionAndInternetAccess(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Internet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo IntData = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((Internet != null && Internet.isConnected()) ||
                (IntData != null && IntData.isConnected()))
        {
            return true;
        }
        else
            return false;
    }

    /**
     * The PrefManager is created on first use and then reused by every later call.
     */
    public static void logout(Context context) {
        if (prefManager == null)
            prefManager = new PrefManager(context);
        // Both topics must be dropped before clearMemory, because their names are read from the
        // stored login and user ids. A second logout (two replies refusing the same ended session)
        // finds the login id already cleared, a guest has no user id, and an empty topic name
        // would throw.
        if (!prefManager.getLoginId().isEmpty())
            FirebaseMessaging.getInstance().unsubscribeFromTopic(prefManager.getLoginId());
        if (!prefManager.getUserId().isEmpty())
            FirebaseMessaging.getInstance().unsubscribeFromTopic(prefManager.getUserId());
        // keep the saved credentials and language across the cleared preferences
        String userid = prefManager.getUserId();
        String pwd = prefManager.getPassword();
        String local_language=prefManager.getLocalLanguage();
        prefManager.clearMemory();
        prefManager.setUserId(userid);
        prefManager.setPassword(pwd);
        prefManager.setIsFirstTimeUser(true);
        prefManager.setLocalLanguage(local_language);

        // checkWithLogoutStatus passes its Activity here and calls finishAffinity only after this
        // returns.
        Intent intent=new Intent(context, Splash.class);
        context.startActivity(intent);
    }

    /** True when a plain (not encrypted) reply carries its isSuccess status. */
    public static boolean checkForStatus(JsonObject body) {
        // False for a null body, a missing isSuccess key or a JSON null value, so callers can read
        // isSuccess only when this is true.
        return body != null && body.has("isSuccess") && !body.get("isSuccess").isJsonNull();
    }

    /** Logs out and closes the task when a plain reply says the session is no longer authorised. */
    public static void checkWithLogoutStatus(Activity activity, JsonObject body) {
        // A missing IsAuthorisedUser key logs nobody out; unlike checkForStatus there is no null
        // check, so body must not be null.
        if (body.has("IsAuthorisedUser") && !body.get("IsAuthorisedUser").getAsBoolean()) {
            logout(activity);
            activity.finishAffinity();
        }
    }

    /**
     * load(null, null) makes an empty store, which then holds the single certificate from the raw
     * resource under the alias "ca".
     */
    public static KeyStore buildKeyStore(Context context,int certificate) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException{

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load( null , null );
        keyStore.setCertificateEntry("ca",readCert(context,certificate));
        return keyStore;
    }

    /**
     * The finally block closes the resource stream whether or not the certificate parses.
     */
    public static Certificate readCert(Context context,int cert) throws CertificateException, IOException {
        InputStream in = context.getResources().openRawResource(cert);
        try {
            CertificateFactory t= CertificateFactory.getInstance("X.509");
            return t.generateCertificate(in);
        } finally {
            in.close();
        }
    }

    /**
     * Replaces the ISO "T" with a space, parses the text as UTC and formats it in the device's
     * default zone; any fraction or zone suffix after the seconds is ignored by parse. A string
     * that does not parse gives null, and a null date throws NullPointerException.
     */
    public static String getDateTimeFromDateString(String date){
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat istFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
        istFormat.setTimeZone(TimeZone.getDefault());

        String newDate=null;
        try {
            newDate = istFormat.format(utcFormat.parse(date.replace("T"," ")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }
    /**
     * Fills the parallel city-name and city-id lists of the city autocompletes from the city list
     * shipped with the app (res/raw/cities.json, the same cities and ids as the server's).
     */
    public static void cityData(Resources resources, List<String> names, List<Integer> ids) {
        // The "\\A" delimiter makes the whole resource one token; try-with-resources closes the
        // scanner and its stream. An empty resource makes next() throw NoSuchElementException,
        // which this catch does not handle.
        try (Scanner scanner = new Scanner(resources.openRawResource(R.raw.cities), "UTF-8")) {
            JSONArray cities = new JSONArray(scanner.useDelimiter("\\A").next());
            // Names and ids are added in step, so index i of both lists is one city. If an entry
            // lacks Id, its name is already added when the JSONException stops the loop, leaving
            // names one longer than ids.
            for (int i = 0; i < cities.length(); i++) {
                names.add(cities.getJSONObject(i).getString("Name"));
                ids.add(cities.getJSONObject(i).getInt("Id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The id that cityData listed for this city name; 0 when the name is not a listed city. */
    public static int cityId(List<String> names, List<Integer> ids, String name) {
        // indexOf matches case-sensitively and takes the first duplicate; with names A, B and ids
        // 5, 9, the name B finds index 1 and returns 9.
        int index = names.indexOf(name);
        return index >= 0 ? ids.get(index) : 0;
    }

    /** Runs action on every change of the field's text, e.g. to forget a city id once its name is edited. */
    public static void onTextChange(TextView field, Runnable action) {
        // onTextChanged also fires for text set from code, so action runs for every change from
        // any source.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                action.run();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Whether a comma-joined list of login ids holds this id as a whole number, so 12 is not found in "112". */
    public static boolean containsLoginId(String ids, int loginId) {
        // The id must be bounded by a non-digit or an end of the string: for "3,112" and 12, the 1
        // before 12 is a digit, so the result is false, while "112,12" matches the final 12.
        return Pattern.compile("(^|\\D)" + loginId + "(\\D|$)").matcher(ids).find();
    }

    /**
     * Returns the given string exactly as passed, with no parsing or zone conversion.
     */
    public static String getDateTimeFromDateStringWithoutUTC(String date){
        return date;
    }
}
