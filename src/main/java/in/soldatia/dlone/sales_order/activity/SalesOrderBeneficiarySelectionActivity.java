/*
 * Lets the user pick one beneficiary from the households stored offline, then submits the cart
 * this screen was opened with as a stock requisition for that person. onCreate reads the cart and
 * event extras, loads every household from the local database and hands them to the inner
 * ExpandableAdapter. In that adapter, groups are households and children are their beneficiaries,
 * fetched from the DAO on each call. Tapping a child's radio button stores its group and child
 * positions in the adapter. The select button then either posts the order straight away or, when
 * the Event extra is non-empty, first opens an event details screen and posts the order with its
 * values once it returns OK. A successful response deletes the cart rows locally and shows a
 * dialog that closes this screen, and every edit to the search field re-filters the adapter and
 * clears the selection.
 */
package in.soldatia.dlone.sales_order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.sales_order.models.SalesCartModel;
import in.soldatia.dlone.sales_order.storage.SalesOrderCartDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationTracker, whose static lat, lng, altitude and accuracy values are read while
 * building each requisition body.
 */
public class SalesOrderBeneficiarySelectionActivity extends LocationTracker {

    public static final String TAG = "SalesOrderBeneficiarySelectionActivity";
    private SessionManager sessionManager;
    private SalesOrderCartDao cartDao;
    private OfflineDataDao offlineDataDao;
    /**
     * Items passed in the "cart" extra. If that extra is absent this stays null, and both order
     * paths then show the select-beneficiary toast and send nothing.
     */
    private ArrayList<SalesCartModel> cartList;
    private ExpandableAdapter adapter;
    /**
     * All households, read once in onCreate. The adapter reverses this same array in place, so
     * this field also holds the reversed order afterwards.
     */
    private HouseHoldModel[] houseHoldList;
    private ExpandableListView listView;
    private CoordinatorLayout parent;
    private ProgressBar progressBar;
    private Button select;
    private EditText search;
    /**
     * Overwritten in onCreate by the "Event" extra. An empty value sends a plain order, and any
     * other value routes through the event details screen first.
     */
    private String eventFlag = "";
    /**
     * Read from the "eventId" extra with 0 as the default, and put only into the event order body.
     */
    private Long eventId = Long.valueOf(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiity_beneficiary_selection);

        sessionManager = new SessionManager(this);
        AppDatabase appDatabase = AppDatabase.getDatabase(this);
        offlineDataDao = appDatabase.offlineDataDao();
        cartDao = appDatabase.salesOrderCartDao();

        parent = findViewById(R.id.parent);
        search = findViewById(R.id.search_view);
        progressBar = findViewById(R.id.progress_horizontal);

        Intent intent = getIntent();
        // The unchecked cast relies on the caller having put an ArrayList of SalesCartModel under
        // "cart".
        if (intent != null && intent.hasExtra("cart")) {
            cartList = (ArrayList<SalesCartModel>) intent.getSerializableExtra("cart");
        }

        eventFlag = intent.getStringExtra("Event");
        eventId = intent.getLongExtra("eventId",0);

        setupToolbar();

        // Loaded before setupHouseHoldList because the adapter is built from this array.
        houseHoldList = offlineDataDao.getAllHouseHold();

