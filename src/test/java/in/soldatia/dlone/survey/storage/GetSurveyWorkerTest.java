/*
 * Runs the survey-download worker under Robolectric against a stub backend and checks that the
 * survey definitions it fetches land in the local database as one project, with its surveys,
 * sub-surveys and causes. The test learns that the worker has finished only from a local broadcast
 * with the action "surveyStored". The receiver is therefore registered before the work is
 * enqueued. The database is then read through the SurveyDao taken from the fresh database before
 * the worker ran.
 */
package in.soldatia.dlone.survey.storage;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.survey.model.ProjectModel;
import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class GetSurveyWorkerTest {

    /**
     * Created inside the test itself rather than in a setup method, and stopped in tearDown after
     * it.
     */
    private StubBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void surveyDefinitionsAreStoredAsProjects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        SurveyDao surveyDao = TestBackend.freshDatabase(context).surveyDao();
        // The set id is fixed at 1 on the logged-in object before the worker is enqueued.
        TestBackend.logIn(context, backend).setSetId(1L);
        AtomicBoolean stored = new AtomicBoolean();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Delivered on the main looper; the AtomicBoolean carries the flag to the polling
                // in waitFor.
                stored.set(true);
            }
        }, new IntentFilter("surveyStored"));

        // as Utils.startGetSurveyWorker enqueues it
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(GetSurveyWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // REPLACE under the unique name "Survey" cancels any pending work with that name, so only
        // this request runs. Its CONNECTED constraint has to be met in the test WorkManager, or
        // the broadcast never comes.
        WorkManager.getInstance(context).enqueueUniqueWork("Survey", ExistingWorkPolicy.REPLACE, work);
        // Blocks until the receiver has set the flag, which marks the worker as done storing.
        TestBackend.waitFor(stored::get);

        ProjectModel[] projects = surveyDao.getAll();
        assertEquals(1, projects.length);
        // The project is loaded again by the id from getAll. The chain below checks the first
        // survey, that survey's first sub-survey and that sub-survey's first cause.
        ProjectModel project = surveyDao.getProbjectById(projects[0].getId());
        assertEquals("Healthy Families", project.getName());
        assertEquals("Household baseline", project.getSurveyList().get(0).getSurveyName());
        assertEquals("Health", project.getSurveyList().get(0).getSubSurveyyList().get(0).getCausesList().get(0).getCause());
    }
}
