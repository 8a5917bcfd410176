/*
 * Collects a workforce member's basic details, which are set ID, workforce type, reporting
 * manager, names, birth date, age, gender, marital status, effective date and status, and an
 * optional profile photo. The choices load from the server as a chain of Volley requests: set IDs,
 * then the workforce types for the chosen set ID, then the reporting managers for the chosen type.
 * Local broadcasts named "setIdSelected" and "workforceSelected" move the chain forward. Pressing
 * Next checks the fields in a fixed order and fills a Workforce object. In edit mode that object
 * goes to a WorkManager job; otherwise it is passed on to the address screen. A captured photo is
 * compressed, tagged with the location and queued for upload, and its expected remote URL is
 * stored as the profile picture.
 */
package in.soldatia.dlone.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.models.WorkforceType;
import in.soldatia.dlone.network.EditWorkforceWorker;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.network.NetworkUtils;
import in.soldatia.dlone.storage.OfflineStorage;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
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
 * Extends LocationTracker, which supplies the lat and lng values written into the photo's EXIF
 * data, since neither is declared here. Also handles the clicks of every view that init wires to
 * this listener.
 */
public class WFBasicDetailActivity extends LocationTracker implements View.OnClickListener {

    public static final String TAG = "WFBasicDetailActivity";
    private TextInputLayout workforceTypeLayout, setIdLayout, effectiveDateLayout, ageLayout, dobLayout, maritalLayout, yearOfMarriageLayout, firstNameLayout, middleNameLayout, lastNameLayout;
    private TextInputEditText workforceTypeET, setIdEditText, selectedDate, effectiveDateET, firstNameET, middleNameET, lastNameET, dobET, age, maritalStatus, yearOfMarriageET;
    private AutoCompleteTextView reportingManagerAC;
    private RadioGroup genderGroup, effectiveStatusGroup;
    private Button next;
    /**
     * Shared by the date picker callback, updateLabel and getAge. It is replaced with a fresh
     * current-time instance each time a date field is tapped, so getAge reads whatever date was
     * last picked.
     */
    Calendar myCalendar;
    /**
     * Pattern for the dateOfBirth and effectiveDate strings stored in Workforce and sent to the
     * server. The date fields on screen use dateFormat instead.
     */
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    String dateFormat = "dd-MMM-yyyy";
    /**
     * Filled by getSetIdRequest and handed to CustomPopupMenu. Its element type is Object because
     * the popup and the single-item check both take the list as generic objects holding SetId
     * entries.
     */
    ArrayList<Object> setIdList = new ArrayList<>();
    private SessionManager sessionManager;
    /**
     * Each popup stays null until its data has loaded, except maritalPopup, which init builds at
     * once. onClick allows for the null case of the first two.
     */
    private PopupWindow setIdPopup,workforceTypePopup, maritalPopup;
    private CircularImageView profileImageView;
    /**
     * Both fields use the WorkforceType model: workforceType holds the chosen type, and
     * reportingManager holds the chosen manager's id, name and type.
     */
    private WorkforceType workforceType, reportingManager;
    private SetId setId;
    private CoordinatorLayout parent;
    /**
     * True only when the launching intent asks for it. It decides whether Next queues an update
     * job or moves on to the address screen.
     */
    private boolean isEdit = false;
    /**
     * dateOfBirth and effectiveDate hold the server-format strings. workforceId keeps the incoming
     * record's id so that an edit can put it back before sending.
     */
    private String dateOfBirth, effectiveDate, workforceId = "";
    /**
     * Both formatters use Locale.ENGLISH, so month names in the display format and the digits in
     * the server format do not change with the device language.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    ArrayList<Object> workforceTypeList = new ArrayList<>();
    private Workforce workforce;
    private TextView basicDetailsText, stepsText, effectiveStatusText, genderText, reportingManagerText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera app can cause this activity to be recreated before onActivityResult runs.
            // The path of the file being written must survive that, or the captured photo could
            // not be found.
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath", "");
        }
        setContentView(R.layout.activity_workforce_registration);
        sessionManager = new SessionManager(this);
        // One receiver listens for both popup selection actions. It is registered before init so
        // that selections made right after the popups are built are not missed, and onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("setIdSelected");
        filter.addAction("workforceSelected");
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver), filter);
        setupToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("workforce")) {
                // A Workforce passed from a previous screen pre-fills the form, and its id is kept
                // for updates. When there is no such extra, workforce stays null and workforceId
                // stays empty.
                workforce = (Workforce) intent.getSerializableExtra("workforce");
                workforceId = workforce.getWfId();
                Log.e(TAG + " Basic Workforce ", new Gson().toJson(workforce));
            }
        }
        if (intent != null) {
            if (intent.hasExtra("isEdit")) {
                isEdit = intent.getBooleanExtra("isEdit", false);
            }
        }
        // Runs last because setWorkforceData, which init calls, depends on workforce and the edit
        // flag read above.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title and every label come from the app's language map, keyed by fixed names.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Registration"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);


        // Throws if the theme gives no support action bar. With one present, the up arrow is
        // routed through onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init() {
        parent = findViewById(R.id.parent);
        profileImageView = findViewById(R.id.profile_image);

        basicDetailsText = findViewById(R.id.basic_details);
        stepsText = findViewById(R.id.steps);
        reportingManagerText = findViewById(R.id.reporting_manager_text);
        genderText = findViewById(R.id.gender_text);
        effectiveStatusText = findViewById(R.id.effective_status_text);

        workforceTypeLayout = findViewById(R.id.workforce_type_layout);
        workforceTypeET = findViewById(R.id.workforce_type);
        setIdLayout = findViewById(R.id.set_id_layout);
        setIdEditText = findViewById(R.id.set_id);
        firstNameLayout = findViewById(R.id.first_name_layout);
        firstNameET = findViewById(R.id.first_name);
        middleNameLayout = findViewById(R.id.middle_name_layout);
        middleNameET = findViewById(R.id.middle_name);
        lastNameLayout = findViewById(R.id.last_name_layout);
        lastNameET = findViewById(R.id.last_name);
        dobLayout = findViewById(R.id.dob_layout);
        yearOfMarriageLayout = findViewById(R.id.year_of_marriage_layout);
        yearOfMarriageET = findViewById(R.id.year_of_marriage);
        dobET = findViewById(R.id.dob);
        ageLayout = findViewById(R.id.age_layout);
        age = findViewById(R.id.age);
        reportingManagerAC = findViewById(R.id.reporting_manager);
        genderGroup = findViewById(R.id.gender_group);
        maritalLayout = findViewById(R.id.marital_status_layout);
        maritalStatus = findViewById(R.id.marital_status);
        effectiveDateLayout = findViewById(R.id.effective_date_layout);
        effectiveDateET = findViewById(R.id.effective_date);
        effectiveStatusGroup = findViewById(R.id.effective_status_group);

        next = findViewById(R.id.next);

        profileImageView.setOnClickListener(this);
        dobET.setOnClickListener(this);
        effectiveDateET.setOnClickListener(this);
        workforceTypeET.setOnClickListener(this);
        setIdEditText.setOnClickListener(this);
        maritalStatus.setOnClickListener(this);
        next.setOnClickListener(this);

        // The order matters. The default effective date is set before setWorkforceData, so a saved
        // record's dates replace it. The marital TextWatcher is attached before the saved marital
        // status is written, so the year-of-marriage field's visibility matches the loaded value.
        setLabels();
        loadSetIds(setIdEditText);
        loadMaritalStatus();
        setDefaultEffectiveDate();
        setWorkforceData();

    }

    private void setLabels() {
        basicDetailsText.setText(AppController.getLanguageHashMap().get("Basic_Detail"));
        // The pending-step count is a fixed number placed before the translated label.
        stepsText.setText("10 " + AppController.getLanguageHashMap().get("Steps_Pending"));
        setIdLayout.setHint(AppController.getLanguageHashMap().get("Set_Id"));
        workforceTypeLayout.setHint(AppController.getLanguageHashMap().get("Workforce_Type"));
        reportingManagerText.setText(AppController.getLanguageHashMap().get("Reporting_Manager"));
        reportingManagerAC.setHint(AppController.getLanguageHashMap().get("Reporting_Manager"));
        firstNameLayout.setHint(AppController.getLanguageHashMap().get("First_Name"));
        middleNameLayout.setHint(AppController.getLanguageHashMap().get("Middle_Name"));
        lastNameLayout.setHint(AppController.getLanguageHashMap().get("Last_Name"));
        dobLayout.setHint(AppController.getLanguageHashMap().get("Date_Of_Birth"));
        yearOfMarriageLayout.setHint(AppController.getLanguageHashMap().get("Year_Of_Marriage"));
        ageLayout.setHint(AppController.getLanguageHashMap().get("Age"));
        genderText.setText(AppController.getLanguageHashMap().get("Gender"));
        maritalLayout.setHint(AppController.getLanguageHashMap().get("Marital_Status"));
        effectiveDateLayout.setHint(AppController.getLanguageHashMap().get("Effective_Date"));
        effectiveStatusText.setText(AppController.getLanguageHashMap().get("Effective_Status"));

    }

    private void setDefaultEffectiveDate() {
        // Creates myCalendar for the first time, so it is never null when a picker callback runs.
        // The field shows today in the display format, while effectiveDate keeps the same instant
        // in server format.
        myCalendar = Calendar.getInstance();
        effectiveDate = sdf.format(myCalendar.getTime());
        effectiveDateET.setText(displayDateFormat.format(myCalendar.getTime()));
    }

    /**
     * Rebuilds the selection objects (workforceType, reportingManager, setId) from the saved
     * record, so Next passes validation without the user choosing them again. The Workforce type
     * only carries the type name, not its id.
     */
    private void setWorkforceData() {
        if (workforce != null) {
            workforceType = new WorkforceType();
            workforceType.setWorkforceType(workforce.getWorkforceType());
            workforceTypeET.setText(workforce.getWorkforceType());

            reportingManager = new WorkforceType();
            reportingManager.setId(workforce.getReportingManagerId());
            reportingManager.setName(workforce.getReportingManagerName());
            reportingManager.setWorkforceType(workforce.getReportingManagerType());

            reportingManagerAC.setText(reportingManager.getName() + " (" + reportingManager.getWorkforceType() + ")");

            // Long.parseLong throws NumberFormatException when the saved set ID is empty or not
            // numeric.
            setId = new SetId(Long.parseLong(workforce.getSetId()), workforce.getSetIdName());
            setIdEditText.setText(workforce.getSetIdName());

            // An empty wfId means the record has no server id yet, so the set ID, type and manager
            // lists are loaded to allow changes. A record that has an id keeps its set ID locked.
            if (TextUtils.isEmpty(workforce.getWfId())) {
                loadSetIds(setIdEditText);
                getWorkforceType();
                fetchReportingManagerList(workforce.getWorkforceType());
            } else {
                setIdEditText.setEnabled(false);
            }

            firstNameET.setText(Validations.stringValidation(workforce.getFirstName()));
            middleNameET.setText(Validations.stringValidation(workforce.getMiddleName()));
            lastNameET.setText(Validations.stringValidation(workforce.getLastName()));
            dobET.setText(Validations.stringValidation(workforce.getDateOfBirth()));
            yearOfMarriageET.setText(workforce.getYearOfMarriage());
            effectiveDateET.setText(Validations.stringValidation(workforce.getEffectiveDate()));

            // The numeric age is turned into text by concatenating it with an empty string before
            // it is validated.
            age.setText(Validations.stringValidation(workforce.getAge() + ""));

            // A photo is loaded only when the stored URL is longer than 10 characters, so short or
            // empty values leave the default image.
            if (workforce.getProfilePic().length() > 10) {
                Picasso.get().load(workforce.getProfilePic()).fit().into(profileImageView);
            }

            // A birth date longer than 12 characters is treated as a server timestamp. The stored
            // strings are kept as they are, and their first 10 characters (the yyyy-MM-dd part)
            // are reformatted for display. Shorter values are parsed with Date's string
            // constructor and reformatted into server format, while the fields keep the raw text
            // set above.
            if (workforce.getDateOfBirth().length() > 12) {
                dateOfBirth = workforce.getDateOfBirth();
                effectiveDate = workforce.getEffectiveDate();
                dobET.setText(getDateInDisplayFormat(workforce.getDateOfBirth().substring(0, 10)));
                effectiveDateET.setText(getDateInDisplayFormat(workforce.getEffectiveDate().substring(0, 10)));
            } else {
                dateOfBirth = sdf.format(new Date(workforce.getDateOfBirth()));
                effectiveDate = sdf.format(new Date(workforce.getEffectiveDate()));
            }

            // Gender code 0 checks male and 1 checks female. Any other code leaves the group
            // unchecked, which fails the gender check on Next. getGender writes the same codes
            // back.
            if (Integer.parseInt(workforce.getGender()) == 0) {
                genderGroup.check(R.id.male);
            } else if (Integer.parseInt(workforce.getGender()) == 1) {
                genderGroup.check(R.id.female);
            }

            maritalStatus.setText(Validations.stringValidation(workforce.getMaritalStatus()));

            // Status 0 checks inactive, and any other value checks active, which matches
            // getStatus.
            if (workforce.getEffectiveStatus() == 0) {
                effectiveStatusGroup.check(R.id.inactive_status);
            } else {
                effectiveStatusGroup.check(R.id.active_status);
            }
        }
    }

