/*
 * Shows a collection screen with a list of recent collections and a search box. onCreate builds
 * the toolbar, wires the search button and attaches the adapter to the shared list. onResume,
 * which also runs on first start, fetches recent collections, and parseData refills that list in
 * place and notifies the adapter; a swipe down repeats the fetch. A successful search hands the
 * returned data array, as a string extra, to CollectionHistoryActivity, while the "more" view
 * opens that activity with no extra. Both requests send the same session headers and switch the
 * refresh spinner on and off.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class CollectionSearch extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = CollectionSearch.class.getSimpleName();

    /**
     * Backing list shared with collectionAdapter; parseData clears and refills this same instance,
     * so the adapter keeps reading it without being rebuilt.
     */
    ArrayList<CollectionModel> list = new ArrayList<>();


    private EditText searchET;
    private CoordinatorLayout parent;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Button search;


    private CollectionAdapter collectionAdapter;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_search);

        sessionManager = new SessionManager(this);

        parent = findViewById(R.id.parent);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        setupToolbar();


        init();
        // This must run before the first fetch in onResume, because the JSON error path in
        // getRecentCollectionRequest calls collectionAdapter without a null check.
        setupRecentList();
        findViewById(R.id.more).setOnClickListener(this);
        // Pull-to-refresh reloads the recent collections, not the last search.
        swipeRefreshLayout.setOnRefreshListener(this::getRecentCollectionRequest);
    }


    private void init() {
        searchET = findViewById(R.id.search_edittext);
        search = findViewById(R.id.search_btn);
        search.setOnClickListener(view -> {
            // Only an empty field is rejected; a key made only of spaces is sent as typed.
            if (TextUtils.isEmpty(searchET.getText().toString()))
                Snackbar.make(parent, AppController.getLanguageHashMap().get("Search_Field_Error"), Snackbar.LENGTH_SHORT).show();
            else
                searchCustomerRequest(searchET.getText().toString());
        });
    }

    private void searchCustomerRequest(String searchKey) {
        // Uri.encode percent-encodes the key so spaces or an ampersand stay inside the searchKey
        // parameter, e.g. "a b&c" becomes "a%20b%26c".
        String GET_SEARCHED = "https://api.fieldsales.example/mobile/getCollectionSearch/v1?searchKey=" + Uri.encode(searchKey);
        Log.e(TAG, "Search Customer " + GET_SEARCHED);
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.GET, GET_SEARCHED,
                response -> {
                    Log.e(TAG, response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // A response flagged isError shows its msg. Otherwise the data array is
                        // passed on as a JSON string extra and the list on this screen is left
                        // unchanged.
                        if (object.has("isError") && object.getBoolean("isError")) {
                            Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Intent i = new Intent(this, CollectionHistoryActivity.class);
                            i.putExtra("COLLECTION_RESPONSE", object.getJSONArray("data").toString());
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        // A malformed body only stops the spinner; no message is shown to the
                        // user.
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, error -> {
                    error.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_LONG).show();
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getHeaders when it sends the request, so the token and language are
                // read from the session at that moment.
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        // A 30 second timeout with no retries and no backoff, so a slow server gives exactly one
        // error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads recent collections into the shared list; called from onResume and from
     * swipe-to-refresh.
     */
    private void getRecentCollectionRequest() {
        String GET_RECENT_COLLECTION_URL = "https://api.fieldsales.example/mobile/getRecentCollection/v1";
        Log.e(TAG, "Recent Collection List " + GET_RECENT_COLLECTION_URL);
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.GET, GET_RECENT_COLLECTION_URL,
                response -> {
                    Log.e(TAG, response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("isError") && object.getBoolean("isError")) {
                            Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // parseData stops the spinner and notifies the adapter itself. A bad
                            // entry midway throws into the catch below, which leaves the list
                            // holding only the entries parsed before it.
                            parseData(object.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        collectionAdapter.notifyDataSetChanged();
                    }
                }, error -> {
                    error.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_LONG).show();
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds one CollectionModel per data entry; a missing required key throws JSONException back
     * to the response handler.
     */
    private void parseData(JSONArray array) throws JSONException {
        list.clear();
        // a missing total keeps the value of the previous entry
        Double totalAmt = 0.0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Double currentAmt = object.getDouble("collect");

            if (object.has("total") && !object.isNull("total"))
                totalAmt = object.getDouble("total");

            String photograph = object.getString("photograph");
            String firstName = object.getString("firstName");
            String middleName = object.getString("middleName");
            String lastName = object.getString("lastName");
            String phoneNumber = object.getString("phoneNumber");
            String lastCollectionDate = object.getString("creationDate");
            Long collectorId = object.getLong("collectorId");
            Long payeeId = object.getLong("payeeId");

            // The second argument is total minus this entry's collect, e.g. total 5000 and collect
            // 1200 give 3800. Names are joined with single spaces, so an empty middle name gives
            // "X  Z".
            CollectionModel model = new CollectionModel(currentAmt, totalAmt - currentAmt, TextUtils.join(" ", new String[]{firstName, middleName, lastName}), phoneNumber, photograph, 1, lastCollectionDate);
            model.setCollectorId(collectorId);
            model.setPayeeId(payeeId);
            list.add(model);
        }
        swipeRefreshLayout.setRefreshing(false);
        // The null check lets this run even if the adapter has not been built yet.
        if (collectionAdapter != null)
            collectionAdapter.notifyDataSetChanged();
    }

    private void setupRecentList() {
        RecyclerView recents = findViewById(R.id.recents_list);
        recents.setLayoutManager(new LinearLayoutManager(this));
        // Assigning inside setAdapter keeps the field pointing at the same adapter the list view
        // uses, which parseData later notifies.
        recents.setAdapter(collectionAdapter = new CollectionAdapter(list, this, -1L));
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Collection"));
        toolbar.setTitleTextColor(Color.BLACK);

        setSupportActionBar(toolbar);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                // Opened without the COLLECTION_RESPONSE extra that a search passes.
                Intent i = new Intent(this, CollectionHistoryActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Returns true for every item, so each menu selection is reported as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again on each return to this screen, so the list
        // refreshes after coming back from CollectionHistoryActivity.
        getRecentCollectionRequest();
    }
}
