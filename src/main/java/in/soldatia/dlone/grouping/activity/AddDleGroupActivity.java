/*
 * Builds a new group for a project. On creation it requests the user's projects and fills a
 * spinner; picking a project fetches that project's workforce into a list whose rows can be
 * ticked. The effective date starts at the current moment and can be changed through a date
 * picker. The SAVE menu item posts the set id, the chosen project, the effective date, an active
 * or inactive status and the ticked workers, then closes the screen when the server reports no
 * error. Each of the three network calls sends the same session headers, is tried once, and shows
 * a progress dialog until a response or error arrives.
 */
package in.soldatia.dlone.grouping.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.grouping.adapter.ProjectAdapter;
import in.soldatia.dlone.grouping.adapter.UserSelectionAdapter;
import in.soldatia.dlone.grouping.model.ProjectModel;
import in.soldatia.dlone.grouping.model.UserModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDleGroupActivity extends AppCompatActivity {

    /**
     * Supplies the token and language values placed in every request header.
     */
    private SessionManager sessionManager;
    /**
     * Workforce of the currently selected project; it is cleared and refilled on each project
     * change, and createGroupRequest reads it to find the ticked workers.
     */
    private ArrayList<UserModel> userList = new ArrayList<>();
    /**
     * Null until the first worker row arrives, which is why getUserData checks it before
     * notifying.
     */
    private UserSelectionAdapter userSelectionAdapter;

    private Spinner projectSpinner;
    private TextInputLayout effectiveDateLayout;
    private TextInputEditText effectiveDateET;
    private RadioGroup effectiveStatusGroup;

    /**
     * The first pattern formats the effectiveDate value sent to the server and the second formats
     * the text shown in the date field; both use an English locale, so the MMM month abbreviation
     * doesn't follow the device language.
     */
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    String dateFormat = "dd-MMM-yyyy";

    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

    /**
     * Holds the chosen day. It is replaced with the current time on each tap of the date field, so
     * the picker always opens on today and the hour, minute and second of the sent value come from
     * that tap.
     */
    Calendar myCalendar;
    /**
     * Project picked in the spinner; while it is null, SAVE does nothing.
     */
    private ProjectModel projectModel;
    /**
     * Server-format date string, set once in setDefaultEffectiveDate and again after each picker
     * choice.
     */
    private String effectiveDate = "";
    private ArrayList<ProjectModel> projectList = new ArrayList<>();
    /**
     * Fixed at 1 and sent with every request on this screen.
     */
    private Long setId = 1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_add_dle_group);
        sessionManager	= new SessionManager (this);

        // setDefaultEffectiveDate looks up the date and status views that createGroupRequest later
        // reads. The project request runs asynchronously, so its response arrives after onCreate
        // has returned.
        setupToolbar ();
        getProjectList ();
        setDefaultEffectiveDate ();
    }

    /**
     * Fetches the projects for setId; the reply is an object with an isError flag and a data
     * array. Each entry becomes a ProjectModel whose id and name are set only when present and
     * non-null. On isError, a parse failure or a network error the dialog just closes and the
     * spinner keeps no adapter.
     */
    private void getProjectList() {
        final ProgressDialog dialog = new ProgressDialog (this);
        dialog.setCanceledOnTouchOutside (true);
        dialog.setMessage (AppController.getLanguageHashMap ().get ("Loading"));
        dialog.show ();

        String url = "https://api.workforce.example/mobile/ProjectByUser/v1?setId=" + setId;

        StringRequest stringRequest = new StringRequest (Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.has ("isError") && responseObj.getBoolean ("isError"))
                                dialog.dismiss();
                            else {
                                JSONArray jsonArray = responseObj.getJSONArray ("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject (i);
                                    ProjectModel dataModel = new ProjectModel ();
                                    if (obj.has ("projectId") && !obj.isNull ("projectId")) {
                                        dataModel.setId (obj.getLong ("projectId"));
                                    }
                                    if (obj.has ("projectName") && !obj.isNull ("projectName")) {
                                        dataModel.setProjectName (obj.getString ("projectName"));
                                    }

                                    // The spinner adapter is rebuilt after every appended project,
                                    // so with n entries it is created n times and ends up holding
                                    // the full list. With an empty data array it is never created,
                                    // and projectModel stays null.
                                    projectList.add (dataModel);
                                    setupProjectList ();
                                }
                                dialog.dismiss ();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace ();
                dialog.dismiss ();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String > headers = new HashMap<>();
                headers.put ("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put ("language", sessionManager.getSelectedLanguage ());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // 30-second timeout, zero retries and no backoff, so the request is tried exactly once.
        stringRequest.setRetryPolicy (new DefaultRetryPolicy (30000, 0, 0.0f));
        AppController.getInstance ().addToRequestQueue (stringRequest);
    }

    /**
     * Binds the spinner to projectList and makes each selection store the project and load its
     * workforce.
     */
    private void setupProjectList() {
        projectSpinner = findViewById (R.id.project_spinner);
        ProjectAdapter projectAdapter = new ProjectAdapter (projectList);
        projectSpinner.setAdapter (projectAdapter);
        projectSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes projectList directly because the adapter was built from that
                // same list.
                projectModel = projectList.get(position);
                getUserData ();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Looks up the date and status views and starts the effective date at the current moment. The
     * field shows that instant as dd-MMM-yyyy, while effectiveDate carries it as yyyy-MM-dd
     * HH:mm:ss.
     */
    private void setDefaultEffectiveDate() {
        effectiveDateLayout = findViewById (R.id.effective_date_layout);
        effectiveDateET = findViewById (R.id.effective_date);
        effectiveStatusGroup = findViewById (R.id.effective_status_group);

        myCalendar = Calendar.getInstance ();
        effectiveDate = sdf.format(myCalendar.getTime());
        effectiveDateET.setText (displayDateFormat.format(myCalendar.getTime ()));

        effectiveDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCalendar = Calendar.getInstance ();
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AddDleGroupActivity.this, date, myCalendar.get (Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    /**
     * The picker passes a zero-based month, which is the same range Calendar.MONTH uses, so the
     * value is stored without adjustment. Only year, month and day change; the time fields come
     * from the calendar created on the tap.
     */
    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);

            effectiveDate = sdf.format(myCalendar.getTime());
            effectiveDateET.setText (displayDateFormat.format (myCalendar.getTime()));
        }
    };

    /**
     * Loads the workforce of projectModel. The list is emptied and the adapter notified before
     * parsing, so an error reply or parse failure leaves an empty list rather than the previous
     * project's workers. Every field here is read with a get call, so one missing key throws, ends
     * the loop and keeps only the rows parsed before it.
     */
    private void getUserData() {
        final ProgressDialog dialog = new ProgressDialog (this);
        dialog.setCanceledOnTouchOutside (true);
        dialog.setMessage (AppController.getLanguageHashMap ().get ("Loading"));
        dialog.show ();

        String url = "https://api.workforce.example/mobile/WorkforceByProject/v1?" + "projectId="+ projectModel.getId() + "&setId=" +  setId;

        StringRequest stringRequest = new StringRequest (Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            userList.clear ();
                            if (userSelectionAdapter != null)
                                userSelectionAdapter.notifyDataSetChanged ();

                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.has ("isError") && responseObj.getBoolean ("isError"))
                                dialog.dismiss();
                            else {
                                JSONArray jsonArray = responseObj.getJSONArray ("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject (i);
                                    UserModel dataModel = new UserModel ();
                                    dataModel.setId (obj.getLong ("wfId"));
                                    // First, middle and last names are joined with single spaces,
                                    // so an empty middle name leaves two spaces between the other
                                    // two.
                                    dataModel.setName (obj.getString ("firstName") + " " + obj.getString ("middleName") + " " +  obj.getString ("lastName"));
                                    dataModel.setImageUrl (obj.getString ("wfPhotograph"));
                                    dataModel.setDesignation (obj.getString ("wfType"));
                                    // 0 means not ticked; createGroupRequest sends only workers
                                    // whose value is 1.
                                    dataModel.setSelected (0);

                                    userList.add (dataModel);
                                    // A new adapter is created after each added worker, replacing
                                    // the one notified above.
                                    setupRecyclerView ();
                                }
                                dialog.dismiss ();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace ();
                dialog.dismiss ();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String > headers = new HashMap<>();
                headers.put ("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put ("language", sessionManager.getSelectedLanguage ());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        stringRequest.setRetryPolicy (new DefaultRetryPolicy (30000, 0, 0.0f));
        AppController.getInstance ().addToRequestQueue (stringRequest);
    }

    /**
     * Creates a fresh layout manager and adapter on every call, so userSelectionAdapter always
     * refers to the adapter currently shown.
     */
    private void setupRecyclerView() {
        RecyclerView userRecyclerView = findViewById (R.id.user_list);
        userRecyclerView.setLayoutManager (new LinearLayoutManager(this));
        userSelectionAdapter = new UserSelectionAdapter (userList);
        userRecyclerView.setAdapter (userSelectionAdapter);
    }

    /**
     * The title comes from the localized string map; the up arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    private void setupToolbar() {
        Toolbar mToolbar	= findViewById (R.id.toolbar);
        mToolbar.setTitle (AppController.getLanguageHashMap ().get("Add_Group"));
        mToolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar (mToolbar);
        Objects.requireNonNull (getSupportActionBar ()).setDisplayHomeAsUpEnabled (true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible item with id 1, its title coloured through HTML font markup;
        // onOptionsItemSelected matches on that id.
        menu.add(0, 1, 0, Html.fromHtml ("<font color='#f18121'>SAVE</font>")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu event is treated as consumed, unknown ids
        // included.
        if (item.getItemId() == 1)
            createGroupRequest ();
        else if (item.getItemId() == android.R.id.home)
            onBackPressed ();
        return true;
    }

    /**
     * Sends the new group, returning without any feedback when no project has been picked.
     */
    private void createGroupRequest() {
        if (projectModel == null)
            return;
        final ProgressDialog dialog = new ProgressDialog (this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage (AppController.getLanguageHashMap ().get ("Loading"));
        dialog.show ();

        final JSONObject params = new JSONObject ();
        try {
            params.put ("setId", setId);
            params.put ("projectId", projectModel.getId ());
            params.put ("effectiveDate", effectiveDate);
            // Sends 1 when the active radio button is checked; any other state, including no
            // checked button (-1), sends 0.
            params.put ("effectiveStatus", effectiveStatusGroup.getCheckedRadioButtonId() == R.id.active_status ? 1 : 0);

            // only the workers ticked in the list become group members
            JSONArray groupDetailArray = new JSONArray ();
            // For example, three workers with selected values 1, 0 and 1 give a two-element
            // groupDetail array holding the first and third wfId.
            for (int i = 0; i < userList.size (); i++) {
                if (userList.get (i).getSelected () == 1) {
                    JSONObject workerObj = new JSONObject ();
                    workerObj.put ("wfId", userList.get (i).getId ());
                    groupDetailArray.put (workerObj);
                }
            }
            params.put ("groupDetail", groupDetailArray);
            Log.e ("Create Group params ", params.toString ());
        } catch (JSONException e) {
            // A JSON failure here is only logged; the request below is still sent with whatever
            // keys were already put.
            e.printStackTrace();
        }

        String url = "https://api.workforce.example/mobile/ProjectByUser/v1";
        Log.e ("Create Group url ", url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest (Request.Method.POST, url, params,
                new Response.Listener<JSONObject> () {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e ("Create Group Res ", response.toString ());
                        try {
                            // An isError reply closes the dialog but leaves the screen open with
                            // no message; only a reply without that flag finishes the activity.
                            if (response.has ("isError") && response.getBoolean ("isError"))
                                dialog.dismiss ();
                            else {
                                dialog.dismiss();
                                finish ();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dialog.dismiss();
                Toast.makeText (AddDleGroupActivity.this, "Unable to save group", Toast.LENGTH_SHORT).show ();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String > headers = new HashMap<>();
                headers.put ("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put ("language", sessionManager.getSelectedLanguage ());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // The same single-attempt policy as the two fetches.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy (30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen, with no prompt even when workers are ticked.
        finish ();
    }
}
