package in.soldatia.dlone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowLooper;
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
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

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
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row of a RecyclerView whose view id shows the text. */
    static void tapRow(RecyclerView list, int id, String label) throws InterruptedException {
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(label)) {
                list.getChildAt(i).findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void theListIsSearchedAndFilteredByState() throws Exception {
        Utils.storeArea(context, false);   // the area tables the filter lists, as Home fetches them
        TestBackend.waitFor(() -> AppDatabase.getDatabase(context).areaDao().getAllCountry().length > 0);

        WorkforceListing listing = Robolectric.buildActivity(WorkforceListing.class, menuIntent(context)).setup().get();
        RecyclerView list = rows(listing, R.id.workforce_list, 3);
        assertEquals("Asha  Patil", text(list.getChildAt(0), R.id.applicant_name));

        Toolbar toolbar = listing.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("Jadhav", true);
        list = rows(listing, R.id.workforce_list, 1);
        assertEquals("Sunil  Jadhav", text(list.getChildAt(0), R.id.applicant_name));

        listing.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        Intent filterIntent = shadowOf(listing).getNextStartedActivity();
        WorkforceFilterActivity filter = Robolectric.buildActivity(WorkforceFilterActivity.class, filterIntent).setup().get();
        RecyclerView levels = filter.findViewById(R.id.filter_type);
        for (String level : new String[] {"Country", "State"}) {   // each level lists the ticked level's children
            tapRow(levels, R.id.filter_type, level);
            TestBackend.waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag(level) != null);
            RecyclerView values = filter.getSupportFragmentManager().findFragmentByTag(level).requireView()
                    .findViewById(R.id.filter_data_list);
            TestBackend.waitFor(() -> values.getChildCount() == 1);
            ((CheckBox) values.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
            ShadowLooper.idleMainLooper();   // the tick reaches the filter screen as a local broadcast
        }
        filter.findViewById(R.id.applyBtn).performClick();

        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("stateId", result.getStringExtra("filterInputKey"));
        assertEquals("11", result.getStringExtra("filterInputValue"));
        shadowOf(listing).receiveResult(filterIntent, Activity.RESULT_OK, result);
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
        assertEquals("DL1001", ((TextView) preview.findViewById(R.id.workforce_id)).getText().toString());
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.education_list)).getAdapter().getItemCount());

        RecyclerView tabs = preview.findViewById(R.id.official_tabs_list);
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
}
