package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditLoadPost extends Activity {


    MaterialAutoCompleteTextView fromCityField, destinationCityView;
    Spinner truckTypeSpinner;
    ProgressDialog progressDialog;
    /**
     * A city id of 0 means no id is set. attemptLoadPost rejects a non-empty city field whose id
     * is still 0 as an invalid city.
     */
    int fromCityId=0;
    int toCityId=0;
    int truckTypeId;
    int mode=0;
    int loadStatus,materialId,loadId;
    JsonArray freightItems=new JsonArray();
    TextView truckTypeLabel,truckTypeErrorText,headerLabel;
    Spinner materialSpinner;


    /**
     * Static, so the value is shared by every instance of this screen. It is sent unchanged as the
     * load date.
     */
    public static String DateText="";


    AddExpectedFreight expectedFreightDialog;
    Spinner weightSpinner,truckCountSpinner;
    ArrayList<String> weightNames=new ArrayList<>();
    ArrayList<String> weightIds=new ArrayList<>();


    private void BindWeightData()
    {
        String loginId= Config.prefManager.getLoginId();
        String timeStamp=Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil responseDataUtil=new RequestResponseDataUtil();
        JsonObject data=responseDataUtil.bindWeight(loginId,timeStamp,false);
        Call<JsonObject> call= ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.Weights,data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject object=new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid=object.getBoolean("IsValid");
                        if(isValid) {
                            boolean isAuthorised;
                            isAuthorised=object.getBoolean("IsAuthorisedUser");
                            if(isAuthorised)
                            {
                                // New lists are made on each success rather than cleared, so a
                                // retried request never doubles the entries.
                                weightNames=new ArrayList<>();
                                weightIds=new ArrayList<>();
                                JSONArray array=new JSONArray(object.getString("Result"));
                                // The placeholder sits at index 0 with id "0", which keeps names
                                // and ids aligned by index. It is also why attemptLoadPost treats
                                // position 0 as no weight chosen.
                                weightNames.add("Select Weight");
                                weightIds.add("0");
                                for(int i=0;i<array.length();i++)
                                {
                                    JSONObject data=array.getJSONObject(i);
                                    String po=data.getString("Name");
                                    weightNames.add(po);
                                    weightIds.add(data.getString("Id"));
                                }
                                // The spinner is bound only after both lists are complete.
                                setWeightSpinner();
                            }
                            else
                            {
                                // The session is cleared before the message is shown and every
                                // activity in the task is closed.
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else
                        {
                            Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed body only logs the stack trace, and the spinner keeps
                        // whatever entries it had.
                        e.printStackTrace();
                    }
                }
                else
                {
                    Dialog dialog=new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                    TextView header=dialog.findViewById(R.id.header);
                    header.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button btnOk=dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry runs the whole request again. A second failure opens a fresh
                            // dialog.
                            BindWeightData();
                            dialog.dismiss();
                        }
                    });
                    Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishAffinity();
                        }
                    });
                    // Touching outside the dialog and pressing back are both disabled, so the user
                    // must choose retry or exit.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Dialog dialog=new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                TextView header=dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button btnOk=dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BindWeightData();
                        dialog.dismiss();
                    }
                });
                Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });

    }

    private void EditLoadPostMethod()
    {
        // This dialog is not cancellable, so the form cannot be resubmitted while the request is
        // in flight. Each retry creates a new one.
        progressDialog=new ProgressDialog(EditLoadPost.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginId= Config.prefManager.getLoginId();
        String timeStamp=Config.prefManager.getLastLoginTime();
        // If the intent carries no LoadPostId, the id sent is "0".
        String loadPostId= String.valueOf(getIntent().getIntExtra("LoadPostId",0));
        String fromCity=fromCityField.getText().toString();
        String toCity=destinationCityView.getText().toString();
        String requestById= ConfigForAPIURL.requestById;
        // The truck count is sent as the spinner's display text, not as a position.
        String noOfTrucks= truckCountSpinner.getSelectedItem().toString();
        RequestResponseDataUtil responseDataUtil=new RequestResponseDataUtil();
        // The city ids, material, truck type, status, mode and freightItems are sent as the fields
        // hold them at submit time.
        JsonObject data=responseDataUtil.addLoadPost(loginId,timeStamp,loadPostId,fromCity, Integer.toString(fromCityId),
                toCity, Integer.toString(toCityId), Integer.toString(materialId),
                Integer.toString(truckTypeId),DateText,loadStatus,noOfTrucks,requestById,
                mode,freightItems,false,-1,null,null,null,
                null);
        Call<JsonObject> call= ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AddLoadPost,data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The progress dialog is dismissed before any branch runs, so no outcome,
                // including the error dialog, leaves it on screen.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // The body is read before the status check but is used only on a 200 response.
                JsonObject result=response.body();
                if(response.code()==200)
                {
                    try {
                        JSONObject object=new RequestResponseDataUtil().decryptResponse(result);
                        boolean isValid=object.getBoolean("IsValid");
                        if(isValid) {
                            boolean isAuthorised;
                            isAuthorised=object.getBoolean("IsAuthorisedUser");
                            if(isAuthorised)
                            {
                                boolean isSaved=object.getBoolean("IsSaved");
                                if(isSaved)
                                {
                                    // The id returned by the server is stored before the freight
                                    // dialog opens.
                                    loadId=object.getInt("LoadPostId");
                                    Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_SHORT).show();
                                    // The freight dialog opens only when the server reports the
                                    // post as saved. A response that is valid but not saved just
                                    // shows its message.
                                    freightDetails();
                                }
                                else
                                {
                                    Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                                }

                            }
                            else
                            {
                                // For an unauthorised user, the session is cleared before the
                                // message is shown and every activity in the task is closed.
                                Config.logout(EditLoadPost.this);
                                Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        }
                        else
                        {
                            Toast.makeText(EditLoadPost.this,object.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Dialog dialog=new Dialog(EditLoadPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);
                    TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                    TextView header=dialog.findViewById(R.id.header);
                    header.setText(response.message()+" - "+response.code());
                    dialogInfo.setText(getString(R.string.error_msg));
                    Button btnOk=dialog.findViewById(R.id.dialog_ok);
                    btnOk.setOnClickListener(view -> {
                        // Retry rebuilds the request from the current form fields and shows a new
                        // progress dialog.
                        EditLoadPostMethod();
                        dialog.dismiss();
                    });
                    Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                    // Cancel closes every activity in the task, not just this screen.
                    btnCancel.setOnClickListener(view -> finishAffinity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // The progress dialog is dismissed first here too, so the failure dialog is never
                // stacked under it.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Dialog dialog=new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                TextView header=dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialogInfo.setText(getString(R.string.error_msg));
                Button btnOk=dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(view -> {
                    // Retry rebuilds the request from the current form fields and shows a new
                    // progress dialog.
                    EditLoadPostMethod();
                    dialog.dismiss();
                });
                Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setOnClickListener(view -> finishAffinity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void attemptLoadPost() {

        // Reset errors.
        fromCityField.setError(null);
        // Only the two city fields get their errors cleared here. The spinner messages stay
        // visible until they are set again.
        destinationCityView.setError(null);


        View focusView = null;
        boolean cancel = false;

        // Each failing check overwrites focusView, so the last one to fail gets focus. The from
        // city check runs last, so it wins over destination, material, truck type and weight, in
        // that order.
        if (weightSpinner.getSelectedItemPosition()==0) {
            // The missing weight message is shown in truckTypeLabel.
            truckTypeLabel.setVisibility(View.VISIBLE);
            truckTypeLabel.setText(R.string.provide_weight);
            truckTypeLabel.setTextSize(12);
            focusView = weightSpinner;
            cancel = true;
        }

        if (truckTypeSpinner.getSelectedItemPosition()==0) {
            truckTypeErrorText.setVisibility(View.VISIBLE);
            truckTypeErrorText.setText(R.string.provide_truck_type);
            truckTypeErrorText.setTextSize(12);
            focusView = truckTypeSpinner;
            cancel = true;
        }

        if (materialSpinner.getSelectedItemPosition()==0) {
            headerLabel.setVisibility(View.VISIBLE);
            headerLabel.setText(R.string.provide_material);
            headerLabel.setTextSize(12);
            focusView = materialSpinner;
            cancel = true;
        }

        // An empty field and a typed name with no id are reported with different messages.
        if (TextUtils.isEmpty(destinationCityView.getText().toString())) {
            destinationCityView.setError(getText(R.string.provide_loaction));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel = true;
        }
        else if (toCityId==0) {
            destinationCityView.setError(getText(R.string.invalid_city));
            destinationCityView.setErrorColor(Color.parseColor("#CC0000"));
            focusView = destinationCityView;
            cancel = true;
        }

        if (TextUtils.isEmpty(fromCityField.getText().toString())) {
            fromCityField.setError(getText(R.string.provide_loaction));
            fromCityField.setErrorColor(Color.parseColor("#CC0000"));
            focusView = fromCityField;
            cancel = true;
        }
        else if (fromCityId==0) {
                fromCityField.setError(getText(R.string.invalid_city));
                fromCityField.setErrorColor(Color.parseColor("#CC0000"));
                focusView = fromCityField;
                cancel = true;
        }





        // focusView is never null here, because every branch that sets cancel also sets focusView.
        if (cancel) {
            // There was an error; do not send the post and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Send the edited load post when the internet is reachable.

            if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                EditLoadPostMethod();
            } else {
                Dialog dialog=new Dialog(EditLoadPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialogInfo=dialog.findViewById(R.id.dialog_info);
                TextView header=dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button btnOk=dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK is the only way out of this dialog, since cancel is hidden. It
                        // restarts the screen with a fade.
                        dialog.dismiss();
                        recreate();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        finish();

                    }
                });
                Button btnCancel=dialog.findViewById(R.id.dialog_cancel);
                btnCancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

        }
    }


    private void freightDetails()
    {
        // This dialog opens only after a successful save, when loadId already holds the saved
        // post's id.
        expectedFreightDialog = new AddExpectedFreight(EditLoadPost.this);
        expectedFreightDialog.setTitle("Forgot Password");
        expectedFreightDialog.show();

        // The layout params are applied after show(), when the dialog's window exists. Copying the
        // current attributes keeps everything except the size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = expectedFreightDialog.getWindow();
        //noinspection ConstantConditions
        lp.copyFrom(window.getAttributes());
        // Full screen width with content height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
