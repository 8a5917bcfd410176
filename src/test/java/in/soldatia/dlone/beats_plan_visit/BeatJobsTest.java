/*
 * Drives the beat plan and beat visit screens end to end under Robolectric, against a stub
 * backend. setUp starts the backend and the work manager, opens a fresh database and logs in
 * before any screen opens, and tearDown stops the backend. Each test opens its first screen with a
 * menu intent that carries a Modules permission. It then reaches every later screen by building an
 * activity from the intent the previous screen's shadow recorded as started. Assertions check both
 * the laid-out rows and the records the stub backend received.
 */
package in.soldatia.dlone.beats_plan_visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.beats_plan_visit.activity.BeatListActivity;
import in.soldatia.dlone.beats_plan_visit.activity.BeatPlanActivity;
import in.soldatia.dlone.beats_plan_visit.activity.BeatVisitActivity;
import in.soldatia.dlone.beats_plan_visit.activity.SetVisitActivity;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Beat plans (menu "Beat Plan") and beat visits (menu "Beat Visit"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class BeatJobsTest {

    /**
     * Started anew for each test; its records(...) lists are what the plan and visit assertions
     * read.
     */
    private StubBackend backend;
    private Context context;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // logIn takes the running backend, so the backend has to start first; the session is kept
        // for the visit test, which waits on its cached values.
        session = TestBackend.logIn(context, backend);
        session.setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Screens read their module from the "modulePermission" extra; this helper sets display and
     * create to true as well as the name.
     */
    private static Intent menuIntent(Context context, Class<?> screen, String name) {
        Modules modules = new Modules();
        modules.setName(name);
        modules.setDisplay(true);
        modules.setCreate(true);
        return new Intent(context, screen).putExtra("modulePermission", modules);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows the list shows once it holds count of them, laid out. */
    private static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        // Both counts must match: the adapter count shows the data arrived, and the child count
        // shows every row was laid out, which the tall h2000dp qualifier allows, so getChildAt(i)
        // can reach each row.
        RecyclerView list = activity.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /** The member row of the beat list whose name is shown. */
    private static View member(RecyclerView list, String name) {
        // Only laid-out children are scanned, and the shown name must match exactly; a missing
        // name fails the test with that name in the message.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.user_name).equals(name)) return list.getChildAt(i);
        throw new AssertionError("no member " + name);
    }

    /**
     * Keeps backend plans whose dateOfPlanning equals the ISO date, for example "2024-03-03", and
     * sorts their wfIds so comparisons with List.of(...) don't depend on save order.
     */
    private List<String> plannedIds(String date) {
        return backend.records("beatPlans").stream().filter(p -> p.get("dateOfPlanning").getAsString().equals(date))
                .map(p -> p.get("wfId").getAsString()).sorted().collect(Collectors.toList());
    }

    /**
     * The Play services version meta-data the maps library checks, as a build's manifest merge adds it. Play
     * services reads it once per process (a static of its internal zzag), so an earlier screen that asked
     * without it is forgotten first.
     */
    private void playServicesVersionInManifest() throws ReflectiveOperationException {
        Bundle meta = new Bundle();
        meta.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // The meta-data goes into the package info Robolectric serves for this app, which is where
        // the version check looks it up.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        Field read = Class.forName("com.google.android.gms.common.internal.zzag").getDeclaredField("zzb");
        read.setAccessible(true);
        // The field is static, so it is set on null; false makes the next check read the meta-data
        // just put in.
        read.setBoolean(null, false);
    }

    @Test
    public void aPlanIsMadeForAPickedDateListedAsActiveAndEditedFromItsRow() throws Exception {
        ActivityController<BeatPlanActivity> controller = Robolectric.buildActivity(BeatPlanActivity.class,
                menuIntent(context, BeatPlanActivity.class, "Beat Plan")).setup();
        BeatPlanActivity plans = controller.get();
        // Previous header is row 1 and the seeded plan row 2, so these indexes hold only while
        // just one plan is seeded.
        RecyclerView list = rows(plans, R.id.plan_list, 3);   // Active header, Previous header, the seeded plan
        assertEquals("Previous", text(list.getChildAt(1), R.id.text));
        assertEquals("01-Mar-2024", text(list.getChildAt(2), R.id.date));
        assertEquals("1 DLE", text(list.getChildAt(2), R.id.count));

        // Two days ahead keeps the new plan in the future, so it lands under the Active header.
        LocalDate day = LocalDate.now().plusDays(2);
        plans.findViewById(R.id.select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months run from zero, so a March day (getMonthValue() 3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog delivers the tap through a handler
        Intent listIntent = shadowOf(plans).getNextStartedActivity();
        // The screen hands the picked day to the member list as an ISO date under the
        // "dateOfPlaning" key.
        assertEquals(day.toString(), listIntent.getStringExtra("dateOfPlaning"));

        BeatListActivity members = Robolectric.buildActivity(BeatListActivity.class, listIntent).setup().get();
        RecyclerView memberRows = rows(members, R.id.recycler_view, 3);
        assertEquals("DLE", ((TextView) ((RadioGroup) members.findViewById(R.id.workforce_type_layout)).getChildAt(0)).getText().toString());
        member(memberRows, "Meena Shinde").findViewById(R.id.selected).performClick();
        members.findViewById(R.id.submit).performClick();
        // Submitting saves in the background, so the test waits for the screen to finish before it
        // reads the backend's plans.
        TestBackend.waitFor(members::isFinishing);
        assertEquals(List.of("103"), plannedIds(day.toString()));

        controller.pause().resume();   // back on the plans, which reload
        String shown = day.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        // Four rows now: Active header, the new plan, Previous header, the seeded plan, so row 1
        // is the new plan.
        list = rows(plans, R.id.plan_list, 4);
        assertEquals(shown, text(list.getChildAt(1), R.id.date));
        assertEquals("1 DLE", text(list.getChildAt(1), R.id.count));

        list.getChildAt(1).findViewById(R.id.parent).performClick();   // edit the active plan
        Intent editIntent = shadowOf(plans).getNextStartedActivity();
        assertEquals(day.toString(), editIntent.getStringExtra("dateOfPlaning"));
        BeatListActivity edit = Robolectric.buildActivity(BeatListActivity.class, editIntent).setup().get();
        // The edit screen must reopen with the member already in the plan ticked before a second
        // member is added.
        memberRows = rows(edit, R.id.recycler_view, 3);
        assertTrue(((CheckBox) member(memberRows, "Meena Shinde").findViewById(R.id.selected)).isChecked());
        member(memberRows, "Sunil Jadhav").findViewById(R.id.selected).performClick();
        edit.findViewById(R.id.submit).performClick();
        TestBackend.waitFor(edit::isFinishing);
        // An exact two-element list also shows that resubmitting did not store "103" a second
        // time, which would give ["102", "103", "103"].
        assertEquals(List.of("102", "103"), plannedIds(day.toString()));
    }

    @Test
    public void aPastPlanOpensWithItsMembersTickedAndCannotBeSubmitted() throws Exception {
        BeatPlanActivity plans = Robolectric.buildActivity(BeatPlanActivity.class,
                menuIntent(context, BeatPlanActivity.class, "Beat Plan")).setup().get();
        // Row 2 is the seeded plan dated 2024-03-01, a past day.
        rows(plans, R.id.plan_list, 3).getChildAt(2).findViewById(R.id.parent).performClick();
        Intent intent = shadowOf(plans).getNextStartedActivity();
        assertEquals("2024-03-01", intent.getStringExtra("dateOfPlaning"));

        BeatListActivity members = Robolectric.buildActivity(BeatListActivity.class, intent).setup().get();
        RecyclerView memberRows = rows(members, R.id.recycler_view, 3);
        assertTrue(((CheckBox) member(memberRows, "Sunil Jadhav").findViewById(R.id.selected)).isChecked());
        assertFalse(((CheckBox) member(memberRows, "Meena Shinde").findViewById(R.id.selected)).isChecked());
        // A past plan is view only, so its submit button is hidden, not merely disabled.
        assertEquals(View.GONE, members.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void aVisitWithPurposeRemarksAndPhotoIsStoredThenSentByTheWorker() throws Exception {
        Utils.getAWSData(context);          // as Home fetches the upload credentials
        // The credential fetch is asynchronous, so the test polls until the session holds a key
        // before any upload is attempted.
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        Utils.storeBeatVisit(context);      // as Home's module sync caches the members and purposes
        TestBackend.waitFor(() -> !session.getBeatPurposeResponse().isEmpty());

        BeatVisitActivity visits = Robolectric.buildActivity(BeatVisitActivity.class,
                menuIntent(context, BeatVisitActivity.class, "Beat Visit")).setup().get();
        RecyclerView list = rows(visits, R.id.recycler_view, 3);   // one member has no village or block on record
        Toolbar toolbar = visits.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("wagholi", false);
        // The search narrows the three rows down to one.
        list = rows(visits, R.id.recycler_view, 1);
        assertEquals("Meena Shinde", text(list.getChildAt(0), R.id.user_name));
        list.getChildAt(0).findViewById(R.id.parent).performClick();

        // Must run before SetVisitActivity is built, because its setup makes the maps library
        // check the version.
        playServicesVersionInManifest();
        Intent visitIntent = shadowOf(visits).getNextStartedActivity();
        ActivityController<SetVisitActivity> controller = Robolectric.buildActivity(SetVisitActivity.class, visitIntent);
        SetVisitActivity visit = controller.setup().get();
        visit.findViewById(R.id.submit).performClick();   // no photo yet
        // The snackbar shows through a posted message, so the main looper is idled before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Upload image", ((TextView) visit.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        androidx.appcompat.widget.AppCompatSpinner purpose = visit.findViewById(R.id.purpose_spinner);
        // Spinner position 1 is sent as purposeId "2", as asserted below.
        purpose.setSelection(1);   // "Training"
        ((EditText) visit.findViewById(R.id.remarks_ET)).setText("Stock checked");
        visit.findViewById(R.id.select_image).performClick();
        Intent camera = shadowOf(visit).getNextStartedActivity();
        // The camera screen is told which flow started it through the "camera" extra.
        assertEquals("visit", camera.getStringExtra("camera"));
        // A real 40x30 JPEG is written, so the "path" handed back names a readable image.
        File photo = new File(context.getFilesDir(), "visit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the result the camera screen would return: RESULT_OK with the photo's path
        // under "path".
        shadowOf(visit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        visit.findViewById(R.id.submit).performClick();
        // Submitting closes the screen at once; sending the visit is left to the background
        // worker.
        assertTrue(visit.isFinishing());

        // All three must hold together: the backend has the visit, the local set-visit table is
        // empty again, and one photo object was uploaded.
        TestBackend.waitFor(() -> backend.records("beatVisits").size() == 1
                && AppDatabase.getDatabase(context).setVisitDao().getSetVisitList().length == 0
                && backend.records("s3objects").size() == 1);
        JsonObject sent = backend.records("beatVisits").get(0);
        assertEquals("103", sent.get("wfId").getAsString());
        assertEquals("2", sent.get("purposeId").getAsString());
        assertEquals("Stock checked", sent.get("remarks").getAsString());
        String key = backend.records("s3objects").get(0).get("key").getAsString();
        // The imageUrl ends with the uploaded object's key, which ties the sent visit to the
        // uploaded photo.
        assertTrue(sent.get("imageUrl").getAsString().endsWith(key));
    }
}
