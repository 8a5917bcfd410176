/*
 * Records a cash collection against one payee passed in as a CollectionModel extra. It shows the
 * pending balance and has the user enter an amount and pick a date that is not in the future;
 * remarks are optional. The amount is checked against the pending balance, then a JSON body is
 * POSTed, and the screen closes on success. The date picker writes two forms of the same moment: a
 * server form kept in collectionDate and a display form shown in the date field. The order history
 * button opens CollectionOrderHistory with the same model.
 */
package in.soldatia.dlone.sales_module.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.models.CollectionModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPaymentActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "CollectionPaymentActivity";
    /**
     * myFormat is the server-side timestamp format sent in the request; dateFormat is only for
     * what the user sees in the date field.
     */
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    String dateFormat = "dd-MMM-yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    /**
     * Stays empty until a date is picked; submit first requires the date field to be non-empty,
     * and updateLabel fills both together.
     */
    String collectionDate = "";
    private CollectionModel collectionModel;
    private SessionManager sessionManager;
    private CoordinatorLayout parent;
    private EditText amountET, dateET, remarksET;
    private Calendar myCalendar;
    /**
     * Copies only year, month and day into myCalendar, which keeps the time of day from when the
     * picker was opened; opened at 14:30:05, any chosen day is sent with 14:30:05.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_payment);
        sessionManager = new SessionManager(this);
        setupToolbar();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("collectionModel")) {
            // Required: init reads the pending balance from this model immediately, and submit and
            // order history use its ids.
            collectionModel = (CollectionModel) intent.getSerializableExtra("collectionModel");
        }

        init();

    }


    private void init() {
        parent = findViewById(R.id.parent);
        TextView viewOrderBtn = findViewById(R.id.order_history_btn);
        TextView pendingAmountTV = findViewById(R.id.collection_pending);
        amountET = findViewById(R.id.collection_amount);
        dateET = findViewById(R.id.date);
        remarksET = findViewById(R.id.remarks_edtxt);
        Button submitBtn = findViewById(R.id.submit_btn);

        // The pending balance is printed as a raw double after the rupee sign, so 900 shows as
        // "₹900.0".
        pendingAmountTV.setText("\u20B9" + collectionModel.getPendingBalance());

        dateET.setOnClickListener(v -> {
                    // A fresh Calendar on each open starts the picker at today, not at the
                    // previously picked day.
                    myCalendar = Calendar.getInstance();

                    DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // The current time is the latest selectable day, so future collection dates
                    // cannot be chosen.
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    dialog.show();
                }
        );

        submitBtn.setOnClickListener(v -> {

                    // Checks run in order (blank amount, blank date, then the balance comparison),
                    // and only the first failure is flagged.
                    if (TextUtils.isEmpty(amountET.getText().toString())) {
                        amountET.setError("Amount Cannot be blank");
                    } else if (TextUtils.isEmpty(dateET.getText().toString())) {
                        dateET.setError("Date cannot be black");
                    } else {
                        try {
                            // Equality is allowed: with 900 pending, 900 submits while 900.5 shows
                            // the exceed error.
                            if (collectionModel.getPendingBalance() >= Double.parseDouble(amountET.getText().toString()))
                                submitCollection();
                            else {
                                amountET.setError(AppController.getLanguageHashMap().get("Pending_Amount_Exceed_Error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            // Raised for text that is not a number, such as "12.3.4", when
                            // parseDouble runs in the comparison above.
                            amountET.setError("Invalid amount");
                        }
                    }
                }

        );

        viewOrderBtn.setOnClickListener(this);
    }

    /**
     * Shows a non-cancelable progress dialog, builds the JSON body and POSTs it. Each response and
     * error path dismisses the dialog. Success finishes the activity, while a server-reported
     * error keeps the user on the form with its message.
     */
    private void submitCollection() throws JSONException {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Requesting...");

        progressDialog.show();

        String url = "https://api.sales-app.example/mobile/submitMyCollection/v1";
        Log.e(TAG, "Submit Collection url " + url);

        JSONObject params = new JSONObject();
        params.put("payeeId", collectionModel.getPayeeId());
        // The server's user_id field takes the collector id from the model, not from the session.
        params.put("user_id", collectionModel.getCollectorId());
        params.put("amount", Double.parseDouble(amountET.getText().toString()));
        params.put("collectionDate", collectionDate);
        params.put("remarks", TextUtils.isEmpty(remarksET.getText().toString()) ? "" : remarksET.getText().toString());
        // Only cash is recorded from this screen, so the image and transaction fields are sent
        // empty.
        params.put("mode", "CASH");
        params.put("imageUrl", "");
        params.put("txnId", "");
        Log.e(TAG, "Submit Collection params " + params.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, " Submit Collection Response : " + response.toString());
                        try {
                            if (response.has("isError") && response.getBoolean("isError")) {
                                String message = response.getString("msg");
                                Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        // A failed response does not show whether the server stored the
                        // collection, so the user is told to check the order history before
                        // submitting again.
                        Snackbar.make(parent, "Could not confirm the collection. Please check the order history before submitting again.", Snackbar.LENGTH_LONG).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };
        // Zero retries keeps Volley from re-sending the POST after a timeout, which could
        // otherwise record the same collection twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Collection_Payment"));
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


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_history_btn) {
            Intent intent = new Intent(this, CollectionOrderHistory.class);
            // The same model is forwarded because the order history screen takes its payeeId from
            // this extra.
            intent.putExtra("collectionModel", collectionModel);
            startActivity(intent);
        }
    }

    private void updateLabel() {
        // Both strings come from the same calendar, so the stored timestamp and the shown date
        // always match the last pick.
        collectionDate = sdf.format(myCalendar.getTime());
        dateET.setText(displayDateFormat.format(myCalendar.getTime()));
    }
}
