/*
 * Robolectric tests for the sale flow against a stub backend: the catalogue with its search and
 * categories, a product page adding to the cart, the cart's stock and price limits, and the sale
 * to a chosen beneficiary, with or without OTP verification. Screens are chained by building each
 * activity from the intent the previous one queued. The Room database is held so that tests can
 * read the cart table directly. Asynchronous loading is handled by polling with
 * `TestBackend.waitFor`. The public static helpers here (intent, list, text, snackbar and
 * selection lookups) are also used by CollectionJobsTest.
 */
package in.soldatia.dlone.sales_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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

import java.time.Duration;
import java.util.List;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.sales_module.activities.BeneficiarySelectionActivity;
import in.soldatia.dlone.sales_module.activities.CartActivity;
import in.soldatia.dlone.sales_module.activities.OrderHistoryActivity;
import in.soldatia.dlone.sales_module.activities.ProductActivity;
import in.soldatia.dlone.sales_module.activities.ProductListActivity;
import in.soldatia.dlone.sales_module.activities.SalesHomeActivity;
import in.soldatia.dlone.sales_module.models.CartModel;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** The sale module (menu "Sale"): the stock catalogue, a product into the cart, the cart, the sale to a beneficiary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class SalesJobsTest {

    private StubBackend backend;
    private Context context;
    /**
     * The fresh Room database from setUp, read directly to check cart rows after screen actions.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        db = TestBackend.freshDatabase(context);
        // The backend must be running before `logIn`, which is handed it; the value it returns is
        // given set id 1.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The intent the side menu's "Sale" item starts. */
    public static Intent menuIntent(Context context, Class<?> screen, String name) {
        // The Modules object carries the menu item's name and all four permission flags set to
        // true, and it is passed under the "modulePermission" extra.
        Modules modules = new Modules();
        modules.setName(name);
        modules.setCreate(true);
        modules.setEdit(true);
        modules.setDelete(true);
        modules.setDisplay(true);
        return new Intent(context, screen).putExtra("modulePermission", modules);
    }

    public static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * Casts the found view to `TextView`, so the id must name a `TextView` inside the given view.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first laid-out child whose text under `id` equals the label exactly. Rows off
     * screen are not searched, and an `AssertionError` is thrown when none match.
     */
    public static View row(RecyclerView list, int id, String label) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), id).equals(label)) return list.getChildAt(i);
        throw new AssertionError("no row " + label);
    }

    /**
     * The next screen the activity started of the given class, passing over the location-settings
     * prompt that the location-tracking screens start (an intent without a component).
     */
    public static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        // A one-slot array lets the lambda store its result. Each poll drains the queued intents,
        // skips those without a component, and keeps the last one whose class matches the
        // requested screen.
        Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether a snackbar showing the text is on the screen (a replaced one may still be leaving). */
    public static boolean snackbarShows(Activity activity, String expected) {
        // Idling the main looper first runs pending posts, so a snackbar just shown is in the view
        // tree before it is searched.
        ShadowLooper.idleMainLooper();
        return shows(activity.getWindow().getDecorView(), expected);
    }

    /**
     * Searches the view tree depth-first for the material snackbar's text view, matching its text
     * exactly.
     */
    private static boolean shows(View view, String expected) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text
                && ((TextView) view).getText().toString().equals(expected)) return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), expected)) return true;
        return false;
    }

    private SalesHomeActivity home(Intent intent) throws InterruptedException {
        SalesHomeActivity home = Robolectric.buildActivity(SalesHomeActivity.class, intent).setup().get();
        // The catalogue is ready once both trending products are laid out.
        rows(home, R.id.trending_product_list, 2);
        return home;
    }

    /** Taps a trending row of the catalogue and opens the product page it starts. */
    private ProductActivity product(SalesHomeActivity home, String name) {
        // The tap goes to the row's `parent` view.
        row(home.findViewById(R.id.trending_product_list), R.id.trending_product_name, name)
                .findViewById(R.id.parent).performClick();
        return Robolectric.buildActivity(ProductActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Adds the product to the cart and taps "Added to Cart" again, which opens the cart. */
    private CartActivity cartWith(ProductActivity product) {
        // The first tap adds the product, and the second tap (as the button now reads "Added to
        // Cart") opens the cart.
        product.findViewById(R.id.add_to_cart).performClick();
        product.findViewById(R.id.add_to_cart).performClick();
        return Robolectric.buildActivity(CartActivity.class, shadowOf(product).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theCatalogueShowsCategoriesAndTrendingProductsAndTheSearchFiltersThem() throws Exception {
        SalesHomeActivity home = home(menuIntent(context, SalesHomeActivity.class, "Sale"));
        RecyclerView trending = home.findViewById(R.id.trending_product_list);
        // Stock of 10 is shown as "In Stock (10)", and zero stock as "Out of Stock".
        assertEquals("In Stock (10)", text(row(trending, R.id.trending_product_name, "Solar lamp"), R.id.stock_count));
        assertEquals("Out of Stock", text(row(trending, R.id.trending_product_name, "Water filter"), R.id.stock_count));

        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Submitting "filter" leaves only "Water filter" among the two trending rows.
        search.setQuery("filter", true);
        trending = rows(home, R.id.trending_product_list, 1);
        assertEquals("Water filter", text(trending.getChildAt(0), R.id.trending_product_name));

        // The catalogue has a single category, and its product list holds two products.
        RecyclerView categories = rows(home, R.id.category_list_view, 1);
        categories.getChildAt(0).findViewById(R.id.parent).performClick();
        ProductListActivity category = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView products = rows(category, R.id.product_list_view, 2);
        assertEquals("In Stock (4)", text(row(products, R.id.trending_product_name, "Clean cookstove"), R.id.stock_count));
    }

    @Test
    public void aProductPageAddsTheProductToTheCartAtItsMop() throws Exception {
        SalesHomeActivity home = home(menuIntent(context, SalesHomeActivity.class, "Sale"));
        RecyclerView categories = rows(home, R.id.category_list_view, 1);
        categories.getChildAt(0).findViewById(R.id.parent).performClick();
        ProductListActivity category = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        row(rows(category, R.id.product_list_view, 2), R.id.trending_product_name, "Clean cookstove")
                .findViewById(R.id.parent).performClick();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get();
        // The product page shows the MOP of 2200, which becomes the cart price.
        assertEquals("MOP: ₹ 2200.0", text(product.getWindow().getDecorView(), R.id.mop));

        product.findViewById(R.id.add_to_cart).performClick();
        assertEquals("Added to Cart", ((Button) product.findViewById(R.id.add_to_cart)).getText().toString());
        assertEquals("1", text(product.getWindow().getDecorView(), R.id.qty));
        // One tap stores one cart row priced at the MOP of 2200, with a stock limit of 4 that
        // matches "In Stock (4)".
        List<CartModel> cart = db.cartDao().getAll();
        assertEquals(1, cart.size());
        assertEquals(2200.0, cart.get(0).getSoldPrice(), 0);
        assertEquals(4, (int) cart.get(0).getStockLimit());

        product.findViewById(R.id.add_to_cart).performClick();   // a second tap opens the cart
        assertEquals(CartActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        // The second tap opens the cart without adding another row.
        assertEquals(1, db.cartDao().getAll().size());
    }

    @Test
    public void anOutOfStockProductIsNotAdded() throws Exception {
        ProductActivity product = product(home(menuIntent(context, SalesHomeActivity.class, "Sale")), "Water filter");
        product.findViewById(R.id.add_to_cart).performClick();
        // An out-of-stock product shows a snackbar, and the cart table stays empty.
        TestBackend.waitFor(() -> snackbarShows(product, "This product is out of stock"));
        assertTrue(db.cartDao().getAll().isEmpty());
    }

    @Test
    public void theCartKeepsToTheStockAndToPricesBetweenMopAndMrp() throws Exception {
        SalesHomeActivity home = home(menuIntent(context, SalesHomeActivity.class, "Sale"));
        RecyclerView categories = rows(home, R.id.category_list_view, 1);
        categories.getChildAt(0).findViewById(R.id.parent).performClick();
        ProductListActivity category = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        row(rows(category, R.id.product_list_view, 2), R.id.trending_product_name, "Clean cookstove")
                .findViewById(R.id.parent).performClick();
        CartActivity cart = cartWith(Robolectric.buildActivity(ProductActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get());
        RecyclerView list = rows(cart, R.id.cart_list_view, 1);

        // Starting from quantity 1, three taps reach 4, and the fourth is refused with a toast
        // naming the limit.
        for (int i = 0; i < 4; i++) list.getChildAt(0).findViewById(R.id.add_quantity).performClick();
        // The toast is posted through the main looper, so it runs before the toast text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Stock Limit is : 4", ShadowToast.getTextOfLatestToast());
        assertEquals(4, (int) db.cartDao().getAll().get(0).getQuantity());

        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        EditText sold = price.findViewById(R.id.sold_price);
        sold.setText("2600");   // above the MRP of 2500
        price.findViewById(R.id.submit_btn).performClick();
        assertEquals("Sold price must be between MOP and MRP", sold.getError().toString());
        // 2300 is within 2200 (MOP) and 2500 (MRP), so the dialog closes and the price is saved.
        // The total is 2300 × 4 = 9200.
        sold.setText("2300");
        price.findViewById(R.id.submit_btn).performClick();
        assertFalse(price.isShowing());
        assertEquals(2300.0, db.cartDao().getAll().get(0).getSoldPrice(), 0);
        assertEquals("₹ 9200.0", text(cart.getWindow().getDecorView(), R.id.total_amount));

        // The row is looked up again and waited on before each tap, so each click lands on the
        // current row. Four taps take the quantity from 4 to 0.
        for (int i = 0; i < 4; i++) rows(cart, R.id.cart_list_view, 1).getChildAt(0).findViewById(R.id.remove_quantity).performClick();
        assertTrue(db.cartDao().getAll().isEmpty());   // the last one takes the row out
        // Placing an order with an empty cart shows a snackbar instead of opening the selection
        // screen.
        cart.findViewById(R.id.place_order).performClick();
        TestBackend.waitFor(() -> snackbarShows(cart, "Your cart is empty"));
    }

    /** The households the app syncs from the server into Room, as Home's sync does. */
    private void syncHouseholds() throws InterruptedException {
        // Storing runs asynchronously, so the wait ends once 2 households and 3 beneficiaries are
        // in Room.
        Utils.storeHouseHoldData(context);
        TestBackend.waitFor(() -> db.offlineDataDao().getAllHouseHold().length == 2
                && db.offlineDataDao().getAllBeneficiary().length == 3);
    }

    /** Opens every household of the list and ticks the beneficiary whose name (shown in nameId) starts so. */
    public static void pickBeneficiary(Activity screen, int nameId, String name) throws InterruptedException {
        // Expanding every group lays out the beneficiary rows under each household.
        ExpandableListView list = screen.findViewById(R.id.list);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
        View[] found = new View[1];
        TestBackend.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only rows that have a `selection` control count, and a prefix match on the name
                // is enough. If several rows match, the last one laid out is ticked.
                if (row.findViewById(R.id.selection) != null && text(row, nameId).startsWith(name)) found[0] = row;
            }
            return found[0] != null;
        });
        found[0].findViewById(R.id.selection).performClick();
    }

    @Test
    public void theCartIsSoldToTheChosenBeneficiary() throws Exception {
        syncHouseholds();
        CartActivity cart = cartWith(product(home(menuIntent(context, SalesHomeActivity.class, "Sale")), "Solar lamp"));
        cart.findViewById(R.id.place_order).performClick();
        BeneficiarySelectionActivity selection = Robolectric.buildActivity(BeneficiarySelectionActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        Button select = selection.findViewById(R.id.select);
        // Without OTP the button reads "Place order", and tapping it with nobody chosen only shows
        // a toast.
        assertEquals("Place order", select.getText().toString());
        select.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Select Beneficiary First", ShadowToast.getTextOfLatestToast());

        pickBeneficiary(selection, R.id.name, "Kavita");
        select.performClick();
        // The cart table emptying is the sign that the sale went through.
        TestBackend.waitFor(() -> db.cartDao().getAll().isEmpty());
        JsonObject sale = backend.records("sales").get(0);
        // The sale is item 1101 (the lamp) for payee BEN-3201, at the lamp's price of 1000.
        assertEquals(1101, sale.get("itemId").getAsInt());
        assertEquals("BEN-3201", sale.get("uuid").getAsString());
        assertEquals(1000.0, sale.get("amount").getAsDouble(), 0);

        // The dialog's ok starts the order history; `started` skips any location-settings intent
        // queued first.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,   // the sale is listed
                started(selection, OrderHistoryActivity.class)).setup().get();
        ExpandableListView orders = history.findViewById(R.id.expanded_layout);
        // Two orders are listed: order 1201 from the fixtures and the new sale, which comes
        // second.
        TestBackend.waitFor(() -> orders.getChildCount() == 2);
        View sold = orders.getChildAt(1);
        // The order id shown is the `cartId` the sale was posted with.
        assertEquals("Order ID: " + sale.get("cartId").getAsLong(), text(sold, R.id.order_id));
        assertEquals("Kavita More", text(sold, R.id.beneficiary_name));
        assertEquals("₹1000.0", text(sold, R.id.sold_price));
        assertEquals("Payment", text(sold, R.id.payment_text));   // all of it pending

        RecyclerView trending = home(menuIntent(context, SalesHomeActivity.class, "Sale")).findViewById(R.id.trending_product_list);
        assertEquals("In Stock (9)", text(row(trending, R.id.trending_product_name, "Solar lamp"), R.id.stock_count));   // one lamp less
    }

    @Test
    public void anOtpProjectSellsOnlyAfterTheCustomerGivesTheCodeSent() throws Exception {
        // The OTP project's selection labels its button "Verify OTP" until a code is accepted.
        BeneficiarySelectionActivity selection = otpProjectSelection();
        Button select = selection.findViewById(R.id.select);
        assertEquals("Verify OTP", select.getText().toString());

        pickBeneficiary(selection, R.id.name, "Lata");
        select.performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verifyOtp) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        // Reads the code the backend recorded for customer BEN-3101.
        String sent = sentCode("BEN-3101");
        assertEquals("+919822222222", text(otpDialog.getWindow().getDecorView(), R.id.otp_txt_number));
        // The verify button starts disabled.
        assertFalse(otpDialog.findViewById(R.id.verifyOtp).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));   // verify opens after 20 s
        assertTrue(otpDialog.findViewById(R.id.verifyOtp).isEnabled());

        // Picks one of two six-digit strings, so the typed code always differs from the one sent.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        typeCode(otpDialog, wrong);
        otpDialog.findViewById(R.id.verifyOtp).performClick();
        TestBackend.waitFor(() -> snackbarShows(selection, "Invalid OTP"));
        // A rejected code shows "Invalid OTP" and records no sale.
        assertTrue(backend.records("sales").isEmpty());

        select.performClick();   // a fresh code
        // Waits for a new dialog object, so the steps below act on the fresh dialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != otpDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        String code = sentCode("BEN-3101");
        typeCode(again, code);
        // The new dialog's verify button likewise opens only after the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        again.findViewById(R.id.verifyOtp).performClick();
        // Once the code is accepted, the button reads "Place Order" and the next tap sells.
        TestBackend.waitFor(() -> select.getText().toString().equals("Place Order"));

        select.performClick();
        TestBackend.waitFor(() -> db.cartDao().getAll().isEmpty());
        assertEquals("BEN-3101", backend.records("sales").get(0).get("uuid").getAsString());
    }

    @Test
    public void aCodeVerifiedForOneCustomerDoesNotSellToAnotherPickedAfter() throws Exception {
        BeneficiarySelectionActivity selection = otpProjectSelection();
        Button select = selection.findViewById(R.id.select);
        pickBeneficiary(selection, R.id.name, "Lata");
        select.performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verifyOtp) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        String code = sentCode("BEN-3101");
        typeCode(otpDialog, code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));   // verify opens after 20 s
        otpDialog.findViewById(R.id.verifyOtp).performClick();
        TestBackend.waitFor(() -> select.getText().toString().equals("Place Order"));   // Lata's code checked

        // The current dialog is kept so the wait below can notice when another one appears.
        Dialog verified = ShadowDialog.getLatestDialog();
        pickBeneficiary(selection, R.id.name, "Kavita");   // another customer, who gave no code
        select.performClick();
        // The wait ends on either a new dialog or a recorded sale, so a sale made without a code
        // fails the assertion at once instead of timing out.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != verified || !backend.records("sales").isEmpty());
        assertTrue("sold without her code: " + backend.records("sales"), backend.records("sales").isEmpty());
        // Picking payee 3201 after BEN-3101 was verified resets the button to "Verify OTP", and
        // the new dialog shows the newly picked payee's number.
        assertEquals("Verify OTP", select.getText().toString());
        assertEquals("+919833333333", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.otp_txt_number));
    }

    /** An OTP project's sale, as the survey's project list opens it: the selection its cart's Place order opens. */
    private BeneficiarySelectionActivity otpProjectSelection() throws Exception {
        syncHouseholds();
        // The extras project 1 and otpvalue "yes" open the sale as an OTP project, without the
        // "modulePermission" extra the menu intent carries.
        Intent projectSale = new Intent(context, SalesHomeActivity.class)
                .putExtra("project", 1L).putExtra("otpvalue", "yes");
        CartActivity cart = cartWith(product(home(projectSale), "Solar lamp"));
        cart.findViewById(R.id.place_order).performClick();
        return Robolectric.buildActivity(BeneficiarySelectionActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    /** Types the six digits into the OTP dialog's boxes. */
    private static void typeCode(Dialog dialog, String code) {
        // The code must have at least six characters, since `substring` throws otherwise; one
        // character goes into each box.
        int[] boxes = {R.id.otp_txt1, R.id.otp_txt2, R.id.otp_txt3, R.id.otp_txt4, R.id.otp_txt5, R.id.otp_txt6};
        for (int i = 0; i < 6; i++) ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    /** The code the backend sent for the customer. */
    private String sentCode(String customerId) {
        // Returns the first OTP record for the customer; `get()` throws `NoSuchElementException`
        // when none was sent.
        return backend.records("otps").stream().filter(o -> o.get("customerId").getAsString().equals(customerId))
                .findFirst().get().get("otp").getAsString();
    }
}
