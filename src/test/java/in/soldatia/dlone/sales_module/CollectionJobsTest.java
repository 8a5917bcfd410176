/*
 * Robolectric tests that drive the collection screens against a stub backend: paying against an
 * order from the order history, an order's ledger, the DLE collection search with its recent list,
 * the full collection history with its payment screen, and a payee's ledger. Each test starts from
 * a fresh database and a logged-in session, and the stub backend is stopped afterwards.
 * Robolectric does not launch started activities, so each step builds the next screen from the
 * intent the previous one queued with `getNextStartedActivity`. Assertions check both the text on
 * screen and the JSON the backend received. Waiting and view lookup come from helpers in
 * SalesJobsTest.
 */
package in.soldatia.dlone.sales_module;

import static in.soldatia.dlone.sales_module.SalesJobsTest.menuIntent;
import static in.soldatia.dlone.sales_module.SalesJobsTest.rows;
import static in.soldatia.dlone.sales_module.SalesJobsTest.snackbarShows;
import static in.soldatia.dlone.sales_module.SalesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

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

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.sales_module.activities.CollectionHistoryActivity;
import in.soldatia.dlone.sales_module.activities.CollectionPaymentActivity;
import in.soldatia.dlone.sales_module.activities.CollectionSearch;
import in.soldatia.dlone.sales_module.activities.OrderHistoryActivity;
import in.soldatia.dlone.sales_module.activities.PaymentHistoryActivity;
import in.soldatia.dlone.sales_module.activities.SalesHomeActivity;
import stubbackend.StubBackend;

