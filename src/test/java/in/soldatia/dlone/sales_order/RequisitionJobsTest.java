/*
 * Drives the requisition screens end to end against a stub backend. Each test opens the product
 * list the way a menu item does, then moves through the product, cart and placing screens by
 * building each activity from the intent its previous screen started. It then checks three things:
 * the records the backend received, the local cart table, and what the history shows. setUp starts
 * the backend and WorkManager and makes a fresh database before logging in, so every test starts
 * with an empty cart. The helpers must chain screens in a fixed order, because each one reads the
 * next started intent of the screen before it.
 */
package in.soldatia.dlone.sales_order;

import static in.soldatia.dlone.sales_module.SalesJobsTest.menuIntent;
import static in.soldatia.dlone.sales_module.SalesJobsTest.pickBeneficiary;
import static in.soldatia.dlone.sales_module.SalesJobsTest.row;
import static in.soldatia.dlone.sales_module.SalesJobsTest.rows;
import static in.soldatia.dlone.sales_module.SalesJobsTest.snackbarShows;
import static in.soldatia.dlone.sales_module.SalesJobsTest.started;
import static in.soldatia.dlone.sales_module.SalesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.cdo_collection.activity.CdoPaymentActivity;
import in.soldatia.dlone.camera_activity.CameraLocationActivity;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.sales_order.activity.EventOrderBeneficiaryList;
import in.soldatia.dlone.sales_order.activity.OrderTrackingActivity;
import in.soldatia.dlone.sales_order.activity.ProductActivity;
import in.soldatia.dlone.sales_order.activity.ProductListActivity;
import in.soldatia.dlone.sales_order.activity.SaleOrderCartActivity;
import in.soldatia.dlone.sales_order.activity.SalesOrderBeneficiarySelectionActivity;
import in.soldatia.dlone.sales_order.activity.SalesOrderHistory;
import in.soldatia.dlone.sales_order.models.SalesCartModel;
import in.soldatia.dlone.storage.AWSWorker;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Requisitions (menus "Soldatia Order" and "Order Requisition"): the product list, the cart, placing, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RequisitionJobsTest {

    /**
     * The stub server the app talks to; tests read what it received with records and a collection
     * name such as "requisitions".
     */
    private StubBackend backend;
    private Context context;
    /**
     * Held so tests can read the cart table directly instead of going through the screens.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        db = TestBackend.freshDatabase(context);
        // Logging in comes after the fresh database and WorkManager. The set id is fixed at 1 on
        // the returned session before any screen opens.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The product list as the menu item opens it: "Soldatia Order" (false) or "Order Requisition" (true). */
    private ProductListActivity productList(boolean beneficiarySelection) throws InterruptedException {
        // The BENEFICIARY_SELECTION extra decides what placing does. With true, placing asks whom
        // the order is for, and the tests reach the self or customer dialog. With false, the cart
        // sends a plain SELF order.
        Intent menu = menuIntent(context, ProductListActivity.class, beneficiarySelection ? "Order Requisition" : "Soldatia Order")
                .putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, menu).setup().get();
        // Three is the number of rows this menu's list shows with the stub data.
        rows(list, R.id.product_list, 3);
        return list;
    }

    private ProductActivity product(ProductListActivity list, String name) throws InterruptedException {
        RecyclerView products = list.findViewById(R.id.product_list);
        // A row can be laid out before its name is bound, so matching by name first waits until
        // the first row has text.
        TestBackend.waitFor(() -> !text(products.getChildAt(0), R.id.product_name).isEmpty());
        row(products, R.id.product_name, name).performClick();
        // The row click starts the product screen, and its intent is taken from the list's queue
        // of started activities. No other start may come between the click and this read.
        return Robolectric.buildActivity(ProductActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theRequisitionProductsShowTheirMarginAndAreSearched() throws Exception {
        ProductListActivity list = productList(false);
        RecyclerView products = list.findViewById(R.id.product_list);
        TestBackend.waitFor(() -> !text(products.getChildAt(0), R.id.product_name).isEmpty());
        assertEquals("Margin: 300.00", text(row(products, R.id.product_name, "Solar lamp"), R.id.margin));   // MRP 1200 - DLE 900

        ((EditText) list.findViewById(R.id.search)).setText("STOVE");
        RecyclerView shown = rows(list, R.id.product_list, 1);
        // The filtered list rebinds its rows, so the name is awaited rather than read at once.
        TestBackend.waitFor(() -> text(shown.getChildAt(0), R.id.product_name).equals("Clean cookstove"));

        list.findViewById(R.id.order_history).performClick();
        assertEquals(SalesOrderHistory.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProductGoesIntoTheRequisitionCart() throws Exception {
        ProductActivity product = product(productList(false), "Clean cookstove");
        product.findViewById(R.id.cart_layout).performClick();
        // With nothing added, the cart icon shows a snackbar instead of opening the cart.
        TestBackend.waitFor(() -> snackbarShows(product, "Add Items in cart first"));

        product.findViewById(R.id.add_to_bag).performClick();
        // One tap adds one unit. The stored row carries the product's id 1102 and its DLE price of
        // 2000 with quantity 1.
        assertEquals("1", text(product.getWindow().getDecorView(), R.id.count));
        List<SalesCartModel> cart = db.salesOrderCartDao().getAll();
        assertEquals(1, cart.size());
        assertEquals(1102L, (long) cart.get(0).getProductId());
        assertEquals(2000.0, cart.get(0).getDlePrice(), 0);
        assertEquals(1, cart.get(0).getQuantity());
    }

    @Test
    public void aSelfRequisitionIsPlacedFromTheCart() throws Exception {
        ProductActivity product = product(productList(false), "Solar lamp");
        product.findViewById(R.id.add_to_bag).performClick();
        product.findViewById(R.id.cart_layout).performClick();   // the cart icon, not the second tap
        SaleOrderCartActivity cart = Robolectric.buildActivity(SaleOrderCartActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();
        RecyclerView items = rows(cart, R.id.cart_list_view, 1);
        items.getChildAt(0).findViewById(R.id.quantity).performClick();
        // Tapping the quantity opens a dialog. Submitting it empty leaves the dialog open and puts
        // an error on the field.
        Dialog quantity = ShadowDialog.getLatestDialog();
        quantity.findViewById(R.id.submit).performClick();
        assertEquals("Please enter quantity", ((EditText) quantity.findViewById(R.id.enter_quantity)).getError().toString());
        ((EditText) quantity.findViewById(R.id.enter_quantity)).setText("3");
        quantity.findViewById(R.id.submit).performClick();
        assertEquals("2700.00", text(cart.getWindow().getDecorView(), R.id.total_amount));   // 3 at DLE 900

        cart.findViewById(R.id.place_order).performClick();   // a plain order goes straight out as SELF
        // The cart table empties once the order has been sent, so the wait ends only after the
        // backend has the record read below.
        TestBackend.waitFor(() -> db.salesOrderCartDao().getAll().isEmpty());
        JsonObject placed = backend.records("requisitions").get(0);
        assertEquals("SELF", placed.get("type").getAsString());
        assertEquals(1101, placed.get("itemId").getAsInt());
        assertEquals(3, placed.get("qty").getAsInt());
        // After placing, the latest dialog is a confirmation whose link opens the history.
        ShadowDialog.getLatestDialog().findViewById(R.id.history_link).performClick();
        SalesOrderHistory history = Robolectric.buildActivity(SalesOrderHistory.class,   // the placed order is listed
                started(cart, SalesOrderHistory.class)).setup().get();
        ExpandableListView orders = history.findViewById(R.id.expanded_layout);
        // The placed order is the second laid-out child, so the wait is for two children before
        // reading index 1.
        TestBackend.waitFor(() -> orders.getChildCount() == 2);
        View order = orders.getChildAt(1);
        assertEquals("Order ID: " + placed.get("order_id").getAsLong(), text(order, R.id.order_id));
        assertEquals("2700.00", text(order, R.id.sold_price));
        assertEquals("ORDERED", text(order, R.id.status));
        assertEquals("Margin : 900.00", text(order, R.id.margin_earner));   // 3 at MRP 1200 - DLE 900
    }

    @Test
    public void anOrderRequisitionIsPlacedForACustomer() throws Exception {
        SalesOrderBeneficiarySelectionActivity selection = customerSelection();

        pickBeneficiary(selection, R.id.beneficiary_name, "Ramesh");
        selection.findViewById(R.id.b_select).performClick();
        TestBackend.waitFor(() -> db.salesOrderCartDao().getAll().isEmpty());
        JsonObject placed = backend.records("requisitions").get(0);
        assertEquals("CUSTOMER", placed.get("type").getAsString());
        // The uuid and customerId both come from the household picked by name. Here that is
        // BEN-3102 with id 3102.
        assertEquals("BEN-3102", placed.get("uuid").getAsString());
        assertEquals(3102, placed.get("customerId").getAsLong());
        assertEquals(1101, placed.get("itemId").getAsInt());
    }

    @Test
    public void aSearchAfterPickingDropsThePickSoNoOneElseGetsTheRequisition() throws Exception {
        SalesOrderBeneficiarySelectionActivity selection = customerSelection();

        pickBeneficiary(selection, R.id.beneficiary_name, "Kavita");
        ((EditText) selection.findViewById(R.id.search_view)).setText("Pawar");   // only Pawar House is left
        selection.findViewById(R.id.b_select).performClick();
        // The wait ends on either outcome, a toast or a sent record. Whichever happens, the test
        // fails at an assertion below instead of timing out.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || !backend.records("requisitions").isEmpty());
        assertTrue("sent for " + backend.records("requisitions"), backend.records("requisitions").isEmpty());
        assertEquals("Please Select Beneficiary First", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.salesOrderCartDao().getAll().size());   // the cart is kept
    }

    /** A lamp in the cart, Place order, "Customer": the beneficiary selection it opens, households synced. */
    private SalesOrderBeneficiarySelectionActivity customerSelection() throws Exception {
        // The selection screen lists households from the local table, so they are synced first.
        // The wait is for the three stub households to be stored.
        Utils.storeHouseHoldData(context);
        TestBackend.waitFor(() -> db.offlineDataDao().getAllBeneficiary().length == 3);
        ProductActivity product = product(productList(true), "Solar lamp");
        product.findViewById(R.id.add_to_bag).performClick();
        // Here a second tap on "add to bag" starts the cart screen, so the cart's intent is next
        // in the product screen's queue. The self test opens the cart through its icon instead.
        product.findViewById(R.id.add_to_bag).performClick();
        SaleOrderCartActivity cart = Robolectric.buildActivity(SaleOrderCartActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();
        cart.findViewById(R.id.place_order).performClick();
        // For a list opened with beneficiary selection, placing shows a dialog asking whether the
        // order is for self or a customer, instead of sending at once.
        AlertDialog type = (AlertDialog) ShadowDialog.getLatestDialog();
        type.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "Customer"
        return Robolectric.buildActivity(SalesOrderBeneficiarySelectionActivity.class,
                started(cart, SalesOrderBeneficiarySelectionActivity.class)).setup().get();
    }

    /** Takes a photo through the app's camera screen for the upload button, as the camera app would. */
    private static void takePhoto(EventOrderBeneficiaryList photos, int button) throws Exception {
        // An upload button starts the app's camera screen, which in turn fires the image-capture
        // intent checked below.
        photos.findViewById(button).performClick();
        Intent cameraIntent = started(photos, CameraLocationActivity.class);
        CameraLocationActivity camera = Robolectric.buildActivity(CameraLocationActivity.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera screen creates an empty file to receive the photo. Filtering on zero length
        // picks that file out, since files from earlier photos already hold data, so each of the
        // three calls writes a new file.
        File[] waiting = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles(f -> f.length() == 0);
        // Writing a 64 by 48 JPEG into that file does what the camera app would do.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", waiting[0]);
        // The camera screen gets RESULT_OK with no data, since the photo sits in its output file.
        // Its own result is then handed to the photos screen, as Android would return it.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(photos).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void anEventSaleIsPlacedForACustomerWithItsThreePhotos() throws Exception {
        Utils.storeHouseHoldData(context);
        TestBackend.waitFor(() -> db.offlineDataDao().getAllBeneficiary().length == 3);
        // The upload needs storage credentials. Running AWSWorker fetches them into the session,
        // and the test waits until the key is no longer empty.
        SessionManager session = new SessionManager(context);   // the upload credentials, as the home screen fetches them
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(AWSWorker.class).build());
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());

        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,   // an event's sale button
                new Intent(context, ProductListActivity.class).putExtra("EventId", 7L)).setup().get();
        rows(list, R.id.product_list, 2);   // only the event's categories
        ProductActivity product = product(list, "Solar lamp");
        product.findViewById(R.id.add_to_bag).performClick();
        product.findViewById(R.id.add_to_bag).performClick();
        SaleOrderCartActivity cart = Robolectric.buildActivity(SaleOrderCartActivity.class,
                started(product, SaleOrderCartActivity.class)).setup().get();
        cart.findViewById(R.id.place_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SalesOrderBeneficiarySelectionActivity selection = Robolectric.buildActivity(SalesOrderBeneficiarySelectionActivity.class,
                started(cart, SalesOrderBeneficiarySelectionActivity.class)).setup().get();
        pickBeneficiary(selection, R.id.beneficiary_name, "Lata");
        selection.findViewById(R.id.b_select).performClick();

        Intent photosIntent = started(selection, EventOrderBeneficiaryList.class);
        EventOrderBeneficiaryList photos = Robolectric.buildActivity(EventOrderBeneficiaryList.class, photosIntent).setup().get();
        photos.findViewById(R.id.placeOrder).performClick();
        // Placing before any photo is refused with a toast, and nothing is sent.
        assertEquals("Please upload image", ShadowToast.getTextOfLatestToast());
        takePhoto(photos, R.id.uploadIdentity);
        takePhoto(photos, R.id.uploadProductSerial);
        takePhoto(photos, R.id.uploadCustomerProduct);
        // The three uploads, one per button, must reach the backend before the order is placed.
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 3);
        photos.findViewById(R.id.placeOrder).performClick();
        // The photos screen returns its result. Handing it to the selection screen is what sends
        // the requisition.
        shadowOf(selection).receiveResult(photosIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());

        TestBackend.waitFor(() -> db.salesOrderCartDao().getAll().isEmpty());
        JsonObject placed = backend.records("requisitions").get(0);
        assertEquals("CUSTOMER", placed.get("type").getAsString());
        assertEquals("BEN-3101", placed.get("uuid").getAsString());
        assertEquals(7, placed.get("eventId").getAsLong());
        String identity = placed.get("identityProof").getAsString();
        assertTrue(identity, identity.endsWith("_identity_C.jpg"));
        // The identity proof is a path whose last segment after a slash must be the key of one
        // uploaded object.
        assertTrue(backend.records("s3objects").stream().anyMatch(o -> identity.endsWith("/" + o.get("key").getAsString())));
    }

    /** The order row of the history once laid out and showing the given status. */
    private static View orderRow(Activity history, String status) throws InterruptedException {
        ExpandableListView list = history.findViewById(R.id.expanded_layout);
        // Both the row count and the status must match, so a row still showing an older status
        // doesn't end the wait. That lets the same helper wait for a status change.
        TestBackend.waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.status).equals(status));
        return list.getChildAt(0);
    }

    @Test
    public void aRequisitionIsTrackedAndCancelledWithAReason() throws Exception {
        // Built with no intent, as the history opens without the product list.
        SalesOrderHistory history = Robolectric.buildActivity(SalesOrderHistory.class).setup().get();   // the list's history button
        View order = orderRow(history, "ORDERED");
        assertEquals("Order ID: 1301", text(order, R.id.order_id));
        assertEquals("Asha Patil (SELF)", text(order, R.id.beneficiary_name));

        order.findViewById(R.id.tracking_layout).performClick();
        OrderTrackingActivity tracking = Robolectric.buildActivity(OrderTrackingActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("ORDERED", text(rows(tracking, R.id.tracking_list, 1).getChildAt(0), R.id.status));

        order.findViewById(R.id.cancel_pay).performClick();   // paying goes to the payment screen for what is due
        // Paying starts the payment screen for a result, so its intent is read from the for-result
        // queue. The amount arrives as the string "1800" for order 1301.
        Intent pay = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(CdoPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1800", pay.getStringExtra("amount"));
        assertEquals(1301L, pay.getLongExtra("orderId", -1));

        // The cancel dialog's spinner is filled from reasons stored locally. Opening it before
        // both reasons arrive would offer fewer choices.
        TestBackend.waitFor(() -> db.salesOrderCartDao().getAllReason().size() == 2);   // the reasons the history fetched
        order.findViewById(R.id.cancel_action).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        Spinner reasons = cancel.findViewById(R.id.reasons);
        // Position 1 is the second reason, which reaches the backend as orderReasonListId 2.
        reasons.setSelection(1);
        // Idling lets the spinner's selection callback run before "yes" is pressed.
        ShadowLooper.idleMainLooper();
        cancel.findViewById(R.id.yes).performClick();

        // The history refetches after cancelling. The same single row comes back as CANCELLED with
        // its cancel button hidden.
        View cancelled = orderRow(history, "CANCELLED");
        TestBackend.waitFor(() -> text(cancelled, R.id.status_two).equals("CANCELLED"));   // the refetched tracking
        JsonObject stored = backend.records("cancellations").get(0);
        assertEquals(1301, stored.get("orderId").getAsLong());
        assertEquals(2, stored.get("orderReasonListId").getAsLong());
        assertTrue(!cancel.isShowing());
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel_action).getVisibility());
    }
}
