/*
 * Shows one posted load and lets its owner act on it. Cities, weight, schedule, material, truck
 * type, quote and distance come from the launching Intent, and a map plots the trip. Once the map
 * is ready, the source city is geocoded and marked, then the destination is geocoded and marked,
 * and when both coordinates are known a Directions request draws the route as a red polyline. Each
 * network step is a download task that hands its JSON text to a parser task, and boolean flags
 * shared by these tasks tell a geocoding response whether it belongs to the source or the
 * destination. For an open load (Status 0), two dialogs let the user cancel the post with a
 * remark, or load and save a freight quote; both call the backend through Retrofit, build and
 * decode JSON with RequestResponseDataUtil, share one progress dialog field and use the same
 * retry-or-exit error dialogs.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the map callback in onCreate, so onMapReady runs once the fragment's map exists,
 * and all geocoding and drawing waits for that call.
 */
public class ProfileLoadBoardDetails extends FragmentActivity implements  OnMapReadyCallback {
    /**
     * Set in onMapReady. Every marker, camera and polyline call in the parser tasks uses it, and
     * it is non-null there because the geocoding chain is first started from onMapReady.
     */
    GoogleMap googleMap;
    TextView sourceCityView, destinationCityView, weightView, scheduleDateView, materialView, truckTypeView, quotView,
            distanceView;
    Button viewQuotationButton, cancelLoadPostButton;
    /**
     * Read from the "LoadPostId" extra (0 when the extra is absent) and sent with each of the
     * three backend requests below.
     */
    int loadPostId;
    /**
     * Each list holds the first coordinate geocoded for its city. ParserTask treats a size of
     * exactly 1 as "just found" and uses index 0 of both lists as the route endpoints.
     */
    ArrayList<LatLng> destinationLatLngs, sourceLatLngs;
    /**
     * Holds the coordinate of the latest geocoding result and is overwritten for every result in a
     * response, including results that fill no slot.
     */
    LatLng geocodedLatLng;
    /**
     * Bound inside the dialogs' onCreate, so they are null until the matching dialog has been
     * shown once; each new dialog rebinds them to its own views.
     */
    MaterialEditText freightEditText, remarkEditText;
    Button cancelButton, okButton;
    /**
     * Text of the selected unit spinner item, appended to the quote shown in quotView after a
     * successful save.
     */
    String unitName;
    CancelLoadPost cancelLoadPostDialog;
    AddExpectedFreight addExpectedFreightDialog;
    Spinner unitSpinner, paymentModeSpinner;
    /**
     * A value of -1 means no valid choice. unitIndex is the unit spinner position as-is, while
     * paymentModeIndex is the payment spinner position minus one, so that spinner's first entry
     * also maps to -1 and fails validation.
     */
    int unitIndex = -1, paymentModeIndex = -1;
    /**
     * Hand-off flags between getSource, getDestination and ParserTask. The two plain pending flags
     * say which list the next geocoding result fills; isFetchDestinationPending and
     * isDestinationMarkerPending say which marker still has to be added and whether the
     * destination lookup must follow.
     */
    boolean isSourcePending = false, isFetchDestinationPending = false, isDestinationPending = false,
            isDestinationMarkerPending = false;
    /**
     * Reused across responses: ParserTask only sets the position and icon on each before adding it
     * to the map.
     */
    MarkerOptions sourceMarkerOptions = new MarkerOptions();
    MarkerOptions destinationMarkerOptions = new MarkerOptions();
    boolean hasRequestedSource = false;
    /**
     * Shared by all three backend requests. Each request replaces it with a new dialog, and each
     * callback dismisses whichever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;

    // Loads the app's native library
    static {
        // Runs when the class is first initialised, before onCreate. If the library cannot be
        // found, System.loadLibrary throws UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills the views from the Intent extras, starts the async map load and wires the two
        // action buttons. Geocoding does not start here; it waits for onMapReady.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_load_board_details_example);
        // Created only if no earlier screen created it. The request methods read the login ID and
        // last login time from this shared helper.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        distanceView = (TextView) findViewById(R.id.DistanceTextView);

        sourceCityView = (TextView) findViewById(R.id.lvSourceCity);
        Intent intent = getIntent();
        sourceCityView.setText(intent.getStringExtra("SourceCity"));
        destinationCityView = (TextView) findViewById(R.id.lvDestinationCity);
        weightView = (TextView) findViewById(R.id.lvWeight);
        scheduleDateView = (TextView) findViewById(R.id.lvScheduleDate);
        materialView = (TextView) findViewById(R.id.lvMaterial);
        truckTypeView = (TextView) findViewById(R.id.lvTruckType);
        // getMapAsync returns at once and its callback runs later on the main thread, after
        // onCreate has finished. By then the city views already hold the extras that onMapReady
        // and getSource read.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
        // Created before any geocoding can start, so ParserTask always finds both lists allocated.
        sourceLatLngs = new ArrayList<LatLng>();
        destinationLatLngs = new ArrayList<LatLng>();
        quotView = (TextView) findViewById(R.id.lvQuot);
        cancelLoadPostButton = (Button) findViewById(R.id.cancelLoadPost);
        viewQuotationButton = (Button) findViewById(R.id.loadViewCotation);

        TextView quotView = (TextView) findViewById(R.id.lvQuot);

        // Cancel is hidden by default. A Status extra of 0 shows both actions; any other value, or
        // a missing extra (read as -1), also hides the quotation button.
        cancelLoadPostButton.setVisibility(View.GONE);
        if (intent.getIntExtra("Status", -1) == 0) {
            viewQuotationButton.setVisibility(View.VISIBLE);
            cancelLoadPostButton.setVisibility(View.VISIBLE);
        } else {
            viewQuotationButton.setVisibility(View.GONE);
        }
        destinationCityView.setText(intent.getStringExtra("DestinationCity"));

        String desCity = destinationCityView.getText().toString();
        if (desCity.equals(null)) {
        }
        truckTypeView.setText(intent.getStringExtra("TruckType"));
        weightView.setText(intent.getStringExtra("Weight"));

        // The extra is expected in yyyy-MM-dd form and is shown as a two-digit day, short month
        // name and four-digit year. Both formatters use the device's default locale, so the month
        // name follows the device language.
        String newDate = intent.getStringExtra("ScheduleDate");
        Date schedule = null;

        SimpleDateFormat sdfSourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            schedule = sdfSourceFormat.parse(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdfDestFormat = new SimpleDateFormat("dd MMM yyyy");
        String scheduleDate = sdfDestFormat.format(schedule);
        scheduleDateView.setText(scheduleDate);
        materialView.setText(intent.getStringExtra("Material"));
        quotView.setText(intent.getStringExtra("Quot"));
        loadPostId = intent.getIntExtra("LoadPostId", 0);
        intent.getStringExtra("LOGINID");
        // The distance is shown as delivered in the extra with a label in front; nothing in this
        // class computes it from the geocoded points.
        distanceView.setText("Distance: " + intent.getStringExtra("Distance"));

        try {
            // Initialises the Maps SDK before the factory classes used for markers and camera
            // updates. Any exception is only printed and the screen carries on.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds a fresh cancel dialog on each tap. show() runs the dialog's onCreate, which sets
        // its layout and binds the remark field and buttons; only after that is the window resized
        // to match the parent width and wrap its content height.
        cancelLoadPostButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                cancelLoadPostDialog = new CancelLoadPost(ProfileLoadBoardDetails.this);
                cancelLoadPostDialog.setTitle("Forgot Password");
                cancelLoadPostDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = cancelLoadPostDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        // Same pattern for the quote dialog. Its onCreate immediately requests any saved quote
        // from the backend, so each tap issues a new prefill request.
        viewQuotationButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                addExpectedFreightDialog = new AddExpectedFreight(ProfileLoadBoardDetails.this);
                addExpectedFreightDialog.setTitle("Forgot Password");
                addExpectedFreightDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = addExpectedFreightDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything else because getSource and both parser tasks draw on this field.
        this.googleMap = googleMap;

        // Without either location permission the location layer stays off, while geocoding and
        // the route still run. Nothing in this class asks for the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }
        // Fixed starting view at zoom 4, kept until the first geocoding result moves the camera.
        double lat = 21.7679, lng = 78.8718;
        LatLng ll = new LatLng(lat, lng);
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 4));

        // The chain of source lookup, destination lookup and route request starts here rather than
        // in onCreate, so every marker and route callback finds the map ready.
        if (!sourceCityView.getText().toString().equals(null)) {
            getSource();
        }
    }

    private void getSource() {
        // Both flags are raised before the request goes out. isSourcePending makes the next result
        // fill sourceLatLngs, and isFetchDestinationPending makes ParserTask add the source marker
        // and then call getDestination.
        isSourcePending = true;
        isFetchDestinationPending = true;

        // On a repeat lookup the old coordinate and everything drawn on the map are cleared, so
        // index 0 of the list is the newest source.
        if (sourceLatLngs.size() > 0) {
            sourceLatLngs.clear();
            googleMap.clear();
        }
        // The country is appended to narrow the geocoder's search, then the text is URL-encoded.
        // For example, "Pune" becomes "Pune, India" and then "Pune%2C+India". UTF-8 is a charset
        // every Java platform must support, so the catch is not reached for this name.
        String input = sourceCityView.getText().toString();
        input += ", " + "India";
        try {
            input = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String address = "address=" + input;
        String parameters = address + "&sensor=false";
        String requestUrl = "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GEOCODING_API_KEY&&" + parameters;
        // DownloadTask fetches the JSON off the main thread and passes it to ParserTask, which
        // reads the flags raised above to decide where the result goes.
        new DownloadTask().execute(requestUrl);
        hasRequestedSource = true;
    }

    private void getDestination() {

        // Clearing the map here also removes the source marker and any earlier route. On the first
        // lookup the list is empty and nothing is cleared, so the source marker stays.
        if (destinationLatLngs.size() > 0) {
            destinationLatLngs.clear();
            googleMap.clear();
        }
        // Raised so the next geocoding response fills destinationLatLngs and adds the destination
        // marker. isSourcePending was cleared by the source response, so this response cannot be
        // taken for the source.
        isDestinationPending = true;
        isDestinationMarkerPending = true;
        // Encoded the same way as the source, with the country appended and the result
        // URL-encoded.
        String input = destinationCityView.getText().toString();
        input += ", " + "India";
        try {
            input = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String address = "address=" + input;
        String parameters = address + "&sensor=false";
        String requestUrl = "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GEOCODING_API_KEY&&" + parameters;
        new DownloadTask().execute(requestUrl);
    }

    /**
     * Builds the Directions request from two coordinates and, as a side effect, makes the distance
     * label visible. For origin (18.5, 73.8) and destination (19.0, 72.8) the query starts
     * origin=18.5,73.8&destination=19.0,72.8&sensor=false&key= followed by the resource key.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // The key is read from a string resource, so it can change without a code edit.
        String key = "key=" + getString(R.string.google_maps_api_key);

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + "sensor=false" + "&" + key;

        //Distance
        Location sourceLocation = new Location("");
        sourceLocation.setLatitude(origin.latitude);
        sourceLocation.setLongitude(origin.longitude);

        Location destinationLocation = new Location("");
        destinationLocation.setLatitude(dest.latitude);
        destinationLocation.setLongitude(dest.longitude);

        // Made visible only once a route is about to be requested, which happens after both cities
        // have been geocoded.
        distanceView.setVisibility(View.VISIBLE);
        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        return url;
    }

    /**
     * Blocking GET that returns the whole body as one string, or null when the status is not 200
     * or a protocol or I/O error occurs. Lines are joined without separators, which JSON parsing
     * tolerates. It must run off the main thread; in this class only the two download tasks call
     * it, from doInBackground.
     */
    public static String downloadUrlForData(String strUrl) {
        String data = null;
        // A new client is created for each call, and its connection manager is shut down in the
        // finally block, so the client is not used again after this call.
        HttpClient client = new DefaultHttpClient();
        BufferedReader reader = null;

        HttpGet get = new HttpGet(strUrl);
        // The query holds the API key, so only the address part is logged
        System.err.println("Request URL---------->" + strUrl.split("\\?")[0]);
        try {
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any other status leaves data null. The parser tasks turn null into a null result and
            // then change nothing on the map.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                reader = new BufferedReader(new InputStreamReader(content));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                data = builder.toString();
                System.err.println("JSON Response--->" + data);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and after either caught exception. The reader is null when the
            // status was not 200 or the request failed before the body was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
        }
        return data;
    }

    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Starts as null and keeps that value if the download throws, so the parser then receives
         * null.
         */
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                // Anything else thrown during the download is swallowed here, leaving data as it
                // was.
                data = downloadUrlForData(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread. The parse is handed to a second background
            // task, whose result comes back to the main thread where the map can be changed.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Parses one geocoding response and routes each result to the source or destination slot
     * according to the shared flags. It then adds markers, moves the camera and starts the next
     * request in the chain.
     */
    class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

        JSONObject geocodeJson;

        @Override
        protected List<HashMap<String, String>> doInBackground(String... jsonData) {


            List<HashMap<String, String>> geocodedSources = null;
            // The parsed results are read below as maps keyed by "lat", "lng" and
            // "formatted_address", one map per result.
            GeocodeJSONParser parser = new GeocodeJSONParser();


            try {


                // A null download result, or text that is not JSON, makes this throw. The empty
                // catch then returns null, and onPostExecute stops at its null check.
                geocodeJson = new JSONObject(jsonData[0]);

                // Parses the geocoding result
                geocodedSources = parser.parse(geocodeJson);


            } catch (Exception ex) {
            }
            return geocodedSources;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> source) {
            // Null means the download or parse failed. The map is left as it was, and no
            // destination lookup or route request starts from this response.
            if (source == null) {
                return;
            }
            // Set at most once per response, by the first result of a source response, and acted
            // on only after the loop.
            boolean fetchDestination = false;
            // Every result moves the camera, but only the first result of a response fills a slot,
            // because each pending flag is cleared on first use. With three source results, the
            // first becomes the source and gets the marker; the other two only move the camera.
            for (int i = 0; i < source.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();


                HashMap<String, String> hmSource = source.get(i);
                // Both "lat" and "lng" must be present with numeric text for every result in the
                // list.
                double lat = Double.parseDouble(hmSource.get("lat"));
                double lng = Double.parseDouble(hmSource.get("lng"));

                String name = hmSource.get("formatted_address");
                geocodedLatLng = new LatLng(lat, lng);

                // The order of these checks matters. Both coordinate slots are filled before the
                // marker checks, and getDestination runs after the loop, so no result of the
                // source response is stored as the destination.
                if (isSourcePending) {
                    sourceLatLngs.add(geocodedLatLng);
                    isSourcePending = false;
                    sourceMarkerOptions.position(geocodedLatLng);
                }
                if (isDestinationPending) {
                    destinationLatLngs.add(geocodedLatLng);
                    isDestinationPending = false;
                    destinationMarkerOptions.position(geocodedLatLng);
                }
                // A size of exactly 1 means this is the first source coordinate. The source marker
                // is added once, and the destination lookup is started after the loop.
                if (isFetchDestinationPending && sourceLatLngs.size() == 1) {
                    sourceMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                    googleMap.addMarker(sourceMarkerOptions);
                    isFetchDestinationPending = false;
                    fetchDestination = true;
                }
                // Same one-time pattern for the destination. The marker is added on the result
                // that makes the list size 1, and clearing the flag stops a second marker for
                // later results.
                if (isDestinationMarkerPending && destinationLatLngs.size() == 1) {
                    destinationMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                    googleMap.addMarker(destinationMarkerOptions);
                    isDestinationMarkerPending = false;
                }
                // The camera is animated to zoom 3 on this result and then moved instantly to zoom
                // 5.5 on the same point.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lat, lng)).zoom(3).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 5.5f));

                // Becomes true only in the destination response, since the source response is
                // handled before getDestination is called. The route always runs from index 0 of
                // the source list to index 0 of the destination list.
                if (sourceLatLngs.size() >= 1 && destinationLatLngs.size() >= 1) {
                    LatLng origin, destination;
                    origin = sourceLatLngs.get(0);
                    destination = destinationLatLngs.get(0);
                    String url = getDirectionsUrl(origin, destination);

                    // DownloadTask1 and ParserTask1 follow the same download-then-parse pattern as
                    // the geocoding pair, but parse the Directions response into routes and draw a
                    // polyline.
                    DownloadTask1 downloadTask = new DownloadTask1();

                    // Start downloading json data from Google Directions API
                    downloadTask.execute(url);
                }

            }
            // getDestination starts a second DownloadTask and ParserTask cycle. Its response
            // reaches a new ParserTask with only the destination flags raised.
            if (fetchDestination) {
                getDestination();
            }
        }


    }

