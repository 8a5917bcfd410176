/*
 * Shows spot-sale totals, a per-date list of sale items and a bar chart for a date range,
 * optionally narrowed by villages, individuals and one product. onCreate finds the views, starts
 * the product-list request, wires the date-range and filter listeners and starts the sale-data
 * request. The fields startDate, endDate, villageid, userid and productIdList are shared filter
 * state. They are changed by the date picker, the filter screen result and the product dropdown,
 * and each change ends in getAnalyticsData. A successful sale-data response fills orderList and
 * the totals, and only when that list is non-empty is the graph request sent, so the chart always
 * follows the sale data.
 */
package in.soldatia.dlone.spotsale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.spotsale.adapter.ProductgraphAdapter;
import in.soldatia.dlone.spotsale.adapter.SpotsaleAnalyticsAdapter;
import in.soldatia.dlone.spotsale.model.SaleAnalytics;
import in.soldatia.dlone.spotsale.model.Spotsaleorder;
import in.soldatia.dlone.spotsale.model.productlistgraph;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the material range picker's listener, so one onDateSet call delivers both the start
 * and the end of the chosen range.
 */
public class SpotsaleAnalytics extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = "SpotsaleAnalytics";
    private CoordinatorLayout parent;
    private ImageView time_end;
    private productlistgraph productlistgraph;
    TextView count;
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    String dateFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    Calendar myCalendar;
    private EditText selectedDate;
    private TextView collection_amount;
    /**
     * Range sent in the first sale-data request, already in yyyy-MM-dd form because both request
     * bodies send these strings verbatim; view() copies them into the two date fields.
     */
    String startDate = "2021-08-17",endDate = "2021-08-25";
    private TextView txt_filter;
    private EditText etstartDate;
    private EditText etendDate;
    /**
     * Backs the product dropdown; after parseproductData the "All product" entry with id 0 always
     * sits at index 0.
     */
    private ArrayList<productlistgraph> productgraph = new ArrayList<>();

    private BarChart chart ;
    /**
     * Both stay empty until the filter screen returns, and are reset to empty when a sale-data
     * load comes back with no date groups.
     */
    private String villageid="",userid="";
    private SessionManager sessionManager;
    /**
     * Set to 1 when a filter result starts a load, and reset to 0 as soon as a sale-data response
     * is accepted, before it is parsed.
     */
    int token = 0;
    String countvil="";
    /**
     * productIdList is empty until a product is picked, "0" for the "All product" entry, and
     * emptied again whenever a new date range is chosen.
     */
    private String dateOfBirth, dateOfMarriage, villageList, indvidualList,productIdList="";
    /**
     * One SaleAnalytics per date group from the last sale-data response; cleared and refilled by
     * parseData.
     */
    private ArrayList<SaleAnalytics> orderList = new ArrayList<>();
    private SpotsaleAnalyticsAdapter historyAdapter;
    private TextView sellingtxt;
    /**
     * selling_price, collection and pending_amount are running rupee totals that parseData zeroes
     * and rebuilds on every response.
     */
    double selling_price = 0;
    double collection = 0;
    double pending_amount = 0;
    private TextView pending_amount_txt;
    private TextView sellingpricetxt;
    private AutoCompleteTextView rel_product;
    /**
     * Sum of item quantities across all groups, shown in the "Total selling price" label.
     */
    int product_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // view() runs before getproductList, event and getAnalyticsData because all three touch
        // the views it assigns. The two requests are independent, so the product list may arrive
        // before or after the sale data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spotsale_analytics);

        sessionManager = new SessionManager(this);
        setupToolbar();
        view();
        getproductList();
        event();
        getAnalyticsData();

    }

    /**
     * Fetches the products for the dropdown with a GET request. On success it rebuilds
     * productgraph and binds it to rel_product; network errors and malformed JSON are only
     * printed, leaving the dropdown as it was.
     */
    private void getproductList()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.sales-service.example/mobile/spotSale/salesProduct/v1/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG + " Set ID Response ", response);

                        new ArrayList<>();

                        try {

                            JSONObject mainObj = new JSONObject(response);

                            // A response without an isError key counts as success, so
                            // {"data":[...]} alone is enough to fill the list.
                            if ((!mainObj.has("isError")) || !mainObj.getBoolean("isError")) {
                                JSONArray dataarray = mainObj.getJSONArray("data");

                                parseproductData(dataarray);

                                setupproductlist();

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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("lang",""+sessionManager.getLanguageId());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };
        // 30-second timeout with zero retries; the backoff multiplier has no effect when nothing
        // is retried.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        // Added to the app-wide Volley queue, which delivers both callbacks on the main thread, so
        // they can update views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Binds the product list to the autocomplete field. A tap opens the full dropdown without
     * typing, and picking an entry sets productIdList and reloads the sale data.
     */
    private void setupproductlist() {

        ProductgraphAdapter stateAdapter = new ProductgraphAdapter(productgraph, this, R.layout.layout_textview);
        rel_product.setAdapter(stateAdapter);
        rel_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_product.showDropDown();
            }
        });

        rel_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry is kept in the field named productlistgraph, which has the same
                // name as its type.
                productlistgraph = (productlistgraph) stateAdapter.getItem(position);

                rel_product.setText(productlistgraph.getProductName());
                // Only one product id is sent at a time, for example id 12 becomes "12".
                productIdList =String.valueOf(productlistgraph.getProductId());
                // Picking "All product" sets productIdList to "0", rebuilds the adapter and reloads
                // the analytics for all products.
                if (productlistgraph.getProductName().equalsIgnoreCase("All product"))
                {
                    // A fresh adapter over the same list replaces the current one before the
                    // reload.
                    ProductgraphAdapter stateAdapter = new ProductgraphAdapter(productgraph, SpotsaleAnalytics.this, R.layout.layout_textview);
                    rel_product.setAdapter(stateAdapter);
                    getAnalyticsData();
                }else {
                    getAnalyticsData();
                }
            }
        });

    }

    /**
     * Clears productgraph, appends one entry per JSON item with selection off, then inserts the
     * "All product" entry (id 0) at the front. With two products in the response the list ends
     * with three entries, the extra one first. An item missing productId or productName throws
     * before the front entry is inserted, and setupproductlist is then never reached.
     */
    private void parseproductData(JSONArray dataarray) throws JSONException {
        productgraph.clear();

        productlistgraph allProducts = new productlistgraph();
        allProducts.setProductName("All product");
        allProducts.setProductId(0);
        allProducts.setSelected(false);

        for (int i = 0; i < dataarray.length(); i++) {
            JSONObject jsonObject = dataarray.getJSONObject(i);
            productlistgraph productlistgraph = new productlistgraph();
            productlistgraph.setSelected(false);
            productlistgraph.setProductId(jsonObject.getInt("productId"));
            productlistgraph.setProductName(jsonObject.getString("productName"));

            productgraph.add(productlistgraph);
        }

        productgraph.add(0,allProducts);

    }

    /**
     * Posts the same filter fields as getAnalyticsData plus graphType "product", and hands the
     * returned array to parseGraphData. It is called only from setupExpendableList after a
     * non-empty sale-data result.
     */
    private void getgraph() {
        JSONObject Json = new JSONObject();
        try {
            Json.put("villageList", villageid);
            Json.put("indvidualList", userid);
            Json.put("startDate", startDate);
            Json.put("endDate", endDate);
            Json.put("graphType", "product");
            Json.put("productIdList", productIdList);

            Log.e("SPOT ANALYTICS ", Json.toString());

            Log.e("Stock Reg. Url", "https://api.sales-service.example/mobile/spotSale/saleGraphData/v1/");

            JsonObjectRequest graphRequest = new JsonObjectRequest(Request.Method.POST, "https://api.sales-service.example/mobile/spotSale/saleGraphData/v1/", Json,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("Stock Reg. Res", response.toString());

                            try {

                                // Check for error node in json
                                if (response.has("isError") && response.getBoolean("isError")) {

                                    // getString throws JSONException if msg is absent; the catch
                                    // below then swallows it and no snackbar appears.
                                    String msg = response.getString("msg");

                                    Snackbar.make(parent, msg, Snackbar.LENGTH_LONG).show();

                                } else {

                                    // A response without a data array also lands in the catch, and
                                    // the chart keeps what it last showed.
                                    JSONArray mainData = response.getJSONArray("data");

                                    parseGraphData(mainData);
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

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    params.put("language", sessionManager.getSelectedLanguage());
                    params.put("lang",""+sessionManager.getLanguageId());
                    params.put("ipAddress", Utils.getLocalIpAddress());

                    // Log the headers without the session token
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("Authorization");
                    Log.e(TAG, loggedParams.toString());

                    return params;

                }

            };

            // Same policy as the other requests: 30-second timeout, no retry.
            graphRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));

            AppController.getInstance().addToRequestQueue(graphRequest);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets up the two click listeners. The clock icon opens the range picker, whose result arrives
     * in onDateSet, and the filter text opens FiltersActivity, whose result arrives in
     * onActivityResult.
     */
    private void event() {

        time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new Calendar on each click, so the picker opens on today and its limit is
                // today even if the screen stayed open past midnight.
                myCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(SpotsaleAnalytics.this, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // Days after today cannot be chosen for either end of the range.
                datePickerDialog.setMaxDate(myCalendar);

                datePickerDialog.show(SpotsaleAnalytics.this.getFragmentManager(), "Datepickerdialog");
            }
        });

        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(SpotsaleAnalytics.this, FiltersActivity.class);
                // The same request code is what onActivityResult checks before reading the village
                // and individual extras.
                startActivityForResult(n, Constants.ANALYTICS_REQUEST_CODE);
            }
        });


    }

    /**
     * Finds every view the other methods use and shows the initial start and end dates in their
     * fields. The field references are null until this runs.
     */
    private void view() {

        time_end = findViewById(R.id.time_end);
        etstartDate = findViewById(R.id.txt_start);
        etendDate = findViewById(R.id.txt_end);
        parent = findViewById(R.id.parent);
        txt_filter = findViewById(R.id.txt_filter);
        rel_product = findViewById(R.id.rel_product);
        pending_amount_txt = findViewById(R.id.pending_amount_txt);
        collection_amount = findViewById(R.id.collection_amount);
        sellingtxt = findViewById(R.id.sellingtxt);
        count = findViewById(R.id.countn);

        etstartDate.setText(startDate);
        etendDate.setText(endDate);

        sellingpricetxt = findViewById(R.id.sellingpricetxt);
    }

    /**
     * Posts the current filters to the sale-data endpoint. On success it resets token, rebuilds
     * orderList and the totals, and refreshes the list, totals and chart through
     * setupExpendableList. On a server error it shows the server's message, and on a network error
     * the screen keeps its previous values.
     */
    private void getAnalyticsData() {
        JSONObject Json = new JSONObject();
        try {
            Json.put("villageList", villageid);
            Json.put("indvidualList", userid);
            Json.put("startDate", startDate);
            Json.put("endDate", endDate);
            Json.put("productIdList", productIdList);

            Log.e("SPOT ANALYTICS ", Json.toString());

            Log.e("Stock Reg. Url", "https://api.sales-service.example/mobile/spotSale/saleData/v1");

            JsonObjectRequest saleDataRequest = new JsonObjectRequest(Request.Method.POST, "https://api.sales-service.example/mobile/spotSale/saleData/v1", Json,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("Analytics Reg. Res", response.toString());

                            try {

                                // Check for error node in json
                                if (response.has("isError") && response.getBoolean("isError")) {

                                    String msg = response.getString("msg");

                                    Snackbar.make(parent, msg, Snackbar.LENGTH_LONG).show();

                                } else {

                                    JSONArray mainData = response.getJSONArray("data");
                                    // Cleared before setupExpendableList reads it.
                                    token = 0;
                                    parseData(mainData);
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

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    params.put("language", sessionManager.getSelectedLanguage());
                    params.put("lang",""+sessionManager.getLanguageId());
                    params.put("ipAddress", Utils.getLocalIpAddress());

                    // Log the headers without the session token
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("Authorization");
                    Log.e(TAG, loggedParams.toString());

                    return params;

                }

            };

            saleDataRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));

            AppController.getInstance().addToRequestQueue(saleDataRequest);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Zeroes all totals and orderList, then turns each date group into a SaleAnalytics and each
     * item inside it into a Spotsaleorder. Quantities and amounts arrive as strings and are parsed
     * before being added to the totals. For example, items with totalSalePrice "100.5" and "50"
     * and collected "80" and "50" give selling_price 150.5, collection 130 and pending_amount
     * 20.5.
     */
    private void parseData(JSONArray mainData) throws JSONException {
        orderList.clear();
        selling_price = 0;
        collection = 0;
        pending_amount = 0;
        product_count = 0;
        for (int i = 0; i < mainData.length(); i++) {
            JSONObject jsonObject = mainData.getJSONObject(i);

            SaleAnalytics saleAnalytics = new SaleAnalytics();

            saleAnalytics.setHeader(jsonObject.getString("date"));

            // A group without a data array is still added to orderList, with only its date header.
            if (jsonObject.has("data")) {
                ArrayList<Spotsaleorder> spotsaleorderArrayList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjectitem = jsonArray.getJSONObject(j);
                    Spotsaleorder spotsaleorder = new Spotsaleorder();
                    spotsaleorder.setSpotSaleHdrId(jsonObjectitem.getInt("spotSaleHdrId"));
                    spotsaleorder.setCreationDate(jsonObjectitem.getString("creationDate"));
                    spotsaleorder.setProductId(jsonObjectitem.getInt("productId"));
                    spotsaleorder.setTotalSalePrice(jsonObjectitem.getString("totalSalePrice"));
                    spotsaleorder.setQuantity(jsonObjectitem.getString("quantity"));
                    int count = Integer.parseInt(jsonObjectitem.getString("quantity"));
                    product_count += count;
                    double total_selling = Double.parseDouble(jsonObjectitem.getString("totalSalePrice"));
                    selling_price += total_selling;
                    spotsaleorder.setProductName(jsonObjectitem.getString("productName"));
                    spotsaleorder.setCollected(jsonObjectitem.getString("collected"));
                    double collected = Double.parseDouble(jsonObjectitem.getString("collected"));
                    collection += collected;

                    // A missing or JSON-null image becomes an empty string, so the adapter always
                    // gets a non-null value.
                    if (jsonObjectitem.has("productImage") && !jsonObjectitem.isNull("productImage")) {

                        String products_image = jsonObjectitem.getString("productImage");
                        // Several images may be joined by "|"; only the first is kept, for example
                        // "a.jpg|b.jpg" becomes "a.jpg".
                        if (products_image.contains("|")) {
                            products_image = products_image.substring(0, products_image.indexOf("|"));
                            spotsaleorder.setProductImage(products_image);
                        } else {
                            spotsaleorder.setProductImage(products_image);
                        }

                    } else {
                        spotsaleorder.setProductImage("");
                    }

                    spotsaleorderArrayList.add(spotsaleorder);
                }
                saleAnalytics.setData(spotsaleorderArrayList);
            }
            // Recomputed after every group from the running totals, so after the last group it
            // equals total selling minus total collected.
            pending_amount = selling_price - collection;
            orderList.add(saleAnalytics);
        }
    }

    /**
     * Builds one green data set from six fixed bar values, indexed 0 to 5.
     */
    private ArrayList getDataSet() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        entries.add(new BarEntry(110f, 0));
        entries.add(new BarEntry(40f, 1));
        entries.add(new BarEntry(60f, 2));
        entries.add(new BarEntry(30f, 3));
        entries.add(new BarEntry(90f, 4));
        entries.add(new BarEntry(100f, 5));


        BarDataSet barDataSet = new BarDataSet(entries, "Spotsale Order");
        barDataSet.setColor(Color.rgb(0, 155, 0));
        ArrayList dataSets = new ArrayList();
        dataSets.add(barDataSet);
        return dataSets;
    }

    /**
     * Six fixed labels, P1 to P6, matching the six bars built in getDataSet.
     */
    private ArrayList getXAxisValues() {
        ArrayList xAxis = new ArrayList();
        xAxis.add("P1");
        xAxis.add("P2");
        xAxis.add("P3");
        xAxis.add("P4");
        xAxis.add("P5");
        xAxis.add("P6");
        return xAxis;
    }

    /**
     * Uses the layout toolbar as the action bar with a black title and an up arrow.
     * onOptionsItemSelected turns a tap on that arrow into a back press.
     */
    private void setupToolbar() {

        Toolbar toolbar_history = findViewById(R.id.toolbar);

        toolbar_history.setTitle("Sale Analytics");

        toolbar_history.setTitleTextColor(Color.BLACK);

        setSupportActionBar(toolbar_history);

        // getSupportActionBar is non-null here because setSupportActionBar ran on the line above.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true for every item, so each menu selection counts as handled, not only the up
     * arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;

    }

    /**
     * Shows the parsed result. With at least one group it binds the list, writes the totals and
     * starts the graph request. With none it writes the totals (all zero, since parseData reset
     * them), shows a toast, clears the village and individual filters, hides the chart and binds
     * the empty list. DecimalFormat("##.##") prints at most two decimals and drops trailing zeros:
     * 150.5 prints as "150.5", 1234.567 as "1234.57" and 0 as "0".
     */
    private void setupExpendableList() {
        if (orderList.size() > 0) {
            ExpandableListView expandableListView = findViewById(R.id.expanded_layout);
            historyAdapter = new SpotsaleAnalyticsAdapter(orderList, this);
            expandableListView.setAdapter(historyAdapter);
            // Keeps the first date group closed when the new adapter is set.
            expandableListView.collapseGroup(0);
            sellingtxt.setText("₹ " + new DecimalFormat("##.##").format(selling_price));
            pending_amount_txt.setText("₹ " + new DecimalFormat("##.##").format(pending_amount));
            collection_amount.setText("₹ " + new DecimalFormat("##.##").format(collection));
            sellingpricetxt.setText("Total selling price(" + product_count + " products)");

            getgraph();

        } else {
            sellingtxt.setText("₹ " + new DecimalFormat("##.##").format(selling_price));
            pending_amount_txt.setText("₹ " + new DecimalFormat("##.##").format(pending_amount));
            collection_amount.setText("₹ " + new DecimalFormat("##.##").format(collection));
            sellingpricetxt.setText("Total selling price(" + product_count + " products)");
            Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
            // Clearing these means the next request goes out without village or individual
            // filters; the counter text is left as it is.
            villageid="";
            userid="";
            chart = findViewById(R.id.chart);
            chart.setVisibility(View.GONE);
            // Binding the now-empty orderList removes the rows from the previous result.
            if (token == 0) {
                ExpandableListView expandableListView = findViewById(R.id.expanded_layout);
                historyAdapter = new SpotsaleAnalyticsAdapter(orderList, this);
                expandableListView.setAdapter(historyAdapter);
            } else {
                getAnalyticsData();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.ANALYTICS_REQUEST_CODE) {
            if (null != data) {
                villageid = data.getStringExtra("villageId");
                userid = data.getStringExtra("indvidualid");
                if(userid == null){
                    userid="";
                }
                countvil= String.valueOf(Arrays.asList(villageid.split(",")).size());
                count.setText(countvil);

                // Marks this load as filter-triggered before the request is sent.
                token = 1;
                getAnalyticsData();
            }
        }
    }

    /**
     * Turns each element of the graph array into one bar at x index i, with height
     * Integer.parseInt of its "value" string and label "P" plus i+1. So
     * [{"value":"5"},{"value":"12"}] gives bars of 5 and 12 labelled P1 and P2. The chart is made
     * visible again, because an empty sale-data result hides it.
     */
    private void parseGraphData(JSONArray mainData) throws JSONException {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        ArrayList xVals = new ArrayList();
        if (!xVals.isEmpty()) {
            xVals = new ArrayList();
        }
        if (!entries.isEmpty()) {
            entries = new ArrayList<BarEntry>();
        }
        for (int i = 0; i < mainData.length(); i++) {
            JSONObject jsonObject = mainData.getJSONObject(i);
            xVals.add("P" + (i + 1));
            entries.add(new BarEntry(i, Integer.parseInt(jsonObject.getString("value"))));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "");

        // Turns off the number printed above each bar.
        barDataSet.setDrawValues(false);
        chart = findViewById(R.id.chart);
        chart.setVisibility(View.VISIBLE);
        BarData data = new BarData(barDataSet);
        chart.setData(data);
        chart.invalidate();

        XAxis xAxis = chart.getXAxis();
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        // No grid lines and no right axis; touch is disabled, so the chart cannot be zoomed or
        // dragged.
        leftAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        chart.setTouchEnabled(false);

        // Maps each bar's x index to its label in xVals, so index 0 shows "P1".
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getDescription().setEnabled(false);

    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthOfYearStart, int dayOfMonthStart, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        startDate = "";
        endDate = "";
        productIdList = "";
        count.setText("0");
        String date = yearStart + "-" + (monthOfYearStart + 1) + "-" + dayOfMonthStart;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDate = sdf.parse(date);
            startDate = new SimpleDateFormat("yyyy-MM-dd").format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateEnd = yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd;
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDateEnd = sdfEnd.parse(dateEnd);
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(mDateEnd);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        etstartDate.setText(startDate);
        etendDate.setText(endDate);
        // Reloads with the new range; if the result is non-empty it also leads to a new graph
        // request.
        getAnalyticsData();

        Log.e("Date", "" + startDate + " " + endDate);
    }
}
