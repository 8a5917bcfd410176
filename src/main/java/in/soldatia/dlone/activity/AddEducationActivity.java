/*
 * Screen for adding or editing one education entry: the user picks an education type and an
 * education name from dropdowns filled by server calls and types a four-digit passing year.
 * onCreate registers a local broadcast receiver, reads the intent extras, and then loads the type
 * list; choosing a type arrives as an "educationTypeSelected" broadcast, which clears the name and
 * loads the names for that type. The selected type and name fields, the two lists and their popups
 * are shared between the network callbacks, the receiver and onClick. On Add, the entry is sent as
 * an insert or update request, or handed back to the caller as the activity result.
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

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.EducationName;
import in.soldatia.dlone.models.EducationType;
import in.soldatia.dlone.models.WorkForceEducation;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEducationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextInputLayout educationTypeLayout, passingYearLayout, educationNameLayout;
    private TextInputEditText educationTypeET, educationNameET, passingYearET;
    private CoordinatorLayout parent;
    private SessionManager sessionManager;
    /**
     * Typed as Object so they can be passed to CustomPopupMenu.getPopupWindow; each successful
     * response clears and refills them, so they hold only the latest fetch.
     */
    private ArrayList<Object> educationTypeList = new ArrayList<>();
    private ArrayList<Object> educationNameList = new ArrayList<>();
    /**
     * Current selections; null means nothing chosen, which is what the Add validation checks.
     */
    private EducationType educationType;
    private EducationName educationName;
    /**
     * Both stay null until their fetch succeeds, so tapping a field before then throws inside
     * onClick, where the exception is caught.
     */
    private PopupWindow educationTypePopup, educationNamePopup;
    /**
     * Empty unless the intent carries "setId"; it is appended to both request URLs.
     */
    private String setId = "";

    /**
     * updateEducation marks that an existing entry was passed in; isInsert and isEdit pick the
     * request action on Add, and isInsert is tested first, so it wins if both are set.
     */
    private boolean updateEducation = false, isEdit = false, isInsert = false;
    /**
     * The entry passed in by the caller; its id is reused for updates and it is returned unchanged
     * on back press.
     */
    private WorkForceEducation workForceEducation;
    /**
     * Stay empty unless a "workforce" extra is supplied; they are sent with insert and update
     * requests.
     */
    private String workforceId = "", workforceType = "";

    /**
     * When CheckConnection reports no connection, nothing is fetched and no message is shown.
     */
    private void getEducationName() {
        if (CheckConnection.isConnectionAvailable(AddEducationActivity.this)) {
            getEducationNameRequest();
        }
    }

    private void getEducationNameRequest() {

        // Needs educationType to be non-null; it is only reached after setEducationData or the
        // type-selected broadcast has set it.
        String url = "https://api.backend.example/mobile/cf/educationName/v1?typeId=" + educationType.getId() + "&setId=" + setId;
        Log.e("EducationType Name url ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Country List ", response);
                // The list is cleared before parsing, but the popup is only replaced on success,
                // so after an error response the previous popup stays in place.
                educationNameList.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A true "isError" flag shows the server message and leaves the name popup
                    // unchanged.
                    if (jsonObject1.has("isError") && jsonObject1.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject1.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            EducationName educationName = new EducationName();
                            educationName.setId(jsonObject.getLong("id"));
                            educationName.setName(jsonObject.getString("educationName"));
                            educationNameList.add(educationName);
                        }
                        educationNamePopup = CustomPopupMenu.getPopupWindow(AddEducationActivity.this, educationNameET, educationNameList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same headers as the type request; the numeric language id is turned into a
                // string by concatenating it with "".
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        // 30-second timeout with zero retries, so a slow call fails once instead of being
        // repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_education);
        sessionManager = new SessionManager(this);
        // One receiver handles both selection actions; it is registered before any popup exists so
        // no selection can be missed.
        IntentFilter intentFilter = new IntentFilter("educationTypeSelected");
        intentFilter.addAction("educationNameSelected");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        setupToolbar();
        init();

        Intent intent = getIntent();
        // All other extras are only read when "setId" is present; without it the flags stay false
        // and Add simply returns the entry to the caller.
        if (intent != null && intent.hasExtra("setId")) {
            setId = (String) intent.getSerializableExtra("setId");

            if (intent.hasExtra("isEdit")) {
                isEdit = intent.getBooleanExtra("isEdit", false);
            }
            if (intent.hasExtra("education")) {
                workForceEducation = (WorkForceEducation) intent.getSerializableExtra("education");
                // Must come after init, because it writes into the text fields, and after setId is
                // read, because it starts the name request that sends setId.
                setEducationData(workForceEducation);
                updateEducation = true;
            }

            if (intent.hasExtra("isInsert")) {
                isInsert = intent.getBooleanExtra("isInsert", false);
            }

            if (intent.hasExtra("workforce")) {
                Workforce workforce = (Workforce) intent.getSerializableExtra("workforce");
                workforceId = workforce.getWfId();
                workforceType = workforce.getWorkforceType();
            }
        }
        // Type list is requested last, once setId is known.
        getEducationType();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so it gets no further broadcasts after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void setEducationData(WorkForceEducation workForceEducation) {

        // Rebuilds the selection objects from the saved entry, so Add passes validation without
        // the user reopening either popup.
        educationType = new EducationType();
        educationType.setId(workForceEducation.getTypeId());
        educationType.setEducationType(workForceEducation.getEducationType());
        educationTypeET.setText(educationType.getEducationType());

        // Starts the name fetch for the saved type; the response only rebuilds the list and popup,
        // so the educationName set just below is kept.
        getEducationName();
        educationName = new EducationName();
        educationName.setId(workForceEducation.getNameId());
        educationName.setName(workForceEducation.getEducationName());
        educationNameET.setText(educationName.getName());


        passingYearET.setText(workForceEducation.getPassingYear());

    }

    private void getEducationType() {

        if (CheckConnection.isConnectionAvailable(AddEducationActivity.this)) {
            getEducationTypeRequest();
        }
    }


    private void getEducationTypeRequest() {

        // Not cancelable, so the screen is blocked until it is dismissed; every branch of the
        // listener, including JSON and network errors, dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage(AppController.getLanguageHashMap().get("Loading"));
        loading.show();
        String url = "https://api.backend.example/mobile/cf/educationType/v1?" + "setId=" + setId;
        Log.i("EducationType ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("Country List ", response);
                educationTypeList.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // On an error flag the type popup is not built, so tapping the type field
                    // later fails inside the caught exception in onClick.
                    if (jsonObject1.has("isError") && jsonObject1.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject1.getString("msg"), Snackbar.LENGTH_LONG).show();
                        loading.dismiss();
                    } else {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            EducationType educationType = new EducationType();
                            educationType.setId(jsonObject.getLong("id"));
                            educationType.setEducationType(jsonObject.getString("educationType"));
                            educationTypeList.add(educationType);
                        }
                        // Rebuilt on each successful response, replacing any earlier popup.
                        educationTypePopup = CustomPopupMenu.getPopupWindow(AddEducationActivity.this, educationTypeET, educationTypeList);
                        loading.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                loading.dismiss();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Field initializer, so it exists before onCreate registers it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("educationTypeSelected")) {

                // Picking a new type drops the old name and clears its text, then reloads names
                // for the new type; for example, switching from one type to another forces the
                // user to pick a matching name again.
                educationType = (EducationType) intent.getSerializableExtra("education");
                educationName = null;
                getEducationName();
                educationNameET.setText("");
            } else if (intent.getAction().equalsIgnoreCase("educationNameSelected")) {
                // A name selection is only stored here; it does not trigger any request.
                educationName = (EducationName) intent.getSerializableExtra("education");
            }

        }
    };

    /**
     * Must run before setEducationData, which writes into these views.
     */
    private void init() {

        parent = findViewById(R.id.parent);
        educationTypeLayout = findViewById(R.id.education_type_layout);
        educationTypeET = findViewById(R.id.education_type);
        educationNameLayout = findViewById(R.id.education_name_layout);
        educationNameET = findViewById(R.id.education_name);
        passingYearLayout = findViewById(R.id.passing_year_layout);
        passingYearET = findViewById(R.id.passing_year);
        Button add_education = findViewById(R.id.add_education);
        add_education.setOnClickListener(this);
        educationTypeET.setOnClickListener(this);
        educationNameET.setOnClickListener(this);

        setLabels();
    }

    /**
     * Hint texts come from the language map by key; a key missing from the map gives a null hint.
     */
    private void setLabels() {

        educationTypeLayout.setHint(AppController.getLanguageHashMap().get("Education_Type"));
        educationNameLayout.setHint(AppController.getLanguageHashMap().get("Education_Name"));
        passingYearLayout.setHint(AppController.getLanguageHashMap().get("Year"));

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Education"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar was set, which setSupportActionBar above
        // provides.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.education_type:
                try {
                    educationTypePopup.showAsDropDown(v, 0, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.education_name:
                try {
                    educationNamePopup.showAsDropDown(v, 0, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_education:
                // Fields are checked in order and only the first failing one gets an error; errors
                // set on earlier taps are not cleared here.
                if (educationType == null) {
                    educationTypeLayout.setError(AppController.getLanguageHashMap().get("Education_Type_Error"));
                } else if (educationName == null) {
                    educationNameLayout.setError(AppController.getLanguageHashMap().get("Education_Name_Error"));
                } else if (TextUtils.isEmpty(passingYearET.getText().toString()) || passingYearET.getText().toString().length() != 4) {
                    passingYearLayout.setError(AppController.getLanguageHashMap().get("Passing_Year_Error"));
                } else {
                    WorkForceEducation workForceEducation = new WorkForceEducation();
                    workForceEducation.setTypeId(educationType.getId());
                    workForceEducation.setEducationType(educationType.getEducationType());
                    workForceEducation.setEducationName(educationName.getName());
                    workForceEducation.setNameId(educationName.getId());
                    workForceEducation.setPassingYear(Validations.textValidation(passingYearET));

                    // Both request paths call finish right after building and queuing the request,
                    // without waiting for its response.
                    if (isInsert) {
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "insert", "workForceEducations", workForceEducation, this), this);
                    } else if (isEdit) {
                        // The new object gets the id of the entry passed in, so the backend
                        // updates that record; this relies on the "education" extra having been
                        // supplied.
                        workForceEducation.setId(this.workForceEducation.getId());
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "update", "workForceEducations", workForceEducation, this), this);
                    } else {
                        // Plain add mode: the entry goes back in the "education" extra with
                        // Constants.EDUCATION_REQUEST_CODE as the result code.
                        Intent intent = new Intent();
                        intent.putExtra("education", workForceEducation);
                        setResult(Constants.EDUCATION_REQUEST_CODE, intent);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so the menu event is treated as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // When an existing entry was opened, backing out returns it unchanged with the
        // "updateObject" flag; otherwise no result is set before finishing.
        if (updateEducation && workForceEducation != null) {
            Intent intent = new Intent();
            intent.putExtra("education", workForceEducation);
            intent.putExtra("updateObject", updateEducation);
            setResult(Constants.EDUCATION_REQUEST_CODE, intent);
        }
        finish();
    }
}
