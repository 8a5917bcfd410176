/*
 * Checks that an address edit built by WorkforceUtil reaches the stub backend and is then
 * announced on a local broadcast. setUp starts the stub backend and sets up WorkManager, so the
 * request queued by workforceEditOrRemoveRequest has somewhere to run and somewhere to go.
 * tearDown stops the backend after each test. The test collects the workforceId extra of every
 * "workforceUpdate" broadcast and waits for the first one. It then finds the stored workforce
 * record by its wfId and reads the first address back.
 */
package in.soldatia.dlone.network;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.WorkForceAddress;
import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class EditWorkforceWorkerTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void addressEditReachesTheBackendAndIsBroadcast() throws Exception {
        SessionManager session = TestBackend.logIn(context, backend);
        // Kept as a string, because both the broadcast extra and the stored record's wfId field
        // are compared as text.
        String wfId = String.valueOf(session.getWorkforceId());
        List<String> updated = new ArrayList<>();
        // Registered before the request is sent, so a broadcast that arrives quickly is not
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updated.add(intent.getStringExtra("workforceId"));
            }
        }, new IntentFilter("workforceUpdate"));

        WorkForceAddress address = new WorkForceAddress();   // the seeded user's address 1, edited
        // Id 1 names the address the seeded user already has, and the assertions below expect the
        // edited values at index 0 of the stored address array.
        address.setId(1L);
        address.setAddressLineOne("12 Market Road");
        address.setPinCode("800001");
        // The arguments are the workforce id, a type code, the set id as text, the action
        // "update", the name of the list being changed, the new element, and a context.
        JSONObject request = WorkforceUtil.createWorkforceRequestObject(
                wfId, "DLE", "" + session.getSetId(), "update", "workForceAddresses", address, context);
        WorkforceUtil.workforceEditOrRemoveRequest(request, context);

        // The first broadcast is the signal to read the backend. Its extra must carry the same
        // workforce id that was edited.
        TestBackend.waitFor(() -> !updated.isEmpty());
        assertEquals(wfId, updated.get(0));
        JsonObject stored = backend.records("workforces").stream()
                .filter(w -> w.get("wfId").getAsString().equals(wfId)).findFirst().get();
        JsonObject storedAddress = stored.getAsJsonArray("workForceAddresses").get(0).getAsJsonObject();
        assertEquals("12 Market Road", storedAddress.get("addressLineOne").getAsString());
        assertEquals("800001", storedAddress.get("pinCode").getAsString());
    }
}
