/*
 * Runs a farm dashboard that lists each farm's cycle with its sales and expenses, and shows totals
 * for sales, expenditure and net profit across all farms. getDashData fetches the farm summaries
 * on every resume and on swipe refresh. It rebuilds the shared unitList in place for the adapter
 * and saves lightweight farm records to the local database on a background thread. A local
 * broadcast receiver drives a sync chain: set ids are stored, a set is picked automatically or by
 * the user, modules are stored, then area and survey data sync and the drawer menu is rebuilt from
 * module names. The chain ends with an app version check, and drawer items are dispatched by their
 * title text.
 */
package in.soldatia.dlone.farm_module.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.SplashActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.farm_module.adapter.UnitAdapter;
import in.soldatia.dlone.farm_module.models.ExpenditureItems;
import in.soldatia.dlone.farm_module.models.FarmModel;
import in.soldatia.dlone.farm_module.models.FarmSales;
import in.soldatia.dlone.farm_module.models.FarmUnit;
import in.soldatia.dlone.fragments.SetSelectionFragment;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.household.storage.StateEntity;
import in.soldatia.dlone.household.storage.VillageEntity;
import in.soldatia.dlone.models.Group;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.sales_module.activities.FarmExpenditureActivity;
import in.soldatia.dlone.sales_module.activities.FarmSetupActivity;
import in.soldatia.dlone.survey.activity.ProjectListActivity;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the floating button and its own navigation listener
 * for the drawer. The lat and lng fields of LocationTracker, read as statics, go into the
 * dashboard request headers.
 */
