/*
 * Exercises CDO collection and paying the company, screen by screen, under Robolectric against a
 * stub backend. menu(...) opens the first screen of each test, and next(...) builds each later
 * screen from the intent the previous one started. CdoPaymentActivity is driven through mode,
 * cheque, amount and balance checks. Cash is recorded directly, while online payment starts
 * MakePaymentActivity, which finishCheckout runs and whose result it hands back.
 * answerNextCheckoutPaid decides whether that checkout ends paid, and without it the checkout ends
 * unpaid. Results are checked in the backend's "collections" records and in the dialogs, snackbars
 * and toasts the screens show.
 */
package in.soldatia.dlone.cdo_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.payu.checkoutpro.PayUCheckoutPro;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.cdo_collection.activity.CdoPaymentActivity;
import in.soldatia.dlone.cdo_collection.activity.DirectPayActivity;
import in.soldatia.dlone.cdo_collection.activity.DleCollectionHistory;
import in.soldatia.dlone.cdo_collection.activity.DleSearchActivity;
import in.soldatia.dlone.cdo_collection.activity.DleTransactionActivity;
import in.soldatia.dlone.cdo_collection.activity.InvoiceListActivity;
import in.soldatia.dlone.cdo_collection.activity.InvoiceOrderActivity;
import in.soldatia.dlone.cdo_collection.activity.MakePaymentActivity;
import in.soldatia.dlone.cdo_collection.activity.OnlineTransactionListActivity;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.sales_module.activities.PaymentHistoryActivity;
import in.soldatia.dlone.sales_order.activity.SalesOrderHistory;
import stubbackend.StubBackend;

