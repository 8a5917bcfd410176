/*
 * Shows a collector's collection history grouped by date, taken either from a JSON array passed in
 * the intent (search mode) or fetched from the server. In fetch mode the request runs on every
 * onResume and on swipe-to-refresh. parseData flattens each date group into one header row
 * followed by its entry rows, all appended to the shared list that the RecyclerView adapter
 * displays. In search mode the intent data is parsed before setHistoryList builds the adapter.
 * That is why parseData only notifies the adapter when it already exists.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.CollectionAdapter;
import in.soldatia.dlone.sales_module.models.CollectionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionHistoryActivity extends AppCompatActivity {
    public static final String TAG = "CollectionHistoryActivity";
    ArrayList<CollectionModel> list = new ArrayList<>();
    private CoordinatorLayout parent;
    private SessionManager sessionManager;
    private CollectionAdapter collectionAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when the list came from the intent; it stops onResume from fetching, and no refresh
     * listener is attached in that mode.
     */
    private boolean search = false;
    /**
     * -1 means no workforce filter; only another value adds the type and wfId query parameters to
     * the request.
     */
    private Long wfId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_history);
        sessionManager = new SessionManager(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        setupToolbar();
        parent = findViewById(R.id.parent);
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("workforceId")) {
            wfId = intent.getLongExtra("workforceId", -1);
        }
        if (intent != null && intent.hasExtra("COLLECTION_RESPONSE")) {
            try {
                search = true;
                // The extra must be a JSON array string in the same date-grouped shape as the
                // server's "data" array; if parsing fails the list keeps whatever rows were added
                // before the failure.
                JSONArray allHistoryArray = new JSONArray(intent.getStringExtra("COLLECTION_RESPONSE"));
                list.clear();
                parseData(allHistoryArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            search = false;
            // Pull-to-refresh is wired only in fetch mode, so search results cannot be replaced by
            // a server reload.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getCollectionListRequest();
                }
            });
        }

        // Built after any intent parsing, so the adapter sees the filled list on its first layout.
        setHistoryList();
    }


    /**
     * Shows the refresh spinner and sends an authenticated GET. On success it clears the list and
     * refills it through parseData, which also stops the spinner; the error path stops the spinner
     * itself.
     */
    private void getCollectionListRequest() {
        swipeRefreshLayout.setRefreshing(true);
        StringBuilder url = new StringBuilder("https://api.sales-app.example/mobile/getCollectionHistory/v1");
        // For example, wfId 42 produces "?type=<role>&wfId=42"; with the sentinel the bare
        // endpoint is requested and the server decides whose history to return.
        if (!wfId.equals(-1L)) {
            url.append("?type=" + sessionManager.getRole() + "&wfId=");
            url.append(wfId);
        }

        Log.e(TAG, "url : " + url);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        // Clearing first makes each response replace the rows; since onResume
                        // refetches on every return to the screen, appending would duplicate the
                        // whole history.
                        list.clear();
                        Log.e(TAG, " Collection History res : " + res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // The server signals failure with isError plus a msg; the list has
                            // already been cleared, so notifying shows an empty list under the
                            // message.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                String message = jsonObject.getString("msg");
                                Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                                swipeRefreshLayout.setRefreshing(false);
                                collectionAdapter.notifyDataSetChanged();
                            } else {
                                JSONArray data = jsonObject.getJSONArray("data");
                                parseData(data);
                            }

                        } catch (JSONException e) {
                            // A malformed body or missing key can stop parseData midway, leaving
                            // the rows added before it; the adapter is notified so they are shown.
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                            collectionAdapter.notifyDataSetChanged();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list is not cleared on a network error, so the rows from the last
                        // successful load stay visible.
                        error.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_LONG).show();

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The session token is sent with a "JWT " prefix; the same four headers are built
                // by every request on these screens.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };
        // 30-second timeout with zero retries, so a slow request is not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Expects an array of {date, data:[entries]}. A missing date, data, total, collectorId or
     * payeeId throws JSONException, and rows appended before that point stay in the list.
     */
    private void parseData(JSONArray allHistoryArray) throws JSONException {
        for (int i = 0; i < allHistoryArray.length(); i++) {
            JSONObject jsonObject = allHistoryArray.getJSONObject(i);
            // header row carrying only the date of the following entries
            CollectionModel dateModel = new CollectionModel(
                    0, 0, "", "", "", 0, jsonObject.getString("date")
            );

            list.add(dateModel);
            JSONArray collectionArray = jsonObject.getJSONArray("data");

            for (int j = 0; j < collectionArray.length(); j++) {
                JSONObject object = collectionArray.getJSONObject(j);
                CollectionModel model = new CollectionModel();
                // A missing or JSON-null collect counts as 0 collected so far.
                if (object.has("collect") && !object.isNull("collect"))
                    model.setLastCollectAmount(object.getDouble("collect"));
                else
                    model.setLastCollectAmount(0);

                double total = object.getDouble("total");

                model.setTotalAmount(total);

                model.setCollectorId(object.getLong("collectorId"));
                model.setPayeeId(object.getLong("payeeId"));

                if (object.has("photograph") && !object.isNull("photograph"))
                    model.setPicUrl(object.getString("photograph"));

                if (object.has("phoneNumber") && !object.isNull("phoneNumber"))
                    model.setPhone(object.getString("phoneNumber"));

                // Only firstName is checked; once it is present, middleName and lastName must
                // exist too or getString throws. The three are joined with single spaces.
                if (object.has("firstName") && !object.isNull("firstName")) {
                    String name = TextUtils.join(" ", new String[]{
                            object.getString("firstName"),
                            object.getString("middleName"), object.getString("lastName")});
                    model.setName(name);
                }
                if (object.has("creationDate") && !object.isNull("creationDate"))
                    model.setDate(object.getString("creationDate"));

                model.setType(1);

                double last;
                if (object.has("collect") && !object.isNull("collect"))
                    last = object.getDouble("collect");
                else
                    last = 0;

                model.setLastCollectAmount(last);

                // For example, total 1500 and collect 600 give a pending balance of 900; without
                // collect the pending balance equals the total.
                model.setPendingBalance(total - last);
                list.add(model);
            }
        }
        // Runs after a complete parse in both modes; in search mode the adapter does not exist
        // yet, hence the null check.
        swipeRefreshLayout.setRefreshing(false);
        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }
    }

    private void setHistoryList() {
        RecyclerView collectionList = findViewById(R.id.collection_list);
        collectionList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, so later clears and appends become visible
        // through notifyDataSetChanged alone.
        collectionAdapter = new CollectionAdapter(list, this, wfId);
        collectionList.setAdapter(collectionAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Collection_History"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true as handled; only the toolbar up arrow acts, behaving like the
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so in fetch mode the first load and every return to the
        // foreground reload the history.
        if (!search) {
            getCollectionListRequest();
        }
    }
}
