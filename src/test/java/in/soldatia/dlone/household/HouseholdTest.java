/*
 * Robolectric tests that drive the household screens end to end against a stub backend. Each test
 * starts the backend and WorkManager, gets a fresh database, logs in, fetches area data and
 * optionally household data into Room, then opens HouseHoldListActivity the way the side menu
 * does. Helpers simulate user taps and replay each started intent into a newly built activity, so
 * a test walks from the list to a form, a beneficiary list or a filter screen. Assertions check
 * on-screen text, the Room rows and what reached the backend's records. Fetches and syncs run in
 * the background, so the tests poll with TestBackend.waitFor instead of asserting at once.
 */
package in.soldatia.dlone.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.fragments.CreatedByFilterFragment;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.activity.AddBeneficiaryActivity;
import in.soldatia.dlone.household.activity.AddHouseHoldActivity;
import in.soldatia.dlone.household.activity.BeneficiaryListActivity;
import in.soldatia.dlone.household.activity.HouseHoldListActivity;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Households (side menu "House Hold" and its variants): list, filter, add, sync, beneficiaries, export. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class HouseholdTest {

    /**
     * A stub server that each test starts in setUp and stops in tearDown; tests read what the app
     * sent through its records(...) collections.
     */
    private StubBackend backend;
    private Context context;
    private SessionManager session;
    /**
     * The fresh database from setUp; assertions and fetch's wait read it directly rather than
     * through the screens.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Started before logIn, which takes this backend as an argument.
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        // Counts start at zero, so the exact-count waits in fetch hold; rows left from another
        // test would keep them from ever matching.
        db = TestBackend.freshDatabase(context);
        session = TestBackend.logIn(context, backend);
        session.setSetId(1L);
        ShadowEnvironment.addExternalDir("primary");   // a device's shared storage, which AddHouseHoldActivity asks about
        CreatedByFilterFragment.Companion.getList().clear();   // the filter keeps its Created By ticks in a static; a fresh app has none
    }

    @After
    public void tearDown() {
        // Stops the backend this test started, so the next test's setUp starts its own.
        backend.stop();
    }

    /** The area tables, as Home fetches them; with households, also the households and their reference data. */
    private void fetch(boolean households) throws InterruptedException {
        // Starts the area fetch; it completes in the background, which is why the condition below
        // is polled.
        Utils.storeArea(context, false);
        if (households) Utils.storeHouseHoldData(context);
        // Waits for exact counts, not minimums: two villages, and with households also two
        // households, three beneficiaries, two education types and four relations. A duplicate
        // insert would therefore never satisfy the wait.
        TestBackend.waitFor(() -> db.areaDao().getAllVillage().length == 2 && (!households
                || db.offlineDataDao().getAllHouseHold().length == 2 && db.offlineDataDao().getAllBeneficiary().length == 3
                && db.educationDao().getAllEducationType().length == 2 && db.offlineDataDao().getAllRelation().length == 4));
    }

    /** The side menu's household entry: its mandatory flags into the session (as GroupMenuAdapter), then the list. */
    private ActivityController<HouseHoldListActivity> openFromMenu(String name) {
        // The check is case-sensitive. "house hold dob" makes only DOB mandatory, "house hold
        // dob&dom" makes both mandatory, and "House Hold" makes neither.
        session.setBeneficiaryDobMandatory(name.startsWith("house hold dob"));
        session.setBeneficiaryDOMMandatory(name.equals("house hold dob&dom"));
        // Profile picture and ID proof are switched off, so the beneficiary form never waits on a
        // photo.
        session.setBeneficiaryProfilePicMandatory(false);
        session.setBeneficiaryIdProofMandatory(false);
        // All four permissions are granted, so none of the list's actions is withheld from the
        // tests.
        Modules modules = new Modules();
        modules.setName(name);
        modules.setCreate(true);
        modules.setEdit(true);
        modules.setDelete(true);
        modules.setDisplay(true);
        Intent intent = new Intent(context, HouseHoldListActivity.class).putExtra("modulePermission", modules);
        // setup() runs the full create-to-resume lifecycle. The controller is returned rather than
        // the activity, so a test can pause and resume the list later.
        return Robolectric.buildActivity(HouseHoldListActivity.class, intent).setup();
    }

    /** Waits until the list shows exactly these texts in the view id of its rows, laid out. */
    private static RecyclerView shows(Activity activity, int listId, int id, String... texts) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        TestBackend.waitFor(() -> {
            // The adapter is attached asynchronously, so a null adapter means not ready yet. The
            // child count must match exactly, and rows are compared in order, so an extra or
            // reordered row keeps the wait going.
            if (list.getAdapter() == null || list.getChildCount() != texts.length) return false;
            for (int i = 0; i < texts.length; i++) if (!text(list.getChildAt(i), id).equals(texts[i])) return false;
            return true;
        });
        return list;
    }

    private static String text(View view, int id) {
        // Casts the found view to TextView, so the id must name a text view inside the given row.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a household's beneficiary count, as a user opens its beneficiaries. */
    private static BeneficiaryListActivity openBeneficiaries(HouseHoldListActivity list, String household) throws InterruptedException {
        // Waits for both households first, so the rows are laid out before the scan below.
        RecyclerView rows = shows(list, R.id.house_hold_list, R.id.house_hold_name, "Jadhav House", "Pawar House");
        // Only the row whose name matches gets its count tapped; a name that matches no row starts
        // nothing.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.house_hold_name).equals(household))
                rows.getChildAt(i).findViewById(R.id.beneficiary_count).performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is built into a BeneficiaryListActivity by hand.
        return Robolectric.buildActivity(BeneficiaryListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Picks the item at position of the dropdown an AutoCompleteTextView shows, as a tap on it does. */
    private static void pickFromDropDown(int position) {
        // Clicking the field shows its suggestions in a popup window; the newest popup window's
        // content is that list.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getView builds a fresh row for the click, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Adds a household through the list's add button: name, mobile, address, the block's second village. */
    private static void addHousehold(HouseHoldListActivity list, String name, String mobile) {
        list.findViewById(R.id.add_house_hold).performClick();
        // As in openBeneficiaries, the intent the add button started is built into the form.
        AddHouseHoldActivity form = Robolectric.buildActivity(AddHouseHoldActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.house_hold_name)).setText(name);
        ((TextView) form.findViewById(R.id.house_hold_mobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.house_hold_address)).setText("Near the school");
        assertEquals("Haveli", text(form, R.id.house_hold_block));   // first rows picked down to the block
        // Opens the village suggestions. Index 1 is the village the sync test later finds stored
        // as villageName "Lonikand".
        form.findViewById(R.id.house_hold_village).performClick();
        pickFromDropDown(1);
        form.findViewById(R.id.submit_form).performClick();
        // The form finishes only after saving; a failed check would leave it open.
        assertTrue(form.isFinishing());
    }

    /** Opens the screen's filter, ticks the Created By row (All, Me, Others) and applies it. */
    private static void filterByCreator(Activity screen, int row) throws InterruptedException {
        // Calls the menu handler with the filter item's id, as a tap on the toolbar icon would.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Intent filterIntent = shadowOf(screen).getNextStartedActivity();
        WorkforceFilterActivity filter = Robolectric.buildActivity(WorkforceFilterActivity.class, filterIntent).setup().get();
        // The filter screen holds one fragment per filter, found by tag; only the Created By one
        // is used here.
        RecyclerView creators = filter.getSupportFragmentManager().findFragmentByTag("Created By").requireView()
                .findViewById(R.id.filter_data_list);
        TestBackend.waitFor(() -> creators.getChildCount() == 3);   // All, Me, Others
        ((CheckBox) creators.getChildAt(row).findViewById(R.id.checkbox)).setChecked(true);
        ShadowLooper.idleMainLooper();   // the tick reaches the filter screen as a local broadcast
        filter.findViewById(R.id.applyBtn).performClick();
        // The filter screen's result intent is delivered back against the original request intent,
        // so the screen's result handler applies the chosen creator.
        shadowOf(screen).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /** Taps submit and returns the text of the snackbar that tap shows. */
    private static String submit(Activity form) {
        // Snackbars are attached inside the form's parent layout, so that is where they are looked
        // for.
        ViewGroup parent = form.findViewById(R.id.parent);
        // Remembers the snackbar already showing, so a message left from the previous submit is
        // not mistaken for this one.
        View before = snackbar(parent);
        form.findViewById(R.id.submit).performClick();
        // Advances the looper at most 50 × 100 ms, five seconds in all, until a new snackbar
        // appears. If none appears, snackbar(parent) is null and the text lookup below fails.
        for (int i = 0; i < 50 && (snackbar(parent) == null || snackbar(parent) == before); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the previous one slides out first
        return text(snackbar(parent), com.google.android.material.R.id.snackbar_text);
    }

    /** The newest snackbar in the layout, or null. */
    private static View snackbar(ViewGroup parent) {
        // Scans from the last child down, because the most recently added snackbar is the last
        // child.
        for (int i = parent.getChildCount() - 1; i >= 0; i--)
            if (parent.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text) != null) return parent.getChildAt(i);
        return null;
    }

    /** Whether the household sync (unique work "HHNDB", as Utils.CreateHouseAndBeneficiary names it) has run. */
    private boolean syncFinished() {
        try {
            // Takes the first info of the unique work, so the work must already be enqueued; an
            // empty list throws. isFinished is true for succeeded, failed and cancelled alike.
            return WorkManager.getInstance(context).getWorkInfosForUniqueWork("HHNDB").get().get(0).getState().isFinished();
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            // Checked exceptions are rethrown as an AssertionError, so this method can be used
            // inside a waitFor lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void householdsAreFetchedListedSearchedAndFilteredByCreator() throws Exception {
        fetch(true);
        // The fetched household's reference type is stored as id 1.
        assertEquals(Long.valueOf(1), db.offlineDataDao().getAllHouseHold()[0].getReferenceTypeId());   // "Self" as reference
        for (HouseHoldModel household : db.offlineDataDao().getAllHouseHold()) {   // as Home ties the fetched members to their households' rows
            BeneficiaryModel[] members = db.offlineDataDao().getBeneficiaryByHHId(household.getHouseHoldId());
            // Each member is given the Room row id of its household, which is looked up through
            // the server household id.
            for (BeneficiaryModel member : members) member.setHouseHoldLocalId(household.getId());
            db.offlineDataDao().updateBeneficiaryList(members);
        }
        HouseHoldListActivity list = openFromMenu("House Hold").get();
        RecyclerView rows = shows(list, R.id.house_hold_list, R.id.house_hold_name, "Jadhav House", "Pawar House");   // newest first
        assertEquals("2 Household are displaying", text(list, R.id.households_count));
        View jadhav = rows.getChildAt(0), pawar = rows.getChildAt(1);
        assertEquals("#3002", text(jadhav, R.id.house_hold_id));
        assertEquals("Created By : Sunil Jadhav (DL1002)", text(jadhav, R.id.created_by));
        // Pawar House has two of the three fetched beneficiaries; the third belongs to Jadhav
        // House.
        assertEquals("2 Beneficiaries", text(pawar, R.id.beneficiary_count));
        assertEquals("Near temple, Wagholi Wagholi Wagholi Haveli Pune Maharashtra India", text(pawar, R.id.address));
        BeneficiaryListActivity jadhavs = openBeneficiaries(list, "Jadhav House");
        filterByCreator(jadhavs, 2);   // Others: the household's member another user added
        assertEquals("1 Beneficiaries are displaying", text(jadhavs, R.id.beneficiary_count));
        shows(jadhavs, R.id.beneficiary_list, R.id.name, "Kavita More");

        // Submitting the query "Pawar" narrows the list to the one matching household.
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Pawar", true);
        shows(list, R.id.house_hold_list, R.id.house_hold_name, "Pawar House");

        // Jadhav House is the one created by DL1002 (another user), so the Others filter keeps
        // only it.
        filterByCreator(list, 2);   // Others
        shows(list, R.id.house_hold_list, R.id.house_hold_name, "Jadhav House");
        assertEquals("1 Household are displaying", text(list, R.id.households_count));
    }

    @Test
    public void aNewHouseholdIsSavedThenSyncedAndKeepsTheServerId() throws Exception {
        // Only area data is fetched, so the list starts empty and the added household is the only
        // row.
        fetch(false);
        ActivityController<HouseHoldListActivity> controller = openFromMenu("House Hold");
        addHousehold(controller.get(), "Shinde House", "9844444444");
        controller.pause().resume();   // back on the list, which shows it and syncs
        shows(controller.get(), R.id.house_hold_list, R.id.house_hold_name, "Shinde House");
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);   // a search over it (it has no panchayat)
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Shinde", true);
        shows(controller.get(), R.id.house_hold_list, R.id.house_hold_name, "Shinde House");

        // Index 0 is the only household. Its server id stays null until the sync writes it back.
        TestBackend.waitFor(() -> db.offlineDataDao().getAllHouseHold()[0].getHouseHoldId() != null);
        // The stored record is found by house name among all the household records the backend
        // holds.
        JsonObject stored = backend.records("households").stream()
                .filter(h -> h.get("houseName").getAsString().equals("Shinde House")).findFirst().get();
        assertEquals("9844444444", stored.get("mobile").getAsString());
        assertEquals("Lonikand", stored.get("villageName").getAsString());
        assertEquals("1", stored.get("createdBy").getAsString());
        // The server's cusGroupId is the id the sync copied into the local row.
        assertEquals(stored.get("cusGroupId").getAsLong(), (long) db.offlineDataDao().getAllHouseHold()[0].getHouseHoldId());
    }

    @Test
    public void aBeneficiaryIsCheckedAsTheMenuFlagsSaySavedAndSynced() throws Exception {
        fetch(true);
        HouseHoldListActivity list = openFromMenu("house hold dob").get();   // dob: the mobile number is required
        BeneficiaryListActivity beneficiaries = openBeneficiaries(list, "Pawar House");
        beneficiaries.findViewById(R.id.add_beneficiary).performClick();
        AddBeneficiaryActivity form = Robolectric.buildActivity(AddBeneficiaryActivity.class,
                shadowOf(beneficiaries).getNextStartedActivity()).setup().get();

        // Each submit reports only the first failing check, so these asserts follow the form's
        // check order: name, last name, phone length, phone present, gender.
        assertEquals("Please enter the name", submit(form));
        ((TextView) form.findViewById(R.id.name)).setText("Sonal");
        assertEquals("Please enter the last name", submit(form));
        ((TextView) form.findViewById(R.id.last_name)).setText("Pawar");
        ((TextView) form.findViewById(R.id.phone)).setText("98220");
        // "98220" has five digits, so the length check fails before the required check.
        assertEquals("Mobile number must be 10 digits", submit(form));
        ((TextView) form.findViewById(R.id.phone)).setText("");
        // An empty number is rejected because the "house hold dob" flag makes the mobile number
        // required.
        assertEquals("Please enter the mobile number", submit(form));
        ((TextView) form.findViewById(R.id.phone)).setText("9822233333");
        assertEquals("Please select the gender", submit(form));
        ((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.educationSP)).setSelection(2);   // the fetched education types follow "Select Education"
        // With every check passing, no snackbar is read; the form saves and finishes.
        form.findViewById(R.id.submit).performClick();
        assertTrue(form.isFinishing());

        // Waits for a fourth beneficiary after the three fetched, and also for the sync to fill in
        // its customer id.
        TestBackend.waitFor(() -> db.offlineDataDao().getAllBeneficiary().length == 4
                && db.offlineDataDao().getAllBeneficiary()[3].getCustomerId() != null);
        BeneficiaryModel saved = db.offlineDataDao().getAllBeneficiary()[3];
        // 3001 is the household the beneficiary was added to, as the saved row's houseHoldId
        // confirms below.
        JsonObject household = backend.records("households").stream()
                .filter(h -> h.get("cusGroupId").getAsLong() == 3001).findFirst().get();
        // Pawar House already had two customers, so the new one is the third, at index 2.
        JsonObject sent = household.getAsJsonArray("customer").get(2).getAsJsonObject();
        assertEquals("Sonal", sent.get("firstName").getAsString());
        assertEquals("9822233333", sent.get("mobile").getAsString());
        assertEquals("Female", sent.get("gender").getAsString());
        assertEquals("Graduate", sent.get("educationTypeName").getAsString());
        assertEquals(sent.get("customerId").getAsLong(), (long) saved.getCustomerId());
        assertEquals(3001L, (long) saved.getHouseHoldId());
    }

    @Test
    public void aHouseholdsBeneficiaryIsDeletedAtTheServerAndLeavesTheList() throws Exception {
        fetch(true);
        BeneficiaryListActivity screen = openBeneficiaries(openFromMenu("House Hold").get(), "Pawar House");
        // The rows are ordered with Lata Pawar first; her customer id, 3101, is the one removed
        // below.
        RecyclerView rows = shows(screen, R.id.beneficiary_list, R.id.name, "Lata Pawar", "Ramesh Pawar");
        assertEquals("2 Beneficiaries are displaying", text(screen, R.id.beneficiary_count));
        assertEquals("3101/ C3101", text(rows.getChildAt(0), R.id.uniqueId));

        // Opens the row's popup menu and fires its listener with the remove item, as a tap on that
        // item would.
        rows.getChildAt(0).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The confirmation dialog's negative button is the one that goes ahead with the removal,
        // since the tests below expect the member gone.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shows(screen, R.id.beneficiary_list, R.id.name, "Ramesh Pawar");
        assertEquals("1 Beneficiaries are displaying", text(screen, R.id.beneficiary_count));
        // After the removal, the newest dialog is the result dialog, not the confirmation.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Deleted Successfully", ((TextView) result.findViewById(R.id.sync_title)).getText().toString());
        // The member is deleted from Room as well as from the server.
        assertNull(db.offlineDataDao().getBeneficiaryByCustomerId(3101L));
        // The backend's only household keeps just the other member, 3102.
        JsonArray customers = backend.records("households").get(0).getAsJsonArray("customer");
        assertEquals(1, customers.size());
        assertEquals(3102, customers.get(0).getAsJsonObject().get("customerId").getAsInt());
    }

    @Test
    public void unsyncedHouseholdsAreExportedToAFileAndShared() throws Exception {
        fetch(false);
        // The permission is granted up front, so the export can write to shared storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HouseHoldListActivity list = openFromMenu("House Hold").get();
        TestBackend.waitFor(() -> syncFinished());   // the list's sync on opening, with nothing to send yet
        addHousehold(list, "Shinde House", "9844444444");

        // The file is read straight after this call with no wait, so the export writes it before
        // the handler returns.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
        File file = new File(Environment.getExternalStorageDirectory(), "Notes/house_hold.txt");
        JsonArray exported = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject().getAsJsonArray("data");
        // Only area data was fetched, so the one added household is the only entry exported.
        assertEquals(1, exported.size());
        assertEquals("Shinde House", exported.get(0).getAsJsonObject().get("houseName").getAsString());

        // The export goes on to share the file, through a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // the app's FileProvider hands the file out (Android 7 and later refuse a file:// uri)
        assertEquals(Uri.parse("content://in.soldatia.dlone.fileprovider/notes/house_hold.txt"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the app picked in the chooser open the content uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aHouseholdWithAStoredLocationOpensForEditShowingItsData() throws Exception {
        fetch(true);
        HouseHoldListActivity list = openFromMenu("House Hold").get();
        RecyclerView rows = shows(list, R.id.house_hold_list, R.id.house_hold_name, "Jadhav House", "Pawar House");
        // Rows are shown newest first, so index 1 is Pawar House.
        rows.getChildAt(1).findViewById(R.id.house_hold_name).performClick();   // Pawar House, stored at 18.58,73.98
        AddHouseHoldActivity form = Robolectric.buildActivity(AddHouseHoldActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Pawar House", text(form, R.id.house_hold_name));
        assertEquals("9822222222", text(form, R.id.house_hold_mobile));
        assertEquals("Wagholi", text(form, R.id.house_hold_village));
        assertEquals("Location : 18.58,73.98", text(form, R.id.txt_location_name2));   // the geocoder names no address here
    }

    @Test
    public void beneficiariesFilteredByCreatedByMeShowTheUsersOwn() throws Exception {
        fetch(true);
        // the Home dashboard's Beneficiary tile (DashboardAdapter) opens every household's beneficiaries
        BeneficiaryListActivity screen = Robolectric.buildActivity(BeneficiaryListActivity.class,
                new Intent(context, BeneficiaryListActivity.class)).setup().get();
        // With no household in the intent, the list holds all three fetched beneficiaries.
        RecyclerView rows = shows(screen, R.id.beneficiary_list, R.id.name, "Lata Pawar", "Ramesh Pawar", "Kavita More");

        filterByCreator(screen, 1);   // Me
        assertEquals("2 Beneficiaries are displaying", text(screen, R.id.beneficiary_count));
        // The count text is checked first; the rows are polled until the list has redrawn to two.
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        // the user's (DL1001) two, not Kavita More (DL1002); their creation times tie, so SQLite picks the order
        assertEquals(new HashSet<>(List.of("Lata Pawar", "Ramesh Pawar")),
                new HashSet<>(List.of(text(rows.getChildAt(0), R.id.name), text(rows.getChildAt(1), R.id.name))));
    }
}
