/*
 * An Android screen for entering one family member (name, phone number, relation, occupation, date
 * of birth and age), which either sends it to the server as an insert or update or hands it back
 * to the calling activity. onCreate registers a local broadcast receiver, reads the intent extras
 * and then starts two authenticated GET requests; their responses fill the relation and occupation
 * lists and build the popup menus for those fields. Choices from those menus arrive through the
 * receiver. The date picker sets the date of birth and the derived age. The next button checks the
 * fields and builds a WorkForceRelation from the shared fields relation, occupation and
 * dateOfBirth.
 */
package in.soldatia.dlone.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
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

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.Occupation;
import in.soldatia.dlone.models.Relation;
import in.soldatia.dlone.models.WorkForceRelation;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the relation, occupation, date-of-birth and next views in one onClick, which
 * dispatches on the view id; init registers each listener.
 */
public class AddFamilyActivity extends AppCompatActivity implements View.OnClickListener {

    private CoordinatorLayout parent;
    private TextInputLayout nameLayout, numberLayout, relationTypeLayout, occupationLayout, dobLayout, ageLayout;
    private TextInputEditText nameET, numberET, relationTypeET, occupationET, dob, age;
    /**
     * Both lists hold Relation or Occupation objects typed as Object so they can be passed to
     * CustomPopupMenu.getPopupWindow. Each response clears and refills its list.
     */
    private ArrayList<Object> relations = new ArrayList<>(), occupations = new ArrayList<>();
    /**
     * The chosen relation comes either from the receiver or from setRelationData. While it is
     * null, pressing next shows the relation error and submits nothing.
     */
    private Relation relation;
    /**
     * Optional. When it is null, the submitted relation carries no occupation values.
     */
    private Occupation occupation;
    /**
     * These stay null until their lookup response has been parsed, so taps on the field before
     * then do nothing.
     */
    private PopupWindow relationPopup, occupationPopup;
    private Button next;
    private SessionManager sessionManager;
    /**
     * Holds the picked birth date. It starts at the current moment, so the picker first opens on
     * today, and getAge reads its year, month and day.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Chooses the submit path in onClick. If both flags are set, isInsert is checked first and
     * wins.
     */
    private boolean isInsert = false, isEdit = false;
    /**
     * Both stay empty unless the intent carries a workforce extra; they are passed into the insert
     * and update request objects.
     */
    private String workforceId = "", workforceType = "";

