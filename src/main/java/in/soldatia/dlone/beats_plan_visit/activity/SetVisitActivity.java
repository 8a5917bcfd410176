/*
 * Records a visit within a beat: the user picks a purpose, attaches a photo, and submits, while a
 * map shows the current position. onCreate wires the views, reads the BeatVisitModel passed in the
 * intent, and fills the purpose spinner from a JSON response cached in SessionManager. Each image
 * path (the location camera screen, the system camera, or the document picker) sets the shared
 * fields imageName, extension and url, stores an offline record, compresses the file and enqueues
 * an ImageUploadWorkers request. Submit is allowed only once a beat visit and a url exist; it
 * saves a SetVisitModel through SetVisitDao, schedules BeatVisitWorker when the network is
 * connected, and closes the screen. Position values lat, lng, accuracy and altitude are not
 * declared here and come from the LocationTracker superclass.
 */
package in.soldatia.dlone.beats_plan_visit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.adapter.PurposeAdapter;
import in.soldatia.dlone.beats_plan_visit.model.BeatVisitModel;
import in.soldatia.dlone.beats_plan_visit.model.BeatVisitWorker;
import in.soldatia.dlone.beats_plan_visit.model.PurposeDao;
import in.soldatia.dlone.beats_plan_visit.model.PurposeModel;
import in.soldatia.dlone.beats_plan_visit.model.SetVisitDao;
import in.soldatia.dlone.beats_plan_visit.model.SetVisitModel;
import in.soldatia.dlone.camera_activity.CameraLocationActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationTracker, which supplies the lat, lng, accuracy and altitude read throughout, and
 * receives the map that onCreate requests through onMapReady.
 */
public class SetVisitActivity extends LocationTracker implements OnMapReadyCallback {

    public static final String TAG = SetVisitActivity.class.getSimpleName();
    /**
     * setLocation and onMapReady share these. The geocoder is created by whichever of the two runs
     * first, and each call replaces addresses with at most one match.
     */
    List<Address> addresses;
    Geocoder geocoder;
    private CoordinatorLayout parent;
    private AppCompatSpinner purposeSP;
    private EditText remarksET;
    private SessionManager sessionManager;
    private PurposeDao purposeDao;
    private SetVisitDao setVisitDao;
    private BeatVisitModel beatVisitModel;
    private ArrayList<PurposeModel> purposeList = new ArrayList<>();
    private ImageView imageView;
    private ImageView image;
    /**
     * Shown in the preview after a camera result. Nothing in this class assigns it, so it holds
     * whatever bitmap other code last stored in it.
     */
    public static Bitmap mbitmap;
    private Button submit;
    private GoogleMap mMap;
    /**
     * Set by each image path before uploadImage runs. It becomes the file name in the upload url
     * and is passed to the worker.
     */
    private String imageName = "";
    private String extension = "";
    /**
     * Either "camera" or "image" while a pick is in progress. It is passed to the upload worker,
     * and the camera paths reset it to "" once they are handled.
     */
    private String fileType = "";
    private String mCurrentPhotoPath = "";
    /**
     * Empty until an image path builds it. The submit handler blocks on an empty url, so a visit
     * cannot be saved without an image.
     */
    private String url = "";
    private TextView txtLocation;
    /**
     * Storage permissions for API 28 and lower, where writing under DCIM also needs the write
     * permission.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] storge_permissionQ = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Granular media permissions that replace READ_EXTERNAL_STORAGE from API 33 on.
     */
    public static String[] storge_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Chooses the permission set by SDK level. API 33 or higher gets the three media permissions,
     * API 28 or lower gets read and write, and API 29 to 32 gets read only.
     */
    public static  String[] permissions() {
        String[] p= Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? storge_permissions_33: Build.VERSION.SDK_INT<=Build.VERSION_CODES.P? storge_permissions: storge_permissionQ;
        return p;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_visit);

        setupToolbar();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously, so onMapReady may run before or after the location fields
        // hold a fix.
        mapFragment.getMapAsync(SetVisitActivity.this);

        sessionManager = new SessionManager(SetVisitActivity.this);

        // The permission dialog is asynchronous and onCreate continues without waiting. Request
        // code 1 is not handled in this class.
        ActivityCompat.requestPermissions(this, permissions(), 1);

