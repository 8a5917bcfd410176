/*
 * Lets the user choose an area type and a country, state, district, block and village, then turns
 * the chosen village into a WorkForceAssignedArea. That record is either returned to the caller or
 * sent as an insert or update through WorkforceUtil. Two selection paths fill parallel fields.
 * Tapping the text fields opens SearchListActivity, and onActivityResult fills the
 * Country/State/District/Block/Village models. The dropdowns read the local AreaDao tables and
 * fill the matching entity fields, preselecting the first row of each level from country down to
 * block. Area types come from one authenticated GET, and the chosen AreaType arrives only through
 * a local broadcast with action "assignedArea", received while the activity lives.
 */
package in.soldatia.dlone.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.household.adapter.HouseHoldBlockAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldCountryAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldDistrictAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldPanchayatAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldStateAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldVillageAdapter;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.BlockEntity;
import in.soldatia.dlone.household.storage.CountryEntity;
import in.soldatia.dlone.household.storage.DistrictEntity;
import in.soldatia.dlone.household.storage.PanchayatEntity;
import in.soldatia.dlone.household.storage.StateEntity;
import in.soldatia.dlone.household.storage.VillageEntity;
import in.soldatia.dlone.models.AreaType;
import in.soldatia.dlone.models.Block;
import in.soldatia.dlone.models.Country;
import in.soldatia.dlone.models.District;
import in.soldatia.dlone.models.State;
import in.soldatia.dlone.models.Village;
import in.soldatia.dlone.models.WorkForceAssignedArea;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAssignedAreaActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "AddAssignedAreaActivity";
    /**
     * Taps on the country-to-village fields open SearchListActivity, and a tap on areaTypeET opens
     * the area type popup; all of them are routed through onClick.
     */
    private TextInputEditText areaTypeET, countryET, stateET, districtET, blockET, villageET;
    /**
     * Two layout groups that setInvisible and setVisibility swap, so only one is shown at a time;
     * hints and validation errors go only on the first group, except the village error of the
     * Assigned Area mode.
     */
    private TextInputLayout areaTypeLayout, countryLayout, stateLayout, districtLayout,
            blockLayout, villageLayout, country_layouta_assign, state_layout_a_assign, district_layout_a_assign,
            block_layout_a_assign, village_layout_a_assign;

    private PopupWindow areaTypePopup;
    private CoordinatorLayout parent;
    private Toolbar toolbar;
    /**
     * Filled from SearchListActivity results in onActivityResult; whenever a higher level is
     * picked, every level below it is reset to null.
     */
    private State state;
    private Country country;
    private District district;
    private Block block;
    /**
     * Filled from the local AreaDao dropdowns; country, state, district and block are preselected
     * to the first row of their query, while villageEntity stays null until the user picks one.
     */
    private CountryEntity countryEntity;
    private StateEntity stateEntity;
    private DistrictEntity districtEntity;
    private BlockEntity blockEntity;
    private PanchayatEntity panchayatEntity;
    private Village village;
    private VillageEntity villageEntity;
    /**
     * Sent as the setId query parameter of the area type request and as an extra to every
     * SearchListActivity launch; it stays "" when the intent carries no "setId".
     */
    private String setId = "";
    private SessionManager sessionManager;
    private AreaType areaType;
    /**
     * With isInsert, this chooses which WorkforceUtil request Add sends; when both are false, Add
     * only returns the record to the caller.
     */
    private boolean isEdit = false;
    /**
     * The entry passed in for editing; its id is copied onto the new record on update, and
     * onBackPressed returns it unchanged.
     */
    private WorkForceAssignedArea workForceAssignedArea;
    /**
     * Only appended to, by the area type response, and handed whole to the popup.
     */
    private ArrayList<Object> areaTypes = new ArrayList<>();
    private AreaDao areaDao;
    private AutoCompleteTextView countrySP, stateSP, districtSP, blockSP, villageSP, panchayatSP;
    private Long stateId, countryId, districtId, blockId, villageId;
    private boolean isInsert = false;
    /**
     * Filled only when the intent carries both "isInsert" and "workforce"; otherwise the insert or
     * update request is built with empty strings.
     */
    private String workforceId = "", workforceType = "";
    /**
     * Set when an existing entry was passed in; it decides whether onBackPressed returns that
     * entry.
     */
    private boolean updateArea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assigned_area);
        areaDao = AppDatabase.getDatabase(this).areaDao();
        IntentFilter filter = new IntentFilter("assignedArea");
        // Registered before any view work and unregistered in onDestroy, so areaType can be set by
        // a broadcast at any time while the activity lives.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        Intent intent = getIntent();
        if (intent != null) {
            // All the other extras are read only when "setId" is present; the cast expects a
            // String and throws on any other type.
            if (intent.hasExtra("setId")) {
                setId = (String) intent.getSerializableExtra("setId");
                if (intent.hasExtra("isEdit")) {
                    isEdit = intent.getBooleanExtra("isEdit", false);
                }
                if (intent.hasExtra("isInsert")) {
                    isInsert = intent.getBooleanExtra("isInsert", false);
                    // The workforce extra is read only inside the isInsert branch, so an edit
                    // never fills workforceId or workforceType.
                    if(intent.hasExtra("workforce")){
                        Workforce workforce = (Workforce)intent.getSerializableExtra("workforce");
                        workforceId = workforce.getWfId();
                        workforceType = workforce.getWorkforceType();
                    }
                }
                if (intent.hasExtra("assignedArea")) {
                    workForceAssignedArea = (WorkForceAssignedArea) intent.getSerializableExtra("assignedArea");
                    setAssignedAreaData(workForceAssignedArea);
                    updateArea = true;
                }
            }
        }
        parent = findViewById(R.id.parent);
        sessionManager = new SessionManager(this);
        // Order matters: init must bind the views before setupCountryList writes to countrySP, and
        // sessionManager and parent must exist before the request callbacks use them.
        setupToolbar();
        init();
        getAreaType();
        setupCountryList();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Fills the country dropdown from the local table and starts the cascade that fills state,
     * district, block and village through the setup methods below.
     */
    private void setupCountryList() {
        // With no country rows, nothing is wired and countryEntity stays null, so the Add check
        // then needs a country chosen through search.
        if (areaDao.getAllCountry().length > 0) {
            HouseHoldCountryAdapter countryAdapter = new HouseHoldCountryAdapter(this, R.layout.layout_textview, areaDao.getAllCountry());
            countrySP.setAdapter(countryAdapter);
            // The adapter and the preselected row come from separate getAllCountry calls; with
            // rows [A, B], A is shown, its id stored and its states loaded at once.
            countryEntity = areaDao.getAllCountry()[0];
            countrySP.setText(countryEntity.getName());
            countryId = countryEntity.getId();
            setupStateList(countryEntity);
            countrySP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The soft keyboard is hidden before the list opens so the dropdown is not
                    // covered.
                    InputMethodManager inputManager = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    countrySP.showDropDown();
                }
            });
            // A pick clears the lower levels before setupStateList loads the states of the new
            // country.
            countrySP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    countryEntity = countryAdapter.getItem(position);
                    countrySP.setText(countryEntity.getName());
                    // The text of the lower fields and the village choice are cleared here. The
                    // other entities are replaced when setupStateList runs for the new country.
                    stateSP.setText("");
                    districtSP.setText("");
                    blockSP.setText("");
                    villageSP.setText("");
                    villageEntity = null;
                    setupStateList(countryEntity);
                }
            });
        }
    }

    /**
     * Without a connection no request is made, so areaTypePopup stays null and the area type tap
     * does nothing beyond swapping layouts.
     */
    private void getAreaType() {
        if (CheckConnection.isConnectionAvailable(this)) {
            getAreaTypeRequest();
        }
    }

    private void getAreaTypeRequest() {
        // The dialog cannot be cancelled, so every response path below must dismiss it: the error
        // flag, success, a JSON parse failure and a network error.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        progressDialog.show();
        final String url = "https://api.areaservice.example/mobile/areaType/v1?setId=" + setId;
        Log.e("Get Area Type url ", url);
        final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG, response);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A reply with isError true shows its msg and adds no area types; any other
                    // reply must carry a "data" array or the parse throws and is caught below.
                    if (jsonObject1.has("isError") && jsonObject1.getBoolean("isError")) {
                        Snackbar snackbar = Snackbar.make(parent, jsonObject1.getString("msg"), Snackbar.LENGTH_LONG);
                        snackbar.show();
                        progressDialog.dismiss();
                    } else {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        // Each row needs id, villageType and villageName; a missing key throws,
                        // which drops the rest of the rows and skips building the popup.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject areaTypeObj = jsonArray.getJSONObject(i);
                            AreaType areaType = new AreaType();
                            areaType.setId(areaTypeObj.getLong("id"));
                            areaType.setVillageType(areaTypeObj.getString("villageType"));
                            areaType.setVillageName(areaTypeObj.getString("villageName"));

                            areaTypes.add(areaType);
                        }
                        // The popup is built once, after all rows are added, anchored to
                        // areaTypeET and fed the whole areaTypes list.
                        areaTypePopup = CustomPopupMenu.getPopupWindow(AddAssignedAreaActivity.this, areaTypeET, areaTypes);
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The headers are built when Volley sends the request, from the session token, the
                // selected language and its id, and the device's local IP address.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // A 30000 ms timeout with zero retries and a zero backoff multiplier means a single
        // attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Assigned_Area"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just set one, so requireNonNull only guards against a null
        // action bar here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init() {
        areaTypeLayout = findViewById(R.id.area_type_layout);
        countryLayout = findViewById(R.id.country_layout);
        stateLayout = findViewById(R.id.state_layout);
        districtLayout = findViewById(R.id.district_layout);
        blockLayout = findViewById(R.id.block_layout);
        villageLayout = findViewById(R.id.village_layout);

        country_layouta_assign = findViewById(R.id.country_layouta_assign);
        state_layout_a_assign = findViewById(R.id.state_layout_a_assign);
        district_layout_a_assign = findViewById(R.id.district_layout_a_assign);
        block_layout_a_assign = findViewById(R.id.block_layout_a_assign);
        village_layout_a_assign = findViewById(R.id.village_layout_a_assign);

        areaTypeET = findViewById(R.id.area_type);
        countryET = findViewById(R.id.country);
        stateET = findViewById(R.id.state);
        districtET = findViewById(R.id.district);
        blockET = findViewById(R.id.block);
        villageET = findViewById(R.id.village);

        countrySP = findViewById(R.id.house_hold_country);
        stateSP = findViewById(R.id.house_hold_state);
        districtSP = findViewById(R.id.house_hold_district);
        blockSP = findViewById(R.id.house_hold_block);
        villageSP = findViewById(R.id.house_hold_village);

        Button add = findViewById(R.id.add);
        villageET.setOnClickListener(this);
        blockET.setOnClickListener(this);
        districtET.setOnClickListener(this);
        stateET.setOnClickListener(this);
        countryET.setOnClickListener(this);
        areaTypeET.setOnClickListener(this);
        add.setOnClickListener(this);
        // Hints are set only on the first layout group; the *_a_assign layouts keep the hints from
        // their layout.
        setLabels();
    }

    private void setLabels() {
        areaTypeLayout.setHint(AppController.getLanguageHashMap().get("Area_Type"));
        countryLayout.setHint(AppController.getLanguageHashMap().get("Country"));
        stateLayout.setHint(AppController.getLanguageHashMap().get("State"));
        districtLayout.setHint(AppController.getLanguageHashMap().get("District"));
        blockLayout.setHint(AppController.getLanguageHashMap().get("Sub_District"));
        villageLayout.setHint(AppController.getLanguageHashMap().get("Village"));
    }

    @Override
    public void onClick(View v) {
        // Prepared once with setId and reused by the state, district, block and village cases;
        // each case adds its searchType and its parent model.
        Intent intent = new Intent(AddAssignedAreaActivity.this, SearchListActivity.class);
        intent.putExtra("setId", setId);
        switch (v.getId()) {
            case R.id.area_type:
                try {
                    setVisibility();
                    // If the area type request never ran or failed, areaTypePopup is null and this
                    // call throws; the catch swallows it, so only the layout swap above takes
                    // effect.
                    areaTypePopup.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.country:
                // The mode is chosen by comparing the area type field's text, ignoring case, with
                // "Assigned Area".
                if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area")) {
                    intent.putExtra("searchType", 1);
                    // In Assigned Area mode a country tap only shows the *_a_assign group and
                    // hides the other; no search is started.
                    setInvisible();
                } else {
                    setVisibility();
                    Intent searchIntent = new Intent(AddAssignedAreaActivity.this, SearchListActivity.class);
                    searchIntent.putExtra("setId", setId);
                    searchIntent.putExtra("searchType", 1);
                    // Outside that mode the country search runs from a fresh intent with
                    // searchType 1, and its result comes back under COUNTRY_REQUEST_CODE.
                    startActivityForResult(searchIntent, Constants.COUNTRY_REQUEST_CODE);
                }
                break;
            case R.id.state:
                // Both branches launch the same search: searchType 2 with the searched country.
                // The district, block and village cases follow the same pattern with searchType 3,
                // 4 and 6.
                if (country != null) {
                    if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area")) {
                        intent.putExtra("searchType", 2);
                        intent.putExtra("country", country);
                        startActivityForResult(intent, Constants.STATE_REQUEST_CODE);
                    } else {
                        intent.putExtra("searchType", 2);
                        intent.putExtra("country", country);
                        startActivityForResult(intent, Constants.STATE_REQUEST_CODE);
                    }
                }
                break;
            case R.id.district:
                if (state != null) {
                    if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area")) {
                        intent.putExtra("searchType", 3);
                        intent.putExtra("state", state);
                        startActivityForResult(intent, Constants.DISTRICT_REQUEST_CODE);
                    } else {
                        intent.putExtra("searchType", 3);
                        intent.putExtra("state", state);
                        startActivityForResult(intent, Constants.DISTRICT_REQUEST_CODE);
                    }
                }
                break;
            case R.id.block:
                if (district != null) {
                    if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area")) {
                        intent.putExtra("searchType", 4);
                        intent.putExtra("district", district);
                        startActivityForResult(intent, Constants.BLOCK_REQUEST_CODE);
                    } else {
                        intent.putExtra("searchType", 4);
                        intent.putExtra("district", district);
                        startActivityForResult(intent, Constants.BLOCK_REQUEST_CODE);
                    }
                }
                break;
            case R.id.village:
                if (block != null) {
                    if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area")) {
                        intent.putExtra("searchType", 6);
                        intent.putExtra("block", block);
                        startActivityForResult(intent, Constants.VILLAGE_REQUEST_CODE);
                    } else {
                        intent.putExtra("searchType", 6);
                        intent.putExtra("block", block);
                        startActivityForResult(intent, Constants.VILLAGE_REQUEST_CODE);
                    }
                }
                break;
            case R.id.add:
                // A local that shadows the field of the same name; the field, the entry passed in
                // for editing, is reached as this.workForceAssignedArea below.
                WorkForceAssignedArea workForceAssignedArea = new WorkForceAssignedArea();
                // Checks run top to bottom and stop at the first failure, which sets an error on
                // that level's layout. Each level passes if either its searched model or its
                // dropdown entity is set, so the preselected entities alone pass country through
                // block.
                if (areaType == null) {
                    areaTypeLayout.setError(AppController.getLanguageHashMap().get("Address_Type_Error"));
                } else if (country == null && countryEntity == null) {
                    countryLayout.setError(AppController.getLanguageHashMap().get("Country_Error"));
                } else if (state == null && stateEntity == null) {
                    stateLayout.setError(AppController.getLanguageHashMap().get("State_Error"));
                } else if (district == null && districtEntity == null) {
                    districtLayout.setError(AppController.getLanguageHashMap().get("District_Error"));
                } else if (block == null && blockEntity == null) {
                    blockLayout.setError(AppController.getLanguageHashMap().get("Block_Error"));
                } else if (village == null && villageEntity == null) {
                    villageLayout.setError(AppController.getLanguageHashMap().get("Village_Error"));
                } else if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area") && villageEntity == null) {
                    village_layout_a_assign.setError(AppController.getLanguageHashMap().get("Village_Error"));
                } else {
                    workForceAssignedArea.setVillageTypeName(areaType.getVillageName());
                    // The mode decides the source: villageEntity in Assigned Area mode, otherwise
                    // the village returned by search.
                    if (areaTypeET != null && areaTypeET.getText().toString().equalsIgnoreCase("Assigned Area")) {
                        workForceAssignedArea.setVillageName(villageEntity.getName());
                        workForceAssignedArea.setAreaId(villageEntity.getId());
                    } else {
                        workForceAssignedArea.setVillageName(village.getVillageName());
                        workForceAssignedArea.setAreaId(village.getId());
                    }

                    workForceAssignedArea.setAreaTypeId(areaType.getId());
                    workForceAssignedArea.setVillageType(6L);
                    Log.e("Assigned Area ", new Gson().toJson(workForceAssignedArea));

                    // isInsert wins over isEdit when both are true; both paths send the record
                    // through WorkforceUtil with operation "insert" or "update" on
                    // "workForceArea".
                    if (isInsert) {
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "insert", "workForceArea", workForceAssignedArea, this), this);
                    } else if (isEdit) {
                        // An update needs the id of the entry passed in, so isEdit assumes the
                        // intent also carried "assignedArea".
                        workForceAssignedArea.setId(this.workForceAssignedArea.getId());
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "update", "workForceArea", workForceAssignedArea, this), this);
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("assignedArea", workForceAssignedArea);
                        resultIntent.putExtra("updateObject", updateArea);
                        // Without insert or edit the record goes back to the caller;
                        // ASSIGNED_AREA_REQUEST_CODE is passed as the result code, and
                        // updateObject tells the caller whether an existing entry was being
                        // changed.
                        setResult(Constants.ASSIGNED_AREA_REQUEST_CODE, resultIntent);
                    }
                    // Runs on all three paths once validation passes; a failed check leaves the
                    // screen open with its error shown.
                    finish();
                }
                break;

        }
    }

    /**
     * Shows the *_a_assign group and hides the first group, the reverse of setVisibility.
     */
    private void setInvisible() {
        countryLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        districtLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);

        country_layouta_assign.setVisibility(View.VISIBLE);
        state_layout_a_assign.setVisibility(View.VISIBLE);
        district_layout_a_assign.setVisibility(View.VISIBLE);
        block_layout_a_assign.setVisibility(View.VISIBLE);
        village_layout_a_assign.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the first group and hides the *_a_assign group; the area type tap and the country tap
     * outside Assigned Area mode both call it.
     */
    private void setVisibility() {
        country_layouta_assign.setVisibility(View.GONE);
        state_layout_a_assign.setVisibility(View.GONE);
        district_layout_a_assign.setVisibility(View.GONE);
        block_layout_a_assign.setVisibility(View.GONE);
        village_layout_a_assign.setVisibility(View.GONE);

        countryLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        districtLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.VISIBLE);
        villageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.COUNTRY_REQUEST_CODE) {
            if (data != null) {
                country = (Country) data.getSerializableExtra("country");
                countryET.setText(country.getCountryName());
                // Example: a new country nulls state, district, block and village, so the
                // district, block and village taps are ignored until a new state is picked.
                state = null;
                stateET.setText("");
                district = null;
                districtET.setText("");
                block = null;
                blockET.setText("");
                village = null;
                villageET.setText("");
            }
        } else if (requestCode == Constants.STATE_REQUEST_CODE) {
            if (data != null) {
                state = (State) data.getSerializableExtra("state");
                stateET.setText(state.getStateName());
                district = null;
                districtET.setText("");
                block = null;
                blockET.setText("");
                village = null;
                villageET.setText("");
            }
        } else if (requestCode == Constants.DISTRICT_REQUEST_CODE) {
            if (data != null) {
                district = (District) data.getSerializableExtra("district");
                districtET.setText(district.getDistrictName());
                block = null;
                blockET.setText("");
                village = null;
                villageET.setText("");
            }
        } else if (requestCode == Constants.BLOCK_REQUEST_CODE) {
            if (data != null) {
                block = (Block) data.getSerializableExtra("block");
                blockET.setText(block.getBlockName());
                village = null;
                villageET.setText("");
            }
        } else if (requestCode == Constants.VILLAGE_REQUEST_CODE) {
            if (data != null) {
                village = (Village) data.getSerializableExtra("village");
                // The village is the last level, so nothing is cleared after it.
                villageET.setText(village.getVillageName());
            }
        }
    }

    private void setAssignedAreaData(WorkForceAssignedArea workForceAssignedArea) {
    }

    @Override
    public void onBackPressed() {
        if (updateArea) {
            if (workForceAssignedArea != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("address", workForceAssignedArea);
                resultIntent.putExtra("updateObject", updateArea);
                setResult(101, resultIntent);

            }
        }
        finish();
    }

    /**
     * Loads the states of the given country into the state dropdown, preselects the first and
     * cascades to districts; with no rows it returns without touching stateEntity or the adapter.
     */
    private void setupStateList(CountryEntity countryEntity) {
        if (areaDao.getStateByCountry(countryEntity.getId()).length > 0) {
            HouseHoldStateAdapter stateAdapter = new HouseHoldStateAdapter(areaDao.getStateByCountry(countryEntity.getId()), this, R.layout.layout_textview);
            stateSP.setAdapter(stateAdapter);
            stateEntity = areaDao.getStateByCountry(countryEntity.getId())[0];
            stateSP.setText(stateEntity.getName());
            setupDistrictList(stateEntity);
            stateSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateSP.showDropDown();
                }
            });
            stateSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // stateId is set only on a pick from the list, not for the preselected first
                    // state.
                    stateEntity = stateAdapter.getItem(position);
                    stateSP.setText(stateEntity.getName());
                    stateId = stateEntity.getId();
                    districtSP.setText("");
                    blockSP.setText("");
                    villageSP.setText("");
                    villageEntity = null;
                    setupDistrictList(stateEntity);
                }
            });
        }
    }

    /**
     * Same pattern one level down: fills the district dropdown for the state, preselects the first
     * row, stores its id and cascades to blocks.
     */
    private void setupDistrictList(StateEntity stateEntity) {
        if (areaDao.getDistrictByState(stateEntity.getId()).length > 0) {
            HouseHoldDistrictAdapter districtAdapter = new HouseHoldDistrictAdapter(areaDao.getDistrictByState(stateEntity.getId()), this, R.layout.layout_textview);
            districtSP.setAdapter(districtAdapter);
            districtEntity = areaDao.getDistrictByState(stateEntity.getId())[0];
            districtSP.setText(districtEntity.getName());
            districtId = districtEntity.getId();
            setupBlockList(districtEntity);
            districtSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    districtSP.showDropDown();
                }
            });
            districtSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // On a pick the lower texts and villageEntity are cleared before the blocks of
                    // the new district load.
                    districtEntity = districtAdapter.getItem(position);
                    districtSP.setText(districtEntity.getName());
                    blockSP.setText("");
                    villageSP.setText("");
                    villageEntity = null;
                    setupBlockList(districtEntity);
                }
            });
        }
    }

    /**
     * Fills the block dropdown for the district, preselects the first block and loads that block's
     * villages without preselecting one.
     */
    private void setupBlockList(DistrictEntity districtEntity) {
        if (areaDao.getBlockByDistrict(districtEntity.getId()).length > 0) {
            HouseHoldBlockAdapter blockAdapter = new HouseHoldBlockAdapter(areaDao.getBlockByDistrict(districtEntity.getId()), this, R.layout.layout_textview);
            blockSP.setAdapter(blockAdapter);
            blockEntity = areaDao.getBlockByDistrict(districtEntity.getId())[0];
            blockSP.setText(blockEntity.getName());
            blockId = blockEntity.getId();
            setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));
            blockSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blockSP.showDropDown();
                }
            });
            blockSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new block clears the village pick first, so the Add check cannot pass with
                    // a village from the previous block.
                    blockEntity = blockAdapter.getItem(position);
                    blockSP.setText(blockEntity.getName());
                    villageSP.setText("");
                    villageEntity = null;
                    setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));
                }
            });
        }
    }

    /**
     * Fills the panchayat dropdown for a block; picking a panchayat reloads the village list from
     * the villages of that panchayat and clears the village text.
     */
    private void setupPanchayatList(BlockEntity blockEntity) {
        if (areaDao.getPanchayatByBlock(blockEntity.getId()).length > 0) {
            HouseHoldPanchayatAdapter panchayatAdapter = new HouseHoldPanchayatAdapter(areaDao.getPanchayatByBlock(blockEntity.getId()), this, R.layout.layout_textview);
            panchayatSP.setAdapter(panchayatAdapter);
            panchayatSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panchayatSP.showDropDown();
                }
            });
            panchayatSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    panchayatEntity = panchayatAdapter.getItem(position);
                    panchayatSP.setText(panchayatEntity.getName());
                    setVillageList(areaDao.getVillageByPanchayat(panchayatEntity.getId()));
                    villageSP.setText("");
                }
            });
        }
    }

    /**
     * Swaps in a new adapter on every call; the pick from the previous list stays in villageEntity
     * unless the caller clears it, as the cascade methods above do.
     */
    private void setVillageList(VillageEntity[] villageList) {
        HouseHoldVillageAdapter villageAdapter = new HouseHoldVillageAdapter(villageList, this, R.layout.layout_textview);
        villageSP.setAdapter(villageAdapter);
        villageSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                villageSP.showDropDown();
            }
        });
        villageSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the only place villageEntity and villageId are set, and Assigned Area
                // mode needs it for Add.
                villageEntity = villageAdapter.getItem(position);
                villageSP.setText(villageEntity.getName());
                villageId = villageEntity.getId();
            }
        });
    }

    /**
     * The only writer of areaType; Add stays blocked on the area type error until a broadcast
     * carrying "areaType" has arrived.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered with an "assignedArea" filter, so this case-insensitive
            // check matches every intent that reaches it.
            if (intent.getAction().equalsIgnoreCase("assignedArea")) {
                areaType = (AreaType) intent.getSerializableExtra("areaType");
            }
        }
    };
}
