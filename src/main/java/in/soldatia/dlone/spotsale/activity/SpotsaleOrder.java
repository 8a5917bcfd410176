/*
 * Loads the spot-sale order history from the server and shows it in an expandable list that the
 * search box filters as the user types. getOrderHistory sends an authorised GET request,
 * optionally scoped to a workforce id taken from the launching intent. On success, parseData
 * refills the shared orderList, and setupExpendableList binds a new adapter to it. The adapter
 * filters by the search text once it exists, and its update callback reloads the whole history.
 */
package in.soldatia.dlone.spotsale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.spotsale.adapter.SpotsaleOrderAdapter;
import in.soldatia.dlone.spotsale.model.OrderProductList;
import in.soldatia.dlone.spotsale.model.SpotsaleorderProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotsaleOrder extends AppCompatActivity implements SpotsaleOrderAdapter.Update {

    public static final String TAG = SpotsaleOrder.class.getSimpleName();
    private SessionManager sessionManager;
    private CoordinatorLayout parent;
    private SpotsaleOrderAdapter historyAdapter;
    /**
     * Created once and refilled in place by parseData, so each adapter built in
     * setupExpendableList is handed this same list object.
     */
    private ArrayList<OrderProductList> orderList;
    private EditText search;
    /**
     * -1 means no workforce filter; it stays -1 unless the launching intent carries a
     * "workforceId" extra.
     */
    private Long wfId = -1L;


    public SpotsaleOrder() {
        this.orderList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        sessionManager = new SessionManager(SpotsaleOrder.this);
        parent = findViewById(R.id.parent);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("workforceId")) {
            wfId = intent.getLongExtra("workforceId", -1L);
        }
        setupToolbar();
        // The request is asynchronous, so its reply is handled after onCreate has finished and
        // assigned the search field below.
        getOrderHistory();
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
                                          @Override
                                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                          }

                                          @Override
                                          public void onTextChanged(CharSequence s, int start, int before, int count) {

                                          }

                                          @Override
                                          public void afterTextChanged(Editable editable) {
                                              // The adapter is null until the first successful
                                              // load; text typed before then is applied in
                                              // setupExpendableList instead.
                                              if (historyAdapter != null) {
                                                  historyAdapter.filter(editable.toString());
                                              }
                                          }
                                      }
        );
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Sales_Order_History"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so an action bar is present here and
        // requireNonNull does not throw.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }


    private void getOrderHistory() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.spotsale.example/mobile/spotSale/spotSaleHistory/v1");
        // Without a workforce id the URL carries no query; with wfId 42 it gains
        // "?type=<role>&wfId=42", the role coming from the session.
        if (!wfId.equals(-1L)) {
            urlBuilder.append("?type=" + sessionManager.getRole() + "&wfId=" + wfId);
        }
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing or false "isError" is treated as success and requires a "data"
                    // array; a missing array throws JSONException, which is only printed, so the
                    // list is left as it was.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {

                        // Shows the server's own "msg" text, so the response must carry it
                        // whenever isError is true.
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {

                        JSONArray data = jsonObject.getJSONArray("data");
                        parseData(data);
                        // Each successful load builds a fresh adapter rather than reusing the old
                        // one.
                        setupExpendableList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Snackbar.make(parent, "Unable to load order history", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }

        };
        //set timeout 30 sec
        int socketTimeout = 30000;
        // Sets a 30-second timeout with zero retries and no backoff, so a single timeout goes
        // straight to onErrorResponse.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Each order needs spotSaleHdrId, isReceived, date, paymentReceived and customerName; a
     * missing key throws and stops the loop, leaving only the orders parsed so far in orderList.
     */
    private void parseData(JSONArray data) throws JSONException {

        orderList.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            OrderProductList orderProductList = new OrderProductList();
            orderProductList.setSpotSaleHdrId(jsonObject.getInt("spotSaleHdrId"));
            orderProductList.setIsReceived(jsonObject.getInt("isReceived"));
            orderProductList.setDate(jsonObject.getString("date"));
            orderProductList.setPaymentReceived(jsonObject.getString("paymentReceived"));
            orderProductList.setCustomerName(jsonObject.getString("customerName"));
            // Orders without a "product" key keep no product list and no pending amount is set on
            // them.
            if (jsonObject.has("product")) {
                ArrayList<SpotsaleorderProduct> productList = new ArrayList<>();
                JSONArray productData = jsonObject.getJSONArray("product");
                Double pending_amount = 0.0;
                for (int j = 0; j < productData.length(); j++) {
                    JSONObject obj = productData.getJSONObject(j);
                    SpotsaleorderProduct product = new SpotsaleorderProduct();
                    product.setSpotSaleDtlId(obj.getInt("spotSaleDtlId"));
                    // Only orders not yet received (isReceived 0 or less) add to the pending
                    // total: amounts "100.5" and "50" give 150.5, while a received order stays at
                    // 0.0.
                    if (jsonObject.getInt("isReceived") <= 0) {
                        Double objAmt = Double.valueOf(obj.getString("amount"));
                        pending_amount = pending_amount + objAmt;
                    }
                    product.setAmount(obj.getString("amount"));
                    product.setQuantity(obj.getInt("quantity"));
                    product.setProductName(obj.getString("productName"));

                    if (obj.has("productImage") && !obj.isNull("productImage")) {
                        String image = obj.getString("productImage");
                        // Keeps only the part before the first '|', so "a.jpg|b.jpg" becomes
                        // "a.jpg".
                        if (image.contains("|")) {
                            product.setProductImage(image.substring(0, image.indexOf("|")));
                        } else {
                            product.setProductImage(image);
                        }
                    } else {
                        // A missing or JSON-null image becomes an empty string, so the product
                        // never holds a null image.
                        product.setProductImage("");
                    }

                    productList.add(product);
                }
                orderProductList.setPending_amount(pending_amount);
                orderProductList.setProduct(productList);
            }
            orderList.add(orderProductList);
        }
        // Notifies the adapter from the previous load before setupExpendableList replaces it.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void setupExpendableList() {
        ExpandableListView orderHistory = findViewById(R.id.expanded_layout);
        historyAdapter = new SpotsaleOrderAdapter(orderList, this);
        historyAdapter.setListener(this);
        orderHistory.setAdapter(historyAdapter);
        // Reapplies any text already typed, so a reload keeps the current filter.
        if (search != null && search.getText().length() > 0) {
            historyAdapter.filter(search.getText().toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, including those other than home.
        return true;
    }

    @Override
    public void onUpdate() {
        // Called back by the adapter; refetches the full history, which rebuilds the list and
        // adapter.
        getOrderHistory();
    }
}
