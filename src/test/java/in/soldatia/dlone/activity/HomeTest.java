/*
 * Drives HomeActivity under Robolectric against a local backend that each test starts and stops.
 * setUp prepares WorkManager, a fresh database and a logged-in session first. Each test builds
 * Home, then polls the main looper with TestBackend.waitFor until the set sheet, the sync dialog,
 * the module rows or the dashboard tiles appear. It taps them and checks the started intents, the
 * stored session and the backend's records. homeWithSet is the shared way in for tests that need a
 * picked set. punchedIn has to run before it: the one test that skips punchedIn gets the forced
 * punch dialog at setup instead.
 */
package in.soldatia.dlone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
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

import java.util.HashMap;
import java.util.Map;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.dl_follow.activity.AttendanceActivity;
import in.soldatia.dlone.fragments.BottomNavigationFragment;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.sales_module.activities.OrderHistoryActivity;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyResponseEntity;
import in.soldatia.dlone.sync.SyncActivity;
import stubbackend.StubBackend;

/** Home: the set, the module sync, the tiles, the forced punch and the side menu (J5, J6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class HomeTest {

    /**
     * Assigned anew in setUp for every test, and the backend is stopped in tearDown, so each test
     * talks to a server it started itself.
     */
    private StubBackend backend;
    private Context context;
    private SessionManager session;
    private OfflineDataDao dao;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        // The DAO comes from the database that freshDatabase reopens, so module counts start from
        // this test's own empty data.
        dao = TestBackend.freshDatabase(context).offlineDataDao();
        // TestBackend.start must already have run: logIn posts to backend.baseUrl(), and start
        // also sets the system property the app reads its API base from.
        session = TestBackend.logIn(context, backend);
        // logIn stores no workforce type, so DLE is set here for every test in this class.
        session.setUserWorkForceType("DLE");
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's TestBackend.start bring up a new server.
        backend.stop();
    }

    /**
     * Stores attendance type 1 through the dl_follow SessionManager, a different class from the
     * controller SessionManager held in session. Tests that call this before building Home get
     * past the forced punch dialog.
     */
    private static void punchedIn(Context context) {
        new in.soldatia.dlone.dl_follow.controller.SessionManager(context).setAttendanceType(1);
    }

    /** Home as the welcome screen opens it, once its set sheet has come up and the set is picked. */
    private HomeActivity homeWithSet(String setName) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The set sheet is added later under the tag loading, so the test polls the fragment
        // manager instead of looking it up right after setup.
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("loading") != null);
        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag("loading");
        RecyclerView sets = sheet.requireView().findViewById(R.id.set_list_view);
        // The sheet is expected to list two sets; waiting for both children lets the loop below
        // see the whole list before any click.
        TestBackend.waitFor(() -> sets.getChildCount() == 2);
        for (int i = 0; i < sets.getChildCount(); i++) {
            TextView row = sets.getChildAt(i).findViewById(R.id.text);
            // Matches by prefix, so a row whose text starts with setName and carries more is still
            // found. Every matching row is clicked, not just the first.
            if (row.getText().toString().startsWith(setName)) row.performClick();
        }
        // Runs the work the click posted, so the sync dialog and the stored set id are in place
        // before the caller looks.
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void homeSyncsTheChosenSetsModulesThenShowsTheTilesThatOpenTheirScreens() throws Exception {
        // Without this, Home would open the punch dialog instead of the set sheet.
        punchedIn(context);
        // One sale is added before Home loads, so the dashboard counts are computed with it
        // present. It has amount 250, quantity 2 and dlePrice 200.
        JsonObject sale = new JsonObject();
        sale.addProperty("amount", 250);
        sale.addProperty("qty", 2);
        sale.addProperty("dlePrice", 200);
        sale.addProperty("byWfId", 101);   // the user's own sale
        backend.put("sales", "saleId", sale);

        HomeActivity home = homeWithSet("Pune Field Set");
        // Picking the Pune Field Set row is what stores set id 1 in the session.
        assertEquals(Long.valueOf(1L), session.getSetId());
        // The latest dialog after the pick is the module sync dialog, and it must still be showing
        // while the downloads run.
        Dialog sync = ShadowDialog.getLatestDialog();
        assertTrue(sync.isShowing());
        // The module list arrives and each module's download starts: the areas and the surveys are stored.
        TestBackend.waitFor(() -> dao.getAllGroupModules().length == 11);
        AppDatabase database = AppDatabase.getDatabase(context);
        // Any stored survey is enough here; the count is not checked.
        TestBackend.waitFor(() -> database.surveyDao().getAll().length > 0);

        sync.findViewById(R.id.go).performClick();
        RecyclerView tiles = home.findViewById(R.id.dashboard_tiles);
        Map<String, String> shown = new HashMap<>();
        // A one-element array, because the lambda below may assign to an element but not to a
        // captured local variable.
        View[] salesTile = {null};
        // Tiles are bound later, so each poll rereads every visible tile into shown and keeps the
        // Sales tile's clickable layout. The wait ends only when ten tiles are shown and Sales
        // reads 500, so the Income and Outstanding checks read the same final pass.
        TestBackend.waitFor(() -> {
            for (int i = 0; i < tiles.getChildCount(); i++) {
                View tile = tiles.getChildAt(i);
                String name = ((TextView) tile.findViewById(R.id.dashboard_name)).getText().toString();
                shown.put(name, ((TextView) tile.findViewById(R.id.count)).getText().toString());
                if (name.equals("Sales")) salesTile[0] = tile.findViewById(R.id.linear_layout);
            }
            return tiles.getChildCount() == 10 && "500".equals(shown.get("Sales"));
        });
        assertEquals("100", shown.get("Income"));
        assertEquals("500", shown.get("Outstanding"));
        // Drops activities started earlier, so the next one fetched is the one the Sales tile
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        salesTile[0].performClick();
        assertEquals(OrderHistoryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAsksForThePunchFirstWhenNotPunchedIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = null;
        // Keeps the last AlertDialog among every dialog shown and skips other Dialog types. If
        // none was shown, dialog stays null and the next assertion throws NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AlertDialog) dialog = (AlertDialog) shown;
        assertEquals("Please mark your attendance (punch in) first",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        shadowOf(home).clearNextStartedActivities();
        // The positive button's work goes through the main looper, so the looper is idled before
        // the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent punch = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), punch.getComponent().getClassName());
        // A default of false makes the assertion fail when the extra is missing, not only when it
        // is false.
        assertTrue(punch.getBooleanExtra("attendanceForceFully", false));
        assertNotNull(((ImageView) home.findViewById(R.id.fab_button)).getDrawable());   // the punch button shows its icon
    }

    /** The entry screen each module of the stand-in's navigation opens (GroupMenuAdapter). */
    private static final Map<String, String> SCREENS = new HashMap<>();
    static {
        // Each pair maps a menu label to its screen class, relative to in.soldatia.dlone. Some
        // labels share a class: Health Card and Mediclaim both open MediclaimActivity, and three
        // labels open WebFormActivity.
        String[][] pairs = {
            {"Workforce", "activity.WorkforceListing"}, {"DLE Group", "grouping.activity.DleGroupsActivity"},
            {"My Teams", "team_reporting.activity.ReportingTeamActivity"}, {"Leaves", "leave_management.activity.LeaveDetailsActivity"},
            {"Leave Application", "leave_management.activity.LeaveRequest_Dashboard"},
            {"Leave Approval", "leave_management.activity.Leave_Approvel"}, {"Holidays", "leave_management.activity.HolidayActivity"},
            {"Health Card", "activity.MediclaimActivity"}, {"Mediclaim", "activity.MediclaimActivity"},
            {"HR Documents", "hr_policies.activity.HrDocumentsActivity"}, {"HR Policies", "hr_policies.HRPoliciesActivity"},
            {"Survey", "survey.activity.ProjectListActivity"}, {"House Hold", "household.activity.HouseHoldListActivity"},
            {"Community", "community.activity.CommunityListActivity"}, {"Community Count", "community.activity.CommunityCountActivity"},
            {"Event Handling", "event_handling.activity.EventHandlerActivity"}, {"Referral", "referral.activity.ReferralListActivity"},
            {"Job Aids", "survey.activity.JobAidsActivity"}, {"Beat Plan", "beats_plan_visit.activity.BeatPlanActivity"},
            {"Beat Visit", "beats_plan_visit.activity.BeatVisitActivity"}, {"Interaction", "interaction.activity.ChatListActivity"},
            {"Training", "training.activity.TrainingListActivity"},
            {"Training Attendance", "training_attendance.activity.TrainingListForAttendanceActivity"},
            {"Sale", "sales_module.activities.SalesHomeActivity"}, {"Spot Sales", "spotsale.activity.Spotsale_Activity"},
            {"DL Haat Sale", "spotsale.activity.Spotsale_Activity"}, {"Order", "tailor_sales.activity.TailorOrder"},
            {"Soldatia Order", "sales_order.activity.ProductListActivity"}, {"Order Requisition", "sales_order.activity.ProductListActivity"},
            {"DLE Collection", "sales_module.activities.CollectionSearch"}, {"CDO Collection", "cdo_collection.activity.DleSearchActivity"},
            {"Soldatia Payment", "cdo_collection.activity.DirectPayActivity"}, {"Claim Policy", "activity.WebFormActivity"},
            {"Payment", "activity.WebFormActivity"}, {"Registration", "activity.WebFormActivity"},
            {"Consumer Mapping", "survey.activity.ConsumerMappingActivity"}, {"Home Visit", "reports.activity.Homevisit"},
            {"Couple to Couple", "reports.activity.Couple"}, {"Group Meeting", "reports.activity.GroupMetting"},
            {"Referrals", "reports.activity.ReferralReport"}, {"Embedded Apps", "embedded_apps.activity.AppListActivity"},
            {"Data Sync", "sync.SyncActivity"},
        };
        // The package prefix is added here, so the map holds full class names that compare
        // directly with ComponentName.getClassName.
        for (String[] pair : pairs) SCREENS.put(pair[0], "in.soldatia.dlone." + pair[1]);
    }

    @Test
    public void sideMenuOpensEachModulesScreenAndLogoutReturnsToSplash() throws Exception {
        punchedIn(context);
        HomeActivity home = homeWithSet("Pune Field Set");
        // Waits for the eleven module rows the sync stores, so the side menu below is built after
        // the modules are in the database.
        TestBackend.waitFor(() -> dao.getAllGroupModules().length == 11);
        // Dismissed so the sync dialog does not stay over the menu taps below.
        ShadowDialog.getLatestDialog().dismiss();

        // The toolbar's home item opens the side menu. It is found below by type among the
        // fragment manager's fragments.
        shadowOf(home).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        BottomNavigationFragment menu = null;
        // If several such fragments were present the last one wins. If there were none, menu stays
        // null and requireView throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof BottomNavigationFragment) menu = (BottomNavigationFragment) f;
        ExpandableListView list = menu.requireView().findViewById(R.id.navigation_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        int opened = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child view is built straight from the adapter with no convertView, so every
                // row is new and carries the click handling the adapter gives that child. The list
                // never has to be expanded on screen.
                TextView child = adapter.getChildView(g, c, false, null, list).findViewById(R.id.module_child_name);
                String name = child.getText().toString();
                child.performClick();
                Intent started = shadowOf(home).getNextStartedActivity();
                // This row opens a store page by its data URI, not a screen, so it has no
                // component and is not counted in opened.
                if (name.equals("Remote Support")) {
                    assertEquals("market://details?id=com.anydesk.anydeskandroid", started.getDataString());
                    continue;
                }
                // The label is the assertion message, so a mismatch names the row. A label missing
                // from SCREENS expects null and fails.
                assertEquals(name, SCREENS.get(name), started.getComponent().getClassName());
                opened++;
                // Both labels open ProductListActivity, and only Order Requisition sets
                // beneficiarySelection to true.
                if (name.equals("Order Requisition") || name.equals("Soldatia Order"))
                    assertEquals(name.equals("Order Requisition"), started.getBooleanExtra("beneficiarySelection", false));
                if (name.equals("Claim Policy")) assertEquals("Claim Policy", started.getStringExtra("formType"));
            }
        }
        // The number of rows that opened a screen must equal the number of labels in SCREENS.
        assertEquals(SCREENS.size(), opened);

        View logout = menu.requireView().findViewById(R.id.logout_tv);
        assertEquals(View.VISIBLE, logout.getVisibility());
        shadowOf(home).clearNextStartedActivities();
        logout.performClick();
        // Logout completes later, so the test peeks without consuming until an activity is
        // started, then consumes it on the next line.
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A finished logout leaves an empty session token and no stored module rows.
        assertEquals("", new SessionManager(context).getSessionToken());
        assertEquals(0, dao.getAllGroupModules().length);
    }

    @Test
    public void logoutRefusedForUnsyncedFilesStaysRefusedWhenSurveysSyncLater() throws Exception {
        punchedIn(context);
        HomeActivity home = homeWithSet("Pune Field Set");
        TestBackend.waitFor(() -> dao.getAllGroupModules().length == 11);
        ShadowDialog.getLatestDialog().dismiss();
        AppDatabase db = AppDatabase.getDatabase(context);
        OfflineStorage photo = new OfflineStorage();   // a photo not sent yet
        photo.setFileName("JPEG_20240305_100500_101_C_.jpg");
        // One OfflineStorage row with only a file name is enough for logout to count unsynced
        // files.
        db.offlineStorageDao().insert(photo);

        shadowOf(home).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        BottomNavigationFragment menu = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof BottomNavigationFragment) menu = (BottomNavigationFragment) f;
        menu.requireView().findViewById(R.id.logout_tv).performClick();
        assertEquals("Please Sync Files first", ShadowToast.getTextOfLatestToast());
        // The progress bar stays GONE, which shows the refused logout never entered its loading
        // state.
        assertEquals(View.GONE, menu.requireView().findViewById(R.id.progress_bar).getVisibility());

        // Kept so the end of the test can show that no later logout cleared it.
        String token = session.getSessionToken();
        int[] logouts = {0, 0};   // the logouts the app sends from now on, and those answered
        // Added only after the refusal, so it counts logout requests made while the surveys sync.
        // Queued and finished are counted apart so the wait below can also cover a logout still in
        // flight.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (request.getUrl().contains("/logout/") && event == RequestQueue.RequestEvent.REQUEST_QUEUED) logouts[0]++;
            if (request.getUrl().contains("/logout/") && event == RequestQueue.RequestEvent.REQUEST_FINISHED) logouts[1]++;
        });
        SurveyResponseEntity survey = new SurveyResponseEntity();   // then a survey is synced from Data Sync
        survey.setStartTime("2024-03-05 10:00:00");
        survey.setEndTime("2024-03-05 10:05:00");
        survey.setHashCode("H-501-KALE");
        survey.setResponse("[{\"surveyId\": 501, \"subSurveyId\": 601, \"causesId\": 1, \"questionId\": 1, \"answer\": \"Yes\"}]");
        db.responseDao().insert(survey);
        // A separate SyncActivity sends the stored survey while Home and its menu stay alive.
        Robolectric.buildActivity(SyncActivity.class).setup().get().findViewById(R.id.survey_sync).performClick();
        // Finished must equal queued, so any logout the sync set off has completed before the
        // assertions run.
        TestBackend.waitFor(() -> db.responseDao().getAll().length == 0   // sent, and "surveySynced" broadcast
                && logouts[1] == logouts[0]);

        assertEquals(token, new SessionManager(context).getSessionToken());
        assertFalse(home.isFinishing());
        // No logout was queued at all, so the earlier refusal was not retried once the surveys
        // synced.
        assertEquals("logouts sent", 0, logouts[0]);
    }
}
