/*
 * Robolectric tests of the workforce module against a StubBackend started fresh for each test,
 * logged into with set id 1. They cover the list with its search and filter, a member's preview
 * with its official tabs, and the edit and add forms opened from the preview. They depend on the
 * backend's records: three listed members, the first being Asha Patil with wfId 101 and the third
 * the prospect Meena Shinde with wfId 103. Data is put in with backend.put and checked with
 * backend.records. The static helpers menuIntent, rows, text and tapRow are also used by
 * WorkforceRegistrationTest, which runs the same setUp.
 */
package in.soldatia.dlone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** The workforce module (menu "Workforce"): the list with its search and filter, a member's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class WorkforceTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // setSetId(1L) fixes the set the listing and the forms work in for every test here.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The Modules extra grants create, edit, delete and display; the listing reads it under the
     * key "modulePermission".
     */
    static Intent menuIntent(Context context) {
        Modules modules = new Modules();
        modules.setName("Workforce");
        modules.setCreate(true);
        modules.setEdit(true);
        modules.setDelete(true);
        modules.setDisplay(true);
        return new Intent(context, WorkforceListing.class).putExtra("modulePermission", modules);
    }

    /** Waits until the list shows count rows, laid out. */
    static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter count and the laid-out children both equal count, so getChildAt
        // can be used on every row.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row of a RecyclerView whose view id shows the text. */
    static void tapRow(RecyclerView list, int id, String label) throws InterruptedException {
        // Looks only at laid-out children, so it waits for at least one before searching.
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(label)) {
                // Clicks the matching inner view, not the whole row.
                list.getChildAt(i).findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void theListIsSearchedAndFilteredByState() throws Exception {
        // Fills the area tables in the background; the filter lists its countries and states from
        // them, so the test waits for at least one country.
        Utils.storeArea(context, false);   // the area tables the filter lists, as Home fetches them
        TestBackend.waitFor(() -> AppDatabase.getDatabase(context).areaDao().getAllCountry().length > 0);

        WorkforceListing listing = Robolectric.buildActivity(WorkforceListing.class, menuIntent(context)).setup().get();
        // Unfiltered, the list shows the backend's three members, Asha Patil first.
        RecyclerView list = rows(listing, R.id.workforce_list, 3);
        assertEquals("Asha  Patil", text(list.getChildAt(0), R.id.applicant_name));

        Toolbar toolbar = listing.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Passing true submits the query; searching for "Jadhav" leaves one row.
        search.setQuery("Jadhav", true);
        list = rows(listing, R.id.workforce_list, 1);
        assertEquals("Sunil  Jadhav", text(list.getChildAt(0), R.id.applicant_name));

        listing.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        Intent filterIntent = shadowOf(listing).getNextStartedActivity();
        WorkforceFilterActivity filter = Robolectric.buildActivity(WorkforceFilterActivity.class, filterIntent).setup().get();
        RecyclerView levels = filter.findViewById(R.id.filter_type);
        // Choosing State before any country is ticked only shows a toast, whose text is checked
        // exactly as the app shows it.
        tapRow(levels, R.id.filter_type, "State");   // before any country is ticked
        TestBackend.waitFor(() -> "Please State Country first".equals(ShadowToast.getTextOfLatestToast()));
        // Country is ticked first because the State level lists only the children of the ticked
        // country; each level shows one value here.
        for (String level : new String[] {"Country", "State"}) {   // each level lists the ticked level's children
            tapRow(levels, R.id.filter_type, level);
            // Each level's values sit in a fragment tagged with the level name, which is added
            // only after the tap.
            TestBackend.waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag(level) != null);
            RecyclerView values = filter.getSupportFragmentManager().findFragmentByTag(level).requireView()
                    .findViewById(R.id.filter_data_list);
            TestBackend.waitFor(() -> values.getChildCount() == 1);
            ((CheckBox) values.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
            ShadowLooper.idleMainLooper();   // the tick reaches the filter screen as a local broadcast
        }
        filter.findViewById(R.id.applyBtn).performClick();

        Intent result = shadowOf(filter).getResultIntent();
        // The filter hands back its last ticked level as a key and id: state id "11", whose rows
        // show Maharashtra.
        assertEquals("stateId", result.getStringExtra("filterInputKey"));
        assertEquals("11", result.getStringExtra("filterInputValue"));
        // The listing is given the filter's result with RESULT_OK, as if the filter screen had
        // closed.
        shadowOf(listing).receiveResult(filterIntent, Activity.RESULT_OK, result);
        // With the state filter applied the list drops from three rows to two, and the second
        // row's area reads Maharashtra.
        list = rows(listing, R.id.workforce_list, 2);
        assertEquals("Maharashtra", text(list.getChildAt(1), R.id.area));
    }

    @Test
    public void aMemberOpensWithTheProfileTheServerHoldsAndItsOfficialData() throws Exception {
        WorkforceListing listing = Robolectric.buildActivity(WorkforceListing.class, menuIntent(context)).setup().get();
        RecyclerView list = rows(listing, R.id.workforce_list, 3);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        WorkforcePreview preview = Robolectric.buildActivity(WorkforcePreview.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();
        TextView area = preview.findViewById(R.id.area);
        TestBackend.waitFor(() -> area.getText().length() > 0);   // the refetched record fills the header
        assertEquals("Asha  Patil", ((TextView) preview.findViewById(R.id.applicant_name)).getText().toString());
        // DL1001 is the workforce id shown in the header for the first member.
        assertEquals("DL1001", ((TextView) preview.findViewById(R.id.workforce_id)).getText().toString());
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.education_list)).getAdapter().getItemCount());

        RecyclerView tabs = preview.findViewById(R.id.official_tabs_list);
        // Each official tab starts its own list screen, which is built from the intent the preview
        // started.
        tapRow(tabs, R.id.tab_name, "Assets");
        AssetsListActivity assets = Robolectric.buildActivity(AssetsListActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        RecyclerView assetRows = rows(assets, R.id.assets_list, 1);
        assertEquals("Field phone", text(assetRows.getChildAt(0), R.id.asset_name));

        tapRow(tabs, R.id.tab_name, "Cluster");
        ClusterListActivity cluster = Robolectric.buildActivity(ClusterListActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        RecyclerView clusterRows = rows(cluster, R.id.cluster_list, 2);   // the group header, then its cluster
        assertEquals("Wagholi cluster", text(clusterRows.getChildAt(1), R.id.cluster_name));
    }

    /** Opens the preview of the list's first member (Asha Patil) from a list row, as a tap does. */
    private WorkforcePreview firstMemberPreview() throws InterruptedException {
        // Shared by the preview tests: it opens the first row, then waits until the refetched
        // record has filled the area field.
        WorkforceListing listing = Robolectric.buildActivity(WorkforceListing.class, menuIntent(context)).setup().get();
        rows(listing, R.id.workforce_list, 3).getChildAt(0).findViewById(R.id.card_view).performClick();
        WorkforcePreview preview = Robolectric.buildActivity(WorkforcePreview.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();
        TextView area = preview.findViewById(R.id.area);
        TestBackend.waitFor(() -> area.getText().length() > 0);
        return preview;
    }

    /** Picks an item of a row's popup menu (workforce_tab_menu), as a tap on it does. */
    private static void pickFromRowMenu(View row, int itemId) {
        row.findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the found item, which is what a tap on that item
        // would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void anEmploymentRowOffersWhatTheModuleAllowsAndItsFormKeepsCurrentWork() throws Exception {
        // The employment row starts out with currentlyWorking set to 1, which the edit form must
        // show as a ticked box.
        JsonObject job = new JsonObject();
        job.addProperty("id", 5);
        job.addProperty("employerName", "Krishi Seva Kendra");
        job.addProperty("employerAddress", "Wagholi");
        job.addProperty("startDate", "2022-06-01 00:00:00");
        job.addProperty("currentlyWorking", 1);
        JsonObject member = new JsonObject();
        member.addProperty("wfId", "101");
        member.add("workforceEmployment", new JsonArray());
        member.getAsJsonArray("workforceEmployment").add(job);
        // put replaces member 101 by its wfId, so the preview below loads this single job.
        backend.put("workforces", "wfId", member);

        WorkforcePreview preview = firstMemberPreview();
        RecyclerView jobs = rows(preview, R.id.employment_list, 1);
        // Building a listing with these permissions changes the row menu of the preview that is
        // already open, so the module's permissions remain in force after the listing that read
        // them.
        Modules viewOnly = new Modules();   // a module that grants neither edit nor delete
        viewOnly.setDisplay(true);
        Robolectric.buildActivity(WorkforceListing.class, new Intent(context, WorkforceListing.class)
                .putExtra("modulePermission", viewOnly)).setup();
        jobs.getChildAt(0).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNull(menu.getMenu().findItem(R.id.action_edit));
        assertNull(menu.getMenu().findItem(R.id.action_remove));

        // Building a listing again with full permissions restores the edit item before it is
        // picked.
        Robolectric.buildActivity(WorkforceListing.class, menuIntent(context)).setup();   // edit granted again
        pickFromRowMenu(jobs.getChildAt(0), R.id.action_edit);
        AddEmploymentActivity form = Robolectric.buildActivity(AddEmploymentActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // The stored value 1 for currentlyWorking is shown as a ticked box when the form opens.
        assertTrue(((CheckBox) form.findViewById(R.id.currently_working)).isChecked());
    }

    @Test
    public void anEditedAddressIsSentAndTheProfileShowsItRefetched() throws Exception {
        WorkforcePreview preview = firstMemberPreview();
        RecyclerView addresses = rows(preview, R.id.address_list, 1);

        pickFromRowMenu(addresses.getChildAt(0), R.id.action_remove);   // the primary address stays
        // Runs the main looper so the snackbar has been added before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("The primary address cannot be removed", ((TextView) preview.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());

        pickFromRowMenu(addresses.getChildAt(0), R.id.action_edit);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.address_line_one)).setText("7 Temple Lane");
        // The edit form sends the change itself; nothing is handed back to the preview with
        // receiveResult.
        form.findViewById(R.id.next).performClick();

        // Waits until the preview has fetched the member again and its single address row shows
        // the new line.
        TestBackend.waitFor(() -> rows(preview, R.id.address_list) == 1
                && text(((RecyclerView) preview.findViewById(R.id.address_list)).getChildAt(0), R.id.address).contains("7 Temple Lane"));
        // Reads member 101 from the backend to check that the edited line was sent, not just
        // shown.
        JsonObject stored = backend.records("workforces").stream()
                .filter(w -> w.get("wfId").getAsString().equals("101")).findFirst().get();
        assertEquals("7 Temple Lane", stored.getAsJsonArray("workForceAddresses").get(0).getAsJsonObject()
                .get("addressLineOne").getAsString());
    }

    @Test
    public void anEditedNameIsStoredAndTheProfileShowsIt() throws Exception {
        WorkforcePreview preview = firstMemberPreview();
        preview.findViewById(R.id.edit_basic_details).performClick();
        WFBasicDetailActivity form = Robolectric.buildActivity(WFBasicDetailActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.middle_name)).setText("Vasant");
        ((TextView) form.findViewById(R.id.last_name)).setText("Patil-Rao");
        // The form sends the new names; the test waits until the backend holds the new last name
        // before reopening.
        form.findViewById(R.id.next).performClick();
        TestBackend.waitFor(() -> backend.records("workforces").stream().anyMatch(w -> w.get("lastName").getAsString().equals("Patil-Rao")));

        // A new preview shows the name with single spaces once a middle name is set, unlike the
        // double space when there is none.
        assertEquals("Asha Vasant Patil-Rao", ((TextView) firstMemberPreview().findViewById(R.id.applicant_name)).getText().toString());
    }

    /** Picks the item at position of the dropdown CustomPopupMenu shows, as a tap on it does. */
    static void pickFromPopup(int position) {
        // Assumes a popup is showing whose content view is a ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getView with a null convertView builds a fresh row for the position, so the pick does
        // not depend on which rows are laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the field until its popup lists the label (its list loaded), then picks that row. */
    private static void choose(View field, String label) throws InterruptedException {
        // One-element array, so the lambda can record the found position.
        int[] at = {-1};
        TestBackend.waitFor(() -> {
            // Taps on every poll and gives up on this round when no popup is showing or the label
            // is missing, which covers lists that load late.
            field.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) return false;
            ListView list = (ListView) popup.getContentView();
            // Searches the adapter rather than the laid-out children, so any row can be found; if
            // the label appears twice the last one wins.
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (text(list.getAdapter().getView(i, null, list), R.id.text).equals(label)) at[0] = i;
            return at[0] >= 0;
        });
        pickFromPopup(at[0]);
    }

    @Test
    public void aRelativeAddedWithoutABirthDateOpensForEditWithItsDetails() throws Exception {
        WorkforcePreview preview = firstMemberPreview();
        preview.findViewById(R.id.add_new_member).performClick();
        AddFamilyActivity form = Robolectric.buildActivity(AddFamilyActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.relative_name_)).setText("Kiran Patil");
        ((TextView) form.findViewById(R.id.relative_number_)).setText("9811122233");
        choose(form.findViewById(R.id.relation), "SPOUSE");   // the date of birth is left empty
        form.findViewById(R.id.next).performClick();
        // Uses the count overload of rows, which returns 0 instead of failing while the family
        // list has no adapter.
        TestBackend.waitFor(() -> rows(preview, R.id.family_list) == 1);

        pickFromRowMenu(((RecyclerView) preview.findViewById(R.id.family_list)).getChildAt(0), R.id.action_edit);
        AddFamilyActivity edit = Robolectric.buildActivity(AddFamilyActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertEquals("Kiran Patil", ((TextView) edit.findViewById(R.id.relative_name_)).getText().toString());
        assertEquals("SPOUSE", ((TextView) edit.findViewById(R.id.relation)).getText().toString());
        // An empty date of birth stays empty when the relative is opened again for editing.
        assertEquals("", ((TextView) edit.findViewById(R.id.dob)).getText().toString());
    }

    @Test
    public void aNewEducationTypeAsksForItsNameAgain() throws Exception {
        WorkforcePreview preview = firstMemberPreview();
        preview.findViewById(R.id.add_education).performClick();
        AddEducationActivity form = Robolectric.buildActivity(AddEducationActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        choose(form.findViewById(R.id.education_type), "Secondary");
        choose(form.findViewById(R.id.education_name), "SSC");
        // Changing the type clears the chosen name, so the next save must fail on the name.
        choose(form.findViewById(R.id.education_type), "Graduate");   // SSC is no Graduate name
        ((TextView) form.findViewById(R.id.passing_year)).setText("2011");
        form.findViewById(R.id.add_education).performClick();
        // The form stays open because the education name is now missing.
        assertFalse("saved with the old type's name", form.isFinishing());
        assertEquals("Please select the education name",
                String.valueOf(((TextInputLayout) form.findViewById(R.id.education_name_layout)).getError()));

        choose(form.findViewById(R.id.education_name), "B.Com.");
        form.findViewById(R.id.add_education).performClick();
        // Succeeds only once member 101's stored educations include B.Com.
        TestBackend.waitFor(() -> backend.records("workforces").stream()
                .filter(w -> w.get("wfId").getAsString().equals("101")).findFirst().get()
                .getAsJsonArray("workForceEducations").toString().contains("\"educationName\":\"B.Com.\""));
    }

    /** Taps a place field of the area form and picks the place SearchListActivity lists first. */
    private static void pickPlace(Activity form, int fieldId) throws InterruptedException {
        form.findViewById(fieldId).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        // Each place field opens SearchListActivity; the first place listed is taken, whichever it
        // is.
        SearchListActivity places = Robolectric.buildActivity(SearchListActivity.class, search).setup().get();
        RecyclerView list = places.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.text).performClick();
        // Always passes RESULT_OK with the search screen's result intent, whatever code that
        // screen set.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
    }

    @Test
    public void aProspectBecomesADleWithAnAssignedVillage() throws Exception {
        WorkforceListing listing = Robolectric.buildActivity(WorkforceListing.class, menuIntent(context)).setup().get();
        // The third row is the prospect, whose menu offers make_dle.
        View prospect = rows(listing, R.id.workforce_list, 3).getChildAt(2);
        assertEquals("Meena  Shinde", text(prospect, R.id.applicant_name));
        prospect.findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.make_dle));

        WfAssignedAreaActivity areas = Robolectric.buildActivity(WfAssignedAreaActivity.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();
        areas.findViewById(R.id.add_new_area).performClick();
        Intent formIntent = shadowOf(areas).getNextStartedActivity();
        AddAssignedAreaActivity form = Robolectric.buildActivity(AddAssignedAreaActivity.class, formIntent).setup().get();
        TestBackend.waitFor(() -> {   // the area types arrive from the stand-in
            form.findViewById(R.id.area_type).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Takes the first area type offered, which the stored record later shows as Rural.
        pickFromPopup(0);
        pickPlace(form, R.id.country);
        pickPlace(form, R.id.state);
        pickPlace(form, R.id.district);
        pickPlace(form, R.id.block);
        pickPlace(form, R.id.village);
        form.findViewById(R.id.add).performClick();
        // Passes 110 as the result code instead of the form's own code.
        shadowOf(areas).receiveResult(formIntent, 110, shadowOf(form).getResultIntent());

        areas.findViewById(R.id.next_action).performClick();
        WfEmploymentActivity employment = Robolectric.buildActivity(WfEmploymentActivity.class,
                shadowOf(areas).getNextStartedActivity()).setup().get();
        employment.findViewById(R.id.next).performClick();
        WorkforcePreview preview = Robolectric.buildActivity(WorkforcePreview.class,
                shadowOf(employment).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.submit).performClick();

        // Waits until member 103 is stored with type DLE, which only happens after the preview's
        // submit.
        TestBackend.waitFor(() -> backend.records("workforces").stream()
                .anyMatch(w -> w.get("wfId").getAsString().equals("103") && w.get("workforceType").getAsString().equals("DLE")));
        JsonObject dle = backend.records("workforces").stream()
                .filter(w -> w.get("wfId").getAsString().equals("103")).findFirst().get();
        JsonObject area = dle.getAsJsonArray("workForceArea").get(0).getAsJsonObject();
        assertEquals("Wagholi", area.get("villageName").getAsString());
        assertEquals("Rural", area.get("villageTypeName").getAsString());
    }

    /**
     * Returns 0 while the list has no adapter, otherwise its number of laid-out rows.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }
}
