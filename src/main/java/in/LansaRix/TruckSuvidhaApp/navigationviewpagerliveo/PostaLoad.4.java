package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The static activity, date and dateError fields trigger this lint warning. Being static, they are
 * shared by every instance of this fragment.
 */
@SuppressLint("StaticFieldLeak")
/**
 * A simple {@link Fragment} subclass.
 */
public class PostaLoad extends Fragment
{

    private static Activity activity;
    public static EditText date;
    static TextView dateError;
    Spinner truckTypeSpinner;
    Spinner cargoSpinner;
    Spinner partLoadWeightSpinner;
    Spinner partLoadMaterialSpinner;
    Spinner materialTypeSpinner;
    Spinner axleSpinner;
    ProgressDialog progressDialog;
    MaterialAutoCompleteTextView cityAutoComplete;
    MaterialAutoCompleteTextView destinationCity;
    MaterialAutoCompleteTextView destinationCityEdit;
    MaterialAutoCompleteTextView dropCity;
    MaterialEditText destinationPinCodeInput;
    MaterialEditText dropPincode;
    AddExpectedFreight expectedFreightDialog;
    RadioGroup loadTypeGroup;

    TextView partLoadWeightError;
    TextView partLoadMaterialError;
    TextView partLoadPickupTypeError;
    TextView loadPostMaterialError;
    TextView loadPostWeightError;
    TextView destinationLabel;
    TextView amountLabel;
    TextView checkErrorLabel;

    public Button plSubmit;
    CheckBox materialCheckBox1;
    CheckBox materialCheckBox2;
    CheckBox materialCheckBox3;
    CheckBox materialCheckBox4;
    CheckBox fridayCheck;
    CheckBox friCheckBox;
    CheckBox seventhDayCheckBox;
    int cityId = 0;
    int destinationCityId = 0;
    int dropCityValid = 0;
    int dropId = 0;
    JsonArray  attachments = new JsonArray();
    boolean dateEnabled = true;
    boolean daysRequired = false;
    boolean dropPincodeRequired = false;
    boolean destinationPinCodeRetry = false;

