/*
 * Shows the products ordered by one payee, whose CollectionModel arrives as a serializable intent
 * extra. onCreate builds the toolbar and adapter before sending the GET request, because both the
 * parser and the error path notify the adapter. Each element of the response's data array becomes
 * a ProductModel appended to historyList, which the adapter displays directly.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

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
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.CollectionOrderHistoryAdapter;
import in.soldatia.dlone.sales_module.models.CollectionModel;
import in.soldatia.dlone.sales_module.models.ProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionOrderHistory extends AppCompatActivity {
    public static final String TAG = "CollectionOrderHistory";
    ArrayList<ProductModel> historyList = new ArrayList<>();
    private CollectionModel collectionModel;
    private SessionManager sessionManager;
    private CoordinatorLayout parent;
    private CollectionOrderHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_order_history);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("collectionModel")) {
            // Callers must pass this extra: the request reads payeeId from it right after setup.
            collectionModel = (CollectionModel) intent.getSerializableExtra("collectionModel");
        }
        setupToolbar();
        // The adapter must exist before the request is sent, since parseData and the JSON error
        // path both call notifyDataSetChanged on it.
        setupOrderList();
        getCollectionOrderHostory();
    }


    private void getCollectionOrderHostory() {
        String url = "https://api.sales-app.example/mobile/getOrderSaleHistory/v1?payeeId=" + collectionModel.getPayeeId();
        Log.e(TAG, "Customer Order url : " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.e(TAG, "Customer Order res : " + res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // On a server-reported error only the message is shown and historyList
                            // is left unchanged.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                String message = jsonObject.getString("msg");
                                Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = jsonObject.getJSONArray("data");
                                parseData(data);
                            }
                        } catch (JSONException e) {
                            // Rows parsed before the failing element stay in historyList; the
                            // notify shows them alongside the failure message.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            Snackbar.make(parent, "Could not load order history", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Snackbar.make(parent, "Could not load order history", Snackbar.LENGTH_LONG).show();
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
        // 30-second timeout and no retries, so a slow request is not repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Appends without clearing; that is enough because the request is made only once, from
     * onCreate. Any missing key throws and ends the loop early.
     */
    private void parseData(JSONArray data) throws JSONException {

        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);

            ProductModel model = new ProductModel();

            // productImage holds image URLs separated by "|", escaped because split takes a regex;
            // "a.jpg|b.jpg" becomes two entries, and a value without a pipe gives one.
            model.setProductUrl(jsonObject.getString("productImage").split("\\|"));


            model.setName(jsonObject.getString("productName"));
            // amount is the line total and singleAmount the per-unit price; qty is the number of
            // units.
            model.setSoldPrice(jsonObject.getDouble("amount"));
            model.setSingleAmount(jsonObject.getDouble("singleAmount"));
            model.setQuantity(jsonObject.getInt("qty"));
            model.setType(1);

            historyList.add(model);

        }
        adapter.notifyDataSetChanged();

    }

    private void setupOrderList() {
        RecyclerView recyclerView = findViewById(R.id.order_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionOrderHistoryAdapter(this, historyList);
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Order_History"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item; only the up arrow triggers back navigation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;

    }
}
