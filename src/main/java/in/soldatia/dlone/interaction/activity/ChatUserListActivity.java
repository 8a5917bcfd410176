/*
 * Fetches the people the current user can chat with from the mobile user list endpoint and shows
 * them in a list whose rows open ChatActivity. onCreate sets up the toolbar and starts a single
 * Volley GET for the current workforce id. The response listener fills userList from the follower,
 * following and consumer arrays, in that order, and only then attaches UserChatListAdapter. The
 * request carries the session token and language settings in its headers, and the menu offers a
 * filter entry that opens ChatUserFilterFragment.
 */
package in.soldatia.dlone.interaction.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.interaction.ChatUserFilterFragment;
import in.soldatia.dlone.interaction.adapter.UserChatListAdapter;
import in.soldatia.dlone.interaction.models.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserListActivity extends AppCompatActivity {

    private static final String TAG = "ChatUserListActivity";
    /**
     * Filled only by the response listener; the adapter is later created on this same list once
     * parsing finishes.
     */
    private ArrayList<UserModel> userList = new ArrayList<>();
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_chat_list);
        sessionManager = new SessionManager(this);
        setupToolbar();
        getUserList();
    }

    private void getUserList() {
        // The workforce id is appended as is as the wfId query value.
        String url = "https://api.service.example/mobile/userList/v1?wfId=" + sessionManager.getWorkforceId();
        Log.e("user list", url);

        // Volley delivers both listeners on the main thread, so they may touch views and userList
        // directly.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, " user List " + response);
                        try {

                            JSONObject object = new JSONObject(response);
                            // A missing isError flag counts as success. Only an explicit true
                            // skips parsing, and in that case no list and no message are shown.
                            if (!object.has("isError") || !object.getBoolean("isError")) {
                                JSONObject data = object.getJSONObject("data");
                                // getJSONArray, getString and getLong throw JSONException when a
                                // key is absent, which ends parsing at that point. Rows added
                                // before it stay in userList, but setupUserChatList is then never
                                // reached.
                                JSONArray followerArray = data.getJSONArray("follower");
                                for (int i = 0; i < followerArray.length(); i++) {
                                    UserModel model = new UserModel();
                                    JSONObject followerObject = followerArray.getJSONObject(i);
                                    model.setId(followerObject.getLong("wfId"));
                                    // The display name joins both parts with one space, e.g.
                                    // firstName "A" and lastName "B" give "A B".
                                    String name = followerObject.getString("firstName") + " " + followerObject.getString("lastName");
                                    model.setName(name);
                                    // workforceCode and wfPhotograph are set only when present,
                                    // while workforceType is required and throws if absent.
                                    if (followerObject.has("workforceCode"))
                                        model.setUserCode(followerObject.getString("workforceCode"));
                                    model.setUserType(followerObject.getString("workforceType"));
                                    if (followerObject.has("wfPhotograph")) {
                                        model.setPicUrl(followerObject.getString("wfPhotograph"));
                                    }
                                    userList.add(model);
                                }

                                // Following entries are parsed exactly like followers and appended
                                // after them; no entry is merged, so a person in both arrays is
                                // added twice.
                                JSONArray followingArray = data.getJSONArray("following");
                                for (int i = 0; i < followingArray.length(); i++) {
                                    UserModel model = new UserModel();
                                    JSONObject followingObject = followingArray.getJSONObject(i);
                                    model.setId(followingObject.getLong("wfId"));
                                    String name = followingObject.getString("firstName") + " " + followingObject.getString("lastName");
                                    model.setName(name);
                                    if (followingObject.has("workforceCode"))
                                        model.setUserCode(followingObject.getString("workforceCode"));
                                    model.setUserType(followingObject.getString("workforceType"));
                                    if (followingObject.has("wfPhotograph")) {
                                        model.setPicUrl(followingObject.getString("wfPhotograph"));
                                    }
                                    userList.add(model);
                                }


                                JSONArray consumerArray = data.getJSONArray("consumer");
                                for (int i = 0; i < consumerArray.length(); i++) {
                                    UserModel model = new UserModel();
                                    JSONObject consumerObject = consumerArray.getJSONObject(i);
                                    // Consumers are keyed by customerId instead of wfId, and that
                                    // value is what later goes out as the workforceId extra.
                                    model.setId(consumerObject.getLong("customerId"));
                                    String name = consumerObject.getString("firstName") + " " + consumerObject.getString("lastName");
                                    model.setName(name);
                                    if (consumerObject.has("workforceCode"))
                                        model.setUserCode(consumerObject.getString("workforceCode"));
                                    model.setUserType(consumerObject.getString("workforceType"));
                                    if (consumerObject.has("wfPhotograph")) {
                                        model.setPicUrl(consumerObject.getString("wfPhotograph"));
                                    }
                                    userList.add(model);
                                }
                                // With no users at all the RecyclerView gets no adapter and stays
                                // empty.
                                if (userList.size() > 0) {
                                    setupUserChatList();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are printed and reported to the user with a short message.
                error.printStackTrace();
                Toast.makeText(ChatUserListActivity.this, "Unable to load users. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Volley asks for these headers when sending. The token goes with the JWT scheme
                // prefix, and the language id becomes a string by concatenation.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };

        // 30 s timeout, zero retries and no backoff, so a slow or failed call goes straight to
        // onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // Queued on the app-wide request queue held by AppController.
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.module_menu, menu);
        return true;
    }

    //Method to Setup Toolbar
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Listing"));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called once after parsing; the adapter reads userList itself, so it shows every entry
     * appended up to that point.
     */
    private void setupUserChatList() {
        RecyclerView userChatList = findViewById(R.id.chat_user_list);
        userChatList.setLayoutManager(new LinearLayoutManager(this));
        UserChatListAdapter userAdapter = new UserChatListAdapter(userList);
        userChatList.setAdapter(userAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_filter) {
            // A new filter fragment is made on each tap and shown through the support fragment
            // manager; the tag passed is the fresh fragment's own getTag, which is null until it
            // is added.
            ChatUserFilterFragment chatUserFilterFragment = new ChatUserFilterFragment();
            chatUserFilterFragment.show(getSupportFragmentManager(), chatUserFilterFragment.getTag());
        }

        // Every item counts as handled.
        return true;
    }

}
