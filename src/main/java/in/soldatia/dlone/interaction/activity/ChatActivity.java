/*
 * Chat screen between the signed-in workforce member and another workforce member named by the
 * launching intent. onCreate reads the ids, loads the stored conversation from InteractionDao and
 * shows it in a bottom-anchored list. A floating menu picks the message kind: meeting, notes,
 * follow-up with a chosen date, or bot text from speech. Choosing one tints the menu button and
 * reveals the input row. Sending writes the message to the database, prepends it to the list and
 * resets the input. Meeting and follow-up messages are also collected and handed to SessionManager
 * each time the activity stops.
 */
package in.soldatia.dlone.interaction.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.interaction.adapter.ChatMessageAdapter;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.interaction.models.ChatType;
import in.soldatia.dlone.interaction.storage.InteractionDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;

public class ChatActivity extends LocationTracker implements View.OnClickListener{

    private RecyclerView chatListView;
    /**
     * The newest message sits at index 0. The adapter shares this list object, so additions appear
     * after notifyDataSetChanged.
     */
    private ArrayList<ChatMessageModel> messageList = new ArrayList<>();
    /**
     * Meeting and follow-up messages sent during this activity's life; never cleared, and passed
     * to SessionManager in onStop.
     */
    private ArrayList<ChatMessageModel> tempList = new ArrayList<>();
    private ChatMessageAdapter adapter;
    private Long senderId, receiverId;
    private ImageView sendButton;
    /**
     * followUpDate is the stored timestamp and followUpDisplayDate its readable form. The date
     * picker sets both, and each send clears both.
     */
    private String followUpDate = "", followUpDisplayDate = "";

    private RelativeLayout messageLayout;
    private SessionManager sessionManager;
    private String senderType = "WF";
    private String receiverName = "";
    private String receiverType = "";

    private InteractionDao interactionDao;

