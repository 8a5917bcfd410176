/*
 * Lets a user attach one document to a workforce record: pick a document type from a server-loaded
 * list, type a number, and photograph up to two images. onCreate reads the set ID and optional
 * insert data from the intent, registers a local receiver that stores the chosen DocumentType,
 * then fetches the type list behind the dropdown popup. Tapping an image slot checks storage and
 * then camera permission and opens the camera onto a new file. On success, onActivityResult hands
 * that file to uploadImage, which fixes the slot's S3 URL, records an offline storage row and
 * queues a background upload. The next button validates the input and either sends an insert
 * request or returns the document to the caller, then finishes.
 */
package in.soldatia.dlone.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.DocumentType;
import in.soldatia.dlone.models.WorkForceDocument;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.network.WorkforceUtil;
import in.soldatia.dlone.storage.OfflineStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * lat and lng, which uploadImage writes into the compressed image's EXIF data, are not declared
 * here and so come from LocationTracker.
 */
public class AddDocumentActivity extends LocationTracker implements View.OnClickListener {

    public static final String TAG = "AddDocumentActivity";
    private Toolbar toolbar;
    private CoordinatorLayout parent;
    private TextInputEditText docTypeET;
    private TextInputEditText docNumberET;
    private TextInputLayout docTypeLayout;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView removeIconOne;
    private ImageView removeIconTwo;
    private RelativeLayout imageLayoutTwo;
    private Button next;
    private TextView addImageText;

    /**
     * getDocTypeRequest fills this with DocumentType objects and clears it at the start of each
     * response, then hands it to CustomPopupMenu to build docTypePopup.
     */
    private ArrayList<Object> docTypes = new ArrayList<>();
    /**
     * Stays null until the type list has loaded, so tapping the type field shows nothing while
     * offline or before the response arrives.
     */
    private PopupWindow docTypePopup;

