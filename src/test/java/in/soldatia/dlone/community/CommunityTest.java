/*
 * Robolectric tests drive the community screens against a backend that TestBackend.start creates
 * for each test and tearDown stops, and check both what each screen shows and the JSON records the
 * backend holds afterwards. setUp logs in, fills a fresh database through the same Utils fetches
 * the app runs, and waits until two communities and four community types are stored, so every test
 * begins from that seeded state. Tests pass from one screen to the next by taking the intent the
 * previous activity started from its shadow and building that activity. The helpers wait for
 * RecyclerView rows to be laid out and drive alert dialogs, date pickers, dropdown popups and
 * snackbars through Robolectric shadows.
 */
package in.soldatia.dlone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.community.activity.AddBeneficiaryForCommunity;
import in.soldatia.dlone.community.activity.BeneficiaryListActivityNew;
import in.soldatia.dlone.community.activity.BeneficiarySearchActivity;
import in.soldatia.dlone.community.activity.CommunityAttenanceActivity;
import in.soldatia.dlone.community.activity.CommunityCountActivity;
import in.soldatia.dlone.community.activity.CommunityBeneficiaryListActivity;
import in.soldatia.dlone.community.activity.CommunityListActivity;
import in.soldatia.dlone.community.activity.CreateCommunityActivity;
import in.soldatia.dlone.community.models.Beneficiary;
import in.soldatia.dlone.community.models.CommunityType;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.storage.CommunityDao;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Communities (menu "Community" and "Community Count"): list, create, beneficiaries, attendance, counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class CommunityTest {

    /**
     * Tests read backend.records(name) to see the JSON objects held under that name after the app
     * sends them, and seed extra records with put.
     */
    private StubBackend backend;
    /**
     * The Robolectric application, used to build intents and to reach the database and session.
     */
    private Context context;
    /**
     * The DAO of the fresh database made in setUp; tests poll it to see when local writes and
     * server ids have arrived.
     */
    private CommunityDao communityDao;

    @Before
    public void setUp() throws Exception {
        // Each later step uses this context, so it is set first.
        context = RuntimeEnvironment.getApplication();
        // Start the backend before logging in, because logIn is handed this backend.
        backend = TestBackend.start();
        // WorkManager is started so background work the app queues can run inside the test.
        TestBackend.startWorkManager(context);
        // Start from an empty database so rows left by an earlier test cannot change the counts
        // checked below.
        communityDao = TestBackend.freshDatabase(context).communityDao();
        // Log in against this backend before any fetch below runs.
        TestBackend.logIn(context, backend).setSetId(1L);
        // the community data Home fetches for the "Community" module, and on connection
        Utils.storeCommunityData(context);
        Utils.getCommunity(context);
        Utils.getCommunityBenfCount(context);
        Utils.getCommunityLimit(context);
        // The fetches finish asynchronously, so block until both the two communities and the four
        // types are stored; the tests' row counts of 2 depend on this.
        TestBackend.waitFor(() -> communityDao.getCommunityList().length == 2
                && communityDao.getAllCommunityTypes().size() == 4);
    }

    /**
     * Runs after every test, including failed ones.
     */
    @After
    public void tearDown() {
        // Stop this test's backend so the next test starts with its own.
        backend.stop();
    }

    /**
     * Builds the intent a menu entry would send: the screen class plus a "modulePermission"
     * Modules extra carrying the given module name with its create, edit, delete and display flags
     * all set true.
     */
    private static Intent menuIntent(Context context, Class<?> screen, String name) {
        Modules modules = new Modules();
        modules.setName(name);
        modules.setCreate(true);
        modules.setEdit(true);
        modules.setDelete(true);
        modules.setDisplay(true);
        return new Intent(context, screen).putExtra("modulePermission", modules);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views can be found and clicked straight away.
     */
    private CommunityListActivity communityList() {
        return Robolectric.buildActivity(CommunityListActivity.class,
                menuIntent(context, CommunityListActivity.class, "Community")).setup().get();
    }

    /** Waits until the list shows count rows, laid out. */
    private static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        // The adapter count alone is not enough: getChildAt only returns rows that are laid out,
        // so the wait also requires childCount to equal count, which the tall h2000dp screen
        // allows for every list here.
        RecyclerView list = activity.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView in the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recent AlertDialog, so call it straight after the
     * action that shows the dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void communitiesAreFetchedListedSearchedAndOneDeleted() throws Exception {
        // The first row is the seeded community with id 6001 and one beneficiary.
        CommunityListActivity screen = communityList();
        RecyclerView list = rows(screen, R.id.community_list, 2);
        assertEquals("Wagholi Mahila Mandal", text(list.getChildAt(0), R.id.community_name));
        assertEquals("Village . #6001", text(list.getChildAt(0), R.id.community_id));
        assertEquals("1 Beneficiaries", text(list.getChildAt(0), R.id.beneficiary_count));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("lonikand", false);   // by village
        // Wait for the search filter to narrow the list to the single matching community.
        list = rows(screen, R.id.community_list, 1);
        assertEquals("Pawar Couple", text(list.getChildAt(0), R.id.community_name));

        // A long press on the row's image asks for confirmation before deleting that community.
        list.getChildAt(0).findViewById(R.id.community_image).performLongClick();
        confirm();
        // The local delete lands first; the backend is checked only after the list is shown again.
        TestBackend.waitFor(() -> communityDao.getCommunityList().length == 1);
        // Clearing the query shows the whole list again, now with only the community that was not
        // deleted.
        search.setQuery("", false);
        list = rows(screen, R.id.community_list, 1);
        assertEquals("Wagholi Mahila Mandal", text(list.getChildAt(0), R.id.community_name));
        // The delete reached the server too: one record is left, and it is 6001.
        assertEquals(1, backend.records("communities").size());
        assertEquals("6001", backend.records("communities").get(0).get("communityId").getAsString());
    }

    /** Picks a date in the picker a date field opens, as a tap on OK does. */
    private static void pickDate(View field, int year, int month, int day) {
        // Clicking the field opens the DatePickerDialog that is read back below.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (2025, 0, 10) is 10 January 2025, which the form sends as
        // "2025-01-10".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Run the posted callbacks so the field shows the picked date before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a dropdown field and picks the item at position of the list it shows. */
    private static void pickFromDropdown(View field, int position) {
        field.performClick();
        // The dropdown shows its choices in a popup window whose content view is a ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row view is built from the adapter, and position is passed as both the position and
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The community form of the type picked in the type screen's spinner. */
    private CreateCommunityActivity communityForm(Intent intent, String type) throws Exception {
        // The form's village dropdown is filled from the stored areas, so they are fetched and
        // waited for before the form is built.
        Utils.storeArea(context, false);   // the areas the form offers, as Home fetches them
        TestBackend.waitFor(() -> AppDatabase.getDatabase(context).areaDao().getAllVillage().length > 0);
        CreateCommunityActivity form = Robolectric.buildActivity(CreateCommunityActivity.class, intent).setup().get();
        Spinner types = form.findViewById(R.id.sp_communityTypes);
        // Selects the spinner entry whose type name equals type; if none matches, the selection is
        // left unchanged, and if several match, the last one is kept.
        for (int i = 0; i < types.getCount(); i++)
            if (type.equals(((CommunityType) types.getItemAtPosition(i)).getCommunityTypeName())) types.setSelection(i);
        // Next moves from the type screen to the form for that type.
        form.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** The text of the snackbar shown now (the one it replaced has gone). */
    private static String snackbar(Activity activity) throws InterruptedException {
        // Idle the main looper for one second before looking for the snackbar text view, then read
        // it once it exists.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void aNewCommunityIsSentAndGetsTheServersId() throws Exception {
        CommunityListActivity screen = communityList();
        rows(screen, R.id.community_list, 2);
        // The add button starts the form through an intent, which communityForm receives from the
        // list's shadow.
        screen.findViewById(R.id.add_community).performClick();
        CreateCommunityActivity form = communityForm(shadowOf(screen).getNextStartedActivity(), "Village");

        ((TextView) form.findViewById(R.id.community_name_et)).setText("Lonikand Farmers");
        // Start 10 January and end 30 June 2025 (months 0 and 5).
        pickDate(form.findViewById(R.id.start_date), 2025, 0, 10);
        pickDate(form.findViewById(R.id.end_date), 2025, 5, 30);
        // Position 1 of the village dropdown is the village sent below as "Lonikand".
        pickFromDropdown(form.findViewById(R.id.villageSP), 1);
        ((TextView) form.findViewById(R.id.male_count)).setText("4");
        ((TextView) form.findViewById(R.id.female_count)).setText("6");
        form.findViewById(R.id.submit).performClick();
        // A valid submit closes the form at once; the upload is checked afterwards.
        assertTrue(form.isFinishing());

        // The backend already held the two seeded communities, so the new one is the third record,
        // at index 2.
        TestBackend.waitFor(() -> backend.records("communities").size() == 3);
        JsonObject sent = backend.records("communities").get(2);
        assertEquals("Lonikand Farmers", sent.get("communityName").getAsString());
        assertEquals("Village", sent.get("communityType").getAsString());
        assertEquals("2025-01-10", sent.get("startDate").getAsString());
        assertEquals("Lonikand", sent.get("villageName").getAsString());
        assertEquals(6, sent.get("femaleCount").getAsInt());
        // The id is assigned by the backend, so it is read from the stored record rather than
        // fixed in the test.
        long serverId = sent.get("communityId").getAsLong();
        RecyclerView list = rows(screen, R.id.community_list, 3);   // the server's id comes back into the row
        TestBackend.waitFor(() -> text(list.getChildAt(2), R.id.community_id).equals("Village . #" + serverId));
        // The same id is written onto the local row found by the uniqueId that was sent.
        assertEquals(serverId, (long) communityDao.getCommunityByUniqueId(sent.get("uniqueId").getAsString()).getCommunityId());

        // The one Village made today makes the village count 1; the other four types stay at 0.
        CommunityCountActivity counts = Robolectric.buildActivity(CommunityCountActivity.class,   // the day's count holds it
                menuIntent(context, CommunityCountActivity.class, "Community Count")).setup().get();
        TextView village = counts.findViewById(R.id.village_count);
        TestBackend.waitFor(() -> village.getText().length() > 0);   // getCommunityType/v1
        assertEquals("1", village.getText().toString());
        for (int id : new int[] {R.id.couple_count, R.id.individual_count, R.id.instituation_count, R.id.mohalla_count})
            assertEquals("0", ((TextView) counts.findViewById(id)).getText().toString());
        // The counts screen also stores the village count in the session.
        assertEquals(1, new SessionManager(context).getVillageCount());
    }

    @Test
    public void theFormNamesWhatIsMissingAndCapsVillagesADay() throws Exception {
        // Today's date in createdOn makes all fifteen count toward today's village total.
        for (int i = 0; i < 15; i++) {   // fifteen villages made today already
            JsonObject made = new JsonObject();
            made.addProperty("communityTypeName", "Village");
            made.addProperty("createdOn", java.time.LocalDate.now().toString());
            backend.put("communities", "communityId", made);
        }
        // Built straight from its class, without the list screen.
        CreateCommunityActivity form = communityForm(new Intent(context, CreateCommunityActivity.class), "Village");
        View submit = form.findViewById(R.id.submit);
        // Each submit names the first missing field, in the order name, start date, end date,
        // village; each check fills in that field before the next submit.
        submit.performClick();
        assertEquals("Please enter the community name", snackbar(form));
        ((TextView) form.findViewById(R.id.community_name_et)).setText("Lonikand Village");
        submit.performClick();
        assertEquals("Please select the start date", snackbar(form));
        pickDate(form.findViewById(R.id.start_date), 2025, 0, 10);
        submit.performClick();
        assertEquals("Please select the end date", snackbar(form));
        pickDate(form.findViewById(R.id.end_date), 2025, 5, 30);
        submit.performClick();
        assertEquals("Please select the village", snackbar(form));

        SessionManager session = new SessionManager(context);
        // The village cap is checked against this session value, so wait until it reflects the
        // fifteen seeded villages before the last submit.
        TestBackend.waitFor(() -> session.getVillageCount() == 15);   // the day's count, from the stand-in
        pickFromDropdown(form.findViewById(R.id.villageSP), 1);
        submit.performClick();
        // With every field filled, the cap still refuses the sixteenth village: a toast is shown,
        // the form closes, and no community is stored, so the count stays at the seeded 2.
        assertEquals("you can add 15 village in a day", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(2, communityDao.getCommunityList().length);
    }

    /** The beneficiaries of the list's community at row, opened from its count. */
    private CommunityBeneficiaryListActivity beneficiariesOf(int row) throws InterruptedException {
        // Tapping a row's beneficiary count opens that community's beneficiary list.
        CommunityListActivity screen = communityList();
        rows(screen, R.id.community_list, 2).getChildAt(row).findViewById(R.id.beneficiary_count).performClick();
        return Robolectric.buildActivity(CommunityBeneficiaryListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The add-beneficiary screen the list opens, past its type screen. */
    private static AddBeneficiaryForCommunity addBeneficiary(Activity list, int type) {
        // The FAB starts the add screen, which is built from the list's started intent.
        list.findViewById(R.id.add_beneficiaryFAB).performClick();
        AddBeneficiaryForCommunity add = Robolectric.buildActivity(AddBeneficiaryForCommunity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((Spinner) add.findViewById(R.id.sp_beneficiary_type)).setSelection(type);
        // Let the spinner's selection reach its listener before Next is pressed.
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        return add;
    }

    @Test
    public void aCommunitysBeneficiariesAreListedRemovedAndAnExternalOneAdded() throws Exception {
        // Row 0 is the community whose single member is Lata Pawar.
        CommunityBeneficiaryListActivity list = beneficiariesOf(0);
        RecyclerView rows = rows(list, R.id.beneficiary_list, 1);
        assertEquals("Lata Pawar", text(rows.getChildAt(0), R.id.beneficiary_name));

        // Removing needs a confirmation, and once the list is empty the screen shows its empty
        // layout.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        confirm();
        TestBackend.waitFor(() -> list.findViewById(R.id.no_beneficiary_layout).getVisibility() == View.VISIBLE);
        // The removal is sent too: the first community's internal members on the backend are now
        // empty.
        assertEquals(0, backend.records("communities").get(0).getAsJsonArray("internalBeneficiary").size());

        AddBeneficiaryForCommunity add = addBeneficiary(list, 1);   // external
        ((TextView) add.findViewById(R.id.name)).setText("Sunita");
        ((TextView) add.findViewById(R.id.last_name)).setText("Kale");
        ((TextView) add.findViewById(R.id.phone)).setText("9833333333");
        ((Spinner) add.findViewById(R.id.genderSP)).setSelection(2);
        // A filled form submits and closes immediately.
        add.findViewById(R.id.submit).performClick();
        assertTrue(add.isFinishing());

        // The list has one row again; its name is waited for separately, because the row can show
        // its text after the count changes.
        RecyclerView shown = rows(list, R.id.beneficiary_list, 1);
        TestBackend.waitFor(() -> text(shown.getChildAt(0), R.id.beneficiary_name).equals("Sunita Kale"));
        // The external member is added to the same backend record, with gender position 2 sent as
        // "Female".
        TestBackend.waitFor(() -> backend.records("communities").get(0).getAsJsonArray("externalBeneficiary").size() == 1);
        JsonObject sent = backend.records("communities").get(0).getAsJsonArray("externalBeneficiary").get(0).getAsJsonObject();
        assertEquals("Sunita", sent.get("firstName").getAsString());
        assertEquals("Female", sent.get("gender").getAsString());
        assertEquals("External Beneficiary", sent.get("typeOfBeneficiary").getAsString());
    }

    /** Ticks the box of the row whose name starts with the text. */
    private static void tick(RecyclerView list, String name) {
        // Only laid-out children are scanned; the first row whose name starts with name has its
        // box clicked.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.name).startsWith(name)) {
                list.getChildAt(i).findViewById(R.id.select_beneficiary).performClick();
                return;
            }
        // Fails the test instead of ticking nothing when no row matches.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aCoupleTakesTwoHouseholdMembersOfDifferentGenderAndSendsTheirCounts() throws Exception {
        // The members screen lists household beneficiaries, so those are fetched and waited for
        // (three of them) first.
        Utils.storeArea(context, false);   // the household data Home fetches
        Utils.storeHouseHoldData(context);
        TestBackend.waitFor(() -> AppDatabase.getDatabase(context).offlineDataDao().getAllBeneficiary().length == 3);
        CommunityBeneficiaryListActivity couple = beneficiariesOf(1);   // Pawar Couple, no members yet
        AddBeneficiaryForCommunity add = addBeneficiary(couple, 0);     // internal
        // Choosing an internal beneficiary starts the household member list, built here from the
        // add screen's started intent.
        BeneficiaryListActivityNew members = Robolectric.buildActivity(BeneficiaryListActivityNew.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(members, R.id.beneficiaryListView, 3);
        // Ticking two members of the same gender raises the toast checked below.
        tick(rows, "Lata Pawar");
        tick(rows, "Kavita More");
        assertEquals("please add different gender", ShadowToast.getTextOfLatestToast());
        tick(rows, "Ramesh Pawar");
        // Three ticks give a count of 2 of 3, so the second same-gender tick was refused.
        assertEquals("2/3 Selected", ((TextView) members.findViewById(R.id.countTV)).getText().toString());
        members.findViewById(R.id.next).performClick();
        // Next sends the picked members and closes the add screen behind them.
        assertTrue(add.isFinishing());

        // One count record per member is sent, and both carry the same type, village and count
        // checked in the loop.
        TestBackend.waitFor(() -> backend.records("communityCounts").size() == 2);   // createCommunityTypeId/v1
        for (JsonObject count : backend.records("communityCounts")) {
            assertEquals(6, count.get("communityTypeId").getAsInt());
            assertEquals(52, count.get("villageId").getAsInt());
            assertEquals(1, count.get("typeCount").getAsInt());
        }
        // The couple is record 1 on the backend; both members are added to its internal list.
        TestBackend.waitFor(() -> backend.records("communities").get(1).getAsJsonArray("internalBeneficiary").size() == 2);
        JsonObject lata = backend.records("communities").get(1).getAsJsonArray("internalBeneficiary").get(0).getAsJsonObject();
        assertEquals(3101, lata.get("customerId").getAsInt());
        // the server's ids come back into the member's row: its map id and the community's id
        TestBackend.waitFor(() -> communityDao.getBeneficiaryByUniqueID("BEN-3101").getCommunityId() != null);
        Beneficiary stored = communityDao.getBeneficiaryByUniqueID("BEN-3101");
        assertEquals(6002L, (long) stored.getCommunityId());
        // The member's local id becomes the customerMapId the server holds.
        assertEquals(lata.get("customerMapId").getAsLong(), (long) stored.getId());
        RecyclerView shown = rows(couple, R.id.beneficiary_list, 2);   // both show their server codes
        // Before the server's codes arrive, a row's id line reads "Id :  ." with an empty code, so
        // wait until neither row does.
        TestBackend.waitFor(() -> !codeOf(shown.getChildAt(0)).startsWith("Id :  .") && !codeOf(shown.getChildAt(1)).startsWith("Id :  ."));
        // The two rows can come in either order, so Lata's row is found by its name.
        View row = text(shown.getChildAt(0), R.id.beneficiary_name).equals("Lata Pawar") ? shown.getChildAt(0) : shown.getChildAt(1);
        assertTrue(codeOf(row).startsWith("Id : " + lata.get("beneficiaryCode").getAsString() + " ."));
        // Removing this member after the upload also removes it on the backend, leaving one
        // internal member.
        row.findViewById(R.id.remove).performClick();   // and can be removed at the server
        confirm();
        TestBackend.waitFor(() -> backend.records("communities").get(1).getAsJsonArray("internalBeneficiary").size() == 1);
    }

    /** A member row's id line, "Id : <code> .<type>". */
    private static String codeOf(View row) {
        // Reads the third child of the phone view's parent, so any change to the order of views in
        // the row layout changes what this returns.
        return ((TextView) ((ViewGroup) row.findViewById(R.id.phone).getParent()).getChildAt(2)).getText().toString();
    }

    @Test
    public void attendanceIsTakenForTheTickedBeneficiaries() throws Exception {
        CommunityListActivity screen = communityList();
        RecyclerView list = rows(screen, R.id.community_list, 2);
        // The attendance icon of the first community opens its attendance screen.
        list.getChildAt(0).findViewById(R.id.attendance).performClick();
        CommunityAttenanceActivity attendance = Robolectric.buildActivity(CommunityAttenanceActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView internal = rows(attendance, R.id.internal_list, 1);
        assertEquals("Lata Pawar", text(internal.getChildAt(0), R.id.name));
        // The external section is hidden because this community has no external members.
        assertEquals(View.GONE, attendance.findViewById(R.id.external_layout).getVisibility());
        internal.getChildAt(0).findViewById(R.id.select).performClick();
        attendance.findViewById(R.id.submit).performClick();
        // Submitting with one member ticked closes the screen.
        assertTrue(attendance.isFinishing());

        // One attendance record arrives, for community 6001 with the ticked member's map id 6101.
        TestBackend.waitFor(() -> backend.records("communityAttendance").size() == 1);   // submitCommunityAttandance/v1
        JsonObject sent = backend.records("communityAttendance").get(0);
        assertEquals(6001, sent.get("communityId").getAsInt());
        assertEquals(6101, sent.getAsJsonArray("internalBeneficiary").get(0).getAsJsonObject().get("consumerMapId").getAsInt());
        // Once sent, the local attendance rows are emptied.
        TestBackend.waitFor(() -> communityDao.getCommunityAttendanceData().isEmpty());   // sent, so dropped
        ImageView icon = list.getChildAt(0).findViewById(R.id.attendance);
        // The list row's icon switches to the green attendance drawable once attendance is
        // recorded.
        TestBackend.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_attendance_green_community);
    }

    @Test
    public void aBeneficiaryIsFoundByMobileWithHerCommunity() throws Exception {
        CommunityListActivity screen = communityList();
        rows(screen, R.id.community_list, 2);
        // The menu handler is called directly with a RoboMenuItem carrying the search item's id,
        // and the screen it starts is built from the shadow.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_b_search));
        BeneficiarySearchActivity search = Robolectric.buildActivity(BeneficiarySearchActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText number = search.findViewById(R.id.search);
        number.setText("9822222222");
        // The Done action on the keyboard runs the search for the typed number.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The mobile number finds one beneficiary, shown with her community's name and type.
        RecyclerView found = rows(search, R.id.community_listt, 1);
        assertEquals("Community Name: Wagholi Mahila Mandal", text(found.getChildAt(0), R.id.community_name));
        assertEquals("Community Type: Village", text(found.getChildAt(0), R.id.community_type));
        assertEquals("Beneficiary Name: Lata Pawar", text(found.getChildAt(0), R.id.benf_name));
    }
}