    /**
     * Converts a yyyy-MM-dd string into dd-MMM-yyyy for display. These two formatters use the
     * default locale, unlike the shared fields.
     */
    private String getDateInDisplayFormat(String dateTochange) {
        java.text.DateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        java.text.DateFormat format2 = new SimpleDateFormat(
                "dd-MMM-yyyy");

        Date date = null;
        try {
            date = format.parse(dateTochange);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format2.format(date);
    }

    /**
     * Holds the photo file's extension, including the dot, taken from the captured path in
     * onActivityResult.
     */
    private String extension = "";

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new set ID clears its error, requests the workforce types for that set and empties
            // the type text. This forces the type to be picked again from the new list.
            if (intent.getAction().equalsIgnoreCase("setIdSelected")) {
                if (intent.hasExtra("setId")) {
                    setId = (SetId) intent.getSerializableExtra("setId");
                    setIdLayout.setError(null);

                    getWorkforceType();
                    workforceTypeET.setText("");
                }
            } else if (intent.getAction().equalsIgnoreCase("workforceSelected")) {
                if (intent.hasExtra("workforce")) {
                    // A chosen workforce type clears its error and loads the reporting managers
                    // for that type, which rebuilds the manager dropdown.
                    workforceType = (WorkforceType) intent.getSerializableExtra("workforce");
                    workforceTypeLayout.setError(null);
                    fetchReportingManagerList(workforceType.getWorkforceType());
                }
            }
        }
    };

    /**
     * Writes the picked date into myCalendar, then updateLabel sends it to whichever field
     * selectedDate points at.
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
        // selectedDate is set in onClick just before a picker opens, so it tells this method which
        // field the chosen date belongs to.
        switch (selectedDate.getId()) {
            case R.id.dob:
                dateOfBirth = sdf.format(myCalendar.getTime());
                dobET.setText(displayDateFormat.format(myCalendar.getTime()));
                // Changing the birth date also recalculates age from the same myCalendar value.
                // The age field always follows the last birth date picked.
                age.setText(getAge());
                Log.e(TAG + " AGE ", getAge());
                break;
            case R.id.effective_date:
                effectiveDate = sdf.format(myCalendar.getTime());
                effectiveDateET.setText(displayDateFormat.format(myCalendar.getTime()));
                break;
        }
    }

    /**
     * Subtracts the years, then takes one off if this year's birthday has not yet arrived. For
     * example, a birth year 30 years back with the birthday later in the current month or in a
     * later month gives 29; on or after the birthday it gives 30.
     */
    private String getAge() {
        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - myCalendar.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < myCalendar.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == myCalendar.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < myCalendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return ((Integer) age).toString();
    }

    /**
     * The four options are fixed English strings and are not translated.
     */
    private void loadMaritalStatus() {
        ArrayList<Object> list = new ArrayList<>();
        list.add("Single");
        list.add("Married");
        list.add("Divorced");
        list.add("Widowed");
        maritalPopup = CustomPopupMenu.getPopupWindow(this, maritalStatus, list);
        maritalStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides year of marriage when the text contains "single" in any letter case. Empty
                // text or any other status shows it.
                if (!s.toString().isEmpty() && s.toString().toLowerCase().contains("single")) {
                    yearOfMarriageLayout.setVisibility(View.GONE);
                } else {
                    yearOfMarriageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getWorkforceType() {
        // With no connection, no request is sent, and the current type list and popup stay as they
        // were.
        if (CheckConnection.isConnectionAvailable(this))
            getWorkforceTypeRequest();
    }

    private void getWorkforceTypeRequest() {
        // setId must already be set. Every caller assigns it just before calling, since its id
        // forms the query parameter.
        String url = "https://api.workforce-portal.example/mobile/workforceType/v1?setId=" + setId.getId();
        Log.e(TAG + " Workforce Type url ", url);
        StringRequest wftypeRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e(TAG + " Workforce Type res ", res);
                // The shared list is cleared before parsing, so the popup built below holds only
                // this response's types.
                workforceTypeList.clear();
                try {
                    JSONObject response = new JSONObject(res);
                    // The server reports failures with an isError flag and a message, and the
                    // message is shown as a snackbar. A JSON error leaves the list empty and the
                    // old popup in place.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            WorkforceType type = new WorkforceType();
                            type.setId(object.getLong("id"));
                            type.setName(object.getString("name"));
                            type.setWorkforceType(object.getString("wgType"));
                            workforceTypeList.add(type);
                        }

                        // A new popup is built on every successful response, replacing the one
                        // onClick shows.
                        workforceTypePopup = CustomPopupMenu.getPopupWindow(WFBasicDetailActivity.this, workforceTypeET, workforceTypeList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Snackbar.make(parent, "Unable to load workforce types", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("lang", "" + sessionManager.getLanguageId());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };

        // A 30-second timeout, no retries and no backoff multiplier, so a slow or failed call
        // fails once and goes to the error listener.
        wftypeRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        AppController.getInstance().addToRequestQueue(wftypeRequest);
    }

    private void loadSetIds(TextInputEditText setIdEditText) {
        if (CheckConnection.isConnectionAvailable(this))
            getSetIdRequest(setIdList, setIdEditText);
    }

    private void getSetIdRequest(final ArrayList<Object> setIdList, final TextInputEditText setIdEditText) {
        // Cannot be cancelled, so the screen is blocked until the set ID response or error
        // arrives. Both listeners dismiss it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage("Loading...");
        loading.show();

        StringRequest setRequest = new StringRequest(Request.Method.GET, "https://api.workforce-portal.example/mobile/SetByUserId/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e(TAG + " Set ID Response ", res);
                loading.dismiss();
                setIdList.clear();
                try {
                    JSONObject response = new JSONObject(res);
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray dataArray = response.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            // The last two constructor arguments are left empty; only the id and
                            // name from the response are used here.
                            SetId setId = new SetId(object.getLong("setId"), object.getString("setName"), "", "");
                            setIdList.add(setId);
                        }

                        // a single set id is selected automatically
                        if (setIdList.size() == 1) {
                            setId = (SetId) setIdList.get(0);
                            setIdEditText.setText(setId.getName());

                            getWorkforceType();
                            workforceTypeET.setText("");
                        }

                        setIdPopup = CustomPopupMenu.getPopupWindow(WFBasicDetailActivity.this, setIdEditText, setIdList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("lang", "" + sessionManager.getLanguageId());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };
        setRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        AppController.getInstance().addToRequestQueue(setRequest);
    }

    /**
     * Unlike the other loaders, this one sends its request without checking connectivity first, so
     * offline failures only reach the error listener.
     */
    private void fetchReportingManagerList(String type) {
        String url = "https://api.workforce-portal.example/mobile/reportingManager/v1?requestType=" + type;
        StringRequest mRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e("Reporting manager ", res);
                // A new list is made for each response. The item listener below captures this
                // list, so later selections index into the matching adapter data.
                final ArrayList<Object> managerList = new ArrayList<>();
                try {
                    JSONObject response = new JSONObject(res);
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray dataArray = response.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            WorkforceType managerType = new WorkforceType();
                            managerType.setId(object.getLong("wfId"));
                            managerType.setName(object.getString("name"));
                            managerType.setWorkforceType(object.getString("wfType"));

                            managerList.add(managerType);
                        }

                        final ArrayAdapter<Object> adapter = new ArrayAdapter<>(WFBasicDetailActivity.this, R.layout.layout_textview, R.id.text, managerList);
                        reportingManagerAC.setAdapter(adapter);
                        // Opens the dropdown on every touch and returns true, which consumes the
                        // event. The manager is picked from the list rather than typed.
                        reportingManagerAC.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                reportingManagerAC.showDropDown();
                                return true;
                            }
                        });

                        reportingManagerAC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only a dropdown selection updates reportingManager. Typed text
                                // leaves the earlier value, or null, in place.
                                reportingManager = (WorkforceType) managerList.get(position);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("lang", "" + sessionManager.getLanguageId());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        mRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
        AppController.getInstance().addToRequestQueue(mRequest);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_id:
                // Tapping before the set IDs have loaded does nothing.
                if (setIdPopup != null)
                    setIdPopup.showAsDropDown(view, 0, 0, Gravity.CENTER_HORIZONTAL);
                break;
            case R.id.workforce_type:
                try {
                    // The type popup is null until a set ID's types have loaded. The catch stops a
                    // tap at that point from crashing the screen.
                    workforceTypePopup.showAsDropDown(view, 0, 0, Gravity.CENTER_HORIZONTAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dob:
                // Resets the calendar to now, so the picker opens on today. The latest selectable
                // birth date is set to the current time minus a fixed number of milliseconds.
                myCalendar = Calendar.getInstance();
                selectedDate = dobET;
                DatePickerDialog dobPickerDialog = new DatePickerDialog(WFBasicDetailActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                dobPickerDialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis() - 568024668000L);
                dobPickerDialog.show();
                break;
            case R.id.effective_date:
                myCalendar = Calendar.getInstance();
                selectedDate = effectiveDateET;
                // The effective date picker has no limits, so past and future dates are both
                // accepted.
                new DatePickerDialog(WFBasicDetailActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.marital_status:
                maritalPopup.showAsDropDown(view, 0, 0, Gravity.CENTER_HORIZONTAL);
                break;
            case R.id.profile_image:
                // Starts the camera flow, which asks for permission first if needed.
                upload(profileImageView, urlOne);
                break;
            case R.id.next:
                // The checks run in a fixed order, and only the first failing field shows its
                // error. Errors on these layouts are cleared only by the set ID and type
                // receivers, so other error messages stay until the field is set again.
                if (workforceType == null) {
                    workforceTypeLayout.setError(AppController.getLanguageHashMap().get("Workforce_Type_Error"));
                } else if (setId == null) {
                    setIdLayout.setError(AppController.getLanguageHashMap().get("Set_Id_Error"));
                } else if (TextUtils.isEmpty(firstNameET.getText().toString())) {
                    firstNameLayout.setError(AppController.getLanguageHashMap().get("First_Name_Error"));
                } else if (TextUtils.isEmpty(dobET.getText().toString())) {
                    dobLayout.setError(AppController.getLanguageHashMap().get("Dob_Error"));
                } else if (TextUtils.isEmpty(age.getText().toString())) {
                    ageLayout.setError(AppController.getLanguageHashMap().get("Age_Error"));
                } else if (genderGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, AppController.getLanguageHashMap().get("Gender_Error"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(maritalStatus.getText().toString())) {
                    maritalLayout.setError(AppController.getLanguageHashMap().get("Marital_Error"));
                } else if (TextUtils.isEmpty(effectiveDateET.getText().toString())) {
                    effectiveDateLayout.setError(AppController.getLanguageHashMap().get("Effective_Date_Error"));
                } else if (effectiveStatusGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, AppController.getLanguageHashMap().get("Effective_Status_Error"), Toast.LENGTH_SHORT).show();
                } else {
                    // Reuses the incoming record when there is one, so fields this screen does not
                    // touch, such as other tabs' data, stay in the object passed on.
                    if (workforce == null) {
                        workforce = new Workforce();
                    }

                    workforce.setSetIdName(setId.getName());
                    workforce.setSetId(setId.getId() + "");
                    workforce.setFirstName(Validations.textValidation(firstNameET));
                    workforce.setMiddleName(Validations.textValidation(middleNameET));
                    workforce.setLastName(Validations.textValidation(lastNameET));
                    workforce.setDateOfBirth(dateOfBirth);
                    // Without a dropdown selection, the manager fields keep whatever the record
                    // already held.
                    if (reportingManager != null) {
                        workforce.setReportingManagerId(reportingManager.getId());
                        workforce.setReportingManagerName(reportingManager.getName());
                        workforce.setReportingManagerType(reportingManager.getWorkforceType());
                    }
                    if (!TextUtils.isEmpty(urlOne)) workforce.setProfilePic(urlOne);   // an edit without a new photo keeps the old one
                    // Validation ensured only that age is not empty. parseInt turns the text into
                    // the stored integer.
                    workforce.setAge(Integer.parseInt(age.getText().toString()));
                    workforce.setGender(getGender());
                    workforce.setMaritalStatus(maritalStatus.getText().toString());
                    workforce.setEffectiveDate(effectiveDate);
                    workforce.setEffectiveStatus(getStatus());
                    workforce.setWorkforceType(workforceType.getWorkforceType());
                    workforce.setNetworkInformation(NetworkUtils.storeNetworkInformation(this));
                    // An empty year of marriage is not written, so an edited record keeps its
                    // earlier value.
                    if (!TextUtils.isEmpty(yearOfMarriageET.getText().toString()))
                        workforce.setYearOfMarriage(yearOfMarriageET.getText().toString());

                    Log.e(TAG + " WF Basic Details", new Gson().toJson(workforce));
                    if (isEdit) {
                        // Puts back the original id, because the Workforce object may have been
                        // rebuilt or changed above.
                        workforce.setWfId(workforceId);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(new Gson().toJson(workforce));
                            // The worker receives the Gson form of the record plus actionType
                            // "update" and tabType "basic", which mark it as a basic-details
                            // update.
                            jsonObject.put("actionType", "update");
                            jsonObject.put("tabType", "basic");
                            Log.e(TAG + " Edit Basic params ", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Data data = new Data.Builder()
                                .putString("workforce", jsonObject.toString())
                                .build();
                        // The CONNECTED constraint holds the job until a network is available. The
                        // activity finishes at once without waiting for the result.
                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();
                        OneTimeWorkRequest uploadWorkRequest =
                                new OneTimeWorkRequest.Builder(EditWorkforceWorker.class)
                                        .setInputData(data)
                                        .setConstraints(constraints)
                                        .build();

                        WorkManager.getInstance(this).enqueue(uploadWorkRequest);
                        finish();
                    } else {
                        // A new registration continues to the address step, carrying the filled
                        // Workforce as a serializable extra. This screen is then closed.
                        Intent i = new Intent(WFBasicDetailActivity.this, WfAddressActivity.class);
                        i.putExtra("workforce", workforce);
                        startActivity(i);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Returns 1 only when the active button is checked, otherwise 0. This mirrors the check used
     * when loading a record.
     */
    private int getStatus() {
        int status = 0;
        if (effectiveStatusGroup.getCheckedRadioButtonId() == R.id.active_status) {
            status = 1;
        }
        return status;
    }

    /**
     * Returns "0" for male, "1" for female and "2" when neither button is checked.
     */
    private String getGender() {
        String gender = "2";
        int checkedRadioButtonId = genderGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.male) gender = "0";
        else if (checkedRadioButtonId == R.id.female) gender = "1";
        return gender;
    }

    private void upload(CircularImageView profileImageView, String urlOne) {
        // On API 33 and above with the camera permission granted, capture starts right away. Every
        // other case falls into the else branch, which asks for the permission when it is missing
        // and captures otherwise, so capture runs whenever the permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(WFBasicDetailActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            captureImage();
        } else {
            if (ActivityCompat.checkSelfPermission(WFBasicDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WFBasicDetailActivity.this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
            } else {
                captureImage();
            }
        }
    }

    /**
     * Gives the camera a FileProvider URI for a file prepared by createFile, so the full-size
     * image is written to that path instead of being returned in the result intent. The authority
     * is the package name plus ".fileprovider" and must match a provider declared with that
     * authority. The capture is started the same way whether or not a camera activity resolves.
     */
    private void captureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File image = null;
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                image = createFile();
                if (image != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image));
                    startActivityForResult(cameraIntent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    image = createFile();
                    if (image != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image));
                        startActivityForResult(cameraIntent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                image = createFile();
                if (image != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image));
                    startActivityForResult(cameraIntent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a path of the form JPEG_<yyyyMMdd_HHmmss>_<workforceId>_C_.jpg under
     * DCIM/FieldApp/Images, creating the folders when needed. The image file itself is not created
     * here; the camera writes it. The path is recorded in mCurrentPhotoPath so onActivityResult
     * can find it.
     */
    private File createFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C_.jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        storageDir = new File(storageDir, "FieldApp");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        storageDir = new File(storageDir, "Images");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = new File(storageDir, imageName);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * mCurrentPhotoPath is kept across recreation through onSaveInstanceState. imageName is
     * replaced in onActivityResult by the file name without its extension. urlOne holds the remote
     * URL expected for the last photo, and Next saves it as the profile picture when it is not
     * empty.
     */
    private String mCurrentPhotoPath = "", imageName = "", urlOne = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes handle a grant by clicking the profile image again, which restarts
        // the capture flow. A denial only shows a toast.
        switch (requestCode) {
            case 999:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(WFBasicDetailActivity.this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
                } else {
                    profileImageView.performClick();
                }
                break;
            case Constants.CAMERA:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(WFBasicDetailActivity.this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
                } else {
                    profileImageView.performClick();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.CAPTURE_PHOTO:
                // A cancelled or failed capture does nothing, so the earlier photo and urlOne stay
                // unchanged.
                if (resultCode == RESULT_OK) {
                    Utils.setPic(profileImageView, mCurrentPhotoPath);
                    // Splits the path at the last slash and the last dot. For
                    // ".../Images/JPEG_x_C_.jpg", imageName becomes "JPEG_x_C_" and extension
                    // becomes ".jpg".
                    imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
                    extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
                    uploadImage(mCurrentPhotoPath, extension, 2);
                }
                break;
        }
    }

    private void uploadImage(String imagePath, String imageExtension, int fileType) {
        // The remote URL folder follows the app mode. If APP_MODE matches none of the three
        // constants, urlOne keeps its earlier value.
        if (AppController.APP_MODE == Constants.PRODUCTION)
            urlOne = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + imageExtension;
        else if (AppController.APP_MODE == Constants.QUALITY)
            urlOne = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + imageExtension;
        else if (AppController.APP_MODE == Constants.DEVELOPMENT)
            urlOne = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + imageExtension;

        Log.e(TAG + " Image Url,url", urlOne);

        // Size is in whole kilobytes from long division before the float conversion. For example,
        // 2560 bytes gives 2 and then 2.0. File type 2 and download status 0 are passed to the
        // record builder.
        OfflineStorage storage = getOfflineStorage(imageName + imageExtension, imagePath, 2, Float.parseFloat(String.valueOf(new File(imagePath).length() / 1024)), urlOne, 0);

        // The offline record for the original, uncompressed file is stored before compression. It
        // exists even if the steps below throw.
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(storage, this);

        // turn the file into compressed image
        File file = new File(imagePath);
        try {
            // Compressor writes a smaller copy. The location is added to that copy's EXIF data,
            // not to the original.
            File compressedImageFile = new Compressor(this).compressToFile(file);
            Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);

            // The worker receives both the compressed path to upload and the original path, along
            // with the name and extension that make up urlOne's file name.
            final Data data = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", imageExtension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", imagePath)
                    .build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest uploadWorkRequest =
                    new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                            .setInputData(data)
                            .setConstraints(constraints)
                            .build();

            // If compression or EXIF writing throws IOException, no upload job is queued, even
            // though urlOne and the offline record are already set.
            WorkManager.getInstance(this).enqueue(uploadWorkRequest);
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered, so broadcasts sent after the screen
        // is gone are not delivered to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through the same exit confirmation as the back key. Every
            // menu item returns true.
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with a confirmation dialog. Exit finishes without
        // saving anything, and Cancel only closes the dialog; super is never called.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Alert");
        builder.setMessage("Do you want to exit? If Exit, Your data will be lost.");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds an unsynced offline file record stamped with the current time from Utils. uploadImage
     * passes it to the survey storage helper.
     */
    private OfflineStorage getOfflineStorage(String fileName, String path, int fileType, float fileSize, String offlineUrl, int downloadStatus) {
        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setOfflinePath(path);
        offlineStorage.setFileType(fileType);
        offlineStorage.setFileSize(fileSize);
        offlineStorage.setSyncedStatus(false);
        offlineStorage.setOfflineUrl(offlineUrl);
        offlineStorage.setFileName(fileName);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        offlineStorage.setDownloadStatus(downloadStatus);
        Log.e("Offline storage Model", new Gson().toJson(offlineStorage));
        return offlineStorage;
    }
}