/** Sales order history with its cash collection, DLE collections (menu "DLE Collection"), a payee's ledger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CollectionJobsTest {

    /**
     * Started in setUp and stopped in tearDown; `records(...)` returns what the app posted to it
     * during the test.
     */
    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The backend starts before login because `logIn` is handed it, and the fresh database
        // means no collections or orders carry over between tests.
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // The value `logIn` returns is given set id 1 before any screen is built.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's `TestBackend.start()` begin from an empty record
        // store.
        backend.stop();
    }

    /** The order row of the history once laid out, with its payment text showing the given state. */
    private static View orderRow(OrderHistoryActivity history, String payment) throws InterruptedException {
        // Loading is asynchronous, so this polls until exactly one row is laid out and its payment
        // text reads as expected. "Payment" means something is still owed on the order, and
        // "Payment Received" means nothing is.
        ExpandableListView list = history.findViewById(R.id.expanded_layout);
        TestBackend.waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.payment_text).equals(payment));
        return list.getChildAt(0);
    }

    @Test
    public void aCashCollectionOnAnOrderLowersItsPendingAmount() throws Exception {
        // The "Sale" menu intent carries the module name and all four permission flags set.
        SalesHomeActivity home = Robolectric.buildActivity(SalesHomeActivity.class,
                menuIntent(context, SalesHomeActivity.class, "Sale")).setup().get();
        home.findViewById(R.id.order_list).performClick();
        // The tap only queues the intent; the history screen is built from it here.
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View order = orderRow(history, "Payment");
        assertEquals("Order ID: 1201", text(order, R.id.order_id));
        assertEquals("Lata Pawar", text(order, R.id.beneficiary_name));

        order.findViewById(R.id.payment_history_layout).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog message states the amount still owed on order 1201: Rs.400.0.
        assertEquals("Pending Payment Against with \n Order Id #1201 is Rs.400.0/-", text(pay.getWindow().getDecorView(), R.id.message));
        EditText amount = pay.findViewById(R.id.amount_et);
        // 450 is above the 400 owed, so the field gets an error and the payment is refused.
        amount.setText("450");
        pay.findViewById(R.id.btn_proceed_pay).performClick();
        assertEquals("Amount cannot exceed the pending balance", amount.getError().toString());
        amount.setText("400");
        pay.findViewById(R.id.btn_proceed_pay).performClick();

        // Polling for "Payment Received" shows that the list was reloaded after the 400 was paid.
        orderRow(history, "Payment Received");   // reloaded: nothing pending now
        // The backend is fresh for each test, so the first collection record is the one just
        // posted.
        JsonObject paid = backend.records("collections").get(0);
        assertEquals(1201, paid.get("orderId").getAsLong());
        assertEquals(3101, paid.get("payeeId").getAsLong());
        assertEquals(400.0, paid.get("amount").getAsDouble(), 0);
        assertEquals("CASH", paid.get("mode").getAsString());
    }

    @Test
    public void anOrdersLedgerShowsWhatWasPaidOnItAndWhatIsStillPending() throws Exception {
        SalesHomeActivity home = Robolectric.buildActivity(SalesHomeActivity.class,
                menuIntent(context, SalesHomeActivity.class, "Sale")).setup().get();
        home.findViewById(R.id.order_list).performClick();
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Order 1201 totals 1000 and had 600 paid on it, which leaves the 400 pending seen in the
        // previous test.
        View order = orderRow(history, "Payment");   // order 1201: 1000, 600 of it paid before
        order.findViewById(R.id.payment_history_layout).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.amount_et)).setText("300");
        pay.findViewById(R.id.btn_proceed_pay).performClick();
        // The dialog closes once the payment goes through, and only then is the ledger opened.
        TestBackend.waitFor(() -> !pay.isShowing());

        orderRow(history, "Payment").findViewById(R.id.ledger_layout).performClick();
        PaymentHistoryActivity ledger = Robolectric.buildActivity(PaymentHistoryActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // There are two transactions: the earlier 600 and then the 300 just paid.
        RecyclerView rows = rows(ledger, R.id.transaction_list, 2);
        assertEquals("₹600.0", text(rows.getChildAt(0), R.id.collected_amount));
        assertEquals("₹300.0", text(rows.getChildAt(1), R.id.collected_amount));
        // Collected is 600 + 300 = 900, and pending is 1000 − 900 = 100.
        assertEquals("₹900.0", text(ledger.getWindow().getDecorView(), R.id.collected_amount));
        assertEquals("₹100.0", text(ledger.getWindow().getDecorView(), R.id.pending_amount));
    }

    @Test
    public void recentCollectionsAreListedAndAPayeeIsSearched() throws Exception {
        CollectionSearch search = Robolectric.buildActivity(CollectionSearch.class,
                menuIntent(context, CollectionSearch.class, "DLE Collection")).setup().get();
        // The recent list holds two payees, and the first shows payee 3101 with 400 outstanding.
        RecyclerView recents = rows(search, R.id.recents_list, 2);
        assertEquals("Lata  Pawar (3101)", text(recents.getChildAt(0), R.id.user_name));
        assertEquals("Balance: ₹400.0", text(recents.getChildAt(0), R.id.balance_amount));

        // With the search box empty, the search shows a snackbar and starts no screen.
        search.findViewById(R.id.search_btn).performClick();
        TestBackend.waitFor(() -> snackbarShows(search, "Please enter a search term"));

        ((EditText) search.findViewById(R.id.search_edittext)).setText("Kavita");
        search.findViewById(R.id.search_btn).performClick();
        // `peekNextStartedActivity` does not take the intent off the queue, so
        // `getNextStartedActivity` can still read it afterwards.
        TestBackend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        CollectionHistoryActivity found = Robolectric.buildActivity(CollectionHistoryActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(found, R.id.collection_list, 2);   // the date header, then the payee
        assertEquals("2024-03-05", text(rows.getChildAt(0), R.id.text));
        assertEquals("Kavita  More (3201)", text(rows.getChildAt(1), R.id.user_name));
    }

    /** "more" on the collection screen: the whole history by date. */
    private CollectionHistoryActivity history() throws InterruptedException {
        // "more" opens the whole history. Waiting for four rows ensures the list is loaded before
        // callers index into it.
        CollectionSearch search = Robolectric.buildActivity(CollectionSearch.class,
                menuIntent(context, CollectionSearch.class, "DLE Collection")).setup().get();
        search.findViewById(R.id.more).performClick();
        CollectionHistoryActivity history = Robolectric.buildActivity(CollectionHistoryActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        rows(history, R.id.collection_list, 4);
        return history;
    }

    @Test
    public void aCashCollectionIsRecordedForAPayee() throws Exception {
        CollectionHistoryActivity history = history();
        RecyclerView rows = history.findViewById(R.id.collection_list);
        // The fourth row is payee 3201, who owes 300 in the data this test uses.
        assertEquals("Kavita  More (3201)", text(rows.getChildAt(3), R.id.user_name));
        rows.getChildAt(3).findViewById(R.id.parent).performClick();
        CollectionPaymentActivity payment = Robolectric.buildActivity(CollectionPaymentActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("₹300.0", text(payment.getWindow().getDecorView(), R.id.collection_pending));

        EditText amount = payment.findViewById(R.id.collection_amount);
        EditText date = payment.findViewById(R.id.date);
        amount.setText("120");
        payment.findViewById(R.id.submit_btn).performClick();
        // The error is matched exactly as the screen sets it, because the date is still empty.
        assertEquals("Date cannot be black", date.getError().toString());

        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months are zero-based, so 2 is March and the field shows 06-Mar-2024.
        picker.updateDate(2024, 2, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog hands the click on through its handler
        assertEquals("06-Mar-2024", date.getText().toString());
        // 500 is above the 300 pending, so the submit is refused.
        amount.setText("500");
        payment.findViewById(R.id.submit_btn).performClick();
        assertEquals("Amount cannot exceed the pending balance", amount.getError().toString());
        amount.setText("120");
        ((EditText) payment.findViewById(R.id.remarks_edtxt)).setText("Paid at home");
        payment.findViewById(R.id.submit_btn).performClick();

        // The screen finishing is the sign that the submission completed.
        TestBackend.waitFor(payment::isFinishing);
        JsonObject paid = backend.records("collections").get(0);
        assertEquals(3201, paid.get("payeeId").getAsLong());
        assertEquals(101, paid.get("user_id").getAsLong());
        assertEquals(120.0, paid.get("amount").getAsDouble(), 0);
        // Only the date is checked, because a time part follows it after a space.
        assertTrue(paid.get("collectionDate").getAsString().startsWith("2024-03-06 "));
        assertEquals("Paid at home", paid.get("remarks").getAsString());

        CollectionSearch search = Robolectric.buildActivity(CollectionSearch.class,   // the recent list follows it
                menuIntent(context, CollectionSearch.class, "DLE Collection")).setup().get();
        RecyclerView recents = rows(search, R.id.recents_list, 2);
        // The recent list now leads with this collection, and the balance is 300 − 120 = 180.
        assertEquals("₹120.0", text(recents.getChildAt(0), R.id.collect_amount));
        assertEquals("Balance: ₹180.0", text(recents.getChildAt(0), R.id.balance_amount));
    }

    @Test
    public void aPayeesLedgerSumsWhatWasCollected() throws Exception {
        CollectionHistoryActivity history = history();
        ((RecyclerView) history.findViewById(R.id.collection_list)).getChildAt(1)
                .findViewById(R.id.payment_layout).performClick();
        Intent ledgerIntent = shadowOf(history).getNextStartedActivity();
        PaymentHistoryActivity ledger = Robolectric.buildActivity(PaymentHistoryActivity.class, ledgerIntent).setup().get();
        // This payee's ledger has a single transaction row.
        RecyclerView rows = rows(ledger, R.id.transaction_list, 1);
        // 600 has been collected and 400 is still pending.
        assertEquals("₹600.0", text(ledger.getWindow().getDecorView(), R.id.collected_amount));
        assertEquals("₹400.0", text(ledger.getWindow().getDecorView(), R.id.pending_amount));
        // Because there are transactions, the empty-state amount is hidden and the list is
        // visible.
        assertFalse(ledger.findViewById(R.id.no_collection_amount).isShown());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }
}