    /**
     * Copies the Serializable extra of each broadcast into the relation or occupation field. The
     * action names match the IntentFilter built in onCreate.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("relationTypeSelected")) {
                relation = (Relation) intent.getSerializableExtra("relation");
            } else if (intent.getAction().equalsIgnoreCase("occupationSelected")) {
                occupation = (Occupation) intent.getSerializableExtra("occupation");
            }
        }
    };
    /**
     * Appended to both lookup URLs and passed into the request objects. It stays empty when the
     * intent has no setId extra.
     */
    private String setId = "";
    /**
     * The relation passed in for editing. Its id is reused on update, and onBackPressed returns it
     * unchanged.
     */
    private WorkForceRelation workForceRelation;
    /**
     * True only when a relation extra was supplied. It makes onBackPressed return the original
     * relation to the caller.
     */
    private boolean updateRelation = false;
    /**
     * Kept in sdf form and sent as it is. It stays empty if no date was loaded or picked.
     */
    private String dateOfBirth = "";
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Locale.US keeps the formatted digits and layout independent of the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);

        sessionManager = new SessionManager(this);
        IntentFilter filter1 = new IntentFilter("relationTypeSelected");
        filter1.addAction("occupationSelected");
        // Registered here and unregistered in onDestroy, so selections are received for the whole
        // life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter1);
        setupToolbar();
        // init must run before the extras are read, because setRelationData writes into the views
        // that init looks up.
        init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("setId")) {
            // The other extras are read only when setId is present; without it the screen opens
            // empty and the URLs carry an empty setId.
            setId = (String) intent.getSerializableExtra("setId");
            if (intent.hasExtra("isEdit")) {
                isEdit = intent.getBooleanExtra("isEdit", false);
            }
            if (intent.hasExtra("relation")) {
                workForceRelation = (WorkForceRelation) intent.getSerializableExtra("relation");
                setRelationData(workForceRelation);
                updateRelation = true;
            }
            if (intent.hasExtra("isInsert")) {
                isInsert = intent.getBooleanExtra("isInsert", false);
            }
            if (intent.hasExtra("workforce")) {
                Workforce workforce = (Workforce) intent.getSerializableExtra("workforce");
                // The workforce id and type are copied out here so that the insert and update
                // requests can reference the owning workforce.
                workforceId = workforce.getWfId();
                workforceType = workforce.getWorkforceType();
            }
        }
        // Both lookups run after setId is known, because it is part of each URL.
        getRelationTypes();
        getOccupations();
    }

    /**
     * Pre-fills the form and rebuilds the Relation and Occupation fields from the stored relation,
     * so an edit can be submitted without picking them again. relationFunction maps to
     * relationName, and occupationName maps to occupationType.
     */
    private void setRelationData(WorkForceRelation relation) {
        nameET.setText(relation.getRelativeName());
        this.relation = new Relation();
        this.relation.setId(relation.getRelationId());
        this.relation.setRelationType(relation.getRelationType());
        this.relation.setRelationName(relation.getRelationFunction());
        relationTypeET.setText(relation.getRelationType());
        occupation = new Occupation();
        occupation.setId(relation.getOccupationId());
        occupation.setOccupationType(relation.getOccupationName());
        occupation.setOccupationFunction(relation.getOccupationFunction());
        occupationET.setText(relation.getOccupationFunction());
        dob.setText(Utils.setDateInDisplayMode(relation.getDateOfBirth()));
        // Values shorter than 12 characters are parsed with Date(String) and reformatted to the
        // sdf pattern, or kept as they are if they do not parse. Longer values are kept as they
        // are, so dateOfBirth is sent in "yyyy-MM-dd HH:mm:ss" form.
        if (relation.getDateOfBirth().length() < 12) {
            try {
                dateOfBirth = sdf.format(new Date(relation.getDateOfBirth()));
            } catch (IllegalArgumentException e) {
                dateOfBirth = relation.getDateOfBirth();
            }
        } else {
            dateOfBirth = relation.getDateOfBirth();
        }
        // The stored age is shown as it is rather than recomputed. myCalendar is not updated, so
        // the picker still opens on today.
        age.setText(relation.getAge());
    }

    /**
     * Without a connection no request is made, and the occupation popup never exists.
     */
    private void getOccupations() {
        if (CheckConnection.isConnectionAvailable(this)) {
            getOccupationsRequest();
        }
    }

    private void getOccupationsRequest() {
        // The non-cancelable dialog is dismissed on the error-flag, success, JSONException and
        // network-error paths.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        dialog.setCancelable(false);
        dialog.show();
        String url = "https://api.example/mobile/occupationType/v1?setId=" + setId;

        StringRequest eventsRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Occupation List ", response);
                        // Clearing first keeps a repeated response from duplicating entries.
                        occupations.clear();

                        try {
                            JSONObject obj = new JSONObject(response);
                            // When the server flags an error, its msg is shown and no popup is
                            // built.
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                                dialog.dismiss();
                            } else {
                                JSONArray dataArray = obj.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    Occupation occupation = new Occupation();
                                    // A missing id makes getLong throw JSONException. That leaves
                                    // the list partly filled and the popup unbuilt.
                                    occupation.setId(jsonObject.getLong("id"));
                                    // Missing or JSON-null fields are left unset rather than
                                    // stored as the string "null".
                                    if (jsonObject.has("occupationFunction") && !jsonObject.isNull("occupationFunction")) {
                                        occupation.setOccupationFunction(jsonObject.getString("occupationFunction"));
                                    }
                                    if (jsonObject.has("occupationType") && !jsonObject.isNull("occupationType")) {
                                        occupation.setOccupationType(jsonObject.getString("occupationType"));
                                    }
                                    occupations.add(occupation);
                                }

                                // Built only after the whole array is parsed; it replaces any
                                // earlier popup.
                                occupationPopup = CustomPopupMenu.getPopupWindow(AddFamilyActivity.this, occupationET, occupations);
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        dialog.dismiss();
                    }
                }) {
            // Every request carries the session token with a "JWT " prefix, the selected language,
            // the language id and the local IP address.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                return headers;
            }
        };
        // A 30-second timeout with zero retries and a zero backoff multiplier, so each lookup is
        // tried once.
        eventsRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                (int) 0, (float) 0));
        // Volley delivers the callbacks on the main thread, where touching the dialog and views is
        // allowed.
        AppController.getInstance().addToRequestQueue(eventsRequest);
    }

    private void getRelationTypes() {
        if (CheckConnection.isConnectionAvailable(this)) {
            getRelationTypesRequest();
        }
    }

    /**
     * Same flow as getOccupationsRequest, but for relation types and the relation popup.
     */
    private void getRelationTypesRequest() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        dialog.setCancelable(false);
        dialog.show();
        String url = "https://api.example/mobile/cf/relationType/v1?setId=" + setId;
        StringRequest eventsRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Country List ", response);
                        // Cleared before parsing, so repeated responses do not duplicate entries.
                        relations.clear();

                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                                dialog.dismiss();
                            } else {
                                JSONArray dataArray = obj.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    Relation relation = new Relation();
                                    // A missing id throws and leaves relationPopup unbuilt, so the
                                    // relation field stays unusable.
                                    relation.setId(jsonObject.getLong("id"));
                                    if (jsonObject.has("relationName") && !jsonObject.isNull("relationName")) {
                                        relation.setRelationName(jsonObject.getString("relationName"));
                                    }
                                    if (jsonObject.has("relationType") && !jsonObject.isNull("relationType")) {
                                        relation.setRelationType(jsonObject.getString("relationType"));
                                    }
                                    relations.add(relation);
                                }

                                // Anchored on relationTypeET. The chosen item reaches this
                                // activity through the receiver, not through this return value.
                                relationPopup = CustomPopupMenu.getPopupWindow(AddFamilyActivity.this, relationTypeET, relations);
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        dialog.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                return headers;
            }
        };
        eventsRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                (int) 0, (float) 0));
        AppController.getInstance().addToRequestQueue(eventsRequest);
    }

    /**
     * Binds the views and registers this activity as the click listener. onClick's switch relies
     * on these four ids.
     */
    private void init() {
        parent = findViewById(R.id.parent);
        nameLayout = findViewById(R.id.relative_name_layout);
        nameET = findViewById(R.id.relative_name_);
        numberLayout = findViewById(R.id.relative_number_layout);
        numberET = findViewById(R.id.relative_number_);
        relationTypeLayout = findViewById(R.id.relation_layout);
        relationTypeET = findViewById(R.id.relation);
        occupationET = findViewById(R.id.occupation);
        occupationLayout = findViewById(R.id.occupation_layout);
        dob = findViewById(R.id.dob);
        dobLayout = findViewById(R.id.dob_layout);
        age = findViewById(R.id.age);
        ageLayout = findViewById(R.id.age_layout);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
        dob.setOnClickListener(this);
        relationTypeET.setOnClickListener(this);
        occupationET.setOnClickListener(this);
        setLabels();
    }

    /**
     * Hints come from the language map, and a key missing from it yields a null hint.
     */
    private void setLabels() {
        nameLayout.setHint(AppController.getLanguageHashMap().get("Name"));
        numberLayout.setHint(AppController.getLanguageHashMap().get("Phone_No"));
        relationTypeLayout.setHint(AppController.getLanguageHashMap().get("Relation"));
        occupationLayout.setHint(AppController.getLanguageHashMap().get("Occupation"));
        dobLayout.setHint(AppController.getLanguageHashMap().get("Date_Of_Birth"));
        ageLayout.setHint(AppController.getLanguageHashMap().get("Age"));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Family"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the toolbar was not installed as the action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relation:
                // A tap before the lookup response arrives is ignored.
                if (relationPopup != null) {
                    relationPopup.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
                }
                break;
            case R.id.occupation:
                if (occupationPopup != null) {
                    occupationPopup.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
                }
                break;
            case R.id.dob:

                // Opens on myCalendar: today on the first open, and the last picked date
                // afterwards.
                DatePickerDialog  mDatePicker = new DatePickerDialog(this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Future dates cannot be picked, so getAge never yields a negative age for a
                // picked date.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
                break;
            case R.id.next:
                InputMethodManager imm = (InputMethodManager) next.getContext().getSystemService(
                        AppCompatActivity.INPUT_METHOD_SERVICE
                );
                // The keyboard is hidden on every press of next, whether or not the checks pass.
                imm.hideSoftInputFromWindow(next.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                WorkForceRelation relation = new WorkForceRelation();
                // The checks run in order and only the first failing field gets an error. For
                // example, an empty name stops before the number is looked at. No branch clears an
                // error set by an earlier attempt.
                if (TextUtils.isEmpty(nameET.getText().toString())) {
                    nameLayout.setError(AppController.getLanguageHashMap().get("Relative_Name_Error"));
                } else if (TextUtils.isEmpty(numberET.getText().toString())) {
                    numberLayout.setError(AppController.getLanguageHashMap().get("CONTACT_NO_ERROR"));
                } else if (numberET.getText().toString().length() != 10) {
                    numberLayout.setError(AppController.getLanguageHashMap().get("CONTACT_NO_ERROR"));
                } else if (this.relation == null) {
                    relationTypeLayout.setError(AppController.getLanguageHashMap().get("Relation_Type_Error"));
                } else {
                    relation.setRelativeName(Validations.textValidation(nameET));
                    relation.setNumber(numberET.getText().toString());
                    relation.setRelationId(this.relation.getId());
                    relation.setRelationType(this.relation.getRelationType());
                    relation.setRelationFunction(this.relation.getRelationName());
                    if (occupation != null) {
                        relation.setOccupationId(occupation.getId());
                        relation.setOccupationFunction(occupation.getOccupationFunction());
                        relation.setOccupationName(occupation.getOccupationType());
                    }
                    // May be empty if no date was loaded or picked.
                    relation.setDateOfBirth(dateOfBirth);
                    relation.setAge(Validations.textValidation(age));

                    // Sends the new relation under the workforce ids read from the intent.
                    if (isInsert) {
                        JSONObject json = WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType,
                                setId, "insert", "workForceRelations", relation, this);
                        WorkforceUtil.workforceEditOrRemoveRequest(json, this);
                    } else if (isEdit) {
                        // Needs workForceRelation from the relation extra, whose id marks which
                        // stored relation the update replaces.
                        relation.setId(workForceRelation.getId());
                        JSONObject json = WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType,
                                setId, "update", "workForceRelations", relation, this);
                        WorkforceUtil.workforceEditOrRemoveRequest(json, this);
                    } else {
                        // With neither flag set, the relation goes back to the caller, and
                        // RELATION_REQUEST_CODE is used as the result code.
                        Intent intent = new Intent();
                        intent.putExtra("relation", relation);
                        setResult(Constants.RELATION_REQUEST_CODE, intent);
                    }
                    // The activity finishes right after the request is handed to WorkforceUtil,
                    // without waiting for the server's answer.
                    finish();
                }
                break;
        }
    }


    /**
     * Copies the picked year, month and day into myCalendar and refreshes the date and age fields.
     * The month is zero-based, as in Calendar.
     */
    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {
        // Only year, month and day are set on myCalendar, so the time part is the moment the
        // activity was created. For example, 10 Aug 2000 picked at 14:32:05 gives "2000-08-10
        // 14:32:05".
        dateOfBirth = sdf.format(myCalendar.getTime());
        dob.setText(Utils.setDateInDisplayMode(dateOfBirth));
        // The age is recomputed from the picked date, replacing any pre-filled value.
        age.setText(getAge());
        Log.e("AGE ", getAge());
    }

    /**
     * The year difference, minus one if today's month and day come before the birth month and day.
     * For example, born 2000-08-10 and today 2024-03-01: 2024 − 2000 = 24, and March 1 before
     * August 10 gives 23.
     */
    private String getAge() {
        Calendar c = Calendar.getInstance();
        // Calculating age...
        int age = c.get(Calendar.YEAR);
        age = age - myCalendar.get(Calendar.YEAR);

        // not yet reached the birthday's day of the year
        if (c.get(Calendar.MONTH) < myCalendar.get(Calendar.MONTH)
                || (c.get(Calendar.MONTH) == myCalendar.get(Calendar.MONTH)
                && c.get(Calendar.DAY_OF_MONTH) < myCalendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // Returned as a decimal string for the age field, e.g. "23".
        return Integer.valueOf(age).toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back. true is returned for every item, so no menu
        // item reaches the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only in edit mode with a supplied relation is the unchanged original returned with
        // updateObject=true. Otherwise the activity finishes without setting a result.
        if (updateRelation) {
            if (workForceRelation != null) {
                Intent intent = new Intent();
                intent.putExtra("relation", workForceRelation);
                intent.putExtra("updateObject", updateRelation);
                setResult(Constants.RELATION_REQUEST_CODE, intent);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
