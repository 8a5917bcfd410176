/*
 * Shows the payment collection history for a payee or an order. onCreate reads the id and a
 * starting pending amount from the launching intent and builds the list, then sends one GET
 * request. The response handler fills the shared collectionList, sums the collected amounts and
 * rewrites the collected and pending totals. setListView has to run before
 * getCollectionOfCustomer, because the response handler uses the adapter and the RecyclerView that
 * it creates. A network failure offers a Retry that sends the same request again.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.PaymentAdapter;
import in.soldatia.dlone.sales_module.models.CollectionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryActivity extends AppCompatActivity {

    public static final String TAG = PaymentHistoryActivity.class.getSimpleName();

    private SessionManager sessionManager;
    /**
     * Only the response handler fills this list, and setListView builds the adapter over this same
     * list.
     */
    private ArrayList<CollectionModel> collectionList = new ArrayList<>();
    /**
     * Holds the total of the last row parsed rather than a sum, and the pending figure is derived
     * from it.
     */
    private Double totalAmount = 0D;
    /**
     * Running sum of the collect value of every parsed row.
     */
    private Double totalCollected = 0D;
    private Double pendingAmount = 0D;

    private PaymentAdapter paymentAdapter;
    private RecyclerView recyclerView;
    private CollectionModel collectionModel;
    private CoordinatorLayout parent;
    private String orderType;

    private TextView collectedAmountTv;
    private TextView noCollectionAmount;
    private TextView pendingAmountTv;
    /**
     * Holds the payee id from a CollectionModel extra or the order id from the ORDER_ID extra.
     * When both extras are present the order id wins because it is read second, and the field
     * stays null when neither is present.
     */
    private Long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parents);
        noCollectionAmount = findViewById(R.id.no_collection_amount);
        collectedAmountTv = findViewById(R.id.collected_amount);
        pendingAmountTv = findViewById(R.id.pending_amount);

        Intent intent = getIntent();

        // The pending amount shown here is only a starting value, and a successful response
        // overwrites it with total minus collected.
        if (intent != null && intent.hasExtra("collectionModel")) {
            collectionModel = (CollectionModel) intent.getSerializableExtra("collectionModel");
            pendingAmountTv.setText("₹" + collectionModel.getPendingBalance());
            id = collectionModel.getPayeeId();
        }
        if (intent != null && intent.hasExtra(Constants.ORDER_ID)) {
            Double pending = intent.getDoubleExtra(Constants.PENDING_AMOUNT, 0D);
            pendingAmountTv.setText("₹" + pending);
            // getLongExtra falls back to -1 when the key holds no long value.
            id = intent.getLongExtra(Constants.ORDER_ID, -1);
        }

         // Only the value "orderRequisition", in any letter case, changes the request URL; null or
         // any other value gives the plain URL.
         orderType= intent.getStringExtra("orderRequisition");
        setupToolbar();
        setListView();
        getCollectionOfCustomer();
    }

    private void getCollectionOfCustomer() {
        String url = null;
        // For example, orderType "ORDERREQUISITION" with id 42 gives
        // ...payeeId=42&salesType=requisition, while any other type gives only payeeId=42.
        if(orderType!=null){
            if (orderType.equalsIgnoreCase("orderRequisition")) {
                url =  "https://api.sales.example/mobile/getCollectionOfCustomer/v1?payeeId=" + id+"&salesType=requisition";
            } else {
                url =  "https://api.sales.example/mobile/getCollectionOfCustomer/v1?payeeId=" + id;
            }
        }else {
            url =  "https://api.sales.example/mobile/getCollectionOfCustomer/v1?payeeId=" + id;
        }


        Log.e(TAG, "Customer Collection url : " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "Customer Collection Res : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A response flagged isError shows the server's msg until dismissed and leaves
                    // the list and totals unchanged.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent,jsonObject.getString("msg"),Snackbar.LENGTH_INDEFINITE).show();
                    } else {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CollectionModel model = new CollectionModel();

                            // The fields collect, total and paymentCollectDate are required. A row
                            // missing any of them throws JSONException, which ends the loop and
                            // falls to the catch, while earlier rows stay in the list.
                            model.setLastCollectAmount(object.getDouble("collect"));
                             if(object.has("collectorId")) {
                                 model.setCollectorId(object.getLong("collectorId"));
                             }
                             if (object.has("payeeId")) {
                                 model.setPayeeId(object.getLong("payeeId"));
                             }
                             if (object.has("firstName")) {
                                 // lastName is read whenever firstName exists, so a row that has
                                 // firstName but no lastName also throws.
                                 model.setName(object.getString("firstName") + " " + object.getString("lastName"));
                             }
                             if (object.has("creationDate")) {
                                 model.setDate(object.getString("creationDate"));
                             }
                             model.setTotalAmount(object.getDouble("total"));
                            model.setPaymentDate(object.getString("paymentCollectDate"));

                            // Each row overwrites totalAmount, so pending uses the last row's
                            // total. For example, rows (total 1000, collect 200) then (total 1000,
                            // collect 300) give collected 500.0 and pending 1000 − 500 = 500.0.
                            totalAmount = object.getDouble("total");
                            totalCollected = totalCollected + object.getDouble("collect");


                            collectionList.add(model);
                        }

                        collectedAmountTv.setText("₹"+String.valueOf(totalCollected));
                        pendingAmountTv.setText("₹"+(totalAmount-totalCollected));
                        paymentAdapter.notifyDataSetChanged();

                        // With an empty data array both totals show ₹0.0, and the empty-state
                        // label replaces the list.
                        if(collectionList.size() < 1){
                            noCollectionAmount.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            noCollectionAmount.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The adapter is refreshed so that rows parsed before the failing row are
                    // still shown.
                    paymentAdapter.notifyDataSetChanged();
                    Snackbar.make(parent, "Unable to read collection history", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged and reported with a retry option, and the screen keeps
                // the values it was opened with.
                error.printStackTrace();
                Snackbar.make(parent, "Unable to load collection history", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry runs this same method again, with the same id and the same
                                // choice of URL.
                                getCollectionOfCustomer();
                            }
                        }).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is sent with a "JWT " prefix, and the language name and numeric
                // language id go in separate headers along with the device's local IP.
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());
                params.put("ipAddress", Utils.getLocalIpAddress());
                // The session token is kept out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("Authorization");
                Log.e(TAG, loggedParams.toString());
                return params;
            }
        };

        // Volley's DefaultRetryPolicy(timeoutMs, maxRetries, backoff) here gives a 30-second
        // timeout and no automatic retries, so a timeout goes straight to the error listener and
        // its Retry action.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void setListView() {
        recyclerView = findViewById(R.id.transaction_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentAdapter = new PaymentAdapter(collectionList);
        recyclerView.setAdapter(paymentAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Collection_History"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back, and true is returned for every item so that no selection is
        // passed on.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }


}
