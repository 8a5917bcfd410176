/*
 * Drives the attendance screens end to end under Robolectric against a seeded stub backend: own
 * history and a day's punches, date-range filtering, the team report with a member's punches, and
 * punching in and out. setUp starts the backend, WorkManager and a fresh database and logs in;
 * each test then builds activities from the intents the previous screen started, and it waits with
 * TestBackend.waitFor wherever lists or uploads arrive asynchronously. Where a real fix is needed,
 * ShadowFusedProvider replaces Play services' location client, keeping registered callbacks and
 * the last fix in static fields that each such test clears first.
 */
package in.soldatia.dlone.dl_follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.dl_follow.activity.AttendanceActivity;
import in.soldatia.dlone.dl_follow.activity.AttendanceDetailActivity;
import in.soldatia.dlone.dl_follow.activity.AttendanceHistoryActivity;
import in.soldatia.dlone.dl_follow.activity.ReportingActivity;
import in.soldatia.dlone.dl_follow.activity.ReportingDetails;
import in.soldatia.dlone.dl_follow.controller.SessionManager;
import in.soldatia.dlone.dl_follow.storage.AppDatabase;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceModel;
import stubbackend.StubBackend;

/** Attendance screens (Home's FAB): own history and a day's punches, the team's report and a member's punches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class AttendanceJobsTest {

    private StubBackend backend;
    private Context context;

    /**
     * The backend is started before logIn, which signs in against it, and WorkManager is started
     * so the upload workers the punch tests wait on can run.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits until the adapter holds count items and the RecyclerView has laid out as many child
     * views, so getChildAt works for every row; the h2000dp qualifier gives the screen room for
     * that.
     */
    private static RecyclerView rows(View list, int count) throws InterruptedException {
        RecyclerView rows = (RecyclerView) list;
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && rows.getChildCount() == count);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the attendance screen's button opens (as Home's FAB opens the attendance screen). */
    private Intent openedFrom(int button) {
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(context, AttendanceActivity.class)).setup().get();
        attendance.findViewById(button).performClick();
        // The intent the tap queued is handed back, so the next screen is built with the exact
        // extras the app put in.
        return shadowOf(attendance).getNextStartedActivity();
    }

    @Test
    public void theHistoryListsTheDaysAndADayShowsItsPunches() throws Exception {
        AttendanceHistoryActivity history = Robolectric.buildActivity(AttendanceHistoryActivity.class,
                openedFrom(R.id.history)).setup().get();
        // Two seeded days; row 0 is 2024-03-04.
        RecyclerView days = rows(history.findViewById(R.id.history_list), 2);
        assertEquals("2024-03-04", text(days.getChildAt(0), R.id.date_text));
        // 9:08 agrees with that day's single punch pair checked below: 09:02:11 in to 18:10:40 out
        // is 9 h 8 min 29 s, shown without the seconds.
        assertEquals("9:08", text(days.getChildAt(0), R.id.hours));
        assertEquals("18:20", text(days.getChildAt(1), R.id.out_time_text));   // the day's last punch out

        // Tapping a day's card starts the detail screen, which is then built from the intent the
        // history queued.
        days.getChildAt(0).findViewById(R.id.card_view).performClick();
        AttendanceDetailActivity day = Robolectric.buildActivity(AttendanceDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView punches = rows(day.findViewById(R.id.time_list), 1);   // one in/out pair that day
        assertEquals("2024-03-04 09:02:11", text(punches.getChildAt(0), R.id.in_time_text));
        assertEquals("2024-03-04 18:10:40", text(punches.getChildAt(0), R.id.out_time_text));
    }

    /** Picks a day in the date range picker's current step and moves on ("Next", then "OK"). */
    private static void pickRangeDay(int year, int month, int day) {
        // Each step of the range picker is an AlertDialog holding a DatePicker; the first
        // DatePicker found in its decor view is the one that gets set.
        AlertDialog step = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and (2024, 2, 5) is 2024-03-05.
        views(step.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(year, month, day);
        step.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so that the next step, or the filtered reload after the last step,
        // is in place before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects views of the given type depth first, the root before its children, so get(0) is the
     * first match in layout order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    @Test
    public void theHistoryShowsOnlyThePickedRange() throws Exception {
        AttendanceHistoryActivity history = Robolectric.buildActivity(AttendanceHistoryActivity.class,
                openedFrom(R.id.history)).setup().get();
        // Waits for the unfiltered two days before opening the picker, so the later wait for one
        // row cannot be met by the first load.
        rows(history.findViewById(R.id.history_list), 2);
        history.findViewById(R.id.date_button).performClick();
        ShadowLooper.idleMainLooper();
        pickRangeDay(2024, 2, 5);   // from
        pickRangeDay(2024, 2, 6);   // to
        // From 2024-03-05 to 2024-03-06 keeps only the 5 March day of the two seeded ones;
        // 2024-03-04 drops out.
        RecyclerView days = rows(history.findViewById(R.id.history_list), 1);
        assertEquals("2024-03-05", text(days.getChildAt(0), R.id.date_text));
    }

    @Test
    public void theTeamReportListsMembersAndAMemberShowsTheirPunches() throws Exception {
        ReportingActivity report = Robolectric.buildActivity(ReportingActivity.class,
                openedFrom(R.id.reporting)).setup().get();
        RecyclerView members = rows(report.findViewById(R.id.reporting_list), 1);   // today: he has not punched
        assertEquals("Sunil Jadhav", text(members.getChildAt(0), R.id.name));
        assertEquals("Not Marked", text(members.getChildAt(0), R.id.in_time_text));
        report.findViewById(R.id.date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 4);   // sent as "2024-03-04"
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tap reloads the report asynchronously, so the test waits until the hours read 8:30,
        // the span from the 09:30 in to the 18:00 out that the member's detail lists below.
        TestBackend.waitFor(() -> text(members.getChildAt(0), R.id.hours).equals("8:30"));
        assertEquals("09:30", text(members.getChildAt(0), R.id.in_time_text));

        members.getChildAt(0).findViewById(R.id.parent).performClick();
        ReportingDetails detail = Robolectric.buildActivity(ReportingDetails.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        // Two rows: the in punch at 0 and the out punch at 1, each labelled in the same
        // in_time_text view.
        RecyclerView punches = rows(detail.findViewById(R.id.attendance_list), 2);
        assertEquals("09:30 (In-Time)", text(punches.getChildAt(0), R.id.in_time_text));
        assertEquals("18:00 (Out-Time)", text(punches.getChildAt(1), R.id.in_time_text));
        // The location cell is latitude and longitude joined by a comma.
        assertEquals("18.58,73.98", text(punches.getChildAt(1), R.id.location));
    }

    /**
     * The punch takes its fix from Play services' fused location provider, which Robolectric does not host,
     * so only its no-fix branch runs here: nothing is stored and the next punch stays a punch in.
     */
    @Test
    public void aPunchWithoutALocationFixIsRefused() throws Exception {
        // GPS is on and location is granted, as in openFromHome, but without ShadowFusedProvider,
        // so no fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(context, AttendanceActivity.class)).setup().get();
        attendance.findViewById(R.id.punch).performClick();
        // The expected toast text ends in a space, and the assert needs it exactly.
        assertEquals("Wait a moment! Please Try Again ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDatabase.getDatabase(context).getAttendanceDao().getAllAttendance().length);
        assertEquals(0, new SessionManager(context).getAttendanceType());
    }

    /**
     * Play services' fused location provider as the device runs it (Robolectric hosts none): it keeps the
     * callbacks the app registers, hands each fix to them and answers lastLocation with the latest fix.
     * The attendance screen takes its fix only from the LocationCallback it registers here (the inherited
     * LocationActivity.onLocationChanged fills LocationActivity's shared fields, which the punch does not read).
     */
    @Implements(LocationServices.class)
    public static class ShadowFusedProvider {
        /**
         * Holds callbacks in registration order; as a set, it delivers once to a callback that is
         * registered twice.
         */
        static final Set<LocationCallback> callbacks = new LinkedHashSet<>();
        /**
         * Holds the latest delivered fix, or null before the first deliver; getLastLocation
         * answers with it.
         */
        static Location last;
        /**
         * A dynamic proxy serves as the client, which Proxy allows because
         * FusedLocationProviderClient is an interface; every call lands in the handler below.
         */
        static final FusedLocationProviderClient client = (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        // hashCode and equals go by identity, so the proxy behaves as a key in
                        // sets and maps.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "getLastLocation": return Tasks.forResult(last);
                        // The callback is the second argument in one overload and the third in
                        // another, so both slots are checked.
                        case "requestLocationUpdates":
                            if (args[1] instanceof LocationCallback) callbacks.add((LocationCallback) args[1]);
                            if (args[2] instanceof LocationCallback) callbacks.add((LocationCallback) args[2]);
                            break;
                        case "removeLocationUpdates": callbacks.remove(args[0]); break;
                        default:
                    }
                    // Methods that return a Task get one that is already completed with null, so
                    // the app can attach its listeners; any other return type gets null.
                    return method.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                });

        /**
         * Robolectric routes LocationServices.getFusedLocationProviderClient here; both overloads
         * hand out the same client, so the screen gets it whichever one it calls.
         */
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return client;
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return client;
        }

        /**
         * The fields are static and outlive a test, so each test that uses the shadow calls this
         * first to drop the callbacks and the fix an earlier test left behind.
         */
        static void reset() {
            callbacks.clear();
            last = null;
        }

        /** The device gets a fix: every registered callback receives it, as the fused provider delivers it. */
        static void deliver(double lat, double lng) {
            // The provider name is fused; altitude 560 and accuracy 12 are fixed, and the location
            // button test reads them back from the backend.
            last = new Location("fused");
            last.setLatitude(lat);
            last.setLongitude(lng);
            last.setAltitude(560.0);
            last.setAccuracy(12f);
            // Iterates over a copy, so a callback that removes itself during delivery does not
            // change the set being walked.
            for (LocationCallback callback : new ArrayList<>(callbacks))
                callback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
            // Runs the work the callbacks posted to the main thread before the test taps anything.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The attendance screen as Home's FAB opens it, on a device with GPS on and location granted. */
    private AttendanceActivity openFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(context, AttendanceActivity.class).putExtra("attendanceForceFully", false)).setup().get();
    }

    private static int shownPunch(AttendanceActivity attendance) {
        // Robolectric records which resource a drawable was made from, and that tells the punch_in
        // image from punch_out.
        return shadowOf(((ImageView) attendance.findViewById(R.id.punch)).getDrawable()).getCreatedFromResId();
    }

    /** Punches in, then (the screen closes, Home's FAB opens it again) out: each is kept, then posted by AttendanceWorker. */
    @Test
    @Config(shadows = ShadowFusedProvider.class)
    public void aPunchInThenOutIsStoredAndUploaded() throws Exception {
        ShadowFusedProvider.reset();
        AttendanceActivity attendance = openFromHome();
        // A fresh session shows punch_in, meaning the next punch is an in.
        assertEquals(R.drawable.punch_in, shownPunch(attendance));
        // The fix must arrive before the tap, since the punch reads the location its callback last
        // received.
        ShadowFusedProvider.deliver(18.5204, 73.8567);
        attendance.findViewById(R.id.punch).performClick();
        AttendanceModel[] kept = AppDatabase.getDatabase(context).getAttendanceDao().getAllAttendance();
        assertEquals(1, kept.length);   // stored before the upload
        // Type 0 marks an in punch; after it, the screen offers punch_out.
        assertEquals(0, kept[0].getType());
        assertEquals(R.drawable.punch_out, shownPunch(attendance));
        // The upload is done when the backend holds 7 attendance records and the local table is
        // empty again, the worker having removed the row once it was posted.
        TestBackend.waitFor(() -> backend.records("attendance").size() == 7   // after the 6 seeded punches
                && AppDatabase.getDatabase(context).getAttendanceDao().getAllAttendance().length == 0);
        // Index 6 is the new punch, after the six seeded ones at 0 to 5.
        JsonObject in = backend.records("attendance").get(6);
        assertEquals(0, in.get("type").getAsInt());
        assertEquals(18.5204, in.get("lat").getAsDouble(), 1e-9);
        assertEquals(73.8567, in.get("lng").getAsDouble(), 1e-9);
        // Advancing the main looper 5 s lets the screen's delayed close run; the screen must be
        // finishing by then.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(attendance.isFinishing());

        AttendanceActivity again = openFromHome();
        // Reopened, the screen shows punch_out, because the session kept the next punch as an out.
        assertEquals(R.drawable.punch_out, shownPunch(again));
        ShadowFusedProvider.deliver(18.5310, 73.8446);
        again.findViewById(R.id.punch).performClick();
        // After the out, the image and the stored type go back to in, so the types alternate 0, 1,
        // 0.
        assertEquals(R.drawable.punch_in, shownPunch(again));
        TestBackend.waitFor(() -> backend.records("attendance").size() == 8);
        JsonObject out = backend.records("attendance").get(7);
        assertEquals(1, out.get("type").getAsInt());
        assertEquals(18.5310, out.get("lat").getAsDouble(), 1e-9);
        assertEquals(0, new SessionManager(context).getAttendanceType());

        // the history then lists today with both punches
        AttendanceHistoryActivity history = Robolectric.buildActivity(AttendanceHistoryActivity.class,
                openedFrom(R.id.history)).setup().get();
        // Today is row 2, after the two seeded days.
        RecyclerView days = rows(history.findViewById(R.id.history_list), 3);
        String punchedIn = in.get("time").getAsString(), punchedOut = out.get("time").getAsString();
        // A posted time such as "2024-03-04 09:02:11" splits into the date, substring(0, 10)
        // "2024-03-04", and the hours and minutes, substring(11, 16) "09:02", as the history row
        // shows them.
        assertEquals(punchedIn.substring(0, 10), text(days.getChildAt(2), R.id.date_text));
        assertEquals(punchedIn.substring(11, 16), text(days.getChildAt(2), R.id.in_time_text));
        assertEquals(punchedOut.substring(11, 16), text(days.getChildAt(2), R.id.out_time_text));
        days.getChildAt(2).findViewById(R.id.card_view).performClick();
        AttendanceDetailActivity day = Robolectric.buildActivity(AttendanceDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView punches = rows(day.findViewById(R.id.time_list), 1);
        assertEquals(punchedIn, text(punches.getChildAt(0), R.id.in_time_text));
        assertEquals(punchedOut, text(punches.getChildAt(0), R.id.out_time_text));
    }

    /** SOS: the location button sends the device's current fix to the backend. */
    @Test
    @Config(shadows = ShadowFusedProvider.class)
    public void theLocationButtonSendsTheCurrentLocation() throws Exception {
        ShadowFusedProvider.reset();
        AttendanceActivity attendance = openFromHome();
        ShadowFusedProvider.deliver(18.6011, 73.7640);
        // The request is asynchronous, so the test waits for the snackbar before reading its text.
        attendance.findViewById(R.id.location).performClick();
        TestBackend.waitFor(() -> attendance.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Success", ((TextView) attendance.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(1, backend.records("locations").size());
        JsonObject sent = backend.records("locations").get(0);
        assertEquals(18.6011, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(73.7640, sent.get("lng").getAsDouble(), 1e-9);
        // Altitude 560 and accuracy 12 are deliver's fixed values, so the whole fix, not just lat
        // and lng, reaches the backend.
        assertEquals(560.0, sent.get("altitude").getAsDouble(), 1e-9);
        assertEquals(12.0, sent.get("accuracy").getAsDouble(), 1e-6);
    }
}
