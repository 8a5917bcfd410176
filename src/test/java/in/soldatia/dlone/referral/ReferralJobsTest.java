/*
 * Walks the referral screens against the stub backend and a fresh local database. It covers
 * listing and searching referrals, creating a new referral from beneficiary choice through clinic
 * and appointment to its code, and giving feedback on an appointment. setUp starts the backend,
 * sets up WorkManager, clears the database and logs in with set id 1. openFromMenu then opens the
 * list with a "Referral" module permission. Screens are chained by taking the next started
 * activity from a shadow and building it, so each step runs on the real intent the previous screen
 * sent. The list begins with two referrals: one is assigned and the other already attended.
 */
package in.soldatia.dlone.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.referral.activity.AddReferralFeedback;
import in.soldatia.dlone.referral.activity.ClinicListActivity;
import in.soldatia.dlone.referral.activity.ReferralAppointmentActivity;
import in.soldatia.dlone.referral.activity.ReferralBeneficiarySelection;
import in.soldatia.dlone.referral.activity.ReferralDetailActivity;
import in.soldatia.dlone.referral.activity.ReferralListActivity;
import in.soldatia.dlone.referral.activity.ReferralResponseActivity;
import in.soldatia.dlone.referral.fragments.PrivateClinicFragment;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Referrals (menu "Referral"): the list and its search, a new referral, a referral's detail and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class ReferralJobsTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // The session's set id is fixed at 1 before any screen opens.
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ReferralListActivity openFromMenu() {
        // The list screen receives this permission under the "modulePermission" extra. Both
        // display and create are set, and one test then taps the add button.
        Modules modules = new Modules();
        modules.setName("Referral");
        modules.setDisplay(true);
        modules.setCreate(true);
        return Robolectric.buildActivity(ReferralListActivity.class,
                new Intent(context, ReferralListActivity.class).putExtra("modulePermission", modules)).setup().get();
    }

    /**
     * Waits until the adapter reports count items and the RecyclerView has laid out the same
     * number of children. The tall-screen qualifier on the class makes room for every row, so
     * child i is the row at adapter position i.
     */
    private static RecyclerView rows(View root, int id, int count) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the detail of the list row whose beneficiary is shown. */
    private ReferralDetailActivity openDetail(ReferralListActivity list, String name) throws InterruptedException {
        // Expects the two starting referrals. It clicks the parent view of the row whose
        // beneficiary_name matches, and builds the detail screen from the intent that click
        // starts.
        RecyclerView referrals = rows(list.getWindow().getDecorView(), R.id.referral_list, 2);
        for (int i = 0; i < referrals.getChildCount(); i++)
            if (text(referrals.getChildAt(i), R.id.beneficiary_name).equals(name))
                referrals.getChildAt(i).findViewById(R.id.parent).performClick();
        // Taken from the application's shadow, which records the activities started from any
        // context in the app.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ReferralDetailActivity.class, detail).setup().get();
    }

    /** Whether the list shows just the one referral of that beneficiary. */
    private static boolean shows(ReferralListActivity list, String name) {
        RecyclerView referrals = list.findViewById(R.id.referral_list);
        // Both the adapter count and the laid-out child count must be 1, so a list that has
        // filtered but not yet redrawn does not pass.
        return referrals.getChildCount() == 1 && referrals.getAdapter().getItemCount() == 1
                && text(referrals.getChildAt(0), R.id.beneficiary_name).equals(name);
    }

    @Test
    public void referralsAreListedAndSearchedByNameOrId() throws Exception {
        ReferralListActivity list = openFromMenu();
        RecyclerView referrals = rows(list.getWindow().getDecorView(), R.id.referral_list, 2);
        // Referral ids are shown with a "Ref.:" prefix, and the first row is REF-1.
        assertEquals("Ref.:REF-1", text(referrals.getChildAt(0), R.id.referral_id));
        assertEquals("Lata Pawar", text(referrals.getChildAt(0), R.id.beneficiary_name));

        Toolbar toolbar = list.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // With submit set to false, setQuery only changes the text. The list filters as the text
        // changes, here on the beneficiary name and further down on the referral id.
        search.setQuery("Kavita", false);
        TestBackend.waitFor(() -> shows(list, "Kavita More"));
        // Waits again for a count of 1, so the id is read from the filtered row rather than a
        // stale one.
        assertEquals("Ref.:REF-2", text(rows(list.getWindow().getDecorView(), R.id.referral_list, 1).getChildAt(0), R.id.referral_id));
        search.setQuery("REF-1", false);
        TestBackend.waitFor(() -> shows(list, "Lata Pawar"));
    }

    @Test
    public void aBeneficiaryIsReferredToAClinicForServicesAndGetsItsCode() throws Exception {
        Utils.storeHouseHoldData(context);   // the households, as Home's sync stores them
        AppDatabase db = AppDatabase.getDatabase(context);
        // storeHouseHoldData is expected to write two households holding three beneficiaries in
        // total. The wait lets those writes land before the selection screen reads them.
        TestBackend.waitFor(() -> db.offlineDataDao().getAllHouseHold().length == 2 && db.offlineDataDao().getAllBeneficiary().length == 3);

        ReferralListActivity list = openFromMenu();
        list.findViewById(R.id.add_referral).performClick();
        ReferralBeneficiarySelection selection = Robolectric.buildActivity(ReferralBeneficiarySelection.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        selection.findViewById(R.id.button).performClick();   // nobody picked yet
        assertEquals("Please Select Beneficiary First", ShadowToast.getTextOfLatestToast());

        ExpandableListView households = selection.findViewById(R.id.list);
        // Expanding a group only queues its child rows. Idling the main looper lays them out, so
        // getChildCount includes them.
        households.expandGroup(0);
        ShadowLooper.idleMainLooper();
        View kavita = null;
        for (int i = 0; i < households.getChildCount(); i++) {
            View row = households.getChildAt(i);
            // Child rows carry a name view and group rows may not, hence the null check before the
            // text is read.
            if (row.findViewById(R.id.name) != null && text(row, R.id.name).startsWith("Kavita")) kavita = row;
        }
        if (kavita == null) {   // the list shows households newest first: open the other one
            households.collapseGroup(0);
            households.expandGroup(1);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < households.getChildCount(); i++) {
                View row = households.getChildAt(i);
                if (row.findViewById(R.id.name) != null && text(row, R.id.name).startsWith("Kavita")) kavita = row;
            }
        }
        ImageView photo = kavita.findViewById(R.id.profile_image);
        // A gray drawable imitates an image left on the row by an earlier use of it. getChildView
        // is then called with that same row as the convertView. The assertion requires the adapter
        // to clear the photo for a beneficiary who has none.
        photo.setImageDrawable(new ColorDrawable(Color.GRAY));   // the photo of whoever the row showed before
        // getPositionForView gives the flat list position, and getExpandableListPosition turns it
        // into a packed group-and-child position. The two getPacked calls then unpack it.
        long at = households.getExpandableListPosition(households.getPositionForView(kavita));
        households.getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(at),
                ExpandableListView.getPackedPositionChild(at), false, kavita, households);   // the row reused for Kavita, who has none
        assertNull(photo.getDrawable());
        // Ticking the row's selection box and then tapping the button starts the clinic list for
        // the chosen beneficiary.
        kavita.findViewById(R.id.selection).performClick();
        selection.findViewById(R.id.button).performClick();

        ActivityController<ClinicListActivity> clinicsScreen = Robolectric.buildActivity(ClinicListActivity.class,
                shadowOf(selection).getNextStartedActivity()).setup();
        // Waits until the private-clinic tab fragment has been created and has its view.
        TestBackend.waitFor(() -> clinicsScreen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PrivateClinicFragment && f.getView() != null));
        clinicsScreen.recreate();   // a rotation: the system makes the tabs again without arguments to a constructor
        // After recreate the controller holds a new activity, so the screen is read again and the
        // same wait runs against the restored fragments.
        ClinicListActivity clinics = clinicsScreen.get();
        TestBackend.waitFor(() -> clinics.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PrivateClinicFragment && f.getView() != null));
        View privateTab = clinics.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivateClinicFragment).findFirst().get().requireView();
        // One private clinic is expected. Its assign button starts the appointment screen.
        RecyclerView privateClinics = rows(privateTab, R.id.clinic_list, 1);
        assertEquals("Sai Clinic", text(privateClinics.getChildAt(0), R.id.company_name));
        privateClinics.getChildAt(0).findViewById(R.id.assign).performClick();

        ReferralAppointmentActivity appointment = Robolectric.buildActivity(ReferralAppointmentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView services = rows(appointment.getWindow().getDecorView(), R.id.services_list, 2);
        android.view.ViewGroup form = (android.view.ViewGroup) services.getParent();   // its button, not a row's box of the same id
        View select = null;
        // Only a direct child of the form with id select is taken, which skips the rows'
        // checkboxes that share that id. If several direct children had the id, the last one found
        // would be used.
        for (int i = 0; i < form.getChildCount(); i++) if (form.getChildAt(i).getId() == R.id.select) select = form.getChildAt(i);
        select.performClick();   // no service checked: nothing is sent
        // The pause gives any request time to reach the backend before the empty check. Idling
        // then runs posted work, and the screen still being open confirms that nothing was
        // accepted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(backend.records("referralRequests").isEmpty() && !appointment.isFinishing());

        ((CheckBox) services.getChildAt(1).findViewById(R.id.select)).setChecked(true);   // Family planning
        // Three days ahead, so the date is in the future. The picker takes a zero-based month,
        // hence getMonthValue() - 1: a day in month 5 is set as month 4.
        LocalDate day = LocalDate.now().plusDays(3);
        appointment.findViewById(R.id.select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog delivers the tap through a handler
        select.performClick();

        // The screen finishing is the signal used here that the referral request has gone out.
        TestBackend.waitFor(appointment::isFinishing);
        JsonObject stored = backend.records("referralRequests").get(0);
        // The ids are compared with getAsString, which reads them the same way whether the backend
        // stored them as numbers or as text.
        assertEquals("801", stored.get("vendorId").getAsString());
        assertEquals("3201", stored.get("customerId").getAsString());
        assertEquals("7", stored.get("serviceId").getAsString());
        // The stored date must equal the label's text exactly, so the screen sends the date in the
        // same format it displays.
        assertEquals(text(appointment.getWindow().getDecorView(), R.id.select_date), stored.get("appointmentDate").getAsString());
        ReferralResponseActivity response = Robolectric.buildActivity(ReferralResponseActivity.class,
                shadowOf(appointment).getNextStartedActivity()).setup().get();
        // The code shown is the refId the server assigned, so the test takes it from the stored
        // record instead of fixing it.
        assertEquals("Referral Code - " + stored.get("refId").getAsString(), text(response.getWindow().getDecorView(), R.id.referral_id));
        assertTrue(text(response.getWindow().getDecorView(), R.id.referal_text).contains("Sai Clinic"));

        ReferralListActivity after = openFromMenu();   // the new referral is listed under its code
        // There are three rows now, and the new referral is the last one, at index 2.
        RecyclerView referrals = rows(after.getWindow().getDecorView(), R.id.referral_list, 3);
        assertEquals("Ref.:" + stored.get("refId").getAsString(), text(referrals.getChildAt(2), R.id.referral_id));
        assertEquals("Kavita More", text(referrals.getChildAt(2), R.id.beneficiary_name));
    }

    @Test
    public void aPastAppointmentTakesFeedbackWhichTheDetailThenShows() throws Exception {
        // The assigned referral is the one that takes feedback. Its detail shows the status
        // "Assigned" and a visible add-feedback button.
        ReferralDetailActivity detail = openDetail(openFromMenu(), "Lata Pawar");
        assertEquals("Assigned", text(detail.getWindow().getDecorView(), R.id.attended));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_feedback).getVisibility());
        detail.findViewById(R.id.add_feedback).performClick();

        AddReferralFeedback form = Robolectric.buildActivity(AddReferralFeedback.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Four rating taps, one per question id. The form refuses to submit until a fifth answer
        // and a service are also chosen.
        for (int id : new int[] {R.id.good, R.id.excellent2, R.id.average3, R.id.good4}) form.findViewById(id).performClick();
        form.findViewById(R.id.submit).performClick();   // one answer and the services missing
        assertEquals("Please submit all answer and services", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.excellent5).performClick();
        Spinner spinner = form.findViewById(R.id.spinner);
        // Builds the spinner's drop-down row at position 1 directly and ticks its checkbox,
        // without opening the spinner.
        View service = spinner.getAdapter().getDropDownView(1, null, spinner);   // Antenatal care
        ((CheckBox) service.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) form.findViewById(R.id.remarks)).setText("Good care");
        form.findViewById(R.id.submit).performClick();

        TestBackend.waitFor(form::isFinishing);
        assertEquals("Feedback submitted Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = backend.records("referralFeedback").get(0);
        // referenceId ties the stored feedback to REF-1, the referral opened above.
        assertEquals("REF-1", stored.get("referenceId").getAsString());
        assertEquals("4", stored.get("clinicStaff").getAsString());
        assertEquals("5", stored.get("overall").getAsString());
        assertEquals("3", stored.get("selectedServices").getAsString());

        // After submitting, the form starts a new detail screen, which already shows the feedback
        // layout and the selected icons.
        ReferralDetailActivity after = Robolectric.buildActivity(ReferralDetailActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, after.findViewById(R.id.feedback_layout).getVisibility());
        assertEquals(R.drawable.good_selected, shadowOf(((ImageView) after.findViewById(R.id.good_iv)).getDrawable()).getCreatedFromResId());
        ReferralDetailActivity reopened = openDetail(openFromMenu(), "Lata Pawar");   // as the server now lists it
        // Once feedback exists, the add button is GONE rather than just hidden, and the fifth
        // answer's excellent icon is selected.
        assertEquals(View.GONE, reopened.findViewById(R.id.add_feedback).getVisibility());
        assertEquals(R.drawable.execellent_selected,
                shadowOf(((ImageView) reopened.findViewById(R.id.excellent_iv51)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAttendedReferralShowsItsStoredRatings() throws Exception {
        // The attended referral has no appointment date, shown as "N/A", and no feedback button.
        // Its stored ratings preselect the matching icons.
        ReferralDetailActivity detail = openDetail(openFromMenu(), "Kavita More");
        assertEquals("Attended", text(detail.getWindow().getDecorView(), R.id.attended));
        assertEquals("N/A", text(detail.getWindow().getDecorView(), R.id.appointment_date));
        assertEquals(View.GONE, detail.findViewById(R.id.add_feedback).getVisibility());
        assertEquals(R.drawable.execellent_selected,
                shadowOf(((ImageView) detail.findViewById(R.id.excellent_iv21)).getDrawable()).getCreatedFromResId());
    }
}
