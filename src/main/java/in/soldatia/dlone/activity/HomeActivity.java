/*
 * Home dashboard screen that loads the user's data sets, syncs module data into local storage and
 * shows summary tiles in a two-column grid. On create it requests the set list from the server and
 * stores it; local broadcasts then drive each next step. A single set is picked automatically,
 * otherwise a selection sheet appears, and the sync dialog starts the data download and the
 * survey-response count request. A MODULE_FETCHED broadcast runs the per-module storage calls, and
 * the dialog's continue button loads tile amounts. getDashData rebuilds the shared
 * dashboardDataList and responseList that the adapter reads.
 */
package in.soldatia.dlone.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.CursorWindow;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.LocationActivity;
import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.DashboardAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.customview.ItemOffsetDecoration;
import in.soldatia.dlone.dl_follow.activity.AttendanceActivity;
import in.soldatia.dlone.dl_follow.controller.SessionManager;
import in.soldatia.dlone.dl_follow.controller.Utils;
import in.soldatia.dlone.fragments.BottomNavigationFragment;
import in.soldatia.dlone.fragments.NotificationFragment;
import in.soldatia.dlone.fragments.SetSelectionFragment;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.DashboardModel;
import in.soldatia.dlone.models.Group;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.survey.model.ProjectModel;
import in.soldatia.dlone.survey.model.SurveyModel;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyDao;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits lat and lng from LocationActivity, which the search menu item logs, and acts as its own
 * click listener so the floating button can open attendance.
 */
