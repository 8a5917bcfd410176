/*
 * Shows a drill-down list of reporting team members fetched over HTTP with Volley, and opens a
 * details screen for a member who has no further reports. Each successful reporting-list response
 * is pushed onto stackList and shown, so back navigation removes one level at a time until only
 * the first remains and the activity finishes. Clicking a member stores its wfId and name and
 * requests that member's own reporting list. When the server answers that request with isError,
 * getTeamDetails and getTilesData are queued together, and each fills its share of the count and
 * amount fields. goToTeamsDetails starts TeamDetailsActivity only once both teamResponse and
 * tileResponse are true, so the two responses may arrive in either order; all three requests send
 * the same session headers and make a single attempt with a 30 second timeout.
 */
package in.soldatia.dlone.team_reporting.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.team_reporting.adapter.TeamAdapter;
import in.soldatia.dlone.team_reporting.model.TeamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportingTeamActivity extends AppCompatActivity implements TeamAdapter.TeamClick {

    private String TAG = ReportingTeamActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Navigation stack of fetched levels: each entry is the member list of one reporting level,
     * the last entry is the one on screen, and onBackPressed removes from the end.
     */
    private ArrayList<ArrayList<TeamModel>> stackList = new ArrayList<>();
    private TeamAdapter teamAdapter;
    /**
     * Id of the member most recently clicked; it stays null until the first click, which lets the
     * reporting-list error branch tell the first request apart from a drill-down.
     */
    private Long wfId;
    /**
     * Tile and count values are overwritten by each details or tiles response and read only by
     * goToTeamsDetails, so after a second drill-down they hold the latest member's figures.
     */
    private int saleAmount = 0;
    private int collectionAmount = 0;
    private int outstandingAmount = 0;
    private int paymentAmount = 0;
    private int incomeAmount = 0;
    private int houseHoldCount = 0;
    private int beneficiaryCount = 0;
    private int surveyCount = 0;
    private int responseCount = 0;
    private int soldatiaOrderCount = 0;
    /**
     * Completion flags for the two detail requests; both are reset before the requests are queued,
     * and each response handler sets its own flag before calling goToTeamsDetails.
     */
    private boolean teamResponse = false;
    private boolean tileResponse = false;
    private SessionManager sessionManager;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporting_team);
        sessionManager = new SessionManager(this);
        progressBar = findViewById(R.id.progress_bar);
        setupToolbar();
        // The first request has no wfId, so its successful response becomes stackList's first
        // entry, the level at which back finishes the activity.
        getReportingList("https://api.service.example/mobile/reportingList/v1?inputId=USER");
        setupListView();
    }

    private void setupListView() {
        recyclerView = findViewById(R.id.team_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Fetches one reporting level; success pushes a new level and shows it, while an isError
     * answer after a member click switches to loading that member's details.
     */
    private void getReportingList(String url) {
        Log.e(TAG, " TEAM List Url" + url);
        // The spinner doubles as a busy flag: onTeamClick ignores taps while it is visible.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e(TAG, "Reporting List " + res);
                ArrayList<TeamModel> teamList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Log.i(TAG, "Failed To Fetch Team List");
                        // no further reporting level: load the selected member's details instead
                        if (wfId != null) {
                            // Resetting both flags first stops values left over from an earlier
                            // member from triggering navigation before both new responses arrive.
                            teamResponse = false;
                            tileResponse = false;
                            getTeamDetails();
                            getTilesData();
                        }
                    } else {
                        // Each entry must have every key read below; a missing key makes getString
                        // or getLong throw, the catch hides the spinner, and nothing is pushed
                        // onto stackList.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            TeamModel teamModel = new TeamModel();
                            teamModel.setName(json.getString("name"));
                            teamModel.setPicUrl(json.getString("photograph"));
                            teamModel.setContact(json.getString("contact"));
                            teamModel.setWfCode(json.getString("wfCode"));
                            teamModel.setWfType(json.getString("wfType"));
                            teamModel.setWfId(json.getLong("wfId"));
                            teamList.add(teamModel);
                        }
                        // The level is pushed before it is displayed, so the list on screen is
                        // always the top of the stack.
                        stackList.add(teamList);
                        Log.e(TAG, "List size " + stackList.size() + " " + new Gson().toJson(stackList));
                        if (stackList.size() > 0) {
                            if (teamAdapter != null) {
                                // An existing adapter is reused and given the new top level, which
                                // is the teamList just added.
                                teamAdapter.updateList(stackList.get(stackList.size() - 1));
                                teamAdapter.notifyDataSetChanged();
                            } else {
                                // The adapter is only created on the first successful response,
                                // and the click listener is attached once, at that moment.
                                teamAdapter = new TeamAdapter(teamList);
                                teamAdapter.setTeamClickListener(ReportingTeamActivity.this);
                                recyclerView.setAdapter(teamAdapter);
                            }
                            progressBar.setVisibility(View.GONE);
                            teamAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only hide the spinner; stackList and the current list
                // are left unchanged.
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The same four headers go on every request: the session token with a JWT prefix,
                // the selected language, the language id turned into a string, and the device's
                // local IP address.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // Timeout of 30000 ms with zero retries and no backoff multiplier, so a slow server ends
        // in a single error callback instead of repeated requests.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(req);
    }

    private void getTilesData() {
        // Loads the sales tiles for the member in wfId; the type=teams parameter is sent unchanged
        // on every call.
        String url = "https://api.service.example/mobile/getSalesTile/v1?wfId=" + wfId + "&type=teams";
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e("Tiles Data Res", res);
                try {
                    JSONObject response = new JSONObject(res);
                    // Continues when isError is absent or false, which is the same test as the
                    // reporting-list handlers use, inverted.
                    if (!response.has("isError") || !response.getBoolean("isError")) {
                        JSONObject data = response.getJSONObject("data");
                        // Each tile is reset to 0 when absent or null.
                        if (data.has("payToDharma") && !data.isNull("payToDharma")) {
                            // getInt accepts any JSON number or numeric string and keeps only the
                            // integer part, so a value such as 1250.75 arrives as 1250.
                            paymentAmount = data.getInt("payToDharma");
                        } else {
                            paymentAmount = 0;
                        }
                        if (data.has("saleToBen") && !data.isNull("saleToBen")) {
                            saleAmount = data.getInt("saleToBen");
                        } else {
                            saleAmount = 0;
                        }
                        if (data.has("collecToBen") && !data.isNull("collecToBen")) {
                            collectionAmount = data.getInt("collecToBen");
                        } else {
                            collectionAmount = 0;
                        }
                        if (data.has("outstanding") && !data.isNull("outstanding")) {
                            outstandingAmount = data.getInt("outstanding");
                        } else {
                            outstandingAmount = 0;
                        }
                        if (data.has("income") && !data.isNull("income")) {
                            incomeAmount = data.getInt("income");
                        } else {
                            incomeAmount = 0;
                        }
                        if (data.has("requisitionTotal") && !data.isNull("requisitionTotal")) {
                            soldatiaOrderCount = data.getInt("requisitionTotal");
                        } else {
                            soldatiaOrderCount = 0;
                        }
                        // The flag is set only after all six tile fields are assigned, so
                        // goToTeamsDetails never sees a partly filled set of tiles.
                        tileResponse = true;
                        goToTeamsDetails();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());

                return headers;
            }
        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));

        AppController.getInstance().addToRequestQueue(req);
    }

    private void getTeamDetails() {
        // Loads the household, beneficiary, survey and response counts for the member in wfId.
        String url = "https://api.service.example/mobile/reportingDetail/v1?wfId=" + wfId;
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e(TAG, " Reporting Details res " + res);
                try {
                    JSONObject response = new JSONObject(res);
                    // On isError the spinner is hidden and teamResponse stays false, so the
                    // details screen does not open even if the tiles request succeeds.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Log.i(TAG, "Failed To Fetch Team List");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("houseHold") && !data.isNull("houseHold")) {
                            houseHoldCount = data.getInt("houseHold");
                        } else {
                            houseHoldCount = 0;
                        }
                        if (data.has("beneficary") && !data.isNull("beneficary")) {
                            beneficiaryCount = data.getInt("beneficary");
                        } else {
                            beneficiaryCount = 0;
                        }
                        // The survey count is the length of the detail array, not a number sent by
                        // the server; if detail is missing, getJSONArray throws and the catch
                        // hides the spinner without navigating.
                        JSONArray surveyJsonArray = data.getJSONArray("detail");
                        surveyCount = surveyJsonArray.length();
                        if (data.has("totalResponses") && !data.isNull("totalResponses")) {
                            responseCount = data.getInt("totalResponses");
                        } else {
                            responseCount = 0;
                        }
                        // Whichever of this handler and the tiles handler finishes second is the
                        // one whose call to goToTeamsDetails actually starts the activity.
                        teamResponse = true;
                        goToTeamsDetails();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));

        AppController.getInstance().addToRequestQueue(req);
    }

    // opens the details screen once both the team details and the tiles data have arrived
    private void goToTeamsDetails() {
        if (tileResponse && teamResponse) {
            progressBar.setVisibility(View.GONE);
            // Every count and amount is passed as an int extra, while the member id is passed as
            // the boxed Long held in wfId.
            Intent intent = new Intent(ReportingTeamActivity.this, TeamDetailsActivity.class);
            intent.putExtra("houseHold", houseHoldCount);
            intent.putExtra("beneficiary", beneficiaryCount);
            intent.putExtra("survey", surveyCount);
            intent.putExtra("response", responseCount);
            intent.putExtra("workforceId", wfId);
            intent.putExtra("salesAmount", saleAmount);
            intent.putExtra("collectionAmount", collectionAmount);
            intent.putExtra("outstandingAmount", outstandingAmount);
            intent.putExtra("paymentAmount", paymentAmount);
            intent.putExtra("incomeAmount", incomeAmount);
            intent.putExtra("orderCount", soldatiaOrderCount);
            // name is the label captured in onTeamClick for the member whose details were loaded.
            intent.putExtra("name", name);
            startActivity(intent);
        }
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(io.nlopez.smartlocation.R.id.toolbar);
        mToolbar.setTitleTextColor(Color.BLACK);
        // The title is looked up by the key My_Team in the app's language map, so it follows the
        // language the session selected.
        mToolbar.setTitle(AppController.getLanguageHashMap().get("My_Team"));
        setSupportActionBar(mToolbar);
        // Enables the toolbar's up arrow, which onOptionsItemSelected routes to onBackPressed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onTeamClick(int position, Long wfId, String name) {
        // Taps are ignored while a request of this screen is in flight, which stops wfId and name
        // from changing before the pending response is handled.
        if (progressBar.getVisibility() == View.GONE) {
            this.wfId = wfId;
            this.name = name;
            // The clicked member's own team is requested; if the member has reports they become a
            // new level, otherwise the isError branch loads the details screen.
            getReportingList("https://api.service.example/mobile/reportingList/v1?wfId=" + wfId);
        }
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "List size " + stackList.size());
        // With one level, or none yet because the first response has not arrived, back closes the
        // screen.
        if (stackList.size() <= 1) {
            finish();
        } else {
            // Example: with levels [first level, team of A], back drops team of A and the adapter
            // shows the first level again.
            stackList.remove(stackList.size() - 1);
            Log.e(TAG, "List size " + stackList.size());
            teamAdapter.updateList(stackList.get(stackList.size() - 1));
            teamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back key, moving up one level rather than leaving
        // the screen at once.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item marks all menu selections as handled here.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) menuItem.getActionView();

        // Binds the search view to this activity's searchable configuration taken from the system
        // search service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search view take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The filter runs on the level the adapter is currently showing; before the first
                // response there is no adapter, so the query is ignored.
                if (teamAdapter != null) {
                    teamAdapter.getFilter().filter(query);
                }
                // Returning false leaves the default submit handling to the SearchView after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view when query text changes
                if (teamAdapter != null) {
                    teamAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
    }
}