    /**
     * Checks the full-load form. It either posts the load or shows why it cannot. Submit is
     * re-enabled first, so a failed check leaves the button usable.
     */
    private void attemptLoadPost()
    {
        // Reset errors.
        plSubmit.setEnabled( true );
        cityAutoComplete.setError( null );
        destinationCity.setError( null );

        // Every failing check overwrites focusView, so the last failing check in this order gets
        // focus. Reordering the checks changes which field the user lands on.
        View focusView = null;
        boolean cancel = false;

        // Position 0 of each spinner is treated as "nothing chosen", so real choices must start at
        // index 1.
        if (axleSpinner.getSelectedItemPosition() == 0)
        {
            loadPostWeightError.setVisibility( View.VISIBLE );
            loadPostWeightError.setText( R.string.provide_weight );
            loadPostWeightError.setTextSize( 12 );
            focusView = axleSpinner;
            cancel=true;
        }

        // When dateEnabled is false, the date is neither required nor has its error cleared.
        if (dateEnabled)
        {
            if (TextUtils.isEmpty( date.getText().toString() ))
            {
                dateError.setVisibility( View.VISIBLE );
                dateError.setText( R.string.provide_date );
                dateError.setTextSize( 12 );
                focusView = date;
                cancel=true;
            }
            else if (!TextUtils.isEmpty( date.getText().toString() ))
            {
                dateError.setVisibility( View.GONE );
            }
        }
        if (truckTypeSpinner.getSelectedItemPosition() == 0)
        {
            destinationLabel.setVisibility( View.VISIBLE );
            destinationLabel.setText( R.string.provide_truck_type );
            destinationLabel.setTextSize( 12 );
            focusView = truckTypeSpinner;
            cancel=true;
        }

        if (materialTypeSpinner.getSelectedItemPosition() == 0)
        {
            loadPostMaterialError.setVisibility( View.VISIBLE );
            loadPostMaterialError.setText( R.string.provide_material );
            loadPostMaterialError.setTextSize( 12 );
            focusView = materialTypeSpinner;
            cancel=true;
        }

        if (TextUtils.isEmpty( destinationCity.getText().toString() ))
        {
            destinationCity.setError( getText( R.string.provide_loaction ) );
            destinationCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCity;
            cancel=true;
        }
        else if (destinationCityId == 0)
        {
            destinationCity.setError( getText( R.string.invalid_city ) );
            destinationCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCity;
            cancel=true;
        }

        if (TextUtils.isEmpty( cityAutoComplete.getText().toString() ))
        {
            cityAutoComplete.setError( getText( R.string.provide_loaction ) );
            cityAutoComplete.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = cityAutoComplete;
            cancel=true;
        }
        else if (cityId == 0)
        {
            cityAutoComplete.setError( getText( R.string.invalid_city ) );
            cityAutoComplete.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = cityAutoComplete;
            cancel=true;
        }
        // When daysRequired is true, at least one of the seven day boxes must be checked.
        if (daysRequired)
        {
            if (!materialCheckBox1.isChecked() && !materialCheckBox2.isChecked() && !materialCheckBox3.isChecked() && !materialCheckBox4.isChecked() && !fridayCheck.isChecked() && !friCheckBox.isChecked() && !seventhDayCheckBox.isChecked())
            {
                checkErrorLabel.setVisibility( View.VISIBLE );
                checkErrorLabel.setText( getText( R.string.provide_least_one_day ) );
                focusView = checkErrorLabel;
                cancel=true;
            }
            else
            {

                // Day codes are added in a fixed order, "1" to "7", one per checked box; for
                // example, checking the second and fifth boxes appends "2" then "5". This runs
                // even when a field above has already failed, and attachments is never cleared in
                // this method.
                if(materialCheckBox1.isChecked())
                {
                    attachments.add( "1" );
                }
                if(materialCheckBox2.isChecked())
                {
                    attachments.add( "2" );
                }
                if(materialCheckBox3.isChecked())
                {
                    attachments.add( "3" );
                }
                if(materialCheckBox4.isChecked())
                {
                    attachments.add( "4" );
                }
                if(fridayCheck.isChecked())
                {
                    attachments.add( "5" );
                }
                if(friCheckBox.isChecked())
                {
                    attachments.add( "6" );
                }
                if(seventhDayCheckBox.isChecked())
                {
                    attachments.add( "7" );
                }

            }
        }

        // cancel is true whenever focusView was set, so focusView is never null here.
        if (cancel)
        {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        } else {
            if(Config.checkInternetConnectionAndInternetAccess(activity))
            {
                postALoadMethod();
            }
            else
            {
                final Dialog alertDialog = new Dialog( activity );
                alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                alertDialog.setContentView( R.layout.dialog_demo );

                TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                TextView header = (TextView) alertDialog.findViewById( R.id.header );
                header.setText( getString(R.string.internet_error) );

                mMsg.setText( getString(R.string.internet_error_msg) );

                Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                okBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertDialog.dismiss();
                        postALoadMethod();
                    }
                } );

                Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                cancelBtn.setVisibility(View.GONE);

