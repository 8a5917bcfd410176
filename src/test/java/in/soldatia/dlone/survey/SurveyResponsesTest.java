/*
 * Robolectric tests that drive the survey-response screens against a stub backend, a fresh local
 * database and a logged-in user with set id 1. These are prepared in setUp before any screen is
 * built, and the backend is stopped after each test. The screens are reached in two ways. The
 * helper responses() opens them from a team member's tile, much as a user would. The other path
 * builds SurveyResponseListActivity directly from a counts row passed as an extra. Waiting, row
 * lookup and following a started activity come from SurveyJobsTest's static helpers.
 */
package in.soldatia.dlone.survey;

import static in.soldatia.dlone.survey.SurveyJobsTest.next;
import static in.soldatia.dlone.survey.SurveyJobsTest.rows;
import static in.soldatia.dlone.survey.SurveyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.storage.OfflineLogsActivity;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.activity.SurveyResponseActivity;
import in.soldatia.dlone.survey.activity.SurveyResponseListActivity;
import in.soldatia.dlone.survey.fragment.AnswerFragment;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyResponseEntity;
import in.soldatia.dlone.survey.storage.Utils;
import in.soldatia.dlone.team_reporting.activity.TeamDetailsActivity;
import stubbackend.StubBackend;

/** Submitted survey responses: the counts, one survey's responses and answers, sync, export, the offline log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class SurveyResponsesTest {

    /**
     * Stub server started anew for each test. The sync test reads its stored "surveyResponses"
     * records and expects the seeded count plus one.
     */
    private StubBackend backend;
    private Context context;
    /**
     * Fresh per test, so the offline responses and files a test inserts are the only local rows
     * the screens see.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Started before login, since logIn is given this backend.
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        db = TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next test's fresh backend starts from its seeded records
        // again.
        backend.stop();
    }

    /** The responses screen as a team member's "Response" tile opens it (TeamDetailsActivity). */
    private SurveyResponseActivity responses() throws InterruptedException {
        // Builds the team details screen and waits until all ten tiles exist. It then clicks the
        // third tile (index 2) and waits until a start is queued, which next() turns into the
        // responses screen.
        Intent intent = new Intent(context, TeamDetailsActivity.class)   // as ReportingTeamActivity sends it
                .putExtra("houseHold", 2).putExtra("beneficiary", 3).putExtra("survey", 1).putExtra("response", 1)
                .putExtra("workforceId", 103L).putExtra("name", "Meena Shinde");
        TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
        RecyclerView tiles = details.findViewById(R.id.dashboard_tiles);
        // Tiles fill in asynchronously, and getChildAt(2) would be null before they are laid out.
        TestBackend.waitFor(() -> tiles.getChildCount() == 10);
        tiles.getChildAt(2).performClick();   // Response
        // The queued start is only peeked here, so next() can still take it.
        TestBackend.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return next(details, SurveyResponseActivity.class);
    }

    @Test
    public void aSurveysResponsesAndOneResponsesAnswersAreShown() throws Exception {
        SurveyResponseActivity counts = responses();
        // Waits for exactly two rows: a project header followed by a single survey row with its
        // response count.
        RecyclerView list = rows(counts, R.id.recycler_view, 2);
        assertEquals("Healthy Families", text(list.getChildAt(0), R.id.project_name));
        View baseline = list.getChildAt(1);
        assertEquals("Household baseline", text(baseline, R.id.survey_name));
        assertEquals("Health", text(baseline, R.id.cause_image));
        assertEquals("Response : 1", text(baseline, R.id.response_count));
        // The click goes to the row's parent view, which is what opens that survey's list.
        baseline.findViewById(R.id.parent).performClick();

        SurveyResponseListActivity responses = next(counts, SurveyResponseListActivity.class);
        RecyclerView people = rows(responses, R.id.question_list, 1);
        // The "shown of total" label sits outside the rows, so it is looked up from the activity's
        // whole window.
        assertEquals("1 of 1 are displaying", text(responses.getWindow().getDecorView(), R.id.response_count));
        View rekha = people.getChildAt(0);   // Meena's own response
        assertEquals("9833333333", text(rekha, R.id.mobile));
        // The expected name keeps the two spaces between its parts exactly as the row renders
        // them.
        assertEquals("Rekha  Gaikwad", text(rekha, R.id.response));
        // Shows the row's date in day-month-year 24-hour form, down to the minute.
        assertEquals("06-Mar-2024 11:04", text(rekha, R.id.date));
        assertEquals("4102", text(rekha, R.id.beneficiary_id));
        // The call button starts an activity whose data is a tel: URI holding the row's mobile
        // number.
        rekha.findViewById(R.id.call).performClick();
        assertEquals("tel:9833333333", shadowOf(responses).getNextStartedActivity().getDataString());

        rekha.findViewById(R.id.parent).performClick();
        // Idling the main looper lets the answer sheet's fragment transaction commit, so that
        // findFragmentByTag("loading") can return it.
        ShadowLooper.idleMainLooper();
        AnswerFragment sheet = (AnswerFragment) responses.getSupportFragmentManager().findFragmentByTag("loading");
        RecyclerView answers = sheet.requireView().findViewById(R.id.answer_list);
        // Answers arrive from the backend after the sheet is shown, so the test waits for them.
        TestBackend.waitFor(() -> answers.getChildCount() == 1);
        assertEquals("Name of the respondent", text(answers.getChildAt(0), R.id.question));
        assertEquals("Rekha Gaikwad", text(answers.getChildAt(0), R.id.answer));
    }

    @Test
    public void theResponsesScreenSyncsExportsAndOpensTheOfflineLog() throws Exception {
        // Inserted before the screen opens so that export and sync both find one pending local
        // response.
        SurveyResponseEntity stored = new SurveyResponseEntity();   // a response filled offline
        stored.setStartTime("2024-03-05 09:00:00");
        stored.setEndTime("2024-03-05 09:04:00");
        stored.setHashCode("offline-resp-1");
        // A single answer to survey 501, with one option marked selected, which later shows up as
        // the answer text.
        stored.setResponse("[{\"surveyId\":501,\"subSurveyId\":5011,\"causesId\":51,\"questionId\":5101,"
                + "\"answerList\":[{\"option\":\"Kavita More\",\"selected\":1}]}]");
        db.responseDao().insert(stored);
        // Without this grant the export would not be able to write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SurveyResponseActivity counts = responses();

        counts.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
        // Export writes Notes/survey_response.txt under external storage, and the pending
        // response's hash code must appear in it.
        String exported = Files.readString(new File(Environment.getExternalStorageDirectory(), "Notes/survey_response.txt").toPath());
        assertTrue(exported, exported.contains("offline-resp-1"));
        Intent chooser = shadowOf(counts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its EXTRA_STREAM holds two URIs: the first is the
        // exported text file under the provider's "notes" path, and the second is only checked to
        // be a content URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);   // both files through the app's FileProvider
        assertEquals(Uri.parse("content://in.soldatia.dlone.fileprovider/notes/survey_response.txt"),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        assertEquals("content", ((Uri) share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(1)).getScheme());

        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The online network info is saved first and restored afterwards. With no active network,
        // sync only shows a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);   // offline: nothing is sent
        counts.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        counts.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync));
        assertEquals("Syncing data offline", ShadowToast.getTextOfLatestToast());
        // Sync is complete once the local table is empty and the backend holds one more response
        // than it was seeded with.
        TestBackend.waitFor(() -> db.responseDao().getAll().length == 0 && backend.records("surveyResponses").size() == SurveyJobsTest.SEEDED + 1);
        SubmittedSurveyResponse baseline = new SubmittedSurveyResponse();   // the user's own counts row, as SurveyResponseAdapter passes it
        baseline.setSurveyId(501L);
        baseline.setCount(2);
        // Opened directly for survey 501 with a count of 2, so the list holds the synced response
        // next to the user's existing one.
        SurveyResponseListActivity listed = Robolectric.buildActivity(SurveyResponseListActivity.class,   // the synced response is listed with the user's
                new Intent(context, SurveyResponseListActivity.class).putExtra("survey", baseline).putExtra("count", 2)).setup().get();
        RecyclerView people = rows(listed, R.id.question_list, 2);
        assertEquals("2 of 2 are displaying", text(listed.getWindow().getDecorView(), R.id.response_count));
        // The date comes from the end time, not the start: "2024-03-05 09:04:00" becomes
        // "05-Mar-2024 09:04".
        assertEquals("05-Mar-2024 09:04", text(people.getChildAt(1), R.id.date));
        people.getChildAt(1).findViewById(R.id.parent).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView answers = ((AnswerFragment) listed.getSupportFragmentManager().findFragmentByTag("loading"))
                .requireView().findViewById(R.id.answer_list);
        TestBackend.waitFor(() -> answers.getChildCount() == 1);
        // The answer shown is the option text of the answer entry whose selected value is 1.
        assertEquals("Kavita More", text(answers.getChildAt(0), R.id.answer));


        // Recorded with a local path, size, type and remote URL, as a file answer would be.
        OfflineStorage file = new OfflineStorage();   // as a survey's file answer records it
        file.setFileName("DOC_20240305_090000_1_G.pdf");
        file.setOfflinePath(new File(Environment.getExternalStorageDirectory(), "Download/consent.pdf").getPath());   // where the picker left it
        file.setFileType(4);
        file.setFileSize(12);
        file.setOfflineUrl("https://s3.amazonaws.com/example-userfiles-bucket/uploads/DOC_20240305_090000_1_G.pdf");
        file.setCreationTime("2024-03-05 09:00:00");
        Utils.storeOfflineData(file, context);
        // storeOfflineData saves the record asynchronously, so the test waits until the offline
        // table has one row.
        TestBackend.waitFor(() -> db.offlineStorageDao().getOfflineData().length == 1);   // StorageWorker has stored it
        counts.onOptionsItemSelected(new RoboMenuItem(R.id.upload_files_logs));
        OfflineLogsActivity logs = next(counts, OfflineLogsActivity.class);
        RecyclerView rows = rows(logs, R.id.logs_list, 1);
        assertEquals("DOC_20240305_090000_1_G.pdf", text(rows.getChildAt(0), R.id.file_name));
        // The stored size of 12 is shown as a decimal followed by KB.
        assertEquals("12.0KB", text(rows.getChildAt(0), R.id.file_size));
        rows.getChildAt(0).findViewById(R.id.parent).performClick();   // opens in a viewer app, which may read it
        Intent view = shadowOf(logs).getNextStartedActivity();
        // The local file is opened through the app's FileProvider: external storage maps to its
        // "storage" root, giving storage/Download/consent.pdf.
        assertEquals("content://in.soldatia.dlone.fileprovider/storage/Download/consent.pdf", view.getDataString());
        // Masked so that only the read grant is checked and any other flags may be present.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Builds the list directly for a survey with 12 responses and a screen too short for one page.
     * The first page shows 10 rows, and scrolling to the end fetches the remaining 2.
     */
    @Test
    @Config(qualifiers = "h640dp")   // shorter than a page of rows, so the list can be scrolled
    public void scrollingToTheEndOfTheResponsesLoadsTheNextPage() throws Exception {
        SubmittedSurveyResponse childSpacing = new SubmittedSurveyResponse();   // a counts row, as SurveyResponseAdapter passes it
        childSpacing.setSurveyId(505L);
        childSpacing.setSurveyName("Child spacing");
        childSpacing.setCount(12);
        childSpacing.setType(1);
        Intent intent = new Intent(context, SurveyResponseListActivity.class)
                .putExtra("survey", childSpacing).putExtra("count", childSpacing.getCount());
        SurveyResponseListActivity responses = Robolectric.buildActivity(SurveyResponseListActivity.class, intent).setup().get();
        RecyclerView people = responses.findViewById(R.id.question_list);
        TextView shown = responses.findViewById(R.id.response_count);
        // The label stays empty until the first page has arrived.
        TestBackend.waitFor(() -> shown.getText().length() > 0);
        assertEquals("10 of 12 are displaying", shown.getText().toString());
        assertEquals(10, people.getAdapter().getItemCount());
        assertEquals("Asha  Kale", text(people.getChildAt(0), R.id.response));

        // Scrolling by far more than the list's height reaches its end in one step.
        people.scrollBy(0, 10_000);   // a swipe to the end: the screen's scroll listener asks for page 2
        // The second page arrives asynchronously and is appended to the adapter, taking it from 10
        // to 12 items.
        TestBackend.waitFor(() -> people.getAdapter().getItemCount() == 12);
        assertEquals("12 of 12 are displaying", shown.getText().toString());
        people.scrollBy(0, 10_000);
        // Scrolling again and idling lays out the appended rows, so that the last two children are
        // page two's rows.
        ShadowLooper.idleMainLooper();
        assertEquals("Nisha  Kale", text(people.getChildAt(people.getChildCount() - 1), R.id.response));
        assertEquals("Manda  Kale", text(people.getChildAt(people.getChildCount() - 2), R.id.response));
    }
}
