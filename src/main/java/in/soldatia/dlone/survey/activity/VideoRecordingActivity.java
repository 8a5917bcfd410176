package in.soldatia.dlone.survey.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a video answer for a survey question with the device's camera app. SurveyActivity and
 * AddFormInSurveyActivity start it for result (request 702) without extras. It has no screen of
 * its own: CAMERA is asked for if it is not granted, then the camera app records into
 * VIDEO_yyyyMMdd_HHmmss.mp4 in the app's external Movies folder, handed over through the app's
 * FileProvider. A finished recording returns RESULT_OK with the absolute path of the file in the
 * "videoFile" extra; a refused permission, a cancelled or failed recording finishes with
 * RESULT_CANCELED and removes the file.
 */
public class VideoRecordingActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_FILE = "videoFile";

    private static final String TAG = VideoRecordingActivity.class.getSimpleName();
    private static final String STATE_VIDEO_PATH = "videoPath";
    private static final String STATE_WAITING = "waiting";
    private static final int CAMERA_PERMISSION_CODE = 1;

    private String videoPath;
    /** True while the permission dialog or the camera app is showing, so neither is opened twice. */
    private boolean waiting;

    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity is started. After a re-creation the pending camera result is delivered here again.
     */
    private final ActivityResultLauncher<Intent> recordVideo = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    onVideoRecorded(result.getResultCode(), result.getData());
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Re-created while the camera app or the permission dialog was showing: its result
            // still arrives, for this file.
            videoPath = savedInstanceState.getString(STATE_VIDEO_PATH);
            waiting = savedInstanceState.getBoolean(STATE_WAITING);
            if (waiting) {
                return;
            }
        }
        if (hasCameraPermission()) {
            openCamera();
        } else {
            waiting = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_VIDEO_PATH, videoPath);
        outState.putBoolean(STATE_WAITING, waiting);
    }

    /**
     * The camera app cannot be started while the app's declared CAMERA permission is refused, so
     * a refusal ends the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_CODE) {
            return;
        }
        waiting = false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            cancel("Please grant app permissions");
        }
    }

    private boolean hasCameraPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates the output file and hands it to the camera app. Without a folder to write to or a
     * camera app to record, the screen finishes cancelled.
     */
    private void openCamera() {
        File videoFile;
        try {
            videoFile = createVideoFile();
        } catch (IOException e) {
            Log.e(TAG, "No file for the video", e);
            cancel("Unable to create video file");
            return;
        }
        videoPath = videoFile.getAbsolutePath();

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(videoFile));
            videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            waiting = true;
            recordVideo.launch(videoIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No camera app", e);
            deleteVideo();
            cancel("No camera app found");
        } catch (RuntimeException e) {
            // Also an IllegalArgumentException from FileProvider when its paths do not cover Movies/.
            Log.e(TAG, "Camera could not be started", e);
            deleteVideo();
            cancel("Unable to open camera");
        }
    }

    /**
     * An empty file named VIDEO_yyyyMMdd_HHmmss.mp4 in the app's external Movies folder.
     */
    private File createVideoFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (storageDir == null) {
            throw new IOException("External storage is not available");
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File videoFile = new File(storageDir, "VIDEO_" + timeStamp + ".mp4");
        if (!videoFile.exists() && !videoFile.createNewFile()) {
            throw new IOException("Cannot create " + videoFile);
        }
        return videoFile;
    }

    /** A content Uri for the camera app through the app's FileProvider (res/xml/file_paths.xml). */
    private Uri outputUri(File videoFile) {
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
    }

    /**
     * RESULT_OK with a non-empty file (or the video the camera app returned as a Uri, copied into
     * it) is returned; anything else finishes cancelled and removes the file.
     */
    private void onVideoRecorded(int resultCode, Intent data) {
        waiting = false;
        if (videoPath == null) {
            cancel(null);
            return;
        }
        File videoFile = new File(videoPath);
        if (resultCode != Activity.RESULT_OK) {
            deleteVideo();
            cancel(null);
            return;
        }
        if (videoFile.length() == 0 && !copyReturnedVideo(data, videoFile)) {
            deleteVideo();
            cancel("Video not recorded");
            return;
        }

        Intent result = new Intent();
        result.putExtra(EXTRA_VIDEO_FILE, videoPath);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Some camera apps ignore EXTRA_OUTPUT and return the video they saved elsewhere as the
     * result's data Uri. That video is copied into the file. False when there is none or it
     * cannot be read.
     */
    private boolean copyReturnedVideo(Intent data, File videoFile) {
        Uri returned = data == null ? null : data.getData();
        if (returned == null || returned.equals(outputUri(videoFile))) {
            return false;
        }
        try (InputStream in = getContentResolver().openInputStream(returned);
             OutputStream out = new FileOutputStream(videoFile)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Returned video not copied to " + videoFile, e);
            return false;
        }
        return videoFile.length() > 0;
    }

    private void deleteVideo() {
        if (videoPath != null) {
            File videoFile = new File(videoPath);
            if (videoFile.exists() && !videoFile.delete()) {
                Log.w(TAG, "Could not delete " + videoPath);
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
