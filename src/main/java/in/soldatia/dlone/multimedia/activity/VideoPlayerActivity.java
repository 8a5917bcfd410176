/*
 * Plays one video item in an embedded player fragment. It sets up the toolbar first, then finds
 * the fragment and reads the "online" flag and the media address from the launching intent. It
 * passes both to the fragment's setupMediaSource, with no status view and no catch around that
 * call.
 */
package in.soldatia.dlone.multimedia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.multimedia.fragment.VideoPlayerFragment;

import java.util.Objects;

public class VideoPlayerActivity extends AppCompatActivity {

    private boolean isOnline = false;
    private String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setupToolbar();

        VideoPlayerFragment videoPlayerFragment =
                (VideoPlayerFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.video_fragment);

        Intent intent = getIntent();
        if (intent != null) {
            isOnline = intent.getBooleanExtra("online", false);
            // The video address is read from the extra keyed "audioUrl", so a launcher must store
            // it under that key.
            videoUrl = intent.getStringExtra("audioUrl");

            Log.e("Video URL",videoUrl);

            videoPlayerFragment.setupMediaSource(isOnline,videoUrl);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item goes back, yet every item is still reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
