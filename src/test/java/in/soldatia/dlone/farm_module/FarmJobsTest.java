/*
 * Robolectric tests that drive the farmer's screens against a stub backend, checking both what the
 * screens show and what records the backend ends up holding. Before each test, setUp starts the
 * backend, WorkManager and a fresh database, then logs in with set id 1; tearDown stops the
 * backend. Each test builds activities directly from the intents the previous screen started,
 * fills fields, taps buttons and then polls with TestBackend.waitFor. The asserted totals come
 * from seeded data: one farm with id 1801, ₹15000 of sales and ₹1500 of expenditure.
 */
package in.soldatia.dlone.farm_module;

import static in.soldatia.dlone.sales_module.SalesJobsTest.snackbarShows;
import static in.soldatia.dlone.sales_module.SalesJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.List;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.farm_module.activity.FarmDashboardActivity;
import in.soldatia.dlone.farm_module.activity.FarmSalesActivity;
import in.soldatia.dlone.farm_module.activity.FarmSplashActivity;
import in.soldatia.dlone.farm_module.activity.FarmUnitActivity;
import in.soldatia.dlone.sales_module.activities.FarmExpenditureActivity;
import in.soldatia.dlone.sales_module.activities.FarmSetupActivity;
import in.soldatia.dlone.survey.storage.AppDatabase;
import stubbackend.StubBackend;