    private SessionManager sessionManager;
    /**
     * Set only by the local broadcast receiver below; the next button refuses to continue while it
     * is null.
     */
    private DocumentType documentType;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the serialized DocumentType from the "docType" extra of a "docTypeSelected"
            // broadcast; a broadcast without that extra leaves the current selection unchanged.
            if (intent.getAction().equalsIgnoreCase("docTypeSelected") && intent != null && intent.hasExtra("docType")) {
                documentType = (DocumentType) intent.getSerializableExtra("docType");
            }
        }
    };

    /*
     * Global
     * */
    private ImageView imageView; //Current Image View
    /**
     * Overwritten by each createFile call, so it names the most recent camera target, which
     * onActivityResult then reads.
     */
    private String mCurrentPhotoPath = ""; //Local path of the image
    private Bitmap imageOneBitmap; //Image view bitmap
    private Bitmap imageTwoBitmap; //Image view bitmap
    /**
     * createFile sets this to the full file name including ".jpg"; onActivityResult replaces it
     * with the name without extension before uploadImage builds the URL from it.
     */
    private String imageName = ""; //Image name without extension
    /**
     * An empty value means the slot holds no image; the next button requires urlOne to be set,
     * while urlTwo may stay empty.
     */
    private String urlOne = ""; //URL of the S3 uploaded image
    private String urlTwo = ""; //URL of the S3 uploaded image
    private String extension = ""; //File extension
    private String setId = ""; //Set ID passed from main users
    private boolean isInsert = false; //Insert the document directly instead of returning it
    /**
     * Filled, with workforceType, only when the intent carries setId, isInsert and workforce;
     * otherwise both stay empty.
     */
    private String workforceId = "";
    private String workforceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_document);

        Intent intent = getIntent();
        // The other extras are read only when setId is present, and workforce only when isInsert
        // is present as well. Without them, setId, workforceId and workforceType stay empty
        // strings and isInsert stays false.
        if (intent != null && intent.hasExtra("setId")) {
            setId = (String) intent.getSerializableExtra("setId");
            if (intent.hasExtra("isInsert")) {
                isInsert = intent.getBooleanExtra("isInsert", false);
                if (intent.hasExtra("workforce")) {
                    Workforce workforce = (Workforce) intent.getSerializableExtra("workforce");
                    this.workforceId = workforce.getWfId();
                    this.workforceType = workforce.getWorkforceType();
                }
            }
        }

        // Registered before any type can be chosen; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("docTypeSelected");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        parent = findViewById(R.id.parent);
        sessionManager = new SessionManager(this);
        setupToolbar();
        init();
        // Runs after init because the popup built from the response is anchored to docTypeET,
        // which init looks up.
        getDocType();
    }

    private void getDocType() {
        // When there is no connection, no request is made and no popup is built, and nothing
        // retries the load later in this class.
        if (CheckConnection.isConnectionAvailable(this)) {
            getDocTypeRequest();
        }
    }

    private void getDocTypeRequest() {
        // The dialog cannot be cancelled by the user, so each outcome (error flag, success, JSON
        // failure, network error) dismisses it itself.
        final ProgressDialog docTypePB = new ProgressDialog(this);
        docTypePB.setMessage(AppController.getLanguageHashMap().get("Loading"));
        docTypePB.setCancelable(false);
        docTypePB.show();

        // The set ID is appended to the query string as it is, and the module type is fixed to
        // WORKFORCE.
        String url = "https://api.fieldapp.example/mobile/cf/documents/v1?setId=" + setId + "&moduleType=WORKFORCE";
        Log.e("Document Url ", url);

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Doc Type List ", response);

                // Cleared before parsing, so a new response replaces the list instead of adding to
                // it.
                docTypes.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response flagged isError shows its msg in a snackbar and builds no popup.
                    // A response without a data array throws JSONException and only dismisses the
                    // dialog.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                        docTypePB.dismiss();
                    } else {
                        JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            JSONObject docObject = dataJSONArray.getJSONObject(i);

                            DocumentType document = new DocumentType();

                            // Each field is copied only when the key exists and is not JSON null,
                            // so a missing key leaves that field of the DocumentType at its
                            // default.
                            if (docObject.has("id") && !docObject.isNull("id")) {
                                document.setId(docObject.getLong("id"));
                            }

                            if (docObject.has("documentType") && !docObject.isNull("documentType")) {
                                document.setDocType(docObject.getString("documentType"));
                            }

                            if (docObject.has("documentName") && !docObject.isNull("documentName")) {
                                document.setDocName(docObject.getString("documentName"));
                            }

                            docTypes.add(document);
                        }
                        // The popup is rebuilt from the full list on each successful load,
                        // anchored to the document type field.
                        docTypePopup = CustomPopupMenu.getPopupWindow(AddDocumentActivity.this, docTypeET, docTypes);
                        docTypePB.dismiss();
                    }
                } catch (JSONException e1) {

                    e1.printStackTrace();
                    docTypePB.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                docTypePB.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // A 30 000 ms timeout with zero retries, so a single failure goes straight to the error
        // listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void init() {
        docTypeET = findViewById(R.id.document_type);
        docNumberET = findViewById(R.id.document_number);
        docTypeLayout = findViewById(R.id.document_type_layout);
        imageOne = findViewById(R.id.image);
        removeIconOne = findViewById(R.id.remove_one);
        addImageText = findViewById(R.id.add_image_text);
        imageTwo = findViewById(R.id.image_two);
        removeIconTwo = findViewById(R.id.remove_two);
        imageLayoutTwo = findViewById(R.id.image_two_layout);
        next = findViewById(R.id.next);

        // The next button, both remove icons, the type field and both image slots all route to
        // onClick.
        next.setOnClickListener(this);

        removeIconOne.setOnClickListener(this);
        removeIconTwo.setOnClickListener(this);

        docTypeET.setOnClickListener(this);

        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);

        setLabels();
    }

    private void setLabels() {
        docTypeLayout.setHint(AppController.getLanguageHashMap().get("Select_Document"));
        addImageText.setText(AppController.getLanguageHashMap().get("Add_Image"));
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Document"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists after setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.document_type:
                // The popup exists only after the document types have been loaded
                if (docTypePopup != null) {
                    docTypePopup.showAsDropDown(view, 0, 0, Gravity.CENTER_HORIZONTAL);
                }
                break;

            case R.id.image:
                // upload stores which ImageView was tapped, and the capture result is later
                // matched against that view to choose the slot.
                upload(imageOne, urlOne);
                break;

            case R.id.image_two:
                upload(imageTwo, urlTwo);
                break;

            case R.id.next:
                InputMethodManager imm = (InputMethodManager) next.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation so that any toast is not covered.
                imm.hideSoftInputFromWindow(next.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Checks run in order: type first, then the first image; the document number and
                // the second image are optional.
                if (documentType == null) {
                    Toast.makeText(AddDocumentActivity.this, AppController.getLanguageHashMap().get("Document_Type_Error"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(urlOne)) {
                    Toast.makeText(AddDocumentActivity.this, AppController.getLanguageHashMap().get("Upload_Doc_Error"), Toast.LENGTH_SHORT).show();
                } else {
                    WorkForceDocument workForceDocument = new WorkForceDocument();
                    workForceDocument.setDocId(documentType.getId()); // document id
                    workForceDocument.setDocumentNumber(docNumberET.getText().toString());
                    // Name and type come from the selected DocumentType and pass through
                    // Validations.stringValidation; the number is taken from the field exactly as
                    // typed.
                    workForceDocument.setDocName(Validations.stringValidation(documentType.getDocName())); // doc name
                    workForceDocument.setDocType(Validations.stringValidation(documentType.getDocType())); // doctype
                    workForceDocument.setDocUrlOne(urlOne); //url one
                    workForceDocument.setDocUrlTwo(urlTwo); // url two

                    // With isInsert, the document is sent at once through WorkforceUtil using the
                    // workforce ID, type and set ID from the intent under the "workForceDocuments"
                    // key. Otherwise it goes back to the caller in the "docType" extra, with
                    // Constants.DOC_REQUEST_CODE passed as the result code.
                    if (isInsert) {
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "insert", "workForceDocuments", workForceDocument,
                                this), this);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("docType", workForceDocument);
                        setResult(Constants.DOC_REQUEST_CODE, intent);
                    }
                    // Finishes in both branches right after the request is handed off, without
                    // waiting for its outcome.
                    killActivity();
                }
                break;

            case R.id.remove_one:
                // Clearing urlOne marks slot one as empty. onActivityResult and uploadImage pick
                // the slot by which image was tapped.
                imageOne.setImageDrawable(getResources().getDrawable(R.drawable.add_image));
                urlOne = "";
                removeIconOne.setVisibility(View.GONE);
                break;

            case R.id.remove_two:
                // Same as slot one; imageLayoutTwo stays visible after slot two is cleared.
                imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.add_image));
                urlTwo = "";
                removeIconTwo.setVisibility(View.GONE);
                break;
        }
    }

    private void killActivity() {
        finish();
    }

    private void upload(ImageView image, String url) {
        // Stored before the permission checks because onRequestPermissionsResult calls
        // performClick on this view to retry the whole flow.
        this.imageView = image;
        //Check storage and camera permissions
        if (ActivityCompat.checkSelfPermission(AddDocumentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Storage is requested first, and camera only once storage is granted. Example with
            // neither granted: tap, grant storage, automatic re-click, grant camera, second
            // re-click, then captureImage runs.
            ActivityCompat.requestPermissions(AddDocumentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
        } else if (ActivityCompat.checkSelfPermission(AddDocumentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AddDocumentActivity.this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
        } else {
            //Capture Image
            captureImage();
        }
    }

    private void captureImage() {
        //Intent to open camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Both branches try to create the target file and start the camera. In the first branch, a
        // failure is followed by one more attempt with a fresh file, and a second failure is only
        // printed.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File photoFile = createFile(); // Create file

                if (photoFile != null) {
                    // The authority is the package name plus ".fileprovider", and it has to match
                    // a FileProvider declared with that authority for getUriForFile to succeed.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile)); //Set file as intent extra
                    startActivityForResult(cameraIntent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    File photoFile = createFile(); // Create file

                    if (photoFile != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile)); //Set file as intent extra
                        startActivityForResult(cameraIntent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                File photoFile = createFile(); // Create file

                if (photoFile != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile)); //Set file as intent extra
                    startActivityForResult(cameraIntent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private File createFile() throws IOException {
        //Image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // Timestamp, then the session's workforce ID, then "_C_" and ".jpg"; for example,
        // workforce ID 7 gives "JPEG_<yyyyMMdd_HHmmss>_7_C_.jpg".
        String imageFileName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C_" + ".jpg";
        imageName = imageFileName;
        //File directory
        File externalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //Check whether sub folder exists
        File directory = new File(externalDirectory, "DLONE");
        //If not, create the folder
        if (!directory.exists()) {
            directory.mkdirs();
        }
        //Create another subfolder inside 'DLONE' directory
        File subDirectory = new File(directory, "Images");
        if (!subDirectory.exists()) {
            subDirectory.mkdirs();
        }

        // Only the path is created here; the camera app writes the image bytes through the
        // EXTRA_OUTPUT URI.
        File image = new File(subDirectory, imageFileName);

        // Remember the path to read the captured image later
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permission results are handled the same way: on a grant, the stored image view is
        // clicked again so upload rechecks whatever permission is still missing.
        switch (requestCode) {
            case Constants.CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageView.performClick();
                } else {
                    Toast.makeText(AddDocumentActivity.this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case Constants.STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageView.performClick();
                } else {
                    Toast.makeText(AddDocumentActivity.this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture changes nothing, so the slot keeps its previous image and URL.
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            // Utils.setPic receives the tapped view and the captured file's path; the bitmap it
            // returns is kept for the matching slot.
            Bitmap bitmap = Utils.setPic(imageView, mCurrentPhotoPath);

            // The slot is picked by which image was tapped.
            // Example: ".../JPEG_x_7_C_.jpg" gives imageName "JPEG_x_7_C_" and extension ".jpg".
            if (imageView == imageOne) {
                //Get image name
                imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
                //Get image extension
                extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
                //Upload image to AWS S3 bucket
                uploadImage(mCurrentPhotoPath, extension, 2);
                imageOneBitmap = bitmap;
            } else {
                //Get image name
                imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
                //Get image extension
                extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
                //Upload image to AWS S3 bucket
                uploadImage(mCurrentPhotoPath, extension, 2);
                imageTwoBitmap = bitmap;
            }
        }
    }

    private void uploadImage(String imagePath, String extension, int surveyType) {
        // The URL is the mode's folder plus imageName and ".jpg". Example: in production,
        // "JPEG_x_7_C_" ends in "Production/JPEG_x_7_C_.jpg". Any other mode gives an empty URL,
        // so slot one would still count as empty at the next button.
        String url;
        //Set URL for S3 uploads
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + ".jpg";
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + ".jpg";
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + ".jpg";
        } else {
            url = "";
        }

        Log.e(TAG + " Image Url ", url);

        // Filling slot one reveals the second slot's layout and shows the remove icon above the
        // image.
        if (imageView == imageOne) {
            urlOne = url;
            removeIconOne.setVisibility(View.VISIBLE);
            removeIconOne.bringToFront();
            imageLayoutTwo.setVisibility(View.VISIBLE);
        } else {
            urlTwo = url;
            removeIconTwo.setVisibility(View.VISIBLE);
            removeIconTwo.bringToFront();
        }

        //Insert under offline table
        OfflineStorage offlineStorage = getOfflineStorage(imageName + extension, imagePath, 2,
                Float.parseFloat(String.valueOf(new File(imagePath).length() / 1024)), url, 0);
        // The offline row is stored before compression, so it exists even if compression later
        // fails.
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(offlineStorage, this);

        File imageFile = new File(imagePath);
        try {
            // Compress the file
            File compressedImage = new Compressor(this).compressToFile(imageFile);
            Utils.loc2Exif(compressedImage.getAbsolutePath(), lat, lng);
            Data objectData = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", compressedImage.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", extension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", imagePath)
                    .build();

            // The work runs only once a network connection is available, and WorkManager holds it
            // until then.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest objectOneTimeWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                    .setInputData(objectData)
                    .setConstraints(constraints)
                    .build();

            WorkManager.getInstance(this).enqueue(objectOneTimeWorkRequest);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private OfflineStorage getOfflineStorage(String imageName, String imagePath, int fileType, float fileSize, String url, int downloadStatus) {
        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setOfflinePath(imagePath);
        offlineStorage.setFileType(fileType); //Image
        offlineStorage.setFileSize(fileSize); //kb size
        // New rows start unsynced and are named by the name plus extension passed in by
        // uploadImage.
        offlineStorage.setSyncedStatus(false); //Not synced status
        offlineStorage.setOfflineUrl(url);
        offlineStorage.setFileName(imageName);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        offlineStorage.setDownloadStatus(downloadStatus);

        Log.e("Offline storage Model", new Gson().toJson(offlineStorage));
        return offlineStorage;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow takes the same path as the back key, and the item is always
            // reported as handled.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED and no
        // document.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
