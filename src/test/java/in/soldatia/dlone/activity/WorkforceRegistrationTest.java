/*
 * Robolectric tests that drive the registration of a new workforce member against a StubBackend
 * started for each test and logged into with set id 1. The helpers move between screens the way
 * the app does. next() builds the activity from the intent the current screen started. choose,
 * date and search fill fields through their popups, pickers and search screens. open and save
 * start an Add* form and hand its result back with receiveResult. The long test walks every step
 * to the preview, submits, and reads the stored record back from the backend. The other two tests
 * check the basic form's error messages in their order, and the email type form with the backend
 * stopped.
 */
package in.soldatia.dlone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.survey.storage.AppDatabase;
import stubbackend.StubBackend;

/** Registering a new workforce member (the list's add button): the twelve-step wizard, its submit, the basic form's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class WorkforceRegistrationTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the offline email test also stops it itself,
     * before opening its screen.
     */
    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The backend must be running before logIn, which takes it as an argument.
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // setSetId(1L) on the logged-in result is why the submitted member's setId is checked as
        // "1" later on.
        TestBackend.logIn(context, backend).setSetId(1L);
        // Granted on the application, so screens that check these permissions carry on without
        // asking, including the document step's camera intent.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,   // the user has allowed them
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The basic form, opened from the workforce list's add button, once its sets have loaded. */
    private WFBasicDetailActivity basicForm() throws InterruptedException {
        // menuIntent grants create, edit, delete and display, so the listing's add button is
        // usable.
        WorkforceListing listing = Robolectric.buildActivity(WorkforceListing.class, WorkforceTest.menuIntent(context)).setup().get();
        listing.findViewById(R.id.fab).performClick();
        WFBasicDetailActivity basic = next(listing, WFBasicDetailActivity.class);
        // Returning before the loading dialog closes would let choose tap the set field while its
        // list is still empty.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // "Loading..." until the sets are in
        return basic;
    }

    /** The screen the activity started, built from the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // Comparing class names catches a step that started the wrong screen before it is built
        // and its views are read.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is in the same state the user would
        // see.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the field until its list has loaded and its popup opens, then the popup's row showing the label. */
    private static void choose(View field, String label) throws InterruptedException {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Remembered so that a popup left open by an earlier field is not mistaken for this
        // field's popup.
        PopupWindow before = app.getLatestPopupWindow();
        TestBackend.waitFor(() -> {
            // The field is tapped again only while no new popup has appeared, because its list may
            // still be loading; once one opens it is left alone.
            if (app.getLatestPopupWindow() == before) field.performClick();
            return app.getLatestPopupWindow() != before;
        });
        ListView rows = (ListView) app.getLatestPopupWindow().getContentView();
        // Lets the ListView lay out its rows; only laid-out children are searched, which the tall
        // h2000dp screen makes room for.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (WorkforceTest.text(rows.getChildAt(i), R.id.text).equals(label)) {
                // Passes i as both the position and the id of the tapped row.
                rows.performItemClick(rows.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();   // the choice reaches the form as a local broadcast
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Picks a date in the picker the field opens. */
    private static void date(View field, int year, int month, int day) {
        field.performClick();
        // updateDate takes a zero-based month, the same as Calendar, so Calendar.MAY shows up as
        // month 05 in the stored date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog hands the click on through its handler
    }

    /** Follows the search screen the field opens (country, state...) and taps its row showing the label. */
    private static void search(Activity form, int field, String label) throws InterruptedException {
        form.findViewById(field).performClick();
        // The same intent is passed back to receiveResult so the form matches the result to the
        // request it made.
        Intent intent = shadowOf(form).getNextStartedActivity();
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        // tapRow waits for the search list to fill before looking for the label.
        WorkforceTest.tapRow(search.findViewById(R.id.recycler_view), R.id.text, label);
        // Passes on whatever result code and intent the search screen set when its row was tapped.
        shadowOf(form).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Opens a step's Add* form from its "add" view. */
    private static <T extends Activity> T open(Activity step, int add, Class<T> form) {
        step.findViewById(add).performClick();
        return next(step, form);
    }

    /** Taps the form's save button and hands its result back to the step that opened it. */
    private static void save(Activity step, Activity form, int saveButton) {
        // Save buttons carry different ids on different forms (next, add_education, add), so the
        // caller names the one to use.
        form.findViewById(saveButton).performClick();
        // A form that rejects its input stays open, so a validation failure shows here and not
        // later as a missing row.
        assertTrue("the form did not close", form.isFinishing());
        // form.getIntent() is the intent the step started the form with, so the step sees the
        // result of its own request.
        shadowOf(step).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /**
     * Sets the text directly, with no key events, so the text is there at once.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void aNewMemberGoesThroughTheTwelveStepsAndIsCreated() throws Exception {
        WFBasicDetailActivity basic = basicForm();
        choose(basic.findViewById(R.id.set_id), "Pune Field Set");
        choose(basic.findViewById(R.id.workforce_type), "DLE");   // loads the reporting managers
        AutoCompleteTextView manager = basic.findViewById(R.id.reporting_manager);
        // The manager list is set on the field only after the workforce type is chosen and its
        // load completes, so the test waits for the adapter.
        TestBackend.waitFor(() -> manager.getAdapter() != null);
        manager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));   // opens its list
        ShadowLooper.idleMainLooper();
        // Picks the first manager offered; the stored record later expects reportingManager 201
        // from this choice.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        type(basic, R.id.first_name, "Meera");
        type(basic, R.id.last_name, "Shinde");
        // Calendar.MAY is month index 4, which becomes "1990-05-15" in the stored dateOfBirth.
        date(basic.findViewById(R.id.dob), 1990, Calendar.MAY, 15);
        basic.findViewById(R.id.female).performClick();
        choose(basic.findViewById(R.id.marital_status), "Married");
        type(basic, R.id.year_of_marriage, "2015");
        basic.findViewById(R.id.active_status).performClick();
        // The basic form's next starts the address step, which the following next() call follows.
        basic.findViewById(R.id.next).performClick();

        WfAddressActivity addresses = next(basic, WfAddressActivity.class);
        AddAddressActivity address = open(addresses, R.id.add_new_address, AddAddressActivity.class);
        choose(address.findViewById(R.id.address_type), "Permanent");
        type(address, R.id.address_line_one, "12 Temple Road");
        search(address, R.id.country, "India");
        search(address, R.id.state, "Maharashtra");
        search(address, R.id.district, "Pune");
        search(address, R.id.block, "Haveli");
        search(address, R.id.panchayat, "Wagholi");
        search(address, R.id.village, "Lonikand");
        // The address form saves with its next button; the pin code checked later is never typed
        // and arrives with the places picked above.
        save(addresses, address, R.id.next);
        addresses.findViewById(R.id.next_action).performClick();

        WfEducationActivity educations = next(addresses, WfEducationActivity.class);
        // The education step reuses the add_new_address id for its add view.
        AddEducationActivity education = open(educations, R.id.add_new_address, AddEducationActivity.class);
        choose(education.findViewById(R.id.education_type), "Graduate");
        choose(education.findViewById(R.id.education_name), "B.Com.");   // the names of the chosen type
        type(education, R.id.passing_year, "2011");
        save(educations, education, R.id.add_education);
        educations.findViewById(R.id.next).performClick();

        WfContactActivity contacts = next(educations, WfContactActivity.class);
        AddContactActivity contact = open(contacts, R.id.add_new_contact, AddContactActivity.class);
        choose(contact.findViewById(R.id.contact_type), "MOBILE - Mobile");
        type(contact, R.id.type, "9876543210");
        save(contacts, contact, R.id.next);
        contacts.findViewById(R.id.next).performClick();

        WfEmailActivity emails = next(contacts, WfEmailActivity.class);   // email and family may stay empty
        emails.findViewById(R.id.next).performClick();
        WfFamilyActivity family = next(emails, WfFamilyActivity.class);
        family.findViewById(R.id.next).performClick();

        WfBankActivity banks = next(family, WfBankActivity.class);
        AddBankActivity bank = open(banks, R.id.add_new_bank, AddBankActivity.class);
        type(bank, R.id.applicant_name, "Meera Shinde");
        choose(bank.findViewById(R.id.bank_name), "State Bank of India");
        type(bank, R.id.bank_address, "Wagholi branch");
        type(bank, R.id.account_no, "30112233445");
        type(bank, R.id.ifsc_code, "SBIN0001234");
        save(banks, bank, R.id.next);
        banks.findViewById(R.id.next_action).performClick();

        WfDocumentActivity documents = next(banks, WfDocumentActivity.class);
        AddDocumentActivity document = open(documents, R.id.add_document, AddDocumentActivity.class);
        choose(document.findViewById(R.id.document_type), "Aadhaar Card");
        type(document, R.id.document_number, "123412341234");
        // The document form asks the camera to write to a file it names inside the intent, and
        // cameraOutput gives that file.
        document.findViewById(R.id.image).performClick();   // the camera writes its photo where the screen asks
        Intent camera = shadowOf(document).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = TestBackend.cameraOutput(camera);
        // A 64 by 48 blank JPEG is written there, so the form finds a real image file when the
        // result comes back.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result data is null because the photo is already in the file the form named.
        shadowOf(document).receiveResult(camera, Activity.RESULT_OK, null);
        save(documents, document, R.id.next);
        documents.findViewById(R.id.next).performClick();

        WfOccupationActivity occupations = next(documents, WfOccupationActivity.class);
        occupations.findViewById(R.id.next).performClick();

        WfQuestionsActivity questions = next(occupations, WfQuestionsActivity.class);
        // rows waits until all four questions are both counted by the adapter and laid out, so
        // getChildAt(0) is the first question.
        RecyclerView questionList = WorkforceTest.rows(questions, R.id.question_list, 4);   // the set's two, the app's two
        questionList.getChildAt(0).findViewById(R.id.yes).performClick();
        ViewGroup column = (ViewGroup) questionList.getParent();
        // The submit button is taken as the sibling just after the list, so it is not confused
        // with the buttons inside text rows.
        column.getChildAt(column.indexOfChild(questionList) + 1).performClick();   // the screen's submit (text rows have their own)

        WfAssignedAreaActivity areas = next(questions, WfAssignedAreaActivity.class);
        AddAssignedAreaActivity area = open(areas, R.id.add_new_area, AddAssignedAreaActivity.class);
        choose(area.findViewById(R.id.area_type), "Rural");
        search(area, R.id.country, "India");
        search(area, R.id.state, "Maharashtra");
        search(area, R.id.district, "Pune");
        search(area, R.id.block, "Haveli");
        search(area, R.id.village, "Wagholi");
        save(areas, area, R.id.add);
        areas.findViewById(R.id.next_action).performClick();

        WfEmploymentActivity employment = next(areas, WfEmploymentActivity.class);
        employment.findViewById(R.id.next).performClick();

        WorkforcePreview preview = next(employment, WorkforcePreview.class);
        // The double space is what the preview shows when no middle name was typed; with one, as
        // in WorkforceTest, the parts are single-spaced.
        assertEquals("Meera  Shinde", ((TextView) preview.findViewById(R.id.applicant_name)).getText().toString());
        preview.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous; the test waits until the latest dialog holds the txt_otp
        // message view.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_otp) != null);
        assertEquals("Workforce created successfully.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_otp)).getText().toString());

        JsonObject member = null;
        // The loop keeps the last stored workforce whose first name is Meera, so other records
        // held by the backend do not matter.
        for (JsonObject w : backend.records("workforces")) if ("Meera".equals(w.get("firstName").getAsString())) member = w;
        assertNotNull("the member was not stored", member);
        assertEquals("DLE", member.get("workforceType").getAsString());
        assertEquals("1", member.get("setId").getAsString());
        assertEquals(201, member.get("reportingManager").getAsInt());
        // Only the first ten characters are compared, so any time part after the date is ignored.
        assertEquals("1990-05-15", member.get("dateOfBirth").getAsString().substring(0, 10));
        // The female button, chosen above, is stored as gender "1".
        assertEquals("1", member.get("gender").getAsString());
        JsonObject stored = member.getAsJsonArray("workForceAddresses").get(0).getAsJsonObject();
        assertEquals("12 Temple Road", stored.get("addressLineOne").getAsString());
        assertEquals("Lonikand", stored.get("villageName").getAsString());
        assertEquals("412216", stored.get("pinCode").getAsString());
        assertEquals("B.Com.", member.getAsJsonArray("workForceEducations").get(0).getAsJsonObject().get("educationName").getAsString());
        assertEquals("9876543210", member.getAsJsonArray("workForcePhone").get(0).getAsJsonObject().get("contactNo").getAsString());
        assertEquals("30112233445", member.getAsJsonArray("workForceBanks").get(0).getAsJsonObject().get("accountNo").getAsString());
        // The photo is kept in offline storage under its file name, and that row is written in the
        // background, hence the wait.
        OfflineStorageDao files = AppDatabase.getDatabase(context).offlineStorageDao();   // the photo, kept until it is sent
        TestBackend.waitFor(() -> files.getOfflineStorageByName(photo.getName()) != null);
        // The document entry sent to the server holds the offline URL of that row, not the path of
        // the photo file.
        assertEquals(files.getOfflineStorageByName(photo.getName()).getOfflineUrl(),
                member.getAsJsonArray("workForceDocuments").get(0).getAsJsonObject().get("docUrlOne").getAsString());
        assertEquals("Yes", member.getAsJsonArray("workForceQuestions").get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("Wagholi", member.getAsJsonArray("workForceArea").get(0).getAsJsonObject().get("villageName").getAsString());
    }

    /**
     * Returns null when the layout shows no error, so a passing field can be checked with
     * assertNull.
     */
    private static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void theBasicFormAsksForEachFieldInTurn() throws Exception {
        WFBasicDetailActivity basic = basicForm();
        // Granted on the activity as well, so the profile photo tap goes straight to the camera
        // intent.
        shadowOf(basic).grantPermissions(Manifest.permission.CAMERA);
        basic.findViewById(R.id.profile_image).performClick();   // the camera app is handed a file it may write
        // The file handed to the camera app has a name ending in "_C_.jpg".
        assertTrue(TestBackend.cameraOutput(shadowOf(basic).getNextStartedActivity()).getPath().endsWith("_C_.jpg"));
        View next = basic.findViewById(R.id.next);

        // With nothing filled in, the first error shown is for the workforce type; each later step
        // fills only the field just complained about.
        next.performClick();
        assertEquals("Please select the workforce type", error(basic, R.id.workforce_type_layout));
        // Set_Id_Error, checked next, cannot show: the types are offered only once a set is chosen
        choose(basic.findViewById(R.id.set_id), "Pune Field Set");
        choose(basic.findViewById(R.id.workforce_type), "Supervisor");
        next.performClick();
        assertEquals("Please enter the first name", error(basic, R.id.first_name_layout));

        type(basic, R.id.first_name, "Meera");
        next.performClick();
        assertEquals("Please enter the date of birth", error(basic, R.id.dob_layout));

        date(basic.findViewById(R.id.dob), 1990, Calendar.MAY, 15);   // fills the age
        // Picking the date fills the age, so clearing it afterwards is the only way to reach the
        // age message.
        type(basic, R.id.age, "");   // the age can be typed over
        next.performClick();
        assertEquals("Please enter the age", error(basic, R.id.age_layout));

        type(basic, R.id.age, "35");
        next.performClick();
        // Gender is reported by a toast and not by a layout error, so it is read from ShadowToast.
        assertEquals("Please select the gender", ShadowToast.getTextOfLatestToast());

        basic.findViewById(R.id.male).performClick();
        next.performClick();
        assertEquals("Please select the marital status", error(basic, R.id.marital_status_layout));

        choose(basic.findViewById(R.id.marital_status), "Single");
        type(basic, R.id.effective_date, "");   // the field starts at today
        next.performClick();
        assertEquals("Please select the effective date", error(basic, R.id.effective_date_layout));

        date(basic.findViewById(R.id.effective_date), 2024, Calendar.JANUARY, 1);
        next.performClick();
        assertEquals("Please select the effective status", ShadowToast.getTextOfLatestToast());
        // Still no screen started while the status is missing; this also leaves the queue empty,
        // so the next() below sees only the start that follows.
        assertNull(shadowOf(basic).getNextStartedActivity());

        basic.findViewById(R.id.inactive_status).performClick();
        next.performClick();
        // With every field filled, next starts the address step.
        next(basic, WfAddressActivity.class);
    }

    @Test
    public void anEmailTypeListThatCannotLoadSaysSo() throws Exception {
        // Stopping the backend before the form opens makes its email type request fail.
        backend.stop();   // no connection
        AddEmailActivity email = Robolectric.buildActivity(AddEmailActivity.class).setup().get();
        // Waits because the snackbar appears only once the failed request returns.
        TestBackend.waitFor(() -> email.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Unable to load email types",
                ((TextView) email.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
