/*
 * Loads the signed-in user's sales order history, or one workforce member's history when a
 * workforce id is passed in, and shows it in an expandable list. `getOrderHistory` sends a GET
 * request. On a successful reply, `parseData` rebuilds `orderList` and `setupExpendableList`
 * attaches a new `HistoryAdapter`. The search box filters through that adapter, and any text typed
 * earlier is applied once the adapter exists. The adapter's update callback calls `onUpdate`,
 * which runs the same load again.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.HistoryAdapter;
import in.soldatia.dlone.sales_module.models.OrderHistory;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_order.models.Policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity implements HistoryAdapter.Update {

    public static final String TAG = OrderHistoryActivity.class.getSimpleName();
    private HistoryAdapter historyAdapter;
    private CoordinatorLayout parent;
    private SessionManager sessionManager;
    private EditText search;
    /**
     * Kept as one list instance: `parseData` clears and refills it instead of replacing it, and it
     * is the list handed to each new adapter.
     */
    private ArrayList<OrderHistory> orderList = new ArrayList<>();
    /**
     * -1 means no workforce id was passed in. `getLongExtra` also returns -1 when the extra is
     * missing.
     */
    private Long wfId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_history);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("workforceId")) {
            wfId = intent.getLongExtra("workforceId", -1);
        }
        setupToolbar();
        // Runs before `search` is assigned. That is why `setupExpendableList` checks `search` for
        // null, even though the response always arrives later on the main thread.
        getOrderHistory();
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text typed before the first response has no adapter to filter; it is applied
                // when the adapter is created.
                if (historyAdapter != null) {
                    historyAdapter.filter(editable.toString());
                }
            }
        });
    }

    private void getOrderHistory() {
        StringBuilder url = new StringBuilder("https://api.sales-app.example/mobile/getSaleHistory/v1");
        // a workforce id from the intent asks for that workforce's history
        if (!wfId.equals(-1L)) {
            // For example, a workforce id of 42 adds "?type=" followed by the session role, then
            // "&wfId=42".
            url.append("?type=" + (sessionManager.getRole()) + "&wfId=" + wfId);
        }
        Log.e(TAG, url.toString());
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("isError") && object.getBoolean("isError")) {
                        Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        // Parsing runs before the adapter is built. A `JSONException` in either
                        // step drops into the catch below, and `orderList` stays as it was.
                        parseData(object.getJSONArray("data"));
                        setupExpendableList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(parent, "Could not load order history", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The snackbar stays until the user acts on it. Retry sends the same request
                // again, with the same retry policy.
                Snackbar.make(parent, "Could not load order history", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getOrderHistory();
                            }
                        }).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };
        // Timeout of 30000 ms with no automatic retries. The only retry is the snackbar action.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds every order into a separate list and swaps it into `orderList` only at the end, so a
     * malformed entry leaves the shown list unchanged. Amounts become strings through double
     * concatenation; for example, a sum of 1500 becomes "1500.0".
     */
    private void parseData(JSONArray data) throws JSONException {
        ArrayList<OrderHistory> parsed = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject orderObj = data.getJSONObject(i);
            OrderHistory orderHistory = new OrderHistory();
            orderHistory.setCartId(orderObj.getLong("cartId"));
            orderHistory.setCustomerName(orderObj.getString("customerName"));
            orderHistory.setCustomerId(orderObj.getLong("customerId"));
            orderHistory.setOrderDate(orderObj.getString("salesDate"));
            orderHistory.setOrderAmount("" + orderObj.getDouble("sum"));

            // A missing or null margin is shown as "N/A". Otherwise `getInt` drops any fraction,
            // so a margin of 12.7 becomes "12".
            if (!orderObj.has("margin") || orderObj.isNull("margin")) {
                orderHistory.setOrderMargin("N/A");
            } else {
                orderHistory.setOrderMargin("" + orderObj.getInt("margin"));
            }
            orderHistory.setPendingAmount("" + orderObj.getDouble("pendingAmount"));
            ArrayList<ProductModel> productModels = new ArrayList<>();
            JSONArray productArray = orderObj.getJSONArray("product");
            for (int j = 0; j < productArray.length(); j++) {
                JSONObject productObj = productArray.getJSONObject(j);
                ProductModel productModel = new ProductModel();
                productModel.setName(productObj.getString("product"));
                // The image field may hold several URLs separated by a pipe, and each piece
                // becomes one array entry. A value with no pipe gives a one-element array.
                String images[] = productObj.getString("productImage").split("\\|");
                productModel.setQuantity(productObj.getInt("qty"));
                productModel.setProductUrl(images);
                productModel.setSoldPrice(productObj.getDouble("amount"));
                // Products without a policy type get "BB". A policy list is set only when `policy`
                // is present and not null; otherwise the model's default stays.
                if (!productObj.has("policyType") || productObj.isNull("policyType")) {
                    productModel.setPolicyType("BB");
                } else {
                    productModel.setPolicyType(productObj.getString("policyType"));
                }
                if (productObj.has("policy") && !productObj.isNull("policy")) {
                    ArrayList<Policy> policyArrayList = new ArrayList<>();
                    JSONArray policyArray = productObj.getJSONArray("policy");
                    for (int k = 0; k < policyArray.length(); k++) {
                        JSONObject policyObj = policyArray.getJSONObject(k);
                        Policy policy = new Policy(0, policyObj.getDouble("pay"), policyObj.getString("date"),
                                policyObj.getDouble("paid"), policyObj.getString("status"));
                        policyArrayList.add(policy);
                    }
                    productModel.setPolicyArrayList(policyArrayList);
                }
                productModels.add(productModel);
            }
            orderHistory.setProductList(productModels);
            parsed.add(orderHistory);
        }
        // Clear and refill in place, so an adapter that already holds this list can be notified
        // directly.
        orderList.clear();
        orderList.addAll(parsed);
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new adapter after every successful load, including refreshes started by `onUpdate`.
     * It then reapplies any search text already in the box, so the filter carries over.
     */
    private void setupExpendableList() {
        final ExpandableListView listView = findViewById(R.id.expanded_layout);
        historyAdapter = new HistoryAdapter(orderList, this);
        historyAdapter.setListener(this);
        listView.setAdapter(historyAdapter);
        if (search != null && search.getText().length() > 0) {
            historyAdapter.filter(search.getText().toString());
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Sales_Order_History"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Simply finishes the activity, and the home button in `onOptionsItemSelected` also ends up
     * here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onUpdate() {
        getOrderHistory();
    }
}
