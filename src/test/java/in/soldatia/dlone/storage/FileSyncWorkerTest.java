/*
 * Checks the file upload path from start to finish against a stub backend. An AWSWorker run first
 * stores upload credentials in the session. A file is then written to app storage and recorded as
 * an OfflineStorage row, and a FileSyncWorker run must upload it and set the row's synced flag.
 * The test waits on session and database state, not on WorkManager results, and reads the uploaded
 * object back from the backend's records.
 */
package in.soldatia.dlone.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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

import java.io.File;
import java.nio.file.Files;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.SessionManager;
import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class FileSyncWorkerTest {

    /**
     * Assigned inside the test; tearDown stops it after each run.
     */
    private StubBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Shared by both work requests, so each worker starts only when the test environment reports a
     * connected network.
     */
    private static Constraints connected() {
        return new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    }

    @Test
    public void anUnsyncedFileIsUploadedUnderItsNameAndMarkedSynced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        OfflineStorageDao dao = TestBackend.freshDatabase(context).offlineStorageDao();
        SessionManager session = TestBackend.logIn(context, backend);
        session.setSetId(1L);
        WorkManager workManager = WorkManager.getInstance(context);
        // the upload credentials, as Utils.getAWSData fetches them on the home screen
        workManager.enqueueUniqueWork("SpotSales Product", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(AWSWorker.class).setConstraints(connected()).build());
        // Polls until AWSWorker has written a non-empty key into the session, so the file sync
        // enqueued below starts with credentials already stored.
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());

        File document = new File(context.getFilesDir(), "DOC_20240301_101_C_.pdf");
        // The bytes are arbitrary; only their length is compared later with the size the backend
        // recorded for the upload.
        Files.write(document.toPath(), "%PDF-1.4 field report".getBytes());
        OfflineStorage stored = new OfflineStorage();   // as a screen stores a file it could not send yet
        stored.setFileName(document.getName());
        stored.setOfflinePath(document.getPath());
        stored.setFileType(4);
        // The row is inserted without setting a synced status, so it stays in its unsynced default
        // until the worker marks it.
        dao.insert(stored);

        // as Utils.syncImage enqueues it (the Data Sync screen's file button)
        workManager.beginUniqueWork("fsw", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(FileSyncWorker.class).setConstraints(connected()).build()).enqueue();

        // Finds the row by the same file name given at insert and waits until its synced flag
        // turns true.
        TestBackend.waitFor(() -> dao.getOfflineStorageByName(document.getName()).isSyncedStatus());
        // The object key is the file name under a "Production/" prefix; reading index 0 requires
        // the backend to hold no earlier upload.
        assertEquals("Production/DOC_20240301_101_C_.pdf", backend.records("s3objects").get(0).get("key").getAsString());
        assertEquals(document.length(), backend.records("s3objects").get(0).get("size").getAsLong());
    }
}