public class HomeActivity extends LocationActivity implements View.OnClickListener {
    private FloatingActionButton fabButton;
    /**
     * progress and syncTitle stay null until startDataSync inflates the sync dialog, which is why
     * updateDialogStatus and updateDialogImage check for null before writing.
     */
    private TextView name, email, date, time, progress, syncTitle;
    private CircularImageView profileImage;
    private CoordinatorLayout parent;
    /**
     * Rebuilt on every startDataSync call, so only the most recent sync dialog is referenced here.
     */
    private Dialog syncingDailog;
    private ImageView syncImage;
    private Button go;
    /**
     * Separate from the sessionManager field below, which uses a different class with the same
     * simple name; this one supplies the attendance type read in onResume.
     */
    private SessionManager dlFollowSessionManager;
    /**
     * The three permission arrays below are only chosen between by permissions(), by the running
     * API level.
     */
    public static String[] storge_permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] storge_permissionQ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] storge_permissions_33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * Filled from the local set table when SET_ID_UPDATED arrives, then passed to the selection
     * sheet when more than one set exists.
     */
    private SetId[] setIds;

    /**
     * Example: on API 30 the value is neither at least 33 nor at most 28, so the read-only array
     * is returned; API 33 and above gets the three media permissions, and API 28 and below gets
     * write plus read.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storge_permissions_33;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            p = storge_permissions;
        } else {
            p = storge_permissionQ;
        }
        return p;
    }

    /**
     * Shows a non-cancelable sheet over the current setIds, so setIds must be loaded before this
     * runs. commitAllowingStateLoss lets the commit go through from a broadcast callback even
     * after the activity state was saved. A SET_SELECTED broadcast, which this class only
     * receives, starts the sync afterwards.
     */
    private void selectSetIdSheet() {
        SetSelectionFragment selectionFragment = new SetSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("setId", setIds);
        selectionFragment.setArguments(bundle);
        selectionFragment.setCancelable(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(selectionFragment, "loading");
        ft.commitAllowingStateLoss();
    }

    /**
     * Fully qualified because a second SessionManager class is imported for attendance data.
     */
    private in.soldatia.dlone.controller.SessionManager sessionManager;
    private SwipeRefreshLayout refreshLayout;
    private DashboardAdapter adapter;
    /**
     * The same list instance is handed to the adapter in setupDashboard, so getDashData clears and
     * refills it in place instead of replacing it; a new list would not be seen by the adapter.
     */
    private ArrayList<DashboardModel> dashboardDataList = new ArrayList<>();
    private final String TAG = HomeActivity.class.getSimpleName();
    private SurveyDao surveyDao;
    /**
     * These action strings name the local broadcasts this screen both sends and listens for; the
     * receiver compares them case-insensitively.
     */
    private static final String SET_ID_UPDATED = "setIdUpdated";
    private static final String SET_SELECTED = "setSelected";
    private static final String MODULE_FETCHED = "moduleFetched";
    private static final String SURVEY_STORED = "surveyStored";
    private static final String SET_UPDATE_ERROR = "setUpdatesError";
    /**
     * Shared with the adapter and rebuilt by updateSurveyResponseCount as alternating group header
     * rows and survey rows.
     */
    ArrayList<SubmittedSurveyResponse> responseList = new ArrayList<>();
    /**
     * Holds the server's totalCount and keeps its last value when a later response lacks that key.
     */
    private int surveyResponseCount = 0;
    /**
     * Tile values written by getTilesData; they stay 0 until the first successful tile response,
     * and most keep their earlier value when a key is missing.
     */
    private int saleAmount = 0, collectionAmount = 0, outstandingAmount = 0, paymentAmount = 0, incomeAmount = 0, soldatiaOrderCount = 0, spotsaleAmount = 0,dlhaat=0;
    /**
     * Created in updateHouseHoldAndBeneficiary and dismissed by the relink thread when it
     * finishes.
     */
    ProgressDialog dialogProgess;
    private OfflineDataDao offlineDataDao;
    /**
     * Routes each local broadcast to the next sync step: set list stored, set chosen, modules
     * stored, set loading failed, or survey stored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(SET_ID_UPDATED)) {

                // Reads the sets back from the local table that getdataSets just filled, rather
                // than from the parsed response.
                setIds = offlineDataDao.getAllSet();
                // Exactly one set is saved to the session and syncing starts at once; zero or
                // several sets open the selection sheet instead.
                if (setIds.length == 1) {
                    SetId id = setIds[0];
                    sessionManager.setSetId(id.getId());
                    sessionManager.setSetName(id.getName());
                    startDataSync();
                } else {
                    selectSetIdSheet();
                }

            } else if (intent.getAction().equalsIgnoreCase(SET_SELECTED)) {
                startDataSync();
            } else if (intent.getAction().equalsIgnoreCase(MODULE_FETCHED)) {

                fetchDataModuleWise();
            } else if (intent.getAction().equalsIgnoreCase(SET_UPDATE_ERROR)) {
                // The snackbar stays until acted on. If a set was saved earlier, its action
                // rebuilds the dashboard from local data; with no set it only dismisses.
                Snackbar snackbar = Snackbar.make(parent, AppController.getLanguageHashMap().get("Set_Not_Found_Error"), Snackbar.LENGTH_INDEFINITE);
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
            } else if (intent.getAction().equalsIgnoreCase(SURVEY_STORED)) {
                getDashData();
            }
        }
    };
    /**
     * Null at start, set to "entry" whenever updateHouseHoldAndBeneficiary runs, and set to "" by
     * the relink thread when it ends; onResume reruns the relink only when it is "".
     */
    private String householdEntryTag;
    /**
     * Only one clock thread is kept; setTextTime and onDestroy interrupt it before it is replaced
     * or the screen goes away.
     */
    private Thread clockThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sessionManager = new in.soldatia.dlone.controller.SessionManager(this);
        dlFollowSessionManager = new SessionManager(this);
        Utils.resetAttendance(this);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
        surveyDao = AppDatabase.getDatabase(this).surveyDao();
        IntentFilter intentFilter = new IntentFilter(SET_ID_UPDATED);
        intentFilter.addAction(SET_SELECTED);
        intentFilter.addAction(MODULE_FETCHED);
        intentFilter.addAction(SET_UPDATE_ERROR);
        intentFilter.addAction(SURVEY_STORED);
        // LocalBroadcastManager delivers only within this process, and the receiver is removed
        // again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        parent = findViewById(R.id.parent);
        name = findViewById(R.id.txt_name);
        email = findViewById(R.id.email);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        profileImage = findViewById(R.id.profile);
        name.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
        email.setText(sessionManager.getWorkforceCode());

        // Loads the saved profile picture URL into the round image view.
        in.soldatia.dlone.controller.Utils.setImage(sessionManager.getUserPic(), profileImage);
        fabButton = findViewById(R.id.fab_button);
        refreshLayout = findViewById(R.id.refreshLayout);
        fabButton.bringToFront();
        BottomAppBar bottomAppBar = findViewById(R.id.navigation_bar);
        // Making the bottom bar the action bar lets onCreateOptionsMenu inflate into it and turns
        // its navigation icon into the home item handled in onOptionsItemSelected.
        setSupportActionBar(bottomAppBar);
        getAllSetIds();
        fabButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the survey counter lets the next module pass start the survey worker
                // again; the response-count request then ends in getDashData, which stops the
                // spinner.
                sessionManager.setSurveyApiCount(0);
                updateSurveyResponseCount();
            }
        });
        event();
    }

    private void event() {
        // Tapping the profile picture opens the user profile screen.
        profileImage.setOnClickListener(view -> startActivity(new Intent(this, UserProfileActivity.class)));
    }

    /**
     * Walks every stored group and each of its modules and starts the matching storage call for
     * each known module name; unknown names are skipped. Session counters for survey, household,
     * beat visit and community are set to 1 on first use, so later passes skip those calls until
     * something resets the counter to 0. When the walk ends, any set-fetch progress dialog is
     * dismissed and the sync dialog is marked complete.
     */
    private void fetchDataModuleWise() {
        updateDialogStatus(progress, "Assigned Area \nSyncing...");
        in.soldatia.dlone.survey.storage.Utils.storeArea(this, false);
        Group[] groups = offlineDataDao.getAllGroupModules();
        ArrayList<Modules> modules;
        Modules module;
        for (int i = 0; i < groups.length; i++) {
            modules = groups[i].getListOfModules();
            for (int j = 0; j < modules.size(); j++) {
                module = modules.get(j);
                if (module.getName().equalsIgnoreCase("Workforce")) {
                    // Progress reads index over last index: in a group of 4 modules the third one
                    // shows "2/3" and the last shows "3/3".
                    updateDialogStatus(progress, "Workforce\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                } else if (module.getName().equalsIgnoreCase("DLE Group")) {
                    updateDialogStatus(progress, "DLE Group\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                } else if (module.getName().equalsIgnoreCase("Interaction")) {
                    updateDialogStatus(progress, "Interaction\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                    // Interaction is not gated by a counter, so chat messages are stored again on
                    // every pass.
                    in.soldatia.dlone.survey.storage.Utils.storeOldChatMessage(this);
                } else if (module.getName().equalsIgnoreCase("survey")) {
                    updateDialogStatus(progress, "survey\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                    // Reset to 0 by the pull-to-refresh listener, so a refresh allows the survey
                    // worker to start once more.
                    if (sessionManager.getSurveyApiCount() == 0) {
                        sessionManager.setSurveyApiCount(1);
                        in.soldatia.dlone.survey.storage.Utils.startGetSurveyWorker(this);
                    }
                } else if (module.getName().equalsIgnoreCase("house hold") || module.getName().equalsIgnoreCase("house hold dob")
                        || module.getName().equalsIgnoreCase("house hold dob&dom")
                        || module.getName().equalsIgnoreCase("Household Profile Pic")
                        || module.getName().equalsIgnoreCase("Household Id-Proof")
                        || module.getName().equalsIgnoreCase("Household Id&Profile")) {
                    updateDialogStatus(progress, "house hold\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                    // Household and influencer data are fetched only when the workforce type is
                    // known and is not "TDLE"; the relink thread in updateHouseHoldAndBeneficiary
                    // puts the counter back to 0.
                    if (sessionManager.getHouseholdApiCount() == 0 && sessionManager.getUserWorkForceType() != null && !sessionManager.getUserWorkForceType().equalsIgnoreCase("TDLE")) {
                        in.soldatia.dlone.survey.storage.Utils.storeHouseHoldData(this);
                        in.soldatia.dlone.survey.storage.Utils.storeInfluencerData(this);
                        sessionManager.setHouseholdApiCount(1);
                    }
                } else if (module.getName().equalsIgnoreCase("Beat Visit")) {
                    updateDialogStatus(progress, "Beat Visit\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                    if (sessionManager.getStroreVisitCount() == 0) {
                        sessionManager.setStoreVisitCount(1);
                        in.soldatia.dlone.survey.storage.Utils.storeBeatVisit(this);
                    }
                } else if (module.getName().equalsIgnoreCase("Community")) {
                    updateDialogStatus(progress, "Community\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                    // Community uses two independent counters, one for stored community data and
                    // one for the community list, so each call runs at most once until its counter
                    // is reset.
                    if (sessionManager.getCommunityApiCoun() == 0) {
                        sessionManager.setCommunityApiCount(1);
                        in.soldatia.dlone.survey.storage.Utils.storeCommunityData(this);
                    }
                    if (sessionManager.getCommunityDataCount() == 0) {
                        sessionManager.setCommunityDataCount(1);
                        in.soldatia.dlone.survey.storage.Utils.getCommunity(this);
                    }
                } else if (module.getName().equalsIgnoreCase("Training Attendance")) {
                    updateDialogStatus(progress, "Training Attendance\n" + AppController.getLanguageHashMap().get("Syncing") + j + "/" + (modules.size() - 1));
                    // Training attendance has no counter, so it is requested on every pass.
                    in.soldatia.dlone.survey.storage.Utils.getTrainingAttendanceData(this);
                }
            }
        }
        // progressDialog is the one created in getdataSets, so it is null only if getdataSets has
        // not run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Passes the dialog fields, which are null when no sync dialog was built;
        // updateDialogImage then changes nothing for that view.
        updateDialogImage(syncImage, syncTitle);
    }

    /**
     * Only on API 30 and above, and only when all-files access is not yet granted, opens the
     * system settings page for this package; older versions do nothing.
     */
    private void setpermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                Intent getpermission = new Intent();
                getpermission.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                getpermission.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(getpermission);
            }
        }
    }

    /**
     * Shows today's date as two-digit day, short month name and two-digit year, and the time on a
     * 24-hour clock, both in the device's default locale.
     */
    private void settime() {
        String date_today = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault()).format(new Date());
        date.setText(date_today);
        String time_now = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        time.setText(time_now);
    }

    private void getAllSetIds() {
        getdataSets();
    }

    private ProgressDialog progressDialog;

    /**
     * Requests the user's sets and ends each handled outcome with one broadcast: an isError reply,
     * an empty list, malformed JSON or a network failure send SET_UPDATE_ERROR, and a non-empty
     * list is stored and sends SET_ID_UPDATED.
     */
    private void getdataSets() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait we are fetching data");
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.service.example/mobile/SetByUserId/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG + " Set ID Response ", response);
                ArrayList<SetId> setIdList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply without an isError key is treated as a success.
                    if (object.has("isError") && object.getBoolean("isError")) {
                        Intent intent = new Intent(SET_UPDATE_ERROR);
                        LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                    } else {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only the id and name are read from each entry; the two other fields
                            // are left empty.
                            SetId set = new SetId(jsonObject.getLong("setId"), jsonObject.getString("setName"), "", "");
                            setIdList.add(set);
                        }

                        if (setIdList.size() > 0) {
                            AppDatabase.getDatabase(HomeActivity.this).offlineDataDao().insertAllSet(setIdList);
                            Intent intent = new Intent(SET_ID_UPDATED);

                            LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent(SET_UPDATE_ERROR);

                            LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(SET_UPDATE_ERROR);
                    LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent intent = new Intent(SET_UPDATE_ERROR);

                LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Every request in this class sends the same four headers: the JWT session token,
                // the language id, the language name and the device's local IP address.
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("lang", sessionManager.getLanguageId() + "");

                params.put("language", sessionManager.getSelectedLanguage());
                params.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());
                return params;
            }
        };
        // A 30-second timeout with zero retries and no backoff means exactly one attempt; a
        // timeout goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Rebuilds the tiles: counts the surveys stored locally, runs the household relink when it is
     * pending, adds tiles in an order that depends on the workforce type, then refreshes or
     * creates the adapter, restarts the clock and stops the refresh spinner.
     */
    private void getDashData() {
        dashboardDataList.clear();
        int surveyCount = 0;
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024); //the 100MB is the new size
            // Example: two projects holding 3 and 2 surveys give surveyCount 5. Any exception in
            // this block leaves the count at whatever was reached.
            ProjectModel[] projectData = surveyDao.getAll();

            ArrayList<SurveyModel> surveyList;
            for (int i = 0; i < projectData.length; i++) {
                surveyList = projectData[i].getSurveyList();
                for (int j = 0; j < surveyList.size(); j++) {
                    surveyCount = surveyCount + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Does nothing unless the session holds the "Workdone" marker.
            updateHouseHoldAndBeneficiary();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null workforce type adds no tiles, so the grid is empty. "TDLE" gets 8 tiles without
        // household and beneficiary counts; any other type gets 10 tiles, starting with those two
        // counts from the local tables.
        if (sessionManager.getUserWorkForceType() != null) {
            if (sessionManager.getUserWorkForceType().equalsIgnoreCase("TDLE")) {
                DashboardModel responsesData = new DashboardModel(AppController.getLanguageHashMap().get("Response"),
                        R.drawable.ic_dash_survey_responses,
                        surveyResponseCount, R.color.survey_response_color, "Survey Response");
                dashboardDataList.add(responsesData);

                DashboardModel surveyData = new DashboardModel(AppController.getLanguageHashMap().get("Survey"),
                        R.drawable.ic_dash_survey,
                        surveyCount, R.color.survey_color, "Survey");
                dashboardDataList.add(surveyData);

                DashboardModel collectionData = new DashboardModel(AppController.getLanguageHashMap().get("Collections"),
                        R.drawable.ic_dash_collections,
                        collectionAmount, R.color.collection_color, "Collection");
                dashboardDataList.add(collectionData);
                DashboardModel salesData = new DashboardModel(AppController.getLanguageHashMap().get("Sales"),
                        R.drawable.ic_dash_sales,
                        saleAmount, R.color.sales_color, "Sales");
                dashboardDataList.add(salesData);

                // Unlike the other tiles, this label is a fixed string and not looked up in the
                // language map.
                DashboardModel orderData = new DashboardModel("Order",
                        R.drawable.ic_dash_soldatia_order,
                        soldatiaOrderCount, R.color.soldatia_order_color, "Order");
                dashboardDataList.add(orderData);
                DashboardModel outStandingData = new DashboardModel(AppController.getLanguageHashMap().get("Outstanding"),
                        R.drawable.ic_dash_outstanding,
                        outstandingAmount, R.color.outstanding_color, "Outstanding");
                dashboardDataList.add(outStandingData);
                DashboardModel paymentData = new DashboardModel(AppController.getLanguageHashMap().get("Payments"),
                        R.drawable.ic_dash_payment,
                        paymentAmount, R.color.payment_color, "Payments");
                dashboardDataList.add(paymentData);
                DashboardModel incomeData = new DashboardModel(AppController.getLanguageHashMap().get("Income"),
                        R.drawable.ic_dash_income,
                        incomeAmount, R.color.income_color, "Income");
                dashboardDataList.add(incomeData);
            } else {
                DashboardModel houseHoldData = new DashboardModel(AppController.getLanguageHashMap().get("House_Hold"),
                        R.drawable.ic_dash_household, offlineDataDao.getAllHouseHold().length, R.color.house_hold_color, "Household");
                dashboardDataList.add(houseHoldData);
                DashboardModel beneficiaryData = new DashboardModel(AppController.getLanguageHashMap().get("Beneficiary"),
                        R.drawable.ic_dash_beneficiary,
                        offlineDataDao.getAllBeneficiary().length, R.color.beneficiary_color, "Beneficiary");
                dashboardDataList.add(beneficiaryData);
                DashboardModel surveyData = new DashboardModel(AppController.getLanguageHashMap().get("Survey"),
                        R.drawable.ic_dash_survey,
                        surveyCount, R.color.survey_color, "Survey");
                dashboardDataList.add(surveyData);
                DashboardModel responsesData = new DashboardModel(AppController.getLanguageHashMap().get("Response"),
                        R.drawable.ic_dash_survey_responses,
                        surveyResponseCount, R.color.survey_response_color, "Survey Response");
                dashboardDataList.add(responsesData);
                DashboardModel salesData = new DashboardModel(AppController.getLanguageHashMap().get("Sales"),
                        R.drawable.ic_dash_sales,
                        saleAmount, R.color.sales_color, "Sales");
                dashboardDataList.add(salesData);
                DashboardModel collectionData = new DashboardModel(AppController.getLanguageHashMap().get("Collections"),
                        R.drawable.ic_dash_collections,
                        collectionAmount, R.color.collection_color, "Collection");
                dashboardDataList.add(collectionData);

                DashboardModel outStandingData = new DashboardModel(AppController.getLanguageHashMap().get("Outstanding"),
                        R.drawable.ic_dash_outstanding,
                        outstandingAmount, R.color.outstanding_color, "Outstanding");
                dashboardDataList.add(outStandingData);
                DashboardModel orderData = new DashboardModel(AppController.getLanguageHashMap().get("Soldatia_Order"),
                        R.drawable.ic_dash_soldatia_order,
                        soldatiaOrderCount, R.color.soldatia_order_color, "Soldatia Order");
                dashboardDataList.add(orderData);
                DashboardModel incomeData = new DashboardModel(AppController.getLanguageHashMap().get("Income"),
                        R.drawable.ic_dash_income,
                        incomeAmount, R.color.income_color, "Income");
                dashboardDataList.add(incomeData);
                DashboardModel paymentData = new DashboardModel(AppController.getLanguageHashMap().get("Payments"),
                        R.drawable.ic_dash_payment,
                        paymentAmount, R.color.payment_color, "Payments");
                dashboardDataList.add(paymentData);


            }
        }
        // The first call creates the adapter over dashboardDataList; later calls only push the
        // latest response list and redraw.
        if (adapter != null) {

            adapter.setSurveyResponseList(responseList);
            adapter.notifyDataSetChanged();
        } else {
            setupDashboard();
        }
        // Restarts the clock thread on every rebuild, interrupting the previous one.
        setTextTime();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Runs only when the session marker is "Workdone". A background thread then links each stored
     * beneficiary to its household's local row id, clears the marker and reopens the household
     * fetch counter. At the same time, if a connection is available, pending survey responses are
     * submitted and community counts and limits are requested.
     */
    private void updateHouseHoldAndBeneficiary() throws IOException {

        // Set before the marker check, so any call here blocks onResume's rerun until a relink
        // thread sets this back to "".
        householdEntryTag = "entry";
        if (!sessionManager.getHouseHoldResponseTag().isEmpty() && sessionManager.getHouseHoldResponseTag().equalsIgnoreCase("Workdone")) {
            offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
            dialogProgess = new ProgressDialog(this);
            dialogProgess.setMessage("Please wait Synching data..");
            dialogProgess.setTitle("Please wait Synching data..");
            dialogProgess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialogProgess.setIndeterminate(true);
            dialogProgess.setCancelable(false);
            if (!isFinishing()) {
                Snackbar.make(parent, "Syncing data please wait..", Snackbar.LENGTH_LONG).show();
            }
            // Link each stored beneficiary to the local id of its household
            Thread t = new Thread() {

                @Override
                public void run() {

                    // Example: a household whose local row id is 7 and that has three
                    // beneficiaries gets all three set to local id 7 and written back in one
                    // update call.
                    HouseHoldModel[] household = offlineDataDao.getAllHouseHold();
                    BeneficiaryModel[] beneficiary;
                    for (int i = 0; i < household.length; i++) {
                        beneficiary = offlineDataDao.getBeneficiaryByHHId(household[i].getHouseHoldId());
                        for (int j = 0; j < beneficiary.length; j++) {
                            beneficiary[j].setHouseHoldLocalId(household[i].getId());
                        }
                        offlineDataDao.updateBeneficiaryList(beneficiary);

                    }
                    // Clearing the marker keeps onResume and getDashData from starting the relink
                    // again until the marker is set once more.
                    sessionManager.setHouseHoldResponseTag("");
                    householdEntryTag = "";
                    dialogProgess.dismiss();

                    // Reopens the household gate so the next module pass fetches household and
                    // influencer data again.
                    sessionManager.setHouseholdApiCount(0);

                }
            };
            t.start();
            if (CheckConnection.isConnectionAvailable(HomeActivity.this)) {
                // Pending survey responses are submitted only when at least one is stored locally.
                int respCount = AppDatabase.getDatabase(this).responseDao().getAll().length;
                Log.e("Survey Count ", String.valueOf(respCount));
                if (respCount > 0) {
                    in.soldatia.dlone.survey.storage.Utils.submitSurveyWorker(this);
                }
                in.soldatia.dlone.survey.storage.Utils.getCommunityBenfCount(this);
                in.soldatia.dlone.survey.storage.Utils.getCommunityLimit(this);
            }
        }
    }

    /**
     * Each tick sleeps one second and then posts settime to the UI thread, so the date and time
     * first appear about a second after this call. An interrupt during sleep ends the loop through
     * the exception, and an interrupt between sleeps ends it at the loop check.
     */
    private void setTextTime() {

        if (clockThread != null) {
            clockThread.interrupt();
        }
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                settime();
                            }
                        });
                    }
                } catch (InterruptedException e) {

                }
            }
        };
        clockThread = t;
        t.start();
    }

    /**
     * Only called while the adapter is null, so the grid layout and spacing decoration are
     * attached once.
     */
    private void setupDashboard() {
        RecyclerView rv = findViewById(R.id.dashboard_tiles);
        rv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        adapter = new DashboardAdapter(dashboardDataList);
        adapter.setSurveyResponseList(responseList);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottom_bar_meny, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            BottomNavigationFragment bottomNavigationDrawerFragment = new BottomNavigationFragment();
            bottomNavigationDrawerFragment.show(getSupportFragmentManager(), bottomNavigationDrawerFragment.getTag());
        } else if (id == R.id.action_notification) {
            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.show(getSupportFragmentManager(), notificationFragment.getTag());
        } else if (id == R.id.action_search) {
            Log.e("Location is ", lat + " " + lng);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // The floating button opens attendance without forcing it.
        if (view.getId() == R.id.fab_button) {
            startDLFollow(this, "in.soldatia.attendance", false);
        }
    }

    /**
     * The context argument only builds the intent; the launch itself goes through this activity,
     * with attendanceForceFully passed as an extra.
     */
    public void startDLFollow(Context context, String packageName, boolean attendanceForceFully) {


        Intent intent = new Intent(context, AttendanceActivity.class);
        intent.putExtra("attendanceForceFully", attendanceForceFully);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dlFollowSessionManager.getAttendanceType() == 0) {
            fabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.punch_out_color)));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(AppController.getLanguageHashMap().get("Punch_First"));
            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDLFollow(HomeActivity.this, "in.soldatia.attendance", true);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            fabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.punch_in_color)));
        }

        getAwsCredRequest();
        if (!sessionManager.getHouseHoldResponseTag().isEmpty() && sessionManager.getHouseHoldResponseTag().equalsIgnoreCase("Workdone")) {

            if (householdEntryTag != null && householdEntryTag.isEmpty()) {
                try {
                    updateHouseHoldAndBeneficiary();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks for permissions in a dialog that cannot be dismissed; its button opens the all-files
     * access settings when that applies.
     */
    private void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please allow necessary permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setpermission();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void getAwsCredRequest() {
        in.soldatia.dlone.survey.storage.Utils.getAWSData(this);

    }

    /**
     * Builds the sync dialog and shows it only while the activity is not finishing. It binds the
     * image, progress and title views into the fields that fetchDataModuleWise later updates, and
     * the continue button loads tile amounts before closing. It then starts the module data
     * download and the survey-response count request.
     */
    private void startDataSync() {
        syncingDailog = new Dialog(this);
        syncingDailog.setCancelable(true);
        syncingDailog.setContentView(R.layout.dialog_syncing_data);

        if (!isFinishing()) {
            Snackbar.make(parent, "Syncing data please wait..", Snackbar.LENGTH_LONG).show();
            syncingDailog.show();
        }
        syncingDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        syncingDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        syncImage = syncingDailog.findViewById(R.id.syncing_image);
        // The sync image keeps rotating until updateDialogImage clears its animation.
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        syncImage.startAnimation(rotate);
        progress = syncingDailog.findViewById(R.id.progress);
        syncTitle = syncingDailog.findViewById(R.id.sync_title);
        syncTitle.setText(AppController.getLanguageHashMap().get("Data_Syncing"));
        TextView syncMessage = syncingDailog.findViewById(R.id.sync_message);
        syncMessage.setText(AppController.getLanguageHashMap().get("Sync_Message"));
        go = syncingDailog.findViewById(R.id.go);
        go.setText(AppController.getLanguageHashMap().get("Continue"));
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTilesData();
                syncingDailog.dismiss();
            }
        });

        in.soldatia.dlone.survey.storage.Utils.getStoreModuleData(HomeActivity.this);
        updateSurveyResponseCount();
    }

    /**
     * Requests the navigation groups for the saved set. The stored groups are deleted as soon as
     * any response arrives, before parsing, so an isError or malformed reply leaves no groups
     * stored. A successful parse stores the groups and sends MODULE_FETCHED, which the receiver
     * turns into fetchDataModuleWise.
     */
    private void getStoremoduledataList() {
        final ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setTitle("Fetching data");
        progressDialog.setCancelable(false);
        String url = "http://api.service.example/mobile/getNavigationRoute/v1?setId=" + sessionManager.getSetId() + "&versionName=1.35.06&versionCode=94";
        Log.e("Fetch Navigation ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " Address Type List ", response);
                offlineDataDao.deleteAllGroupModules();
                ArrayList<Group> moduleList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("isError") && object.getBoolean("isError")) {
                        Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = object.getJSONArray("data");
                        JSONObject jsonObject;
                        JSONArray childArray;
                        JSONObject childObject;
                        Group group;
                        // A group named "Logout" is not stored; it only sets the session's logout
                        // flag, which is cleared when no such group comes back.
                        boolean logout = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            group = new Group();
                            group.setName(jsonObject.getString("name"));
                            try {
                                // A group with a missing or malformed child list is skipped
                                // entirely by the inner catch, while the remaining groups are
                                // still parsed.
                                childArray = jsonObject.getJSONArray("child");
                                ArrayList<Modules> modulesArrayList = new ArrayList<>();
                                for (int j = 0; j < childArray.length(); j++) {
                                    childObject = childArray.getJSONObject(j);
                                    Modules modules = new Modules();
                                    modules.setName(childObject.getString("name"));
                                    JSONArray actionArray = childObject.getJSONArray("actions");
                                    // Example: actions ["add","display"] set create and display
                                    // true; unknown strings set no flag but stay in the raw action
                                    // array saved below.
                                    for (int k = 0; k < actionArray.length(); k++) {
                                        if (actionArray.getString(k).equalsIgnoreCase("add")) {
                                            modules.setCreate(true);
                                        } else if (actionArray.getString(k).equalsIgnoreCase("edit")) {
                                            modules.setEdit(true);
                                        } else if (actionArray.getString(k).equalsIgnoreCase("delete")) {
                                            modules.setDelete(true);
                                        } else if (actionArray.getString(k).equalsIgnoreCase("display")) {
                                            modules.setDisplay(true);
                                        }
                                    }
                                    modules.setActions(actionArray);
                                    modulesArrayList.add(modules);
                                }
                                group.setListOfModules(modulesArrayList);
                                if (group.getName().equalsIgnoreCase("Logout")) {
                                    logout = true;
                                } else {
                                    moduleList.add(group);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        if (logout) {
                            sessionManager.setLogout(true);
                        } else {
                            sessionManager.setLogout(false);
                        }
                        offlineDataDao.insertAllGroupModule(moduleList);
                        Intent intent = new Intent(MODULE_FETCHED);

                        LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getTilesData() {
        // Loads the tile amounts and rebuilds the dashboard on success. An isError reply, a
        // network error or a parse failure leaves the tiles unchanged, because getDashData is only
        // called on the success path.
        StringRequest request = new StringRequest(Request.Method.GET, "http://api.service.example/mobile/getSalesTile/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Dashboard Tile Res ", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.has("isError") || !object.getBoolean("isError")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // Payment resets to 0 when its key is missing or null, while the other
                        // amounts keep their previous values.
                        if (jsonObject.has("payToDharma") && !jsonObject.isNull("payToDharma")) {
                            paymentAmount = jsonObject.getInt("payToDharma");
                        } else {
                            paymentAmount = 0;
                        }
                        if (jsonObject.has("saleToBen") && !jsonObject.isNull("saleToBen")) {
                            saleAmount = jsonObject.getInt("saleToBen");
                        }
                        if (jsonObject.has("collecToBen") && !jsonObject.isNull("collecToBen")) {
                            collectionAmount = jsonObject.getInt("collecToBen");
                        }
                        if (jsonObject.has("outstanding") && !jsonObject.isNull("outstanding")) {
                            outstandingAmount = jsonObject.getInt("outstanding");
                        }
                        if (jsonObject.has("income") && !jsonObject.isNull("income")) {
                            incomeAmount = jsonObject.getInt("income");
                        }
                        if (jsonObject.has("order") && !jsonObject.isNull("order")) {
                            soldatiaOrderCount = jsonObject.getInt("order");
                        }
                        // Read after the order key, so it wins when both exist: order 4 and
                        // requisitionTotal 9 leave the order tile at 9.
                        if (jsonObject.has("requisitionTotal") && !jsonObject.isNull("requisitionTotal")) {
                            soldatiaOrderCount = jsonObject.getInt("requisitionTotal");
                        }
                        if (jsonObject.has("spotSale") && !jsonObject.isNull("spotSale")) {
                            spotsaleAmount = jsonObject.getInt("spotSale");
                        }
                        if (jsonObject.has("DL Haat") && !jsonObject.isNull("DL Haat")) {
                            dlhaat = jsonObject.getInt("DL Haat");
                        }
                        getDashData();
                    }
                } catch (Exception e) {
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
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());

                Log.e(TAG, "Response count header " + params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                0.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Null-safe because the sync dialog's views exist only after startDataSync.
     */
    private void updateDialogStatus(TextView status, String message) {
        if (status != null) {
            status.setText(message);
        }

    }

    /**
     * Replaces the spinning image with the completed icon and sets the completion texts; each part
     * is skipped when its view was never bound.
     */
    private void updateDialogImage(ImageView image, TextView statusText) {

        if (image != null) {
            image.clearAnimation();
            image.setImageResource(R.drawable.ic_sync_complete);
            updateDialogStatus(progress, AppController.getLanguageHashMap().get("Sync_Completed"));
        }
        if (statusText != null) {
            statusText.setText(AppController.getLanguageHashMap().get("Sync_Complete_Message"));
        }
    }

    /**
     * Fetches the survey response summary. totalCount becomes surveyResponseCount, and each key of
     * the nested data object becomes a header row followed by one row per survey in its array. The
     * list is cleared before parsing, so a parse failure leaves it partly filled. Success rebuilds
     * the dashboard, and every other outcome only stops the refresh spinner.
     */
    private void updateSurveyResponseCount() {
        StringRequest request = new StringRequest(Request.Method.GET, "http://api.service.example/mobile/responsecount/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " Survey Response Count ", response);
                responseList.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.has("isError") || !object.getBoolean("isError")) {
                        JSONObject jsonObject = object.getJSONObject("data");

                        if (jsonObject.has("totalCount") && !jsonObject.isNull("totalCount")) {
                            surveyResponseCount = jsonObject.getInt("totalCount");
                        }
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            JSONObject responseObject = jsonObject.getJSONObject("data");
                            SubmittedSurveyResponse surveyResponse;
                            JSONArray responseArray;
                            for (Iterator iterator = responseObject.keys(); iterator.hasNext(); ) {
                                String key = (String) iterator.next();
                                // Header rows carry id -1, the key in the project-name position,
                                // count 0 and a final flag of 0; survey rows below use flag 1.
                                surveyResponse = new SubmittedSurveyResponse(-1l, "", "", key, "", 0, 0);
                                responseList.add(surveyResponse);
                                // A key whose value is not an array adds only its header row.
                                if (responseObject.get(key) instanceof JSONArray) {
                                    responseArray = responseObject.getJSONArray(key);

                                    for (int i = 0; i < responseArray.length(); i++) {
                                        // Reusing jsonObject here is possible because totalCount
                                        // and the nested data object were already read from it.
                                        jsonObject = responseArray.getJSONObject(i);
                                        surveyResponse = new SubmittedSurveyResponse(jsonObject.getLong("surveyId"), jsonObject.getString("surveyName"), jsonObject.getString("surveyTypeName"), jsonObject.getString("projectName"), jsonObject.getString("causeName"), jsonObject.getInt("count"), 1);
                                        responseList.add(surveyResponse);
                                    }
                                }
                            }
                        }
                        getDashData();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                refreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());
                Log.e(TAG, "Response count header " + params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                0.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void fetchproducts() {
        in.soldatia.dlone.survey.storage.Utils.getProductData(HomeActivity.this);
    }

    /**
     * Unregisters the receiver and stops the clock thread so neither keeps running after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (clockThread != null) {
            clockThread.interrupt();
        }
        super.onDestroy();
    }
}
