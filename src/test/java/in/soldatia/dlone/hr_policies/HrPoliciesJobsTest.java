/*
 * Drives the HR policies list, a policy's documents and the welcome screen under Robolectric
 * against a stub backend that each test starts fresh and stops afterwards. setUp brings up the
 * backend, the work manager, an empty database and a logged-in session, so every screen built
 * later has a user and data to load. Tests build an activity and wait until its RecyclerView has
 * laid out exactly the expected rows. They then click a row and build the next screen from the
 * intent the shadow recorded as started, checking labels, intent actions, target classes and
 * extras along the way.
 */
package in.soldatia.dlone.hr_policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.activity.HomeActivity;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;
import in.soldatia.dlone.controller.Constants;
import stubbackend.StubBackend;

/** HR policies (menu "HR Policies") with a policy's documents, and the welcome screen after login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class HrPoliciesJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees records another test left on the
     * server.
     */
    private StubBackend backend;
    private Context context;

    /**
     * logIn is handed the running backend, so start must come before it; the database is emptied
     * before the login runs.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits until the adapter reports count items and the same number of child views are attached,
     * so getChildAt(i) for any i below count returns a laid-out row; the tall qualifier lets the
     * child count reach the item count. The view must be a RecyclerView or the cast throws.
     */
    private static RecyclerView rows(View list, int count) throws InterruptedException {
        RecyclerView rows = (RecyclerView) list;
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && rows.getChildCount() == count);
        return rows;
    }

    /**
     * The id must name a TextView inside the row, or the cast or the call on a missing view
     * throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the policy of the given row and returns its detail screen once its documents are listed. */
    private PolicyDetailActivity openPolicy(HRPoliciesActivity policies, int row) throws InterruptedException {
        // Expects exactly two policies; a click on the row's root view records the detail screen's
        // intent.
        rows(policies.findViewById(R.id.policies_list), 2).getChildAt(row).findViewById(R.id.root).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click is followed by
        // exactly one read of it.
        return Robolectric.buildActivity(PolicyDetailActivity.class, shadowOf(policies).getNextStartedActivity()).setup().get();
    }

    @Test
    public void policiesAreListedAndAPolicyOpensItsPdfsAndStoriesTheirVideos() throws Exception {
        // Only the module name is set; it travels to the list under the "modulePermission" extra.
        Modules modules = new Modules();
        modules.setName("HR Policies");
        HRPoliciesActivity policies = Robolectric.buildActivity(HRPoliciesActivity.class,
                new Intent(context, HRPoliciesActivity.class).putExtra("modulePermission", modules)
                        .putExtra(Constants.BENEFICIARY_SELECTION, true)).setup().get();
        assertEquals("Leave policy", text(rows(policies.findViewById(R.id.policies_list), 2).getChildAt(0), R.id.policy_type));

        // First row: a policy whose single document is a PDF.
        PolicyDetailActivity policy = openPolicy(policies, 0);
        View pdf = rows(policy.findViewById(R.id.recycler_view), 1).getChildAt(0);
        assertEquals("Leave policy 2024", text(pdf, R.id.holding_document_file_name));
        assertEquals("PDF", text(pdf, R.id.size));
        pdf.findViewById(R.id.root).performClick();
        // A PDF is handed to another app through an ACTION_VIEW intent on the file's URL rather
        // than opened in-app.
        Intent view = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://storage.example/userfiles/leave-policy.pdf", view.getDataString());

        // The list screen is still alive, so its second row can be clicked after returning from
        // the first policy.
        PolicyDetailActivity stories = openPolicy(policies, 1);
        View video = rows(stories.findViewById(R.id.recycler_view), 1).getChildAt(0);
        assertEquals("MP4", text(video, R.id.size));
        video.findViewById(R.id.root).performClick();
        Intent player = shadowOf(stories).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The video's URL travels to the player in the "audioUrl" extra.
        assertEquals("https://storage.example/userfiles/story.mp4", player.getStringExtra("audioUrl"));
    }

    @Test
    public void theWelcomeGreetsTheLoggedInUserAndStartsHome() {
        // No extras: the greeting comes from the session that setUp logged in.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(context, WelcomeActivity.class)).setup().get();
        assertEquals("Dear Asha Patil", ((TextView) welcome.findViewById(R.id.name)).getText().toString());
        welcome.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Starting home also finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }
}
