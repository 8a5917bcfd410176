/*
 * Lets the user enter a quantity and price for each farm expense item, shows per-item and total
 * cost, and sends the entries to the server. onCreate either rebuilds rows from an expenditure
 * list passed in the intent, which is edit mode and later sent with PUT, or fetches the item
 * catalogue and builds one row per item, later sent with POST; without a farmId extra no rows
 * load. The save button works in two steps tracked in type: the first press runs calculateCost,
 * which writes each row's numbers back into itemsList and switches the button to Submit, and the
 * second press submits. Any real edit to a quantity or price sets it back to Calculate.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.farm_module.activity.FarmUnitActivity;
import in.soldatia.dlone.farm_module.models.ExpenditureItems;
import in.soldatia.dlone.farm_module.models.FarmModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmExpenditureActivity extends LocationTracker implements View.OnClickListener {

    public static final String TAG = FarmExpenditureActivity.class.getSimpleName();

    /**
     * Shared by the fetched catalogue, the rows and the submitted body. Row i of itemsParent is
     * built from element i of this list, and calculateCost writes back to that same element.
     */
    private ArrayList<ExpenditureItems> itemsList = new ArrayList<>();
    private SessionManager sessionManager;
    private CoordinatorLayout parent;
    private LinearLayout itemsParent;
    private Button save;
    private TextView totalCostTV;
    /**
     * Total cost truncated to whole units by calculateCost, e.g. 250.75 becomes 250.
     */
    int totalCost = 0;
    /**
     * 0 means the button calculates and 1 means it submits; calculateCost sets 1 and either
     * watcher resets it to 0.
     */
    private int type = 0;
    /**
     * Set to 1 when the rows come from an expenditure extra, which makes submit use PUT instead of
     * POST.
     */
    private int isEdit = 0;
    /**
     * When true, going back reopens FarmUnitActivity with farmModel.
     */
    private boolean fromFarmUnit = false;
    private Long farmId;
    private FarmModel farmModel;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_expenditure);

        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        itemsParent = findViewById(R.id.items_parent);
        progressBar = findViewById(R.id.progress_bar);
        totalCostTV = findViewById(R.id.total_cost);
        save = findViewById(R.id.save);
        // The button starts in calculate mode, matching the initial type of 0.
        save.setText("Calculate");

        setupToolbar();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("farmId")) {
            farmId = intent.getLongExtra("farmId", -1);
            if (intent != null && intent.hasExtra("expenditure")) {
                // An expenditure extra skips the network and fills the rows directly from the
                // passed items, whose values appear prefilled.
                itemsList = (ArrayList<ExpenditureItems>) intent.getSerializableExtra("expenditure");
                addDynamicLayout();
                isEdit = 1;
            } else
                getExpenditureItems();
        }
        // farm and fromFarmUnit are read whether or not farmId is present, and only onBackPressed
        // uses them.
        if (intent != null && intent.hasExtra("farm"))
            farmModel = (FarmModel) intent.getSerializableExtra("farm");

        if (intent != null && intent.hasExtra("fromFarmUnit"))
            fromFarmUnit = intent.getBooleanExtra("fromFarmUnit", false);

        save.setOnClickListener(this);


    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Farm_Expenditure"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.white_back_arrow);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    /**
     * Fetches the farm item catalogue, fills itemsList and builds one row per item, showing the
     * progress bar while the request runs.
     */
    private void getExpenditureItems() {
        progressBar.setVisibility(View.VISIBLE);
        String GET_ITEMS_URL = "https://api.fieldsales.example/mobile/items/v1?moduleType=FRM";
        Log.e("GET Expenditure Items ", GET_ITEMS_URL);
        StringRequest request = new StringRequest(Request.Method.GET, GET_ITEMS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e("Get Items res ", res);
                try {
                    JSONObject object = new JSONObject(res);
                    if (object.has("isError") && object.getBoolean("isError")) {
                        Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray data = object.getJSONArray("data");
                        // Clearing first means a response replaces the items instead of adding to
                        // them.
                        itemsList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            ExpenditureItems items = new ExpenditureItems();

                            JSONObject object1 = data.getJSONObject(i);
                            items.setId(object1.getLong("itemId"));
                            items.setName(object1.getString("itemName"));
                            items.setSetId(object1.getLong("setId"));
                            items.setUnit(object1.getString("itemUnit"));
                            // Fetched items are tagged with this screen's farmId before they are
                            // submitted.
                            items.setFarmId(farmId);
                            itemsList.add(items);
                        }
                        // Rows are built only once every entry has parsed, so a bad entry leaves
                        // no rows at all.
                        addDynamicLayout();
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.VISIBLE);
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void addDynamicLayout() {
        for (int i = 0; i < itemsList.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.single_row_farm_expenditure, null);

            TextView nameTV = inflate.findViewById(R.id.item_name);

            EditText quantityET = inflate.findViewById(R.id.quantity);
            EditText priceET = inflate.findViewById(R.id.price);

            // The watchers are attached before the prefill below, so setting a saved value fires
            // them too; type is already 0 at this point, so the button simply stays on Calculate.
            quantityET.addTextChangedListener(new QuantityWatcher());
            priceET.addTextChangedListener(new PriceWatcher());

            nameTV.setText(itemsList.get(i).getName());
            quantityET.setHint("Qty in " + itemsList.get(i).getUnit());

            // A zero price or quantity leaves the field empty so its hint shows; otherwise the
            // saved number is shown, e.g. a price of 40.0 appears as "40.0".
            if (Double.compare(itemsList.get(i).getPrice(), 0) == 0)
                priceET.setText("");
            else
                priceET.setText("" + itemsList.get(i).getPrice());

            if (itemsList.get(i).getQuantity() == 0)
                quantityET.setText("");
            else
                quantityET.setText("" + itemsList.get(i).getQuantity());

            // Rows are appended in list order, which calculateCost relies on to match child i to
            // item i.
            itemsParent.addView(inflate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // The first press calculates. A press in submit mode disables the button until the
                // server answers, which blocks a second send.
                if (type == 0)
                    calculateCost();
                else if (type == 1) {
                    save.setEnabled(false);
                    // isEdit selects the HTTP method: 0 creates with POST and 1 updates with PUT.
                    if (isEdit == 0) {
                        Log.e(TAG, "Post Request");
                        try {
                            submitExpenditureRequest(Request.Method.POST);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (isEdit == 1) {
                        Log.e(TAG, "PUT Request");
                        try {
                            submitExpenditureRequest(Request.Method.PUT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the whole itemsList, with the quantities and prices stored by calculateCost, to the
     * same endpoint for both methods.
     */
    private void submitExpenditureRequest(int method) throws JSONException {
        Gson g = new Gson();
        String json = g.toJson(itemsList);
        // Gson's output is parsed back into a JSONArray so it is nested under the response key as
        // a real array, not as a string.
        JSONArray jsonArray = new JSONArray(json);
        JSONObject object = new JSONObject();
        object.put("response", jsonArray);
        String POST_SUBMIT_EXPENDITURE_URL = "https://api.fieldsales.example/mobile/farmExpense/v1.1";
        Log.e("Request method " + method, ": " + "params " + object);
        JsonObjectRequest request = new JsonObjectRequest(method, POST_SUBMIT_EXPENDITURE_URL, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        Log.e(TAG, res.toString());
                        try {
                            if (res.has("isError") && res.getBoolean("isError")) {
                                Snackbar.make(parent, res.getString("msg"), Snackbar.LENGTH_LONG).show();
                                save.setEnabled(true);
                            } else {
                                // On success the screen closes with the button still disabled.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            save.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                save.setEnabled(true);
                Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", "" + sessionManager.getLanguageId());
                params.put("ipAddress", Utils.getLocalIpAddress());
                // lat and lng come from LocationTracker and are read when Volley builds the
                // headers.
                params.put("lat", "" + lat);
                params.put("lng", "" + lng);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads every row, multiplies quantity by price, shows each row cost and the overall total,
     * and stores the parsed values in itemsList.
     */
    private void calculateCost() {
        totalCost = 0;
        double total = 0;
        for (int i = 0; i < itemsParent.getChildCount(); i++) {

            View child = itemsParent.getChildAt(i);
            EditText quantityET = child.findViewById(R.id.quantity);
            EditText priceET = child.findViewById(R.id.price);
            TextView totalPriceTV = child.findViewById(R.id.total_price);

            // Empty or unparsable text counts as 0, so "" or "abc" gives that row a cost of 0.
            double quantity = 0;
            try {
                if (!TextUtils.isEmpty(quantityET.getText().toString()))
                    quantity = Double.parseDouble(quantityET.getText().toString());
            } catch (NumberFormatException e) {
                quantity = 0;
            }


            double price = 0;
            try {
                if (!TextUtils.isEmpty(priceET.getText().toString()))
                    price = Double.parseDouble(priceET.getText().toString());
            } catch (NumberFormatException e) {
                price = 0;
            }

            // For example, a quantity of 2.5 and a price of 40 give 100.0, shown on the row as
            // "₹100.0".
            double cost = quantity * price;

            totalPriceTV.setText("₹" + cost);
            totalPriceTV.setVisibility(View.VISIBLE);
            total += cost;

            // Requires that itemsParent has no more children than itemsList has items, because
            // index i is used for both.
            itemsList.get(i).setQuantity(quantity);
            itemsList.get(i).setPrice(price);

            Log.e(TAG, "Item Name " + itemsList.get(i).getName() + " Quantity " + quantity + " Price " + price);
        }
        // The cast truncates, e.g. a total of 99.9 gives a totalCost of 99.
        totalCost = (int) total;
        // A whole total shows without decimals, e.g. "₹1000"; a fractional one in full, e.g. "₹100.5".
        totalCostTV.setText("₹" + (total == totalCost ? String.valueOf(totalCost) : String.valueOf(total)));
        // Switching to submit mode here is what makes the next press send the data.
        type = 1;
        save.setText("Submit");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default. When the screen was opened from a
        // farm unit, FarmUnitActivity is started again with the farm that was passed in.
        super.onBackPressed();
        if (fromFarmUnit) {
            Intent intent = new Intent(this, FarmUnitActivity.class);
            intent.putExtra("farm", farmModel);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns the button to calculate mode when a quantity's text really changes. The earlier text
     * is kept so that a change producing the same text does nothing; the comparison ignores case
     * and each step is logged.
     */
    class QuantityWatcher implements TextWatcher {
        String beforeString = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("Before Text Start ", s.toString());
            beforeString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("On Text Start ", s.toString());
            if (!beforeString.equalsIgnoreCase(s.toString())) {
                save.setText("Calculate");
                type = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("After Text Changed ", s.toString());
        }
    }

    /**
     * Any change that alters a price sets the button back to Calculate. The text from before the
     * change is kept for the comparison.
     */
    class PriceWatcher implements TextWatcher {
        String beforeString = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!beforeString.equalsIgnoreCase(s.toString())) {
                save.setText("Calculate");
                type = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
