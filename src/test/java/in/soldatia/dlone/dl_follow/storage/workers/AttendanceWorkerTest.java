/*
 * Checks that a punch handed to Utils.storeAttendanceData is posted by the background worker and
 * then removed from the local table, with its time and type intact.
 */
package in.soldatia.dlone.dl_follow.storage.workers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.dl_follow.controller.Utils;
import in.soldatia.dlone.dl_follow.storage.AppDatabase;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceDao;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceModel;
import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AttendanceWorkerTest {

    private StubBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPunchIsKeptUntilTheBackendHasIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend);
        // The backend starts with seeded attendance, so the count before the punch is the
        // baseline, and the new record lands at that index.
        int before = backend.records("attendance").size();
        AttendanceModel punch = new AttendanceModel();
        punch.setLat(18.52);
        punch.setLng(73.85);
        punch.setAccuracy(5.0);
        punch.setAltitude(560.0);
        punch.setType(1);
        punch.setTime("2026-12-16 09:30:00");

        Utils.storeAttendanceData(context, punch);   // as the attendance screen does on a punch

        AttendanceDao dao = AppDatabase.getDatabase(context).getAttendanceDao();
        // An empty table is the sign that the worker has posted the punch and dropped it.
        TestBackend.waitFor(() -> dao.getAllAttendance().length == 0);
        assertEquals(before + 1, backend.records("attendance").size());
        JsonObject sent = backend.records("attendance").get(before);
        // The time string arrives exactly as it was set, not reformatted.
        assertEquals("2026-12-16 09:30:00", sent.get("time").getAsString());
        assertEquals(1, sent.get("type").getAsInt());
    }
}