/** CDO collection (menu "CDO Collection") and paying the company (menu "Soldatia Payment"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class CdoCollectionTest {

    /**
     * Started anew per test and stopped in tearDown; "collections" is the record list most
     * assertions read.
     */
    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // Logging in needs the running backend, so the backend starts first.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Only the module name is set on the Modules permission; setup() takes the screen through
     * create, start and resume.
     */
    private <T extends Activity> T menu(Class<T> screen, String name) {
        Modules modules = new Modules();
        modules.setName(name);
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("modulePermission", modules)).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the oldest recorded start, so each call consumes one
        // intent the from screen started.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits until the list shows count rows, laid out. */
    private static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Both counts must agree, so every row is bound and laid out before getChildAt(i) reads
        // it.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * The View overload reads inside a row or dialog, and the Activity overload below reads from a
     * whole screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void collectionsAreSearchedAndADlesTransactionsShown() throws Exception {
        DleSearchActivity search = menu(DleSearchActivity.class, "CDO Collection");
        // The recent list holds two payees, and the first has 3000 pending.
        RecyclerView recent = rows(search, R.id.recent_list, 2);
        assertEquals("Sunil Jadhav", text(recent.getChildAt(0), R.id.name));
        assertEquals("Balance : ₹ 3000", text(recent.getChildAt(0), R.id.balance_amount));
        assertEquals(View.VISIBLE, recent.getChildAt(0).findViewById(R.id.balance_amount).getVisibility());

        ((TextView) search.findViewById(R.id.search_et)).setText("Jadhav");
        search.findViewById(R.id.search_customer).performClick();
        // The controller is kept so this screen can be torn down later and the test can return to
        // the search screen.
        ActivityController<DleCollectionHistory> results = Robolectric.buildActivity(DleCollectionHistory.class,
                shadowOf(search).getNextStartedActivity()).setup();
        DleCollectionHistory found = results.get();
        RecyclerView list = rows(found, R.id.collection_list, 1);
        // The one row found shows the payee's collected total, 2000, not the 3000 balance.
        assertEquals("₹ 2000", text(list.getChildAt(0), R.id.total_amount));

        list.getChildAt(0).findViewById(R.id.payment_layout).performClick();
        DleTransactionActivity transactions = next(found, DleTransactionActivity.class);
        RecyclerView history = rows(transactions, R.id.payment_list, 1);
        assertEquals("₹3000", text(transactions, R.id.pending_amount));
        assertEquals("Collected On (CASH)", text(history.getChildAt(0), R.id.date_text));

        // The menu action is invoked directly with a RoboMenuItem instead of tapping the toolbar.
        transactions.onOptionsItemSelected(new RoboMenuItem(R.id.action_transaction));
        OnlineTransactionListActivity online = next(transactions, OnlineTransactionListActivity.class);
        RecyclerView onlineRows = rows(online, R.id.transaction_list, 1);
        // An online transaction row shows its transaction id in the date_text view.
        assertEquals("1_1709460000000", text(onlineRows.getChildAt(0), R.id.date_text));

        results.pause().stop().destroy();   // back on the search screen
        search.findViewById(R.id.view_all).performClick();   // this month's collections: none, then March 2024's
        DleCollectionHistory month = next(search, DleCollectionHistory.class);
        SwipeRefreshLayout refresh = month.findViewById(R.id.swipe_refresh);
        // Waits for the load to end, so that the empty count below is not read from a list that is
        // still loading.
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) month.findViewById(R.id.collection_list)).getAdapter().getItemCount());
        filterMarch2024(month);
        RecyclerView march = rows(month, R.id.collection_list, 2);   // the day, then its collection
        assertEquals("2024-03-03", text(march.getChildAt(0), R.id.text));
        assertEquals("Sunil Jadhav", text(march.getChildAt(1), R.id.name));
    }

    /** Opens the screen's filter sheet, picks 1 to 31 March 2024 and searches, as a user does. */
    private static void filterMarch2024(AppCompatActivity screen) {
        // Selecting the filter action shows a sheet fragment, and idling lets it attach so that it
        // has a view to query.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        ShadowLooper.idleMainLooper();
        // The sheet is found under the tag "loading"; requireView() throws if it has not been
        // created yet.
        View sheet = screen.getSupportFragmentManager().findFragmentByTag("loading").requireView();
        // Months run from zero here, so 2 is March.
        pickDate(sheet.findViewById(R.id.from_date), 2024, 2, 1);
        pickDate(sheet.findViewById(R.id.to_date), 2024, 2, 31);
        sheet.findViewById(R.id.search_customer).performClick();
    }

    /** Picks a date in the picker a date field opens, as a tap on OK does. */
    private static void pickDate(View field, int year, int month, int day) {
        // The field opens a DatePickerDialog, which getLatestDialog returns as the newest dialog
        // shown.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK tap reaches the date field through a handler, so the looper is idled before the
        // field is read.
        ShadowLooper.idleMainLooper();
    }

    /** The CDO payment screen for the recent list's first payee (Sunil Jadhav, 3000 pending), as a tap on the name opens it. */
    private CdoPaymentActivity payFirstPayee() throws InterruptedException {
        DleSearchActivity search = menu(DleSearchActivity.class, "CDO Collection");
        rows(search, R.id.recent_list, 2).getChildAt(0).findViewById(R.id.name_layout).performClick();
        CdoPaymentActivity pay = next(search, CdoPaymentActivity.class);
        // Submit is enabled only once the payee's data has loaded, so this wait also means the
        // pending amount is ready.
        TestBackend.waitFor(() -> pay.findViewById(R.id.submit).isEnabled());
        assertEquals("₹3000", text(pay, R.id.pending_amount));
        return pay;
    }

    /** Picks today in the date picker the date field opens, as a tap on OK does. */
    private static void pickToday(Activity pay) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero based like the picker, so the value passes through unchanged.
        pickDate(pay.findViewById(R.id.date), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Waits until the screen's snackbar shows the text. The clock is moved on as it waits, so that a
     * snackbar still shown (or left over from an earlier screen) times out and makes way.
     */
    private static void assertSnackbar(Activity activity, String expected) throws InterruptedException {
        String shown = "";
        // At most 500 rounds of 20 ms real sleep and 40 ms of looper time, about 10 s of real time
        // and 20 s on the clock, ending early on a match.
        for (int i = 0; i < 500 && !shown.equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            // A missing snackbar counts as "", so the final assert shows the last text seen, or ""
            // if none ever showed.
            shown = text == null ? "" : text.getText().toString();
        }
        assertEquals(expected, shown);
    }

    @Test
    public void aCdoRecordsACashCollectionAndTheDlesBalanceDrops() throws Exception {
        CdoPaymentActivity pay = payFirstPayee();
        assertEquals("Sunil Jadhav", ((androidx.appcompat.widget.Toolbar) pay.findViewById(R.id.toolbar)).getTitle().toString());
        ((Spinner) pay.findViewById(R.id.payment_mode)).setSelection(1);   // CASH
        // A spinner reports its new selection through a posted message, so the looper is idled
        // before the mode-dependent fields change.
        ShadowLooper.idleMainLooper();
        ((TextView) pay.findViewById(R.id.amount)).setText("500");
        pickToday(pay);
        ((TextView) pay.findViewById(R.id.remarks)).setText("March instalment");
        pay.findViewById(R.id.submit).performClick();

        // The save is asynchronous, so the test polls until the success dialog with its message
        // view is shown.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.success_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(text(done.getWindow().getDecorView(), R.id.success_message).contains("Rs. 500 has been successful"));
        JsonObject stored = backend.records("collections").get(0);
        // The first recent payee is stored under payeeId "102", with mode and amount as entered.
        assertEquals("102", stored.get("payeeId").getAsString());
        assertEquals("CASH", stored.get("mode").getAsString());
        assertEquals(500.0, stored.get("amount").getAsDouble(), 0);

        done.findViewById(R.id.transaction_history).performClick();
        DleTransactionActivity transactions = next(pay, DleTransactionActivity.class);
        // Two rows now: the earlier transaction and this 500 cash collection.
        rows(transactions, R.id.payment_list, 2);
        // The pending amount drops by the amount collected: 3000 - 500 = 2500.
        assertEquals("₹2500", text(transactions, R.id.pending_amount));

        DleSearchActivity search = menu(DleSearchActivity.class, "CDO Collection");   // the recent list follows it
        RecyclerView recent = rows(search, R.id.recent_list, 2);
        assertEquals("Balance : ₹ 2500", text(recent.getChildAt(0), R.id.balance_amount));
        search.findViewById(R.id.view_all).performClick();   // and this month's collections hold it
        // Row 0 is the day header and row 1 is this collection.
        RecyclerView month = rows(next(search, DleCollectionHistory.class), R.id.collection_list, 2);
        assertEquals("Sunil Jadhav", text(month.getChildAt(1), R.id.name));
        assertEquals("₹ 500", text(month.getChildAt(1), R.id.total_amount));
    }

    @Test
    public void aCashCollectionOnAPickedPastDayIsRecordedOnThatDay() throws Exception {
        CdoPaymentActivity pay = payFirstPayee();
        ((Spinner) pay.findViewById(R.id.payment_mode)).setSelection(1);   // CASH
        ShadowLooper.idleMainLooper();
        ((TextView) pay.findViewById(R.id.amount)).setText("500");
        pickDate(pay.findViewById(R.id.date), 2024, 2, 10);   // collected on 10 March 2024
        // The picked day shows in dd-MMM-yyyy form.
        assertEquals("10-Mar-2024", text(pay, R.id.date));
        pay.findViewById(R.id.submit).performClick();

        TestBackend.waitFor(() -> !backend.records("collections").isEmpty());
        // Only the first 10 characters, the yyyy-MM-dd part, are compared, so a day of 2024-03-10
        // must be stored whatever follows it.
        assertEquals("2024-03-10", backend.records("collections").get(0).get("collectionDate").getAsString().substring(0, 10));
    }

    @Test
    public void aPaymentIsCheckedForModeChequeNumberAndBalanceThenPaidOnline() throws Exception {
        CdoPaymentActivity pay = payFirstPayee();
        // With no mode picked, submit stops at the first check.
        pay.findViewById(R.id.submit).performClick();
        assertSnackbar(pay, "Please Select Payment Mode");

        ((Spinner) pay.findViewById(R.id.payment_mode)).setSelection(2);   // CHEQUE
        ShadowLooper.idleMainLooper();
        // The cheque number field is shown only once CHEQUE is chosen.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.cheque_no).getVisibility());
        ((TextView) pay.findViewById(R.id.cheque_no)).setText("12345");
        pay.findViewById(R.id.submit).performClick();
        // Five digits are rejected.
        assertSnackbar(pay, "Cheque Number should be 6");

        ((TextView) pay.findViewById(R.id.cheque_no)).setText("123456");
        ((TextView) pay.findViewById(R.id.amount)).setText("5");
        pay.findViewById(R.id.submit).performClick();
        // 5 is below the minimum named in the message.
        assertSnackbar(pay, "Entered Amount should be more than Rs. 10");

        ((TextView) pay.findViewById(R.id.amount)).setText("4000");   // more than the 3000 pending
        pickToday(pay);
        pay.findViewById(R.id.submit).performClick();
        // Exceeding the balance is reported as an error on the amount field, not in a snackbar,
        // and nothing reaches the backend.
        assertEquals("Amount cannot exceed the pending balance", ((TextView) pay.findViewById(R.id.amount)).getError().toString());
        assertTrue(backend.records("collections").isEmpty());

        ((Spinner) pay.findViewById(R.id.payment_mode)).setSelection(3);   // ONLINE: the payee's collection goes to the checkout
        ShadowLooper.idleMainLooper();
        ((TextView) pay.findViewById(R.id.amount)).setText("600");
        pay.findViewById(R.id.submit).performClick();
        Intent checkout = shadowOf(pay).getNextStartedActivity();
        assertTrue(checkout.hasExtra("collectionModel"));
        assertFalse(checkout.hasExtra("ACTIVITY_ADAPTER"));   // not an order's payment

        // The answer is set before finishCheckout builds the checkout screen, so that checkout
        // ends paid.
        answerNextCheckoutPaid();
        finishCheckout(pay, checkout);
        TestBackend.waitFor(() -> !backend.records("collections").isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.success_message) != null);
        JsonObject stored = backend.records("collections").get(0);
        assertEquals("Success", stored.get("status").getAsString());
        assertEquals("102", stored.get("payeeId").getAsString());
        assertFalse(stored.has("salesType"));
        // The stored txnId is the transactionId the payment screen passed to the checkout.
        assertEquals(checkout.getStringExtra("transactionId"), stored.get("txnId").getAsString());
    }

    /** This test's own checkout answer: the next checkout ends paid. */
    private static void answerNextCheckoutPaid() {
        HashMap<String, Object> paid = new HashMap<>();
        paid.put("payuResponse", "{\"status\":\"success\"}");
        paid.put("merchantResponse", "");
        // Hands the map to the checkout class's test hook as the answer for the next checkout.
        PayUCheckoutPro.answerPaidForTest(paid);
    }

    /** Runs the checkout screen the payment screen started and hands its result back, as returning from it does. */
    private static MakePaymentActivity finishCheckout(Activity pay, Intent checkout) throws InterruptedException {
        // Fails at once if the payment screen started any screen other than MakePaymentActivity.
        assertEquals(MakePaymentActivity.class.getName(), checkout.getComponent().getClassName());
        MakePaymentActivity payment = Robolectric.buildActivity(MakePaymentActivity.class, checkout).setup().get();
        TestBackend.waitFor(payment::isFinishing);   // the checkout asked for its hash, then answered
        // Hands the checkout's result code and intent to the payment screen, as returning from the
        // checkout does.
        shadowOf(pay).receiveResult(checkout, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        return payment;
    }

    @Test
    public void payingTheCompanyOnlineEndsUnpaidAndIsRecordedAsFailed() throws Exception {
        DirectPayActivity direct = menu(DirectPayActivity.class, "Soldatia Payment");
        // Pay now is enabled only once the outstanding amount has loaded.
        TestBackend.waitFor(() -> direct.findViewById(R.id.pay_now).isEnabled());
        assertEquals("₹1800", text(direct, R.id.outstanding_amount));

        direct.findViewById(R.id.pay_now).performClick();
        CdoPaymentActivity pay = next(direct, CdoPaymentActivity.class);
        TestBackend.waitFor(() -> pay.findViewById(R.id.submit).isEnabled());
        Spinner mode = pay.findViewById(R.id.payment_mode);
        assertEquals(2, mode.getCount());   // the company takes online payments only
        // With two entries, position 1 is the only mode.
        mode.setSelection(1);
        ShadowLooper.idleMainLooper();
        ((TextView) pay.findViewById(R.id.amount)).setText("600");
        pickToday(pay);
        pay.findViewById(R.id.submit).performClick();

        Intent checkout = shadowOf(pay).getNextStartedActivity();
        // The amount reaches the checkout as the string "600" under Constants.AMOUNT.
        assertEquals("600", checkout.getStringExtra(Constants.AMOUNT));
        finishCheckout(pay, checkout);   // no test answer: the checkout ends unpaid
        // The unpaid checkout is reported by a toast first, and then the failed payment is
        // recorded.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());

        TestBackend.waitFor(() -> !backend.records("collections").isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sync_title) != null);
        assertEquals("Payment Failed", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sync_title));
        JsonObject stored = backend.records("collections").get(0);
        assertEquals("1", stored.get("payeeId").getAsString());
        assertEquals("ONLINE", stored.get("mode").getAsString());
        assertEquals("Failure", stored.get("status").getAsString());
        assertEquals(checkout.getStringExtra("transactionId"), stored.get("txnId").getAsString());
        // After the failed checkout the session's getpayustatus() value is empty.
        assertEquals("", new SessionManager(context).getpayustatus());
    }

    @Test
    public void anOrdersOnlinePaymentEndsUnpaidAndIsRecordedAgainstTheOrder() throws Exception {
        Intent order = new Intent(context, CdoPaymentActivity.class)   // as the order history's "Pay" starts it
                .putExtra("amount", "300").putExtra("transactionId", "1_1709460000001")
                .putExtra("ACTIVITY_ADAPTER", "ACTIVITY_ADAPTER").putExtra("orderId", 1301L);
        CdoPaymentActivity pay = Robolectric.buildActivity(CdoPaymentActivity.class, order).setup().get();
        // The "ACTIVITY_ADAPTER" extra switches the screen to its order mode, with this title and
        // the amount extra shown as pending.
        assertEquals("Order Activity", ((androidx.appcompat.widget.Toolbar) pay.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("₹300", text(pay, R.id.pending_amount));
        ((Spinner) pay.findViewById(R.id.payment_mode)).setSelection(1);   // ONLINE, the only mode
        ShadowLooper.idleMainLooper();
        ((TextView) pay.findViewById(R.id.amount)).setText("300");
        pickToday(pay);
        pay.findViewById(R.id.submit).performClick();
        Intent checkout = shadowOf(pay).getNextStartedActivity();
        // The order flag is passed through to the checkout, so its result is recorded against the
        // order.
        assertEquals("ACTIVITY_ADAPTER", checkout.getStringExtra("ACTIVITY_ADAPTER"));
        finishCheckout(pay, checkout);

        TestBackend.waitFor(() -> !backend.records("collections").isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sync_title) != null);
        JsonObject stored = backend.records("collections").get(0);
        // The failed payment is stored with the order's id and salesType "requisition".
        assertEquals(1301, stored.get("orderId").getAsLong());
        assertEquals("requisition", stored.get("salesType").getAsString());
        assertEquals("Failure", stored.get("status").getAsString());

        PaymentHistoryActivity ledger = Robolectric.buildActivity(PaymentHistoryActivity.class,   // as the order's ledger opens it
                new Intent(context, PaymentHistoryActivity.class).putExtra(Constants.ORDER_ID, 1301L)
                        .putExtra(Constants.PENDING_AMOUNT, 1800.0).putExtra("orderRequisition", "orderRequisition")).setup().get();
        // The ledger shows its no-collection view, since only a failed payment is on record for
        // the order.
        TestBackend.waitFor(() -> ledger.findViewById(R.id.no_collection_amount).getVisibility() == View.VISIBLE);
        assertEquals("₹0.0", text(ledger, R.id.collected_amount));   // nothing was paid
    }

    @Test
    public void anOrderPaidOnlineInFullOffersNoCancelAnyMore() throws Exception {
        SalesOrderHistory history = Robolectric.buildActivity(SalesOrderHistory.class).setup().get();
        ExpandableListView orders = history.findViewById(R.id.expanded_layout);
        // The history holds a single order group.
        TestBackend.waitFor(() -> orders.getChildCount() == 1);
        // Before any payment the order still offers cancel.
        assertEquals(View.VISIBLE, orders.getChildAt(0).findViewById(R.id.cancel_action).getVisibility());
        orders.getChildAt(0).findViewById(R.id.cancel_pay).performClick();   // pay what is due: 1800
        // The history starts payment for a result, so the intent comes from
        // getNextStartedActivityForResult, not getNextStartedActivity.
        CdoPaymentActivity pay = Robolectric.buildActivity(CdoPaymentActivity.class,
                shadowOf(history).getNextStartedActivityForResult().intent).setup().get();
        ((Spinner) pay.findViewById(R.id.payment_mode)).setSelection(1);   // ONLINE
        ShadowLooper.idleMainLooper();
        ((TextView) pay.findViewById(R.id.amount)).setText("1800");
        pickToday(pay);
        pay.findViewById(R.id.submit).performClick();
        // Set after submit but before finishCheckout builds the checkout screen, which is when the
        // answer is read.
        answerNextCheckoutPaid();
        finishCheckout(pay, shadowOf(pay).getNextStartedActivity());
        TestBackend.waitFor(() -> !backend.records("collections").isEmpty());

        // A new history screen reloads the orders, so it reflects the paid order.
        ExpandableListView again = Robolectric.buildActivity(SalesOrderHistory.class).setup().get().findViewById(R.id.expanded_layout);
        // Polls until the reloaded order row no longer shows cancel.
        TestBackend.waitFor(() -> again.getChildCount() == 1
                && again.getChildAt(0).findViewById(R.id.cancel_action).getVisibility() == View.GONE);
    }

    @Test
    public void theOutstandingOpensTheInvoicesAndAnInvoicesProducts() throws Exception {
        DirectPayActivity direct = menu(DirectPayActivity.class, "Soldatia Payment");
        TestBackend.waitFor(() -> direct.findViewById(R.id.pay_now).isEnabled());
        // Tapping the outstanding amount opens the invoice list.
        direct.findViewById(R.id.outstanding_layout).performClick();
        InvoiceListActivity invoices = next(direct, InvoiceListActivity.class);
        TestBackend.waitFor(() -> invoices.findViewById(R.id.no_invoice).getVisibility() == View.VISIBLE);   // none this month
        // The same filter sheet as the collection history, narrowed to March 2024.
        filterMarch2024(invoices);
        RecyclerView list = rows(invoices, R.id.invoice_list, 1);   // March 2024's
        assertEquals("#INV-1301", text(list.getChildAt(0), R.id.invoice_number));
        assertEquals("₹ 1800", text(list.getChildAt(0), R.id.invoice_amount));

        // The whole row takes the tap and opens the invoice's order.
        list.getChildAt(0).performClick();
        InvoiceOrderActivity order = next(invoices, InvoiceOrderActivity.class);
        RecyclerView products = rows(order, R.id.order_history_list, 1);
        assertEquals("Solar lamp", text(products.getChildAt(0), R.id.product_name));
        // The order's product row shows the quantity as "Qty: 2".
        assertEquals("Qty: 2", text(products.getChildAt(0), R.id.quantity));
    }
}
