/*
 * Drives JobAidsActivity under Robolectric against a stub backend. The aid list loads three rows,
 * the filter sheet narrows it to two by its parity checkboxes, and tapping an aid whose app is not
 * installed shows a dialog whose positive button opens the aid's link. The test idles the main
 * looper or waits on row counts between steps, because the list, the sheet and the broadcasts
 * update after the calls that trigger them. The row and text helpers come from SurveyJobsTest.
 */
package in.soldatia.dlone.survey;

import static in.soldatia.dlone.survey.SurveyJobsTest.rows;
import static in.soldatia.dlone.survey.SurveyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.activity.JobAidsActivity;
import stubbackend.StubBackend;

/** Job aids (menu "Job Aids"): the list, its parity filter, an aid that is not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class JobAidsTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Logs in so the screen's requests carry a session; the returned manager is not kept.
        TestBackend.logIn(RuntimeEnvironment.getApplication(), backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aidsAreFilteredByParityAndAMissingAppOpensItsLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the name is set on the module passed to the screen as its permission extra.
        Modules modules = new Modules();
        modules.setName("Job Aids");
        JobAidsActivity screen = Robolectric.buildActivity(JobAidsActivity.class,
                new Intent(context, JobAidsActivity.class).putExtra("modulePermission", modules)).setup().get();
        // Waits until the adapter exists and both its item count and the laid-out children number
        // three.
        RecyclerView list = rows(screen, R.id.app_list, 3);
        assertEquals("Nutrition guide (ENGLISH)", text(list.getChildAt(0), R.id.app_name));

        // Calls the menu handler directly with a fake item, so no menu has to be inflated.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        ShadowLooper.idleMainLooper();
        // The sheet is found by its fragment tag; requireView throws if its view is not yet
        // created, which the looper idle above prevents.
        View sheet = screen.getSupportFragmentManager().findFragmentByTag("loading").requireView();
        ((CheckBox) sheet.findViewById(R.id.p0)).setChecked(true);
        ((CheckBox) sheet.findViewById(R.id.p1)).setChecked(true);
        sheet.findViewById(R.id.apply).performClick();
        ShadowLooper.idleMainLooper();   // the choice reaches the list as a local broadcast
        // Fetched again through rows so the test waits for the count to drop from three to two
        // before reading any child.
        list = rows(screen, R.id.app_list, 2);
        assertEquals("Spacing methods (ENGLISH)", text(list.getChildAt(0), R.id.app_name));
        assertEquals("Newly wed couples (ENGLISH)", text(list.getChildAt(1), R.id.app_name));

        list.getChildAt(0).performClick();   // no such package on the phone
        AlertDialog notFound = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Not Found", shadowOf(notFound).getTitle().toString());
        // The positive button starts the link, and the idle that follows lets that start be
        // recorded.
        notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Takes the next activity start the shadow recorded, which is the view intent for the
        // aid's link.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://portal.example/aids/spacing", link.getDataString());
    }
}
