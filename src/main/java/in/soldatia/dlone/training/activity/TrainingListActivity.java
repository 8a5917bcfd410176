/*
 * Loads the training list from a remote endpoint with Volley and shows it in a RecyclerView inside
 * a SwipeRefreshLayout. onCreate wires the views, starts the first request, and makes each
 * pull-to-refresh start another. The response is parsed into the shared trainingList, which the
 * adapter holds by reference, so parsing mutates that list in place and then notifies the adapter.
 * The refresh spinner is turned on when a request starts and turned off on each handled outcome:
 * network error, server-reported error, success or parse failure.
 */
package in.soldatia.dlone.training.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import in.soldatia.dlone.training.adapter.TrainingAdapter;
import in.soldatia.dlone.training.models.TrainingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingListActivity extends AppCompatActivity {
    public static final String TAG = "TrainingListActivity";
    private SessionManager sessionManager;
    private TrainingAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Handed to the adapter in setupRecyclerView, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<TrainingModel> trainingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_list);
        sessionManager = new SessionManager(this);
        // Looked up before the first request because getTrainingDataRequest calls setRefreshing on
        // it straight away.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        setupToolbar();
        // The adapter is created before the first request, so parseTrainingData finds it ready to
        // notify.
        setupRecyclerView();

        getTrainingDataRequest();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTrainingDataRequest();
            }
        });
    }

    /**
     * Sends a GET carrying the session token and language headers. On success the body goes to
     * parseTrainingData; on a network or HTTP error the trace is logged and the spinner stopped,
     * leaving the current list untouched.
     */
    private void getTrainingDataRequest(){
        swipeRefreshLayout.setRefreshing(true);
        String url = "https://api.training-portal.example/mobile/trainingList/v1";
        Log.e(TAG, " GET Training url "+url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "Training Response " + response);
                        parseTrainingData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // Only header names are logged so the session token stays out of the log
                Log.e(TAG, " GET Training header "+headers.keySet());
                return headers;
            }
        };
        // Volley policy of a 30000 ms timeout, zero retries and zero backoff multiplier, so a slow
        // server fails once after 30 seconds instead of the request being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Flattens the nested response into one row list: each project in data adds a header row,
     * followed by one detail row per entry in its training array. For example, two projects with
     * three and one trainings give 2 + 3 + 1 = 6 rows.
     */
    private void parseTrainingData(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // A server-reported error returns before the clear below, so the previously shown rows
            // stay on screen and only the message is toasted.
            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            trainingList.clear();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String projectName = data.getString("projectName");
                Long projectId = data.getLong("projectId");
                // Header rows carry only the project name and id; their training fields are empty
                // strings or null.
                trainingList.add(new TrainingModel(TrainingModel.getTrainingHeader(), projectName, projectId, "", null, "", "", ""));
                JSONArray training = data.getJSONArray("training");
                for (int j = 0; j < training.length(); j++) {
                    JSONObject train = training.getJSONObject(j);
                    String trainingName = train.getString("TRAINING_NAME");
                    Long trainingId = train.getLong("TRN_HDR_ID");
                    String trainingType = train.getString("TRN_TYPE_NAME");
                    // Venue and address are joined with a space, and the date reads as START_DATE
                    // followed by "to" and END_DATE.
                    String venue = train.getString("TRN_VENUE") + " " + train.getString("TRN_ADDRESS");
                    String date = train.getString("START_DATE") + " to " + train.getString("END_DATE");
                    trainingList.add(new TrainingModel(TrainingModel.getTrainingDetail(),
                            projectName, projectId, trainingName, trainingId, trainingType, venue, date));
                }
            }

            if (adapter != null)
                adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        } catch (JSONException e) {
            // A missing or mistyped key stops parsing at that row; the rows added so far stay in
            // trainingList, so the adapter is still notified and shows that partial list.
            e.printStackTrace();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            Toast.makeText(this, "Some trainings could not be loaded", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Training"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupRecyclerView(){
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainingAdapter(trainingList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so any menu selection counts as handled here; only the home
        // (up) button acts, by going back.
        return true;
    }
}
