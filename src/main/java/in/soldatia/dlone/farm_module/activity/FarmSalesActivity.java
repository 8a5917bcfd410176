/*
 * Records a sale or a self-use entry for one farm unit. The launching intent supplies the farm id,
 * an optional earliest allowed date and the farm object, and the screen fills its labels from the
 * app's language map. The user picks Sales or Self, a date, a quantity and a price. Tapping submit
 * checks that date, quantity and price are filled, disables the button and posts a JSON body
 * through Volley; every failure path restores the button and hides the progress bar, while a
 * success closes the screen. Back navigation, from the toolbar or the device, reopens
 * FarmUnitActivity with the same farm object.
 */
package in.soldatia.dlone.farm_module.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import in.soldatia.dlone.farm_module.models.FarmModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FarmSalesActivity extends LocationTracker implements View.OnClickListener {
    public static final String TAG = FarmSalesActivity.class.getSimpleName();
    private CoordinatorLayout parent;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    /**
     * Set only when the launching intent carries a farmId extra; it is shown in the farm unit
     * field and sent as farmId.
     */
    private Long farmId;
    /**
     * Earliest selectable picker date in epoch milliseconds, or null when the intent gives no
     * startDate.
     */
    private Long dateConstraint;
    /**
     * Sent as "type": 0 means Sales, which is the default, and 1 means Self; the two toggle
     * buttons switch it.
     */
    private int saleType = 0;
    /**
     * Kept only so that back navigation can hand the same farm object to FarmUnitActivity.
     */
    private FarmModel farmModel;

    private Button saleTypeBtn;
    private Button selfTypeBtn;
    private TextView dateText;
    private TextView quantityText;
    private TextView priceText;

    private EditText farmUnitET;
    private EditText dateET;
    private EditText quantityET;
    private EditText priceET;
    private Button sale;
    /**
     * The chosen date in the server format yyyy-MM-dd HH:mm:ss; this is the submitted value, while
     * the field only shows the dd-MMM-yyyy form.
     */
    private String selectDate;
    /**
     * Recreated at the current time each time the picker opens, and only year, month and day are
     * replaced. The submitted value therefore keeps the clock time at which the picker was opened.
     */
    private Calendar myCalendar;
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    String dateFormat = "dd-MMM-yyyy";
    /**
     * Locale.ENGLISH keeps month abbreviations and digits the same whatever the device locale is.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_sales);
        sessionManager = new SessionManager(this);
        setupToolbar();
        Intent intent = getIntent();
        // Without a farmId extra, farmId, dateConstraint and farmModel all stay null.
        if (intent != null && intent.hasExtra("farmId")) {
            farmId = intent.getLongExtra("farmId", -1);
            // When present, startDate becomes the date picker's minimum in epoch milliseconds.
            // Without it, no minimum is set.
            dateConstraint = intent.hasExtra("startDate") ? intent.getLongExtra("startDate", 0L) : null;
            farmModel = (FarmModel) intent.getSerializableExtra("farm");
        }
        init();

    }

    private void init() {
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.pbar);
        saleTypeBtn = findViewById(R.id.sale_btn);
        selfTypeBtn = findViewById(R.id.self_btn);
        dateText = findViewById(R.id.date_text);
        quantityText = findViewById(R.id.quantity_text);
        priceText = findViewById(R.id.price_text);
        farmUnitET = findViewById(R.id.farm_unit);
        dateET = findViewById(R.id.date);
        quantityET = findViewById(R.id.quantity);
        priceET = findViewById(R.id.price);
        sale = findViewById(R.id.sale);
        sale.setOnClickListener(this);
        dateET.setOnClickListener(this);
        saleTypeBtn.setOnClickListener(this);
        selfTypeBtn.setOnClickListener(this);
        // The farm id is turned into text by string concatenation, because EditText needs a
        // String.
        farmUnitET.setText("" + farmId);
        setLabels();
    }

    private void setLabels() {
        // Each text is looked up by key in AppController's language map, so labels follow the
        // user's selected language rather than string resources.
        saleTypeBtn.setText(AppController.getLanguageHashMap().get("Sales"));
        selfTypeBtn.setText(AppController.getLanguageHashMap().get("Self"));
        sale.setText(AppController.getLanguageHashMap().get("Sale"));
        dateText.setText(AppController.getLanguageHashMap().get("Date"));
        quantityText.setText(AppController.getLanguageHashMap().get("Quantity"));
        priceText.setText(AppController.getLanguageHashMap().get("Price"));
        dateET.setHint(AppController.getLanguageHashMap().get("Select_Date"));
        quantityET.setHint(AppController.getLanguageHashMap().get("Enter_Quantity_KG"));
        priceET.setHint(AppController.getLanguageHashMap().get("Enter_Price"));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Sales"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.white_back_arrow);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if setSupportActionBar did not install an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                // A new calendar each time makes the picker open on today's date.
                myCalendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                if (this.dateConstraint != null) {
                    // setMinDate greys out days before the farm's start date so they cannot be
                    // picked.
                    dialog.getDatePicker().setMinDate(this.dateConstraint);
                }
                dialog.show();
                break;
            case R.id.sale:
                // Fields are checked in this order, and only the first empty one is reported;
                // nothing is sent until all three are filled.
                if (TextUtils.isEmpty(dateET.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Date_Error"), Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(quantityET.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Quantity_Error"), Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(priceET.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Price_Error"), Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        // Disabled before sending so that repeated taps cannot post twice while
                        // the request is pending; every failure path enables it again.
                        sale.setEnabled(false);
                        makeSalesRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Building the JSON body failed, so no request went out and the user may
                        // retry.
                        sale.setEnabled(true);
                    }

                }
                break;
            case R.id.sale_btn:
                // Sales clears the price and makes it editable, so the user has to enter an
                // amount.
                saleType = 0;
                saleTypeBtn.setBackgroundResource(R.drawable.farm_sales_enabled);
                selfTypeBtn.setBackgroundResource(R.drawable.farm_self_disabled);
                saleTypeBtn.setTextColor(Color.WHITE);
                selfTypeBtn.setTextColor(getResources().getColor(R.color.text_tertiary));
                priceET.setText("");
                priceET.setEnabled(true);
                break;
            case R.id.self_btn:
                // Self forces the price to "0" and locks the field, so the price check passes and
                // "0" is sent as the amount.
                saleType = 1;
                saleTypeBtn.setBackgroundResource(R.drawable.farm_sales_disabled);
                selfTypeBtn.setBackgroundResource(R.drawable.farm_self_enabled);
                selfTypeBtn.setTextColor(Color.WHITE);
                saleTypeBtn.setTextColor(getResources().getColor(R.color.text_tertiary));
                priceET.setText("0");
                priceET.setEnabled(false);
                break;
        }

    }

    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The same picked moment is kept in two forms: one for the server and one readable for
            // the field.
            selectDate = sdf.format(myCalendar.getTime());
            dateET.setText(displayDateFormat.format(myCalendar.getTime()));
        }
    };

    private void makeSalesRequest() throws JSONException {
        // Visible until the response or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        params.put("setId", sessionManager.getSetId());
        params.put("farmId", farmId);
        // Amount and quantity go as the raw field text, as JSON strings rather than numbers.
        params.put("amount", priceET.getText().toString());
        params.put("quantity", quantityET.getText().toString());
        params.put("date", selectDate);
        params.put("type", saleType);
        Log.e("params", params.toString());
        String url = "https://api.agri-portal.example/mobile/farmSales/v1";
        Log.e("url", url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response ", response.toString());
                        try {
                            // Only an explicit isError of true counts as a failure; a response
                            // without that flag is treated as success and closes the screen.
                            if (response.has("isError") && response.getBoolean("isError")) {
                                Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                progressBar.setVisibility(View.GONE);
                                sale.setEnabled(true);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                // Finishing without starting FarmUnitActivity returns to whatever
                                // screen lies beneath, unlike onBackPressed.
                                FarmSalesActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            sale.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts show no message; they only restore the button so the
                // user can retry.
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                sale.setEnabled(true);
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Volley calls this when it sends the request, so the current session token and
                // language are read at that moment.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // The latitude and longitude come from the LocationTracker superclass and are sent
                // as text.
                headers.put("lat", "" + LocationTracker.lat);
                headers.put("lng", "" + LocationTracker.lng);
                // Log the headers without the session token
                HashMap<String, String> loggedHeaders = new HashMap<>(headers);
                loggedHeaders.remove("Authorization");
                Log.e(TAG, loggedHeaders.toString());
                return headers;
            }
        };

        // A 30-second timeout with zero retries and a zero backoff multiplier, so a slow POST is
        // never sent again and cannot record the sale twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int)TimeUnit.SECONDS.toMillis(30), 0, 0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The method returns true for every item, so each menu selection counts as handled,
        // whether or not it is home.
        if (menuItem.getItemId() == android.R.id.home) { // back button
            onBackPressed();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Rather than returning to the previous screen, this starts FarmUnitActivity again with
        // the farm object and finishes this one.
        Intent intent = new Intent(FarmSalesActivity.this, FarmUnitActivity.class);
        intent.putExtra("farm", farmModel);
        startActivity(intent);
        finish();
    }
}