                // The dialog cannot be dismissed by touch or back, and Cancel is hidden. OK is the
                // only way out, and it calls postALoadMethod without checking the connection
                // again.
                alertDialog.setCanceledOnTouchOutside( false );
                alertDialog.setCancelable( false );
                alertDialog.show();
            }

        }
    }

    /**
     * Checks the part-load form, which uses its own spinners, pincodes and city fields. On success
     * it calls partPostALoadMethod, with the same offline handling as the full-load form.
     */
    private void attemptPartLoadPost()
    {

        // Reset errors.
        plSubmit.setEnabled( true );
        cityAutoComplete.setError( null );
        destinationCity.setError( null );

        View focusView = null;
        boolean cancel = false;


        if (partLoadWeightSpinner.getSelectedItemPosition() == 0)
        {
            partLoadWeightError.setVisibility( View.VISIBLE );
            partLoadWeightError.setText( R.string.provide_weight );
            partLoadWeightError.setTextSize( 12 );
            focusView = partLoadWeightSpinner;
            cancel=true;
        }

        if (partLoadMaterialSpinner.getSelectedItemPosition() == 0)
        {
            partLoadMaterialError.setVisibility( View.VISIBLE );
            partLoadMaterialError.setText( R.string.provide_material );
            partLoadMaterialError.setTextSize( 12 );
            focusView = partLoadMaterialSpinner;
            cancel=true;
        }


        if (cargoSpinner.getSelectedItemPosition() == 0)
        {
            partLoadPickupTypeError.setVisibility( View.VISIBLE );
            partLoadPickupTypeError.setText( R.string.provide_pickup_type );
            partLoadPickupTypeError.setTextSize( 12 );
            focusView = cargoSpinner;
            cancel=true;
        }

        // Only a complete six-character pincode can fail here, and only while
        // destinationPinCodeRetry is set. An empty or shorter entry passes this check.
        if (!TextUtils.isEmpty( destinationPinCodeInput.getText().toString() ) && destinationPinCodeInput.getText().length() == 6 && destinationPinCodeRetry)
        {
            destinationPinCodeInput.setError( getText( R.string.invalid_pincode ) );
            destinationPinCodeInput.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationPinCodeInput;
            cancel=true;
        }

        if (TextUtils.isEmpty( destinationCityEdit.getText().toString() ))
        {
            destinationCityEdit.setError( getText( R.string.provide_loaction ) );
            destinationCityEdit.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCityEdit;
            cancel=true;
        }
        else if (dropId == 0)
        {
            destinationCityEdit.setError( getText( R.string.invalid_city ) );
            destinationCityEdit.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = destinationCityEdit;
            cancel=true;
        }

        if (!TextUtils.isEmpty( dropPincode.getText().toString() ) && dropPincode.getText().length() == 6 && dropPincodeRequired)
        {
            dropPincode.setError( getText( R.string.invalid_pincode ) );
            dropPincode.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = dropPincode;
            cancel=true;
        }

        if (TextUtils.isEmpty( dropCity.getText().toString() ))
        {
            dropCity.setError( getText( R.string.provide_loaction ) );
            dropCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = dropCity;
            cancel=true;
        }
        else if (dropCityValid == 0)
        {
            dropCity.setError( getText( R.string.invalid_city ) );
            dropCity.setErrorColor( Color.parseColor( "#CC0000" ) );
            focusView = dropCity;
            cancel=true;
        }

        if (cancel)
        {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        }
        else
        {
            if(Config.checkInternetConnectionAndInternetAccess(activity))
            {

                partPostALoadMethod();
            }
            else
            {
                final Dialog alertDialog = new Dialog( activity );
                alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                alertDialog.setContentView( R.layout.dialog_demo );

                TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                TextView header = (TextView) alertDialog.findViewById( R.id.header );
                header.setText( getString(R.string.internet_error) );

                mMsg.setText( getString(R.string.internet_error_msg) );

                Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                okBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertDialog.dismiss();
                        partPostALoadMethod();
                    }
                } );

                Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                cancelBtn.setVisibility(View.GONE);

                // Same rule as the full-load form: OK is the only exit, and it calls
                // partPostALoadMethod without a second connection check.
                alertDialog.setCanceledOnTouchOutside( false );
                alertDialog.setCancelable( false );
                alertDialog.show();
            }
        }
    }

    /**
     * Opens AddExpectedFreight for the given q and stretches it to the full screen width.
     */
    private void freightDetails(int q)
    {
        expectedFreightDialog = new AddExpectedFreight(activity,q);
        expectedFreightDialog.setTitle("Forgot Password");
        // The dialog is shown before its window attributes are changed. copyFrom keeps the current
        // attributes, and only width and height are replaced.
        expectedFreightDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = expectedFreightDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Asks the server whether this login is KYC-verified and shows or hides amountLabel from the
     * answer. The login id and the last login time are sent as the token.
     */
    private void bindCheckKYCComplete(){
        String id = Config.prefManager.getLoginId();
        String token = Config.prefManager.getLastLoginTime();
        JsonObject data = new RequestResponseDataUtil().isKYCVerified(id,token);
        CallApiInterface callApiInterface = ApiClient.getApiClient().create(CallApiInterface.class);
        Call<JsonObject> call = callApiInterface.SendRequestJsonWithBody(ConfigForAPIURL.IsKYCVerified, data);

        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t)
            {
                // Network failure: OK starts a new request through this same method, and Cancel
                // closes every activity in the task. Touch and back cannot close the dialog.
                final Dialog alertDialog = new Dialog(activity);
                alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                alertDialog.setContentView( R.layout.dialog_demo );

                TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                TextView header = (TextView) alertDialog.findViewById( R.id.header );
                header.setText( getString(R.string.error));

                mMsg.setText( getString(R.string.error_msg ) );

                Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                okBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        bindCheckKYCComplete();
                        alertDialog.dismiss();
                    }
                });

                Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                cancelBtn.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        activity.finishAffinity();
                    }
                });

                alertDialog.setCanceledOnTouchOutside( false );
                alertDialog.setCancelable( false );
                alertDialog.show();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
            {
                // The body is read before the status is checked but is only used in the 200
                // branch.
                JsonObject responseData = response.body();
                    if (response.code() == 200)
                    {
                        try
                        {
                            // The reply is decrypted first. IsValid, IsAuthorisedUser and
                            // IsVerified are then read in nested order, so a later flag is read
                            // only when the earlier ones are true.
                            JSONObject jsonObject =new RequestResponseDataUtil().decryptResponse(responseData);
                            boolean isValid = jsonObject.getBoolean("IsValid");
                            if (isValid)
                            {
                                boolean isAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                                if (isAuthorisedUser)
                                {
                                    boolean isVerified = jsonObject.getBoolean("IsVerified");
                                    if (isVerified)
                                    {
                                        amountLabel.setVisibility( View.GONE );
                                    }
                                    else
                                    {
                                        // An unverified member sees amountLabel unless the member
                                        // role id is 8.
                                        if(Config.prefManager.getMemberRoleId()!=8)
                                        {
                                            amountLabel.setVisibility( View.VISIBLE );
                                        }
                                        else
                                        {
                                            amountLabel.setVisibility( View.GONE );
                                        }
                                    }
                                }
                                else
                                {
                                    // An unauthorised user is logged out, shown the server
                                    // message, and every activity in the task is closed.
                                    Config.logout(activity);
                                    Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            }
                            else
                            {
                                // An invalid request only shows the server message, and
                                // amountLabel keeps its current visibility.
                                Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        }
                        catch (JSONException e)
                        {
                            // A missing key or bad JSON is only logged, and amountLabel is left
                            // unchanged.
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        final Dialog alertDialog = new Dialog(activity);
                        alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                        alertDialog.setContentView( R.layout.dialog_demo );

                        TextView mMsg = (TextView) alertDialog.findViewById( R.id.dialog_info );
                        TextView header = (TextView) alertDialog.findViewById( R.id.header );
                        // The header shows the HTTP reason and code, for example "Not Found -
                        // 404".
                        header.setText( response.message()+" - "+response.code());

                        mMsg.setText( getString(R.string.error_msg ) );

                        Button okBtn = (Button) alertDialog.findViewById( R.id.dialog_ok );
                        okBtn.setOnClickListener( new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // OK sends a new check, and Cancel closes the task, just as in
                                // onFailure.
                                bindCheckKYCComplete();
                                alertDialog.dismiss();
                            }
                        });

                        Button cancelBtn = (Button) alertDialog.findViewById(R.id.dialog_cancel );
                        cancelBtn.setOnClickListener( new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                activity.finishAffinity();
                            }
                        });

                        alertDialog.setCanceledOnTouchOutside( false );
                        alertDialog.setCancelable( false );
                        alertDialog.show();
                    }
            }
        });
    }
}