public class FarmDashboardActivity extends LocationTracker implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "FarmDashboardActivity";
    private RecyclerView unitListView;
    private UnitAdapter unitAdapter;
    private NavigationView navigationView;
    /**
     * The adapter holds this same list object, so getDashData clears and refills it in place and
     * then notifies the adapter. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    private ArrayList<FarmModel> unitList = new ArrayList<>();
    private SessionManager sessionManager;
    private RelativeLayout parent;
    /**
     * A new dialog is built on each startDataSync. The progress, syncImage and syncTitle fields
     * point into it and stay null until the first sync, which is why the dialog helpers check for
     * null.
     */
    private Dialog syncingDailog;
    private ImageView syncImage;
    private TextView progress;
    private TextView syncTitle;
    private Button go;
    private TextView villageNameTV;
    private TextView netProfitTV;
    private TextView saleAmountTV;
    private TextView expenditureTV;
    private TextView netProfitText;
    private TextView totalSaleText;
    private TextView expenditureText;
    private SwipeRefreshLayout refreshLayout;
    private OfflineDataDao offlineDataDao;
    /**
     * Filled by the receiver from offlineDataDao when "setIdUpdated" arrives, then handed whole to
     * the set selection sheet.
     */
    private SetId[] setIds;
    private AreaDao areaDao;
    private DecimalFormat df2;

    /**
     * Routes local broadcasts by action, compared case-insensitively. onCreate registers it for
     * exactly these six actions, so getAction() here always returns one of them and is never null.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("setIdUpdated")) {
                setIds = offlineDataDao.getAllSet();
                // With exactly one stored set, that set is saved to the session and sync starts
                // without asking. Zero or several sets both open the selection sheet.
                if (setIds.length == 1) {
                    SetId setId = setIds[0];
                    sessionManager.setSetId(setId.getId());
                    sessionManager.setSetName(setId.getName());

                    startDataSync();
                } else {
                    selectSetIdSheet();
                }
            } else if (intent.getAction().equalsIgnoreCase("setSelected")) {
                // Starts the same sync as the single-set case. The session's set is not changed
                // here.
                startDataSync();

            } else if (intent.getAction().equalsIgnoreCase("moduleFetched")) {
                fetchDataModuleWise();
            } else if (intent.getAction().equalsIgnoreCase("setUpdatesError")) {
                // The indefinite snackbar stays until its action is tapped. When the session
                // already has a set id, the action reloads the dashboard through getDashData.
                // Without one, the only action is to dismiss it.
                final Snackbar snackbar = Snackbar.make(parent, AppController.getLanguageHashMap().get("Set_Not_Found_Error"), Snackbar.LENGTH_INDEFINITE);
                if (sessionManager.getSetId() != null) {
                    snackbar.setAction(AppController.getLanguageHashMap().get("Use_Local_Data"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDashData();
                        }
                    });
                } else {
                    snackbar.setAction(AppController.getLanguageHashMap().get("Dismiss"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                }

                snackbar.show();
            }else if (intent.getAction().equalsIgnoreCase("surveyStored")){
                getDashData();
            }else if (intent.getAction().equalsIgnoreCase("villageName")){
                // The text is built on a background thread in setVillageName.
                // LocalBroadcastManager delivers it here on the main thread, so setting the view
                // is allowed.
                villageNameTV.setText(intent.getStringExtra("villageName"));
            }
        }
    };

    /**
     * Fetches all farm summaries, parses each into a FarmModel for the list and a FarmUnit for
     * storage, and writes the three dashboard totals. It is called from onResume, swipe refresh,
     * the sync dialog's Continue button and two receiver actions.
     */
    private void getDashData(){

        // The refresh spinner is started here. Each listener branch below turns it off.
        refreshLayout.setRefreshing(true);
        String url = "https://api.agriapp.example/mobile/farmDash/v1";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The list is cleared before parsing. If parsing fails partway through a response,
                // the list keeps only the farms parsed before the failing one.
                unitList.clear();
                Log.e(TAG, response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing isError key counts as success.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                        unitAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else {
                        JSONArray summaryDataArray = jsonObject.getJSONArray("data");
                        // Holds only the id and start date of each farm, for the database insert
                        // once the loop ends.
                        final ArrayList<FarmUnit> farmUnitArrayList = new ArrayList<>();
                        double totalSale = 0;
                        double totalExpenditure = 0;
                        for (int i = 0; i < summaryDataArray.length(); i++) {
                            JSONObject object = summaryDataArray.getJSONObject(i);
                            FarmModel model = new FarmModel();
                            FarmUnit unit = new FarmUnit();
                            // The same id goes on both the list row and the stored record, which
                            // links the two.
                            Long farmId = object.getLong("farmId");
                            model.setId(farmId);
                            unit.setId(farmId);
                            model.setSetId(object.getLong("setId"));
                            String startDate = object.getString("cycleStart");
                            model.setStartDate(startDate);
                            unit.setStartDate(startDate);
                            // A missing or JSON-null cycleEnd becomes an empty string, so the
                            // model never holds a null end date. harvestDate is handled the same
                            // way below.
                            if (object.has("cycleEnd") && !object.isNull("cycleEnd")) {
                                String endDate = object.getString("cycleEnd");
                                model.setEndDate(endDate);
                            } else {
                                model.setEndDate("");
                            }
                            // When surveyFlag is absent or null, the model keeps its own default.
                            if (object.has("surveyFlag") && !object.isNull("surveyFlag")) {
                                model.setSurveyRequired(object.getBoolean("surveyFlag"));
                            }

                            // expEndDate, output, avgWeight and bags are required. getString
                            // throws JSONException when a key is missing, which sends control to
                            // the catch below.
                            model.setExpectedEndDate(object.getString("expEndDate"));
                            // These numbers are read as strings and then parsed. getString also
                            // turns a numeric JSON value into text, so both quoted and plain
                            // numbers parse; "output":"250.5" becomes 250.5.
                            model.setOutput(Double.valueOf(object.getString("output")));
                            model.setWeightPerBag(Double.valueOf(object.getString("avgWeight")));
                            model.setNumberOfBag(Integer.parseInt(object.getString("bags")));
                            if (object.has("harvestDate") && !object.isNull("harvestDate")) {
                                model.setHarvestingDate(object.getString("harvestDate"));
                            } else {
                                model.setHarvestingDate("");
                            }

                            //expenditure details
                            JSONArray expenditureArray = object.getJSONArray("expenses");
                            ArrayList<ExpenditureItems> expenditureItemsArrayList = new ArrayList<>();
                            double totalexpense = 0;
                            // Each expense line adds quantity × rate. For lines with quantity 2
                            // and rate "150", then quantity 1 and rate "50", totalexpense is 300 +
                            // 50 = 350.
                            for (int j = 0; j < expenditureArray.length(); j++) {
                                JSONObject expenseObj = expenditureArray.getJSONObject(j);
                                ExpenditureItems items = new ExpenditureItems();
                                items.setName(expenseObj.getString("itemName"));
                                items.setId(expenseObj.getLong("itemId"));
                                items.setUnit(expenseObj.getString("itemUnit"));
                                items.setFarmExpId(expenseObj.getLong("farmExpId"));
                                double quantity = expenseObj.getDouble("quantity");
                                double rate = Double.valueOf(expenseObj.getString("rate"));
                                items.setQuantity(quantity);
                                items.setPrice(rate);

                                double itemtotalprice = quantity * rate;
                                totalexpense = totalexpense + itemtotalprice;
                                expenditureItemsArrayList.add(items);
                            }
                            model.setTotalExpenditure(totalexpense);
                            model.setExpenseList(expenditureItemsArrayList);

                            JSONArray salesPriceArray = object.getJSONArray("sales");
                            ArrayList<FarmSales> salesList = new ArrayList<>();
                            double totalsaleprice = 0;
                            double selfSaleOutput = 0;
                            double selfConsumedOutput = 0;
                            // amount is used as a per-unit price. A sale with quantity 10 and
                            // amount "20" adds 200 to totalsaleprice.
                            for (int k = 0; k < salesPriceArray.length(); k++) {

                                JSONObject salesObj = salesPriceArray.getJSONObject(k);
                                FarmSales sales = new FarmSales();
                                double saleQuantity = salesObj.getDouble("quantity");
                                sales.setQuantity(saleQuantity);
                                int saletype = Integer.parseInt(salesObj.getString("type"));
                                sales.setSalesType(saletype);
                                double amount = Double.valueOf(salesObj.getString("amount"));
                                sales.setAmount(amount);
                                salesList.add(sales);
                                double price = amount * saleQuantity;
                                totalsaleprice = totalsaleprice + price;
                                // Type 0 counts toward sold output, and any other type counts as
                                // self-consumed. Sales of type 0 with quantity 10 and type 1 with
                                // quantity 4 give salesOutput 10, selfConsumed 4 and totalOutput
                                // 14.
                                if (saletype == 0) {
                                    selfSaleOutput = selfSaleOutput + saleQuantity;
                                } else {
                                    selfConsumedOutput = selfConsumedOutput + saleQuantity;
                                }

                            }
                            // The per-farm totals roll up into the dashboard totals across all
                            // farms.
                            totalSale = totalSale + totalsaleprice;
                            totalExpenditure = totalExpenditure + totalexpense;
                            model.setTotalIncome(totalsaleprice);
                            model.setTotalOutput(selfSaleOutput + selfConsumedOutput);
                            model.setSalesOutput(selfSaleOutput);
                            model.setSelfConsumedOutput(selfConsumedOutput);
                            model.setSalesList(salesList);
                            unitList.add(model);
                            farmUnitArrayList.add(unit);
                        }
                        // Net profit is total sale minus total expenditure and can be negative.
                        // The values are printed with plain double-to-text conversion: 1200 and
                        // 350 show "₹850.0", and 200 and 350 show "₹-150.0".
                        netProfitTV.setText("₹" + (totalSale-totalExpenditure));
                        saleAmountTV.setText("₹" + totalSale);
                        expenditureTV.setText("₹" + totalExpenditure);
                        unitAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);

                        // The database insert runs off the main thread after the screen is already
                        // updated. The list is final so the Runnable can capture it.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppDatabase.getDatabase(FarmDashboardActivity.this).farmDao().insertFarm(farmUnitArrayList);
                                Log.e("Insert ", "Successfully");
                            }
                        });


                    }


                } catch (JSONException e) {
                    // After a parse error, the three total views keep their previous text. The
                    // list shows whatever rows were added before the failure.
                    e.printStackTrace();
                    unitAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is only cleared in onResponse, so after a network error both the list
                // and the totals keep their previous contents.
                error.printStackTrace();
                refreshLayout.setRefreshing(false);
                Snackbar.make(parent, "Unable to load data", Snackbar.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it builds the request. The token is sent with a "JWT "
            // prefix, and the numeric values are turned into text by string concatenation.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                headers.put("lat", LocationTracker.lat + "");
                headers.put("lng", LocationTracker.lng + "");

                // Keep the session token out of the log
                Map<String, String> loggedHeaders = new HashMap<>(headers);
                loggedHeaders.remove("Authorization");
                Log.e(TAG, loggedHeaders.toString());
                return headers;
            }
        };
        // Sets a 30-second timeout with no retries, so one failed attempt goes straight to the
        // error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // The request goes on the app-wide Volley queue. Volley delivers its listener callbacks on
        // the main thread, so the views above can be touched directly.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Opens a set-picker sheet that cannot be cancelled, so the user has to choose a set.
     * commitAllowingStateLoss lets the sheet be added even when the broadcast arrives after the
     * activity's state was saved, instead of throwing. The cost is that such a transaction may be
     * lost on restore.
     */
    private void selectSetIdSheet() {
        SetSelectionFragment fragment = new SetSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("setId", setIds);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "loading");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the syncing dialog and then starts storing modules. The chain continues in
     * fetchDataModuleWise when a "moduleFetched" broadcast arrives.
     */
    private void startDataSync() {
        syncingDailog = new Dialog(this);
        syncingDailog.setCancelable(true);
        syncingDailog.setContentView(R.layout.dialog_syncing_data);
        // The dialog is shown only while the activity is not finishing, which avoids showing a
        // window for an activity that is going away.
        if (!isFinishing()) {
            syncingDailog.show();
        }

        // The transparent background lets the layout's own shape show. The window spans the full
        // width and wraps its content in height.
        syncingDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        syncingDailog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        syncImage = syncingDailog.findViewById(R.id.syncing_image);
        Animation clockwiseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        syncImage.startAnimation(clockwiseAnim);

        progress = syncingDailog.findViewById(R.id.progress);
        syncTitle = syncingDailog.findViewById(R.id.sync_title);
        syncTitle.setText(AppController.getLanguageHashMap().get("Data_Syncing"));

        TextView message = syncingDailog.findViewById(R.id.sync_message);
        message.setText(AppController.getLanguageHashMap().get("Sync_Message"));

        go = syncingDailog.findViewById(R.id.go);
        go.setText(AppController.getLanguageHashMap().get("Continue"));
        // Continue reloads the dashboard first and then closes the dialog.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDashData();
                syncingDailog.dismiss();
            }
        });


        in.soldatia.dlone.survey.storage.Utils.storeModules(sessionManager, offlineDataDao, this);
    }

    /**
     * Reports progress, stores the assigned area, starts a survey worker for each survey module,
     * rebuilds the drawer menu from every group's modules, marks the dialog complete and finally
     * checks the app version.
     */
    private void fetchDataModuleWise() {
        updateDialogStatus(progress, "Assigned Area \nSyncing...");
        in.soldatia.dlone.survey.storage.Utils.storeArea(this, false);

        Group[] allGroups = offlineDataDao.getAllGroupModules();

        for (int i = 0; i < allGroups.length; i++) {
            ArrayList<Modules> modulesArrayList = allGroups[i].getListOfModules();
            for (int j = 0; j < modulesArrayList.size(); j++) {
                Modules module = modulesArrayList.get(j);
                if (module.getName().equalsIgnoreCase("survey")) {
                    // The progress reads as index/(count − 1). A survey module at index 2 of a
                    // group with 4 modules shows "2/3".
                    updateDialogStatus(progress, "survey\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modulesArrayList.size()-1));
                    // One worker is started for each module named "survey", matched
                    // case-insensitively, in each group.
                    in.soldatia.dlone.survey.storage.Utils.startGetSurveyWorker(this);
                }
            }
        }

        // The menu is cleared and refilled in group order, one item per module name. The same name
        // in two groups therefore appears twice. onNavigationItemSelected matches these items by
        // title.
        Menu menu = navigationView.getMenu();
        menu.clear();
        for (Group group : allGroups) {
            ArrayList<Modules> modulesArrayList = group.getListOfModules();
            for (int j = 0; j < modulesArrayList.size(); j++) {
                Modules module = modulesArrayList.get(j);
                menu.add(module.getName());
            }
        }

        // Only the name reaches the menu. "Logout" always comes last and is matched by title in
        // onNavigationItemSelected.
        Modules modules = new Modules();
        modules.setName("Logout");
        modules.setId(1001L);
        menu.add(modules.getName());
        // Switches the dialog to its completed state through the fields set in startDataSync.
        updateDialogImage(syncImage, syncTitle);

        //Check App Version
        checkVersion();
    }

    /**
     * The null check covers the case where progress was never set because no sync dialog has been
     * built yet.
     */
    private void updateDialogStatus(TextView progress, String message) {
        if (progress != null) {
            progress.setText(message);
        }
    }

    /**
     * Both views can be null when no sync dialog has been created, so each is checked on its own.
     */
    private void updateDialogImage(ImageView syncImage, TextView syncTitle) {
        if (syncImage != null) {
            syncImage.clearAnimation();
            syncImage.setImageResource(R.drawable.ic_sync_complete);
            updateDialogStatus(progress, AppController.getLanguageHashMap().get("Sync_Completed"));
        }
        if (syncTitle != null) {
            syncTitle.setText(AppController.getLanguageHashMap().get("Sync_Complete_Message"));
        }
    }
    /**
     * Sends the version code as a query parameter. Only when the server replies isError true does
     * an indefinite snackbar offer Update. A false or missing isError shows nothing, and network
     * errors are only logged.
     */
    public void checkVersion() {
        String url = "https://api.agriapp.example/mobile/getAppVersion/v1?versionCode=94";

        Log.e(TAG, " CHECK_VERSION URL " + url);

        // This request, unlike the others here, sends no custom headers.
        final StringRequest canDeliverRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {

                        Log.e(TAG, " CHECK VERSION Response " + response);

                        try {

                            final JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("isError")) {
                                if (jsonObject.getBoolean("isError")) {
                                    final Snackbar snackbar = Snackbar.make(parent, jsonObject.getString("error"), Snackbar.LENGTH_INDEFINITE);
                                    snackbar.setAction("Update", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            final String appPackageName = getPackageName();
                                            try {
                                                // The store's market: link is tried first. When no
                                                // app handles that scheme, the web store page for
                                                // the same package opens instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            snackbar.dismiss();
                                        }
                                    });
                                    snackbar.show();
                                }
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
        });

        canDeliverRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(canDeliverRequest);
    }

    /**
     * Sets up the views and the adapter before onResume's first getDashData, because that method
     * notifies the adapter and drives the refresh spinner. The receiver is registered before the
     * set-id chain starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_dashboard);
        df2 = new DecimalFormat("#.##");

        sessionManager = new SessionManager(this);
        IntentFilter filter = new IntentFilter("setIdUpdated");
        filter.addAction("setSelected");
        filter.addAction("moduleFetched");
        filter.addAction("setUpdatesError");
        filter.addAction("surveyStored");
        filter.addAction("villageName");
        // Registration here pairs with the unregister in onDestroy. The receiver stays active for
        // the whole activity lifetime, including while it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        refreshLayout = findViewById(R.id.refreshlayout);

        // This is assigned after registration but still within onCreate. LocalBroadcastManager
        // posts deliveries to the main thread's queue, so the receiver cannot read it before
        // onCreate returns.
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();

        parent = findViewById(R.id.parent);
        ImageView userImage = findViewById(R.id.user_image);
        Utils.setImageInImageView(sessionManager.getUserPic(), userImage);
        TextView farmerName = findViewById(R.id.farmer_name);
        villageNameTV = findViewById(R.id.village_name);
        netProfitText = findViewById(R.id.net_profit_text);
        totalSaleText = findViewById(R.id.total_sale_text);
        expenditureText = findViewById(R.id.total_expenditure_text);

        netProfitText.setText(AppController.getLanguageHashMap().get("Net_Profit"));
        totalSaleText.setText(AppController.getLanguageHashMap().get("Total_Sale"));
        expenditureText.setText(AppController.getLanguageHashMap().get("Expenditure"));

        netProfitTV = findViewById(R.id.net_profit);
        saleAmountTV = findViewById(R.id.sale_amount);
        expenditureTV = findViewById(R.id.total_expenditure);
        farmerName.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        setupToolbar();

        // Starts the set-id chain, which comes back through the receiver's "setIdUpdated" and
        // "setUpdatesError" actions.
        getAllSetIds();

        setUnitList();

        // Credentials are requested only when a connection is available at creation time. Nothing
        // shown here requests them again later.
        if (CheckConnection.isConnectionAvailable(this)) {
            getAwsCredRequest();
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDashData();
            }
        });

    }

    /**
     * The adapter wraps unitList directly, which is the list that getDashData refills.
     */
    private void setUnitList() {
        unitListView = findViewById(R.id.unit_list);
        unitListView.setLayoutManager(new LinearLayoutManager(this));
        unitAdapter = new UnitAdapter(FarmDashboardActivity.this, unitList);
        unitListView.setAdapter(unitAdapter);
    }

    private void getAllSetIds() {
        in.soldatia.dlone.survey.storage.Utils.storeSetId(sessionManager, this);
    }

    /**
     * Connects the drawer to the toolbar's menu icon and makes this activity its item listener.
     * The menu stays empty until fetchDataModuleWise fills it.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get(""));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(drawerToggle);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);


        navigationView = findViewById(R.id.nav_view);

        navigationView.getMenu().clear();
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Dispatches by view id: the floating button opens farm setup, and the sale id opens the
     * expenditure screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                startActivity(new Intent(this, FarmSetupActivity.class));
                break;

            case R.id.sale:
                startActivity(new Intent(this, FarmExpenditureActivity.class));
                break;
        }
    }

    /**
     * Items are matched by their title text, case-insensitively, against names that come from the
     * module list. Titles that match nothing do nothing, but the method still returns true, which
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        Log.e("Menu Item", menuItem.getTitle().toString());

        if (menuItem.getTitle().toString().equalsIgnoreCase("Survey")) {

            startActivity(new Intent(this, ProjectListActivity.class));

        } else if (menuItem.getTitle().toString().equalsIgnoreCase("Remote Support")) {

            // Opens a store listing through a market: link in a new task. When no app can handle
            // it, a toast appears instead of a crash.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.anydesk.anydeskandroid"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app found to open this link", Toast.LENGTH_SHORT).show();
            }

        }else if (menuItem.getTitle().toString().equalsIgnoreCase("Farm Setup")) {

            startActivity(new Intent(this, FarmSetupActivity.class));

        }  else if (menuItem.getTitle().toString().equalsIgnoreCase("Logout")) {

            // Logging out needs a connection; offline, only a toast is shown.
            if (CheckConnection.isConnectionAvailable(this)) {
                makeLogoutRequest();
            } else {
                Toast.makeText(this, AppController.getLanguageHashMap().get("No_Internet_Connection"), Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    /**
     * A progress dialog covers the request, and each listener path dismisses it. Only a success
     * response or a 401/500 error ends the session.
     */
    private void makeLogoutRequest() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logout");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.agriapp.example/mobile/logout/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                Log.e(TAG, " Logout Response " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        // On success, the session and every database table are cleared. The splash
                        // screen then opens with CLEAR_TOP and this activity finishes.
                        sessionManager.clearData();
                        AppDatabase.getDatabase(FarmDashboardActivity.this).clearAllTables();
                        progressDialog.dismiss();
                        Intent intent = new Intent(FarmDashboardActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(parent, "JSON Parsing Error", Snackbar.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                //In case of unauthorized access or server error
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 500) {
                        sessionManager.clearData();
                        Intent intent = new Intent(FarmDashboardActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // Keep the session token out of the log
                Map<String, String> loggedHeaders = new HashMap<>(headers);
                loggedHeaders.remove("Authorization");
                Log.i(TAG, " Logout params " + loggedHeaders.toString());
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stores awsKey and awsSecret from the first element of data in the session. An empty array
     * leaves any stored values as they are. This request sends no location headers.
     */
    private void getAwsCredRequest() {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                "https://api.agriapp.example/mobile/loginDetail/v1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response carries credentials, so its body is not logged
                        Log.e(TAG, "response received");

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {

                                Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();

                            } else {
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (array.length() > 0) {
                                    final JSONObject awsObject = array.getJSONObject(0);
                                    sessionManager.setAwsCred(awsObject.getString("awsKey"), awsObject.getString("awsSecret"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * On a background thread, reads the first village and first state and joins them as
     * "Village|State"; villages [A] and states [S] give "A|S". With no village only the state is
     * used, and with neither the text is empty. The broadcast carries the text back to the
     * receiver on the main thread.
     */
    private void setVillageName(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The field is assigned on the background thread, just before it is used here.
                areaDao = AppDatabase.getDatabase(FarmDashboardActivity.this).areaDao();
                if (areaDao != null){
                    StateEntity[] stateEntityList = areaDao.getAllState();
                    VillageEntity[] villages = areaDao.getAllVillage();
                    StringBuilder txt = new StringBuilder();
                    if (villages.length>0){
                        txt.append(villages[0].getName()+"|");
                    }
                    if (stateEntityList.length >0){
                        txt.append( stateEntityList[0].getName());
                    }

                    Intent intent = new Intent("villageName");
                    intent.putExtra("villageName",txt.toString());
                    LocalBroadcastManager.getInstance(FarmDashboardActivity.this).sendBroadcast(intent);
                }
            }
        });

    }

    /**
     * Reloads the dashboard and village text every time the screen becomes visible, so returning
     * from another screen shows current data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDashData();
        setVillageName();
    }

    /**
     * The receiver is unregistered before super.onDestroy, ending the registration made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
