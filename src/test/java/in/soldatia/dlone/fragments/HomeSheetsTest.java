/*
 * Tests for the Home screen's two bottom sheets, hosted in a plain AppCompatActivity instead of
 * the Home screen itself. setUp starts the stub backend and WorkManager, clears the database, logs
 * in, selects set 1 and builds the host; tearDown stops the backend. The notification test seeds
 * the session's chat list, shows the sheet, polls until predictions arrive, then switches to the
 * chat tab. The set test fills the local set table, listens for the "setSelected" local broadcast,
 * taps a row and checks the session and that the sheet closed.
 */
package in.soldatia.dlone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.interaction.models.ChatType;
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** The Home screen's bottom sheets: notifications (toolbar icon) and the working-set choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class HomeSheetsTest {

    private StubBackend backend;
    private Context context;
    /**
     * Kept so one test can seed the chat list and the other can read back the chosen set.
     */
    private SessionManager session;
    /**
     * Only hosts the sheets through its support fragment manager; nothing in it is asserted.
     */
    private AppCompatActivity home;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        // The returned database is not kept; the set test reopens it through
        // AppDatabase.getDatabase.
        TestBackend.freshDatabase(context);
        session = TestBackend.logIn(context, backend);
        session.setSetId(1L);
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * row is an index among laid-out child views, not an adapter position, which is why the class
     * config makes the screen tall enough for every row.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Only the type and message are set; the chat tab's subject is derived from the type.
     */
    private static ChatMessageModel chat(int type, String message) {
        ChatMessageModel chat = new ChatMessageModel();
        chat.setChatType(type);
        chat.setMessage(message);
        return chat;
    }

    @Test
    public void notificationSheetShowsPredictionsAndChatNotices() throws Exception {
        session.setChatList(new ArrayList<>(Arrays.asList(
                chat(ChatType.FOLLOW_UP_TYPE, "Visit Wagholi on Monday"), chat(ChatType.MEETING_TYPE, "Team meeting at 10"))));
        NotificationFragment sheet = new NotificationFragment();   // as HomeActivity's action_notification
        // show() commits the transaction asynchronously, so the looper is idled before
        // requireView() can return the sheet's view.
        sheet.show(home.getSupportFragmentManager(), sheet.getTag());
        ShadowLooper.idleMainLooper();
        View view = sheet.requireView();
        RecyclerView list = view.findViewById(R.id.notification_list);

        // The predictions arrive asynchronously; until then a tap only toasts "No data found".
        TestBackend.waitFor(() -> {
            // Retapped on every poll, because a tap made before the predictions arrive does not
            // fill the list.
            view.findViewById(R.id.rel_notification).performClick();
            ShadowLooper.idleMainLooper();
            // Both checks are needed: the adapter type proves the prediction tab is showing, and
            // one child proves its row is laid out.
            return list.getAdapter() instanceof NotificationFragment.NotificationPredictionAdapter && list.getChildCount() == 1;
        });
        assertEquals("Survey name : Household baseline", text(list, 0, R.id.survey_name));
        assertEquals("Household Id : 3001", text(list, 0, R.id.household_id));
        assertEquals("Village : Wagholi", text(list, 0, R.id.txt_question));
        assertEquals("Category : Family planning", text(list, 0, R.id.txt_category));
        assertEquals("Prediction : Likely to adopt", text(list, 0, R.id.txt_pridiction));

        view.findViewById(R.id.rel_chat).performClick();
        // The chat tab lists the session's chat notices in the order they were set, with
        // FOLLOW_UP_TYPE shown as "Follow Up" and MEETING_TYPE as "Meeting".
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Follow Up", text(list, 0, R.id.subject));
        assertEquals("Visit Wagholi on Monday", text(list, 0, R.id.message));
        assertEquals("Meeting", text(list, 1, R.id.subject));
        assertEquals("Team meeting at 10", text(list, 1, R.id.message));
    }

    @Test
    public void choosingASetStoresItAndClosesTheSheet() throws Exception {
        AppDatabase database = AppDatabase.getDatabase(context);
        Utils.storeSetId(context);
        // The set table fills asynchronously from the backend; the rest of the test expects
        // exactly two sets.
        TestBackend.waitFor(() -> database.offlineDataDao().getAllSet().length == 2);

        // A one-element array lets the anonymous receiver record the broadcast, since a local
        // captured by an inner class must be effectively final.
        boolean[] selected = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                selected[0] = true;
            }
        }, new IntentFilter("setSelected"));

        SetSelectionFragment sheet = new SetSelectionFragment();   // as HomeActivity.selectSetIdSheet
        Bundle bundle = new Bundle();
        // The sheet reads its choices from the "setId" argument, here the whole stored set array.
        bundle.putSerializable("setId", database.offlineDataDao().getAllSet());
        sheet.setArguments(bundle);
        sheet.setCancelable(false);
        // Added the way HomeActivity adds it; the looper is idled next so the commit runs and the
        // view exists.
        home.getSupportFragmentManager().beginTransaction().add(sheet, "loading").commitAllowingStateLoss();
        ShadowLooper.idleMainLooper();

        RecyclerView sets = sheet.requireView().findViewById(R.id.set_list_view);
        TestBackend.waitFor(() -> sets.getChildCount() == 2);
        // Row order is not assumed; the row is found by its label, the set's name followed by its
        // id in parentheses. If no row matches, nashik stays null and the click throws.
        View nashik = null;
        for (int i = 0; i < sets.getChildCount(); i++) {
            if (text(sets, i, R.id.text).equals("Nashik Field Set ( 2 )")) nashik = sets.getChildAt(i).findViewById(R.id.text);
        }
        nashik.performClick();
        ShadowLooper.idleMainLooper();

        // The session keeps the id and the bare name without the "( 2 )" suffix shown in the row.
        assertEquals(Long.valueOf(2L), session.getSetId());
        assertEquals("Nashik Field Set", session.getSetName());
        assertTrue(selected[0]);
        // The sheet removes itself after a choice, even though it was made non-cancelable.
        assertFalse(sheet.isAdded());
    }
}
