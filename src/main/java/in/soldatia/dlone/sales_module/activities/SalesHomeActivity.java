/*
 * Sales home screen with a horizontal category list and a vertical trending-product list. Both
 * lists are filled from a JSON stock response that is fetched again each time the activity
 * resumes. onCreate reads an optional project id and OTP value and builds adapters over two list
 * fields. The Volley response listener clears these lists in place, refills them, and notifies the
 * adapters. onResume also shows the local cart entry count on a badge and opens the cart only when
 * that count is at least one. The floating button opens order history with the project id, and the
 * search view filters only the trending list.
 */
package in.soldatia.dlone.sales_module.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.CategoriesAdapter;
import in.soldatia.dlone.sales_module.adapter.ProductAdapter;
import in.soldatia.dlone.sales_module.models.CategoryModel;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_module.models.ProviderType;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesHomeActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    private String TAG=SalesHomeActivity.class.getSimpleName();;

    /**
     * Both lists are shared by reference with their adapters, so they are changed in place with
     * clear and add, followed by notifyDataSetChanged, and never reassigned.
     */
    private ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>();
    private ArrayList<ProductModel> trendingProducts = new ArrayList<>();

    private CategoriesAdapter categoriesAdapter;
    private ProductAdapter trendingAdapter;

    private RelativeLayout cartLayout;
    private TextView cartQuantity;
    private ProgressBar progressBar;

    private FloatingActionButton orderHistory;

    private CartDao cartDao;
    private CoordinatorLayout parent;

    /**
     * Forwarded to CartActivity as "isotp"; it is null when the launching intent has no "otpvalue"
     * extra.
     */
    private String isotp;

    /**
     * -1 means no project; getStockUrl then leaves out the projectId parameter.
     */
    private Long projectId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_home);

        sessionManager = new SessionManager(this);
        cartDao = AppDatabase.getDatabase(this).cartDao();

        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progress_bar);
        orderHistory = findViewById(R.id.order_list);
        // The lambda reads the projectId field when clicked, not when created, so it sees the
        // value set from the extras further down.
        orderHistory.setOnClickListener(view -> {
            Intent intent = new Intent(SalesHomeActivity.this, OrderHistoryActivity.class);
            intent.putExtra("projectId",projectId);
            startActivity(intent);
        });

        Intent intent=getIntent();
        isotp=intent.getStringExtra("otpvalue");

        // The default of -1 keeps the no-project value when the extra cannot be read as a long.
        if (intent.hasExtra("project"))
            projectId = intent.getLongExtra("project",-1);

        setupToolbar();

        // Both adapters must exist before onResume triggers the fetch, because the response
        // listener notifies them.
        setupCategoriesListView();

        setupTrendingList();

    }

    /**
     * Shows the progress bar, sends an authenticated GET for the stock URL, and rebuilds both
     * lists from the response. The bar is hidden on each way out: the server error flag, a full
     * parse, a JSONException, or a network error.
     */
    private void getStocksData() {

        progressBar.setVisibility(View.VISIBLE);

        String url = getStockUrl(projectId);
        Log.e(TAG, url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);

                        // Clearing and notifying before parsing means that a server error or a
                        // malformed body leaves both lists empty instead of showing the previous
                        // data.
                        categoryModelArrayList.clear();
                        trendingProducts.clear();
                        categoriesAdapter.notifyDataSetChanged();
                        trendingAdapter.notifyDataSetChanged();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When isError is true, the server's "msg" is shown and parsing stops
                            // with both lists still empty.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")){
                                Snackbar.make(parent, jsonObject.getString("msg"),Snackbar.LENGTH_LONG).show();
                                progressBar.setVisibility(View.GONE);
                                return;
                            }
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray listData = dataObject.getJSONArray("categoryData");
                            // Each category carries its own product list. A missing required key
                            // such as categoryId throws JSONException, which ends the whole parse
                            // in the catch block below.
                            for (int i = 0; i<listData.length(); i++){
                                JSONObject object = listData.getJSONObject(i);
                                CategoryModel categoryModel = new CategoryModel();
                                categoryModel.setId(object.getLong("categoryId"));
                                categoryModel.setName(object.getString("categoryName"));
                                categoryModel.setImageUrl(object.getString("categoryImage"));
                                JSONArray jsonArray = object.getJSONArray("products");

                                ArrayList<ProductModel> products = new ArrayList<>();
                                for (int j=0; j<jsonArray.length(); j++){
                                    ProductModel product = new ProductModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    // Fields checked with has and isNull are optional. productId,
                                    // mrpPrice, mop, productName, productImage and both
                                    // descriptions are required for products inside a category.
                                    if (jsonObject1.has("orderId") && !jsonObject1.isNull("orderId"))
                                        product.setOrderId(jsonObject1.getString("orderId"));
                                    product.setId(jsonObject1.getLong("productId"));
                                    product.setMrpPrice(jsonObject1.getDouble("mrpPrice"));
                                    if (jsonObject1.has("dlePrice") && !jsonObject1.isNull("dlePrice"))
                                        product.setDlePrice(jsonObject1.getDouble("dlePrice"));
                                    product.setMopPrice(jsonObject1.getDouble("mop"));
                                    product.setName(jsonObject1.getString("productName"));
                                    if (jsonObject1.has("policy") && !jsonObject1.isNull("policy")) {
                                        JSONArray policyArray = jsonObject1.getJSONArray("policy");
                                        ArrayList<Policy> policies = new ArrayList<>();
                                        for (int k = 0; k < policyArray.length(); k++) {
                                            JSONObject object1 = policyArray.getJSONObject(k);
                                            // In a policy entry, date, paid and status are
                                            // optional and default to "", 0.0 and "". day and pay
                                            // are required.
                                            String transaction_date = "",transaction_status = "";
                                            Double amount = 0.0;
                                            if (object1.has("date"))
                                                transaction_date = object1.getString("date");
                                            if (object1.has("paid"))
                                                amount = object1.getDouble("paid");
                                            if (object1.has("status"))
                                                transaction_status = object1.getString("status");
                                            // Policy takes its arguments in the order day, pay,
                                            // date, paid amount, status.
                                            policies.add(new Policy(object1.getInt("day"), object1.getDouble("pay"),
                                                    transaction_date, amount, transaction_status));
                                        }
                                        product.setPolicyArrayList(policies);
                                    }
                                    if (jsonObject1.has("policyType") && !jsonObject1.isNull("policyType"))
                                        product.setPolicyType(jsonObject1.getString("policyType"));
                                    if (jsonObject1.has("creditAutoId") && !jsonObject1.isNull("creditAutoId"))
                                        product.setCreditAutoId(jsonObject1.getLong("creditAutoId"));
                                    if (jsonObject1.has("prdPrjId") && !jsonObject1.isNull("prdPrjId"))
                                        product.setPrdPrjId(jsonObject1.getLong("prdPrjId"));
                                    if (jsonObject1.has("loanTypes") && !jsonObject1.isNull("loanTypes")) {
                                        JSONArray providerTypeArray = jsonObject1.getJSONArray("loanTypes");
                                        ArrayList<ProviderType> providerTypeArrayList = new ArrayList<>();
                                        for (int k=0; k<providerTypeArray.length(); k++){
                                            JSONObject providerObject = providerTypeArray.getJSONObject(k);
                                            // Each loan type becomes a ProviderType built from its
                                            // vendorMappingId and name.
                                            providerTypeArrayList.add(new ProviderType(providerObject.getLong("vendorMappingId"),
                                                    providerObject.getString("name")));
                                        }
                                        product.setLoanTypeList(providerTypeArrayList);
                                    }
                                    // productImage holds pipe-separated values, and split takes a
                                    // regex, so the pipe is escaped. For example, "a.jpg|b.jpg"
                                    // gives ["a.jpg", "b.jpg"], and a value without a pipe gives a
                                    // one-element array.
                                    product.setProductUrl(jsonObject1.getString("productImage").split("\\|"));
                                    product.setShortDescription(jsonObject1.getString("productShortDescription"));
                                    product.setLongDescription(jsonObject1.getString("productLongDescription"));
                                    // A missing or null stock is stored as 0.
                                    if (jsonObject1.has("stock") && !jsonObject1.isNull("stock"))
                                        product.setStock(jsonObject1.getInt("stock"));
                                    else
                                        product.setStock(0);
                                    products.add(product);
                                }
                                categoryModel.setProductList(products);
                                categoryModelArrayList.add(categoryModel);
                            }
                            // Categories are notified before trending items are parsed, so a
                            // failure in the trending section still leaves the categories visible.
                            categoriesAdapter.notifyDataSetChanged();

                            // Unlike category products, trending items treat productId, mrpPrice
                            // and mop as optional. productName, productImage and both descriptions
                            // remain required and throw if absent.
                            JSONArray trendingProduct = dataObject.getJSONArray("trendingItem");
                            for (int i=0; i<trendingProduct.length(); i++){
                                ProductModel productModel = new ProductModel();
                                JSONObject object = trendingProduct.getJSONObject(i);
                                if (object.has("productId") && !object.isNull("productId"))
                                    productModel.setId(object.getLong("productId"));
                                if (object.has("mrpPrice") && !object.isNull("mrpPrice"))
                                    productModel.setMrpPrice(object.getDouble("mrpPrice"));
                                if (object.has("dlePrice") && !object.isNull("dlePrice"))
                                    productModel.setDlePrice(object.getDouble("dlePrice"));
                                if (object.has("mop") && !object.isNull("mop"))
                                    productModel.setMopPrice(object.getDouble("mop"));
                                if (object.has("orderId") && !object.isNull("orderId"))
                                    productModel.setOrderId(object.getString("orderId"));
                                if (object.has("policy") && !object.isNull("policy")) {
                                    JSONArray policyArray = object.getJSONArray("policy");
                                    ArrayList<Policy> policies = new ArrayList<>();
                                    for (int k = 0; k < policyArray.length(); k++) {
                                        JSONObject object1 = policyArray.getJSONObject(k);
                                        String transaction_date = "",transaction_status = "";
                                        Double amount = 0.0;
                                        if (object1.has("date"))
                                            transaction_date = object1.getString("date");
                                        if (object1.has("paid"))
                                            amount = object1.getDouble("paid");
                                        if (object1.has("status"))
                                            transaction_status = object1.getString("status");
                                        policies.add(new Policy(object1.getInt("day"), object1.getDouble("pay"),
                                                transaction_date, amount, transaction_status));
                                    }
                                    productModel.setPolicyArrayList(policies);
                                }
                                if (object.has("policyType") && !object.isNull("policyType"))
                                    productModel.setPolicyType(object.getString("policyType"));
                                if (object.has("creditAutoId") && !object.isNull("creditAutoId"))
                                    productModel.setCreditAutoId(object.getLong("creditAutoId"));
                                if (object.has("prdPrjId") && !object.isNull("prdPrjId"))
                                    productModel.setPrdPrjId(object.getLong("prdPrjId"));
                                if (object.has("loanTypes") && !object.isNull("loanTypes")) {
                                    JSONArray providerTypeArray = object.getJSONArray("loanTypes");
                                    ArrayList<ProviderType> providerTypeArrayList = new ArrayList<>();
                                    for (int k=0; k<providerTypeArray.length(); k++){
                                        JSONObject providerObject = providerTypeArray.getJSONObject(k);
                                        providerTypeArrayList.add(new ProviderType(providerObject.getLong("vendorMappingId"),
                                                providerObject.getString("name")));
                                    }
                                    productModel.setLoanTypeList(providerTypeArrayList);
                                }
                                // A missing productName or productImage here throws and stops the
                                // loop, so trending items added before it stay in the list without
                                // a notify.
                                productModel.setName(object.getString("productName"));
                                productModel.setProductUrl(object.getString("productImage").split("\\|"));
                                productModel.setShortDescription(object.getString("productShortDescription"));
                                productModel.setLongDescription(object.getString("productLongDescription"));
                                if (object.has("stock") && !object.isNull("stock"))
                                    productModel.setStock(object.getInt("stock"));
                                else
                                    productModel.setStock(0);
                                trendingProducts.add(productModel);
                            }
                            // Notifying once after the loop redraws the trending list in a single
                            // pass.
                            trendingAdapter.notifyDataSetChanged();

                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, String.valueOf(e));
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT" +" "+ sessionManager.getSessionToken());
                headers.put("language",sessionManager.getSelectedLanguage());
                headers.put("lang",""+sessionManager.getLanguageId());
                headers.put("ipAddress",Utils.getLocalIpAddress());
                Log.e(TAG,headers.keySet().toString());
                return headers;
            }
        };
        // 30-second timeout, zero retries and no backoff, so a timed-out request goes straight to
        // the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0f
        ));
        // The request runs on the queue owned by the AppController singleton.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    private String getStockUrl(Long projectId){
        // Comparing a Long with the int literal unboxes it, so this is a numeric check, not a
        // reference comparison. For example, projectId 42 appends "?projectId=42" to the base
        // path.
        if (projectId == -1)
            return "https://api.sales-backend.example/mobile/getMyStock/v1";
        else
            return "https://api.sales-backend.example/mobile/getMyStock/v1?projectId=" + projectId;
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is looked up in the language map under the key "Sales".
        toolbar.setTitle(AppController.getLanguageHashMap().get("Sales"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        cartLayout = findViewById(R.id.cart_layout);
        cartQuantity = findViewById(R.id.cart_quantity);
        // bringToFront keeps the cart badge drawn above views that overlap it in the same parent.
        cartLayout.bringToFront();

    }

    private void setupCategoriesListView() {

        RecyclerView categoriesListView = findViewById(R.id.category_list_view);
        // Categories scroll horizontally, with no reversed layout.
        categoriesListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoriesAdapter = new CategoriesAdapter(categoryModelArrayList);
        categoriesListView.setAdapter(categoriesAdapter);

    }

    private void setupTrendingList() {

        RecyclerView trendingProductList = findViewById(R.id.trending_product_list);
        trendingProductList.setLayoutManager(new LinearLayoutManager(this));
        // The trending adapter is also the one that the search view filters.
        trendingAdapter = new ProductAdapter(trendingProducts);
        trendingProductList.setAdapter(trendingAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cart_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search item here is action_search from cart_menu, not the module menu.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only trending products are filtered; the category row stays as loaded.
                trendingAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                trendingAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled. Returning true still marks every other item as consumed.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate does not fetch, so the first load happens here. Returning from the cart or
        // order history reloads the stock.
        getStocksData();

        // The badge shows the number of entries that getAll returns.
        int quantity = cartDao.getAll().size();
        cartQuantity.setText(""+quantity);
        // A new listener is set on each resume. It captures the count read just above, so the cart
        // opens only if it held at least one entry at the last resume.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantity >= 1) {
                    Intent intent = new Intent(SalesHomeActivity.this, CartActivity.class);
                    intent.putExtra("isotp", isotp);
                    startActivity(intent);
                }
            }
        });
    }

}
