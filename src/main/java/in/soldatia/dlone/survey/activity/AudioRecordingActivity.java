package in.soldatia.dlone.survey.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import in.soldatia.dlone.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a voice answer from the microphone for a survey question. SurveyActivity and
 * AddFormInSurveyActivity start it for result (request 701) without extras. The record button
 * starts and stops an AAC recording (MPEG-4 container) into AUDIO_yyyyMMdd_HHmmss.m4a in the app's
 * external Music folder; RECORD_AUDIO is asked for at the first start if it is not granted. Save
 * finishes with RESULT_OK and the absolute path of the file in the "audioFile" extra. Back
 * finishes with RESULT_CANCELED and deletes whatever was recorded.
 */
public class AudioRecordingActivity extends AppCompatActivity {

    public static final String EXTRA_AUDIO_FILE = "audioFile";

    private static final String TAG = AudioRecordingActivity.class.getSimpleName();
    private static final String STATE_AUDIO_PATH = "audioPath";
    private static final String STATE_RECORDED_MILLIS = "recordedMillis";
    private static final int RECORD_AUDIO_PERMISSION_CODE = 1;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 128000;

    private Chronometer timer;
    private Button recordButton;

    private MediaRecorder recorder;
    /** The file of the current recording; null until the first one starts. */
    private String audioPath;
    /** Length of the finished recording, shown on the timer while stopped. */
    private long recordedMillis;
    /** Set once the file has been handed back, so it is not deleted when the screen closes. */
    private boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recording);

        timer = findViewById(R.id.timer);
        recordButton = findViewById(R.id.record);
        Button saveButton = findViewById(R.id.save);

        if (savedInstanceState != null) {
            // Re-created after a stop in onStop: the file recorded so far is kept.
            audioPath = savedInstanceState.getString(STATE_AUDIO_PATH);
            recordedMillis = savedInstanceState.getLong(STATE_RECORDED_MILLIS);
        }
        showStopped();

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    stopRecording();
                } else if (hasRecordPermission()) {
                    startRecording();
                } else {
                    ActivityCompat.requestPermissions(AudioRecordingActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION_CODE);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_AUDIO_PATH, audioPath);
        outState.putLong(STATE_RECORDED_MILLIS, recordedMillis);
    }

    /**
     * The microphone cannot be used from the background, so a recording still running when the
     * screen is hidden is stopped there; the part recorded so far stays available for Save.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (recorder != null) {
            stopRecording();
        }
    }

    @Override
    protected void onDestroy() {
        releaseRecorder();
        if (isFinishing() && !saved) {
            deleteAudio();
        }
        super.onDestroy();
    }

    /** Back discards the recording: the caller gets RESULT_CANCELED and the file is removed. */
    @Override
    public void onBackPressed() {
        releaseRecorder();
        deleteAudio();
        setResult(RESULT_CANCELED);
        finish();
    }

    /** A granted permission starts the recording the user asked for; a refusal only says so. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RECORD_AUDIO_PERMISSION_CODE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasRecordPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts a new recording into a new file. An earlier, unsaved recording is replaced and its
     * file deleted. If the file or the microphone cannot be opened nothing is recorded.
     */
    private void startRecording() {
        if (recorder != null) {
            return;
        }
        deleteAudio();
        recordedMillis = 0;
        File audioFile;
        try {
            audioFile = createAudioFile();
        } catch (IOException e) {
            Log.e(TAG, "No file for the recording", e);
            Toast.makeText(this, "Unable to create audio file", Toast.LENGTH_SHORT).show();
            showStopped();
            return;
        }
        audioPath = audioFile.getAbsolutePath();

        MediaRecorder mediaRecorder = newMediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(SAMPLE_RATE);
            mediaRecorder.setAudioEncodingBitRate(BIT_RATE);
            mediaRecorder.setOutputFile(audioPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers a microphone held by another app.
            Log.e(TAG, "Recording could not be started", e);
            mediaRecorder.release();
            deleteAudio();
            Toast.makeText(this, "Unable to start recording", Toast.LENGTH_SHORT).show();
            showStopped();
            return;
        }
        recorder = mediaRecorder;
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        recordButton.setText("Stop");
    }

    @SuppressWarnings("deprecation")
    private MediaRecorder newMediaRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new MediaRecorder(this);
        }
        return new MediaRecorder();
    }

    /**
     * Stops the running recording and keeps its file. A recording stopped before any audio was
     * written cannot be finalised; its file is deleted.
     */
    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        recordedMillis = SystemClock.elapsedRealtime() - timer.getBase();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "Recording too short to keep", e);
            deleteAudio();
            recordedMillis = 0;
            Toast.makeText(this, "Recording too short", Toast.LENGTH_SHORT).show();
        }
        releaseRecorder();
        showStopped();
    }

    /**
     * Hands the recording back: RESULT_OK with its path in "audioFile". A running recording is
     * stopped first. Without a non-empty file there is nothing to save and the screen stays.
     */
    private void save() {
        if (recorder != null) {
            stopRecording();
        }
        if (audioPath == null || !new File(audioPath).isFile() || new File(audioPath).length() == 0) {
            Toast.makeText(this, "Record audio first", Toast.LENGTH_SHORT).show();
            return;
        }
        saved = true;
        Intent result = new Intent();
        result.putExtra(EXTRA_AUDIO_FILE, audioPath);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * An empty file named AUDIO_yyyyMMdd_HHmmss.m4a in the app's external Music folder.
     */
    private File createAudioFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (storageDir == null) {
            throw new IOException("External storage is not available");
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File audioFile = new File(storageDir, "AUDIO_" + timeStamp + ".m4a");
        if (!audioFile.exists() && !audioFile.createNewFile()) {
            throw new IOException("Cannot create " + audioFile);
        }
        return audioFile;
    }

    /** The idle state: timer stopped at the length of the last recording, button offering Start. */
    private void showStopped() {
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime() - recordedMillis);
        recordButton.setText("Start");
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteAudio() {
        if (audioPath != null) {
            File audioFile = new File(audioPath);
            if (audioFile.exists() && !audioFile.delete()) {
                Log.w(TAG, "Could not delete " + audioPath);
            }
            audioPath = null;
        }
    }
}
