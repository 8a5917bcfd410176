package in.soldatia.dlone.camera_activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import in.soldatia.dlone.beats_plan_visit.activity.SetVisitActivity;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.activity.AddBeneficiaryActivity;
import in.soldatia.dlone.household.activity.AddHouseHoldActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one photo with the device camera and returns it, stamped with the caller's location.
 * Callers start it for result with the extras "lat" and "lng" (double) and "camera" (a tag naming
 * the calling screen, e.g. "HouseHold", "Beneficiary", "visit", "cdoPayment", "LCA",
 * "BeneficairyEvent" or ""). The photo is written as a JPEG under the app's external Pictures
 * folder, lat/lng go into its EXIF, and the screen finishes with RESULT_OK and the absolute path
 * of the file in the "path" extra. A cancelled or failed capture finishes with RESULT_CANCELED.
 * Screens that preview the photo from their own static "mbitmap" get a scaled copy of it there,
 * chosen by the "camera" tag.
 */
public class CameraLocationActivity extends AppCompatActivity {

    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_PATH = "path";

    private static final String TAG = CameraLocationActivity.class.getSimpleName();
    private static final String STATE_PHOTO_PATH = "photoPath";
    /** Longest side, in pixels, of the preview bitmap handed to the calling screen. */
    private static final int PREVIEW_SIZE = 1024;

    private double lat;
    private double lng;
    private String cameraTag;
    private String photoPath;

    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity is started. After a re-creation the pending camera result is delivered here again.
     */
    private final ActivityResultLauncher<Intent> takePicture = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    onPictureTaken(result.getResultCode(), result.getData());
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        lat = intent.getDoubleExtra(EXTRA_LAT, 0.0);
        lng = intent.getDoubleExtra(EXTRA_LNG, 0.0);
        cameraTag = intent.getStringExtra(EXTRA_CAMERA);

        if (savedInstanceState != null) {
            // Re-created while the camera was showing: its result still arrives, for this file.
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        openCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    /**
     * Creates the output file and hands it to the camera app. Without a folder to write to or a
     * camera app to take the picture, the screen finishes cancelled.
     */
    private void openCamera() {
        File photoFile;
        try {
            photoFile = createPhotoFile();
        } catch (IOException e) {
            Log.e(TAG, "No file for the photo", e);
            cancel("Unable to create image file");
            return;
        }
        photoPath = photoFile.getAbsolutePath();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(photoFile));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            takePicture.launch(cameraIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No camera app", e);
            deletePhoto();
            cancel("No camera app found");
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera could not be started", e);
            deletePhoto();
            cancel("Unable to open camera");
        }
    }

    /**
     * An empty JPEG file named JPEG_yyyyMMdd_HHmmss_*.jpg in the app's external Pictures folder.
     */
    private File createPhotoFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            throw new IOException("External storage is not available");
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /** A content Uri for the camera app through the app's FileProvider (res/xml/file_paths.xml). */
    private Uri outputUri(File photoFile) {
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
    }

    /**
     * RESULT_OK with a non-empty file (or the camera's thumbnail written into it) is stamped with
     * the location and returned; anything else finishes cancelled and removes the file.
     */
    private void onPictureTaken(int resultCode, Intent data) {
        if (photoPath == null) {
            cancel(null);
            return;
        }
        File photoFile = new File(photoPath);
        if (resultCode != Activity.RESULT_OK) {
            deletePhoto();
            cancel(null);
            return;
        }
        if (photoFile.length() == 0 && !saveThumbnail(data, photoFile)) {
            deletePhoto();
            cancel("Image not captured");
            return;
        }

        // (0, 0) is what the location screens hold before their first fix: no position to write.
        if (lat != 0.0 || lng != 0.0) {
            Utils.loc2Exif(photoPath, lat, lng);
        }
        setCallerPreview(decodePreview(photoPath));

        Intent result = new Intent();
        result.putExtra(EXTRA_PATH, photoPath);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Some camera apps ignore EXTRA_OUTPUT and return only a small bitmap in the "data" extra.
     * That bitmap is written to the file as JPEG. False when there is none.
     */
    private boolean saveThumbnail(Intent data, File photoFile) {
        if (data == null || data.getExtras() == null) {
            return false;
        }
        Object thumbnail = data.getExtras().get("data");
        if (!(thumbnail instanceof Bitmap)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(photoFile)) {
            return ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Thumbnail not written to " + photoFile, e);
            return false;
        }
    }

    /**
     * The photo decoded at a power-of-two sample size whose longest side is at most
     * PREVIEW_SIZE; null if it cannot be decoded.
     */
    private static Bitmap decodePreview(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longest > PREVIEW_SIZE * sampleSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Puts the preview into the static mbitmap of the screen named by the "camera" tag. */
    private void setCallerPreview(Bitmap preview) {
        if ("HouseHold".equals(cameraTag)) {
            AddHouseHoldActivity.mbitmap = preview;
        } else if ("Beneficiary".equals(cameraTag)) {
            AddBeneficiaryActivity.mbitmap = preview;
        } else if ("visit".equals(cameraTag)) {
            SetVisitActivity.mbitmap = preview;
        }
    }

    private void deletePhoto() {
        if (photoPath != null) {
            File photoFile = new File(photoPath);
            if (photoFile.exists() && !photoFile.delete()) {
                Log.w(TAG, "Could not delete " + photoPath);
            }
        }
    }

    private void cancel(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
