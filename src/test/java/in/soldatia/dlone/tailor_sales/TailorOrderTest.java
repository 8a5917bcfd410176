/*
 * Drives the tailor order flow under Robolectric against a stub backend: the product list, a
 * product page, the cart, and the placing of the order. Each next screen is built by hand from the
 * intent the previous one started. The cart's contents are checked in the local database after
 * each step, and the placed order through the backend's "requisitions" records. The tall-screen
 * qualifier keeps the list rows laid out for reading by index.
 */
package in.soldatia.dlone.tailor_sales;

import static in.soldatia.dlone.sales_module.SalesJobsTest.menuIntent;
import static in.soldatia.dlone.sales_module.SalesJobsTest.rows;
import static in.soldatia.dlone.sales_module.SalesJobsTest.started;
import static in.soldatia.dlone.sales_module.SalesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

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
import org.robolectric.shadows.ShadowToast;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.sales_order.activity.SalesOrderHistory;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.tailor_sales.activity.TailorOrder;
import in.soldatia.dlone.tailor_sales.activity.TailorOrderCartActivity;
import in.soldatia.dlone.tailor_sales.activity.TailorProductActivity;
import stubbackend.StubBackend;

/** The tailor order (menu "Order"): a product with its limit into the cart, ordered for self. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TailorOrderTest {

    private StubBackend backend;
    private Context context;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        db = TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aTailorOrderKeepsToTheProductsLimitAndIsPlaced() throws Exception {
        // The list is opened from the "Order" menu intent with BENEFICIARY_SELECTION set to true.
        // With that intent, the placed order is later expected to carry the type SELF.
        TailorOrder list = Robolectric.buildActivity(TailorOrder.class,
                menuIntent(context, TailorOrder.class, "Order").putExtra(Constants.BENEFICIARY_SELECTION, true)).setup().get();
        RecyclerView products = rows(list, R.id.product_list, 1);
        // The list fills in only after the backend answers, so clicking before the first name
        // shows would hit an empty list.
        TestBackend.waitFor(() -> text(products.getChildAt(0), R.id.product_name).equals("School uniform"));
        products.getChildAt(0).performClick();
        TailorProductActivity product = Robolectric.buildActivity(TailorProductActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        product.findViewById(R.id.add_to_bag).performClick();
        // The first tap stores the product in the cart together with its limit of 1.
        assertEquals(1, db.salesOrderCartDao().getAll().get(0).getLimit());
        product.findViewById(R.id.add_to_bag).performClick();
        // The cart is built from the intent the product screen started after the second tap on
        // add_to_bag.
        TailorOrderCartActivity cart = Robolectric.buildActivity(TailorOrderCartActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();

        // Tries to raise the quantity past the limit of 1.
        rows(cart, R.id.cart_list_view, 1).getChildAt(0).findViewById(R.id.add_quantity).performClick();
        // Idling the main looper lets the refusal toast be shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Limit is : 1", ShadowToast.getTextOfLatestToast());
        // The refused raise leaves the stored quantity at 1.
        assertEquals(1, db.salesOrderCartDao().getAll().get(0).getQuantity());

        cart.findViewById(R.id.place_order).performClick();
        // The cart empties once the order is placed, so its emptiness marks that the request to
        // the backend has completed.
        TestBackend.waitFor(() -> db.salesOrderCartDao().getAll().isEmpty());
        JsonObject placed = backend.records("requisitions").get(0);
        assertEquals("SELF", placed.get("type").getAsString());
        assertEquals(1401, placed.get("itemId").getAsInt());
        assertEquals(450.0, placed.get("dlePrice").getAsDouble(), 0);
        // The confirmation dialog's history button has to lead to SalesOrderHistory.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_history).performClick();
        started(cart, SalesOrderHistory.class);
    }
}
