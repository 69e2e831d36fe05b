package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import in.LansaRix.TruckSuvidha_App.R;
import java.util.ArrayList;

/**
 * StateId, DistrictId and cityId are static, so the last choice outlives this activity instance
 * and is reapplied when the filter spinners are rebuilt.
 */
public class KrishiRathLoadBoardActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    public static int StateId=0;
    public static int DistrictId=0;
    public static int cityId=0;
    Spinner truckTypeSpinner, materialSpinner;
    int materialId = 0,truckTypeId = 0 ,selectedDistrictId=0,destinationCityId=0;
    ArrayList<Integer> truckTypeIds = new ArrayList<>();
    // Names whose positions index into truckTypeIds
    ArrayList<String> selectionNames = new ArrayList<>();
    ArrayList<String> materialNames = new ArrayList<>();
    /**
     * Ids are kept as strings, parallel by position to materialNames, so lookups must convert the
     * int id with String.valueOf first.
     */
    ArrayList<String> materialIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>();
    ArrayList<String> truckTypeIdList = new ArrayList<>();


    static Spinner  citySpinner,   districtSpinner,stateSpinner;
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> stateIds = new ArrayList<>();

    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();

    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityIds = new ArrayList<>();
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(Context context) {
            super(context);
        }

        private void setCitySpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this, R.layout.custom_spinner, cityNames);
            citySpinner.setAdapter(adapter);

            // Zero means no earlier choice, and the spinner keeps its default first item.
            if (cityId != 0) {
                // Looks up the saved id's position in cityIds, which must stay in the same order
                // as cityNames for the right name to show.
                citySpinner.setSelection(cityIds.indexOf(String.valueOf(cityId)));
            }
        }

        private void setDistrictSpinner(){

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this,R.layout.custom_spinner, districtNames);
            districtSpinner.setAdapter(adapter);

            if (DistrictId != 0) {
                districtSpinner.setSelection(districtIds.indexOf(String.valueOf(DistrictId)));
            }
        }

        private void setMaterialSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this, R.layout.custom_spinner, materialNames);
            materialSpinner.setAdapter(adapter);

            if (materialId != 0) {
                materialSpinner.setSelection(materialIds.indexOf(String.valueOf(materialId)));
            }

        }
        private void setStateSpinner(){
            ArrayAdapter<String> stateadapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this,R.layout.custom_spinner, stateNames);
            stateSpinner.setAdapter(stateadapter);

            if (StateId != 0) {
                stateSpinner.setSelection(stateIds.indexOf(String.valueOf(StateId)));
            }
        }


        private void setTruckTypeSpinner() {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(KrishiRathLoadBoardActivity.this, R.layout.custom_spinner, truckTypeNames);
            truckTypeSpinner.setAdapter(adapter);

            if (truckTypeId != 0) {
                truckTypeSpinner.setSelection(truckTypeIdList.indexOf(String.valueOf(truckTypeId)));
            }
        }
        private void onDistrictSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The selected name is matched by equality, so two identical names always resolve to
            // the first one's id.
            selectedDistrictId = truckTypeIds.get(selectionNames.indexOf(adapterView.getItemAtPosition(position)));

        }
        private void onDismissClicked(Dialog dialog, View view) {
            dialog.dismiss();
            BindStateData();

        }
        private void onDestinationCitySelected(AdapterView<?> adapterView, View view, int position, long l) {
            destinationCityId = truckTypeIds.get(selectionNames.indexOf(adapterView.getItemAtPosition(position)));
        }
        /**
         * Acts only on ACTION_UP so one tap opens the picker once; false leaves the touch
         * unconsumed for the view's own handling.
         */
        private boolean onDateTouched(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
                return false;
            }
            return false;
        }
    }





}
