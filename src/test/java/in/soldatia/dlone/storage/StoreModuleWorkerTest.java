/*
 * Checks that StoreModuleWorker fetches the navigation menu from the stub backend and stores it as
 * Group rows holding their Modules. It also checks that queuing the credentials fetch and the menu
 * fetch one after the other keeps both. Completion is signalled by a local broadcast with the
 * action "moduleFetched", which the receiver from setUp turns into the fetched flag the tests
 * poll. setUp starts the backend and WorkManager, opens a fresh database and logs in before any
 * work is enqueued.
 */
package in.soldatia.dlone.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.Group;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class StoreModuleWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by the broadcast receiver and read by the waitFor polling; the atomic type makes the
     * write visible to the polling check.
     */
    private final AtomicBoolean fetched = new AtomicBoolean();
    private StubBackend backend;
    private OfflineDataDao dao;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        dao = TestBackend.freshDatabase(context).offlineDataDao();
        session = TestBackend.logIn(context, backend);
        session.setSetId(1L);   // the set HomeActivity keeps when the user has one
        // Registered once per test on the application context; it ignores the intent's extras and
        // only flips the flag.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                fetched.set(true);
            }
        }, new IntentFilter("moduleFetched"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void navigationIsStoredAsTheMenuGroups() throws Exception {
        // as survey.storage.Utils.getStoreModuleData enqueues it
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(StoreModuleWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // A unique name with REPLACE means any pending work under this name would be cancelled and
        // this request run in its place.
        WorkManager.getInstance(context).enqueueUniqueWork("SpotSales Store Module", ExistingWorkPolicy.REPLACE, work);
        TestBackend.waitFor(fetched::get);

        // Only group names are collected here; module flags are read from the same query below.
        List<String> groups = Arrays.stream(dao.getAllGroupModules()).map(Group::getName).collect(Collectors.toList());
        assertTrue(groups.contains("Human Resource"));
        assertTrue("the Logout group only sets the session flag", !groups.contains("Logout") && session.getLogout());
        // Flattens every group's modules and takes the first one named Workforce; get() throws if
        // there is none, which fails the test.
        Modules workforce = Arrays.stream(dao.getAllGroupModules()).flatMap(g -> g.getListOfModules().stream())
                .filter(m -> m.getName().equals("Workforce")).findFirst().get();
        // Both the create and display flags must be set; comparing their conjunction with true
        // checks them in one assertion.
        assertEquals(true, workforce.isCreate() && workforce.isDisplay());
    }

    @Test
    public void theUploadCredentialsAndTheMenuGroupsQueuedTogetherAreBothFetched() throws Exception {
        // The two helpers enqueue their own requests in this order, with no wait between them.
        Utils.getAWSData(context);           // as HomeActivity fetches the upload credentials
        Utils.getStoreModuleData(context);   // and right after, in its data sync, the menu groups
        TestBackend.waitFor(fetched::get);

        // Looked up by the worker's class name, which WorkManager adds as a tag to each request;
        // exactly one entry shows the later enqueue neither cancelled nor duplicated it.
        List<WorkInfo> aws = WorkManager.getInstance(context).getWorkInfosByTag(AWSWorker.class.getName()).get();
        assertEquals("the credentials fetch is kept, not replaced by the menu fetch", 1, aws.size());
        // Waiting for the key as well shows the kept request actually ran, and did not merely stay
        // listed.
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        assertTrue(Arrays.stream(dao.getAllGroupModules()).anyMatch(g -> g.getName().equals("Human Resource")));
    }
}
