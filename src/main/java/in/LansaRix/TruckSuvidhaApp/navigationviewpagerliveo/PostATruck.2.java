package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for posting a truck. It reads the fields, sends them to the AddTruckPost endpoint, and
 * resets the form once the server reports the post as saved.
 */
public class PostATruck extends Fragment {
    /**
     * Static, so every instance of this fragment shares the same date field and DateText.
     */
    public static EditText date;
    /**
     * The date string that is sent, which is kept apart from the text shown in the date field.
     * After a save it holds today's date as "M d yyyy".
     */
    public static String DateText = "";
    TextView titleText;
    CheckBox day1CheckBox, day2CheckBox, day3CheckBox, day4CheckBox, day5CheckBox, day6CheckBox, day7CheckBox;
    Spinner truckTypeSpinner, weightSpinner;
    MaterialEditText driverName, ownerName, stateCode, mobileNumber, ownerContact;
    MaterialAutoCompleteTextView pickupLocation, destinationCityView;
    ProgressDialog progressDialog;
    int dateMode = 0, pickupCityStatus = 0, destinationCityId = 0, selectedWeightId = 0;
    int pendingIndex = 0;
    ArrayList<String> weightNames = null;
    ArrayList<String> truckTypeList = null;
    JsonArray extraDataArray = new JsonArray();
    /**
     * Starts null. Every dialog, toast and adapter in this class uses it, so it must be set before
     * any of them run.
     */
    Activity activity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach( context );
    }
    /**
     * Shows a progress dialog that cannot be cancelled, then posts the form. The retry buttons
     * call this again, so a retry reads the fields as they stand at that moment.
     */
    private void postATruckMethod() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String UserID = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String stateCode1 = stateCode.getText().toString().trim();
        String ownerName1 = ownerName.getText().toString().trim();
        String ownerContact1 = ownerContact.getText().toString().trim();
        String mobileNumber1 = mobileNumber.getText().toString().trim();
        String driverName1 = driverName.getText().toString().trim();
        String pickupCityName = pickupLocation.getText().toString().trim();
        // Numeric ids go out as decimal strings. A successful save resets pickupCityStatus and
        // destinationCityId to 0.
        String pickupCityStatus1 = Integer.toString(pickupCityStatus);
        String destinationCityName = destinationCityView.getText().toString().trim();
        String destinationCityId1 = Integer.toString(destinationCityId);
        String pendingIndex1 = Integer.toString(pendingIndex);
        String dateText = DateText;
        String selectedWeightId1 = String.valueOf(selectedWeightId);
        int roleId = Config.prefManager.getMemberRoleId();
        String requestedByMemberId = ConfigForAPIURL.requestById;
        String dateMode1 = String.valueOf(dateMode);
        String kgs = null;
        String truckCat = null;
        // Almost every argument is a String passed by position, so swapped arguments still
        // compile. Keep the order in step with addTruckPost. kgs and truckCat are always passed as
        // null here.
        JsonObject jsonObject = new RequestResponseDataUtil().addTruckPost(UserID, LastLoginTime,
                stateCode1, ownerName1, ownerContact1, mobileNumber1, driverName1, pickupCityName,
                pickupCityStatus1, destinationCityName, destinationCityId1, pendingIndex1, dateText, selectedWeightId1, String.valueOf( roleId ), requestedByMemberId, dateMode1, extraDataArray, kgs, truckCat);
        ApiClient.getApiClient().create( CallApiInterface.class).SendRequestJsonWithBody( ConfigForAPIURL.AddTruckPost, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The spinner is dismissed before any branch runs, so it is never left up whatever
                // the outcome.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonResponse = response.body();
                // Only HTTP 200 is read as a reply. Any other code opens the retry dialog, whose
                // heading shows the status message and code.
                if (response.code() == 200) {
                    try {
                        // The body is decrypted before its flags are read. The flags are checked
                        // in this order: IsValid, then IsAuthorisedUser, then IsSaved.
                        JSONObject object = new RequestResponseDataUtil().decryptResponse( jsonResponse);
                        if (object.getBoolean( "IsValid" )) {
                            if (object.getBoolean( "IsAuthorisedUser" )) {
                                if (object.getBoolean( "IsSaved" )) {
                                    // After a save the form goes back to its defaults: empty text
                                    // fields, today's date, first spinner items and no days
                                    // checked.
                                    pickupLocation.setText( "" );
                                    destinationCityView.setText( "" );
                                    Calendar cal = Calendar.getInstance();
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
                                    String formatDate = sdf1.format(cal.getTime());
                                    date.setText( formatDate );
                                    // This pattern differs from the displayed "d/M/yyyy", so
                                    // DateText and the field text are never the same string.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M d yyyy");
                                    DateText = simpleDateFormat.format(cal.getTime());
                                    truckTypeSpinner.setSelection( 0 );
                                    weightSpinner.setSelection( 0 );
                                    ownerName.setText( "" );
                                    ownerContact.setText( "" );
                                    stateCode.setText( "" );
                                    driverName.setText( "" );
                                    mobileNumber.setText( "" );
                                    pickupCityStatus = 0;
                                    destinationCityId = 0;
                                    day1CheckBox.setChecked( false );
                                    day2CheckBox.setChecked( false );
                                    day3CheckBox.setChecked( false );
                                    day4CheckBox.setChecked( false );
                                    day5CheckBox.setChecked( false );
                                    day6CheckBox.setChecked( false );
                                    day7CheckBox.setChecked( false );
                                    Toast.makeText(activity, object.getString( "Message" ), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText( activity, object.getString("Message"), Toast.LENGTH_LONG).show();
                                    // The last-load-post time is recorded only when the server
                                    // answers valid and authorised but not saved.
                                    Date currentDate = new Date();
                                    Config.prefManager.setLastLoadPostDate(currentDate.getTime());
                                }
                            } else {
                                // An unauthorised user is logged out first, and then
                                // finishAffinity closes every activity in the task.
                                Config.logout( activity );
                                Toast.makeText( activity, object.getString( "Message" ), Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        }else{
                            Toast.makeText( activity, object.getString( "Message" ), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The dialog cannot be cancelled, so the user has to choose. OK retries the
                    // post and Cancel closes the whole task.
                    final Dialog dialog = new Dialog( activity );
                    dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                    dialog.setContentView( R.layout.dialog_demo );
                    TextView info = (TextView) dialog.findViewById( R.id.dialog_info );
                    final TextView heading = (TextView) dialog.findViewById( R.id.header );
                    heading.setText( response.message() + " - " + response.code() );
                    info.setText( getString( R.string.error_msg ) );
                    Button dialogButton = (Button) dialog.findViewById( R.id.dialog_ok );
                    dialogButton.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postATruckMethod();
                            dialog.dismiss();
                        }
                    } );
                    Button dialogCancel = (Button) dialog.findViewById( R.id.dialog_cancel );
                    dialogCancel.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finishAffinity();
                        }
                    });
                    dialog.setCanceledOnTouchOutside( false );
                    dialog.setCancelable( false );
                    dialog.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                dialog.setContentView( R.layout.dialog_demo );
                TextView info = (TextView) dialog.findViewById( R.id.dialog_info );
                final TextView heading = (TextView) dialog.findViewById( R.id.header );
                heading.setText( getString( R.string.error ) );
                info.setText( getString( R.string.error_msg ) );
                Button dialogButton = (Button) dialog.findViewById( R.id.dialog_ok );
                dialogButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postATruckMethod();
                        dialog.dismiss();
                    }
                } );
                Button dialogCancel = (Button) dialog.findViewById( R.id.dialog_cancel );
                dialogCancel.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside( false );
                dialog.setCancelable( false );
                dialog.show();
            }
        });
    }
    /**
     * truckTypeList must be filled before this runs. Position 0 is the item the form resets to
     * after a save.
     */
    private void setDataOnFullLoadTruckTypeSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, truckTypeList);
        truckTypeSpinner.setAdapter(adapter);
    }
    /**
     * weightNames must be filled before this runs. Position 0 is the item the form resets to after
     * a save.
     */
    private void setDataOnFullLoadWeightTypeSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(adapter);

    }
}