/** The farmer's side: the dashboard, a farm's setup, its expenditure and a sale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FarmJobsTest {

    /**
     * Started afresh for every test; its records() lists are read to check what the screens
     * posted.
     */
    private StubBackend backend;
    private Context context;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        // Kept so the dashboard test can check that the farm list was also stored locally.
        db = TestBackend.freshDatabase(context);
        // The set id is chosen before any activity is built, so every screen starts with set 1
        // already selected.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Casts whatever view has the id to TextView, so the id must belong to a TextView in that
     * activity's current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the date field and picks the day in the picker it opens. */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // Relies on the tap having opened a DatePickerDialog as the newest dialog; any other
        // dialog fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog hands the click on through its handler
    }

    /** The farm dashboard as the FARMER role reaches it: the farm splash, then the dashboard. */
    private FarmDashboardActivity dashboard() throws InterruptedException {
        FarmSplashActivity splash = Robolectric.buildActivity(FarmSplashActivity.class).setup().get();
        // Advances the main looper three seconds so that work the splash posted with a delay up to
        // that long runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity is null if the splash started nothing, and the next line then
        // fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FarmDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from the splash's own intent, so any extras it set reach the
        // dashboard.
        FarmDashboardActivity dashboard = Robolectric.buildActivity(FarmDashboardActivity.class, next).setup().get();
        RecyclerView units = dashboard.findViewById(R.id.unit_list);
        // One row means the seeded farm has loaded; the callers tap row 0 and would fail on an
        // empty list.
        TestBackend.waitFor(() -> units.getChildCount() == 1);
        return dashboard;
    }

    @Test
    public void theDashboardSumsEachFarmsSalesAndExpenses() throws Exception {
        FarmDashboardActivity dashboard = dashboard();
        assertEquals("Asha Patil", text(dashboard, R.id.farmer_name));
        assertEquals("₹15000.0", text(dashboard, R.id.sale_amount));   // 10 kg at 1500
        assertEquals("₹1500.0", text(dashboard, R.id.total_expenditure));   // 50 kg of feed at 30
        // Net profit is sales minus expenditure: 15000 − 1500 = 13500.
        assertEquals("₹13500.0", text(dashboard, R.id.net_profit));
        // Polled rather than read at once, since the local copy of the farms may be written after
        // the list already shows.
        TestBackend.waitFor(() -> db.farmDao().getAllFarms().length == 1);
        assertEquals(1801L, (long) db.farmDao().getAllFarms()[0].getId());

        ((RecyclerView) dashboard.findViewById(R.id.unit_list)).getChildAt(0).findViewById(R.id.parent).performClick();
        FarmUnitActivity unit = Robolectric.buildActivity(FarmUnitActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("Output: 10.0KG (Sale 10.0KG, Self 0.0KG)", text(unit, R.id.unit_total_output));
    }

    @Test
    public void aFarmIsSetUpAndItsExpendituresAreAskedNext() throws Exception {
        // Built with a bare intent carrying no extras, the same way the dashboard's "+" opens it.
        FarmSetupActivity setup = Robolectric.buildActivity(FarmSetupActivity.class,
                new Intent(context, FarmSetupActivity.class)).setup().get();   // the dashboard's "+" button
        // With every field empty, the start date is the first thing validated.
        setup.findViewById(R.id.setup_farm).performClick();
        TestBackend.waitFor(() -> snackbarShows(setup, "Please select the start date"));

        pickDate(setup.findViewById(R.id.start_date), 2024, 5, 1);
        // Month 7 is August, so this becomes "2024-08-15" in the stored record.
        pickDate(setup.findViewById(R.id.expected_date), 2024, 7, 15);
        ((EditText) setup.findViewById(R.id.expected_output)).setText("800");
        ((EditText) setup.findViewById(R.id.num_of_bag)).setText("32");
        setup.findViewById(R.id.setup_farm).performClick();
        // Dates, expected output and bag count are filled, so the weight per bag is the next
        // missing field reported.
        TestBackend.waitFor(() -> snackbarShows(setup, "Please enter the weight per bag"));
        ((EditText) setup.findViewById(R.id.weight_per_bag)).setText("25");
        setup.findViewById(R.id.setup_farm).performClick();

        Intent next = started(setup, FarmExpenditureActivity.class);
        // The record is matched on the farmId passed to the next screen; the default -1 matches
        // nothing, so get() throws if the extra is missing.
        JsonObject farm = backend.records("farms").stream()
                .filter(f -> f.get("farmId").getAsLong() == next.getLongExtra("farmId", -1)).findFirst().get();
        // Only the first ten characters are compared, so any time part after the date is ignored.
        assertEquals("2024-06-01", farm.get("startDate").getAsString().substring(0, 10));
        assertEquals("2024-08-15", farm.get("expectedEndDate").getAsString().substring(0, 10));
        assertEquals("800", farm.get("output").getAsString());
        assertEquals("25", farm.get("avgWeight").getAsString());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void aFarmsExpendituresAreCalculatedThenSubmitted() throws Exception {
        // 1801 is the seeded farm's id, the same one the dashboard test reads from the database.
        FarmExpenditureActivity expenditure = Robolectric.buildActivity(FarmExpenditureActivity.class,
                new Intent(context, FarmExpenditureActivity.class).putExtra("farmId", 1801L)).setup().get();
        LinearLayout items = expenditure.findViewById(R.id.items_parent);
        // Waits until both expense items from the backend have rows; row 0 is Feed.
        TestBackend.waitFor(() -> items.getChildCount() == 2);
        assertEquals("Feed", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        ((EditText) items.getChildAt(0).findViewById(R.id.quantity)).setText("20");
        ((EditText) items.getChildAt(0).findViewById(R.id.price)).setText("35");
        ((EditText) items.getChildAt(1).findViewById(R.id.quantity)).setText("2");
        ((EditText) items.getChildAt(1).findViewById(R.id.price)).setText("150");
        // The first tap only computes the total, 20 × 35 + 2 × 150 = 700 + 300 = 1000, and
        // relabels the button; the second tap submits.
        expenditure.findViewById(R.id.save).performClick();   // "Calculate"
        assertEquals("₹1000", text(expenditure, R.id.total_cost));
        assertEquals("Submit", text(expenditure, R.id.save));
        expenditure.findViewById(R.id.save).performClick();

        TestBackend.waitFor(expenditure::isFinishing);
        List<JsonObject> stored = backend.records("farmExpenses");
        // One record is posted per item, in row order, so record 0 holds the Feed line.
        assertEquals(2, stored.size());
        assertEquals(1801, stored.get(0).get("farmId").getAsLong());
        assertEquals(20.0, stored.get(0).get("quantity").getAsDouble(), 0);
        assertEquals(35.0, stored.get(0).get("rate").getAsDouble(), 0);
        assertEquals("₹2500.0", text(dashboard(), R.id.total_expenditure));   // 1500 seeded + 1000
    }

    @Test
    public void aSaleIsEnteredFromAFarmUnitAndTheDashboardCountsIt() throws Exception {
        FarmDashboardActivity dashboard = dashboard();
        ((RecyclerView) dashboard.findViewById(R.id.unit_list)).getChildAt(0).findViewById(R.id.parent).performClick();
        FarmUnitActivity unit = Robolectric.buildActivity(FarmUnitActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        unit.findViewById(R.id.add_sale).performClick();
        FarmSalesActivity sale = Robolectric.buildActivity(FarmSalesActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        assertEquals("1801", ((EditText) sale.findViewById(R.id.farm_unit)).getText().toString());

        // The empty form reports the date first.
        sale.findViewById(R.id.sale).performClick();
        TestBackend.waitFor(() -> snackbarShows(sale, "Please select the date"));
        // Month 2 is March, so the sale is dated 20 March.
        pickDate(sale.findViewById(R.id.date), 2024, 2, 20);
        ((EditText) sale.findViewById(R.id.quantity)).setText("4");
        // Date and quantity are set, so the price is the one field still missing.
        sale.findViewById(R.id.sale).performClick();
        TestBackend.waitFor(() -> snackbarShows(sale, "Please enter the price"));
        ((EditText) sale.findViewById(R.id.price)).setText("1400");
        sale.findViewById(R.id.sale).performClick();

        TestBackend.waitFor(sale::isFinishing);
        // Takes the first farmSales record the stub holds as the sale just entered.
        JsonObject stored = backend.records("farmSales").get(0);
        assertEquals(1801, stored.get("farmId").getAsLong());
        assertEquals("4", stored.get("quantity").getAsString());
        // The type field is asserted as 0 for a sale entered through add_sale.
        assertEquals(0, stored.get("type").getAsInt());
        assertEquals("₹20600.0", text(dashboard(), R.id.sale_amount));   // 15000 seeded + 4 kg at 1400
    }
}
