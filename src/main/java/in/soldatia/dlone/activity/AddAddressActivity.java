/*
 * Collects one workforce address in a form and either sends it to the server as an insert or
 * update, or hands it back to the calling screen. An optional "address" extra prefills the form.
 * Address types are fetched over the network with Volley and shown in a popup, and the chosen type
 * arrives back through a local "addressTypeSelected" broadcast. Country, state, district, block,
 * panchayat and village are picked one level at a time through SearchListActivity, and each result
 * clears every level below it. On Next the required fields are checked in a fixed order before a
 * WorkForceAddress is built and dispatched.
 */
package in.soldatia.dlone.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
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
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.AddressType;
import in.soldatia.dlone.models.Block;
import in.soldatia.dlone.models.Country;
import in.soldatia.dlone.models.District;
import in.soldatia.dlone.models.Panchayat;
import in.soldatia.dlone.models.State;
import in.soldatia.dlone.models.Village;
import in.soldatia.dlone.models.WorkForceAddress;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private CoordinatorLayout parent;
    private Toolbar toolbar;
    private Button next;
    private SessionManager sessionManager;

    private TextInputLayout addressTypeLayout;
    private TextInputLayout addLineOneLayout;
    private TextInputLayout addressLineTwoLayout;
    private TextInputLayout addressLineThreeLayout;
    private TextInputLayout addressLineFourLayout;
    private TextInputLayout countryLayout;
    private TextInputLayout stateLayout;
    private TextInputLayout districtLayout;
    private TextInputLayout blockLayout;
    private TextInputLayout panchayatLayout;
    private TextInputLayout villageLayout;
    private TextInputLayout pinCodeLayout;

    private TextInputEditText addressTypeET;
    private TextInputEditText addressLineOne;
    private TextInputEditText addressLineTwo;
    private TextInputEditText addressLineThree;
    private TextInputEditText addressLineFour;
    private TextInputEditText countryET;
    private TextInputEditText stateET;
    private TextInputEditText districtET;
    private TextInputEditText blockET;
    private TextInputEditText panchayatET;
    private TextInputEditText villageET;
    private TextInputEditText pinCodeET;

    private PopupWindow addressTypePopup;
    /**
     * Filled with AddressType objects by the address-type response handler and passed to
     * CustomPopupMenu to build the popup.
     */
    ArrayList<Object> addressTypes = new ArrayList<>();

    /**
     * Current selections for each level of the address; null means not chosen yet. The Next
     * handler requires all of them except panchayat.
     */
    private AddressType addressType;
    private Country country;
    private State state;
    private District district;
    private Block block;
    private Panchayat panchayat;
    private Village village;

    /**
     * Sent as a query parameter for address types, forwarded to every SearchListActivity launch
     * and included in insert or update requests; stays empty when the caller does not supply it.
     */
    private String setId = "";
    /**
     * Edit and insert mode flags choose which request the Next button sends; both default to
     * false, which means the address is returned as an activity result.
     */
    private boolean isEdit = false;
    private boolean isInsert = false;
    /**
     * Set only from a "workforce" extra and used only when building insert or update requests.
     */
    private String workforceId = "";
    private String workforceType = "";
    /**
     * True only when an existing address was passed in; sent back as the "updateObject" extra so
     * the caller can tell a replacement from a new entry.
     */
    private boolean updateAddress = false;
    /**
     * The address passed in by the caller; its id is reused for updates, and it is returned
     * unchanged on back navigation.
     */
    private WorkForceAddress workForceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any views are bound, and init must run before
        // setAddressData because prefilling writes into the bound fields. Every extra except
        // "setId" is read only when "setId" is present, so without it the screen opens empty in
        // result mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        sessionManager = new SessionManager(this);

        IntentFilter filter = new IntentFilter("addressTypeSelected");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        init();
        setupToolbar();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("setId")) {
                // getSerializableExtra is cast to String, so the caller must put a String under
                // "setId".
                setId = (String) intent.getSerializableExtra("setId");

                if (intent.hasExtra("isEdit")) {
                    isEdit = intent.getBooleanExtra("isEdit", false);
                }

                if (intent.hasExtra("isInsert")) {
                    isInsert = intent.getBooleanExtra("isInsert", false);
                }

                if (intent.hasExtra("workforce")) {
                    Workforce workforce = (Workforce) intent.getSerializableExtra("workforce");
                    workforceId = workforce.getWfId();
                    workforceType = workforce.getWorkforceType();
                }

                if (intent.hasExtra("address")) {
                    // Prefilling also sets updateAddress, which later changes what back navigation
                    // returns.
                    workForceAddress = (WorkForceAddress) intent.getSerializableExtra("address");
                    setAddressData(workForceAddress);
                    updateAddress = true;
                }
            }
        }
        // Address types are loaded in every case, including when the form was prefilled.
        getAddressType();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the selection objects from the flat fields of a saved address, so prefilled values
     * count as chosen for the cascading pickers and for validation, not just as text.
     */
    private void setAddressData(WorkForceAddress workForceAddress) {

        addressType = new AddressType();
        addressType.setId(workForceAddress.getAddressTypeId());
        addressType.setAddressType(workForceAddress.getAddressType());
        addressType.setAddressName(workForceAddress.getAddressTypeName());
        addressTypeET.setText(workForceAddress.getAddressTypeName());

        addressLineOne.setText(workForceAddress.getAddressLineOne());
        addressLineTwo.setText(workForceAddress.getAddressLineTwo());
        addressLineThree.setText(workForceAddress.getAddressLineThree());
        addressLineFour.setText(workForceAddress.getAddressLineFour());

        country = new Country();
        country.setId(workForceAddress.getCountryId());
        country.setCountryName(workForceAddress.getCountryName());
        countryET.setText(country.getCountryName());

        state = new State();
        state.setId(workForceAddress.getStateId());
        state.setStateName(workForceAddress.getStateName());
        stateET.setText(state.getStateName());

        district = new District();
        district.setId(workForceAddress.getDistrictId());
        district.setDistrictCode(workForceAddress.getDistrictCode());
        district.setDistrictName(workForceAddress.getDistrictName());
        districtET.setText(district.getDistrictName());

        block = new Block();
        block.setId(workForceAddress.getBlockId());
        block.setBlockName(workForceAddress.getBlockName());
        blockET.setText(block.getBlockName());

        // Panchayat is created only when the saved address has a panchayat id. Otherwise it stays
        // null, and the village picker then searches by block.
        if (workForceAddress.getPanchayatId() != null) {
            panchayat = new Panchayat();
            panchayat.setId(workForceAddress.getPanchayatId());
            panchayat.setPanchayatName(workForceAddress.getPanchayatName());
            panchayatET.setText(panchayat.getPanchayatName());
        }

        village = new Village();
        village.setId(workForceAddress.getVillageId());
        village.setVillageName(workForceAddress.getVillageName());
        // The pin code is stored on the village as well as in the field, matching how a village
        // chosen in the picker supplies its pin code.
        village.setPinCode(workForceAddress.getPinCode());
        villageET.setText(village.getVillageName());
        pinCodeET.setText(village.getPinCode());
    }

    /**
     * Replaces the current address type with the object carried by the broadcast; it does not
     * change the text of the address type field itself.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("addressTypeSelected")) {
                addressType = (AddressType) intent.getSerializableExtra("addressType");
            }
        }
    };

    /**
     * Does nothing when offline. The popup then stays null, and a later tap on the address type
     * field tries again.
     */
    private void getAddressType() {
        if (CheckConnection.isConnectionAvailable(this)) {
            getAddressTypeRequest();
        }
    }

    private void getAddressTypeRequest() {

        // The dialog cannot be cancelled, so every path below dismisses it: the server error flag,
        // a parsed list, a JSON failure and a network error.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(AppController.getLanguageHashMap().get("Loading"));
        progress.show();

        String url = "https://api.address-service.example/mobile/cf/address/v1?setId=" + setId;
        Log.e("Address Type ", url);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Address Type List ", response);
                // Cleared before parsing so that a repeated request does not add the same types
                // twice.
                addressTypes.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response with isError set to true shows its "msg" and leaves the popup
                    // unbuilt. Any other response must hold a "data" array whose items have "id",
                    // "addressType" and "addressName".
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                        progress.dismiss();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            AddressType addressType = new AddressType();
                            addressType.setId(obj.getLong("id"));
                            addressType.setAddressType(obj.getString("addressType"));
                            addressType.setAddressName(obj.getString("addressName"));
                            addressTypes.add(addressType);
                        }

                        // From here on the popup exists, so taps on the address type field show it
                        // instead of requesting the list again.
                        addressTypePopup = CustomPopupMenu.getPopupWindow(AddAddressActivity.this, addressTypeET, addressTypes);
                        progress.dismiss();
                    }
                } catch (JSONException e) {
                    // A missing key or bad value stops parsing partway; the popup is not built and
                    // the types parsed so far stay in the list.
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("lang", "" + sessionManager.getLanguageId());
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };
        // A 5000 * 6 = 30000 ms timeout with zero retries and no backoff, so the request is tried
        // once and gives up after thirty seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000 * 6, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Binds every view and attaches click listeners only to the picker fields and the Next button;
     * the four address lines and the pin code are typed directly.
     */
    private void init() {
        parent = findViewById(R.id.parent);
        addressTypeLayout = findViewById(R.id.address_type_layout);
        countryLayout = findViewById(R.id.country_layout);
        stateLayout = findViewById(R.id.state_layout);
        districtLayout = findViewById(R.id.district_layout);
        blockLayout = findViewById(R.id.block_layout);
        panchayatLayout = findViewById(R.id.panchayat_layout);
        villageLayout = findViewById(R.id.village_layout);
        pinCodeLayout = findViewById(R.id.pin_code_layout);
        addLineOneLayout = findViewById(R.id.address_line_one_layout);
        addressLineTwoLayout = findViewById(R.id.address_line_two_layout);
        addressLineThreeLayout = findViewById(R.id.address_line_three_layout);
        addressLineFourLayout = findViewById(R.id.address_line_four_layout);

        addressTypeET = findViewById(R.id.address_type);
        addressLineOne = findViewById(R.id.address_line_one);
        addressLineTwo = findViewById(R.id.address_line_two);
        addressLineThree = findViewById(R.id.address_line_three);
        addressLineFour = findViewById(R.id.address_line_four);
        pinCodeET = findViewById(R.id.pin_code);
        countryET = findViewById(R.id.country);
        stateET = findViewById(R.id.state);
        districtET = findViewById(R.id.district);
        blockET = findViewById(R.id.block);
        panchayatET = findViewById(R.id.panchayat);
        villageET = findViewById(R.id.village);
        next = findViewById(R.id.next);

        villageET.setOnClickListener(this);
        panchayatET.setOnClickListener(this);
        blockET.setOnClickListener(this);
        districtET.setOnClickListener(this);
        stateET.setOnClickListener(this);
        countryET.setOnClickListener(this);
        addressTypeET.setOnClickListener(this);
        next.setOnClickListener(this);

        // Runs last because it sets hints on the layouts bound above.
        setLabels();
    }

    private void setLabels() {
        // Hints come from the shared language map; a key missing from the map leaves a null hint.
        addressTypeLayout.setHint(AppController.getLanguageHashMap().get("Address_Type"));
        addLineOneLayout.setHint(AppController.getLanguageHashMap().get("Address_Line_One"));
        addressLineTwoLayout.setHint(AppController.getLanguageHashMap().get("Address_Line_Two"));
        addressLineThreeLayout.setHint(AppController.getLanguageHashMap().get("Address_Line_Three"));
        addressLineFourLayout.setHint(AppController.getLanguageHashMap().get("Address_Line_Four"));
        countryLayout.setHint(AppController.getLanguageHashMap().get("Country"));
        stateLayout.setHint(AppController.getLanguageHashMap().get("State"));
        districtLayout.setHint(AppController.getLanguageHashMap().get("District"));
        blockLayout.setHint(AppController.getLanguageHashMap().get("Sub_District"));
        panchayatLayout.setHint(AppController.getLanguageHashMap().get("Panchayat"));
        villageLayout.setHint(AppController.getLanguageHashMap().get("Village"));
        pinCodeLayout.setHint(AppController.getLanguageHashMap().get("Pin_Code"));
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Address"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no support action bar exists after the toolbar is installed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The search intent is built up front with setId for every click but is used only by the
        // picker cases. searchType 1 to 6 names the level to list, from country up to village.
        Intent intent = new Intent(this, SearchListActivity.class);
        intent.putExtra("setId", setId);
        switch (v.getId()) {
            case R.id.address_type:
                // The break inside the try leaves the switch, so a retry tap never reaches
                // showAsDropDown.
                try {
                    // The popup exists only after the address-type request has succeeded. Before
                    // that, a tap requests the list again.
                    if (addressTypePopup == null) {
                        getAddressType();
                        break;
                    }
                    addressTypePopup.showAsDropDown(v, 0, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.country:
                intent.putExtra("searchType", 1);
                startActivityForResult(intent, Constants.COUNTRY_REQUEST_CODE);
                break;
            case R.id.state:
                // Each picker opens only when its parent level is chosen; otherwise the tap does
                // nothing. For example, tapping state before any country is picked is ignored.
                if (country != null) {
                    intent.putExtra("searchType", 2);
                    intent.putExtra("country", country);
                    startActivityForResult(intent, Constants.STATE_REQUEST_CODE);
                }
                break;
            case R.id.district:
                if (state != null) {
                    intent.putExtra("searchType", 3);
                    intent.putExtra("state", state);
                    startActivityForResult(intent, Constants.DISTRICT_REQUEST_CODE);
                }
                break;
            case R.id.block:
                if (district != null) {
                    intent.putExtra("searchType", 4);
                    intent.putExtra("district", district);
                    startActivityForResult(intent, Constants.BLOCK_REQUEST_CODE);
                }
                break;
            case R.id.panchayat:
                if (block != null) {
                    intent.putExtra("searchType", 5);
                    intent.putExtra("block", block);
                    startActivityForResult(intent, Constants.PANCHAYAT_REQUEST_CODE);
                }
                break;
            case R.id.village:
                // Villages are searched under the panchayat when it has an id, otherwise under the
                // block, so an address prefilled without a panchayat still lets the user choose a
                // village.
                if (panchayat != null && panchayat.getId() != null) {
                    intent.putExtra("searchType", 6);
                    intent.putExtra("panchayat", panchayat);
                    startActivityForResult(intent, Constants.VILLAGE_REQUEST_CODE);
                } else if (block != null) {
                    intent.putExtra("searchType", 6);
                    intent.putExtra("block", block);
                    startActivityForResult(intent, Constants.VILLAGE_REQUEST_CODE);
                }
                break;
            case R.id.next:
                // Hides the soft keyboard before validation errors or a finish take over the
                // screen.
                InputMethodManager imm = (InputMethodManager) next.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(next.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                WorkForceAddress workForceAddress = new WorkForceAddress();

                // The checks stop at the first missing value and set an error only on that field.
                // Panchayat, the last three address lines and the pin code are optional.
                if (addressType == null) {
                    addressTypeLayout.setError(AppController.getLanguageHashMap().get("Address_Type_Error"));
                } else if (TextUtils.isEmpty(addressLineOne.getText().toString())) {
                    addLineOneLayout.setError(AppController.getLanguageHashMap().get("Address_Line_One_Error"));
                } else if (country == null) {
                    countryLayout.setError(AppController.getLanguageHashMap().get("Country_Error"));
                } else if (state == null) {
                    stateLayout.setError(AppController.getLanguageHashMap().get("State_Error"));
                } else if (district == null) {
                    districtLayout.setError(AppController.getLanguageHashMap().get("District_Error"));
                } else if (block == null) {
                    blockLayout.setError(AppController.getLanguageHashMap().get("Block_Error"));
                } else if (village == null) {
                    villageLayout.setError(AppController.getLanguageHashMap().get("Village_Error"));
                } else {
                    workForceAddress.setAddressTypeId(addressType.getId());
                    workForceAddress.setAddressType(Validations.stringValidation(addressType.getAddressType()));
                    workForceAddress.setAddressTypeName(Validations.stringValidation(addressType.getAddressName()));
                    // Empty text is stored as an empty string, not as null.
                    workForceAddress.setAddressLineOne(TextUtils.isEmpty(addressLineOne.getText().toString()) ? "" : addressLineOne.getText().toString());
                    workForceAddress.setAddressLineTwo(TextUtils.isEmpty(addressLineTwo.getText().toString()) ? "" : addressLineTwo.getText().toString());
                    workForceAddress.setAddressLineThree(TextUtils.isEmpty(addressLineThree.getText().toString()) ? "" : addressLineThree.getText().toString());
                    workForceAddress.setAddressLineFour(TextUtils.isEmpty(addressLineFour.getText().toString()) ? "" : addressLineFour.getText().toString());
                    workForceAddress.setCountryId(country.getId());
                    workForceAddress.setCountryName(country.getCountryName());
                    workForceAddress.setStateId(state.getId());
                    workForceAddress.setStateName(state.getStateName());
                    workForceAddress.setDistrictId(district.getId());
                    workForceAddress.setDistrictName(district.getDistrictName());
                    workForceAddress.setDistrictCode(district.getDistrictCode());
                    workForceAddress.setBlockId(block.getId());
                    workForceAddress.setBlockName(block.getBlockName());
                    // With no panchayat chosen, the panchayat id and name are left as the new
                    // object's defaults.
                    if (panchayat != null) {
                        workForceAddress.setPanchayatId(panchayat.getId());
                        workForceAddress.setPanchayatName(panchayat.getPanchayatName());
                    }
                    workForceAddress.setVillageId(village.getId());
                    workForceAddress.setVillageName(village.getVillageName());
                    // The pin code is taken from the field, so a value the user typed overrides
                    // one that came with the village.
                    workForceAddress.setPinCode(!TextUtils.isEmpty(pinCodeET.getText().toString()) ? pinCodeET.getText().toString() : "");

                    Log.e("Address ", new Gson().toJson(workForceAddress));

                    // Insert mode goes ahead only with a workforce id. With an id, an insert
                    // request is sent; in edit mode, an update is sent; otherwise the address is
                    // returned to the caller. Insert mode without an id sends and returns nothing.
                    if (!isInsert || !TextUtils.isEmpty(workforceId)) {
                        if (isInsert) {
                            WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "insert", "workForceAddresses", workForceAddress, this), this);
                        } else if (isEdit) {
                            // this.workForceAddress is the address passed in, so an update keeps
                            // the server id of the record being edited.
                            workForceAddress.setId(this.workForceAddress.getId());
                            WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "update", "workForceAddresses", workForceAddress, this), this);
                        } else {
                            Intent i = new Intent();
                            i.putExtra("address", workForceAddress);
                            i.putExtra("updateObject", updateAddress);
                            // The result code is Constants.ADDRESS_CODE rather than RESULT_OK, so
                            // the caller must check for that code.
                            setResult(Constants.ADDRESS_CODE, i);
                        }
                    }
                    // Runs for every branch once validation passes, including right after a
                    // network request is queued.
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same path as the back button; every menu item
        // reports itself as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When an existing address was passed in, leaving returns it unchanged with "updateObject"
        // true. For a new address no result is set.
        if (updateAddress && workForceAddress != null) {
            Intent i = new Intent();
            i.putExtra("address", workForceAddress);
            i.putExtra("updateObject", updateAddress);
            setResult(Constants.ADDRESS_CODE, i);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.COUNTRY_REQUEST_CODE && data != null) {
            country = (Country) data.getSerializableExtra("country");
            countryET.setText(country.getCountryName());
            state = null;
            stateET.setText("");
            district = null;
            districtET.setText("");
            block = null;
            blockET.setText("");
            panchayat = null;
            panchayatET.setText("");
            village = null;
            villageET.setText("");
            pinCodeET.setText("");
        } else if (requestCode == Constants.STATE_REQUEST_CODE && data != null) {
            state = (State) data.getSerializableExtra("state");
            stateET.setText(state.getStateName());
            district = null;
            districtET.setText("");
            block = null;
            blockET.setText("");
            panchayat = null;
            panchayatET.setText("");
            village = null;
            villageET.setText("");
            pinCodeET.setText("");
        } else if (requestCode == Constants.DISTRICT_REQUEST_CODE && data != null) {
            district = (District) data.getSerializableExtra("district");
            districtET.setText(district.getDistrictName());
            block = null;
            blockET.setText("");
            panchayat = null;
            panchayatET.setText("");
            village = null;
            villageET.setText("");
            pinCodeET.setText("");
        } else if (requestCode == Constants.BLOCK_REQUEST_CODE && data != null) {
            block = (Block) data.getSerializableExtra("block");
            blockET.setText(block.getBlockName());
            panchayat = null;
            panchayatET.setText("");
            village = null;
            villageET.setText("");
            pinCodeET.setText("");
        } else if (requestCode == Constants.PANCHAYAT_REQUEST_CODE && data != null) {
            panchayat = (Panchayat) data.getSerializableExtra("panchayat");
            panchayatET.setText(panchayat.getPanchayatName());
            village = null;
            villageET.setText("");
            pinCodeET.setText("");
        } else if (requestCode == Constants.VILLAGE_REQUEST_CODE && data != null) {
            village = (Village) data.getSerializableExtra("village");
            villageET.setText(village.getVillageName());
            // A village without a pin code leaves the field as it was; after a higher-level pick
            // that field is already empty.
            if (village.getPinCode() != null)
                pinCodeET.setText(village.getPinCode());
        }
    }
}