    /**
     * Dialog that collects a remark and asks the backend to cancel this load post. On success it
     * closes itself and the activity.
     */
    private class CancelLoadPost extends Dialog {

        public CancelLoadPost(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature has to come before setContentView; the platform rejects feature
            // requests once content has been added.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cancel_load_post_popup);

            // Binds into the activity's fields, so CancelLoadPostMethod reads the remark through
            // the outer remarkEditText.
            remarkEditText = (MaterialEditText) findViewById(R.id.remark);
            okButton = (Button) findViewById(R.id.btnOk);
            cancelButton = (Button) findViewById(R.id.btnCancel);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptCancelLoadPost();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Validates first, then checks connectivity, then sends. The remark is trimmed before the
         * empty check, so a remark of only spaces such as "   " counts as empty and shows the
         * provide_remark error.
         */
        private void attemptCancelLoadPost() {
            // Reset errors.
            remarkEditText.setError(null);

            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(remarkEditText.getText().toString().trim())) {
                remarkEditText.setError(getText(R.string.provide_remark));
                focusView = remarkEditText;
                cancel = true;
            }

            if (cancel) {
                // There was an error; focus the field with the error.
                focusView.requestFocus();
            } else {
                // Check connectivity before sending the request.
                if (Config.checkInternetConnectionAndInternetAccess(ProfileLoadBoardDetails.this)) {
                    CancelLoadPostMethod();
                } else {
                    // Offline dialog: its only button dismisses it and then calls recreate and
                    // finish with a fade transition. Back and outside touches cannot close it.
                    final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView t = dialog.findViewById(R.id.header);
                    t.setText("Internet Error!");
                    text.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                    dialogOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Sends the cancel request with the stored login ID and last login time, the load post ID
         * and the trimmed remark; AcceptTermsAndCondition is always false. On Android, Retrofit
         * delivers both callbacks on the main thread, so they update views and dialogs directly.
         */
        private void CancelLoadPostMethod() {
            // Not cancelable, so the user cannot leave the screen while the request runs. Each
            // callback dismisses it before doing anything else.
            progressDialog = new ProgressDialog(ProfileLoadBoardDetails.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            String LOGIN = Config.prefManager.getLoginId();
            String LASTLOGINTIME = Config.prefManager.getLastLoginTime();
            int Loadpostid = loadPostId;
            String Remark = remarkEditText.getText().toString().trim();
            boolean AcceptTermsAndCondition = false;
            String RequestById = ConfigForAPIURL.requestById;

            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            JsonObject tojson = requestResponseDataUtil.cancelLoadPost(LOGIN, LASTLOGINTIME, Loadpostid, AcceptTermsAndCondition, Remark, RequestById);

            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.CancelPost, tojson).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // body() is null for a non-2xx response, but it is only used in the 200
                    // branch.
                    JsonObject body = response.body();
                    if (response.code() == 200) {
                        //Success
                        try {
                            // decryptResponse turns the body into a JSONObject whose IsValid,
                            // IsAuthorisedUser and Message keys drive the branches below. A
                            // missing key throws JSONException, which is only printed, and the
                            // cancel dialog then stays open.
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(body);

                            boolean IsValid = jsonObject.getBoolean("IsValid");
                            // Three outcomes. Valid and authorised closes the dialog and the
                            // activity. Valid but not authorised logs the user out and calls
                            // finishAffinity, which finishes this activity and those below it in
                            // the task. Not valid only shows the server message and keeps the
                            // dialog open for another try.
                            if (IsValid) {
                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    String Message = jsonObject.getString("Message");
                                    Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                                    dismiss();
                                    ProfileLoadBoardDetails.this.finish();
                                } else {
                                    Config.logout(ProfileLoadBoardDetails.this);
                                    String Message = jsonObject.getString("Message");
                                    Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                String Message = jsonObject.getString("Message");
                                Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For a non-200 status, the header shows the HTTP reason and code, for
                        // example "Internal Server Error - 500". OK reruns the whole request with
                        // a new progress dialog; Cancel calls finishAffinity.
                        final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView t = dialog.findViewById(R.id.header);
                        t.setText(response.message() + " - " + response.code());
                        text.setText(getString(R.string.error_msg));
                        Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                        dialogOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CancelLoadPostMethod();
                                dialog.dismiss();
                            }
                        });
                        Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }

                // Reached when the request cannot be sent or its response cannot be turned into a
                // JsonObject. It shows the same retry-or-exit dialog, with a generic header.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView headerView = dialog.findViewById(R.id.header);
                    headerView.setText(getString(R.string.error));
                    text.setText(getString(R.string.error_msg));
                    Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                    dialogOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CancelLoadPostMethod();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Dialog that shows any saved quote for this load and saves a new one. Opening it calls
     * AddExpectedFreightMethod to prefill the fields; Submit validates the input and then calls
     * SaveExpectedFreightMethod.
     */
    private class AddExpectedFreight extends Dialog {
        /**
         * These fields shadow the activity's cancelButton field, so code inside this dialog uses
         * its own buttons.
         */
        Button submitButton;
        Button cancelButton;
        /**
         * Freight text cut at the first dot. Only the zero check in attemptSaveQuot uses it; the
         * request sends the field text itself.
         */
        String freightText;

        public AddExpectedFreight(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The freight field and spinners are bound before the prefill request starts. Its
            // callback writes into freightEditText and both spinners through the activity's
            // fields.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_expected_freight_popup);

            freightEditText = (MaterialEditText) findViewById(R.id.freight);
            unitSpinner = (Spinner) findViewById(R.id.spinnerUnit);
            paymentModeSpinner = (Spinner) findViewById(R.id.spinnerPaymentMode);
            submitButton = (Button) findViewById(R.id.buttonSubmit);
            cancelButton = (Button) findViewById(R.id.buttonCancel);
            // The prefill runs only when online. Otherwise the offline dialog offers only a
            // restart of the activity.
            if (Config.checkInternetConnectionAndInternetAccess(ProfileLoadBoardDetails.this)) {
                AddExpectedFreightMethod();
            } else {
                final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView t = dialog.findViewById(R.id.header);
                t.setText("Internet Error!");
                text.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                dialogOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
                Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                dialogCancelButton.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the position unchanged, so position 0 is a valid unit, and Unit is
                    // later sent as this index.
                    unitIndex = position;
                    unitName = (String) unitSpinner.getSelectedItem();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Shifted down by one: position 0 becomes -1, which attemptSaveQuot rejects,
                    // and position 3 becomes FreightType 2. The prefill reverses this with
                    // setSelection(FreightType + 1).
                    paymentModeIndex = position - 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps only the text before the first dot, for the check. For example,
                    // "1500.75" becomes "1500" and ".5" becomes "". The field itself is left
                    // unchanged, and freightText must be set here because attemptSaveQuot reads
                    // it.
                    freightText = outerActivity().freightEditText.getText().toString().trim();
                    if (freightText.contains(".")) {
                        freightText = freightText.substring(0, freightText.indexOf('.'));
                    }
                    attemptSaveQuot();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Returns the enclosing activity, the same object as ProfileLoadBoardDetails.this. The
         * submit listener uses it to read the activity's freightEditText.
         */
        final ProfileLoadBoardDetails outerActivity() {
            return ProfileLoadBoardDetails.this;
        }

        /**
         * Every check runs, so all errors show at once. Because each failing check overwrites
         * focusView, focus goes to the last failing field in the order freight, unit, payment
         * mode.
         */
        private void attemptSaveQuot() {
            // Reset errors.
            freightEditText.setError(null);

            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(freightEditText.getText().toString().trim())) {
                freightEditText.setError(getText(R.string.freight_required));
                focusView = freightEditText;
                cancel = true;
            } else if (freightText.matches("[+-]?0*")) {
                freightEditText.setError("Invalid Freight.");
                focusView = freightEditText;
                cancel = true;
            }

            if (unitIndex < 0) {
                // The error is set on the spinner's selected item view, which is cast to TextView;
                // this depends on the spinner's item layout being a TextView.
                TextView unitSpinnerErrorText = (TextView) unitSpinner.getSelectedView();
                unitSpinnerErrorText.setError(getText(R.string.unit_required));
                focusView = unitSpinner;
                cancel = true;
            }

            if (paymentModeIndex < 0) {
                TextView paymentModeSpinnerErrorText = (TextView) paymentModeSpinner.getSelectedView();
                paymentModeSpinnerErrorText.setError(getText(R.string.unit_required));
                focusView = paymentModeSpinner;
                cancel = true;
            }

            if (cancel) {
                // There was an error; focus the field with the error.
                focusView.requestFocus();
            } else {
                // Check connectivity before sending the request.
                if (Config.checkInternetConnectionAndInternetAccess(ProfileLoadBoardDetails.this)) {
                    SaveExpectedFreightMethod();
                } else {
                    final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView t = dialog.findViewById(R.id.header);
                    t.setText("Internet Error!");
                    text.setText("No internet connection available. Please make sure your device is connected to internet.");
                    Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                    dialogOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    });
                    Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        /**
         * Sends the quote. Unit and FreightType are the stored indices, and the other fields are
         * fixed: ScheduledType 0, IsRequestByMyTruckSuvidha "false", LoadType false (a full load),
         * and no payment mode or special instruction.
         */
        private void SaveExpectedFreightMethod() {
            // Same progress dialog pattern as the cancel request: not cancelable, and dismissed
            // first in each callback.
            progressDialog = new ProgressDialog(ProfileLoadBoardDetails.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            String LOGIN = Config.prefManager.getLoginId();
            String LASTLOGINTIME = Config.prefManager.getLastLoginTime();
            int Loadpostid = loadPostId;
            // Freight is the trimmed field text with any decimals kept, so "1500.75" is sent as
            // "1500.75"; the cut freightText only served the zero check.
            String Freight = freightEditText.getText().toString().trim();
            // Unit and FreightType are the indices kept by the spinner listeners, or set by the
            // prefill response.
            int Unit = unitIndex;
            int FreightType = paymentModeIndex;
            int ReferByContact = 0;
            String RequestById = ConfigForAPIURL.requestById;
            // The file-related arguments are fixed: "false" as the file flag, no deletion,
            // document number -1 and a null byte array.
            String filebytearray = "false";
            boolean deletefile = false;
            int docfileNo = -1;
            String bytearray = null;

            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            JsonObject tojson = requestResponseDataUtil.saveExpectedFreight(LOGIN, LASTLOGINTIME, Loadpostid, Freight, Unit, FreightType, ReferByContact, RequestById, filebytearray, deletefile, docfileNo, bytearray);
            // FileByteArray goes beside RequestData in the envelope, as an empty array.
            JsonArray jsonArray = new JsonArray();
            tojson.add("FileByteArray", jsonArray);

            ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.SaveExpectedFreight, tojson).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JsonObject body = response.body();
                    if (response.code() == 200) {
                        //Success
                        try {
                            JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(body);

                            // Adds a fourth key, IsSaved. Only when it is true is the new quote
                            // written into quotView and the dialog closed; when it is false the
                            // server message is shown and the dialog stays open.
                            boolean IsValid = jsonObject.getBoolean("IsValid");
                            if (IsValid) {
                                boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (IsAuthorisedUser) {
                                    boolean IsSaved = jsonObject.getBoolean("IsSaved");
                                    if (IsSaved) {
                                        String Message = jsonObject.getString("Message");
                                        Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                                        // The new quote is shown as the field text and the unit
                                        // name joined by a space, replacing the quote that came
                                        // from the Intent.
                                        quotView.setText(freightEditText.getText().toString() + " " + unitName);
                                        dismiss();
                                    } else {
                                        String Message = jsonObject.getString("Message");
                                        Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Config.logout(ProfileLoadBoardDetails.this);
                                    String Message = jsonObject.getString("Message");
                                    Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }
                            } else {
                                String Message = jsonObject.getString("Message");
                                Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView t = dialog.findViewById(R.id.header);
                        t.setText(response.message() + " - " + response.code());
                        text.setText(getString(R.string.error_msg));
                        Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                        dialogOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reruns the save with the current field and index values
                                // and a new progress dialog.
                                SaveExpectedFreightMethod();
                                dialog.dismiss();
                            }
                        });
                        Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView headerView = dialog.findViewById(R.id.header);
                    headerView.setText(getString(R.string.error));
                    text.setText(getString(R.string.error_msg));
                    Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                    dialogOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaveExpectedFreightMethod();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Loads the stored quote for this load post and, when one exists, fills the freight field and
     * both spinners. IsForDelete, IsDuplicateQuot and IsPostReNew are always false. It belongs to
     * the activity, but only the quote dialog's onCreate starts it, after the fields it writes
     * have been bound.
     */
    private void AddExpectedFreightMethod() {
        progressDialog = new ProgressDialog(ProfileLoadBoardDetails.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        String LOGIN = Config.prefManager.getLoginId();
        String LASTLOGINTIME = Config.prefManager.getLastLoginTime();
        int Loadpostid = loadPostId;
        boolean IsForDelete = false;
        boolean IsDuplicateQuot = false;
        boolean IsPostReNew = false;


        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject tojson = requestResponseDataUtil.addExpectedFreight(LOGIN, LASTLOGINTIME, Loadpostid, IsForDelete, IsDuplicateQuot, IsPostReNew);

        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddExpectedFreight, tojson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject body = response.body();
                if (response.code() == 200) {
                    //Success
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(body);

                        boolean IsValid = jsonObject.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // LoadPost is itself a JSON string inside the decoded response, so
                                // it is parsed a second time.
                                JSONObject LoadPostJson = new JSONObject(jsonObject.getString("LoadPost"));
                                // A freight that is empty, or the literal text "null", counts as
                                // no saved quote. The fields then stay blank and both indices keep
                                // their current values.
                                if (LoadPostJson.getString("Freight") != null && !LoadPostJson.getString("Freight").isEmpty() && !LoadPostJson.getString("Freight").equals("null")) {
                                    freightEditText.setText(LoadPostJson.getString("Freight"));
                                    // Unit position and index match one to one. The payment
                                    // spinner is set one position above FreightType to match the
                                    // listener's minus one; for example, FreightType 0 selects
                                    // position 1.
                                    unitSpinner.setSelection(LoadPostJson.getInt("Unit"));
                                    unitIndex = LoadPostJson.getInt("Unit");
                                    paymentModeSpinner.setSelection(LoadPostJson.getInt("FreightType") + 1);
                                    paymentModeIndex = LoadPostJson.getInt("FreightType");
                                }

                            } else {
                                Config.logout(ProfileLoadBoardDetails.this);
                                String Message = jsonObject.getString("Message");
                                Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            String Message = jsonObject.getString("Message");
                            Toast.makeText(ProfileLoadBoardDetails.this, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry here reruns only the prefill request; Cancel calls finishAffinity, as
                    // in the other requests.
                    final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView t = dialog.findViewById(R.id.header);
                    t.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));
                    Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                    dialogOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddExpectedFreightMethod();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                    dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final Dialog dialog = new Dialog(ProfileLoadBoardDetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView headerView = dialog.findViewById(R.id.header);
                headerView.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));
                Button dialogOkButton = dialog.findViewById(R.id.dialog_ok);
                dialogOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry after a failure reruns only the prefill request, with a new
                        // progress dialog.
                        AddExpectedFreightMethod();
                        dialog.dismiss();
                    }
                });
                Button dialogCancelButton = dialog.findViewById(R.id.dialog_cancel);
                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Fetches the Directions JSON. data starts as "", but downloadUrlForData replaces it with null
     * when the status is not 200 or the request fails; either value makes ParserTask1 return null.
     */
    private class DownloadTask1 extends AsyncTask<String, Void, String> {
        String data = "";

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrlForData(url[0]);

            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask1 parserTask = new ParserTask1();
            parserTask.execute(result);


        }
    }

    /**
     * The parser's routes are read as a list of routes, each a list of points keyed by "lat" and
     * "lng". On any parse error routes stays null and nothing is drawn.
     */
    private class ParserTask1 extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result == null) {
                return;
            }
            ArrayList<LatLng> points;
            // Stays null when the response holds no routes, which skips the polyline below.
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();

            // A new polyline is built for every route, but each pass replaces lineOptions; with
            // two routes, only the points of the second are kept.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                lineOptions.addAll(points);
                // Width is given in screen pixels, so the route is drawn as a 5-pixel red line.
                lineOptions.width(5);
                lineOptions.color(Color.RED);


            }

            // Drawing the polyline of the last route in the Google Map
            if (lineOptions != null) {
                // The route is drawn on top of the two markers. A repeat source or destination
                // lookup clears it together with the markers.
                googleMap.addPolyline(lineOptions);
            }
        }
    }
}
