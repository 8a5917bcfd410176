/*
 * Fetches the spot-sale product list and stores it. doWork only puts a Volley GET on the app-wide
 * queue, so the worker reports success before any reply arrives. When the body comes back, the
 * listener parses the "data" array into ProductModel objects and swaps the table contents through
 * ProductDao. Headers are built from SessionManager when Volley asks for them. Network and parse
 * failures are only printed, and the stored products stay as they were.
 */
package in.soldatia.dlone.spotsale.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.spotsale.model.ProductModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background job that fetches the spot-sale products and replaces the stored ones with them, as
 * the spot-sale screen does when its list is empty.
 */
public class GetProductWorker extends Worker {

    private String TAG = GetProductWorker.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Taken from the shared AppDatabase in the constructor, so the listener writes to the same
     * Room tables the rest of the app reads.
     */
    private ProductDao productDao;

    public GetProductWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        sessionManager = new SessionManager(context);
        productDao = AppDatabase.getDatabase(context).productDao();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Success is returned once the request is queued; the response is stored when it arrives.
        getProductRequest();
        return Result.success();
    }

    private void getProductRequest() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.sales-app.example/mobile/spotSale/products/fetch/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "Product Response " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An error response keeps the stored products.
                    if (!(jsonObject.has("isError") && jsonObject.getBoolean("isError"))) {
                        // A body without an isError key counts as success; if it then has no
                        // "data" array, getJSONArray throws and the catch below leaves the table
                        // untouched.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        ArrayList<ProductModel> productList = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Every element must be a JSON object; one bad element throws here,
                            // before deleteAll, so a half-parsed list never replaces the stored
                            // one.
                            productList.add(new ProductModel(dataArray.getJSONObject(i)));
                        }
                        // Deleting first drops products the server no longer sends; an empty
                        // "data" array therefore leaves the table empty.
                        productDao.deleteAll();
                        productDao.insertAll(productList);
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                // Concatenating with "" turns the numeric language id into header text.
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };

        // One attempt with a 30 s timeout, like the spot-sale screen's own fetch.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
