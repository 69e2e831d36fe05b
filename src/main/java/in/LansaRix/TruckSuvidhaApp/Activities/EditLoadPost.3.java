package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditLoadPost extends Activity {

    MaterialAutoCompleteTextView fromCityField, destinationCityView;
    Spinner materialSpinner, weightSpinner, truckTypeSpinner, truckCountSpinner;
    TextView headerLabel, truckTypeErrorText, truckTypeLabel, expectedFreightLabel;
    public Button plSubmit;
    int loadStatus, materialId, truckTypeId;
    ImageButton backButton;
    ArrayList<String> cityNames;
    ArrayList<Integer> cityIds;
    MaterialEditText freightField;
    int fromCityId=0,toCityId=0;
    int mode =0;
    /**
     * DateText is static, so it is shared by every instance of this screen. It holds the
     * space-separated date, while the date field shows the slash-separated one.
     */
    public static String DateText = "";
    static TextView dateErrorView;
    public static EditText date;
    String scheduleDate;
    private void setMaterialSpinner() {
        ArrayAdapter<String> just = new ArrayAdapter<String>(this, R.layout.custom_spinner, materialNames);
        materialSpinner.setAdapter(just);
        // The stored id is looked up as a string in materialIds to find its row. A 0 id leaves the
        // spinner on its first row.
        if (materialId != 0)
            materialSpinner.setSelection(materialIds.indexOf(String.valueOf(materialId)));
    }

    private void setTruckTypeSpinner() {
        ArrayAdapter<String> just = new ArrayAdapter<String>(this, R.layout.custom_spinner, truckTypeNames);
        truckTypeSpinner.setAdapter(just);
        if (truckTypeId != 0)
            truckTypeSpinner.setSelection(truckTypeIds.indexOf(String.valueOf(truckTypeId)));
    }

    private void setWeightSpinner() {
        ArrayAdapter<String> just = new ArrayAdapter<String>(this, R.layout.custom_spinner, weightNames);
        weightSpinner.setAdapter(just);
        if (loadStatus != 0)
            weightSpinner.setSelection(weightIds.indexOf(String.valueOf(loadStatus)));
    }

    /**
     * Each names list is parallel to its ids list: index i in one matches index i in the other.
     * Ids are kept as strings and parsed when selected.
     */
    ArrayList<String> materialNames = new ArrayList<>(), materialIds = new ArrayList<>();
    ArrayList<String> weightNames = new ArrayList<>(), weightIds = new ArrayList<>();
    ArrayList<String> truckTypeNames = new ArrayList<>(), truckTypeIds = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_load_post);
        // prefManager is static and shared, so it is only created when no instance exists yet.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }
        TextView textView = findViewById(R.id.animatedTextView);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.translate1);
        textView.startAnimation(animation1);
        textView.setSelected(true);
        // This runs before the city adapter below is built from cityNames.
        jsonCityData();
        // back button closes the screen
        backButton = findViewById(R.id.btnImage);
        backButton.setOnClickListener(view -> finish());
        // These three extras must be numeric strings, or parseInt throws and the screen fails to
        // open. A value of 0 means nothing is preselected.
        materialId = Integer.parseInt(getIntent().getStringExtra("MaterialId"));
        loadStatus = Integer.parseInt(getIntent().getStringExtra("WeightId"));
        truckTypeId = Integer.parseInt(getIntent().getStringExtra("TruckTypeId"));
        // mode stays 0 when no ScheduleType extra is passed.
        mode = getIntent().getIntExtra("ScheduleType",0);
        materialSpinner = findViewById(R.id.materialTypespinner);
        truckTypeSpinner = findViewById(R.id.truckTypessSpinner);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView weekDaysError = findViewById(R.id.loadPostWeekDaysError);
        date = findViewById(R.id.date);
        scheduleDate = getIntent().getStringExtra("ScheduleDate");

        // Show the scheduled date, or today's date if it has already passed
        if(scheduleDate != null && !scheduleDate.isEmpty() && !scheduleDate.equals("null")) {
            // The schedule date must contain a "T" after a yyyy-MM-dd date part. Everything from
            // the last "T" on is dropped before parsing. Without a "T", substring throws.
            DateText= scheduleDate.substring(0, scheduleDate.lastIndexOf("T"));
            SimpleDateFormat postFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat postFormat6 = new SimpleDateFormat("MM dd yyyy");
            Date parsedate0 = null;
            try {
                parsedate0 = postFormat.parse(DateText);
                DateText = postFormat6.format(parsedate0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd yyyy");
            Date parseDate = null;
            try {
                parseDate = simpleDateFormat.parse(DateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date c = new Date();
            // Parsed dates are midnight, so a schedule for today also counts as passed and is
            // reset to the current date. The field then shows "d/M/yyyy" and DateText gets the
            // unpadded "M d yyyy" form. A future date keeps the zero-padded forms.
            if (c.after(parseDate)) {
                Calendar currentDate = Calendar.getInstance();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("d/M/yyyy");
                String currentDateStr = formatter.format(currentDate.getTime());
                date.setText(currentDateStr);
                SimpleDateFormat postFormat2 = new SimpleDateFormat("M d yyyy");
                DateText = postFormat2.format(currentDate.getTime());
            } else {
                SimpleDateFormat postFormat1 = new SimpleDateFormat("MM dd yyyy");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                Date parseDate1;
                try {
                    parseDate1 = postFormat1.parse(DateText);
                    @SuppressLint("SimpleDateFormat") String convertDate = simpleDateFormat1.format(parseDate1);
                    date.setText(convertDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        headerLabel = findViewById(R.id.loadPostMaterailError);
        truckTypeErrorText = findViewById(R.id.loadPostTruckTypeError);
        truckTypeLabel = findViewById(R.id.loadPostWeightError);
        expectedFreightLabel = findViewById(R.id.loadPostTrucksError);
        dateErrorView = findViewById(R.id.loadPostDateError);
        fromCityField = findViewById(R.id.postaloadSourceCity);
        fromCityField.setText(getIntent().getStringExtra("FromCity"));
        // This id comes from the post being edited and stays in use unless a suggestion is picked.
        fromCityId = Integer.parseInt(getIntent().getStringExtra("FromCityId"));
        //Setting the number of characters after which suggestions are to be displayed
        fromCityField.setThreshold(0);
        //Setting the adapter to the AutoCompleteTextView
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, cityNames);
        fromCityField.setAdapter(arrayAdapter);

        // cityNames and cityIds are parallel lists, and indexOf returns the first match. If two
        // cities share a name, both map to the first id. The id only changes when a suggestion is
        // picked, so typed text without a pick keeps the previous id.
        fromCityField.setOnItemClickListener((adapterView, view, i, l) -> {
            String seletedCity = (String) adapterView.getItemAtPosition(i);
            int a = cityNames.indexOf(seletedCity);
            fromCityId = cityIds.get(a);
        });
        destinationCityView = findViewById(R.id.postaloadDestinationCity);
        destinationCityView.setText(getIntent().getStringExtra("DestinationCity"));
        toCityId = Integer.parseInt(getIntent().getStringExtra("ToCityId"));

        //Setting the number of characters after which suggestions are to be displayed
        destinationCityView.setThreshold(0);
        //Setting the adapter to the AutoCompleteTextView
        destinationCityView.setAdapter(arrayAdapter);
        destinationCityView.setOnItemClickListener((adapterView, view, i, l) -> {
            String seletedCity = (String) adapterView.getItemAtPosition(i);
            int a = cityNames.indexOf(seletedCity);
            toCityId = cityIds.get(a);
        });

        weightSpinner = findViewById(R.id.PLWeight);
        truckCountSpinner = findViewById(R.id.PLTruckes);
        ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.nooftrucks));
        truckCountSpinner.setAdapter(adapter2);
        // NoOfTruckes must match an entry of nooftrucks exactly to be preselected.
        truckCountSpinner.setSelection(adapter2.getPosition(getIntent().getStringExtra("NoOfTruckes")));
        truckCountSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parentView,
                            View selectedItemView,
                            int position,
                            long id) {
                        // This also fires for the initial selection, so any earlier error text is
                        // hidden as soon as the spinner is filled.
                        expectedFreightLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
        plSubmit = findViewById(R.id.PSubmit);
        plSubmit.setOnClickListener(view -> {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), 0);
            attemptLoadPost();
        });
        // The picker opens only on ACTION_UP, so one tap opens one picker. Returning false lets
        // the EditText still handle the touch itself.
        date.setOnTouchListener((v,event)->{
            if(event.getAction()== MotionEvent.ACTION_UP){
                setDate();
            }
            dateErrorView.setVisibility(View.GONE);
            return false;
        });
        // Materials are only loaded with a working connection.
        if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
            BindMaterialData();
        } else {
            final Dialog dialog1 = new Dialog(EditLoadPost.this);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_demo);
            TextView mConnectivity = dialog1.findViewById(R.id.dialog_info);
            TextView mHeader = dialog1.findViewById(R.id.header);
            mHeader.setText("Internet Error!");
            mConnectivity.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button button = dialog1.findViewById(R.id.dialog_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button button2 = dialog1.findViewById(R.id.dialog_cancel);
            button2.setVisibility(View.GONE);
            // The dialog cannot be closed by back or an outside touch. Only OK, which recreates
            // this screen, leaves it.
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setCancelable(false);
            dialog1.show();
        }
        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Spinners also fire onItemSelected for their initial selection. Preselecting
                // material and weight therefore triggers the truck-type load without a user tap.
                // Position 0 is the placeholder row and never sets an id.
                if (position > 0) {
                    headerLabel.setVisibility(View.GONE);
                    materialId = Integer.parseInt(materialIds.get(position));
                    // Truck types depend on both material and weight, so they are fetched only
                    // once both are non-zero.
                    if (loadStatus != 0 && materialId != 0) {
                        if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, loadStatus);
                        } else {
                            final Dialog dialog1 = new Dialog(EditLoadPost.this);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.dialog_demo);
                            TextView mConnectivity = dialog1.findViewById(R.id.dialog_info);
                            TextView mHeader = dialog1.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            mConnectivity.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button button = dialog1.findViewById(R.id.dialog_ok);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button button2 = dialog1.findViewById(R.id.dialog_cancel);
                            button2.setVisibility(View.GONE);
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.setCancelable(false);
                            dialog1.show();
                        }
                    }
                } else {
                    // Going back to the placeholder clears the truck types, so a stale list cannot
                    // stay selected.
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                if (position > 0) {
                    truckTypeLabel.setVisibility(View.GONE);
                    loadStatus = Integer.parseInt(weightIds.get(position));
                    if (loadStatus != 0 && materialId != 0) {
                        if (Config.checkInternetConnectionAndInternetAccess(EditLoadPost.this)) {
                            BindTruckTypeDataByMaterialAndWeight(materialId, loadStatus);
                        } else {
                            final Dialog dialog1 = new Dialog(EditLoadPost.this);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.dialog_demo);
                            TextView mConnectivity = dialog1.findViewById(R.id.dialog_info);
                            TextView mHeader = dialog1.findViewById(R.id.header);
                            mHeader.setText("Internet Error!");
                            mConnectivity.setText("No internet connection available. Please make sure your device is connected to internet.");
                            Button button = dialog1.findViewById(R.id.dialog_ok);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    recreate();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            });
                            Button button2 = dialog1.findViewById(R.id.dialog_cancel);
                            button2.setVisibility(View.GONE);
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.setCancelable(false);
                            dialog1.show();
                        }
                    } else {
                        // A weight alone cannot load truck types, so the user is told to pick a
                        // material first.
                        Toast.makeText(EditLoadPost.this, "Please Select Material First", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 0) {
                    truckTypeSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        truckTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                // truckTypeId keeps the value passed in until a real truck type is picked.
                if (position > 0) {
                    truckTypeErrorText.setVisibility(View.GONE);
                    truckTypeId = Integer.parseInt(truckTypeIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

}