    private CardView chatMenuCard;
    private FloatingActionButton chatMenu, meetingFab, followUpFab,
            notesFab, botFab;
    /**
     * Only hideChatMenu sets this, and a send does not reset it. It holds the int default until a
     * kind is picked.
     */
    private int chatType;
    private EditText messageBox;
    private String interactionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        sessionManager = new SessionManager(ChatActivity.this);
        interactionDao = AppDatabase.getDatabase(this).interactionDao();
        Intent intent = getIntent();
        // Without the workforceId extra, senderId and receiverId stay null and receiverName stays
        // empty, so the DAO query below runs with null ids.
        if (intent != null && intent.hasExtra("workforceId")){
            senderId = sessionManager.getWorkforceId();
            receiverId = intent.getLongExtra("workforceId",-1);
            receiverName = intent.getStringExtra("name");
            // receiverType is read from the "receiverName" extra, while the shown name comes from
            // "name".
            receiverType = intent.getStringExtra("receiverName");
        }
        // setupToolbar needs receiverName from the intent. getChatMessage must run before
        // setChatMessageList because the adapter is built around the loaded list object.
        setupToolbar();
        init();
        getChatMessage();
        setupChatMenu();
        setChatMessageList();
    }

    private void getChatMessage() {
        // Reversing, combined with the reversed layout, keeps the DAO order on screen: [a,b,c]
        // becomes [c,b,a], c is drawn at the bottom and a at the top.
        messageList = (ArrayList<ChatMessageModel>) interactionDao.getChatListBySenderAndReceiver(senderId,receiverId);
        Collections.reverse(messageList);
    }

    private void init() {

        messageLayout = findViewById(R.id.message_layout);
        messageBox = findViewById(R.id.message_box);
        sendButton = findViewById(R.id.send);
        chatMenuCard = findViewById(R.id.chat_menu_card);

        botFab = findViewById(R.id.voice_fab);
        followUpFab = findViewById(R.id.follow_up_fab);
        meetingFab = findViewById(R.id.meeting_fab);
        notesFab = findViewById(R.id.note_fab);


        botFab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        followUpFab.setOnClickListener(ChatActivity.this);
        meetingFab.setOnClickListener(ChatActivity.this);
        notesFab.setOnClickListener(ChatActivity.this);

    }

    private void setChatMessageList(){
        chatListView = findViewById(R.id.chat_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // A reverse layout draws index 0 at the bottom, which is why new messages are inserted at
        // index 0.
        manager.setReverseLayout(true);
        chatListView.setLayoutManager(manager);
        adapter = new ChatMessageAdapter(messageList);
        chatListView.setAdapter(adapter);
    }

    private void setupChatMenu() {
        chatMenu = findViewById(R.id.chat_menu);
        chatMenu.setOnClickListener(ChatActivity.this);
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(receiverName);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no other handler sees menu selections.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.chat_menu:
            {
                // Toggles the menu card. hideChatMenu also reaches this case through performClick,
                // which closes the card after a kind is picked.
                if (chatMenuCard.getVisibility() == View.VISIBLE){
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    chatMenuCard.startAnimation(animation);
                    chatMenuCard.setVisibility(View.GONE);

                }else{
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
                    chatMenuCard.setAnimation(animation);
                    chatMenuCard.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.send:
            {
                // A follow-up message needs a selected date before it can be sent
                if (chatType == ChatType.FOLLOW_UP_TYPE && TextUtils.isEmpty(followUpDate)){

                }else {
                    // An empty box sends nothing and leaves the input row open.
                    if (!TextUtils.isEmpty(messageBox.getText().toString())) {
                        addChatMessage();
                    }
                }
                break;
            }
            case R.id.voice_fab:
                voiceInput();
                break;

            // Meeting and notes pick their kind directly, follow-up goes through the date picker
            // first, and bot goes through speech recognition.
            case R.id.follow_up_fab:
                selectFollowUpDate();
                break;

            case R.id.meeting_fab:
                hideChatMenu(R.color.meeting_color, R.drawable.ic_meeting_icon,
                        ChatType.MEETING_TYPE, "Meeting");
                break;
            case R.id.note_fab:
                hideChatMenu(R.color.note_color, R.drawable.ic_note_icon,
                        ChatType.NOTES_TYPE, "Notes");
                break;
            default:
                break;
        }
    }

    private void addChatMessage() {
        ChatMessageModel model = new ChatMessageModel();

        // Every field comes from current screen state: the kind chosen in the menu, the text box,
        // the picked date, the session user and the last known location.
        model.setChatType(chatType);
        model.setInteractionType(interactionType);
        model.setMessage(messageBox.getText().toString());
        model.setCreationTime(Utils.getTimestamp());
        model.setDisplayDate(Utils.getDisplayTime(System.currentTimeMillis()));
        model.setFollowUpDate(followUpDate);
        model.setFollowUpDisplayDate(followUpDisplayDate);
        model.setSenderId(senderId);
        model.setSenderType(senderType);
        model.setReceiverId(receiverId);
        model.setReceiverName(receiverName);
        model.setReceiverType(receiverType);
        model.setIsSeen(0);
        // "ME" marks messages sent from this device; isSeen starts at 0.
        model.setSendBy("ME");
        model.setName(sessionManager.getFirstName() + " "+
                sessionManager.getLastName());
        model.setSetIds(sessionManager.getSetId());

        // Location is read from LocationTracker's statics as last recorded; accuracy is an
        // inherited field widened to double.
        model.setLat(LocationTracker.lat);
        model.setLng(LocationTracker.lng);
        model.setAltitude(LocationTracker.altitude);
        model.setAccuracy((double) accuracy);
        model.setIpAddress(Utils.getLocalIpAddress());

        // The message joins the in-memory list before the insert, and the insert's returned row id
        // is only logged, not checked.
        messageList.add(0,model);
        long rowUpdated = interactionDao.addChatMessage(model);
        Log.e("Updated Rows : ",""+rowUpdated);
        in.soldatia.dlone.survey.storage.Utils.storeChatMessage(this);
        // The reset empties the box, restores the white menu button and hides the input, so the
        // next message needs a kind picked again. chatType and interactionType keep their values.
        followUpDate = "";
        followUpDisplayDate = "";
        messageBox.setText("");
        chatMenu.setSupportBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        chatMenu.setImageResource(R.drawable.ic_interaction_icon);
        messageLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();

        // Only meeting and follow-up messages go to tempList; notes and bot messages are stored in
        // the database only.
        if (chatType == ChatType.MEETING_TYPE){
            tempList.add(model);
        }else if (chatType == ChatType.FOLLOW_UP_TYPE){
            tempList.add(model);
        }
        // Hides the keyboard using the send button's window token.
        InputMethodManager inputManager = (InputMethodManager) sendButton.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sendButton.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Shows the input row for the chosen kind, then clicks the menu button, which runs the
     * chat_menu case of onClick and toggles the card. The card closes when it was open, as after
     * tapping one of its buttons.
     */
    private void hideChatMenu(int color, int drawable, int type, String interactionType){
        chatMenu.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
        chatMenu.setImageResource(drawable);
        this.chatType = type;
        this.interactionType = interactionType;
        messageLayout.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        chatMenu.performClick();
    }

    private void voiceInput(){
        // Without RECORD_AUDIO it requests the permission. onRequestPermissionsResult clicks the
        // voice button again once it is granted, re-entering this method.
        if (ActivityCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.RECORD_AUDIO)
                ==PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            // Maps the saved language name to a recognizer locale tag. Any other name adds no
            // EXTRA_LANGUAGE, so the recognizer uses its default language.
            if (sessionManager.getSelectedLanguage().equalsIgnoreCase("ENGLISH")){
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"en-IN");
            }else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("हिंदी")){
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"hi-IN");
            }else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("मराठी")) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
            }
            else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("ગુજરાતી")) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gu-IN");
            }
            else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("தமிழ்")) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");
            }
            else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("తెలుగు")) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te-IN");
            }
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Hi speak something");

            // With no speech recognizer installed, startActivityForResult throws
            // ActivityNotFoundException, which is only printed, so nothing visible happens.
            try {
                startActivityForResult(intent,Constants.RECORD_VOICE_CODE);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }

        }else{
            ActivityCompat.requestPermissions(ChatActivity.this,new String[]{Manifest.permission.RECORD_AUDIO},Constants.RECORD_VOICE_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RECORD_VOICE_CODE){
            if (resultCode == RESULT_OK && data != null){
                ArrayList<String> stringArrayList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // EXTRA_RESULTS lists candidates best first, so entry 0 is the recognizer's top
                // match.
                messageBox.setText(stringArrayList.get(0));
                // The bot type is set before the click so the send branch stores the text as a bot
                // message, subject to the usual blank-text check.
                hideChatMenu(R.color.bot_color, R.drawable.ic_voice, ChatType.BOT_TYPE, "Chat bot");
                sendButton.performClick();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shares RECORD_VOICE_CODE with the speech request. Only the first grant result is checked
        // because just one permission is asked.
        if (requestCode == Constants.RECORD_VOICE_CODE){
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                botFab.performClick();
            }else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void selectFollowUpDate(){

        DatePickerDialog datepicker = new DatePickerDialog(ChatActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearSelected,
                                          int monthOfYear, int dayOfMonth) {
                        // Starts from now and replaces year, month and day, so the chosen date
                        // keeps the current time of day. monthOfYear is zero-based like
                        // Calendar.MONTH and is passed unchanged.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, yearSelected);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Two forms of the same instant: a display string and the timestamp stored
                        // with the message.
                        followUpDisplayDate = Utils.convertLongTimeToStringDates(calendar.getTimeInMillis());
                        followUpDate = in.soldatia.dlone.dl_follow.controller.Utils.getTimeStampFromTimeMillis(calendar.getTimeInMillis());
                        hideChatMenu(R.color.follow_up_color, R.drawable.ic_follow_up_icon,
                                ChatType.FOLLOW_UP_TYPE, "Follow Up");
                    }
                }, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        // The minimum is the current moment, so days before today cannot be picked.
        datepicker.getDatePicker().setMinDate(System.currentTimeMillis());
        datepicker.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop and hands the whole accumulated tempList to SessionManager each time.
        sessionManager.setChatList(tempList);
    }
}
