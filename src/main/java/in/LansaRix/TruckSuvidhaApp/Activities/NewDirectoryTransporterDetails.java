/*
 * Pages through the transporters whose login IDs arrive in the launching intent, one ViewPager
 * page per ID, and requests each transporter's details from the server when its page is built.
 * onCreate loads the ID list and attaches MyPagesAdapter. The adapter's instantiateItem inflates
 * the page view and, if the device is online, calls TransporterDetailMethod; otherwise it shows a
 * blocking no-internet dialog. TransporterDetailMethod reads the signed-in user's identity from
 * the shared Config.prefManager and posts the request through Retrofit. It passes the reply
 * through decryptResponse, acts on its IsValid, IsAuthorisedOwner and IsAuthorisedUser flags, and
 * offers retry or exit on HTTP or network errors.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewDirectoryTransporterDetails extends Activity {

    /**
     * Replaced wholesale in onCreate by the list from the intent; getCount and instantiateItem
     * read this field, so pager positions match indices in this list.
     */
    ArrayList<String> loginIdList = new ArrayList<>();
    ViewPager viewPager;
    MyPagesAdapter pagesAdapter;
    LayoutInflater inflater;

    static {
        // Runs once when the class is first loaded, before any instance of the activity exists; an
        // UnsatisfiedLinkError is thrown if the library cannot be found.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_transporter_details);

        //prefManager....................................................................................................................................
        if(Config.prefManager==null)
        {
            // Config.prefManager is shared static state and must exist before any page is built,
            // because TransporterDetailMethod reads the login ID, last login time and full name
            // from it.
            Config.prefManager = new PrefManager(this);
        }

        //connexting with XML file...............................................................................................................................
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagesAdapter = new MyPagesAdapter();

        loginIdList.clear();
        pagesAdapter.notifyDataSetChanged();
        Bundle b = getIntent().getBundleExtra("loginIdList");
        // The launching intent must carry a bundle extra named loginIdList holding a serializable
        // ArrayList of strings; without that bundle getBundleExtra returns null and this line
        // throws. The field now refers to that list, which the adapter reads once it is attached.
        loginIdList = (ArrayList<String>) b.getSerializable("loginIdList");

        // create adapter..............................................................................................................................................
        viewPager.setAdapter(pagesAdapter);

    }

    /**
     * Builds one page per login ID; each page's key is its own view, which ties instantiateItem,
     * destroyItem and isViewFromObject together.
     */
    class MyPagesAdapter extends PagerAdapter{


        @Override
        public int getCount() {
            // For example, three IDs give pages 0 to 2, and an empty list gives a pager with no
            // pages, so no request is sent.
            return loginIdList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            // The page view is inflated and added whether or not the device is online, so the
            // pager always gets a view for this position.
            View layout = inflater.inflate(R.layout.new_transporter_details_show, null);

            // Connectivity is checked each time a page is built, so each page built while offline
            // shows its own dialog.
            if(Config.checkInternetConnectionAndInternetAccess(NewDirectoryTransporterDetails.this)){
                final String transporterLoginId = loginIdList.get(position);

                TransporterDetailMethod(transporterLoginId);

            }else{

                //no internet error message
                final Dialog dialog = new Dialog(NewDirectoryTransporterDetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView text = dialog.findViewById(R.id.dialog_info);
                TextView text1 = dialog.findViewById(R.id.header);
                text1.setText("Internet Error!");
                text.setText("No internet connection available. Please make sure your device is connected to internet.");

                final Button okButton = dialog.findViewById(R.id.dialog_ok);
                // if button is clicked, close the custom dialog and restart the activity
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        recreate();
                        NewDirectoryTransporterDetails.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();

                    }
                });

                final Button no = dialog.findViewById(R.id.dialog_cancel);
                // Hiding cancel and making the dialog non-cancelable leaves OK as the only way to
                // close it.
                no.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            container.addView(layout);
            return layout;
        }

        /**
         * Sends one details request for the given login ID and handles every outcome in its
         * callbacks; the HTTP-error and failure dialogs call it again with the same ID, so each
         * retry shows a fresh progress dialog and sends a new request.
         */
        final void TransporterDetailMethod(final String transporterLoginId){

            // Each call has its own progress dialog, which its own callbacks dismiss (the pager
            // builds two pages at once).
            final ProgressDialog progressDialog = new ProgressDialog(NewDirectoryTransporterDetails.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
            // The signed-in user's login ID is sent twice, as the caller and as the ID to compare,
            // the last login time is sent as the session ID, and the transporter being viewed goes
            // as clickedOnLoginId.
            String AppUserLoginId = Config.prefManager.getLoginId();
            String SessionId = Config.prefManager.getLastLoginTime();
            String ToCompareLoginId = Config.prefManager.getLoginId();
            String NameLoginUser = Config.prefManager.getFullName();
            String clickedOnLoginId = transporterLoginId;
            String CompId = "";

            //Request Data =====================...................................
            JsonObject TransporterDetailsByLoginIdIdRequestData = requestResponseDataUtil
                    .transporterDetailsByLoginId(AppUserLoginId, SessionId, ToCompareLoginId, NameLoginUser, clickedOnLoginId, CompId);

            //API Call===============================...............................
            Call<JsonObject> call;
            // A service proxy is created per call from the client; enqueue runs the request in the
            // background and delivers the callbacks on the main thread.
            call = ApiClient.getApiClient()
                    .create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.TransporterDetailsByLoginId, TransporterDetailsByLoginIdIdRequestData);

            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    //progressbar
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonObject responseData = response.body();

                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to the error dialog with retry and exit.
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

                            // The flags are checked in order: IsValid, then IsAuthorisedOwner,
                            // then IsAuthorisedUser.
                            JSONObject decryptedData = requestResponseDataUtil.decryptResponse(responseData);

                            if (decryptedData.getBoolean("IsValid")) {

                                // A valid reply with IsAuthorisedOwner false is the only case that
                                // signs the user out: Config.logout runs, the server's Message is
                                // shown, and finishAffinity closes this activity and those below
                                // it in the task.
                                if (decryptedData.getBoolean("IsAuthorisedOwner")) {

                                    if (decryptedData.getBoolean("IsAuthorisedUser")) {

                                        JSONObject TrnSpData = new JSONObject(decryptedData.getString("SearchDirectoryData"));

                                    } else {
                                        Toast.makeText(NewDirectoryTransporterDetails.this, decryptedData.getString("Message"), Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Config.logout(NewDirectoryTransporterDetails.this);
                                    Toast.makeText(NewDirectoryTransporterDetails.this, decryptedData.getString("Message"), Toast.LENGTH_LONG).show();
                                    NewDirectoryTransporterDetails.this.finishAffinity();
                                }
                            } else {

                                    Toast.makeText(NewDirectoryTransporterDetails.this, decryptedData.getString("Message"), Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            // A missing flag or Message key lands here; the progress dialog is
                            // already dismissed, so the user sees no message.
                            e.printStackTrace();
                        }

                    } else {
                        //  HTTP error message
                        final Dialog dialog = new Dialog(NewDirectoryTransporterDetails.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        TextView text = dialog.findViewById(R.id.dialog_info);
                        TextView text1 = dialog.findViewById(R.id.header);
                        // The header shows the HTTP reason and code, for example Not Found - 404.
                        text1.setText(response.message() + " - " + response.code());
                        text.setText(getString(R.string.error_msg));

                        final Button okButton = dialog.findViewById(R.id.dialog_ok);
                        // if button is clicked, retry the request and close the custom dialog
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry starts a new request for the same ID, with its own
                                // progress dialog, before this dialog closes.
                                TransporterDetailMethod(transporterLoginId);
                                dialog.dismiss();
                            }
                        });

                        final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewDirectoryTransporterDetails.this.finishAffinity();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        // Back press and outside touches cannot close it, so the user must choose
                        // retry or exit.
                        dialog.setCancelable(false);
                        dialog.show();


                    }

                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    //progressbar
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    //error massage
                    final Dialog dialog = new Dialog(NewDirectoryTransporterDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView text = dialog.findViewById(R.id.dialog_info);
                    TextView text1 = dialog.findViewById(R.id.header);
                    text1.setText(getString(R.string.error));
                    text.setText(getString(R.string.error_msg));

                    final Button okButton = dialog.findViewById(R.id.dialog_ok);
                    // if button is clicked, retry the request and close the custom dialog
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TransporterDetailMethod(transporterLoginId);
                            dialog.dismiss();
                        }
                    });

                    final Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewDirectoryTransporterDetails.this.finishAffinity();

                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                }

            });

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View)view);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return v==obj;
        }

    }

}
