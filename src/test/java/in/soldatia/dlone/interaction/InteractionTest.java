/*
 * Exercises the Interaction screens against a stub backend: the conversation list, a chat, the
 * user picker and the sync that stores server messages in the local InteractionDao. setUp logs in,
 * sets a set id of 1 and runs the message sync, then blocks until user 101 has one conversation
 * row, so every test starts from one synced conversation. Tests move between screens by clicking a
 * row or button and building the next activity from the intent the shadow recorded. They then
 * check the rows on screen, the local rows in the DAO and the chat records the backend received.
 */
package in.soldatia.dlone.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.interaction.activity.ChatActivity;
import in.soldatia.dlone.interaction.activity.ChatListActivity;
import in.soldatia.dlone.interaction.activity.ChatUserListActivity;
import in.soldatia.dlone.interaction.storage.InteractionDao;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/** Interaction (menu "Interaction"): conversations synced from the server, messages sent to a picked user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class InteractionTest {

    private StubBackend backend;
    private Context context;
    /**
     * The DAO of the freshly emptied database, read directly to check what was stored and what is
     * still waiting to be sent.
     */
    private InteractionDao chats;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        chats = TestBackend.freshDatabase(context).interactionDao();
        // The set id is set on the object logIn returns, before the sync runs.
        TestBackend.logIn(context, backend).setSetId(1L);
        Utils.storeOldChatMessage(context);   // Home's sync for the "Interaction" module
        // Blocks until the sync has written its single conversation for user 101, so no test races
        // the background work.
        TestBackend.waitFor(() -> chats.getAllChatList(101L).size() == 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ChatListActivity conversations() {
        return conversationsScreen().get();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and later resume the
     * list as if the user left it and came back.
     */
    private ActivityController<ChatListActivity> conversationsScreen() {
        Modules modules = new Modules();
        modules.setName("Interaction");
        modules.setDisplay(true);
        Intent intent = new Intent(context, ChatListActivity.class).putExtra("modulePermission", modules);
        return Robolectric.buildActivity(ChatListActivity.class, intent).setup();
    }

    /**
     * Looks the list up by id, then waits until the adapter's item count and the attached children
     * both equal count; a list that never reaches it fails in waitFor.
     */
    private static RecyclerView rows(Activity screen, int id, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Serves both the conversation list and the user list, since both rows open a chat through
     * their parent view.
     */
    private static ChatActivity open(Activity from, View row) {
        row.findViewById(R.id.parent).performClick();
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The conversation with Sunil Jadhav, picked from the user list the list's button opens. */
    private ChatActivity chatWithSunil() throws InterruptedException {
        ChatListActivity list = conversations();
        list.findViewById(R.id.listingFAB).performClick();
        ChatUserListActivity users = Robolectric.buildActivity(ChatUserListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView userList = rows(users, R.id.chat_user_list, 3);   // follower, following, consumer
        // The second of the three listed users is the one picked.
        assertEquals("Sunil Jadhav", text(userList.getChildAt(1), R.id.name));
        assertEquals("DLE", text(userList.getChildAt(1), R.id.user_type));
        return open(users, userList.getChildAt(1));
    }

    /**
     * The message type is chosen through the chat menu before the text is typed, so the send uses
     * that type; the type argument is the id of the button that sets it.
     */
    private static void send(ChatActivity chat, int type, String message) {
        chat.findViewById(R.id.chat_menu).performClick();
        chat.findViewById(type).performClick();
        ((EditText) chat.findViewById(R.id.message_box)).setText(message);
        chat.findViewById(R.id.send).performClick();
    }

    /**
     * Filters the backend's "chats" records by their interactionType, keeping the backend's order;
     * a record without that field would throw on getAsString.
     */
    private List<JsonObject> posted(String interactionType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject chat : backend.records("chats"))
            if (chat.get("interactionType").getAsString().equals(interactionType)) out.add(chat);
        return out;
    }

    @Test
    public void theSyncedConversationIsListedAndOpens() throws Exception {
        ChatListActivity list = conversations();
        RecyclerView rows = rows(list, R.id.chat_list, 1);
        assertEquals("Ravi Kulkarni", text(rows.getChildAt(0), R.id.name));   // the partner, who wrote it
        assertEquals("Team meeting at the block office on Monday", text(rows.getChildAt(0), R.id.message));

        // The chat is titled with the conversation partner's name.
        ChatActivity chat = open(list, rows.getChildAt(0));
        assertEquals("Ravi Kulkarni", chat.getSupportActionBar().getTitle().toString());
        RecyclerView messages = rows(chat, R.id.chat_list, 1);
        assertEquals("Meeting", text(messages.getChildAt(0), R.id.chat_type));
        assertEquals("Team meeting at the block office on Monday", text(messages.getChildAt(0), R.id.message));
    }

    @Test
    public void aMessageSentInAListedConversationShowsOnItsRowBackOnTheList() throws Exception {
        ActivityController<ChatListActivity> screen = conversationsScreen();
        ChatListActivity list = screen.get();
        ChatActivity ravi = open(list, rows(list, R.id.chat_list, 1).getChildAt(0));
        // The list is paused while the chat is in front, as it would be under a started activity.
        screen.pause();
        send(ravi, R.id.meeting_fab, "Moved to Tuesday");
        // Two rows: the synced message plus the one just sent.
        rows(ravi, R.id.chat_list, 2);
        ravi.finish();

        screen.resume();   // back on the list
        ShadowLooper.idleMainLooper();   // the list lays its rows out again
        // Still a single row, so the sent message joins the existing conversation instead of
        // starting a new one.
        RecyclerView rows = rows(list, R.id.chat_list, 1);
        assertEquals("Ravi Kulkarni", text(rows.getChildAt(0), R.id.name));
        assertEquals("the row shows the newest message", "Moved to Tuesday", text(rows.getChildAt(0), R.id.message));
    }

    @Test
    public void aMeetingSentToAPickedUserIsStoredPostedAndKeptToThatConversation() throws Exception {
        ChatActivity chat = chatWithSunil();
        send(chat, R.id.meeting_fab, "Bring the stock register");
        RecyclerView messages = rows(chat, R.id.chat_list, 1);   // nothing from the other conversation
        assertEquals("Bring the stock register", text(messages.getChildAt(0), R.id.message));
        assertEquals("Meeting", text(messages.getChildAt(0), R.id.chat_type));

        // Two Meeting records: the one already on the backend and the new one. The empty unsynced
        // list shows the local row was marked sent.
        TestBackend.waitFor(() -> posted("Meeting").size() == 2 && chats.getAllUnSyncedChatList().isEmpty());
        // Index 1 is the new meeting, since the backend lists the seeded one first.
        JsonObject meeting = posted("Meeting").get(1);
        assertEquals("Bring the stock register", meeting.get("message").getAsString());
        // 101 is the logged-in user whose conversations setUp queries; 102 is the user picked from
        // the list.
        assertEquals(101, meeting.get("senderId").getAsInt());
        assertEquals(102, meeting.get("receiverId").getAsInt());
        assertEquals("Sunil Jadhav", meeting.get("receiverName").getAsString());
        assertEquals("DLE", meeting.get("receiverType").getAsString());

        Utils.storeOldChatMessage(context);   // the next sync brings it back from the server
        // Waits until both conversations' rows are stored and none of them still has a null
        // interaction id.
        TestBackend.waitFor(() -> chats.getAllChatList(101L).size() == 2
                && chats.getAllChatList(101L).stream().allMatch(row -> row.getInteractionId() != null));
        ChatListActivity list = conversations();
        RecyclerView rows = rows(list, R.id.chat_list, 2);   // the newest partner first
        assertEquals("Sunil Jadhav", text(rows.getChildAt(0), R.id.name));
        assertEquals("Ravi Kulkarni", text(rows.getChildAt(1), R.id.name));
        // The partner from setUp is now in the second row.
        ChatActivity ravi = open(list, rows.getChildAt(1));
        // Still one message, so the new meeting never leaks into the older conversation.
        assertEquals("Team meeting at the block office on Monday", text(rows(ravi, R.id.chat_list, 1).getChildAt(0), R.id.message));
    }

    @Test
    public void aFollowUpWaitsForItsDateAndAVoiceMessageIsSentAsSpoken() throws Exception {
        ChatActivity chat = chatWithSunil();
        ((EditText) chat.findViewById(R.id.message_box)).setText("Call the clinic");
        chat.findViewById(R.id.send).performClick();   // a follow-up (the first type) with no date yet
        // The sum is zero only when nothing is waiting locally and nothing was posted, so a dated
        // type is needed before a follow-up goes out.
        assertEquals(0, chats.getAllUnSyncedChatList().size() + posted("Follow Up").size());

        chat.findViewById(R.id.chat_menu).performClick();
        chat.findViewById(R.id.follow_up_fab).performClick();
        // The follow-up button opens a date picker, and the date chosen there is one day ahead of
        // today.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog hands its click on through the main looper
        chat.findViewById(R.id.send).performClick();
        RecyclerView messages = rows(chat, R.id.chat_list, 1);
        // A follow-up's label is "Follow Up - " followed by its date.
        assertTrue(text(messages.getChildAt(0), R.id.chat_type).startsWith("Follow Up - "));

        // The permission is granted before the click, which then starts the speech recognizer
        // checked below.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.voice_fab).performClick();
        Intent speech = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("Visit the school on Friday"));
        // Hands back a recognizer result with a single phrase, which becomes the message text.
        shadowOf(chat).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        // The voice message is listed first, at index 0, ahead of the follow-up.
        messages = rows(chat, R.id.chat_list, 2);
        assertEquals("Chat bot", text(messages.getChildAt(0), R.id.chat_type));

        TestBackend.waitFor(() -> posted("Follow Up").size() == 1 && posted("Chat bot").size() == 1);
        assertEquals("Call the clinic", posted("Follow Up").get(0).get("message").getAsString());
        // The posted follow-up carries a non-empty followUpDate.
        assertTrue(posted("Follow Up").get(0).get("followUpDate").getAsString().length() > 0);
        // The spoken text is posted unchanged as a "Chat bot" message.
        assertEquals("Visit the school on Friday", posted("Chat bot").get(0).get("message").getAsString());
    }
}
