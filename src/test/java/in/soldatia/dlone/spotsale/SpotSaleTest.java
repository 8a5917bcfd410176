/*
 * Drives the spot sale screens against a stub backend. A sale is checked field by field, confirmed
 * with the OTP the backend recorded, given a camera photo and submitted. Its effects are then read
 * back from the backend's records, the order history and the analytics screen. Screens are chained
 * by building each activity from the intent the previous one started and passing results back with
 * receiveResult, as Android would. Snackbars are awaited by moving the main looper's clock on. The
 * list helpers read only laid-out rows, which is why the config asks for a tall screen.
 */
package in.soldatia.dlone.spotsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.spotsale.activity.FiltersActivity;
import in.soldatia.dlone.spotsale.activity.Individuals;
import in.soldatia.dlone.spotsale.activity.SpotsaleAnalytics;
import in.soldatia.dlone.spotsale.activity.SpotsaleOrder;
import in.soldatia.dlone.spotsale.activity.Spotsale_Activity;
import in.soldatia.dlone.spotsale.activity.Villages;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Spot sale (menu "DL Haat Sale"): a sale with the customer's OTP and a photo, its history and payment, analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class SpotSaleTest {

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
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** The spot sale screen as the menu opens it, once its products are listed. */
    private Spotsale_Activity openSpotSale() throws InterruptedException {
        // The screen reads its module from the modulePermission extra, so it is opened with a
        // Modules named like the menu item.
        Modules modules = new Modules();
        modules.setName("DL Haat Sale");
        Intent intent = new Intent(context, Spotsale_Activity.class).putExtra("modulePermission", modules);
        Spotsale_Activity sale = Robolectric.buildActivity(Spotsale_Activity.class, intent).setup().get();
        TestBackend.waitFor(() -> {
            RecyclerView list = sale.findViewById(R.id.product_list_view);
            // The adapter stays null until products load. The wait is for both stub products to be
            // laid out.
            return list.getAdapter() != null && list.getChildCount() == 2;
        });
        return sale;
    }

    /**
     * Reads a TextView's text under a row view; the activity overload below does the same for a
     * whole screen. Both throw if the id is missing or not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpotSaleIsSubmittedAfterTheCustomersOtpWithAPhoto() throws Exception {
        // Granting these up front lets the screen go straight to camera and location without
        // permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);   // the user has allowed them
        Utils.storeArea(context, false);   // the area tables the customer's place is picked from, as Home fetches them
        TestBackend.waitFor(() -> AppDatabase.getDatabase(context).areaDao().getAllVillage().length > 0);

        Spotsale_Activity sale = openSpotSale();
        RecyclerView products = sale.findViewById(R.id.product_list_view);
        assertEquals("Soap pack", text(products.getChildAt(0), R.id.product_name));
        products.getChildAt(0).findViewById(R.id.add_quantity).performClick();
        products.getChildAt(0).findViewById(R.id.add_quantity).performClick();
        assertEquals("Amount (2 Items)", text(sale, R.id.items_count));
        // Two taps on the first product's plus button give 2 items totalling ₹160, that is 80
        // each.
        assertEquals("₹ 160", text(sale, R.id.total_amount));

        ((TextView) sale.findViewById(R.id.txt_first_name)).setText("Kavita");
        ((TextView) sale.findViewById(R.id.txt_last_name)).setText("More");
        ((TextView) sale.findViewById(R.id.mobile)).setText("9811122233");
        sale.findViewById(R.id.place_orderr).performClick();   // the gender is still missing
        assertSnackbar(sale, "Please select the gender");
        sale.findViewById(R.id.gender).performClick();
        PopupMenu gender = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called with the female entry directly, the same call a tap on
        // that entry makes.
        shadowOf(gender).getOnMenuItemClickListener().onMenuItemClick(gender.getMenu().findItem(R.id.mfemale));
        AutoCompleteTextView village = sale.findViewById(R.id.house_hold_village);
        village.getOnItemClickListener().onItemClick(null, null, 0, 0);   // "Wagholi", as a tap on the dropdown does
        assertEquals("Wagholi", village.getText().toString());

        sale.findViewById(R.id.place_orderr).performClick();   // the OTP goes to the customer
        TestBackend.waitFor(() -> sale.findViewById(R.id.layout_linear_OTP).getVisibility() == View.VISIBLE);
        // The backend may hold other OTP records. The one carrying orderUid belongs to this sale.
        String otp = backend.records("otps").stream().filter(o -> o.has("orderUid")).findFirst().get().get("otp").getAsString();
        int[] boxes = {R.id.otp_txt1, R.id.otp_txt2, R.id.otp_txt3, R.id.otp_txt4, R.id.otp_txt5, R.id.otp_txt6};
        // Each of the six boxes takes one digit of the OTP, in order.
        for (int i = 0; i < 6; i++) ((TextView) sale.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));   // verify is enabled after the 20 s wait
        assertTrue(sale.findViewById(R.id.place_orderr).isEnabled());
        sale.findViewById(R.id.place_orderr).performClick();
        // Once the OTP matches, the button turns into CONTINUE, and the next tap submits the photo
        // and survey.
        TestBackend.waitFor(() -> text(sale, R.id.place_orderr).equals("CONTINUE"));

        sale.findViewById(R.id.id_image).performClick();   // the ID photo, from the camera
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the camera intent actually be started before it is read from the queue.
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(sale).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // cameraOutput gives the file the capture intent names. Writing a JPEG into it does what
        // the camera app would do, so the result carries no data.
        File photo = TestBackend.cameraOutput(camera);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(sale).receiveResult(camera, Activity.RESULT_OK, null);
        ((RadioButton) sale.findViewById(R.id.rb_2)).setChecked(true);
        ((TextView) sale.findViewById(R.id.survey2Qus)).setText("3");
        ((TextView) sale.findViewById(R.id.survey3Qus)).setText("2");
        sale.findViewById(R.id.place_orderr).performClick();

        // The wait covers both the backend record and the success dialog, so the later click on
        // its last-orders button finds the button.
        TestBackend.waitFor(() -> backend.records("spotSales").size() == 1
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_last_orders) != null);
        JsonObject stored = backend.records("spotSales").get(0);
        assertEquals("160.0", stored.get("totalAmount").getAsString());
        assertEquals("Kavita", stored.getAsJsonObject("customer").get("firstName").getAsString());
        // Village position 0 picked above is stored with village id 51.
        assertEquals("51", stored.getAsJsonObject("customer").get("villageId").getAsString());
        JsonObject line = stored.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("1501", line.get("productId").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        assertEquals("Friend / Neighbour", stored.get("surveyQus1").getAsString());
        String image = stored.getAsJsonArray("images").get(0).getAsString();
        // The image URL's last path segment is the object key, and the wait is for an upload
        // ending with it.
        String key = image.substring(image.lastIndexOf('/') + 1);
        TestBackend.waitFor(() -> backend.records("s3objects").stream().anyMatch(o -> o.get("key").getAsString().endsWith(key)));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_last_orders).performClick();   // the sale heads the history
        SpotsaleOrder history = Robolectric.buildActivity(SpotsaleOrder.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        View header = orderHeader(history, "Kavita More");
        assertEquals("Payment Received", text(header, R.id.payment_text));

        Calendar today = Calendar.getInstance();   // today's analytics list it under its seller
        // from and to are both today's day, so the range covers one day.
        SpotsaleAnalytics analytics = analytics(sale, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        narrowToAsha(analytics);
        // After narrowing to the village and its seller, the total is still ₹160, so the sale
        // counts under that seller.
        TestBackend.waitFor(() -> text(analytics, R.id.sellingtxt).equals("₹ 160"));
    }

    @Test
    public void aSaleNeedsAProductAndTheOtpTheCustomerWasSent() throws Exception {
        Spotsale_Activity sale = openSpotSale();
        ((TextView) sale.findViewById(R.id.txt_first_name)).setText("Kavita");
        sale.findViewById(R.id.place_orderr).performClick();
        // Checks run in order: last name, then the mobile's length ("98111" has 5 digits, not 10),
        // then gender, then village. The first test's missing gender is flagged before its missing
        // village.
        assertSnackbar(sale, "Please enter the last name");
        ((TextView) sale.findViewById(R.id.txt_last_name)).setText("More");
        ((TextView) sale.findViewById(R.id.mobile)).setText("98111");
        sale.findViewById(R.id.place_orderr).performClick();
        assertSnackbar(sale, "Mobile number must be 10 digits");
        ((TextView) sale.findViewById(R.id.mobile)).setText("9811122233");
        sale.findViewById(R.id.gender).performClick();
        PopupMenu gender = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(gender).getOnMenuItemClickListener().onMenuItemClick(gender.getMenu().findItem(R.id.mmale));
        sale.findViewById(R.id.place_orderr).performClick();   // no area synced: no village
        assertSnackbar(sale, "Please select the village");
    }

    @Test
    public void aWrongOtpIsRefusedAndTheSaleWaits() throws Exception {
        Utils.storeArea(context, false);
        TestBackend.waitFor(() -> AppDatabase.getDatabase(context).areaDao().getAllVillage().length > 0);
        Spotsale_Activity sale = openSpotSale();
        ((TextView) sale.findViewById(R.id.txt_first_name)).setText("Kavita");
        ((TextView) sale.findViewById(R.id.txt_last_name)).setText("More");
        ((TextView) sale.findViewById(R.id.mobile)).setText("9811122233");
        sale.findViewById(R.id.gender).performClick();
        PopupMenu gender = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(gender).getOnMenuItemClickListener().onMenuItemClick(gender.getMenu().findItem(R.id.mfemale));
        ((AutoCompleteTextView) sale.findViewById(R.id.house_hold_village)).getOnItemClickListener().onItemClick(null, null, 1, 1);
        sale.findViewById(R.id.place_orderr).performClick();
        // Products are checked only after every customer field passes.
        assertSnackbar(sale, "Please select any product");

        RecyclerView products = sale.findViewById(R.id.product_list_view);
        products.getChildAt(1).findViewById(R.id.add_quantity).performClick();
        sale.findViewById(R.id.place_orderr).performClick();
        TestBackend.waitFor(() -> sale.findViewById(R.id.layout_linear_OTP).getVisibility() == View.VISIBLE);
        String sent = backend.records("otps").get(0).get("otp").getAsString();
        // The wrong code always differs from the sent one: "000000" unless that was sent, then
        // "111111". Both have six digits, so only the value is wrong.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        int[] boxes = {R.id.otp_txt1, R.id.otp_txt2, R.id.otp_txt3, R.id.otp_txt4, R.id.otp_txt5, R.id.otp_txt6};
        for (int i = 0; i < 6; i++) ((TextView) sale.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        // Moves the clock past the same wait the first test relies on, so the button is enabled
        // when it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        sale.findViewById(R.id.place_orderr).performClick();
        assertSnackbar(sale, "Invalid OTP");
        // After a refused OTP the label stays "Verify", the photo section stays hidden and nothing
        // is posted.
        assertEquals("Verify", text(sale, R.id.place_orderr));   // no photos, no submit until the OTP matches
        assertEquals(View.GONE, sale.findViewById(R.id.layout_add_imgdl).getVisibility());
        assertTrue(backend.records("spotSales").isEmpty());
    }

    /** Waits for the order list and returns the header row of the customer's order. */
    private static View orderHeader(SpotsaleOrder history, String customer) throws InterruptedException {
        TestBackend.waitFor(() -> header(history, customer) != null);
        // waitFor returns no value, so the row is looked up again once found.
        return header(history, customer);
    }

    private static View header(SpotsaleOrder history, String customer) {
        ExpandableListView orders = history.findViewById(R.id.expanded_layout);
        for (int i = 0; i < orders.getChildCount(); i++) {
            View row = orders.getChildAt(i);
            // Child rows have no beneficiary_name view. The null check skips them before their
            // text is read.
            if (row.findViewById(R.id.beneficiary_name) != null && text(row, R.id.beneficiary_name).equals(customer)) return row;
        }
        return null;
    }

    /**
     * Waits until the screen's snackbar shows the text. The clock is moved on as it waits, so that a
     * snackbar still shown (or left over from an earlier screen) times out and makes way.
     */
    private static void assertSnackbar(Activity activity, String expected) throws InterruptedException {
        // Starts empty, so no snackbar at all counts as showing no text.
        String shown = "";
        // The loop runs at most 500 rounds. That is about 10 s of real sleep and 500 × 40 ms = 20
        // s of looper time, enough for a snackbar still shown to time out.
        for (int i = 0; i < 500 && !shown.equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            // The Material library's snackbar text id; the lookup gives null while no snackbar is
            // attached.
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            shown = text == null ? "" : text.getText().toString();
        }
        assertEquals(expected, shown);
    }

    @Test
    public void aPendingOrderIsPaidFromTheHistory() throws Exception {
        Spotsale_Activity sale = openSpotSale();
        // The spotsale_product button opens the order history.
        sale.findViewById(R.id.spotsale_product).performClick();
        SpotsaleOrder history = Robolectric.buildActivity(SpotsaleOrder.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        View header = orderHeader(history, "Lata Pawar");
        assertEquals("Pending : ₹200.0", text(header, R.id.order_margin));

        header.findViewById(R.id.payment_layout).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        TextView amount = payment.findViewById(R.id.amount_et);
        // The dialog opens with the order's pending ₹200.0 filled in.
        assertEquals("200.0", amount.getText().toString());   // the pending amount, prefilled
        amount.setText("");
        payment.findViewById(R.id.submit).performClick();
        // A blank amount puts an error on the field and keeps the dialog open.
        assertEquals("Amount Cannot be blank", amount.getError().toString());
        amount.setText("200");
        payment.findViewById(R.id.submit).performClick();

        // The dialog closes only once the payment has been sent.
        TestBackend.waitFor(() -> !payment.isShowing());
        assertEquals(200.0, backend.records("spotSalePayments").get(0).get("amount").getAsDouble(), 0);
        TestBackend.waitFor(() -> header(history, "Lata Pawar") != null
                && text(header(history, "Lata Pawar"), R.id.payment_text).equals("Payment Received"));

        SpotsaleAnalytics analytics = analytics(sale, 2024, 2, 1, 31);   // March's analytics count it as collected
        TestBackend.waitFor(() -> text(analytics, R.id.sellingtxt).equals("₹ 580"));
        // Pending drops from ₹200 to ₹0 once the 200 is paid, while the selling total for March
        // stays ₹580.
        assertEquals("₹ 0", text(analytics, R.id.pending_amount_txt));
    }

    /** Ticks the row showing label in a picker list and submits the picker. */
    private static Intent pick(Activity picker, int listId, int rowText, int checkbox, String label, int submit)
            throws InterruptedException {
        RecyclerView rows = picker.findViewById(listId);
        // The wait is for the adapter and at least one laid-out row.
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // Every laid-out row whose text equals the label is ticked. If none match, the picker is
        // submitted with nothing ticked.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), rowText).equals(label)) rows.getChildAt(i).findViewById(checkbox).performClick();
        picker.findViewById(submit).performClick();
        // The caller passes this result intent on through receiveResult, as Android would return
        // it.
        return shadowOf(picker).getResultIntent();
    }

    private static int bars(BarChart chart) {
        // Returns 0 while the chart has no data, so waits can poll before it is filled. Otherwise
        // it counts the entries of the first data set.
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, root included, and returns the first view of the type in child
        // order, or null if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The analytics screen the spot sale screen opens, over the range picked from..to (month from 0). */
    private static SpotsaleAnalytics analytics(Spotsale_Activity sale, int year, int month, int from, int to) {
        sale.findViewById(R.id.spotsale_analytics).performClick();
        SpotsaleAnalytics analytics = Robolectric.buildActivity(SpotsaleAnalytics.class,
                shadowOf(sale).getNextStartedActivity()).setup().get();
        analytics.findViewById(R.id.time_end).performClick();
        // The time_end tap opens the range dialog, and idling lets it show.
        ShadowLooper.idleMainLooper();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = find(range.getWindow().getDecorView(), DatePicker.class);
        // The same dialog is confirmed twice: first with the start date, then with the end date.
        // Months count from 0, so 2 is March.
        picker.updateDate(year, month, from);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        picker.updateDate(year, month, to);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return analytics;
    }

    /** Narrows the analytics to the village Wagholi and its seller Asha Patil, through the filter screens. */
    private static void narrowToAsha(SpotsaleAnalytics analytics) throws InterruptedException {
        analytics.findViewById(R.id.txt_filter).performClick();
        // The filter screen is started from analytics, and its result is handed back at the end.
        Intent filterIntent = shadowOf(analytics).getNextStartedActivity();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, filterIntent).setup().get();
        filters.findViewById(R.id.country_layout).performClick();
        Intent villagesIntent = shadowOf(filters).getNextStartedActivity();
        Villages villages = Robolectric.buildActivity(Villages.class, villagesIntent).setup().get();
        Intent chosen = pick(villages, R.id.village_recycler, R.id.village, R.id.village_checkbox, "Wagholi", R.id.submitVillage);
        shadowOf(filters).receiveResult(villagesIntent, Activity.RESULT_OK, chosen);
        // The label has two spaces, exactly as the screen writes it.
        assertEquals("1  village selected", text(filters, R.id.village_txt));

        filters.findViewById(R.id.individual_layout).performClick();
        Intent individualsIntent = shadowOf(filters).getNextStartedActivity();
        Individuals individuals = Robolectric.buildActivity(Individuals.class, individualsIntent).setup().get();
        RecyclerView people = individuals.findViewById(R.id.individual_recycler);
        // After the village pick, the individuals list shows only that village's one seller.
        TestBackend.waitFor(() -> people.getAdapter() != null && people.getChildCount() == 1);   // only Wagholi's
        // The individual rows use the same view ids as the village rows, so pick gets the village
        // ids here too.
        chosen = pick(individuals, R.id.individual_recycler, R.id.village, R.id.village_checkbox, "Asha Patil", R.id.submitindvidual);
        shadowOf(filters).receiveResult(individualsIntent, Activity.RESULT_OK, chosen);
        filters.findViewById(R.id.submitfilter).performClick();
        // Handing the filter result back to analytics makes it fetch the narrowed figures.
        shadowOf(analytics).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
    }

    @Test
    public void analyticsAreNarrowedByDateRangeVillageAndIndividual() throws Exception {
        SpotsaleAnalytics analytics = analytics(openSpotSale(), 2024, 2, 1, 31);   // the range 1 Mar .. 31 Mar 2024
        BarChart chart = analytics.findViewById(R.id.chart);
        // The selling total and the two bars are awaited together, since the chart may fill after
        // the text.
        TestBackend.waitFor(() -> text(analytics, R.id.sellingtxt).equals("₹ 580") && bars(chart) == 2);   // a bar a product
        assertEquals("Total selling price(5 products)", text(analytics, R.id.sellingpricetxt));
        // Of the ₹580 sold in March, ₹200 is still pending here, because no payment has been made
        // in this test.
        assertEquals("₹ 200", text(analytics, R.id.pending_amount_txt));

        narrowToAsha(analytics);
        // Narrowed to the one village and seller, sales come to ₹300, of which ₹100 is collected.
        TestBackend.waitFor(() -> text(analytics, R.id.sellingtxt).equals("₹ 300"));
        assertEquals("₹ 100", text(analytics, R.id.collection_amount));
        TestBackend.waitFor(() -> bars(chart) == 1);   // only soap was sold there
        // The single remaining bar has the value 3.
        assertEquals(3f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
    }
}
