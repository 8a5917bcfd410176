/*
 * Shows workforce members grouped by workforce type, reading a beat workforce response that
 * SessionManager has cached rather than calling the network. getBeatWorkforce parses that JSON's
 * "data" object, where each key is a type name mapped to an array of members, into beatList.
 * setWorkforceType then builds one radio button per key and hands the chosen type's list to
 * BeatVisitAdapter. Text typed into the toolbar search is passed to the adapter's filter on every
 * change.
 */
package in.soldatia.dlone.beats_plan_visit.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.adapter.BeatVisitAdapter;
import in.soldatia.dlone.beats_plan_visit.model.BeatVisitModel;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeatVisitActivity extends AppCompatActivity {

    private CoordinatorLayout parent;
    private RadioGroup workforceTypeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Maps each workforce type name to its members. LinkedHashMap keeps the order in which keys
     * were parsed, so the first key becomes the first, preselected radio button.
     */
    private Map<String, ArrayList<BeatVisitModel>> beatList = new LinkedHashMap<>();
    private SessionManager sessionManager;
    public static final String TAG = "BeatVisitActivity";
    BeatVisitAdapter beatVisitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_visit);

        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        workforceTypeLayout = findViewById(R.id.workforce_type_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        setupToolbar();
        // The adapter has to exist before getBeatWorkforce runs, because setWorkforceType calls
        // setDataList on it.
        setupRecyclerView();
        getBeatWorkforce();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only re-reads the cached string, so it shows whatever the session last
                // stored.
                getBeatWorkforce();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Beat_Visit"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        beatVisitAdapter = new BeatVisitAdapter();
        recyclerView.setAdapter(beatVisitAdapter);
    }

    /* Builds the workforce lists per type from the cached beat workforce response */
    private void getBeatWorkforce() {
        swipeRefreshLayout.setRefreshing(true);
        // Emptied up front. If the cached string is empty, only a snackbar is shown and no radio
        // buttons are rebuilt.
        beatList.clear();
        String beatWf = sessionManager.getBeatWorkforceResponse();
        Log.e(TAG, "Beat visit res " + beatWf);
        if (TextUtils.isEmpty(beatWf)) {
            Snackbar.make(parent, "Error", Snackbar.LENGTH_LONG).show();
        } else {
            try {
                JSONObject mainResponse = new JSONObject(beatWf);
                // When the cached response is flagged as an error, its "msg" is shown and the
                // buttons are left unchanged.
                if (mainResponse.has("isError") && mainResponse.getBoolean("isError")) {
                    Snackbar.make(parent, mainResponse.getString("msg"), Snackbar.LENGTH_LONG).show();
                } else {
                    beatList.clear();
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject dataObject = mainResponse.getJSONObject("data");

                    // Each key becomes a workforce type with its own list and radio button.
                    Iterator<String> keys = dataObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Log.e("Keys ", key);
                        JSONArray visitWfArray = dataObject.getJSONArray(key);
                        ArrayList<BeatVisitModel> wfModelArrayList = new ArrayList<>();
                        for (int j = 0; j < visitWfArray.length(); j++) {
                            JSONObject beatVisitObject = visitWfArray.getJSONObject(j);
                            BeatVisitModel beatVisitModel = new BeatVisitModel();
                            // Required fields: if any is missing, a JSONException jumps to the
                            // catch block, so this key's list is never put into beatList.
                            beatVisitModel.setName(beatVisitObject.getString("name"));
                            beatVisitModel.setPicUrl(beatVisitObject.getString("photograph"));
                            beatVisitModel.setWorkforceCode(beatVisitObject.getString("wfCode"));
                            beatVisitModel.setWorkforceType(beatVisitObject.getString("wfType"));
                            beatVisitModel.setWorkforceId(beatVisitObject.getLong("wfId"));
                            beatVisitModel.setContact(beatVisitObject.getString("contact"));
                            beatVisitModel.setAddressOne(beatVisitObject.getString("address1"));
                            beatVisitModel.setAddressTwo(beatVisitObject.getString("address2"));
                            // Optional location fields are set only when present and non-null;
                            // otherwise the model keeps its default value.
                            if (beatVisitObject.has("postalId") && !beatVisitObject.isNull("postalId"))
                                beatVisitModel.setPinCode(beatVisitObject.getString("postalId"));
                            if (beatVisitObject.has("stateName") && !beatVisitObject.isNull("stateName"))
                                beatVisitModel.setStateName(beatVisitObject.getString("stateName"));
                            if (beatVisitObject.has("districtName") && !beatVisitObject.isNull("districtName"))
                                beatVisitModel.setDistrictName(beatVisitObject.getString("districtName"));
                            if (beatVisitObject.has("blockName") && !beatVisitObject.isNull("blockName"))
                                beatVisitModel.setBlockName(beatVisitObject.getString("blockName"));
                            if (beatVisitObject.has("villageName") && !beatVisitObject.isNull("villageName"))
                                beatVisitModel.setVillageName(beatVisitObject.getString("villageName"));
                            beatVisitModel.setReportName(beatVisitObject.getString("reportName"));
                            beatVisitModel.setReportCode(beatVisitObject.getString("reportCode"));
                            beatVisitModel.setReportType(beatVisitObject.getString("reportType"));

                            wfModelArrayList.add(beatVisitModel);
                        }
                        // Only a fully parsed key is stored, so a parse error keeps every type
                        // completed before it.
                        beatList.put(key, wfModelArrayList);
                    }
                    setWorkforceType();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Even after a parse error, buttons are built for the types that were parsed in
                // full.
                setWorkforceType();
            }
        }
        // The spinner is stopped on every path, including the empty-string and error-flag paths.
        swipeRefreshLayout.setRefreshing(false);
    }

    /* Adds one radio button per workforce type; the first one is selected by default */
    private void setWorkforceType() {
        // Clearing first keeps repeated refreshes from adding duplicate buttons.
        workforceTypeLayout.removeAllViews();
        int i = 0;
        for (String key : beatList.keySet()) {
            RadioButton radioButton = new RadioButton(this);
            // Ids are 0, 1, 2… in key order, which keeps them unique within the RadioGroup.
            radioButton.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 8dp horizontally and 16dp vertically are converted to pixels for this
            // device.
            params.setMargins(Utils.convertDpToPixel(8, this), Utils.convertDpToPixel(16, this), Utils.convertDpToPixel(8, this), Utils.convertDpToPixel(16, this));
            radioButton.setLayoutParams(params);
            radioButton.setBackgroundResource(R.drawable.custom_radio_button);
            radioButton.setText(key);
            // With the default radio circle removed, the custom background drawable alone shows
            // the checked state.
            radioButton.setButtonDrawable(null);
            // Horizontal padding is 48dp converted to pixels, while the vertical value of 8 is
            // passed straight through as pixels.
            radioButton.setPadding(Utils.convertDpToPixel(48, this), 8, Utils.convertDpToPixel(48, this), 8);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(getResources().getColorStateList(R.color.selector_text_color));
            radioButton.setTextSize(16);
            radioButton.setTypeface(ResourcesCompat.getFont(this, R.font.ubuntu_regular));

            // Only the first key is checked and loaded into the adapter. With an empty beatList,
            // no button is made and the adapter keeps its previous data.
            if (i == 0) {
                radioButton.setChecked(true);
                beatVisitAdapter.setDataList(beatList.get(key));
            }
            workforceTypeLayout.addView(radioButton);
            i += 1;

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button text is the map key, so the lookup returns that type's list.
                    beatVisitAdapter.setDataList(beatList.get(radioButton.getText().toString()));
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.module_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView view = (SearchView) searchItem.getActionView();
        // Lets the expanded search view take the full width of the toolbar.
        view.setMaxWidth(Integer.MAX_VALUE);
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change re-filters the current list. Returning false leaves the default
                // SearchView handling in place.
                beatVisitAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }
}
