/*
 * Opens each report screen as the side menu would and checks its bar charts against the stub
 * backend's report rows. open builds a screen with a module permission named like the menu item.
 * pickMonth drives the dialog of two NumberPickers that the calendar icon opens. pick fires a
 * popup menu item directly through its listener. bars and noData wait for the chart or the
 * snackbar to settle. Each screen first loads the previous month, which has no rows, so the tests
 * pick a month that does have rows. They then switch graph type and state filter and expect the
 * bar count to follow.
 */
package in.soldatia.dlone.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.reports.activity.Couple;
import in.soldatia.dlone.reports.activity.GroupMetting;
import in.soldatia.dlone.reports.activity.Homevisit;
import in.soldatia.dlone.reports.activity.ReferralReport;
import in.soldatia.dlone.survey.activity.ConsumerMappingActivity;
import stubbackend.StubBackend;

/** The report screens of the side menu: charts by month, state and chart choice, from the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.logIn(context, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The screen as the side menu opens it (GroupMenuAdapter). */
    private <T extends Activity> T open(Class<T> screen, String name) {
        Modules modules = new Modules();
        modules.setName(name);
        modules.setDisplay(true);
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("modulePermission", modules)).setup().get();
    }

    /** Waits until the chart shows the given number of bars in its first data set. */
    private static void bars(Activity screen, int chartId, int count) throws InterruptedException {
        BarChart chart = screen.findViewById(chartId);
        // A chart that has not loaded yet returns null from getData(), so that is checked first.
        // Only data set 0 is counted, so a count of 0 means data did load but with no entries.
        TestBackend.waitFor(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == count);
    }

    /** Waits for the screen's "no data found" message. */
    private static void noData(Activity screen) throws InterruptedException {
        // The snackbar view may not exist yet, hence the null check. The text comparison ignores
        // case.
        TestBackend.waitFor(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null
                && text(screen, com.google.android.material.R.id.snackbar_text).equalsIgnoreCase("no data found"));
    }

    private static void pick(Activity screen, int anchorId, int itemId) {
        screen.findViewById(anchorId).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly instead of tapping a displayed item, so showing the
        // popup plays no part. findItem looks the item up by its menu resource id.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks month and year in the month picker the calendar icon opens, and confirms. */
    private static void pickMonth(Activity screen, int month, int year) {
        screen.findViewById(R.id.time_end).performClick();
        // Idling lets the dialog be shown, so getLatestDialog returns it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The first picker found is the month and the second is the year, in the order they sit in
        // the dialog's views.
        collect(dialog.getWindow().getDecorView(), pickers);
        // The month value is zero-based here: 2 picks the third month and 1 the second, as the
        // label checked after picking 1 shows.
        pickers.get(0).setValue(month);
        pickers.get(1).setValue(year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View view, List<NumberPicker> out) {
        // Depth-first, so pickers are collected in view-tree order. A NumberPicker's own children
        // are not searched.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void groupMeetingChartsRefetchForTheChosenState() throws Exception {
        GroupMetting screen = open(GroupMetting.class, "Group Meeting");
        noData(screen);   // last month: no rows
        TestBackend.waitFor(() -> text(screen, R.id.txttime).equals("Last updated date: 2024-03-05"));
        pickMonth(screen, 2, 2024);
        bars(screen, R.id.bar_chart, 8);   // March 2024 by gender, every state

        pick(screen, R.id.txt_graphs, R.id.byparity);   // chart 6
        // Each graph type draws into its own chart view, so the bars are counted on
        // accesibilityChart here and on owingChart further down.
        bars(screen, R.id.accesibilityChart, 8);
        // The state filter refetches the data: the same chart goes from 8 bars for every state to
        // 6 for one state, and the chosen graph stays shown.
        pick(screen, R.id.txt_filter, R.id.maharashtra);
        bars(screen, R.id.accesibilityChart, 6);

        pick(screen, R.id.txt_graphs, R.id.ycworkOut);   // chart 5
        bars(screen, R.id.owingChart, 6);
        // The filter applies to whichever chart is currently shown. This state leaves 2 bars.
        pick(screen, R.id.txt_filter, R.id.bihar);
        bars(screen, R.id.owingChart, 2);
    }

    @Test
    public void groupMeetingShortensTheStateWordWhereverItStandsInARowsName() throws Exception {
        JsonObject row = new JsonObject();   // a March 2024 row named with the state after another word
        row.addProperty("year", "2024");
        row.addProperty("monthNo", "3");
        row.addProperty("state", "maharashtra");
        row.addProperty("name", "Western Maharashtra");
        row.addProperty("male", "3");
        row.addProperty("female", "5");
        // Added to the backend's report rows before the screen opens, so the fetch for the chosen
        // month returns nine rows.
        backend.put("reportRows", "id", row);

        GroupMetting screen = open(GroupMetting.class, "Group Meeting");
        noData(screen);   // last month: no rows
        pickMonth(screen, 2, 2024);
        bars(screen, R.id.bar_chart, 9);   // the eight seeded rows and this one
        XAxis names = ((BarChart) screen.findViewById(R.id.bar_chart)).getXAxis();
        // Index 8 is the added row's bar. The state word is shortened even when it follows another
        // word, so the short form ends up at the end of the name.
        assertEquals("Western MH", names.getValueFormatter().getFormattedValue(8));
    }

    @Test
    public void consumerMappingHomeVisitAndReferralsShowTheirGenderChartsAndDates() throws Exception {
        ConsumerMappingActivity consumers = open(ConsumerMappingActivity.class, "Consumer Mapping");
        // Consumer mapping shows no snackbar for the empty month. Its chart loads with zero bars
        // instead, which is what this wait looks for.
        bars(consumers, R.id.bar_chart, 0);   // last month: no rows
        TestBackend.waitFor(() -> text(consumers, R.id.txttime).equals("Last updated date: 2024-03-04"));
        pickMonth(consumers, 2, 2024);
        bars(consumers, R.id.bar_chart, 8);
        pick(consumers, R.id.txt_filter, R.id.bihar);
        bars(consumers, R.id.bar_chart, 2);

        // Home visit also loads an empty chart first, and its date line is checked only after a
        // month is picked.
        Homevisit visits = open(Homevisit.class, "Home Visit");
        bars(visits, R.id.bar_chart, 0);
        pickMonth(visits, 2, 2024);
        bars(visits, R.id.bar_chart, 8);
        TestBackend.waitFor(() -> text(visits, R.id.txttime).equals("Last updated date: 2024-03-04"));

        // Referrals uses the snackbar again for the empty month.
        ReferralReport referrals = open(ReferralReport.class, "Referrals");
        noData(referrals);
        pickMonth(referrals, 2, 2024);
        bars(referrals, R.id.bar_chart, 8);
        TestBackend.waitFor(() -> text(referrals, R.id.txttime).equals("Last updated date: 2024-03-06"));
    }

    @Test
    public void coupleToCoupleChartsFollowTheMonthGraphAndState() throws Exception {
        Couple screen = open(Couple.class, "Couple to Couple");
        noData(screen);   // last month: no rows
        TestBackend.waitFor(() -> text(screen, R.id.txttime).equals("Last updated date: 2024-03-07"));
        pickMonth(screen, 2, 2024);
        bars(screen, R.id.bar_chart, 8);

        // Picking another month refetches. Picker value 1 produces the label checked here and
        // three bars.
        pickMonth(screen, 1, 2024);
        assertEquals("Feb , 2024", text(screen, R.id.txt_start));
        bars(screen, R.id.bar_chart, 3);   // February's rows
        // The work-output graph makes its layout visible and draws into YcworkOutChart, keeping
        // the month picked before.
        pick(screen, R.id.txt_graphs, R.id.workOutputCouple);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_couple_workOutput).getVisibility());
        bars(screen, R.id.YcworkOutChart, 3);
        // The state filter narrows that chart to a single bar.
        pick(screen, R.id.txt_filter, R.id.bihar);
        bars(screen, R.id.YcworkOutChart, 1);
    }
}