        Intent intent = getIntent();
        // The extra key must match the sender's. Without it beatVisitModel stays null, and the
        // submit handler keeps showing "Upload image".
        if( intent != null && intent.hasExtra("Beat Visit")){

            beatVisitModel = (BeatVisitModel) intent.getSerializableExtra("Beat Visit");
        }

        // Both DAOs come from the same Room database instance returned by getDatabase.
        purposeDao = AppDatabase.getDatabase(SetVisitActivity.this).purposeDao();
        setVisitDao = AppDatabase.getDatabase(SetVisitActivity.this).setVisitDao();

        parent = findViewById(R.id.parent);

        purposeSP = findViewById(R.id.purpose_spinner);
        remarksET = findViewById(R.id.remarks_ET);
        imageView = findViewById(R.id.select_image);

        txtLocation = findViewById(R.id.txtLocation);
        image = findViewById(R.id.image);

        // Tapping the preview re-runs the same camera flow as the placeholder, so the user can
        // retake the photo.
        image.setOnClickListener(v -> imageView.performClick());

        imageView.setOnClickListener(v -> clickImage());

        submit = findViewById(R.id.submit);

        // Checks run in order: a beat visit model and an image url first, then a selected purpose.
        submit.setOnClickListener(view -> {

                if(beatVisitModel == null || TextUtils.isEmpty(url)) {
                    Snackbar.make(parent, "Upload image", Snackbar.LENGTH_SHORT).show();
                } else if (purposeSP.getSelectedItemPosition() < 0) {
                    Snackbar.make(parent, "Select purpose", Snackbar.LENGTH_SHORT).show();
                } else {
                    // Disabled before saving so a double tap cannot insert two visits. It is never
                    // re-enabled because submit ends the activity.
                    submit.setEnabled(false);
                    submit();
                }

        });

