/*
 * Covers the leave screens against a stub backend: the holiday image, monthly balances, a leave
 * application and the approval of a team member's leave. Before each test Retrofit is led to
 * choose its Android platform, so reply callbacks run on the main looper. After that come the
 * backend, work manager, empty database and login. Tests reach dialogs through ShadowDialog and
 * find pickers, fields and buttons inside them by walking their view trees, and they idle the main
 * looper where clicks or delayed work pass through it. They then check toasts, started intents and
 * the records the backend stored.
 */
package in.soldatia.dlone.leave_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import java.util.concurrent.TimeUnit;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.activity.HomeActivity;
import in.soldatia.dlone.leave_management.activity.AcceptLeaveApprovel;
import in.soldatia.dlone.leave_management.activity.HolidayActivity;
import in.soldatia.dlone.leave_management.activity.LeaveDetailsActivity;
import in.soldatia.dlone.leave_management.activity.LeaveRequest_Dashboard;
import in.soldatia.dlone.leave_management.activity.Leave_Approvel;
import in.soldatia.dlone.leave_management.activity.ZoomableImageView;
import in.soldatia.dlone.models.Modules;
import stubbackend.StubBackend;

/** Leave: the holiday list, monthly balances, applying for leave, reviewing the team's leaves and deciding one. */
@RunWith(RobolectricTestRunner.class)
// tall enough to lay every row out; retrofit2 instrumented only so that this class gets a sandbox of its own,
// whose Retrofit classes are loaded fresh (see retrofitAsOnADevice)
@Config(qualifiers = "h2000dp", instrumentedPackages = "retrofit2")
public class LeaveJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so leave records written by one test are gone for
     * the next.
     */
    private StubBackend backend;
    private Context context;

    /**
     * On a device Retrofit runs Call callbacks (these screens' replies) on the main thread; it picks that
     * platform by the VM's name, so on the JVM it would run them on OkHttp's thread. OkHttp picks its
     * platform first, as the JVM it is; then Retrofit picks its Android one, as on a device.
     */
    private static void retrofitAsOnADevice() {
        // Created while the VM name is still the JVM's; otherwise OkHttp would also see the Dalvik
        // name.
        new okhttp3.OkHttpClient();
        // Saved so the real name can be put back.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Only the builder is constructed; that alone makes Retrofit choose its platform while
            // the name reads Dalvik.
            new retrofit2.Retrofit.Builder();
        } finally {
            // Restored in finally, so later code sees the real VM name even if construction
            // throws.
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs first, before any screen or backend call creates a Retrofit client.
        retrofitAsOnADevice();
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

    /** The menu's intent for the module (GroupMenuAdapter). */
    private Intent menuIntent(Class<? extends Activity> screen, String name) {
        Modules modules = new Modules();
        modules.setName(name);
        // Only the module name is set, under the same "modulePermission" key the screens read.
        return new Intent(context, screen).putExtra("modulePermission", modules);
    }

    /**
     * Walks the tree depth-first, root first, and collects every view of the type in layout order,
     * so index 0 is the first one reached. Used for dialog contents whose ids are not known here.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Same wait as elsewhere: adapter set, item count and attached children all equal count.
     */
    private static RecyclerView rows(View list, int count) throws InterruptedException {
        RecyclerView rows = (RecyclerView) list;
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void theHolidayListIsShownFromTheBackend() throws Exception {
        // Built without extras.
        HolidayActivity activity = Robolectric.buildActivity(HolidayActivity.class).setup().get();   // the menu's "Holidays"
        TestBackend.waitFor(() -> {
            // Each poll advances the clock 100 ms, so Picasso's delay elapses over a few polls
            // until the success toast shows.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // Picasso batches its results for 200 ms
            return "Image loaded successfully".equals(ShadowToast.getTextOfLatestToast());
        });
        ZoomableImageView list = activity.findViewById(R.id.list);
        assertEquals(100, ((BitmapDrawable) list.getDrawable()).getBitmap().getHeight());   // the three seeded holidays
    }

    @Test
    public void theBalancesOfThePickedMonthAreShownAndAMonthWithoutThemShowsNone() throws Exception {
        LeaveDetailsActivity screen = Robolectric.buildActivity(LeaveDetailsActivity.class,
                menuIntent(LeaveDetailsActivity.class, "Leaves")).setup().get();
        // The screen shows its total in this field.
        TextView total = screen.findViewById(R.id.count);
        TestBackend.waitFor(() -> total.getText().toString().equals("0"));   // last month has no balances
        // An empty month also shows a snackbar.
        assertEquals("No data found", ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        screen.findViewById(R.id.selectDate).performClick();
        // Idled so the month picker dialog is showing before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // In view order the first NumberPicker is the month and the second the year.
        List<NumberPicker> pickers = views(picker.getWindow().getDecorView(), NumberPicker.class);
        pickers.get(0).setValue(2);      // March
        pickers.get(1).setValue(2024);
        ((androidx.appcompat.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once balances exist the total is shown with one decimal, unlike the "0" for an empty
        // month.
        TestBackend.waitFor(() -> total.getText().toString().equals("22.0"));
        assertEquals("March", ((TextView) screen.findViewById(R.id.month)).getText().toString());
        // Three balance rows; the third is checked.
        RecyclerView grid = rows(screen.findViewById(R.id.count_rc), 3);
        assertEquals("PL", text(grid.getChildAt(2), R.id.type));
        assertEquals("12.0", text(grid.getChildAt(2), R.id.count));
    }

    /** Picks a date in the form's date picker opened by the field. */
    private static void pickDate(Activity form, int field, int year, int month, int day) {
        // The field's click opens a DatePickerDialog, taken as the latest dialog shown.
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, so month 0 is January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the positive button's handling, which passes through the main looper, finishes
        // before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static void fillLeaveForm(Activity form, String type, int fromDay, int toDay) {
        ((AutoCompleteTextView) form.findViewById(R.id.drop_down_one)).setText(type, false);
        ((AutoCompleteTextView) form.findViewById(R.id.drop_down_two)).setText("Full Day", false);
        ((EditText) form.findViewById(R.id.leaveReason)).setText("Sister's wedding");
        // Both dates fall in January 2027, from fromDay to toDay.
        pickDate(form, R.id.start_date, 2027, 0, fromDay);
        pickDate(form, R.id.end_date, 2027, 0, toDay);
    }

    @Test
    public void aLeaveIsAppliedForAndTheFormGoesHomeOnlyOnceItIsStored() throws Exception {
        LeaveRequest_Dashboard form = Robolectric.buildActivity(LeaveRequest_Dashboard.class,
                menuIntent(LeaveRequest_Dashboard.class, "Leave Application")).setup().get();
        // Waits until the form has loaded the logged-in user's name from the backend.
        TestBackend.waitFor(() -> text(form.getWindow().getDecorView(), R.id.name).equals("Ravi Kulkarni"));

        // With the form empty, submit is refused with a toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please fill in all the required fields", ShadowToast.getTextOfLatestToast());

        fillLeaveForm(form, "Casual Leave", 4, 8);   // more than two days: Casual becomes Privilege
        assertEquals("Privilege Leave", ((TextView) form.findViewById(R.id.drop_down_one)).getText().toString());
        // The count before submitting gives the index at which the new record lands.
        int before = backend.records("leaveRequests").size();
        form.findViewById(R.id.submit).performClick();
        TestBackend.waitFor(() -> backend.records("leaveRequests").size() == before + 1);
        JsonObject stored = backend.records("leaveRequests").get(before);
        assertEquals("PL", stored.get("leaveType").getAsString());
        assertEquals("2027-01-04", stored.get("startDate").getAsString());
        assertEquals("2027-01-08", stored.get("endDate").getAsString());
        // Five days: 4, 5, 6, 7 and 8 January counted inclusively, each a full day of 1.0.
        assertEquals(5.0, stored.get("leaveCount").getAsDouble(), 0);
        assertEquals("Sister's wedding", stored.get("reason").getAsString());
        JsonArray days = stored.getAsJsonArray("detail");   // one full day for each date, 4 to 8 January
        assertEquals(5, days.size());
        for (int i = 0; i < 5; i++) {
            // Building the date as "2027-01-0" plus a day works only because every day here is a
            // single digit.
            assertEquals("2027-01-0" + (4 + i), days.get(i).getAsJsonObject().get("leaveDate").getAsString());
            assertEquals(1.0, days.get(i).getAsJsonObject().get("leaveCount").getAsDouble(), 0);
        }
        TestBackend.waitFor(() -> "Leave request submitted".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the clock three seconds lets the form start home after its success toast.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());

        // The same days again: the backend refuses them and the form stays open.
        LeaveRequest_Dashboard again = Robolectric.buildActivity(LeaveRequest_Dashboard.class,
                menuIntent(LeaveRequest_Dashboard.class, "Leave Application")).setup().get();
        // Day 5 lies inside the stored 4 to 8 range, so this request overlaps it.
        fillLeaveForm(again, "Sick Leave", 5, 5);
        again.findViewById(R.id.submit).performClick();
        TestBackend.waitFor(() -> "Failed to submit leave request".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Null means no activity was started, and the record count below shows nothing new was
        // stored.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(before + 1, backend.records("leaveRequests").size());
    }

    @Test
    public void theTeamsLeavesAreListedByStatusAndOneIsApproved() throws Exception {
        Leave_Approvel tabs = Robolectric.buildActivity(Leave_Approvel.class,
                menuIntent(Leave_Approvel.class, "Leave Approval")).setup().get();
        RecyclerView pending = rows(tabs.findViewById(R.id.pending_list), 1);   // not the user's own leave
        View row = pending.getChildAt(0);
        assertEquals("Sunil Jadhav", text(row, R.id.p_leave_taker_name));
        assertEquals("Casual Leave", text(row, R.id.p_casual_leave));
        assertEquals("Pending", text(row, R.id.pending_btn));

        // Each status button shows its own list; the looper is idled after each click so that list
        // is laid out.
        tabs.findViewById(R.id.btnApproved).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Meena Shinde", text(rows(tabs.findViewById(R.id.approve_list), 1).getChildAt(0), R.id.p_leave_taker_name));
        tabs.findViewById(R.id.btnDisapproved).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Privilege Leave", text(rows(tabs.findViewById(R.id.disapproved_list), 1).getChildAt(0), R.id.p_casual_leave));

        tabs.findViewById(R.id.btnPending).performClick();
        ShadowLooper.idleMainLooper();
        // Back on the pending tab, the row's parent_rel view opens the decision screen.
        rows(tabs.findViewById(R.id.pending_list), 1).getChildAt(0).findViewById(R.id.parent_rel).performClick();
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        AcceptLeaveApprovel decide = Robolectric.buildActivity(AcceptLeaveApprovel.class, detail).setup().get();
        // The decision screen shows the pending leave's start date.
        assertEquals("2024-03-11", text(decide.getWindow().getDecorView(), R.id.leave_start_date));
        decide.findViewById(R.id.accept_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first EditText in the dialog takes the remarks.
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("Enjoy the function");
        // Buttons are matched by their label, and every one labelled "Submit" is clicked.
        for (Button b : views(dialog.getWindow().getDecorView(), Button.class))
            if (b.getText().toString().equals("Submit")) b.performClick();

        TestBackend.waitFor(() -> "Leave request successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        // A successful decision finishes the decision screen.
        assertTrue(decide.isFinishing());
        assertEquals("Leave request successfully updated", ShadowToast.getTextOfLatestToast());
        // The decided leave is the backend's first leave record, now approved with the typed
        // remarks.
        JsonObject leave = backend.records("leaveRequests").get(0);
        assertEquals("Approved", leave.get("approved").getAsString());
        assertEquals("Enjoy the function", leave.get("remarks").getAsString());
    }
}
