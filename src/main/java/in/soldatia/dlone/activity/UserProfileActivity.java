/*
 * Shows the signed-in user's profile details read from the session and lets the user replace the
 * profile picture from the camera or the gallery, or pick an address on a map screen. A picture
 * goes from the chooser dialog through upload() and captureImage() or selectGallery(), then
 * through onActivityResult(), to uploadImage() or dumpImageMetaData(). Both of those record an
 * offline entry, compress the file, stamp the location into it, queue a background upload job and
 * post the new URL to the profile service. Mutable fields (mCurrentPhotoPath, imageName,
 * extension, fileType, urlOne) carry values from the launch of an external screen to the handling
 * of its result, so they must be set before that screen returns.
 */
package in.soldatia.dlone.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.hr_policies.activity.MapSearchActivity;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.storage.OfflineStorage;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends LocationTracker {

    private CoordinatorLayout parent;
    private SessionManager sessionManager;
    /**
     * Shared static bitmap that the result handlers show when a result arrives with a "path" extra
     * instead of a camera file.
     */
    public static Bitmap mbitmap;
    private CircularImageView imageView;
    /**
     * Absolute path of the current image. createFile() sets it before the camera starts, and
     * onActivityResult() reads it afterwards, so it is also saved across recreation.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Request code for the gallery document picker; onActivityResult() routes it to
     * dumpImageMetaData().
     */
    private static final int READ_REQUEST_CODE = 42;
    private TextView setAddress, language;
    private String currentAddress = "";
    /**
     * imageName and extension are joined to form both the stored file name and the remote URL, and
     * urlOne keeps the last URL built for updateImageToServer().
     */
    private String imageName = "", extension = "", urlOne = "";
    /**
     * Set to "camera" just before a capture starts and cleared when a result is handled or the
     * gallery is opened, so a stale value cannot route a gallery result into the camera branch.
     */
    private String fileType = "";
    /**
     * Address shown in the language view. onCreate() loads it from the session and the map-result
     * callback shows it again.
     */
    public static String geoAddress;
    /**
     * Empty means the launcher callback treats its result as an image; any other value makes it
     * show geoAddress. Only the address button assigns it.
     */
    private String Flag = "";
    public static String[] storge_permissions =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
    public static String[] storge_permissionQ =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

    public static String[] storge_permissions_33 =
            {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA

            };

    /**
     * Picks the permission set by API level: API 33 and up gets the READ_MEDIA_* trio plus CAMERA,
     * API 28 and below gets write, read and camera, and API 29 to 32 gets read plus camera.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storge_permissions_33;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            p = storge_permissions;
        } else {
            p = storge_permissionQ;
        }
        return p;
    }

    /*
     * Handles the result of a launched activity: when Flag is set the
     * picked location is shown, otherwise the returned image path is
     * shown and uploaded.
     * */
    ActivityResultLauncher<Intent> startCameraLocation = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or failed result changes nothing, in either mode.
                    if (result.getResultCode() == RESULT_OK) {
                        if (Flag.isEmpty()) {
                            Intent data = result.getData();
                            // getData() is dereferenced without a null check, so this branch
                            // relies on the launched screen returning an Intent carrying "path".
                            mCurrentPhotoPath = data.getStringExtra("path");
                            imageView.setImageBitmap(mbitmap);
                            // Unlike createFile(), this name uses the user id and the
                            // "_userimages_C" suffix and carries no extension, because ".jpg" is
                            // added just below.
                            imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getUserId() + "_userimages_C";
                            extension = ".jpg";
                            uploadImage(mCurrentPhotoPath, extension, 2);
                        } else {
                            language.setText(geoAddress);
                        }
                    }
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can cause this activity to be recreated, and without the saved path
        // onActivityResult() would upload an empty path.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath", "");
        }

        setContentView(R.layout.activity_profile_view);
        sessionManager = new SessionManager(this);
        geoAddress = sessionManager.getGeoloc();
        setupToolbar();
        init();
        // Asks for the whole API-dependent set up front with request code 1. upload() and
        // selectGallery() still check their own permission before acting.
        ActivityCompat.requestPermissions(this, permissions(), 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    private void init() {
        parent = findViewById(R.id.parent);
        TextView name = findViewById(R.id.name), email = findViewById(R.id.email), saasName = findViewById(R.id.saas_name), setName = findViewById(R.id.set_name);
        TextView wfID = findViewById(R.id.workforce_id), wfCode = findViewById(R.id.workforce_code), mobileNo = findViewById(R.id.mobile), role = findViewById(R.id.role);
        language = findViewById(R.id.language);
        imageView = findViewById(R.id.user_image);
        setAddress = findViewById(R.id.setAddress);
        language.setText(geoAddress);
        // The dialog offers two routes: the positive button starts the camera flow and the
        // negative button the gallery flow.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserProfileActivity.this);
                builder.setTitle("Select Or Upload Profile Image");
                builder.setCancelable(true);
                builder.setPositiveButton("Camera",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upload();
                    }
                });
                builder.setNegativeButton("Gallery",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectGallery();
                    }
                });
                builder.create().show();

            }
        });
        // Sends the current coordinates held statically by LocationTracker so the map opens at the
        // user's position. The result comes back through the launcher callback in its geoLocation
        // mode.
        setAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flag = "geoLocation";
                Intent intent = new Intent(UserProfileActivity.this, MapSearchActivity.class);
                intent.putExtra("lat", LocationTracker.lat);
                intent.putExtra("lng", LocationTracker.lng);
                startCameraLocation.launch(intent);
            }
        });

        name.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
        email.setText(sessionManager.getEmailId());
        saasName.setText(sessionManager.getSaasName());
        setName.setText(sessionManager.getSetName());
        // Concatenation with "" turns the workforce id into text, since setText would treat a bare
        // int as a resource id.
        wfID.setText(sessionManager.getWorkforceId() + "");
        wfCode.setText(sessionManager.getWorkforceCode());
        mobileNo.setText(sessionManager.getMobile());
        role.setText(sessionManager.getRole());
        // Loads a remote picture only when the session holds a non-empty URL; otherwise the
        // layout's default image stays.
        if (sessionManager.getUserPic() != null && sessionManager.getUserPic().length() > 0) {
            Picasso.get().load(sessionManager.getUserPic()).placeholder(R.drawable.download).fit().rotate(0f).into(imageView);
        }
    }

    /**
     * Both API branches perform the same check. Without CAMERA permission it only raises the
     * request with Constants.CAMERA, and no capture starts in this call.
     */
    private void upload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int result = ActivityCompat.checkSelfPermission(UserProfileActivity.this, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
            } else {
                fileType = "camera";
                captureImage();
            }
        } else {

            int result = ActivityCompat.checkSelfPermission(UserProfileActivity.this, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
            } else {
                fileType = "camera";
                captureImage();
            }
        }

    }

    /**
     * Hands the camera app a FileProvider URI (authority: package name plus ".fileprovider")
     * pointing at the file from createFile(), so the full-size photo lands at mCurrentPhotoPath.
     * The result returns to onActivityResult() with Constants.CAPTURE_PHOTO.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On API 30 and up the resolveActivity() check is skipped and the intent is started
        // directly, since package visibility rules can make that lookup return null even when a
        // camera app exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                File file = createFile();
                if (file != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                    startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    File file = createFile();
                    if (file != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                        startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception e) {
                    // Any failure of the first attempt leads to exactly one more attempt with a
                    // freshly named file. A second failure is only logged.
                    e.printStackTrace();
                    try {
                        File file = createFile();
                        if (file != null) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                            startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Even when no activity resolves, the launch is still attempted, and any exception
                // it throws is caught and logged.
                try {
                    File file = createFile();
                    if (file != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                        startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a file at DCIM/DLONE/Images/JPEG_<yyyyMMdd_HHmmss>_<workforceId>_C_.jpg. For
     * workforce id 57 the name ends in "_57_C_.jpg". As a side effect it sets both imageName and
     * mCurrentPhotoPath.
     */
    private File createFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C" + "_.jpg";

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folder = new File(file, "DLONE");
        // mkdirs() results are not checked. If the folders cannot be made, the failure surfaces
        // only when the camera app tries to write.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        file = new File(folder, "Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        File image = new File(file, imageName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the app-wide language map under the key "Profile", so a missing key
        // leaves it null.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Profile"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        // Throws if the theme provides no action bar; setSupportActionBar() above is what normally
        // supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Returns true for every item, so menu items other than home are consumed without any
        // effect.
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // the launcher's results (the map screen's) go to its callback, not to the branches below
        if (getActivityResultRegistry().dispatchResult(requestCode, resultCode, resultData)) return;
        // The camera path is split around its last "/" and last ".": ".../Images/JPEG_t_57_C_.jpg"
        // gives imageName "JPEG_t_57_C_" and extension ".jpg". This undoes the ".jpg" that
        // createFile() put into imageName, so it is not appended twice.
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            fileType = "";
            Utils.setPic(imageView, mCurrentPhotoPath);
            imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
            uploadImage(mCurrentPhotoPath, extension, 2);
        } else if (resultCode == RESULT_OK && fileType.equalsIgnoreCase("camera")) {
            fileType = "";
            mCurrentPhotoPath = resultData.getStringExtra("path");
            imageView.setImageBitmap(mbitmap);
            imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getUserId() + "_userimages_C";
            extension = ".jpg";
            uploadImage(mCurrentPhotoPath, extension, 2);
        } else if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();
            Log.i("Image URI", "Uri: " + uri.toString());
            dumpImageMetaData(uri);
        }
    }

    /**
     * Builds the remote URL from a folder chosen by AppController.APP_MODE plus imageName and
     * fileExtension; if no mode matches, the URL stays empty. It then records an unsynced offline
     * entry, compresses the image, writes location into the compressed copy's EXIF and queues
     * ImageUploadWorkers. The int fileType parameter is not read in the body.
     */
    private void uploadImage(String mPhotoPath, String fileExtension, int fileType) {
        String imageUrl = "";
        if (AppController.APP_MODE == Constants.PRODUCTION)
            imageUrl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + fileExtension;
        else if (AppController.APP_MODE == Constants.QUALITY)
            imageUrl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + fileExtension;
        else if (AppController.APP_MODE == Constants.DEVELOPMENT)
            imageUrl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + fileExtension;
        Log.e(" Image Url,url", imageUrl);
        urlOne = imageUrl;
        // Size is whole kilobytes by integer division before conversion to float: 2,500,000 bytes
        // gives 2441, then 2441.0.
        OfflineStorage offlineStorage = getOfflineStorage(imageName + fileExtension, mPhotoPath, 2, Float.parseFloat(String.valueOf((new File(mPhotoPath).length() / 1024))), imageUrl, 0);
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(offlineStorage, this);
        File imgFile = new File(mPhotoPath);
        File compressedImageFile;
        try {
            compressedImageFile = new Compressor(this)
                    .compressToFile(imgFile);
            // The location is written to the compressed copy only; KEY_MAIN_IMAGE_PATH still gives
            // the worker the uncompressed file.
            Utils.loc2Exif(compressedImageFile.getAbsolutePath(), LocationTracker.lat, LocationTracker.lng);
            Data data = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", fileExtension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", mPhotoPath)
                    .build();
            // The upload job waits for any network connection, so it can run long after this
            // screen closes.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                    .setInputData(data)
                    .setConstraints(constraints)
                    .build();
            WorkManager.getInstance(this).enqueue(myWorkRequest);
            // The profile URL is posted right after the job is queued, without waiting for the
            // file upload. If compression throws IOException, neither the job nor this post
            // happens, but the offline entry is already stored.
            updateImageToServer(urlOne);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts wfId, profilePic and ipAddress to the profile service. Only a response without a true
     * isError flag stores the URL in the session, which is where init() loads the picture from
     * next time.
     */
    private void updateImageToServer(String imageURL) throws JSONException {

        JSONObject object = new JSONObject();
        object.put("wfId", sessionManager.getWorkforceId());
        object.put("profilePic", imageURL);
        object.put("ipAddress", Utils.getLocalIpAddress());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.profile-service.example/mobile/workforceProfilePic/v1", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response ", response.toString());
                try {
                    // A response without an "isError" key counts as success.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        // The snackbar is anchored to the CoordinatorLayout found in init(), so
                        // this needs init() to have run.
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        sessionManager.setUserPic(imageURL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                // the session token is kept out of the log
                Map<String, String> loggedHeaders = new HashMap<>(headers);
                loggedHeaders.remove("Authorization");
                Log.e("Header", " Header " + loggedHeaders.toString());
                return headers;
            }
        };
        // Thirty-second timeout with zero retries and no backoff: a slow or failed request is
        // reported once to the error listener, which only logs it.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds a record with synced status false and a creation timestamp, which marks the local
     * file as still needing upload. The downloadStatus and fileType values are passed through as
     * given (both calls here use 0 and 2).
     */
    private OfflineStorage getOfflineStorage(String fileName, String offLinePath, int fileType, float fileSize, String offlineUrl, int downloadStatus) {
        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setOfflinePath(offLinePath);
        offlineStorage.setFileType(fileType);
        offlineStorage.setFileSize(fileSize);
        offlineStorage.setSyncedStatus(false);
        offlineStorage.setOfflineUrl(offlineUrl);
        offlineStorage.setFileName(fileName);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        offlineStorage.setDownloadStatus(downloadStatus);
        Log.e("Offline storage Model", new Gson().toJson(offlineStorage));
        return offlineStorage;
    }

    /**
     * Clears fileType first so a result from this picker cannot match the camera branch of
     * onActivityResult().
     */
    private void selectGallery() {
        fileType = "";
        // On API 33 and up the document picker is opened without a storage permission check, since
        // access comes through the returned URI. Below that, READ_EXTERNAL_STORAGE is requested
        // first, and no picker opens in that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, READ_REQUEST_CODE);
        } else {
            if (ActivityCompat.checkSelfPermission(UserProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        }
    }


    /**
     * Reads the picked document's display name, builds a "_G" file name and a storage URL from it,
     * resolves the URI to a file path, shows the image, and then runs the same offline-record,
     * compress, EXIF and queue steps as uploadImage() before posting the URL.
     */
    public void dumpImageMetaData(Uri uri) {

        Cursor cursor = getContentResolver()
                .query(uri, null, null, null, null, null);

        try {
            // A null or empty cursor skips everything, so nothing is shown or uploaded; the
            // finally block still closes any cursor.
            if (cursor != null && cursor.moveToFirst()) {

                String displayName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                Log.i("Upload", "Display Name: " + displayName);

                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    // A display name without a dot gives lastIndexOf of -1, and substring(-1)
                    // throws. That exception is caught, leaving extension at whatever the previous
                    // image set, possibly "".
                    extension = displayName.substring(displayName.lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Upload", " Extension " + extension);

                // The size column is read only for the log, and "Unknown" is kept when the
                // provider leaves it null.
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                String size = "Unknown";
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getString(sizeIndex);
                }
                Log.i("Upload", "Size: " + size);
                try {
                    String imageUrl = "";
                    if (AppController.APP_MODE == Constants.PRODUCTION)
                        imageUrl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
                    else if (AppController.APP_MODE == Constants.QUALITY)
                        imageUrl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
                    else if (AppController.APP_MODE == Constants.DEVELOPMENT)
                        imageUrl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
                    Log.e("Image Url ", imageUrl);
                    urlOne = imageUrl;
                    // getFilePath() may throw URISyntaxException, which skips display, storage,
                    // upload and the server post alike.
                    String path = Utils.getFilePath(this, uri);
                    Log.e("File PAth ", path);
                    Utils.setPic(imageView, path);
                    // The same whole-kilobyte rounding as in uploadImage() applies: a 900-byte
                    // file records a size of 0.0.
                    OfflineStorage offlineStorage = getOfflineStorage(imageName + extension, path, 2, Float.parseFloat(String.valueOf((new File(path).length() / 1024))), imageUrl, 0);
                    in.soldatia.dlone.survey.storage.Utils.storeOfflineData(offlineStorage, this);
                    File imgFile = new File(path);
                    File compressedImageFile;
                    try {
                        compressedImageFile = new Compressor(this)
                                .compressToFile(imgFile);
                        Utils.loc2Exif(compressedImageFile.getAbsolutePath(), LocationTracker.lat, LocationTracker.lng);
                        Data data = new Data.Builder()
                                .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                                .putString("KEY_IMAGE_NAME", imageName)
                                .putString("KEY_EXTENSION", extension)
                                .putString("KEY_FILE_TYPE", "image")
                                .putString("KEY_MAIN_IMAGE_PATH", path)
                                .build();
                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();
                        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                                .setInputData(data)
                                .setConstraints(constraints)
                                .build();
                        WorkManager.getInstance(this).enqueue(myWorkRequest);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning here skips the server post, so a failed compression leaves the
                        // profile URL unchanged even though the offline entry was already stored.
                        return;
                    }
                    try {
                        updateImageToServer(urlOne);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Closing in finally releases the cursor on every exit path, including the early
            // return above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
