package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo.PartLoadExpectedFright;
import in.LansaRix.TruckSuvidha_App.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PartLoadBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener

{
    /**
     * Static so the static DatePickerFragment can write the chosen date without holding a fragment
     * reference.
     */
    public static EditText date;
    public static String DateText = "";
    /**
     * Static, so the list outlives any one fragment instance. The adapter is built over this same
     * list, so clearing it and notifying is how every reload empties the screen.
     */
    static List<LoadClassItem> loadItems = new ArrayList<>();
    Activity activity = null;


    private static LoadBoardAdapter mAdapter;
    private static RecyclerView mRVFishPrice;
    MaterialAutoCompleteTextView fromCityInput, destinationCityView;
    Spinner firstSpinner, secondSpinner;
    Button searchButton, clearButton;
    ProgressBar loadingBar;
    String fromCityName, sourceCityText, destinationCityText;
    View rootView;
    LinearLayout containerLayout;
    TextView countText, countText2;
    int fromCityId, lastPosition = 0, destinationCityId = 0, materialTypeId, minFreight, filterIndex, loadOffset = 0;
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<Integer> cityIds = new ArrayList<>();
    boolean filterApplied;
    FloatingActionButton filterFab;
    LoadBoardFilter filterDialog;


    /**
     * Updates the quote on the item at index Id. An Id outside 0..size-1 matches no index and
     * changes nothing. Only Unitid 0 is mapped, to "Rs/Full Truck Load". With qut "5000", Quat
     * becomes "5000 Rs/Full Truck Load" and Unit becomes "RsPerFull Truck Load".
     */
    public void onQuotRefresh(String qut, int Unitid, int Id) {
        String unitName = null;
        int unitId = -1;

        if (Unitid == 0) {
            unitName = "Rs/Full Truck Load";
            unitId = 0;
        }



        for (int i = 0; i < loadItems.size(); i++) {
            if (i == Id) {
                loadItems.get(Id).Quat = qut + " " + unitName;
                loadItems.get(Id).Freight = qut;
                loadItems.get(Id).Unit = unitName.replace("/", "Per");
                loadItems.get(Id).unitID = unitId;
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onRefresh() {

        // Offset goes back to 0 so the next bind starts from the first page. The recycled view
        // pool is cleared so rows bound to removed items are not reused.
        if (loadItems.size() != 0) {
            loadOffset = 0;
            loadItems.clear();
            mRVFishPrice.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Offline, a dialog is shown that cannot be cancelled or dismissed by an outside touch.
        // Its only button retries BindPartLoadBoard without checking the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(activity)) {
            BindPartLoadBoard();
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);
            final TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
            final TextView header = (TextView) dialog.findViewById(R.id.header);
            header.setText("Internet Error!");
            dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
            Button cancelDialog = (Button) dialog.findViewById(R.id.dialog_ok);
            cancelDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BindPartLoadBoard();
                }
            });
            Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            dialog_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Limits the picker to today through seven days ahead. Opened on the 10th, only the 10th to
     * the 17th can be chosen.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = (new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day));
            DatePicker dp = datePickerDialog.getDatePicker();
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 7);
            dp.setMaxDate(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, -1);
            return datePickerDialog;

        }

        /**
         * The picker's month is 0-based, so the shown month adds 1. For example, month index 2 and
         * day 5 give DateText "3 5 <year>" and the field text "3/5/<year>". DateText is captured
         * from the space-separated text before the field switches to the slash form, so swapping
         * these steps changes DateText's format.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            Calendar cla = Calendar.getInstance();
            cla.setTimeInMillis(0);

            cla.set(year, month + 1, dayOfMonth, 0, 0, 0);
            Date chosenDate = cla.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

            date.setText((month + 1) + " " + dayOfMonth + " " + year);
            DateText = date.getText().toString();
            date.setText((month + 1) + "/" + dayOfMonth + "/" + year);

        }
    }


    /**
     * Filter dialog that writes straight into the fragment's fields. Its views are looked up in
     * onCreate, so they exist only after the dialog is shown.
     */
    private class LoadBoardFilter extends Dialog {

        public LoadBoardFilter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.part_load_board_filter);

            loadingBar = findViewById(R.id.progress_bar);
            fromCityInput = findViewById(R.id.sourceCity);
            fromCityInput.setThreshold(0);
            // One adapter serves both city fields. It is built over cityNames, so that list must
            // be filled before the dialog is created.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, cityNames);
            fromCityInput.setAdapter(adapter);
            fromCityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the picked name back to its id through its index in cityNames, so
                    // cityNames and cityIds must stay parallel lists in the same order. If a name
                    // appears twice, the first id wins. lastPosition holds the source city id, and
                    // 0 means none was picked.
                    lastPosition = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });
            destinationCityView = findViewById(R.id.destinationCity);
            destinationCityView.setThreshold(0);
            destinationCityView.setAdapter(adapter);
            destinationCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long Truck) {
                    destinationCityId = cityIds.get(cityNames.indexOf(parent.getItemAtPosition(position)));
                }
            });
            firstSpinner = findViewById(R.id.materialTypeSpinner);
            secondSpinner = findViewById(R.id.truckTypeSpinner);
            date = findViewById(com.google.firebase.icing.R.id.date);

            // A null value, an empty string, or the literal text "null" all count as no saved
            // city.
            if (sourceCityText != null && !sourceCityText.isEmpty() && !sourceCityText.equals("null") && !sourceCityText.equals("")) {
                fromCityInput.setText(sourceCityText);
            }
            if (destinationCityText != null && !destinationCityText.isEmpty() && !destinationCityText.equals("null") && !destinationCityText.equals("")) {
                destinationCityView.setText(destinationCityText);
            }

            if (DateText != null && !DateText.isEmpty() && !DateText.equals("null") && !DateText.equals("")) {
                date.setText(fromCityName);
            }
            // Opens the picker on finger-up only. Returning false lets the EditText still handle
            // the touch itself.
            date.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setDate();
                    }
                    return false;
                }
            });

            searchButton = findViewById(R.id.btnSearch);
            clearButton = findViewById(R.id.btnClear);
            // Saves the typed text into fragment fields so reopening the dialog shows it again.
            // The list is emptied before validation runs, even if validation then fails.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterApplied = false;
                    sourceCityText = fromCityInput.getText().toString();
                    destinationCityText = destinationCityView.getText().toString();
                    fromCityName = date.getText().toString();
                    loadOffset = 0;
                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    attemptLoadPost();
                }
            });
            // Resets every filter value to 0 or empty and reloads the unfiltered board. The dialog
            // is dismissed whether or not the device is online.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromCityInput.setText("");
                    destinationCityView.setText("");

                    lastPosition = 0;
                    destinationCityId = 0;
                    minFreight = 0;
                    filterIndex = 0;
                    DateText = "";
                    filterApplied = false;
                    sourceCityText = "";
                    destinationCityText = "";
                    fromCityId = 0;
                    materialTypeId = 0;
                    DateText = "";
                    loadOffset = 0;

                    if (loadItems.size() != 0) {
                        loadItems.clear();
                        mRVFishPrice.getRecycledViewPool().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                        BindPartLoadBoard();
                    } else {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_demo);
                        final TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                        final TextView header = (TextView) dialog.findViewById(R.id.header);
                        header.setText("Internet Error!");
                        dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                        Button cancelDialog = (Button) dialog.findViewById(R.id.dialog_ok);
                        cancelDialog.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                BindPartLoadBoard();
                            }
                        });
                        Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                        dialog_cancel.setVisibility(View.GONE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    dismiss();
                }
            });
        }

        /**
         * A non-empty city field passes only if a suggestion was picked, leaving its id nonzero.
         * An empty field passes and means no filter on that side. Source is checked after
         * destination, so when both fail, focus lands on the source field.
         */
        private void attemptLoadPost() {
            fromCityInput.setError(null);
            destinationCityView.setError(null);

            boolean cancel = false;
            View focusView = null;


            // Check for a valid destination city
            if (!TextUtils.isEmpty(destinationCityView.getText().toString())) {
                if (destinationCityId == 0) {
                    destinationCityView.setError("Invalid city.");
                    focusView = destinationCityView;
                    cancel = true;
                }
            }

            if (!TextUtils.isEmpty(fromCityInput.getText().toString())) {
                if (lastPosition == 0) {
                    fromCityInput.setError("Invalid city.");
                    focusView = fromCityInput;
                    cancel = true;
                }

            }


            // On a validation error the dialog stays open with the bad field focused. Offline, the
            // retry dialog replaces this one.
            if (cancel) {
                // There was an error; focus the form field with the error.
                focusView.requestFocus();
            } else if (Config.checkInternetConnectionAndInternetAccess(activity)) {
                BindPartLoadBoard();
                dismiss();
            } else {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                final TextView dialogInfo = (TextView) dialog.findViewById(R.id.dialog_info);
                final TextView header = (TextView) dialog.findViewById(R.id.header);
                header.setText("Internet Error!");
                dialogInfo.setText("No internet connection available. Please make sure your device is connected to internet.");
                Button cancelDialog = (Button) dialog.findViewById(R.id.dialog_ok);
                cancelDialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BindPartLoadBoard();
                    }
                });
                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog_cancel.setVisibility(View.GONE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                dismiss();

            }
        }

    }


    private class LoadBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final Context context;
        List<LoadClassItem> items = Collections.emptyList();

        public LoadBoardAdapter(Context context, List<LoadClassItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = data;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.sayCity.setText(items.get(position).SourceCity);
            // A null value, an empty string, or the text "null" shows a blank pincode.
            if (items.get(position).SourceCityPincode != null && !items.get(position).SourceCityPincode.isEmpty() && !items.get(position).SourceCityPincode.equals("null")) {
                myHolder.sayCityPincode.setText(items.get(position).SourceCityPincode);
            } else {
                myHolder.sayCityPincode.setText("");
            }
            myHolder.desCity.setText(items.get(position).DestinationCity);
            if (items.get(position).DestinationCityPincode != null && !items.get(position).DestinationCityPincode.isEmpty() && !items.get(position).DestinationCityPincode.equals("null")) {
                myHolder.desCityPincode.setText(items.get(position).DestinationCityPincode);
            } else {
                myHolder.desCityPincode.setText("");
            }
            // ScheduleDate is expected as yyyy-MM-dd, optionally followed by "T00:00:00". Only
            // that midnight suffix is stripped, and the result is shown as "dd MMM yyyy".
            String postingDateTime = items.get(position).ScheduleDate.replace("T00:00:00", "");
            Date date = null;
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = oldFormat.parse(postingDateTime);
            } catch (ParseException erTo) {
                erTo.printStackTrace();
            }
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
            myHolder.text_date.setText(format.format(date));
            myHolder.materialType.setText(items.get(position).MaterialType);
            myHolder.weight.setText(items.get(position).Weight);
            // A missing remark shows "NA", unlike pincodes and freight, which go blank.
            if (items.get(position).MaterialOtherRemark != null && !items.get(position).MaterialOtherRemark.isEmpty() && !items.get(position).MaterialOtherRemark.equals("null")) {
                myHolder.Other.setText(items.get(position).MaterialOtherRemark);
            } else {
                myHolder.Other.setText("NA");
            }

            // Two decimals are appended to the raw text, so "5000" shows as "5000.00". The check
            // does not parse the value, so "5000.5" becomes "5000.5.00".
            if (items.get(position).Freight != null && !items.get(position).Freight.isEmpty() && !items.get(position).Freight.equals("null")) {
                myHolder.freight.setText(items.get(position).Freight + ".00");
            } else {
                myHolder.freight.setText("");

            }

            // Opens the expected-freight screen with this posting's id, current freight and
            // special instruction.
            myHolder.freight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, PartLoadExpectedFright.class);
                    intent.putExtra("PartLoadPostingId", items.get(position).PostingId);
                    intent.putExtra("Freight", items.get(position).Freight);
                    intent.putExtra("SpecialInstruction", items.get(position).Special);
                    startActivity(intent);
                }
            });

            // Shares a plain-text route line starting "Source To Destination" through the system
            // chooser.
            myHolder.shareFright.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String textShare = items.get(position).SourceCity + " To " + items.get(position).DestinationCity + " mall hazir contact at Visit loadportal.example or call 9000000000 for details." ;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    //Put data in intent
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, textShare);
                    //Start activity
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.show_part_load_board, parent, false);
            return new MyHolder(view);
        }


        /**
         * Looks up the row's views once per inflated row so binding only sets text.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView sayCity, desCity, text_date, materialType, Other, freight, weight, sayCityPincode, desCityPincode;
            ImageView shareFright;

            public MyHolder(View itemView) {
                super(itemView);
                sayCity = (TextView) itemView.findViewById(R.id.sourceCity);
                sayCityPincode = (TextView) itemView.findViewById(R.id.sourceCityPincode);
                desCity = itemView.findViewById(R.id.destinationCity);
                desCityPincode = (TextView) itemView.findViewById(R.id.destinationCityPincode);
                text_date = itemView.findViewById(R.id.scheduleDate);
                materialType = itemView.findViewById(R.id.materialType);
                Other = itemView.findViewById(R.id.otherMaterial);
                freight = itemView.findViewById(R.id.freight);
                weight = itemView.findViewById(R.id.weight);
                RelativeLayout card = itemView.findViewById(R.id.card);
                shareFright = itemView.findViewById(R.id.share_message);


            }

        }
    }

}
