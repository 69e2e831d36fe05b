package in.LansaRix.TruckSuvidhaApp.truckboard;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TruckBoardSMS$14 implements Callback<JsonObject> {
    final TruckBoardSMS this$0;
    final int val$truckTypeId;

    TruckBoardSMS$14(TruckBoardSMS TruckBoardSMS, int i) {
        this.this$0 = TruckBoardSMS;
        this.val$truckTypeId = i;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable th) {

        final Dialog dialog = new Dialog(this.this$0);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_demo);
        TextView textView = dialog.findViewById(R.id.dialog_info);
        ((TextView) dialog.findViewById(R.id.header)).setText(this.this$0.getString(R.string.error));
        textView.setText(this.this$0.getString(R.string.error_msg));
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckBoardSMS$14$3(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new TruckBoardSMS$14$4(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (response.code() == 200) {
            try {
                JSONObject decryptResponse = new RequestResponseDataUtil().decryptResponse(body);
                if (decryptResponse.getBoolean("IsValid")) {
                    if (decryptResponse.getBoolean("IsAuthorisedUser")) {
                        this.this$0.materialNames2 = new ArrayList<>();
                        this.this$0.materialIds2 = new ArrayList<>();

                        JSONArray jSONArray = new JSONArray(decryptResponse.getString("Materials"));
                        this.this$0.materialNames2.add("Select Material");
                        this.this$0.materialIds2.add("0");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            this.this$0.materialNames2.add(jSONObject.getString("Name"));
                            this.this$0.materialIds2.add(jSONObject.getString("Id"));
                        }
                        this.this$0.setMaterialSpinner();

                    } else {
                        Config.logout(this.this$0);
                        Toast.makeText(this.this$0, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        this.this$0.finishAffinity();
                    }
                    return;
                }
                Toast.makeText(this.this$0, decryptResponse.getString("Message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(call, e);
            }
        } else {

            final Dialog dialog = new Dialog(this.this$0);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_demo);
            TextView textView = (TextView) dialog.findViewById(R.id.dialog_info);
            ((TextView) dialog.findViewById(R.id.header)).setText(response.message() + " - " + response.code());
            textView.setText(this.this$0.getString(R.string.error_msg));
            ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new TruckBoardSMS$14$1(this, dialog));
            ((Button) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new TruckBoardSMS$14$2(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }
}
