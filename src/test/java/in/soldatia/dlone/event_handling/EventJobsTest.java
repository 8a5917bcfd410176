/*
 * Runs the event handling screens end to end under Robolectric against a seeded stub backend:
 * listing a type's events and selling from one, creating LCA and Dharma Chef events, and stepping
 * saved ones through module 2 (details and a DLE code that must validate) and module 3 (setup
 * photos). Helpers open EventHandlerActivity with a Modules permission, pick an event type in the
 * selectEventType fragment, then work the fragment that replaces it in R.id.container, waiting
 * wherever data or uploads arrive asynchronously. Photos come back as a camera result carrying a
 * file path, and uploads show up as backend s3objects records.
 */
package in.soldatia.dlone.event_handling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.camera_activity.CameraLocationActivity;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.event_handling.activity.EventHandlerActivity;
import in.soldatia.dlone.event_handling.activity.EventListActivity;
import in.soldatia.dlone.event_handling.fragment.CreateDharmaShefFragment;
import in.soldatia.dlone.event_handling.fragment.CreateLCAFragment;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.sales_order.activity.ProductListActivity;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Event handling (menu "Event Handling"): event types, a type's events, LCA and Dharma Chef events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class EventJobsTest {

    private StubBackend backend;
    private Context context;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        // Each test gets a new backend, WorkManager and database and is logged in; set id 1 is
        // stored in the session that logIn returns.
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        session = TestBackend.logIn(context, backend);
        session.setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen from the menu and picks the event type at position with Next; returns the event list. */
    private EventListActivity openType(EventHandlerActivity screen, int position) throws InterruptedException {
        // Waits until the type spinner lists both seeded types, the sign that the fragment's data
        // has loaded; in the tests below, position 0 is Light Camera Action and 1 is Dharma Chef.
        TestBackend.waitFor(() -> {
            Fragment select = screen.getSupportFragmentManager().findFragmentByTag("selectEventType");
            return select != null && select.getView() != null
                    && ((Spinner) select.requireView().findViewById(R.id.sp_communityTypes)).getAdapter().getCount() == 2;
        });
        View select = screen.getSupportFragmentManager().findFragmentByTag("selectEventType").requireView();
        ((Spinner) select.findViewById(R.id.sp_communityTypes)).setSelection(position);
        // Next swaps the event list fragment into the container, and the wait covers that
        // transaction.
        select.findViewById(R.id.next).performClick();
        TestBackend.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EventListActivity);
        return (EventListActivity) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private EventHandlerActivity openFromMenu() {
        // The module is passed in as the menu passes it, named Event Handling with display and
        // create set.
        Modules modules = new Modules();
        modules.setName("Event Handling");
        modules.setDisplay(true);
        modules.setCreate(true);
        return Robolectric.buildActivity(EventHandlerActivity.class,
                new Intent(context, EventHandlerActivity.class).putExtra("modulePermission", modules)).setup().get();
    }

    /** The form the FAB opens, once its view is up. */
    private static <T extends Fragment> T addEvent(EventHandlerActivity screen, EventListActivity list, Class<T> form)
            throws InterruptedException {
        // The FAB replaces the list with the form for the type; the caller names which form, and
        // the wait also needs its view so requireView works.
        list.requireView().findViewById(R.id.addEvent).performClick();
        TestBackend.waitFor(() -> form.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.container))
                && screen.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return form.cast(screen.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** Fills module 1's event date (yesterday) and location. */
    private static void fillModule1(View form, String location) {
        LocalDate day = LocalDate.now().minusDays(1);
        form.findViewById(R.id.dateOfEvent).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12 and DatePickerDialog months 0 to 11, hence the minus 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog delivers the tap through a handler
        ((EditText) form.findViewById(R.id.edLocation)).setText(location);
    }

    /** Takes a photo for the slot through the camera choice of its bottom sheet, as the camera screen returns it. */
    private void takePhoto(EventHandlerActivity screen, View form, int slot) throws Exception {
        form.findViewById(slot).performClick();
        // The slot opens a bottom sheet dialog, and its camera row starts CameraLocationActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlcamera).performClick();
        Intent camera = started(screen, CameraLocationActivity.class);
        // Writes a small real JPEG, 40 by 30, so the form has a decodable image at the path it is
        // given.
        File photo = new File(context.getFilesDir(), "event.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the camera request as the camera screen does: RESULT_OK with the file's path in
        // the extra "path".
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        // Runs the result handling that was posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** The next screen started of that class, skipping other intents (a permission request). */
    private static Intent started(Activity activity, Class<?> screen) {
        // Drains the started intents in order, returning the first whose component is the wanted
        // class and failing if there is none.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity())
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** The events the list shows once it holds count rows. */
    private static RecyclerView eventRows(EventListActivity list, int count) throws InterruptedException {
        RecyclerView rows = list.requireView().findViewById(R.id.eventList);
        // Needs both the item count and the laid-out children to reach count, so getChildAt covers
        // every row.
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return rows;
    }

    /** The stored event other than the seeded ones (1, LCA; 2, Dharma Chef). */
    private JsonObject savedEvent() {
        // Seeded events carry eventPrepId 1 and 2, so the first record above 2 is the one the test
        // created.
        return backend.records("eventDetails").stream().filter(e -> e.get("eventPrepId").getAsLong() > 2).findFirst().get();
    }

    /** Taps the listed event 1 and waits until its saved form is loaded. */
    private View openSeededEvent(EventHandlerActivity screen) throws InterruptedException {
        return openListedEvent(screen, 0, CreateLCAFragment.class);
    }

    /** Taps the only event listed under the type at position and waits until its saved form is loaded. */
    private View openListedEvent(EventHandlerActivity screen, int type, Class<? extends Fragment> kind) throws InterruptedException {
        // Requires exactly one event under the type, taps its card, then waits for the form of the
        // given kind to be in the container with its view.
        eventRows(openType(screen, type), 1).getChildAt(0).findViewById(R.id.card_view).performClick();
        TestBackend.waitFor(() -> kind.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.container))
                && screen.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        View form = screen.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        // The Save button reads NEXT once the saved module 1 is loaded into the form, so that text
        // change marks loading as done.
        TestBackend.waitFor(() -> ((TextView) form.findViewById(R.id.module1Save)).getText().toString().equals("NEXT"));
        return form;
    }

    @Test
    public void aTypesEventsAreListedWithTheirSaleButton() throws Exception {
        EventHandlerActivity screen = openFromMenu();
        View row = eventRows(openType(screen, 0), 1).getChildAt(0);   // Light Camera Action
        assertEquals("Event Id : 1", ((TextView) row.findViewById(R.id.community_name)).getText().toString());
        assertEquals("Location : Wagholi school", ((TextView) row.findViewById(R.id.benf_name)).getText().toString());
        row.findViewById(R.id.btnSale).performClick();   // a completed event sells from it
        // The sale screen gets the event id as the long extra EventId, 1 here.
        assertEquals(1L, started(screen, ProductListActivity.class).getLongExtra("EventId", 0));
    }

    @Test
    public void anLcaEventIsSavedWithItsPhotoUploaded() throws Exception {
        // Uploads need the credentials, so the test fetches them first and waits until a key is
        // stored.
        Utils.getAWSData(context);   // as Home fetches the upload credentials
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        EventHandlerActivity screen = openFromMenu();
        // Type 0 is LCA, and its FAB opens CreateLCAFragment.
        CreateLCAFragment lca = addEvent(screen, openType(screen, 0), CreateLCAFragment.class);
        View form = lca.requireView();

        form.findViewById(R.id.module1Save).performClick();   // nothing filled in yet
        assertEquals("Please upload mandatory images", ShadowToast.getTextOfLatestToast());

        fillModule1(form, "Lonikand hall");
        takePhoto(screen, form, R.id.dleComm1);
        form.findViewById(R.id.module1Save).performClick();

        // Done when the backend holds the two seeded events plus the new one, and the photo's
        // single object.
        TestBackend.waitFor(() -> backend.records("eventDetails").size() == 3 && backend.records("s3objects").size() == 1);
        JsonObject saved = savedEvent();
        assertEquals("Lonikand hall", saved.get("locationName").getAsString());
        // The event date is yesterday, as fillModule1 picked it; only the first 10 characters, the
        // date, are compared.
        assertEquals(LocalDate.now().minusDays(1).toString(), saved.get("eventDate").getAsString().substring(0, 10));
        // The image field holds a reference that ends in the uploaded object's key.
        assertTrue(saved.get("comImg1").getAsString().endsWith(backend.records("s3objects").get(0).get("key").getAsString()));
        TestBackend.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        started(screen, EventHandlerActivity.class);   // saved, the form starts the events afresh
        RecyclerView rows = eventRows(openType(openFromMenu(), 0), 2);   // the type lists it now
        // The new event is row 1, after seeded event 1.
        assertEquals("Location : Lonikand hall", ((TextView) rows.getChildAt(1).findViewById(R.id.benf_name)).getText().toString());
    }

    @Test
    public void aListedLcaEventTakesModule2WithAKnownDleThenModule3() throws Exception {
        Utils.getAWSData(context);   // as Home fetches the upload credentials
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        EventHandlerActivity screen = openFromMenu();
        // Opens seeded event 1 (LCA, Wagholi school), already saved through module 1.
        View form = openSeededEvent(screen);
        assertEquals("Wagholi school", ((EditText) form.findViewById(R.id.edLocation)).getText().toString());

        form.findViewById(R.id.module1Save).performClick();   // NEXT: on to module 2
        assertEquals(View.VISIBLE, form.findViewById(R.id.module2).getVisibility());
        ((EditText) form.findViewById(R.id.edEventName)).setText("Cooking with millets");
        ((EditText) form.findViewById(R.id.edAttendee)).setText("24");
        form.findViewById(R.id.edEventDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // OK without updateDate keeps the picker's opening date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog delivers the tap through a handler
        ((EditText) form.findViewById(R.id.edDLE)).setText("DL9999");
        form.findViewById(R.id.validate).performClick();
        // Validation is a backend round trip answered by a toast, hence the wait; DL9999 is
        // unknown, and validating it does not let module 2 save.
        TestBackend.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.module2Save).performClick();
        assertEquals("Please check DLE ID .", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edDLE)).setText("DL1002");
        form.findViewById(R.id.validate).performClick();
        TestBackend.waitFor(() -> "User verified".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.module2Save).performClick();

        TestBackend.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        started(screen, EventHandlerActivity.class);   // saved: the events start afresh
        // Record 0 is event 1, the one reopened here.
        JsonObject saved = backend.records("eventDetails").get(0);
        assertEquals("Cooking with millets", saved.get("eventName").getAsString());
        assertEquals("DL1002", saved.get("wfCode").getAsString());
        assertEquals("24", saved.get("attendNo").getAsString());

        JsonObject detail = new JsonObject();   // the server's id of the event's detail record
        detail.addProperty("eventPrepId", 1);
        detail.addProperty("eventDetailId", 41);
        // The detail is put under eventPrepId 1, so record 0 then carries eventDetailId 41, as the
        // asserts at the end expect.
        backend.put("eventDetails", "eventPrepId", detail);
        // A fresh screen reloads event 1 with the saved module 2 and the new detail id.
        EventHandlerActivity again = openFromMenu();
        View reopened = openSeededEvent(again);
        // With module 2 saved, its button also reads NEXT once loaded.
        TestBackend.waitFor(() -> ((TextView) reopened.findViewById(R.id.module2Save)).getText().toString().equals("NEXT"));
        assertEquals("Cooking with millets", ((EditText) reopened.findViewById(R.id.edEventName)).getText().toString());
        // module1Save moves on to module 2 before module2Save can move on to module 3.
        reopened.findViewById(R.id.module1Save).performClick();
        reopened.findViewById(R.id.module2Save).performClick();   // NEXT: on to module 3
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.module3).getVisibility());
        reopened.findViewById(R.id.module3Save).performClick();
        // Module 3 will not save without its setup photo.
        assertEquals("Please update required images", ShadowToast.getTextOfLatestToast());
        takePhoto(again, reopened, R.id.setup1Img);
        reopened.findViewById(R.id.module3Save).performClick();
        // Done when one object is uploaded and record 0's setup1 is set and ends with that
        // object's key.
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1
                && !backend.records("eventDetails").get(0).get("setup1").isJsonNull()
                && backend.records("eventDetails").get(0).get("setup1").getAsString().endsWith(backend.records("s3objects").get(0).get("key").getAsString()));

        ((EditText) reopened.findViewById(R.id.edEventName)).setText("Millet cooking");
        reopened.findViewById(R.id.module2Update).performClick();   // the update names the loaded record
        TestBackend.waitFor(() -> backend.records("eventDetails").get(0).get("eventName").getAsString().equals("Millet cooking"));
        // eventDetailId 41 stays, so the update kept the loaded record's id.
        assertEquals(41, backend.records("eventDetails").get(0).get("eventDetailId").getAsLong());
    }

    @Test
    public void aDharmaChefEventIsSavedUnderItsType() throws Exception {
        EventHandlerActivity screen = openFromMenu();
        // Type 1 is Dharma Chef, and its FAB opens CreateDharmaShefFragment.
        CreateDharmaShefFragment chef = addEvent(screen, openType(screen, 1), CreateDharmaShefFragment.class);
        View form = chef.requireView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.judgeLayout).getVisibility());

        fillModule1(form, "Wagholi temple ground");
        // Module 1 saves here with no photo, unlike the LCA form, which asks for mandatory images
        // first.
        form.findViewById(R.id.module1Save).performClick();

        TestBackend.waitFor(() -> backend.records("eventDetails").size() == 3);
        JsonObject saved = savedEvent();
        // eventTypeId is sent as a string, and "3" is what the Dharma Chef type posts.
        assertEquals("3", saved.get("eventTypeId").getAsString());
        assertEquals("Wagholi temple ground", saved.get("locationName").getAsString());
    }

    @Test
    public void aListedDharmaChefEventTakesModule2WithItsJudgesThenModule3() throws Exception {
        Utils.getAWSData(context);   // as Home fetches the upload credentials
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        EventHandlerActivity screen = openFromMenu();
        // Type position 1 lists one seeded Dharma Chef event, at Kesnand temple ground.
        View form = openListedEvent(screen, 1, CreateDharmaShefFragment.class);
        assertEquals("Kesnand temple ground", ((EditText) form.findViewById(R.id.edLocation)).getText().toString());

        form.findViewById(R.id.module1Save).performClick();   // NEXT: on to module 2
        assertEquals(View.VISIBLE, form.findViewById(R.id.module2).getVisibility());
        form.findViewById(R.id.module2Save).performClick();
        assertEquals("Please submit input values", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edEventName)).setText("Millet thali contest");
        ((EditText) form.findViewById(R.id.edJudge1)).setText("Sunita Kale");
        ((EditText) form.findViewById(R.id.edAttendee)).setText("31");
        form.findViewById(R.id.edEventDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog delivers the tap through a handler
        ((EditText) form.findViewById(R.id.edDLE)).setText("DL9999");
        form.findViewById(R.id.validate).performClick();
        TestBackend.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // As with LCA, a DLE that failed validation blocks the save.
        form.findViewById(R.id.module2Save).performClick();
        assertEquals("Please check DLE ID .", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edDLE)).setText("DL1002");
        form.findViewById(R.id.validate).performClick();
        TestBackend.waitFor(() -> "User verified".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.module2Save).performClick();
        TestBackend.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        started(screen, EventHandlerActivity.class);   // saved: the events start afresh
        // Record 1 is the seeded Dharma Chef event, eventPrepId 2.
        JsonObject saved = backend.records("eventDetails").get(1);
        assertEquals("Millet thali contest", saved.get("eventName").getAsString());
        assertEquals("Sunita Kale", saved.get("judge1").getAsString());
        assertEquals("DL1002", saved.get("wfCode").getAsString());
        assertEquals("31", saved.get("attendNo").getAsString());

        // A fresh screen loads event 2 back with its saved module 2.
        EventHandlerActivity again = openFromMenu();
        View reopened = openListedEvent(again, 1, CreateDharmaShefFragment.class);
        // Here module 2's NEXT is checked directly after openListedEvent returns, together with
        // the judge loaded back.
        assertEquals("NEXT", ((TextView) reopened.findViewById(R.id.module2Save)).getText().toString());
        assertEquals("Sunita Kale", ((EditText) reopened.findViewById(R.id.edJudge1)).getText().toString());
        reopened.findViewById(R.id.module1Save).performClick();
        reopened.findViewById(R.id.module2Save).performClick();   // NEXT: on to module 3
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.module3).getVisibility());
        reopened.findViewById(R.id.module3Save).performClick();
        assertEquals("Please update required images", ShadowToast.getTextOfLatestToast());
        takePhoto(again, reopened, R.id.setup1Img);
        reopened.findViewById(R.id.module3Save).performClick();
        // Done when the upload exists and record 1's setup1 ends with its key.
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1
                && backend.records("eventDetails").get(1).get("setup1").getAsString().endsWith(backend.records("s3objects").get(0).get("key").getAsString()));
    }
}
