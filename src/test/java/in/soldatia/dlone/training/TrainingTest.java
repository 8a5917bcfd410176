/*
 * Walks the training module under Robolectric against a stub backend: the training list, a
 * training's courses, and a course's material in its bottom sheet. It checks material played or
 * viewed online, and downloaded for use from the device. Downloads are traced through the
 * OfflineStorage rows and the requests that Robolectric's DownloadManager shadow records. Since
 * that shadow fetches nothing, the tests write the file themselves and send the completion
 * broadcast. Reopening CourseActivity from the same intent then shows which material is kept on
 * the device and that it opens from its local path. Write permission to external storage is
 * granted in setUp, before any download is tapped.
 */
package in.soldatia.dlone.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.multimedia.activity.AudioPlayerActivity;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.training.activity.CourseActivity;
import in.soldatia.dlone.training.activity.TrainingListActivity;
import stubbackend.StubBackend;

/** Trainings (menu "Training"): the trainings, their courses, a course's material played and downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class TrainingTest {

    /**
     * The URLs the play and download asserts expect for the course's audio and video material.
     */
    private static final String AUDIO_URL = "https://storage.example/userfiles/greeting.mp3";
    private static final String VIDEO_URL = "https://storage.example/userfiles/home-visit.mp4";

    private StubBackend backend;
    private Context context;
    private OfflineStorageDao offlineStorage;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        offlineStorage = TestBackend.freshDatabase(context).offlineStorageDao();
        TestBackend.logIn(context, backend).setSetId(1L);
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Marks the Training menu entry as displayed; the Modules object travels as the
     * modulePermission extra.
     */
    private static Intent menuIntent(Context context) {
        Modules modules = new Modules();
        modules.setName("Training");
        modules.setDisplay(true);
        return new Intent(context, TrainingListActivity.class).putExtra("modulePermission", modules);
    }

    private static RecyclerView rows(RecyclerView list, int count) throws InterruptedException {
        // Waits until the adapter reports count items and the list has laid out that many
        // children, so getChildAt returns a row for every index below count.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the drawable resource the download button shows. The tests compare it with ic_download
     * and ic_downloaded to tell online-only material from material kept on the device.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.downloadBtn)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the course at the row as the screen does (its bottom sheet) and returns the sheet's material list. */
    private static RecyclerView openCourse(FragmentActivity courses, int row, int files) throws InterruptedException {
        // Expects the course screen to list two courses before clicking one.
        RecyclerView list = rows(courses.findViewById(R.id.coures_list), 2);
        list.getChildAt(row).findViewById(R.id.parent).performClick();
        // Idling the main looper lets the click show the bottom sheet before the sheet is looked
        // up by its tag "loading".
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) courses.getSupportFragmentManager().findFragmentByTag("loading");
        // The material list lives in the sheet's dialog, not among the activity's views.
        return rows(sheet.requireDialog().findViewById(R.id.material_list), files);
    }

    /** The training list as the menu opens it; returns the intent its training row starts. */
    private Intent trainingRowOpened() throws InterruptedException {
        TrainingListActivity trainings = Robolectric.buildActivity(TrainingListActivity.class, menuIntent(context)).setup().get();
        RecyclerView list = rows(trainings.findViewById(R.id.recycler_view), 2);   // the project's header, its training
        assertEquals("Healthy Families", text(list.getChildAt(0), R.id.training_header));
        assertEquals("Induction", text(list.getChildAt(1), R.id.training_name));
        assertEquals("2024-03-11 to 2024-03-12", text(list.getChildAt(1), R.id.training_date));
        list.getChildAt(1).findViewById(R.id.parent).performClick();
        // Returns the intent rather than an activity, so a test can build CourseActivity from it
        // more than once.
        return shadowOf(trainings).getNextStartedActivity();
    }

    @Test
    public void aTrainingsCourseMaterialIsPlayedDownloadedAndThenPlayedFromTheDevice() throws Exception {
        Intent coursesIntent = trainingRowOpened();
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, coursesIntent).setup().get();
        RecyclerView courseList = rows(courses.findViewById(R.id.coures_list), 2);
        assertEquals("Listening well", text(courseList.getChildAt(1), R.id.course_name));
        assertEquals("2 Files", text(courseList.getChildAt(1), R.id.file_count));
        RecyclerView material = openCourse(courses, 1, 2);
        assertEquals("Greeting a family", text(material.getChildAt(0), R.id.file_name));
        // Before any download, the button shows ic_download.
        assertEquals(R.drawable.ic_download, icon(material.getChildAt(0)));

        material.getChildAt(0).findViewById(R.id.parent).performClick();   // played online
        Intent play = shadowOf(courses).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("online", false));
        assertEquals(AUDIO_URL, play.getStringExtra("audioUrl"));

        // Tapping download stores an OfflineStorage row with the URL and a download id, and
        // enqueues a DownloadManager request for that URL. The shared id links the row and the
        // request.
        material.getChildAt(0).findViewById(R.id.downloadBtn).performClick();
        OfflineStorage download = offlineStorage.getOfflineData()[0];
        assertEquals(AUDIO_URL, download.getOfflineUrl());
        DownloadManager downloads = context.getSystemService(DownloadManager.class);
        assertEquals(AUDIO_URL, shadowOf(shadowOf(downloads).getRequest(download.getDownloadId())).getUri().toString());
        // The icon turns to ic_downloaded once the request is queued, before the file exists.
        TestBackend.waitFor(() -> icon(material.getChildAt(0)) == R.drawable.ic_downloaded);

        // Android's download manager (not run here) writes the file and announces it
        Files.write(Paths.get(download.getOfflinePath()), new byte[2048]);
        // The broadcast carries the stored row's download id; after it, the row becomes synced.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.getDownloadId()));
        TestBackend.waitFor(() -> offlineStorage.getOfflineData()[0].isSyncedStatus());
        // The 2048 bytes written above are stored as a size of 2.0, which fits a size kept in
        // units of 1024 bytes: 2048 / 1024 = 2.
        assertEquals(2.0f, offlineStorage.getOfflineData()[0].getFileSize(), 0);

        // A new CourseActivity from the same intent reads the stored rows afresh.
        CourseActivity again = Robolectric.buildActivity(CourseActivity.class, coursesIntent).setup().get();
        RecyclerView kept = openCourse(again, 1, 2);
        assertEquals(R.drawable.ic_downloaded, icon(kept.getChildAt(0)));
        assertEquals(R.drawable.ic_download, icon(kept.getChildAt(1)));   // the video is still online only
        kept.getChildAt(0).findViewById(R.id.parent).performClick();
        play = shadowOf(again).getNextStartedActivity();
        // Played from the device: online is false, and audioUrl carries the local path instead of
        // the URL.
        assertFalse(play.getBooleanExtra("online", true));
        assertEquals(download.getOfflinePath(), play.getStringExtra("audioUrl"));
    }

    @Test
    public void aDocumentOpensInAViewerAndAVideoPlaysOnlineAndDownloadsFromItsPlayerUrl() throws Exception {
        Intent coursesIntent = trainingRowOpened();
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, coursesIntent).setup().get();
        // Course 0 holds a single file, the handout.
        RecyclerView handouts = openCourse(courses, 0, 1);
        assertEquals("Handout", text(handouts.getChildAt(0), R.id.file_name));
        handouts.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent view = shadowOf(courses).getNextStartedActivity();
        // A document is not played in the app but handed out as ACTION_VIEW on its URL.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://storage.example/userfiles/handout.pdf", view.getDataString());

        RecyclerView media = openCourse(courses, 1, 2);
        assertEquals("Video", text(media.getChildAt(1), R.id.file_type));
        media.getChildAt(1).findViewById(R.id.parent).performClick();
        Intent play = shadowOf(courses).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("online", false));
        // The video player also receives its URL under the audioUrl extra.
        assertEquals(VIDEO_URL, play.getStringExtra("audioUrl"));

        media.getChildAt(1).findViewById(R.id.downloadBtn).performClick();
        OfflineStorage download = offlineStorage.getOfflineData()[0];
        assertEquals(VIDEO_URL, download.getOfflineUrl());
        assertEquals(3, download.getFileType());   // a video
        // The pattern allows any prefix before /DLONE/, so it holds under whatever storage root
        // the device reports.
        assertTrue(download.getOfflinePath().matches(".*/DLONE/Download/Video/VID_\\d{8}_\\d{6}_\\.mp4"));
        DownloadManager downloads = context.getSystemService(DownloadManager.class);
        assertEquals(VIDEO_URL, shadowOf(shadowOf(downloads).getRequest(download.getDownloadId())).getUri().toString());

        handouts.getChildAt(0).findViewById(R.id.downloadBtn).performClick();   // the handout, downloaded then opened from the device
        // The handout's row is at index 1 because the video's download was stored first.
        OfflineStorage handout = offlineStorage.getOfflineData()[1];
        Files.write(Paths.get(handout.getOfflinePath()), new byte[1024]);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, handout.getDownloadId()));
        TestBackend.waitFor(() -> offlineStorage.getOfflineData()[1].isSyncedStatus());
        CourseActivity again = Robolectric.buildActivity(CourseActivity.class, coursesIntent).setup().get();
        openCourse(again, 0, 1).getChildAt(0).findViewById(R.id.parent).performClick();
        view = shadowOf(again).getNextStartedActivity();
        assertEquals("content://in.soldatia.dlone.fileprovider/dlone/" + handout.getOfflinePath().substring(handout.getOfflinePath().indexOf("/DLONE/") + 7),
                view.getDataString());   // handed to the viewer app through the FileProvider
        // The read grant has to be set, or the viewer app could not open the provider's URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
