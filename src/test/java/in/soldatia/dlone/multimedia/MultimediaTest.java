/*
 * Drives the audio and video player screens under Robolectric and checks that each one plays the
 * source given in its intent, reacts to its buttons and closes itself at the end. setUp registers
 * a create listener on ShadowMediaPlayer, so every MediaPlayer the audio screen builds is added to
 * the shared players list, and the audio test reads index 0 of that list. The play helper builds
 * the launch intent for both tests. It carries the online flag and puts the source under the
 * "audioUrl" key, for video as well as audio. Media info must be registered for a URL before its
 * screen starts, or the shadow player has nothing to prepare.
 */
package in.soldatia.dlone.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.multimedia.activity.AudioPlayerActivity;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;

/**
 * The audio and video players the course material and HR policy rows open, driven as far as
 * Robolectric's MediaPlayer and VideoView stand-ins go (they play nothing: they keep the source and
 * the state, and keep time by the test clock).
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {

    private Context context;
    /**
     * Filled in creation order by the listener set in setUp. Each test gets a fresh instance, so
     * index 0 is the first player that test's screen created.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must be set before any activity is built, because a player created before this call
        // would never reach the players list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * The video test also passes its file path under "audioUrl", and then asserts that the
     * VideoView received exactly that path. The online flag is true for a URL and false for a
     * local file.
     */
    private Intent play(Class<?> player, boolean online, String source) {
        return new Intent(context, player).putExtra("online", online).putExtra("audioUrl", source);
    }

    @Test
    public void theAudioPlayerPlaysTheGivenUrlAndItsButtonsPauseResumeAndStopIt() throws Exception {
        String url = "https://storage.example/userfiles/greeting.mp3";
        // Without media info registered for this data source, the shadow player cannot prepare it.
        // The first argument, 60_000 ms, is the duration and is well past the 5 s the test
        // advances. The second, 0, is the preparation delay, so preparing completes as soon as the
        // looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<AudioPlayerActivity> screen =
                Robolectric.buildActivity(AudioPlayerActivity.class, play(AudioPlayerActivity.class, true, url)).setup();
        AudioPlayerActivity audio = screen.get();
        // Runs the posted main-thread work, so the screen's prepare and start have reached the
        // player before it is inspected.
        ShadowLooper.idleMainLooper();
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals("Playing...", ((TextView) audio.findViewById(R.id.status)).getText().toString());
        assertTrue(player.isPlaying());

        // Advancing the main looper clock by 5 seconds moves the shadow player's position by the
        // same amount. The elapsed label then shows it in hours, minutes and seconds, as 00:00:05.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TextView elapsed = audio.findViewById(R.id.duration_text);
        TestBackend.waitFor(() -> elapsed.getText().toString().equals("00:00:05"));

        // The pause button toggles. The first tap pauses playback and swaps the button's image to
        // the play icon, and the second tap resumes.
        audio.findViewById(R.id.pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_icon_play, shadowOf(((android.widget.ImageView) audio.findViewById(R.id.pause)).getDrawable()).getCreatedFromResId());
        audio.findViewById(R.id.pause).performClick();
        assertTrue(player.isPlaying());

        audio.findViewById(R.id.stop).performClick();   // runs to the end, and the end closes the player
        TestBackend.waitFor(audio::isFinishing);
        // Destroyed explicitly, so the finishing screen's lifecycle also ends inside this test.
        screen.destroy();
    }

    @Test
    public void theVideoPlayerPlaysTheGivenFileOrUrlAndClosesOnItsButton() {
        // Offline case. The file is never created, because the assertions only look at the
        // recorded URI, the view state and the labels.
        String path = new File(context.getFilesDir(), "home-visit.mp4").getPath();
        ActivityController<VideoPlayerActivity> offline =
                Robolectric.buildActivity(VideoPlayerActivity.class, play(VideoPlayerActivity.class, false, path)).setup();
        VideoView video = offline.get().findViewById(R.id.video_view);
        assertEquals(path, shadowOf(video).getVideoURIString());
        // START is the shadow's state after start() has been called on the view, so playback began
        // without a tap.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The file-size label is visible for a local file. For a URL it is INVISIBLE, not GONE, as
        // checked further down.
        assertEquals(View.VISIBLE, offline.get().findViewById(R.id.file_size).getVisibility());
        offline.get().findViewById(R.id.close).performClick();
        assertTrue(offline.get().isFinishing());

        String url = "https://storage.example/userfiles/home-visit.mp4";
        ActivityController<VideoPlayerActivity> online =
                Robolectric.buildActivity(VideoPlayerActivity.class, play(VideoPlayerActivity.class, true, url)).setup();
        video = online.get().findViewById(R.id.video_view);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(View.INVISIBLE, online.get().findViewById(R.id.file_size).getVisibility());
        shadowOf(video).getOnCompletionListener().onCompletion(null);   // the end of the video closes it too
        assertTrue(online.get().isFinishing());
    }
}
