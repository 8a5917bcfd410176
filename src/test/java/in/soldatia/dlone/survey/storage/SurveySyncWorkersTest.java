/*
 * Exercises three background sync paths of the survey module under Robolectric: reference types,
 * response counters and the upload of stored responses. Each is started through a Utils entry
 * point against a freshly started stub backend and an empty database. Reference types and counters
 * are checked by polling the DAOs until the expected rows appear. The upload is checked through
 * the records the backend received and through the emptied local response table. setUp logs in
 * with set id 1 before any Utils call, and tearDown stops the backend after each test.
 */
package in.soldatia.dlone.survey.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.JsonObject;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.survey.SurveyJobsTest;
import stubbackend.StubBackend;

/** The survey module's background sync: reference types, response counters, the upload of stored responses. */
@RunWith(RobolectricTestRunner.class)
public class SurveySyncWorkersTest {

    private StubBackend backend;
    private Context context;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        db = TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void referenceTypesAreStoredByKind() throws Exception {
        Utils.storeInfluencerData(context);   // as HomeActivity does
        // Waits for both reference rows before reading them by kind, since they are stored in the
        // background and an earlier read would race that store.
        TestBackend.waitFor(() -> db.referenceDao().getRerfernces().size() == 2);
        assertEquals("Sarpanch", db.referenceDao().getAllReference("Influencer").get(0).getRelationName());
        assertEquals("Self", db.referenceDao().getAllReference("Self").get(0).getRelationName());
    }

    @Test
    public void responseCountersAreStoredPerSurveyKind() throws Exception {
        Utils.getSurveyResponseCount(context);   // as SplashActivity does
        // Polls for the community counter row of survey 5021. Its stored count is zero, so the
        // wait checks that the row exists, not that the count is positive.
        TestBackend.waitFor(() -> db.surveyCountDao().getCommunityCount(5021L) != null);
        assertEquals(1, db.surveyCountDao().getIndividualCount(5011L).getCount());
        assertEquals(2, db.surveyCountDao().getConsumerCount(5021L, 3101L).getCount());
        assertEquals(0, db.surveyCountDao().getCommunityCount(5021L).getCount());
    }

    /**
     * Builds an unsent response with fixed start and end times, workforce code DL1001 and one
     * paragraph-text answer. Only the hash code and the answer text vary between calls, so the
     * uploads can be told apart by them.
     */
    private static SurveyResponseEntity response(String hashCode, String answer) {
        SurveyResponseEntity entity = new SurveyResponseEntity();
        entity.setStartTime("2024-03-05 09:00:00");
        entity.setEndTime("2024-03-05 09:04:00");
        entity.setHashCode(hashCode);
        entity.setWfCode("DL1001");
        entity.setResponse("[{\"surveyId\":501,\"subSurveyId\":5011,\"causesId\":51,\"questionId\":5101,"
                + "\"questionType\":\"Paragraph Text\",\"answerList\":[{\"option\":\"" + answer + "\",\"selected\":1}]}]");
        return entity;
    }

    @Test
    public void storedResponsesAreUploadedExceptThoseTheServerHolds() throws Exception {
        // This hash code matches one the backend already holds, so the upload has to skip it
        // rather than store it a second time.
        db.responseDao().insert(response("seed-resp-7001", "Lata Pawar"));   // already uploaded once
        db.responseDao().insert(response("new-resp-1", "Kavita More"));
        syncStoredResponses();

        List<JsonObject> stored = backend.records("surveyResponses");
        // SEEDED counts the responses the backend held before the test, and the new upload is
        // appended after them. If SEEDED were 3, the list would have 4 entries and the new one
        // would sit at index 3.
        assertEquals(SurveyJobsTest.SEEDED + 1, stored.size());   // the seeded ones and the new one, no seeded one twice
        assertEquals("new-resp-1", stored.get(SurveyJobsTest.SEEDED).get("hashCode").getAsString());
        assertEquals("Kavita More", stored.get(SurveyJobsTest.SEEDED).getAsJsonArray("response").get(0).getAsJsonObject()
                .getAsJsonArray("answerList").get(0).getAsJsonObject().get("option").getAsString());
        // Both local rows are gone, the skipped one too. A response the server already holds is
        // still cleared from the device.
        assertEquals(0, db.responseDao().getAll().length);
    }

    @Test
    public void aResponseWithoutWorkforceCodeOrHouseholdIsNotSentWithThoseOfTheOneBefore() throws Exception {
        SurveyResponseEntity withHousehold = response("new-resp-1", "Kavita More");
        withHousehold.setHouseHold("{\"houseHoldId\":4001,\"houseName\":\"More House\"}");
        db.responseDao().insert(withHousehold);
        SurveyResponseEntity plain = response("new-resp-2", "Sunita Kale");
        plain.setWfCode(null);   // stored with neither a workforce code nor a household
        db.responseDao().insert(plain);
        syncStoredResponses();

        List<JsonObject> stored = backend.records("surveyResponses");
        assertEquals(SurveyJobsTest.SEEDED + 2, stored.size());
        assertEquals(4001, stored.get(SurveyJobsTest.SEEDED).getAsJsonObject("houseHold").get("houseHoldId").getAsInt());
        JsonObject second = stored.get(SurveyJobsTest.SEEDED + 1);
        assertEquals("new-resp-2", second.get("hashCode").getAsString());
        assertEquals("the second response's own (empty) workforce code", "", second.get("wfCode").getAsString());
        assertFalse("the second response has no household: " + second.get("houseHold"),
                second.has("houseHold") && !second.get("houseHold").isJsonNull());
    }

    /** Uploads the stored responses as the responses screen's sync does, and waits for its broadcast. */
    private void syncStoredResponses() throws Exception {
        // The receiver is registered before the upload starts, so an early "surveySynced"
        // broadcast is not missed.
        AtomicBoolean synced = new AtomicBoolean();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                synced.set(true);
            }
        }, new IntentFilter("surveySynced"));
        // Starts the upload. Its completion is known only through the broadcast the receiver
        // listens for.
        Utils.submitSurveyWorker(context);
        TestBackend.waitFor(synced::get);
    }
}