        setupHouseHoldList();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs a full re-filter on every change, so each keystroke rescans all households
                // and may query beneficiaries. An empty string restores the full list.
                adapter.filter(s.toString());
            }
        });
    }

    private void setupHouseHoldList() {
        listView = findViewById(R.id.list);
        select = findViewById(R.id.b_select);
        adapter = new ExpandableAdapter(houseHoldList, SalesOrderBeneficiarySelectionActivity.this);
        listView.setAdapter(adapter);

        // Place order directly, or collect event details first
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Event extra places the order directly. Any other value opens
                // EventOrderBeneficiaryList, whose result is handled by
                // startEventOrderBeneficiaryList.
                if(eventFlag.isEmpty() && eventFlag !="true"){
                    placeOrder();
                }else {
                    Intent intent = new Intent(SalesOrderBeneficiarySelectionActivity.this,EventOrderBeneficiaryList.class);
                    startEventOrderBeneficiaryList.launch(intent);
                }
            }
        });
    }

    /**
     * Performs the same selection and cart checks as placeOrder, but forwards the three values
     * returned by the event details screen to submitStockRequestEvent.
     */
    private void placeOrderEvent(String identityProof,String productSerial,String customerProduct) {
        // gp and cp stay null until a radio button is tapped, and filter resets them, so a search
        // made after selecting requires a new selection before ordering.
        if (adapter.gp != null && adapter.cp!=null && cartList != null) {
            int gp = adapter.gp, cp = adapter.cp;
            // 1. Selected Beneficiary
            BeneficiaryModel selectedBeneficiary = ((BeneficiaryModel) adapter.getChild(gp, cp));
            Log.e("Selected Beneficiary ", new Gson().toJson(selectedBeneficiary));

            Log.e("Cart List", new Gson().toJson(cartList));
            // 2. Submit stock request
            submitStockRequestEvent(selectedBeneficiary,identityProof,productSerial,customerProduct);

        } else
            Toast.makeText(this, "Please Select Beneficiary First", Toast.LENGTH_SHORT).show();
    }




    /**
     * Hit api to register stock order for an event,
     * with identity proof, product serial and customer product
     */
    private void submitStockRequestEvent(BeneficiaryModel benModel, String identityProof,String productSerial,String customerProduct) {
        // The progress bar stays visible until a response arrives. It is hidden again on each
        // failure branch, while on success the success dialog is shown.
        progressBar.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            body.put("ipAddress", Utils.getLocalIpAddress());
            body.put("lat", LocationTracker.lat);
            body.put("lng", LocationTracker.lng);
            body.put("altitude", LocationTracker.altitude);
            body.put("accuracy", LocationTracker.accuracy);
            body.put("uuid", benModel.getUniqueId());
            body.put("customerId", benModel.getCustomerId());
            body.put("identityProof",identityProof);
            body.put("productSerial",productSerial);
            body.put("customerProduct",customerProduct);
            body.put("eventId",eventId);
            body.put("type", "CUSTOMER");

            // Builds one entry per cart item. For example, a cart of two products yields a data
            // array of two objects, each carrying itemId, qty, mrp, mop and dlePrice.
            JSONArray array = new JSONArray();
            for (int i = 0; i < cartList.size(); i++) {
                JSONObject data = new JSONObject();
                data.put("itemId", cartList.get(i).getProductId());
                data.put("qty", cartList.get(i).getQuantity());
                data.put("mrp", cartList.get(i).getMrpPrice());
                data.put("mop", cartList.get(i).getMopPrice());
                data.put("dlePrice", cartList.get(i).getDlePrice());
                array.put(data);
            }

            body.put("data", array);

            Log.e("Stock Reg. Params ", body.toString());
            String url = "https://api.example/mobile/insertRequisition/v1";
            Log.e("Stock Reg. Url", url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Stock Reg. Res", response.toString());
                            try {
                                // A response counts as a failure only when it carries isError set
                                // to true. A body without an isError key takes the success branch.
                                if (response.has("isError") && response.getBoolean("isError")) {
                                    Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    // Removes the submitted items from the local cart table before
                                    // confirming, so they are not ordered again from the stored
                                    // cart.
                                    cartDao.delete(cartList);
                                    showOrderSuccessfulDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Unable to submit order, please check your connection", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Headers are rebuilt for each request from SessionManager, so the current
                    // token and language settings are sent.
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", sessionManager.getLanguageId() + "");
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    // Only header names are logged, the session token stays out of the log
                    Log.e(TAG, headers.keySet().toString());
                    return headers;
                }
            };
            // Sets a 30 second timeout with zero retries and a backoff multiplier of 0, so Volley
            // never resends this POST after a timeout.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    ActivityResultLauncher<Intent> startEventOrderBeneficiaryList = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cancelled or other result codes are ignored. The selection is left in place
                    // for another attempt.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        String checkedFlag = result.getData().getStringExtra("CheckedFlag");
                        String identityProof = result.getData().getStringExtra("identityProof");
                        String productSerial = result.getData().getStringExtra("productSerial");
                        String customerProduct = result.getData().getStringExtra("customerProduct");


                        // If CheckedFlag is null, equalsIgnoreCase throws NullPointerException.
                        // The catch prints the exception and no order is placed.
                        try {
                            // Only "checkTrue", compared ignoring case, places the event order.
                            // Any other value shows the empty-field toast instead.
                            if(checkedFlag.equalsIgnoreCase("checkTrue")){
                                placeOrderEvent(identityProof,productSerial,customerProduct);
                            }else {
                                Toast.makeText(SalesOrderBeneficiarySelectionActivity.this, "Field must not empty", Toast.LENGTH_SHORT).show();
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }

                    }
                }
            });


    /**
     * Resolves the chosen beneficiary from the adapter's stored positions and submits the cart. It
     * needs both a selection and a non-null cart, and otherwise only shows a toast.
     */
    private void placeOrder() {
        if (adapter.gp != null && adapter.cp!=null && cartList != null) {
            // getChild queries the DAO again, so these positions must refer to the array currently
            // shown. filter clears them whenever that array is replaced.
            int gp = adapter.gp, cp = adapter.cp;
            // 1. Selected Beneficiary
            BeneficiaryModel selectedBeneficiary = ((BeneficiaryModel) adapter.getChild(gp, cp));
            Log.e("Selected Beneficiary ", new Gson().toJson(selectedBeneficiary));

            Log.e("Cart List", new Gson().toJson(cartList));
            // 2. Submit stock request
            submitStockRequest(selectedBeneficiary);

        } else
            Toast.makeText(this, "Please Select Beneficiary First", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hit api to register stock order
     */
    private void submitStockRequest(BeneficiaryModel benModel) {
        // Builds the same body as submitStockRequestEvent but without identityProof,
        // productSerial, customerProduct and eventId. It posts to the same endpoint with the same
        // headers, timeout and response handling.
        progressBar.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            body.put("ipAddress", Utils.getLocalIpAddress());
            body.put("lat", LocationTracker.lat);
            body.put("lng", LocationTracker.lng);
            body.put("altitude", LocationTracker.altitude);
            body.put("accuracy", LocationTracker.accuracy);
            body.put("uuid", benModel.getUniqueId());
            body.put("customerId", benModel.getCustomerId());
            body.put("type", "CUSTOMER");

            // As in the event path, each cart item becomes one JSON object in the data array, in
            // cart order.
            JSONArray array = new JSONArray();
            for (int i = 0; i < cartList.size(); i++) {
                JSONObject data = new JSONObject();
                data.put("itemId", cartList.get(i).getProductId());
                data.put("qty", cartList.get(i).getQuantity());
                data.put("mrp", cartList.get(i).getMrpPrice());
                data.put("mop", cartList.get(i).getMopPrice());
                data.put("dlePrice", cartList.get(i).getDlePrice());
                array.put(data);
            }

            body.put("data", array);

            Log.e("Stock Reg. Params ", body.toString());
            String url = "https://api.example/mobile/insertRequisition/v1";
            Log.e("Stock Reg. Url", url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Stock Reg. Res", response.toString());
                            try {
                                // Any non-error response deletes the cart and shows the success
                                // dialog, the same as in the event path.
                                if (response.has("isError") && response.getBoolean("isError")) {
                                    Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    cartDao.delete(cartList);
                                    showOrderSuccessfulDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Unable to submit order, please check your connection", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", sessionManager.getLanguageId() + "");
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    // Only header names are logged, the session token stays out of the log
                    Log.e(TAG, headers.keySet().toString());
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Show order successful dialog box
     */
    private void showOrderSuccessfulDialog() {
        // The dialog is non-cancelable, so the user leaves it through one of its two click
        // handlers, and each of them finishes this activity.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_order_successful);
        // The dialog is not shown once the activity is finishing. The window setup below still
        // runs on the dialog either way.
        if (!isFinishing())
            dialog.show();
        // A transparent window background and full-width layout let the dialog layout define its
        // own shape across the screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button b_continue = dialog.findViewById(R.id.b_continue);
        b_continue.setVisibility(View.VISIBLE);
        b_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the dialog and finishing returns to whatever lies below this activity in
                // the back stack.
                finish();
            }
        });

        TextView tv_history = dialog.findViewById(R.id.trackOrder);
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the order history first and then finishes, so pressing back from history
                // does not return to this screen.
                Intent historyIntent = new Intent(SalesOrderBeneficiarySelectionActivity.this, SalesOrderHistory.class);
                startActivity(historyIntent);
                finish();
            }
        });
    }

    /**
     * Show error occurred box
     */
    private void showErrorDialog() {
        // Uses the same non-cancelable setup and window sizing as the success dialog, with the
        // error layout. No click handlers are attached to its views here.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_order_error);
        if (!isFinishing())
            dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Beneficiary");
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if no support action bar was installed by
        // setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed through onBackPressed, so both exits reopen the cart
        // screen. The method returns true for every menu item.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /**
     * Besides the default finish done by super, starts SaleOrderCartActivity so the cart screen is
     * shown again after leaving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SaleOrderCartActivity.class));
        finish();
    }

    /**
     * Groups come from houseHoldList and children are each household's beneficiaries. A household
     * with a null server household id is looked up by its local row id, otherwise by the server
     * id. getChild, getChildView, getChildrenCount, getGroupView and filter all repeat this lookup
     * rather than caching it.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {

        private Context context;
        /**
         * Positions of the selected group and child, where both null means nothing is selected.
         * The outer activity reads them directly when placing an order.
         */
        private Integer gp, cp;
        ArrayList<HouseHoldModel> filteredList = new ArrayList<>();
        /**
         * duplicateHHArray keeps the full reversed list as the source for every filter pass, while
         * houseHoldList holds only the households currently displayed.
         */
        HouseHoldModel[] houseHoldList, duplicateHHArray;

        ExpandableAdapter(HouseHoldModel[] houseHoldList, Context context) {
            this.context = context;
            // Reverses the caller's array in place, because Arrays.asList is backed by it. For
            // example, households [A, B, C] are shown as C, B, A.
            Collections.reverse(Arrays.asList(houseHoldList));
            this.houseHoldList = houseHoldList;
            // The copy is taken after the reversal, so filtering from it keeps the same reversed
            // order.
            this.duplicateHHArray = new HouseHoldModel[houseHoldList.length];
            for (int i=0;i<houseHoldList.length;i++) {
                this.duplicateHHArray[i] = houseHoldList[i];
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition indexes the same DAO query that getChildrenCount used to size this
            // group, so both must see the same beneficiaries.
            if (houseHoldList[groupPosition].getHouseHoldId() == null)
                return offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
            else
                return offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are plain positions, which is why hasStableIds reports false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            BeneficiaryModel bModel;
            // This lookup is the same one getChild uses, repeated so the row is bound from a fresh
            // beneficiary array.
            if (houseHoldList[groupPosition].getHouseHoldId() == null)
                bModel = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
            else
                bModel = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];

            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.single_row_beneficiary_selection, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ChildHolder) convertView.getTag();
            // The full name is the first, middle and last names joined by single spaces.
            holder.name.setText(bModel.getFirstName() + " " + bModel.getMiddleName() + " " + bModel.getLastName());
            holder.phone.setText(bModel.getMobile());

            // The listener is replaced on every bind, so a recycled row reports its current
            // positions rather than those of the row it was first inflated for.
            holder.selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the positions and calling notifyDataSetChanged rebinds every visible
                    // row, so only the row matching both gp and cp stays checked.
                    gp = groupPosition;
                    cp = childPosition;
                    notifyDataSetChanged();
                }
            });

            // The checked state is set on every bind, including false, so a recycled row never
            // keeps another row's check. The Integer fields are unboxed only after the null
            // checks.
            if (gp != null && cp!=null  && gp == groupPosition && cp==childPosition) {
                //group & child selected
                holder.selection.setChecked(true);
            } else
                holder.selection.setChecked(false);

            // Only a URL longer than 10 characters is loaded into the avatar.
            if (bModel.getProfileImageUrl() != null && bModel.getProfileImageUrl().length() > 10) {
                Picasso.get().load(bModel.getProfileImageUrl()).into(holder.imageView);
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A household without beneficiaries returns 0, which leaves that group with nothing to
            // expand.
            if (houseHoldList[groupPosition].getHouseHoldId() == null)
                return offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
            else
                return offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId()).length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return houseHoldList[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return houseHoldList.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            HouseHoldModel hhModel = houseHoldList[groupPosition];
            GroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.single_row_beneficiary_header, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (GroupHolder) convertView.getTag();

            holder.number.setText(hhModel.getMobile());
            // The server household id is shown after a "#" prefix.
            holder.houseHoldId.setText("#" + hhModel.getHouseHoldId());
            holder.name.setText(hhModel.getHouseName());
            // Falls back to the default house image when the URL is 10 characters or shorter, and
            // via error() when loading fails. Loaded images are resized to a 78dp square,
            // converted to pixels.
            if (hhModel.getHouseHoldImage() != null && hhModel.getHouseHoldImage().length() > 10) {
                Picasso.get().load(hhModel.getHouseHoldImage()).placeholder(R.drawable.house_hold_image)
                        .resize(Utils.convertDpToPixel(78, context), Utils.convertDpToPixel(78, context))
                        .error(R.drawable.house_hold_image)
                        .into(holder.houseHoldImage);
            } else {
                holder.houseHoldImage.setImageResource(R.drawable.house_hold_image);
            }

            // Repeats the DAO lookup from getChildrenCount to label the group with its beneficiary
            // count.
            int count;
            if (houseHoldList[groupPosition].getHouseHoldId() == null)
                count = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
            else
                count = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId()).length;
            // For example, a count of 3 gives "3 beneficiaries". Only a non-zero count gets the
            // expand/collapse click handler.
            if (count == 0)
                holder.beneficiaryCount.setText("No Beneficiary");
            else {
                holder.beneficiaryCount.setText(count + " beneficiaries");
                holder.beneficiaryCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the group through the outer listView, because the count label's
                        // click handler takes the place of a direct group tap.
                        if (listView.isGroupExpanded(groupPosition))
                            listView.collapseGroup(groupPosition);
                        else
                            listView.expandGroup(groupPosition);
                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions that shift after filtering, so they are declared unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //Filter List
        public void filter(String charText) {
            Log.e("search string ", charText);

            // An empty query restores every household from duplicateHHArray in its reversed order.
            if (charText.isEmpty()) {
                filteredList.clear();
                Collections.addAll(filteredList,duplicateHHArray);
            } else {
                filteredList.clear();
                for (HouseHoldModel hhModel:duplicateHHArray) {
                    // A household matches when its mobile contains the query or its house name
                    // contains it ignoring case. For example, the query "green" matches the house
                    // name "Green Villa".
                    if (hhModel.getMobile().contains(charText) || hhModel.getHouseName().toLowerCase().contains(charText.toLowerCase()) || hhModel.getHouseName().contains(charText)) {
                        filteredList.add(hhModel);
                    }
                    else{
                        // If the household fields do not match, the household is kept when any
                        // beneficiary's first or last name contains the query ignoring case. The
                        // contains check stops a household with several matching members from
                        // being added twice.
                        List<BeneficiaryModel> beneficiaries = Arrays.asList(hhModel.getHouseHoldId() == null
                                ? offlineDataDao.getBeneficiaryByHHLocalId(hhModel.getId())
                                : offlineDataDao.getBeneficiaryByHHId(hhModel.getHouseHoldId()));
                        for (BeneficiaryModel bModel:beneficiaries) {
                            if (bModel.getFirstName().toLowerCase().contains(charText.toLowerCase()) || bModel.getLastName().toLowerCase().contains(charText.toLowerCase())) {
                                if(!filteredList.contains(hhModel)) {
                                    filteredList.add(hhModel);
                                }
                            }
                        }
                    }
                }
                Log.e("Filtered List ", new Gson().toJson(filteredList)+" size "+filteredList.size());
            }
            // The filtered result replaces the displayed array. The selection is cleared because
            // the old positions could point to a different beneficiary in the new array.
            houseHoldList = new HouseHoldModel[filteredList.size()];
            houseHoldList = filteredList.toArray(houseHoldList);
            gp = null;
            cp = null;
            notifyDataSetChanged();
        }

        /**
         * Caches the views of a beneficiary row, so rebinding a recycled row does not call
         * findViewById again.
         */
        class ChildHolder {

            private CircularImageView imageView;
            private TextView name, phone;
            private RadioButton selection;

            ChildHolder(View view) {
                // The avatar view is found under the removeBeneficiary id.
                imageView = view.findViewById(R.id.removeBeneficiary);
                name = view.findViewById(R.id.beneficiary_name);
                phone = view.findViewById(R.id.phone_number);
                selection = view.findViewById(R.id.selection);
            }
        }

        /**
         * Caches the views of a household header row for reuse by getGroupView.
         */
        class GroupHolder {
            private TextView houseHoldId, number, beneficiaryCount, name;
            private ImageView houseHoldImage;

            GroupHolder(View view) {
                houseHoldId = view.findViewById(R.id.house_hold_id);
                number = view.findViewById(R.id.house_hold_number);
                beneficiaryCount = view.findViewById(R.id.beneficiary_count);
                houseHoldImage = view.findViewById(R.id.house_hold_icon);
                name = view.findViewById(R.id.house_hold_name);
            }
        }
    }
}
