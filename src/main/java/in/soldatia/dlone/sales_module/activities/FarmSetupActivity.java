/*
 * Collects a farm's start date, expected end date, expected output, bag count and weight per bag,
 * and posts them to the farm setup endpoint. Tapping either date field opens a date picker. The
 * listener `date` writes the chosen day into the shared `myCalendar`, and `updateLabel` then fills
 * whichever field `selectedDate` points at. Each field gets a readable label plus a machine-format
 * string that is later sent in the request. Saving first checks that every field is filled, then
 * disables the button and calls `setupFarmRequest`. On success it opens `FarmExpenditureActivity`
 * with the returned farm id and closes itself.
 */
package in.soldatia.dlone.sales_module.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FarmSetupActivity extends LocationTracker implements View.OnClickListener {

    public static final String TAG = FarmSetupActivity.class.getSimpleName();

    private CoordinatorLayout parent;
    private Button setupFarmBtn;
    private EditText startDateET, expectedDateET, expectedOutput, numberOfBags, weightPerBag;
    private SessionManager sessionManager;
    private ProgressBar progressBar;
    /**
     * These hold the picked dates in myFormat for the request. updateLabel sets them and they are
     * kept in the saved instance state, so they stay null until a date is picked.
     */
    private String startDate, expectedDate;
    /**
     * Shared between `onClick`, the `date` listener and `updateLabel`. It is replaced on each
     * date-field tap, so its time of day is the moment of that tap.
     */
    private Calendar myCalendar;
    /**
     * Pattern for the strings stored in `startDate` and `expectedDate` and sent to the server.
     * Only the day is picked, so HH:mm:ss keeps the clock time of the tap.
     */
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Pattern for the text shown in the two date fields. It gives a day number, a short English
     * month name and a four-digit year.
     */
    String dateFormat = "dd-MMM-yyyy";
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    /**
     * Remembers which date field opened the picker, so `updateLabel` knows which field and which
     * string to fill. It is null until a date field is tapped.
     */
    private EditText selectedDate;

    private TextView startDateText, expectedEndDateText, expectedOutputText, numOfBagText, weightPerBagText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_setup);
        setupToolbar();
        // The snackbars for validation, server and network messages are anchored to this layout.
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.ProgressBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#40b400")));
        progressBar.setVisibility(View.GONE);
        sessionManager = new SessionManager(this);

        startDateText = findViewById(R.id.start_date_text);
        expectedEndDateText = findViewById(R.id.expected_end_date_text);
        expectedOutputText = findViewById(R.id.expected_output_text);
        numOfBagText = findViewById(R.id.num_of_bag_text);
        weightPerBagText = findViewById(R.id.weight_per_bag_text);

        startDateET = findViewById(R.id.start_date);
        startDateET.setOnClickListener(this);
        expectedDateET = findViewById(R.id.expected_date);
        expectedDateET.setOnClickListener(this);
        setupFarmBtn = findViewById(R.id.setup_farm);
        setupFarmBtn.setOnClickListener(this);

        expectedOutput = findViewById(R.id.expected_output);
        numberOfBags = findViewById(R.id.num_of_bag);
        weightPerBag = findViewById(R.id.weight_per_bag);

        // Hints, captions, button text and the toolbar title all come from the language map that
        // `AppController` provides.
        setLabels();
        // The text of the date fields is not restored here; only the two request strings come back
        // from the bundle written by `onSaveInstanceState`.
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getString("startDate");
            expectedDate = savedInstanceState.getString("expectedDate");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("startDate", startDate);
        outState.putString("expectedDate", expectedDate);
    }

    private void setLabels() {

        startDateET.setHint(AppController.getLanguageHashMap().get("Start_Date"));
        expectedDateET.setHint(AppController.getLanguageHashMap().get("Expected_End_Date"));
        expectedOutput.setHint(AppController.getLanguageHashMap().get("Expected_output_KG"));
        numberOfBags.setHint(AppController.getLanguageHashMap().get("No_Of_Bags"));
        weightPerBag.setHint(AppController.getLanguageHashMap().get("Weight_Per_Bag_KG"));

        startDateText.setText(AppController.getLanguageHashMap().get("Start_Date"));
        expectedEndDateText.setText(AppController.getLanguageHashMap().get("Expected_End_Date"));
        expectedOutputText.setText(AppController.getLanguageHashMap().get("Expected_output_KG"));
        numOfBagText.setText(AppController.getLanguageHashMap().get("No_Of_Bags"));
        weightPerBagText.setText(AppController.getLanguageHashMap().get("Weight_Per_Bag_KG"));
        setupFarmBtn.setText(AppController.getLanguageHashMap().get("Save"));
    }

    /**
     * Sets the toolbar title from the language map, uses a white back arrow, and makes the toolbar
     * the action bar so that `onOptionsItemSelected` receives the home tap.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Farm_Setup"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.white_back_arrow);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_farm:
                // The checks look at the visible field text, not at `startDate` or `expectedDate`.
                // Only the first empty field, in on-screen order, is reported.
                if (TextUtils.isEmpty(startDateET.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Start_Date_Error"), Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(expectedDateET.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Expected_Date_Error"), Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(expectedOutput.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Expected_Output_Error"), Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(numberOfBags.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Bags_Number_Error"), Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(weightPerBag.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Weight_Per_Bag_Error"), Snackbar.LENGTH_LONG).show();
                } else {
                    // Disabled before the request so repeated taps cannot post the farm twice.
                    // Each failure path in `setupFarmRequest` turns it back on.
                    setupFarmBtn.setEnabled(false);
                    setupFarmRequest();
                }
                break;
            case R.id.start_date:
                // Starts the picker on today's date. `selectedDate` must be set before the dialog
                // is shown, because the `date` listener depends on it.
                myCalendar = Calendar.getInstance();
                selectedDate = startDateET;
                new DatePickerDialog(this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.expected_date:
                myCalendar = Calendar.getInstance();
                selectedDate = expectedDateET;
                DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // the end date cannot be before the chosen start date
                if (!TextUtils.isEmpty(startDate)) {
                    dialog.getDatePicker().setMinDate(Utils.getTimeMillis(startDate));
                }
                dialog.show();
                break;
        }
    }

    /**
     * Builds the JSON body from the session set id, the stored machine-format dates and the raw
     * text of the three number fields. The numbers are sent as strings, with no numeric parsing
     * here. The body is queued as a Volley POST.
     */
    private void setupFarmRequest() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", sessionManager.getSetId());
            jsonObject.put("startDate", startDate);
            jsonObject.put("expectedEndDate", expectedDate);
            jsonObject.put("output", expectedOutput.getText().toString());
            jsonObject.put("bags", numberOfBags.getText().toString());
            jsonObject.put("avgWeight", weightPerBag.getText().toString());
            Log.e(TAG, jsonObject.toString());
            String url = "https://api.sales-app.example/mobile/farmSetup/v1";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());
                    try {
                        // A reply counts as a failure only when `isError` is present and true. Any
                        // other reply must contain `data.farmId`; otherwise the `JSONException`
                        // branch below resets the screen.
                        if (response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            setupFarmBtn.setEnabled(true);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            JSONObject dataObj = response.getJSONObject("data");
                            Long farmId = dataObj.getLong("farmId");
                            Log.e("Farm ID ", farmId+"");
                            Intent expenditure = new Intent(FarmSetupActivity.this, FarmExpenditureActivity.class);
                            expenditure.putExtra("farmId", farmId);
                            startActivity(expenditure);
                            // Closing this screen means back navigation from the expenditure
                            // screen skips the setup form. The button stays disabled on this path.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        setupFarmBtn.setEnabled(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    setupFarmBtn.setEnabled(true);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    params.put("language", sessionManager.getSelectedLanguage());
                    params.put("lang", "" + sessionManager.getLanguageId());
                    params.put("ipAddress", Utils.getLocalIpAddress());
                    params.put("lat", "" + lat);
                    params.put("lng", "" + lng);
                    return params;
                }
            };
            // Timeout of 30000 ms, zero retries and backoff multiplier 0. A slow or failed POST is
            // therefore never resent automatically, and the user must tap Save again.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            setupFarmBtn.setEnabled(true);
        }
    }

    /**
     * Formats the same `myCalendar` instant twice: once with `sdf` for the request string and once
     * with `displayDateFormat` for the field text. A `selectedDate` id that matches neither case
     * changes nothing.
     */
    private void updateLabel() {
        switch (selectedDate.getId()) {
            case R.id.start_date:
                startDate = sdf.format(myCalendar.getTime());
                startDateET.setText(displayDateFormat.format(myCalendar.getTime()));
                break;
            case R.id.expected_date:
                expectedDate = sdf.format(myCalendar.getTime());
                expectedDateET.setText(displayDateFormat.format(myCalendar.getTime()));
                break;
        }
    }

    /**
     * The picker's month is zero-based, as `Calendar.MONTH` is, so the value is copied across
     * unchanged. Hours, minutes and seconds are not touched.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, not only for home, so no menu item is passed on to the
        // superclass.
        return true;
    }
}
