/*
 * Shows the workforce members who can be put on a beat plan for one date, grouped by workforce
 * type, and posts the ticked ones back to the server. onCreate reads the planning date and an
 * optional plan from the intent, collecting that plan's workforce ids into wfIds, then loads the
 * list. getBeatWorkforce fills beatList, a map from type to members, pre-ticking members whose id
 * is in wfIds. setWorkforceType then builds one radio button per type and hands the chosen type's
 * list to the adapter. Adapter taps come back through onSelect, which flips the flag in beatList
 * under selectedKey, and createBeatPlan sends every ticked member of every type, with the
 * swipe-refresh spinner serving as the busy indicator for both requests.
 */
package in.soldatia.dlone.beats_plan_visit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.adapter.BeatPlanAdapter;
import in.soldatia.dlone.beats_plan_visit.model.BeatPlanModel;
import in.soldatia.dlone.beats_plan_visit.model.BeatVisitModel;
import in.soldatia.dlone.beats_plan_visit.model.VisitorModel;
import in.soldatia.dlone.beats_plan_visit.model.VisitorsIdModel;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeatListActivity extends LocationTracker implements BeatPlanAdapter.Selection {
    private CoordinatorLayout parent;
    public static final String TAG = "BeatListActivity";
    SwipeRefreshLayout swipeRefreshLayout;
    private SessionManager sessionManager;
    private RadioGroup workforceTypeLayout;
    private BeatPlanAdapter beatPlanAdapter;
    private BeatPlanModel beatPlanModel;
    private Button submit;

    /**
     * Map from workforce type (each key of the server's data object) to its members. LinkedHashMap
     * keeps insertion order, so the radio buttons, and the default first type, follow the order in
     * which types were parsed.
     */
    private Map<String, ArrayList<BeatVisitModel>> beatList = new LinkedHashMap<>();
    /**
     * Type whose list the adapter currently shows; onSelect looks up beatList by this key, so it
     * must name an existing key before any tap arrives.
     */
    private String selectedKey = "";
    /**
     * Copied unchanged into every submitted entry; stays empty when the intent lacks the extra.
     */
    private String dateOfPlanning = "";
    /**
     * Workforce ids already in the passed plan; used only to preset the selected flag when the
     * list loads.
     */
    private ArrayList<Long> wfIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_list);

        sessionManager = new SessionManager(this);

        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("dateOfPlaning")) {
            dateOfPlanning = intent.getStringExtra("dateOfPlaning");
        }

        // The visitor list is flattened, so two visitor entries holding ids [4, 7] and [9] give
        // wfIds [4, 7, 9].
        if (intent != null && intent.hasExtra("beatPlan")) {
            beatPlanModel = (BeatPlanModel) intent.getSerializableExtra("beatPlan");

            for (int i = 0; i < beatPlanModel.getVisitorList().size(); i++) {
                for (VisitorsIdModel visitorsIdModel : beatPlanModel.getVisitorList().get(i).getWfIdsList()) {
                    wfIds.add(visitorsIdModel.getWfId());
                }
            }
        }

        setupToolbar();

        parent = findViewById(R.id.parent);
        workforceTypeLayout = findViewById(R.id.workforce_type_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBeatWorkforce();
            }
        });

        submit = findViewById(R.id.submit);

        // Submit is hidden only when a plan was passed and is not editable; with no plan at all,
        // as for a new plan, it stays visible.
        if (beatPlanModel != null && !beatPlanModel.isEdit()) {
            submit.setVisibility(View.GONE);
        } else {
            submit.setVisibility(View.VISIBLE);
        }

        // The button is disabled before the request so repeated taps cannot post twice; the error
        // paths re-enable it, while success closes the screen.
        submit.setOnClickListener(v -> {
            try {
                submit.setEnabled(false);
                createBeatPlan();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // The adapter must exist before loading starts, because the response ends in
        // setWorkforceType, which hands lists to beatPlanAdapter.
        setupRecyclerView();
        getBeatWorkforce();
    }

    /**
     * Builds one JSON entry per ticked member across every type, not only the visible one, wraps
     * the array under "response" and posts it. Example: type A with members 1 (ticked) and 2, and
     * type B with member 3 (ticked), gives two entries: wfType A with wfId 1, and B with 3.
     */
    private void createBeatPlan() throws JSONException {
        swipeRefreshLayout.setRefreshing(true);
        String url = "https://api.app.example/mobile/beatWorkforce/v1.1";

        JSONArray jsonArray = new JSONArray();

        for (Object o : beatList.keySet()) {
            String key = (String) o;
            ArrayList<BeatVisitModel> beatVisitModels = beatList.get(key);
            if (beatVisitModels != null) {
                for (int i = 0; i < beatVisitModels.size(); i++) {
                    if (beatVisitModels.get(i).isSelected()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("setId", sessionManager.getSetId());
                        jsonObject.put("dateOfPlanning", dateOfPlanning);
                        jsonObject.put("wfId", beatVisitModels.get(i).getWorkforceId());
                        jsonObject.put("wfType", key);

                        //User details
                        jsonObject.put("ipAddress", Utils.getLocalIpAddress());

                        // Location comes from static fields of LocationTracker, so each entry
                        // carries whatever fix those fields hold at submit time.
                        jsonObject.put("lat", LocationTracker.lat);
                        jsonObject.put("lng", LocationTracker.lng);
                        jsonObject.put("altitude", LocationTracker.altitude);
                        jsonObject.put("accuracy", LocationTracker.accuracy);

                        jsonArray.put(jsonObject);
                    }
                }
            }
        }

        Log.e(TAG, " Create Beat params " + jsonArray.toString());

        // Every ticked member shares one request; with nothing ticked the array is empty and is
        // still sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("response", jsonArray);


        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, " Create Beat res " + response.toString());
                        try {
                            // A response without "isError", or with it false, counts as success
                            // and closes the activity. An error shows the server's msg and
                            // re-enables submit so the user can retry.
                            if (response.has("isError") && response.getBoolean("isError")) {
                                Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                swipeRefreshLayout.setRefreshing(false);
                                submit.setEnabled(true);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                            submit.setEnabled(true);
                        }
                    }
                },
                error -> {
                    error.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    submit.setEnabled(true);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());

                params.put("ipAddress", Utils.getLocalIpAddress());

                Log.i(TAG, " Logout params " + params.keySet().toString());
                return params;
            }
        };
        // 30-second timeout with zero retries and no backoff, so a slow server reaches the error
        // listener instead of producing a second POST.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Beat_Plan"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        beatPlanAdapter = new BeatPlanAdapter();
        beatPlanAdapter.setSelectionListener(this);
        recyclerView.setAdapter(beatPlanAdapter);
    }

    /**
     * Fetches workforce members grouped by type: each key under "data" is a type, and its array
     * holds that type's members.
     */
    private void getBeatWorkforce() {
        swipeRefreshLayout.setRefreshing(true);
        String url = "https://api.app.example/mobile/beatWorkforce/v1?inputId=USER";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.e(TAG, "Beat visit res " + res);
                        try {
                            // getString and getLong throw JSONException on a missing field.
                            // Control then jumps to the catch, the spinner stops, and
                            // setWorkforceType is skipped, while types parsed before the failure
                            // stay in beatList.
                            JSONObject jsonObject = new JSONObject(res);
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                JSONObject dataObject = jsonObject.getJSONObject("data");

                                Iterator<String> iter = dataObject.keys();

                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    Log.e("Keys ", key);

                                    JSONArray jsonArray = dataObject.getJSONArray(key);
                                    ArrayList<BeatVisitModel> visitModels = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        BeatVisitModel visitModel = new BeatVisitModel();

                                        visitModel.setName(jsonObject1.getString("name"));
                                        visitModel.setPicUrl(jsonObject1.getString("photograph"));
                                        visitModel.setWorkforceCode(jsonObject1.getString("wfCode"));
                                        visitModel.setWorkforceType(jsonObject1.getString("wfType"));
                                        // Kept as a boxed Long so wfIds.contains compares by value
                                        // through equals.
                                        Long wfId = jsonObject1.getLong("wfId");
                                        visitModel.setWorkforceId(wfId);
                                        visitModel.setContact(jsonObject1.getString("contact"));
                                        visitModel.setAddressOne(jsonObject1.getString("address1"));
                                        visitModel.setAddressTwo(jsonObject1.getString("address2"));
                                        visitModel.setPinCode(jsonObject1.getString("postalId"));
                                        visitModel.setStateName(jsonObject1.getString("stateName"));
                                        visitModel.setDistrictName(jsonObject1.getString("districtName"));
                                        visitModel.setBlockName(jsonObject1.getString("blockName"));
                                        visitModel.setVillageName(jsonObject1.getString("villageName"));

                                        visitModel.setReportName(jsonObject1.getString("reportName"));
                                        visitModel.setReportCode(jsonObject1.getString("reportCode"));
                                        visitModel.setReportType(jsonObject1.getString("reportType"));

                                        // Members already in the passed plan start ticked; all
                                        // others start unticked, even after a refresh.
                                        if (wfIds.contains(wfId)) {
                                            visitModel.setSelected(true);
                                        } else {
                                            visitModel.setSelected(false);
                                        }

                                        visitModels.add(visitModel);
                                    }
                                    // put replaces an existing type's list, so a refresh discards
                                    // ticks made since the last load and restores those from
                                    // wfIds.
                                    beatList.put(key, visitModels);
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                // Buttons are rebuilt only after every type has been parsed, so
                                // the first button always sees the full map.
                                setWorkforceType();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                Snackbar.make(parent, "Unable to load workforce list", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());

                params.put("ipAddress", Utils.getLocalIpAddress());

                Log.i(TAG, " Logout params " + params.keySet().toString());

                return params;
            }
        };

        // Same single-attempt policy as the submit request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Replaces the radio group's contents with one button per type, in beatList order, and shows
     * the first type's list.
     */
    private void setWorkforceType() {
        workforceTypeLayout.removeAllViews();
        int i = 0;

        for (String key : beatList.keySet()) {
            final RadioButton radioButton = new RadioButton(this);
            // Ids 0, 1, 2… follow position and are unique only within this group; each rebuild
            // starts again at 0 after removeAllViews.
            radioButton.setId(i);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(Utils.convertDpToPixel(8, this), Utils.convertDpToPixel(16, this),
                    Utils.convertDpToPixel(8, this), Utils.convertDpToPixel(16, this));

            radioButton.setLayoutParams(layoutParams);
            radioButton.setBackgroundResource(R.drawable.custom_radio_button);
            radioButton.setText(key);
            // The default radio circle is removed; checked state shows only through the background
            // drawable and the text colour selector.
            radioButton.setButtonDrawable(null);
            // Horizontal padding is 48 dp converted to pixels, while the vertical 8 is passed as
            // raw pixels.
            radioButton.setPadding(Utils.convertDpToPixel(48, this), 8,
                    Utils.convertDpToPixel(48, this), 8);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(getResources().getColorStateList(R.color.selector_text_color));
            radioButton.setTextSize(16);
            radioButton.setTypeface(ResourcesCompat.getFont(this, R.font.ubuntu_regular));

            // The first type is checked and shown at once, so selectedKey is valid as soon as data
            // arrives. For keys [A, B], A is shown until B is tapped.
            if (i == 0) {
                radioButton.setChecked(true);
                selectedKey = key;
                beatPlanAdapter.setDataList(beatList.get(key));
            }

            workforceTypeLayout.addView(radioButton);
            i++;

            // The key is read back from the button's text, so the label must stay equal to the map
            // key for the lookup to find a list.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = radioButton.getText().toString();
                    beatPlanAdapter.setDataList(beatList.get(radioButton.getText().toString()));
                }
            });
        }

    }

    /**
     * Flips the ticked state of the member at the tapped position in the visible type's list
     * inside beatList, which is what createBeatPlan reads, then redraws the whole list.
     * requireNonNull throws when selectedKey matches no list, such as before the first load.
     */
    @Override
    public void onSelect(int adapterPosition) {
        if (Objects.requireNonNull(beatList.get(selectedKey)).get(adapterPosition).isSelected()) {
            Objects.requireNonNull(beatList.get(selectedKey)).get(adapterPosition).setSelected(false);
        } else {
            Objects.requireNonNull(beatList.get(selectedKey)).get(adapterPosition).setSelected(true);
        }

        beatPlanAdapter.notifyDataSetChanged();
    }

    /**
     * The Up arrow acts like Back. True is returned for every item, so menu clicks never pass on
     * to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
