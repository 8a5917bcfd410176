/*
 * Plays one audio item in an embedded player fragment. On creation it inflates the layout, shows
 * "Streaming..." in the status view and finds the fragment by id. It then reads the "online" flag
 * and the "audioUrl" address from the launching intent and hands both, plus the status view, to
 * the fragment. The toolbar is set up last, with an empty title and an up arrow.
 */
package in.soldatia.dlone.multimedia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.multimedia.fragment.AudioPlayerFragment;

import java.io.IOException;
import java.util.Objects;

public class AudioPlayerActivity extends AppCompatActivity {

    private TextView status;
    /**
     * Stays false when the intent carries no "online" extra.
     */
    private boolean isOnline = false;
    private String audioUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        status = findViewById(R.id.status);
        status.setText("Streaming...");

        AudioPlayerFragment audioPlayerFragment =
                (AudioPlayerFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.audio_fragment);

        Intent intent = getIntent();
        // Without an intent the fragment gets no source and the status keeps reading
        // "Streaming...".
        if (intent != null) {
            isOnline = intent.getBooleanExtra("online", false);

            audioUrl = intent.getStringExtra("audioUrl");
            Log.e("AUDIO URL",audioUrl);
            try {
                // The status view is handed over so the fragment can replace the "Streaming..."
                // text. An IOException is printed and reported in the status view; the screen stays open.
                audioPlayerFragment.setupMediaSource(isOnline,audioUrl,status);
            } catch (IOException e) {
                e.printStackTrace();
                status.setText("Unable to play audio");
            }
        }
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Every menu item is reported as handled by returning true; only the home (up) item goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
