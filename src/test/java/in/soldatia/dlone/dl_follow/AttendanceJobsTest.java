package in.soldatia.dlone.dl_follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.dl_follow.activity.AttendanceActivity;
import in.soldatia.dlone.dl_follow.activity.AttendanceDetailActivity;
import in.soldatia.dlone.dl_follow.activity.AttendanceHistoryActivity;
import in.soldatia.dlone.dl_follow.activity.ReportingActivity;
import in.soldatia.dlone.dl_follow.activity.ReportingDetails;
import in.soldatia.dlone.dl_follow.controller.SessionManager;
import in.soldatia.dlone.dl_follow.storage.AppDatabase;
import stubbackend.StubBackend;

/** Attendance screens (Home's FAB): own history and a day's punches, the team's report and a member's punches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class AttendanceJobsTest {

    private StubBackend backend;
    private Context context;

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
        return shadowOf(attendance).getNextStartedActivity();
    }

    @Test
    public void theHistoryListsTheDaysAndADayShowsItsPunches() throws Exception {
        AttendanceHistoryActivity history = Robolectric.buildActivity(AttendanceHistoryActivity.class,
                openedFrom(R.id.history)).setup().get();
        RecyclerView days = rows(history.findViewById(R.id.history_list), 2);
        assertEquals("2024-03-04", text(days.getChildAt(0), R.id.date_text));
        assertEquals("9:08", text(days.getChildAt(0), R.id.hours));
        assertEquals("Not Marked", text(days.getChildAt(1), R.id.out_time_text));   // no punch out that day

        days.getChildAt(0).findViewById(R.id.card_view).performClick();
        AttendanceDetailActivity day = Robolectric.buildActivity(AttendanceDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView punches = rows(day.findViewById(R.id.time_list), 1);   // one in/out pair that day
        assertEquals("2024-03-04 09:02:11", text(punches.getChildAt(0), R.id.in_time_text));
        assertEquals("2024-03-04 18:10:40", text(punches.getChildAt(0), R.id.out_time_text));
    }

    /** Picks a day in the date range picker's current step and moves on ("Next", then "OK"). */
    private static void pickRangeDay(int year, int month, int day) {
        AlertDialog step = (AlertDialog) ShadowDialog.getLatestDialog();
        views(step.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(year, month, day);
        step.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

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
        rows(history.findViewById(R.id.history_list), 2);
        history.findViewById(R.id.date_button).performClick();
        ShadowLooper.idleMainLooper();
        pickRangeDay(2024, 2, 5);   // from
        pickRangeDay(2024, 2, 6);   // to
        RecyclerView days = rows(history.findViewById(R.id.history_list), 1);
        assertEquals("2024-03-05", text(days.getChildAt(0), R.id.date_text));
    }

    @Test
    public void theTeamReportListsMembersAndAMemberShowsTheirPunches() throws Exception {
        ReportingActivity report = Robolectric.buildActivity(ReportingActivity.class,
                openedFrom(R.id.reporting)).setup().get();
        RecyclerView members = rows(report.findViewById(R.id.reporting_list), 1);
        assertEquals("Sunil Jadhav", text(members.getChildAt(0), R.id.name));
        assertEquals("8:30", text(members.getChildAt(0), R.id.hours));

        members.getChildAt(0).findViewById(R.id.parent).performClick();
        ReportingDetails detail = Robolectric.buildActivity(ReportingDetails.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        RecyclerView punches = rows(detail.findViewById(R.id.attendance_list), 2);
        assertEquals("09:30 (In-Time)", text(punches.getChildAt(0), R.id.in_time_text));
        assertEquals("18:00 (Out-Time)", text(punches.getChildAt(1), R.id.in_time_text));
        assertEquals("18.58,73.98", text(punches.getChildAt(1), R.id.location));
    }

    /**
     * The punch takes its fix from Play services' fused location provider, which Robolectric does not host,
     * so only its no-fix branch runs here: nothing is stored and the next punch stays a punch in.
     */
    @Test
    public void aPunchWithoutALocationFixIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(context, AttendanceActivity.class)).setup().get();
        attendance.findViewById(R.id.punch).performClick();
        assertEquals("Wait a moment! Please Try Again ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDatabase.getDatabase(context).getAttendanceDao().getAllAttendance().length);
        assertEquals(0, new SessionManager(context).getAttendanceType());
    }
}