        // Runs last because it needs parent for error snackbars and purposeSP for the adapter.
        getPurposeList();
    }
    /**
     * Reverse-geocodes the current lat/lng and shows the first address line. With no match, or an
     * IOException from the geocoder service, the previous text stays.
     */
    private void setLocation(){
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                txtLocation.setText("Location:" + address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects cached JSON of the form {"isError":..., "msg":..., "data":[{"purposeId":...,
     * "purposeName":...}]}. An empty cache leaves the spinner empty. A JSONException partway
     * through keeps the entries parsed so far in purposeList but skips both the database insert
     * and the spinner setup.
     */
    private void getPurposeList() {

        String response = sessionManager.getBeatPurposeResponse();
        Log.e(TAG, "Beat visit res " + response);

        if(!TextUtils.isEmpty(response)) {

            try {
                JSONObject object = new JSONObject(response);
                // A response without "isError" is treated as a success.
                if(object.has("isError") && object.getBoolean("isError")) {

                    Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();

                }else {

                    JSONArray data = object.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject obj = data.getJSONObject(i);
                        PurposeModel model = new PurposeModel();

                        model.setId(obj.getLong("purposeId"));
                        model.setName(obj.getString("purposeName"));

                        // List order becomes spinner order, and submit relies on that to map the
                        // selected position back to a purpose id.
                        purposeList.add(model);
                    }

                    // The whole parsed list goes to the purposes table before the spinner is
                    // shown.
                    purposeDao.insertAll(purposeList);
                    setSpinner();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter wraps purposeList itself, so spinner position i is purposeList.get(i). The
     * location text is refreshed once purposes are shown.
     */
    private void setSpinner() {

        PurposeAdapter adapter = new PurposeAdapter(purposeList);
        purposeSP.setAdapter(adapter);
        setLocation();
    }

    /**
     * Called only after validation, so beatVisitModel is non-null and the spinner position is at
     * least 0.
     */
    private void submit() {

        SetVisitModel model = new SetVisitModel();

        model.setSetId(sessionManager.getSetId());
        model.setImageUrl(url);
        model.setWfId(beatVisitModel.getWorkforceId());
        // Remarks are stored as "" when the field is empty.
        model.setRemarks(TextUtils.isEmpty(remarksET.getText().toString()) ? "" : remarksET.getText().toString());
        // Maps the spinner index to an id. For example, position 2 stores the purposeId of the
        // third entry in the cached "data" array.
        model.setPurposeId(purposeList.get(purposeSP.getSelectedItemPosition()).getId());

        model.setSubmitDate(Utils.getTimestamp());
        model.setIpAddress(Utils.getLocalIpAddress());

        // Stores the inherited position values as they are at the moment of submission, not when
        // the photo was taken.
        model.setLat(lat);
        model.setLng(lng);
        model.setAccuracy((double) accuracy);
        model.setAltitude(altitude);

        setVisitDao.insert(model);

        // The visit goes to the database and not into the work input. The worker runs only while a
        // network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(BeatVisitWorker.class)
                .setConstraints(constraints).build();
        // A unique name with REPLACE means a still-pending "Beat Visit" request is cancelled and
        // this one takes its place.
        WorkManager.getInstance(this)
                .enqueueUniqueWork("Beat Visit", ExistingWorkPolicy.REPLACE, worker);

        finish();
    }

    /**
     * Dialog offering either the location camera (clickImage) or the document picker (uploadFile).
     */
    private void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose!!");
        builder.setPositiveButton("CAMERA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                clickImage();
            }
        });
        builder.setNegativeButton("UPLOAD", (di, i) -> {

            uploadFile();
        });

        builder.create().show();
    }
    /**
     * When READ_EXTERNAL_STORAGE is not granted it only asks for it and returns, so the user must
     * tap again after granting. Otherwise it opens the image picker, whose result arrives in
     * onActivityResult under code 107.
     */
    private void uploadFile() {

        if (ActivityCompat.checkSelfPermission(SetVisitActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(SetVisitActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);

        else {
            Intent chooseFile =
                    new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            chooseFile.setType("image/*");
            fileType = "image";
            // 107 must match the request code checked in onActivityResult.
            startActivityForResult(chooseFile, 107);
        }
    }

    /**
     * Above S_V2 (API 33 and up) the screen launches without a CAMERA permission check. On older
     * versions a missing permission only triggers the request, and the user must tap again. Both
     * paths pass lat/lng and "camera"="visit", and the result arrives in startCameraLocation.
     */
    private void clickImage() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            fileType = "camera";
            Intent intent = new Intent(SetVisitActivity.this, CameraLocationActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("camera", "visit");
            startCameraLocation.launch(intent);
        }
        else
            {
                if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
                    ) ActivityCompat.requestPermissions(
                            SetVisitActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            Constants.CAMERA
                    );
            else {
                    fileType = "camera";
                    Intent intent = new Intent(SetVisitActivity.this, CameraLocationActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("camera", "visit");
                    startCameraLocation.launch(intent);
                }
        }
    }

    /**
     * Starts the system camera with an output file exposed through the FileProvider authority
     * "<package>.fileprovider". The result arrives as CAPTURE_PHOTO. If the first attempt throws,
     * a new file is created and the launch is tried once more.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // To get the File for the image
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                File file = createFile();
                if (file != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    File file = createFile();
                    if (file != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                        startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                File file = createFile();
                if (file != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds "JPEG_<yyyyMMdd_HHmmss>_<workforceId>_C_.jpg" under DCIM/DLONE/Images, creating the
     * folders when they are absent. The file itself is not created here; the camera app writes it.
     */
    private File createFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_" + "C_" + ".jpg";
        // imageName briefly holds the full name with ".jpg", and the CAPTURE_PHOTO branch later
        // strips the extension off.
        imageName = imageFileName;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(storageDir, "DLONE");
        if (!file.exists())
            file.mkdirs();
        File f = new File(file, "Images");

        if (!f.exists()) f.mkdirs();
        File image = new File(f, imageFileName);
        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * requireNonNull throws if setSupportActionBar did not leave an action bar. The title is
     * looked up under the "Set_Visit" key of the language map.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(io.nlopez.smartlocation.R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Set_Visit"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Three branches are checked in order: a system camera capture, any successful result while
     * fileType is "camera" whatever the request code, and a document picked under code 107.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* capture image */
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            // Splits the saved path into name and extension. For example,
            // ".../Images/JPEG_t_7_C_.jpg" gives imageName "JPEG_t_7_C_" and extension ".jpg".
            imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
            uploadImage(mCurrentPhotoPath, extension, 2);
            // Swaps the placeholder for the captured picture once the upload has been queued.
            Utils.setPic(image, mCurrentPhotoPath);
            image.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            return;
        }else if (resultCode == RESULT_OK && fileType.equalsIgnoreCase("camera")) {
            // Reads the path returned by the location camera screen and names the file
            // "JPEG_<time>_<userId>_vistimages_C". The spelling differs from the launcher
            // callback's "visitimages_C".
            mCurrentPhotoPath = data.getStringExtra("path");
            image.setImageBitmap(mbitmap);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            imageName = "JPEG_" + timeStamp + "_"
                    + sessionManager.getUserId() + "_" + "vistimages_C";
            extension = ".jpg";
            uploadImage(mCurrentPhotoPath, extension, 2);
            fileType = "";
        }

    else if (requestCode == 107 && resultCode == RESULT_OK) {
        // The document selected by the user wont be returned in the intent.
        // Instead, a URI to that document will be contained in the return intent
        // provided to this method as a parameter.
        // Pull that URI using resultData.getData().

            if (data != null) {
                Uri uri = data.getData();
                Log.i(TAG, "Uri: " + uri.toString());

                dumpImageMetaData(uri);
            }
        }
    }
    /**
     * Reads the picked document's display name to derive imageName and extension. For example,
     * "shop.png" gives "shop" and ".png". It then runs the same url, offline-record, compression
     * and upload steps as uploadImage, but on a local path resolved from the URI. The cursor is
     * closed in every case through finally.
     */
    public void dumpImageMetaData(Uri uri) {
        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor cursor = getContentResolver()
                .query(uri, null, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {

                // Note it's called "Display Name".  This is
                // provider-specific, and might not necessarily be the file name.
                String displayName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                Log.i(TAG, "Display Name: " + displayName);
                imageName = displayName.substring(0, displayName.lastIndexOf("."));

                extension = displayName.substring(displayName.lastIndexOf("."));
                Log.e(TAG, " Extension " + extension);

                // The size is only logged and does not affect the upload.
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // If the size is unknown, the value stored is null.  But since an
                // int can't be null in Java, the behavior is implementation-specific,
                // which is just a fancy term for "unpredictable".  So as
                // a rule, check if it's null before assigning to an int.  This will
                // happen often:  The storage API allows for remote files, whose
                // size might not be locally known.
                String size = null;
                if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    size = cursor.getString(sizeIndex);
                } else {
                    size = "Unknown";
                }
                Log.i(TAG, "Size: " + size);

                try {
                    // If APP_MODE matches none of the three constants, url keeps its previous
                    // value, which is empty at first, and submit stays blocked.
                    if (AppController.APP_MODE == Constants.PRODUCTION) {

                        url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.QUALITY) {

                        url = "https://s3.amazonaws.com/media-store-sample/Quality/" +
                                imageName + extension;
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {

                        url = "https://s3.amazonaws.com/media-store-sample/uploads/" +
                                imageName + extension;
                    }

                    Log.e("Image Url ", url);

                    // Resolves the content URI to a file path. It can throw URISyntaxException,
                    // which is only logged, and then no record or upload is made.
                    String path = Utils.getFilePath(this, uri);
                    Log.e("File PAth ", path);
                    // The size is whole kilobytes from integer division, so 1536 bytes becomes 1
                    // and then 1.0f. Type 2 and download status 0 match what uploadImage stores.
                    in.soldatia.dlone.survey.storage.Utils.storeOfflineData(getOfflineStorage(imageName + extension, path, 2, Float.parseFloat(String.valueOf(new File(path).length() / 1024)), url, 0), this);
                    File file = new File(path);
                    // Refreshes the address text with the current fix before the image is tagged.
                    setLocation();
                    try {
                        // Compressor writes a smaller copy, and loc2Exif tags that copy with
                        // lat/lng. An IOException here skips the enqueue, but url and the offline
                        // record above remain.
                        File compressedImageFile = new Compressor(this).compressToFile(file);
                        Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);

                        // The worker gets both paths, the compressed copy and the original, plus
                        // the name parts and fileType.
                        Data source = new Data.Builder()
                                .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                                .putString("KEY_IMAGE_NAME", imageName)
                                .putString("KEY_EXTENSION", extension)
                                .putString("KEY_FILE_TYPE", fileType)
                                .putString("KEY_MAIN_IMAGE_PATH", path)
                                .build();

                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();

                        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                                .setInputData(source)
                                .setConstraints(constraints).build();
                        // A plain enqueue, unlike the unique visit work, so each picked image gets
                        // its own request.
                        WorkManager.getInstance(this).enqueue(worker);

                    } catch (IOException e) {
                    }

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Reads imageName from the field, so callers must set it first; only the extension is passed
     * in. For example, in production mode "JPEG_t_5_visitimages_C" and ".jpg" give a url ending in
     * "Production/JPEG_t_5_visitimages_C.jpg".
     */
    private void uploadImage(String filePath, String extension, int uploadFileType) {

        if (AppController.APP_MODE == Constants.PRODUCTION) {

            url = "https://s3.amazonaws.com/media-store-sample/Production/" +
                    imageName + extension;
        } else if (AppController.APP_MODE == Constants.QUALITY) {

            url = "https://s3.amazonaws.com/media-store-sample/Quality/" +
                    imageName + extension;
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {

            url = "https://s3.amazonaws.com/media-store-sample/uploads/" +
                    imageName + extension;
        }
        Log.e("Image Url,url", url);
        Log.e("File PAth ", filePath);
        // Records the original file before compression. The size is whole kilobytes, so 900 bytes
        // is stored as 0.0f.
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(getOfflineStorage(imageName + extension, filePath, 2, Float.parseFloat(String.valueOf(new File(filePath).length() / 1024)), url, 0), this);

        File file = new File(filePath);
        try {
            // A compression IOException is swallowed. Nothing is enqueued, but url stays set, so
            // the visit can still be submitted.
            File compressedImageFile = new Compressor(this).compressToFile(file);
            Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);

            Data source = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", extension)
                    .putString("KEY_FILE_TYPE", fileType)
                    .putString("KEY_MAIN_IMAGE_PATH", filePath)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                    .setInputData(source)
                    .setConstraints(constraints).build();
            // Each call queues its own network-constrained upload, so retaking the photo queues
            // another one.
            WorkManager.getInstance(this).enqueue(worker);

        } catch (IOException e) {
        }
    }

    /**
     * Builds an unsynced offline-file record stamped with the current time, and logs it as JSON
     * through Gson.
     */
    private OfflineStorage getOfflineStorage(String filename, String path, int file_type, float size, String url, int downloadStatus) {
        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setOfflinePath(path);
        offlineStorage.setFileType(file_type);
        offlineStorage.setFileSize(size);
        offlineStorage.setSyncedStatus(false);
        offlineStorage.setOfflineUrl(url);
        offlineStorage.setFileName(filename);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        offlineStorage.setDownloadStatus(downloadStatus);
        Log.e("Offline storage Model", new Gson().toJson(offlineStorage));
        return offlineStorage;

    }
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. On RESULT_OK it names the image "JPEG_<time>_<userId>_visitimages_C.jpg",
     * queues the upload and clears fileType. A cancelled capture leaves every field unchanged.
     */
    ActivityResultLauncher<Intent> startCameraLocation = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                mCurrentPhotoPath = result.getData().getStringExtra("path");
                image.setImageBitmap(mbitmap);
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                String imageFileName = "JPEG_" + timeStamp + "_"
                        + sessionManager.getUserId() + "_" + "visitimages_C";
                imageName = imageFileName;
                extension = ".jpg";
                uploadImage(mCurrentPhotoPath, extension, 2);
                fileType = "";
            }
        }
    });

    /**
     * The toolbar's up arrow acts as back. Every item reports true as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /**
     * Centers the map on the current fix at zoom 11. A marker titled with the address is added
     * only when lat is non-zero. If lat is still 0 when the map loads, the camera moves to 0,0 and
     * no marker is added.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng currentLocation = new LatLng(lat, lng);
        if (lat != 0) {
            // Mark the current location with its address
            String address = null;
            try {

                // Uses the geocoder created in setLocation (made here when the purposes have not
                // set it yet) and takes only the first match.
                if (geocoder == null) geocoder = new Geocoder(this, Locale.getDefault());
                addresses = geocoder.getFromLocation(lat, lng, 1);

                address = addresses.get(0).getAddressLine(0);
                mMap.addMarker(new MarkerOptions().position(currentLocation).title(address));

            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 11.0f));
    }
}
