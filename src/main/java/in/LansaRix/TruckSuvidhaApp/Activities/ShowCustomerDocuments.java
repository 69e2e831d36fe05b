/*
 * Shows the signed-in user's uploaded KYC documents with their verification status, and lets each
 * one be downloaded to device storage. onCreate binds the views and, when the network check
 * passes, calls getAllDocumentByLoginId. That call's Retrofit callback decrypts the reply, stores
 * each document's server path and id in fields, reveals the matching row and colors its status
 * text. Each row's download button turns its stored path into a URL and a local file name, then
 * runs DownloadFileFromURL. That task writes the file under TruckSuvidha/KYC
 * Documents/<folderName> on external storage. The path fields must therefore be filled by the
 * server reply before a download button builds its URL.
 */
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.ConfigForAPIURL;
import in.LansaRix.TruckSuvidhaApp.Interface.ApiClient;
import in.LansaRix.TruckSuvidhaApp.Interface.CallApiInterface;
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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding the document rows, the shared progress widgets and the download task; all six
 * rows follow the same fill-and-download pattern.
 */
public class ShowCustomerDocuments extends AppCompatActivity {
    /**
     * Server-side paths of each document, set only in the response handler and read by the
     * download click listeners to build the URL and the local file extension.
     */
    String panCardPath,idProofPath,tinNoPath,visitingCardPath,aadhaarPath,photoPath;
    /**
     * Server ids copied from each document's "Id" alongside its path.
     */
    int panCardId,idProofId,tinNoId,visitingCardId,aadhaarId,photoId;
    TextView panCardStatus,idProofStatus,tinNoStatus,visitingCardStatus,aadhaarStatus,photoStatus;
    /**
     * In onCreate visitingCardLayout is bound to viewAadhaar and shows the Aadhaar row, while
     * insuranceLayout is bound to viewInsurance and shows the Visiting Card row.
     */
    LinearLayout panCardLayout,idProofLayout,tinNoLayout,insuranceLayout,visitingCardLayout,photoLayout;
    Button downloadPanCardButton,downloadIdProofButton,downloadTinNoButton,downloadInsuranceButton,downloadAadhaarButton,downloadPhotoButton;
    ProgressBar progressBar;
    ImageButton backButton;
    public static final int PICK_FILE_REQUEST = 11;
    ProgressDialog progressDialog;
    /**
     * Subfolder name under "KYC Documents", taken from the intent extra "name" in onCreate; if the
     * extra is absent it becomes null and string concatenation turns it into the literal folder
     * "null".
     */
    String folderName="";
    TextView noCountView;
    static {
        // Runs once when the class is first initialized; if the library cannot be found, loading
        // throws UnsatisfiedLinkError and the activity class cannot be used.
        System.loadLibrary("native-lib");

    }
    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved before
     * the prefix test; for example ".../KYC Documents/../x" resolves outside the base and returns
     * false.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as ".../KYC Documents2" from counting as
        // inside ".../KYC Documents".
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }
    /**
     * Fetches all documents for the stored login and fills the rows; it is also re-invoked by the
     * retry buttons of both error dialogs, each time creating a fresh blocking progress dialog.
     */
    private void getAllDocumentByLoginId() {
        progressDialog = new ProgressDialog(ShowCustomerDocuments.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String loginIdId = Config.prefManager.getLoginId();
        // The last login time is sent as the request number together with the login id.
        String requestNo = Config.prefManager.getLastLoginTime();
        JsonObject postParams = new RequestResponseDataUtil().getAllDocumentsByLoginId(loginIdId, requestNo);
        // Retrofit delivers the Android callbacks on the main thread, so the handlers below update
        // views directly.
        ApiClient.getApiClient().create(CallApiInterface.class).SendRequestJsonWithBody(ConfigForAPIURL.GetAllDocumentsByLoginId, postParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before any branch, so the spinner clears on success, on a non-200
                // status and on a parse exception alike.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                JsonObject stream = response.body();
                if (response.code() == 200) {


                    try {
                        // The body is decrypted into a JSONObject whose IsValid, IsAuthorisedUser,
                        // Message and Documents fields drive the branches below.
                        JSONObject objectstring = new RequestResponseDataUtil().decryptResponse(stream);
                        boolean isvalid = objectstring.getBoolean("IsValid");
                        if (isvalid) {
                            boolean IsAuthorisedUser = objectstring.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                // "Documents" arrives as a string holding a JSON array, so it is
                                // read with getString and parsed a second time.
                                JSONArray documents = new JSONArray(objectstring.getString("Documents"));
                                if (documents.length() != 0) {
                                    noCountView.setVisibility(View.GONE);
                                    // Each entry is routed by its exact Name; names matching no
                                    // branch are skipped, and a repeated name overwrites the
                                    // earlier path and id.
                                    for (int i = 0; i < documents.length(); i++) {
                                        JSONObject document = documents.getJSONObject(i);
                                        // String.matches tests a regular expression against the
                                        // whole name; these literals contain no regex
                                        // metacharacters, so it behaves as an exact comparison.
                                        if (document.getString("Name").matches("Pan Card")) {
                                            panCardPath = document.getString("Path");
                                            panCardId = document.getInt("Id");
                                            panCardLayout.setVisibility(View.VISIBLE);
                                            // Status 0, 1 and 2 map to pending, verified and
                                            // rejected, each with its own color; any other value
                                            // leaves the status text as laid out.
                                            if (document.getInt("Status") == 0) {
                                                panCardStatus.setText(R.string.Pending);
                                                panCardStatus.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                panCardStatus.setText(R.string.Verified);
                                                panCardStatus.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                panCardStatus.setText(R.string.rejected);
                                                panCardStatus.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Photo Id Proof of the owner")) {
                                            idProofPath = document.getString("Path");
                                            idProofId = document.getInt("Id");
                                            idProofLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                idProofStatus.setText(R.string.Pending);
                                                idProofStatus.setTextColor(Color.parseColor("#0000ff"));

                                            } else if (document.getInt("Status") == 1) {
                                                idProofStatus.setText(R.string.Verified);
                                                idProofStatus.setTextColor(Color.parseColor("#669900"));

                                            } else if (document.getInt("Status") == 2) {
                                                idProofStatus.setText(R.string.rejected);
                                                idProofStatus.setTextColor(Color.parseColor("#FF4444"));

                                            }
                                        }
                                        else if (document.getString("Name").matches("Passport size Image")) {
                                            photoPath = document.getString("Path");
                                            photoId = document.getInt("Id");
                                            photoLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                photoStatus.setText(R.string.Pending);
                                                photoStatus.setTextColor(Color.parseColor("#0000ff"));

                                            } else if (document.getInt("Status") == 1) {
                                                photoStatus.setText(R.string.Verified);
                                                photoStatus.setTextColor(Color.parseColor("#669900"));

                                            } else if (document.getInt("Status") == 2) {
                                                photoStatus.setText(R.string.rejected);
                                                photoStatus.setTextColor(Color.parseColor("#FF4444"));

                                            }
                                        }
                                        else if (document.getString("Name").matches("Service TAX/TIN Number/CIN Number")) {
                                            tinNoPath = document.getString("Path");
                                            tinNoId = document.getInt("Id");
                                            tinNoLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                tinNoStatus.setText(R.string.Pending);
                                                tinNoStatus.setTextColor(Color.parseColor("#0000ff"));

                                            } else if (document.getInt("Status") == 1) {
                                                tinNoStatus.setText(R.string.Verified);
                                                tinNoStatus.setTextColor(Color.parseColor("#669900"));

                                            } else if (document.getInt("Status") == 2) {
                                                tinNoStatus.setText(R.string.rejected);
                                                tinNoStatus.setTextColor(Color.parseColor("#FF4444"));

                                            }
                                        } else if (document.getString("Name").matches("Aadhaar Card")) {
                                            aadhaarPath = document.getString("Path");
                                            aadhaarId = document.getInt("Id");
                                            visitingCardLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                aadhaarStatus.setText(R.string.Pending);
                                                aadhaarStatus.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                aadhaarStatus.setText(R.string.Verified);
                                                aadhaarStatus.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                aadhaarStatus.setText(R.string.rejected);
                                                aadhaarStatus.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        } else if (document.getString("Name").matches("Visiting Card")) {
                                            visitingCardPath = document.getString("Path");
                                            visitingCardId = document.getInt("Id");
                                            insuranceLayout.setVisibility(View.VISIBLE);
                                            if (document.getInt("Status") == 0) {
                                                visitingCardStatus.setText(R.string.Pending);
                                                visitingCardStatus.setTextColor(Color.parseColor("#0000ff"));
                                            } else if (document.getInt("Status") == 1) {
                                                visitingCardStatus.setText(R.string.Verified);
                                                visitingCardStatus.setTextColor(Color.parseColor("#669900"));
                                            } else if (document.getInt("Status") == 2) {
                                                visitingCardStatus.setText(R.string.rejected);
                                                visitingCardStatus.setTextColor(Color.parseColor("#FF4444"));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // An empty array shows the no-documents message; otherwise
                                    // that view is hidden before the rows are filled.
                                    noCountView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An unauthorised user is logged out, shown the server's message,
                                // and every activity in this task is closed.
                                Config.logout(ShowCustomerDocuments.this);
                                Toast.makeText(ShowCustomerDocuments.this, objectstring.getString("Message"), Toast.LENGTH_LONG
                                ).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false only shows the server message; rows stay hidden.
                            Toast.makeText(ShowCustomerDocuments.this, objectstring.getString("Message"), Toast.LENGTH_LONG
                            ).show();
                        }
                    } catch (Exception ex) {
                        // Any JSON or decryption error is only printed, leaving the screen as it
                        // was with the spinner already gone.
                        ex.printStackTrace();

                    }
                } else {
                    // Any HTTP status other than 200 opens a non-dismissable dialog whose header
                    // shows the status message and code.
                    final Dialog dialog = new Dialog(ShowCustomerDocuments.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_demo);


                    TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                    TextView headerText = (TextView) dialog.findViewById(R.id.header);

                    headerText.setText(response.message() + " - " + response.code());
                    text.setText(getString(R.string.error_msg));

                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Retry issues the whole request again, including a new progress
                            // dialog.
                            getAllDocumentByLoginId();
                            dialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes this activity and all below it in the task.
                            finishAffinity();                        }
                    });

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network-level failures get the same retry/cancel dialog, with a generic header
                // instead of a status code.
                if (progressDialog.isShowing()) progressDialog.dismiss();

                final Dialog dialog = new Dialog(ShowCustomerDocuments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);


                TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
                TextView headerText = (TextView) dialog.findViewById(R.id.header);

                headerText.setText(getString(R.string.error));
                text.setText(getString(R.string.error_msg));

                Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllDocumentByLoginId();
                        dialog.dismiss();
                    }
                });
                Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }
    /**
     * Downloads one URL to a file named fileName inside the folderName subfolder, showing the
     * shared progress bar while it runs; it returns the folder path, or null on any error.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String fileName;
        /**
         * The local file name is fixed per task, so each click creates a new instance with its own
         * name.
         */
        public DownloadFileFromURL(String fileName) {
            this.fileName=fileName;
        }

        /**
         * Before starting background thread
         * Show Progress Bar
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
               // baseDir is the fixed root, result the per-user folder and outputFile the target;
               // the two containment checks reject a folderName or fileName that resolves outside
               // them.
               File baseDir = new File(Environment.getExternalStorageDirectory()+ File.separator +"TruckSuvidha"+File.separator +"KYC Documents");
               File result= new File(Environment.getExternalStorageDirectory()+ File.separator +"TruckSuvidha"+File.separator +"KYC Documents"+File.separator+folderName);
               File outputFile = new File(Environment.getExternalStorageDirectory().toString()
                        + "/TruckSuvidha/KYC Documents/"+folderName+"/"+fileName);
               if (!isWithin(baseDir, result) || !isWithin(result, outputFile)) {
                   // Thrown inside the try, so it lands in the catch below and the task yields
                   // null with no toast.
                   throw new IOException("Invalid document path");
               }

                // Creates the full folder chain on first download; the return value of mkdirs is
                // not checked, so a failure surfaces later when the FileOutputStream opens.
                if(!result.exists()) {
                    result.mkdirs();
                }
                URL url = new URL(f_url[0]);
                // This connection is used only to read the content length; the bytes are read
                // through a second stream from url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the server sends no length.
                int lenghtOfFile = conection.getContentLength();

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                OutputStream output = new FileOutputStream(outputFile)) {

                // Copies in 1 KB chunks; for a 10240-byte file the loop runs ten times and
                // progress reaches 100 on the last pass.
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream, and count may be smaller than the buffer on
                // the final chunk, so only count bytes are written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                }
                // Returns the folder's absolute path, not the file's, and that path is what the
                // toast reports.
                return result.getAbsolutePath();
            } catch (Exception e) {
                // Every failure, including the path check, network and file errors, is logged and
                // falls through to return null.
                Log.e("Error: ", String.valueOf(e));
            }

            return null;
        }

        /**
         * After completing background task
         * Hide the progress bar
         * **/
        @Override
        protected void onPostExecute(String path) {
            progressBar.setVisibility(View.GONE);
            // A null result hides the progress bar without any message to the user.
            if (path == null)
                return;
            final Toast toast = Toast.makeText(ShowCustomerDocuments.this, "Download Complete Successfully. Document saved on "+path, Toast.LENGTH_LONG);
            toast.show();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_customer_documents);
        setTitle(R.string.documents);
        // Config.prefManager is shared static state; it is created here when missing so the fetch
        // can read the login id.
        if(Config.prefManager==null)
            Config.prefManager=new PrefManager(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        backButton = (ImageButton) findViewById(R.id.btnImage);
        noCountView = (TextView) findViewById(R.id.noCount);

        // Must be read before any download runs, since DownloadFileFromURL builds its folder from
        // this field.
        folderName=getIntent().getStringExtra("name");
        panCardLayout = (LinearLayout) findViewById(R.id.viewPanCard);
        downloadPanCardButton = (Button) findViewById(R.id.downloadPanCard);
        panCardStatus = (TextView) findViewById(R.id.panStatus);

        photoLayout = (LinearLayout) findViewById(R.id.viewPhoto);
        downloadPhotoButton = (Button) findViewById(R.id.downloadPhoto);
        photoStatus = (TextView) findViewById(R.id.photoStatus);

        idProofLayout = (LinearLayout) findViewById(R.id.viewIdProof);
        downloadIdProofButton = (Button) findViewById(R.id.downloadIdProof);
        idProofStatus = (TextView) findViewById(R.id.idProofStatus);

        tinNoLayout = (LinearLayout) findViewById(R.id.viewTinNo);
        downloadTinNoButton = (Button) findViewById(R.id.downloadTinNo);
        tinNoStatus = (TextView) findViewById(R.id.tinNoStatus);

        insuranceLayout = (LinearLayout) findViewById(R.id.viewInsurance);
        downloadInsuranceButton = (Button) findViewById(R.id.downloadInsurance);
        visitingCardStatus = (TextView) findViewById(R.id.insuranceStatus);

        visitingCardLayout = (LinearLayout) findViewById(R.id.viewAadhaar);
        downloadAadhaarButton = (Button) findViewById(R.id.downloadAadhaar);
        aadhaarStatus = (TextView) findViewById(R.id.aadhaarStatus);


        // Without connectivity the fetch is skipped and a dialog offering only an OK button is
        // shown instead.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            getAllDocumentByLoginId();
        }
        else
        {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_demo);

            TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
            TextView headerText = (TextView) dialog.findViewById(R.id.header);

            headerText.setText("Internet Error!");
            text.setText("No internet connection available. Please make sure your device is connected to internet.");

            Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK dismisses the dialog and reloads the activity so the connectivity check
                    // runs again.
                    dialog.dismiss();
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });
            Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            // Hidden so the user cannot leave the dialog without choosing OK.
            dialogCancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, unlike the error dialogs which call finishAffinity.
                finish();
            }
        });

        downloadPanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local name keeps the server file's extension from the last "."; for
                // "~/Uploads/abc.pdf" it becomes "Pan Card.pdf".
                String panCardName = "Pan Card"+panCardPath.substring(panCardPath.lastIndexOf("."));
                // Keeps only the text two characters past the last "~" and prefixes serverPath.
                // For example, "~/Uploads/abc.pdf" becomes serverPath + "Uploads/abc.pdf". With no
                // "~", lastIndexOf returns -1 and only the first character is dropped. The field
                // keeps the server path.
                String fileUrl=ConfigForAPIURL.serverPath+panCardPath.substring(panCardPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(panCardName).execute(fileUrl);
            }
        });
        downloadPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local file name for the passport image, built from photoPath with the same
                // extension rule.
                String photoName = "Password Photo"+photoPath.substring(photoPath.lastIndexOf("."));
                // URL built with the same "~" rule as the Pan Card listener.
                String fileUrl=ConfigForAPIURL.serverPath+photoPath.substring(photoPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(photoName).execute(fileUrl);
            }
        });

        downloadTinNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tinNoName = "Tin No"+tinNoPath.substring(tinNoPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+tinNoPath.substring(tinNoPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(tinNoName).execute(fileUrl);
            }
        });

        downloadAadhaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Aadhaar download uses aadhaarPath, filled only by the "Aadhaar Card" branch.
                String tinNoName = "Aadhaar Card"+aadhaarPath.substring(aadhaarPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+aadhaarPath.substring(aadhaarPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(tinNoName).execute(fileUrl);
            }
        });

        downloadIdProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id proof download saves as "Photo Id Proof" plus the server file's extension.
                String tinNoName = "Photo Id Proof"+idProofPath.substring(idProofPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+idProofPath.substring(idProofPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(tinNoName).execute(fileUrl);
            }
        });

        // This button is bound to downloadInsurance in the layout but downloads the Visiting Card
        // document.
        downloadInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visiting Card file name and URL follow the same extension and "~" rules as the
                // other rows.
                String tinNoName = "Visiting Card"+visitingCardPath.substring(visitingCardPath.lastIndexOf("."));
                String fileUrl=ConfigForAPIURL.serverPath+visitingCardPath.substring(visitingCardPath.lastIndexOf("~")+2);
                new DownloadFileFromURL(tinNoName).execute(fileUrl);
            }
        });

    }
}
