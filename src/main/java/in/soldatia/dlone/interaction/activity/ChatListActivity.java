/*
 * Shows one row per conversation of the current user, built from the chat messages kept in the
 * local database. onCreate binds an adapter to the shared conversionList. Every onResume then
 * calls getChatList, which refills that same list in place and notifies the adapter, so no new
 * adapter is needed. A conversation is keyed by the other participant of a message, where the
 * current user is the workforce id from SessionManager. The floating button opens
 * ChatUserListActivity to pick someone new to chat with.
 */
package in.soldatia.dlone.interaction.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.interaction.adapter.ChatListAdapter;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.interaction.storage.InteractionDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Objects;

public class ChatListActivity extends AppCompatActivity {

    /**
     * Shared with the adapter: it is handed over as is in setupChatList and only ever changed in
     * place, so notifyDataSetChanged is enough to refresh the rows.
     */
    ArrayList<ChatMessageModel> conversionList = new ArrayList<>();
    private ChatListAdapter adapter;

    private InteractionDao interactionDao;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        sessionManager = new SessionManager(this);
        interactionDao = AppDatabase.getDatabase(this).interactionDao();
        setupToolbar();
        setupFAB();
        // The adapter starts on the still empty list. onResume runs after onCreate and fills it,
        // so the adapter is already set when getChatList notifies it.
        setupChatList(conversionList);
    }

    private void getChatList() {
        // The cast requires the DAO to hand back an ArrayList instance; any other List type throws
        // ClassCastException here.
        ArrayList<ChatMessageModel> list = (ArrayList<ChatMessageModel>) interactionDao.getChatList();
        Log.e("chat list ", new Gson().toJson(list));
        // On an empty result the list keeps its previous rows and the adapter is not notified.
        if (list.size() > 0) {
            // The list is rebuilt on each call, walking the stored messages newest first, so the
            // latest message found for a partner stands for that conversation.
            conversionList.clear();
            // Example with current user W and stored messages, oldest first, W to X, X to W, Y to
            // W. The walk adds Y to W, then adds X to W, then skips W to X because its receiver X
            // matches the stored sender X. That leaves two rows with Y on top.
            for (int i = list.size() - 1; i >= 0; i--) {
                ChatMessageModel model = list.get(i);
                boolean isExist = false;
                // a conversation is identified by the other participant of the message
                for (int j = 0; j < conversionList.size(); j++) {
                    ChatMessageModel storedModel = conversionList.get(j);
                    // When the current user sent the message the partner is its receiver,
                    // otherwise its sender. The partner is matched against both ends of each kept
                    // message, since either end of a kept row may be that partner.
                    if (model.getSenderId().equals(sessionManager.getWorkforceId())) {
                        if (model.getReceiverId().equals(storedModel.getSenderId()) ||
                                model.getReceiverId().equals(storedModel.getReceiverId())) {
                            isExist = true;
                            break;
                        }
                    } else {
                        if (model.getSenderId().equals(storedModel.getSenderId()) ||
                                model.getSenderId().equals(storedModel.getReceiverId())) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    // Appending while walking newest first puts the partner with the latest
                    // message on top.
                    conversionList.add(model);
                }
            }
            Log.e("Conversion list ", new Gson().toJson(conversionList));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupFAB() {
        FloatingActionButton listingFAB = findViewById(R.id.listingFAB);

        listingFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatListActivity.this, ChatUserListActivity.class);
                startActivity(intent);
            }
        });
    }

    //Method to Setup Toolbar
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Interaction"));
        setSupportActionBar(toolbar);
        // requireNonNull throws if the theme gives no action bar; the up arrow is handled in
        // onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupChatList(ArrayList<ChatMessageModel> messageList) {
        RecyclerView chatList = findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatListAdapter(this, messageList);
        chatList.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a chat started elsewhere appears on return. The
        // conversation list is rebuilt from the stored messages.
        getChatList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, not only home.
        return true;
    }

}
