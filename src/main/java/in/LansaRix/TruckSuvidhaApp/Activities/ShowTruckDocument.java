/*
 * Shows the documents registered for one vehicle, loads them from the server, and saves any one of
 * them to external storage. onCreate posts the first load. allFilteredDocumentByLoginId then
 * builds a request from the saved login, the intent's vehicle number, two static date filters and
 * the paging fields, sends it with Retrofit, decrypts the reply and fills documentItems. The
 * adapter binds each item to a row and reads the same list object. A pull gesture reaches
 * onRefresh, which empties that list and loads again. A row's download button starts an AsyncTask
 * that writes the file under a folder named by the intent's "name" extra, and the fetch and the
 * download share the progressDialog field.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
import in.LansaRix.TruckSuvidhaApp.fragments.LoadClassItem;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidhaApp.utils.RequestResponseDataUtil;
import in.LansaRix.TruckSuvidha_App.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the swipe layout's listener in onCreate, so every pull gesture ends up in
 * onRefresh.
 */
public class ShowTruckDocument extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both Retrofit callbacks stop its spinner, so the indicator turns off on success and on
     * failure alike.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Shared by the document fetch and the file download; each replaces the field with its own
     * dialog, and each dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    private RecyclerView mRVList;
    /**
     * Assigned only inside the response loop, so it stays null until at least one document has
     * arrived.
     */
    private ManageContactPersonAdapter mAdapter;
    /**
     * The adapter stores this same list object rather than a copy, so clearing or adding here
     * changes what the RecyclerView shows after the next notify or adapter swap.
     */
    List<LoadClassItem> documentItems = new ArrayList<>();
    /**
     * Sent unchanged with every request; nothing in this class ever changes either value.
     */
    int pageIndex = 0, pageSize = 0;
    TextView noDocumentsText;
    /**
     * Set from the "name" extra in onCreate and used as the last folder segment for downloads; a
     * missing extra leaves it null, and string concatenation then turns it into a folder literally
     * called null.
     */
    String documentFolder = "";
    /**
     * Static, so any value put here outlives this activity instance; whatever both filters hold
     * when a request is built is sent with it.
     */
    public static String AddedDateText;
    public static String VerificationDateText;

    static {
        // Runs once, when the class is first initialised and before any instance exists; if the
        // library cannot be found, loading throws an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Shows a non-cancelable progress dialog, sends the filter request asynchronously and appends
     * each returned document to documentItems. Callers clear the list first when they want it
     * replaced rather than extended.
     */
    private void allFilteredDocumentByLoginId() {
        progressDialog = new ProgressDialog(ShowTruckDocument.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Config.prefManager must already be set; onCreate creates it when it is null, before any
        // load is posted.
        String LoginId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String VehicleNo = getIntent().getStringExtra("vehicleNo");
        // The request body is built from login id, last login time, vehicle number, both static
        // date filters, page index and page size, in that order.
        JsonObject jsonElementBodyAllContactPerson = new RequestResponseDataUtil().allFilteredDocumentByLoginId(LoginId, LastLoginTime, VehicleNo, AddedDateText, VerificationDateText, pageIndex, pageSize);
            Call<JsonObject> getSetuCodeResp;

            getSetuCodeResp = ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.AllFilteredDocumentsByLoginId,jsonElementBodyAllContactPerson);

            // enqueue returns at once; on Android, Retrofit runs these callbacks on the main
            // thread, which is why they can touch views and dialogs directly.
            getSetuCodeResp.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // The isShowing check leaves an already dismissed dialog alone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    refreshLayout.setRefreshing(false);

                    // Shown on network or conversion failure. It cannot be dismissed by touching
                    // outside or by the back key, so the user has to choose one of its two
                    // buttons.
                    final Dialog dialogpr = new Dialog(ShowTruckDocument.this);
                    dialogpr.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogpr.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialogpr.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialogpr.findViewById(R.id.header);
                    header.setText(getString(R.string.error));

                    textView.setText(getString(R.string.error_msg));

                    Button dialogButtonNo = (Button) dialogpr.findViewById(R.id.dialog_cancel);
                    dialogButtonNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finishes this activity and every activity below it in the same task.
                            finishAffinity();
                        }
                    });

                    Button dialogButton = (Button) dialogpr.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Retry calls this method again, which shows a fresh progress dialog
                            // and sends the same request before the error dialog is closed.
                            allFilteredDocumentByLoginId();
                            dialogpr.dismiss();
                        }
                    });
                    dialogpr.setCanceledOnTouchOutside(false);
                    dialogpr.setCancelable(false);
                    dialogpr.show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    refreshLayout.setRefreshing(false);

                    // Retrofit only fills body() for successful responses; it is read here but
                    // used only inside the 200 branch.
                    JsonObject responseBody = response.body();
                    if (response.code() == 200) {
                        try {

                            RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                            // The server reply is encrypted; RequestResponseDataUtil turns it into
                            // a plain JSONObject carrying IsValid, IsAuthorisedUser, Message and
                            // Documents.
                            JSONObject decryptedResponse = requestResponseDataUtil.decryptResponse(responseBody);

                            // IsValid is checked first: an invalid request only shows Message, and
                            // authorisation is never looked at.
                            if (decryptedResponse.getBoolean("IsValid")) {
                                if (decryptedResponse.getBoolean("IsAuthorisedUser")) {
                                    // Documents arrives as a string that itself holds a JSON
                                    // array, so it is read with getString and parsed a second
                                    // time.
                                    JSONArray jsonArray = new JSONArray(decryptedResponse.getString("Documents"));

                                    // An empty array shows the "no documents" text and skips the
                                    // loop below, so no adapter is attached on that response.
                                    if (jsonArray.length() == 0) {
                                        noDocumentsText.setVisibility(View.VISIBLE);
                                    } else {
                                        noDocumentsText.setVisibility(View.GONE);
                                    }

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        LoadClassItem item = new LoadClassItem();

                                        // Each getInt or getString throws JSONException when its
                                        // key is absent. That ends the loop, and any items added
                                        // before the failure stay in documentItems.
                                        item.DocumentTypeId = jsonObject.getInt("DocumentTypeId");
                                        item.Status = jsonObject.getInt("Status");
                                        item.VehicleNo = jsonObject.getString("VehicleNumber");
                                        item.RenewalDate = jsonObject.getString("RenewalDt");
                                        item.VerifiedDate = jsonObject.getString("VerifiedDt");
                                        item.AddedDate = jsonObject.getString("AddedDt");
                                        item.Path = jsonObject.getString("Path");
                                        documentItems.add(item);

                                        // Runs on every pass of the loop, so after the last pass
                                        // the list view holds an adapter over the whole
                                        // documentItems list, with a vertical linear layout.
                                        mRVList = findViewById(R.id.loadboardListView);
                                        mAdapter = new ManageContactPersonAdapter(ShowTruckDocument.this, documentItems);
                                        mRVList.setAdapter(mAdapter);


                                        mRVList.setLayoutManager(new LinearLayoutManager(ShowTruckDocument.this));
                                    }

                                } else {
                                    // An unauthorised user is logged out, shown the server
                                    // Message, and every activity in the task is finished.
                                    Config.logout(ShowTruckDocument.this);
                                    Toast.makeText(ShowTruckDocument.this, decryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                    finishAffinity();
                                }

                            } else {
                                // Invalid request: only the server Message is shown, and the list
                                // and views are left as they were.
                                Toast.makeText(ShowTruckDocument.this, decryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException ex) {
                            // A parse failure is only printed; the progress dialog and spinner
                            // were already stopped above, so the screen stays idle.
                            ex.printStackTrace();
                        }
                    } else {
                        // Any non-200 code shows the HTTP reason and code in the header, for
                        // example "Not Found - 404", with the same retry and exit buttons as the
                        // failure dialog.
                        final Dialog dialogpr = new Dialog(ShowTruckDocument.this);
                        dialogpr.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogpr.setContentView(R.layout.dialog_demo);
                        TextView textView = (TextView) dialogpr.findViewById(R.id.dialog_info);
                        TextView header = (TextView) dialogpr.findViewById(R.id.header);
                        header.setText(response.message() + " - " + response.code());

                        textView.setText(getString(R.string.error_msg));

                        Button dialogButtonCancel = (Button) dialogpr.findViewById(R.id.dialog_cancel);
                        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishAffinity();
                            }
                        });

                        Button dialogButton = (Button) dialogpr.findViewById(R.id.dialog_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                allFilteredDocumentByLoginId();
                                dialogpr.dismiss();
                            }
                        });
                        dialogpr.setCanceledOnTouchOutside(false);
                        dialogpr.setCancelable(false);
                        dialogpr.show();
                    }
                }
            });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.show_truck_document);

        // Config.prefManager is static and can be null when this activity is the first to need it;
        // allFilteredDocumentByLoginId dereferences it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(ShowTruckDocument.this);
        }
        // A TextView's marquee scrolling only runs while the view is selected.
        TextView animatedText = (TextView) findViewById(R.id.animatedTextView);
        animatedText.setSelected(true);

        noDocumentsText = (TextView) findViewById(R.id.noCount);

        documentFolder = getIntent().getStringExtra("name");

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Without this registration a pull gesture would show the spinner but never reach
        // onRefresh.
        refreshLayout.setOnRefreshListener(this);


        //refresh and fetch the items from the server
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {

                // Posting defers this work until the swipe layout has been attached and laid out,
                // and the spinner is turned on before the load starts.
                refreshLayout.setRefreshing(true);
                // Clearing before loading means the posted load replaces the list rather than
                // appending to leftovers.
                documentItems.clear();
                if (Config.checkInternetConnectionAndInternetAccess(ShowTruckDocument.this)) {
                    allFilteredDocumentByLoginId();


                } else {
                    // The offline dialog hides its cancel button and cannot be dismissed, so OK is
                    // the only way out.
                    final Dialog dialogpr = new Dialog(ShowTruckDocument.this);
                    dialogpr.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogpr.setContentView(R.layout.dialog_demo);
                    TextView textView = (TextView) dialogpr.findViewById(R.id.dialog_info);
                    TextView header = (TextView) dialogpr.findViewById(R.id.header);
                    header.setText("Internet Error!");

                    textView.setText("No internet connection available. Please make sure your device is connected to internet.");

                    Button dialogButton1 = (Button) dialogpr.findViewById(R.id.dialog_ok);
                    dialogButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK dismisses the dialog, asks for the activity to be recreated with
                            // a fade, and then finishes this instance.
                            dialogpr.dismiss();
                            recreate();
                            overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                            finish();
                        }
                    });

                    Button dialogButtonCancel = (Button) dialogpr.findViewById(R.id.dialog_cancel);
                    dialogButtonCancel.setVisibility(View.GONE);

                    dialogpr.setCanceledOnTouchOutside(false);
                    dialogpr.setCancelable(false);
                    dialogpr.show();
                }
            }
        });
    }


    @Override
    public void onRefresh() {

        // A non-empty list means the response loop ran, and that loop is the only place
        // mRVList and mAdapter are assigned. This guard keeps both from being touched before
        // they exist.
        if (documentItems.size() != 0) {
            documentItems.clear();
            // Dropping the recycled view pool discards cached row views, so rows bound after the
            // reload are built fresh.
            mRVList.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
        // The connectivity check runs on every pull; when it passes, the reload appends into the
        // list that was just emptied.
        if (Config.checkInternetConnectionAndInternetAccess(ShowTruckDocument.this)) {
            allFilteredDocumentByLoginId();

        } else {
            // Same offline dialog as the first load in onCreate: cancel is hidden and OK recreates
            // the activity.
            final Dialog dialogpr = new Dialog(ShowTruckDocument.this);
            dialogpr.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogpr.setContentView(R.layout.dialog_demo);
            TextView textView = (TextView) dialogpr.findViewById(R.id.dialog_info);
            TextView header = (TextView) dialogpr.findViewById(R.id.header);
            header.setText("Internet Error!");

            textView.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button dialogButton1 = (Button) dialogpr.findViewById(R.id.dialog_ok);
            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogpr.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();
                }
            });

            Button dialogButtonCancel = (Button) dialogpr.findViewById(R.id.dialog_cancel);
            dialogButtonCancel.setVisibility(View.GONE);

            dialogpr.setCanceledOnTouchOutside(false);
            dialogpr.setCancelable(false);
            dialogpr.show();
        }


    }

    /**
     * Binds each LoadClassItem to an expandable_truck_documents row. items is the activity's
     * documentItems list itself, so getItemCount follows that list's size.
     */
    private class ManageContactPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        /**
         * The empty list is only a placeholder; the constructor always replaces it with the list
         * it is given.
         */
        List<LoadClassItem> items = Collections.emptyList();
        private final Context context;

        public ManageContactPersonAdapter(Context context, List<LoadClassItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

            MyHolder myHolder = (MyHolder) holder;

            // DocumentTypeId 0 to 6 picks a label resource; any other id sets no text, so a
            // recycled row keeps whatever label it showed before.
            if (items.get(position).DocumentTypeId == 0)
                myHolder.docNameText.setText(getString(R.string.rc));
            else if (items.get(position).DocumentTypeId == 1)
                myHolder.docNameText.setText(getString(R.string.license));
            else if (items.get(position).DocumentTypeId == 2)
                myHolder.docNameText.setText(getString(R.string.permit));
            else if (items.get(position).DocumentTypeId == 3)
                myHolder.docNameText.setText(getString(R.string.insurance));
            else if (items.get(position).DocumentTypeId == 4)
                myHolder.docNameText.setText(getString(R.string.pollution));
            else if (items.get(position).DocumentTypeId == 5)
                myHolder.docNameText.setText(getString(R.string.rto));
            else if (items.get(position).DocumentTypeId == 6)
                myHolder.docNameText.setText(getString(R.string.local_registration));

            myHolder.vehicleNoText.setText(items.get(position).VehicleNo);

            // Status 0 is pending in blue, 1 is verified in green, and 2 is rejected in red; any
            // other value leaves the previous colour and text.
            if (items.get(position).Status == 0) {
                myHolder.statusText.setTextColor(Color.parseColor("#0000ff"));
                myHolder.statusText.setText(R.string.Pending);
            } else if (items.get(position).Status == 1) {
                myHolder.statusText.setTextColor(Color.parseColor("#669900"));
                myHolder.statusText.setText(R.string.Verified);
            } else if (items.get(position).Status == 2) {
                myHolder.statusText.setTextColor(Color.parseColor("#FF4444"));
                myHolder.statusText.setText(R.string.rejected);
            }

            // org.json getString returns JSON null as the text "null", so that string is treated
            // like a missing or empty date.
            if (items.get(position).RenewalDate == null || items.get(position).RenewalDate.isEmpty() || items.get(position).RenewalDate.equals("null"))
            {
                myHolder.renewalDateText.setText("Not Available");
            }else{


                // Only an exact T00:00:00 time part is removed before parsing as yyyy-MM-dd; a
                // value with any other time part still ends in its time text.
                String renewalDate = items.get(position).RenewalDate.replace("T00:00:00","");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(renewalDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The output pattern writes day, short month name and four-digit year, for example
                // a yyyy-MM-dd input becomes dd-MMM-yyyy, using the default locale's month names.
                String strNewFormat = "dd-MMM-yyyy";
                SimpleDateFormat sdfNewFormat = new SimpleDateFormat(strNewFormat);

                myHolder.renewalDateText.setText(sdfNewFormat.format(date));
            }

            // Same "null"-text and empty checks as the renewal date.
            if(items.get(position).VerifiedDate == null || items.get(position).VerifiedDate.isEmpty() || items.get(position).VerifiedDate.equals("null"))
            {
                myHolder.verifiedDateText.setText("Not Available");
            }else{


                // Here everything from the last "T" onward is cut off, so any time part is
                // removed, not just midnight.
                String venifiedDate = items.get(position).VerifiedDate.substring(0, items.get(position).VerifiedDate.lastIndexOf("T"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(venifiedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String strNewFormat = "dd-MMM-yyyy";
                SimpleDateFormat sdfNewFormat = new SimpleDateFormat(strNewFormat);

                myHolder.verifiedDateText.setText(sdfNewFormat.format(date));
            }

            // The added date gets no null or "null" check and is always cut at its last "T" before
            // being parsed and reformatted like the other two dates.
            String addedDate = items.get(position).AddedDate.substring(0, items.get(position).AddedDate.lastIndexOf("T"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = simpleDateFormat.parse(addedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String strNewFormat = "dd-MMM-yyyy";
            SimpleDateFormat sdfNewFormat = new SimpleDateFormat(strNewFormat);

            myHolder.addedDateText.setText(sdfNewFormat.format(date));

            // The listener captures position at bind time and reads items.get(position) only when
            // clicked, so it uses whatever item is at that index at the time of the click.
            myHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String URL = items.get(position).Path;
                    // The file name is the text after the last "/"; for a Path of ~/Docs/rc.pdf it
                    // is rc.pdf.
                    String httpFileName = URL.substring(URL.lastIndexOf("/") + 1);
                    // Skips the last "~" and the single character after it, so ~/Docs/rc.pdf gives
                    // Docs/rc.pdf, which is then appended to the server path. With no "~",
                    // lastIndexOf gives -1 and only the first character is dropped.
                    String httpURL = URL.substring(URL.lastIndexOf("~") + 2);
                    httpURL = ConfigForAPIURL.serverPath + httpURL;
                    new DownloadFileFromURL(httpFileName).execute(httpURL);

                }

                // Downloads one file on a background thread. fileName is fixed per task, and the
                // folder comes from the activity's documentFolder when the download runs.
                class DownloadFileFromURL extends AsyncTask<String, String, String> {

                    final String fileName;

                    public DownloadFileFromURL(String fileName) {
                        this.fileName = fileName;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Replaces the shared progressDialog field with an indeterminate download
                        // dialog; onPostExecute dismisses it through the same field.
                        progressDialog = ProgressDialog.show(ShowTruckDocument.this, "Download File", "Please Wait...", true);

                    }

                    @Override
                    protected String doInBackground(String... url) {
                        int count;
                        try {
                            // baseFolder is TruckSuvidha/Truck Documents on external storage, and
                            // folder adds documentFolder as one more segment below it.
                            File baseFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TruckSuvidha" + File.separator + "Truck Documents");
                            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "TruckSuvidha" + File.separator + "Truck Documents" + File.separator + documentFolder);
                            File outputFile = new File(folder, fileName);

                            // Adding a trailing separator before the prefix test stops a sibling
                            // such as "Truck Documents2" from passing as inside "Truck Documents".
                            String basePath = baseFolder.getCanonicalPath() + File.separator;
                            String folderPath = folder.getCanonicalPath() + File.separator;
                            // Canonical paths resolve ".." and links, so a folder or file name
                            // that points outside its parent fails here. The IOException is caught
                            // below, the task returns null, and no toast appears.
                            if (!folderPath.startsWith(basePath)
                                    || !outputFile.getCanonicalPath().startsWith(folderPath)) {
                                throw new IOException("Invalid document path");
                            }

                            // mkdirs creates any missing parent folders as well; its result is not
                            // checked, and a folder that cannot be created shows up later as a
                            // failure to open the output stream.
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }

                            URL url1 = new URL(url[0]);
                            URLConnection conection = url1.openConnection();
                            // This connection only supplies the content length. openStream below
                            // opens a separate URLConnection to read the bytes.
                            conection.connect();
                            // getting file length
                            int lenghtOfFile = conection.getContentLength();

                            // input stream to read file - with 8k buffer
                            try (InputStream input = new BufferedInputStream(url1.openStream(), 8192);

                            // Output stream to write file
                            OutputStream output = new FileOutputStream(outputFile)) {

                            // Bytes are read through the 8 KB buffered stream in chunks of at most
                            // 1024 bytes and written out as they arrive.
                            byte data[] = new byte[1024];

                            long total = 0;

                            while ((count = input.read(data)) != -1) {
                                // The percentage is total*100 divided by the reported length; 512
                                // bytes read of 2048 gives 25. A length of -1, which means
                                // unknown, makes the value negative.
                                total += count;
                                // publishing the progress....
                                // After this onProgressUpdate will be called
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                                // writing data to file
                                output.write(data, 0, count);
                            }

                            // flushing output
                            output.flush();

                            // closing streams
                            output.close();
                            input.close();
                            }


                            // The toast receives the folder path, not the file path. Any exception
                            // above makes this task return null instead, and no toast is shown.
                            String path = folder.getAbsolutePath();
                            return path;
                        } catch (Exception e) {
                            // Any failure, including the path check, is only logged, and control
                            // falls through to return null.
                            Log.e("Error: ", String.valueOf(e));
                        }

                        return null;

                    }

                    @Override
                    protected void onPostExecute(String data) {
                        // Closes the download dialog whether the task succeeded or not.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // null means the download failed, so no success message is shown.
                        if (data == null)
                            return;

                        Toast.makeText(ShowTruckDocument.this, "Download Complete Successfully. Document saved on " + data, Toast.LENGTH_LONG).show();
                    }

                }

            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the adapter's stored context, and attachToRoot is false because the
            // RecyclerView adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.expandable_truck_documents, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        /**
         * Looks up the row's views once per holder, so binding only sets text, colours and the
         * click listener.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView docNameText, vehicleNoText, statusText, renewalDateText, verifiedDateText, addedDateText;
            ImageButton downloadButton;

            public MyHolder(View itemView) {
                super(itemView);
                docNameText = (TextView) itemView.findViewById(R.id.docName);
                vehicleNoText = (TextView) itemView.findViewById(R.id.vehicleNo);
                statusText = (TextView) itemView.findViewById(R.id.status);
                renewalDateText = (TextView) itemView.findViewById(R.id.renewalDt);
                verifiedDateText = (TextView) itemView.findViewById(R.id.verifiedDt);
                addedDateText = (TextView) itemView.findViewById(R.id.addedDt);
                downloadButton = (ImageButton) itemView.findViewById(R.id.downloadDoc);

                RelativeLayout cardLayout = (RelativeLayout) itemView.findViewById(R.id.card);
            }
        }
    }
}
