/*
 * Robolectric tests that drive the training attendance screens end to end against a stub backend,
 * from the training list to the posted JSON. setUp starts the backend and a WorkManager, builds a
 * fresh database, logs in and grants camera and storage permissions, then runs the training sync
 * and waits until two trainings are stored. The helpers click from the training list to the course
 * list to the attendance screen, wait until RecyclerView rows are laid out, and read the first
 * record posted to "trainingAttendance". Each test marks trainers and workers, submits, and checks
 * the posted course. network() replays a connectivity loss or return so that queued posting can be
 * tested offline.
 */
package in.soldatia.dlone.training_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.Utils;
import in.soldatia.dlone.training_attendance.activity.CourseListActivity;
import in.soldatia.dlone.training_attendance.activity.TrainingAttendanceActiivty;
import in.soldatia.dlone.training_attendance.activity.TrainingListForAttendanceActivity;
import in.soldatia.dlone.training_attendance.storage.TrainingAttendanceDao;
import stubbackend.StubBackend;

/** Training attendance (menu "Training Attendance"): marked offline from the synced trainings, then posted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class TrainingAttendanceTest {

    /**
     * Started anew in each setUp and stopped in tearDown, so no test sees another test's posted
     * records.
     */
    private StubBackend backend;
    private Context context;
    /**
     * Reads both the synced trainings (getTrainingList) and the attendance still waiting to be
     * posted (getTrainingAttendanceData).
     */
    private TrainingAttendanceDao trainings;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        trainings = TestBackend.freshDatabase(context).trainingAttendanceDao();
        TestBackend.logIn(context, backend).setSetId(1L);
        // Granted before any screen opens, because the photo test expects the capture intent to
        // start right after Camera is chosen.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Utils.getTrainingAttendanceData(context);   // Home's sync for the "Training Attendance" module
        // courses() expects exactly two training rows, so setup blocks until the sync has stored
        // both.
        TestBackend.waitFor(() -> trainings.getTrainingList().size() == 2);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits for the adapter count and for the laid-out child count to match, so getChildAt(i) is
     * valid for every index below count.
     */
    private static RecyclerView rows(Activity screen, int id, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's parent view, which should start the next screen. It then builds that screen
     * from the intent recorded on from's shadow, and setup() takes it through create, start and
     * resume.
     */
    private static <T extends Activity> T next(Activity from, View row, Class<T> screen) {
        row.findViewById(R.id.parent).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The courses of the training at the row of the list the menu opens. */
    private CourseListActivity courses(int training) throws InterruptedException {
        // Passed as the "modulePermission" extra, the same way the menu passes it, with display
        // switched on.
        Modules modules = new Modules();
        modules.setName("Training Attendance");
        modules.setDisplay(true);
        TrainingListForAttendanceActivity list = Robolectric.buildActivity(TrainingListForAttendanceActivity.class,
                new Intent(context, TrainingListForAttendanceActivity.class).putExtra("modulePermission", modules)).setup().get();
        RecyclerView trainingRows = rows(list, R.id.training_list, 2);
        // Fixes the order: index 0 is the "Induction" training and index 1 the other seeded
        // training.
        assertEquals("Induction", text(trainingRows.getChildAt(0), R.id.trainer_name));
        return next(list, trainingRows.getChildAt(training), CourseListActivity.class);
    }

    private JsonObject postedCourse() throws InterruptedException {
        // Requires one posted record and an empty pending table. A post that is sent but still
        // stored locally would not pass.
        TestBackend.waitFor(() -> backend.records("trainingAttendance").size() == 1 && trainings.getTrainingAttendanceData().isEmpty());
        return backend.records("trainingAttendance").get(0).getAsJsonArray("courseAttendance").get(0).getAsJsonObject();
    }

    private static int attended(JsonObject course, String list, int index) {
        // isAttendance is read as an int: 1 for marked, 0 for unmarked, as the assertions below
        // expect.
        return course.getAsJsonArray(list).get(index).getAsJsonObject().get("isAttendance").getAsInt();
    }

    @Test
    public void attendanceWithAPhotoIsStoredThenPostedAndTheCourseShowsDone() throws Exception {
        CourseListActivity courses = courses(0);
        RecyclerView courseRows = rows(courses, R.id.course_list, 1);
        assertEquals("Talking to families", text(courseRows.getChildAt(0), R.id.course_name));
        assertTrue(!((CheckBox) courseRows.getChildAt(0).findViewById(R.id.select)).isChecked());

        courseRows.getChildAt(0).findViewById(R.id.parent).performClick();
        // Built with a controller rather than next() so that the screen can be recreated while the
        // camera is open.
        ActivityController<TrainingAttendanceActiivty> screen = Robolectric.buildActivity(TrainingAttendanceActiivty.class,
                shadowOf(courses).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.image_one_ta).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // Camera
        // Runs the work posted by the click before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file the capture intent asks the camera to write. A 64x48 JPEG is then written
        // there.
        File photo = TestBackend.cameraOutput(camera);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);   // the camera app's photo
        // The result goes to the new instance, so the photo only arrives if the screen keeps its
        // pending output file across recreation.
        screen.recreate();   // turned while the camera app is in front
        TrainingAttendanceActiivty attendance = screen.get();
        // The data is null, as from a real capture with an output file, so the screen has to use
        // the file it chose itself.
        shadowOf(attendance).receiveResult(camera, Activity.RESULT_OK, null);

        RecyclerView trainers = rows(attendance, R.id.trainer_list, 1);
        assertEquals("Ravi Kulkarni", text(trainers.getChildAt(0), R.id.name));
        rows(attendance, R.id.workforce_list, 1);
        trainers.getChildAt(0).findViewById(R.id.select).performClick();
        attendance.findViewById(R.id.all_workforce).performClick();

        // Submit shows the toast and finishes at once. The post happens later and is awaited in
        // postedCourse.
        attendance.findViewById(R.id.submit).performClick();
        assertEquals("Attendance Marked", ShadowToast.getTextOfLatestToast());
        assertTrue(attendance.isFinishing());
        JsonObject course = postedCourse();
        // 901 and 911 are the seeded header ids of training 0 and of its only course.
        assertEquals(901, backend.records("trainingAttendance").get(0).get("trnHdrId").getAsInt());
        assertEquals(911, course.get("courseHdrId").getAsInt());
        assertTrue(course.get("images").getAsString().endsWith(photo.getName()));
        assertEquals(1, attended(course, "trainerDetail", 0));
        assertEquals(102, course.getAsJsonArray("wfDetail").get(0).getAsJsonObject().get("wfId").getAsInt());
        assertEquals(1, attended(course, "wfDetail", 0));

        // The course list ticks the course after the post. The update is asynchronous, so the test
        // waits for it.
        TestBackend.waitFor(() -> ((CheckBox) courseRows.getChildAt(0).findViewById(R.id.select)).isChecked());
    }

    @Test
    public void aWorkerTickedInASearchIsMarkedAndTheAllBoxTogglesEveryTrainer() throws Exception {
        CourseListActivity courses = courses(1);
        RecyclerView courseRows = rows(courses, R.id.course_list, 1);
        TrainingAttendanceActiivty attendance = next(courses, courseRows.getChildAt(0), TrainingAttendanceActiivty.class);
        rows(attendance, R.id.workforce_list, 2);
        SearchView search = (SearchView) ((Toolbar) attendance.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Sets the text without submitting. "sun" narrows the two workers to Sunil Jadhav.
        search.setQuery("sun", false);
        RecyclerView found = rows(attendance, R.id.workforce_list, 1);
        assertEquals("Sunil Jadhav", text(found.getChildAt(0), R.id.name));
        found.getChildAt(0).findViewById(R.id.select).performClick();
        // Clearing the query brings back both rows. The tick made while filtered must stay on
        // Sunil at index 1 only.
        search.setQuery("", false);
        RecyclerView everyone = rows(attendance, R.id.workforce_list, 2);
        assertTrue(!((CheckBox) everyone.getChildAt(0).findViewById(R.id.select)).isChecked());
        assertTrue(((CheckBox) everyone.getChildAt(1).findViewById(R.id.select)).isChecked());

        CheckBox allTrainers = attendance.findViewById(R.id.all_trainers);
        // Pressing the box twice ticks and then unticks every trainer, so the trainer is posted as
        // 0.
        allTrainers.performClick();
        RecyclerView trainers = rows(attendance, R.id.trainer_list, 1);
        TestBackend.waitFor(() -> ((CheckBox) trainers.getChildAt(0).findViewById(R.id.select)).isChecked());
        allTrainers.performClick();
        TestBackend.waitFor(() -> !((CheckBox) trainers.getChildAt(0).findViewById(R.id.select)).isChecked());

        attendance.findViewById(R.id.submit).performClick();   // no photo
        JsonObject course = postedCourse();
        assertEquals(921, course.get("courseHdrId").getAsInt());
        // Without a photo, images is posted as an empty string.
        assertEquals("", course.get("images").getAsString());
        assertEquals(0, attended(course, "trainerDetail", 0));
        assertEquals(0, attended(course, "wfDetail", 0));   // Asha Patil
        assertEquals(1, attended(course, "wfDetail", 1));   // Sunil Jadhav
    }

    /** The device's network goes down or comes back, announced to WorkManager as Android announces it. */
    private void network(boolean up) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The network is read while it is reported active: before switching off for a loss, and
        // after switching on for a return.
        Network network = up ? null : connectivity.getActiveNetwork();
        shadowOf(connectivity).setDefaultNetworkActive(up);
        if (up) network = connectivity.getActiveNetwork();
        // Each callback registered on the shadow gets onCapabilitiesChanged for a return or onLost
        // for a loss.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks())
            if (up) callback.onCapabilitiesChanged(network, connectivity.getNetworkCapabilities(network));
            else callback.onLost(network);
    }

    @Test
    public void attendanceMarkedOfflineIsPostedWhenTheNetworkReturnsThoughHomeSyncedMeanwhile() throws Exception {
        CourseListActivity courses = courses(0);
        TrainingAttendanceActiivty attendance = next(courses, rows(courses, R.id.course_list, 1).getChildAt(0),
                TrainingAttendanceActiivty.class);
        // Cut before submit, so the attendance can only be stored, not posted.
        network(false);
        rows(attendance, R.id.trainer_list, 1).getChildAt(0).findViewById(R.id.select).performClick();
        attendance.findViewById(R.id.submit).performClick();
        // A second sync must not wipe the pending row. The one-second sleep gives it and any
        // queued work time to run before the checks.
        Utils.getTrainingAttendanceData(context);   // Home's sync runs again before the network is back
        Thread.sleep(1000);
        assertEquals(1, trainings.getTrainingAttendanceData().size());
        assertTrue(backend.records("trainingAttendance").isEmpty());

        // When the network returns, the queued post should go out. postedCourse also waits for the
        // pending row to be cleared.
        network(true);
        assertEquals(1, attended(postedCourse(), "trainerDetail", 0));
    }
}
