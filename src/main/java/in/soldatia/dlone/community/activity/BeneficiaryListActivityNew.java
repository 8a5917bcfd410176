/*
 * Lists offline beneficiaries so the user can pick some to add to a community, either across all
 * records or within one household, with area and creator filters and a text search. onResume loads
 * rows from OfflineDataDao into list and builds the adapter, the adapter reports ticks back
 * through onBeneficiarySelect, and the filter screen's result rewrites list through
 * copyBeneficiaryList. Pressing next turns the picks into Beneficiary objects. For "Village" and
 * "Couple" communities it also updates per-customer membership counts locally and queues insert
 * and update JSON through the session and Utils, then hands the objects to the static listener and
 * finishes. The isFiltered flag stops onResume from overwriting a filtered list.
 */
package in.soldatia.dlone.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.adapter.NewInternalBeneficiaryAdapter;
import in.soldatia.dlone.community.models.Beneficiary;
import in.soldatia.dlone.community.models.CommunityBeneficiaryCount;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.activity.AddBeneficiaryActivity;
import in.soldatia.dlone.household.activity.BeneficiaryListActivity;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.storage.CommunityDao;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that acts as the adapter's selection callback, so each tick or untick arrives in
 * onBeneficiarySelect.
 */
public class BeneficiaryListActivityNew extends AppCompatActivity implements NewInternalBeneficiaryAdapter.OnBeneficiarySelect {

    private RecyclerView beneficiariesListView;
    private NewInternalBeneficiaryAdapter adapter;
    private SessionManager sessionManager;
    /**
     * Set only when the launching intent carries "houseHold"; while non-null, every load and
     * filter query is limited to that household's local id.
     */
    HouseHoldModel houseHoldModel;
    /**
     * True after a filter result with a key has been applied; onResume reads it to leave the
     * filtered list alone.
     */
    private boolean isFiltered;
    /**
     * Last array loaded unfiltered (or by the "all" creator filter); setupBeneficiaryList copies
     * it into list.
     */
    private BeneficiaryModel[] beneficiariesList;
    OfflineDataDao offlineDataDao;

    /**
     * Static, so it is shared by every instance of this screen and must be set through setListener
     * before next is pressed, since the click handler calls it without a null check.
     */
    private static BeneficiarySelection beneficiarySelection;
    /**
     * Replaced wholesale by the adapter's list in onBeneficiarySelect rather than filled here.
     */
    private ArrayList<BeneficiaryModel> selectedBeneficiaryList = new ArrayList<>();
    /**
     * Rows currently shown; both the initial load and each filter clear and refill this same list.
     */
    private ArrayList<BeneficiaryModel> list = new ArrayList<>();
    private FloatingActionButton addBeneficiary;
    private TextView countTV;
    private Button next;

    private String communityUniqueId, beneficiaryType, communityType;
    private SwipeRefreshLayout swipe_refreshh;
    private CommunityDao communityDao;
    /**
     * Beneficiaries already stored for this community, loaded once in onCreate; its size is added
     * to the picks for the village size check.
     */
    private List<Beneficiary> checkList = new ArrayList<>();
    private int selectedBeneficaryCount = 0;
    private int totalBeneficiaryCount = 0;
    private Long villageId;
    /**
     * Existing plus newly picked members, computed on each press of next in a village community.
     */
    private int sizeCount = 0;

    public interface BeneficiarySelection {
        void onAddBeneficiaries(ArrayList<Beneficiary> beneficiaries);
    }

    /**
     * Stores the callback in the static field, so the last caller to register receives the picks
     * from whichever instance finishes.
     */
    public static void setListener(AddBeneficiaryForCommunity _beneficiarySelection) {
        beneficiarySelection = _beneficiarySelection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before setupToolbar and addBeneficiary run, because both use views
        // from this layout.
        setContentView(R.layout.new_beneificirylist_new);

        sessionManager = new SessionManager(this);
        countTV = findViewById(R.id.countTV);
        next = findViewById(R.id.next);
        swipe_refreshh = findViewById(R.id.swipe_refreshh);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();

        //toolbar
        setupToolbar();
        addBeneficiary();

        Intent intent = getIntent();
        communityUniqueId = intent.getStringExtra("uniqueId");
        beneficiaryType = intent.getStringExtra("beneficiaryType");
        communityType = intent.getStringExtra("communityType");
        // Defaults to 0 when the extra is missing; the value is copied into every inserted count
        // record.
        villageId = intent.getLongExtra("villageId", 0);

        // The add button is shown only with a household, which matters because its click handler
        // reads houseHoldModel directly.
        if (intent != null && intent.hasExtra("houseHold")) {

            houseHoldModel = (HouseHoldModel) intent.getSerializableExtra("houseHold");

            addBeneficiary.show();

        } else addBeneficiary.hide();

        events();

        // checkList comes from the community DAO and is keyed by the community's unique id, so it
        // reflects members saved before this screen opened.
        communityDao = AppDatabase.getDatabase(this).communityDao();

        checkList = communityDao.getBeneficiaryByCommunityId(communityUniqueId);


        // The refresh gesture only stops the spinner; it does not reload, because reloading
        // happens in onResume.
        swipe_refreshh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refreshh.setRefreshing(false);
            }
        });
    }

    /**
     * Wires the next button, which converts the picks and writes membership counts depending on
     * communityType.
     */
    private void events() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedBeneficiaryList is whatever the adapter last reported; if nothing was
                // ticked it is empty and an empty list is passed on.
                Log.e("Selected Beneficiary ", new Gson().toJson(selectedBeneficiaryList));
                ArrayList<Beneficiary> beneficiaries = new ArrayList<>();

                // A village community may only be saved when its total member count is in range;
                // the other types skip that check.
                if (communityType.equalsIgnoreCase("Village")) {
                    JSONObject jsonInsertObject = new JSONObject();
                    JSONObject jsonUpdateObject = new JSONObject();
                    org.json.JSONArray jsonInsertArray = new org.json.JSONArray();
                    org.json.JSONArray jsonUpdateArray = new org.json.JSONArray();
                    ArrayList<CommunityBeneficiaryCount> countList = new ArrayList<>();
                    // Example: 8 existing plus 3 picked gives 11, which passes; 8 plus 9 gives 17
                    // and shows the toast, leaving the screen open.
                    sizeCount = checkList.size() + selectedBeneficiaryList.size();
                    if (sizeCount <= 16 && sizeCount >= 10) {
                        for (int i = 0; i < selectedBeneficiaryList.size(); i++) {
                            BeneficiaryModel selectedBeneficiary = selectedBeneficiaryList.get(i);
                            Beneficiary beneficiary = new Beneficiary();
                            beneficiary.setCustomerId(selectedBeneficiary.getCustomerId());
                            beneficiary.setFirstName(selectedBeneficiary.getFirstName());
                            beneficiary.setLastName(selectedBeneficiary.getLastName());
                            beneficiary.setMobile(selectedBeneficiary.getMobile());
                            beneficiary.setGender(selectedBeneficiary.getGender());
                            beneficiary.setHouseholdId(selectedBeneficiary.getHouseHoldId());
                            // The object is added before its remaining fields are set; because the
                            // list holds the same reference, those later setters still reach the
                            // caller.
                            beneficiaries.add(beneficiary);
                            beneficiary.setUniqueId(selectedBeneficiary.getUniqueId());
                            beneficiary.setCommunityUniqueId(communityUniqueId);
                            beneficiary.setTypeOfBeneficiary(beneficiaryType);
                            // A customer's village membership count and its common id are read per
                            // pick, so the loop issues two DAO queries for each selected row.
                            int villagecount = communityDao.getVillageCountByCustomerId(selectedBeneficiary.getCustomerId());
                            int cusCommId = communityDao.getCustomerCommonIdVillage(selectedBeneficiary.getCustomerId());
                            // With no stored count and no common id, the customer is treated as
                            // new and gets an insert record with typeCount 1.
                            if (villagecount == 0 && cusCommId == 0) {
                                JSONObject jsonObject = new JSONObject();
                                CommunityBeneficiaryCount communityBeneficiaryCount = new CommunityBeneficiaryCount();
                                Long customerId = selectedBeneficiary.getCustomerId();
                                // The fixed type id 5 is sent with every village insert record;
                                // couples use 6 below.
                                int communityTypeId = 5;
                                int typeCount = 1;
                                try {
                                    jsonObject.put("villageId", villageId);
                                    jsonObject.put("customerId", customerId);
                                    jsonObject.put("communityTypeId", communityTypeId);
                                    jsonObject.put("typeCount", typeCount);
                                    // A matching local count row is built alongside the JSON so
                                    // the DAO and the queued payload stay in step.
                                    communityBeneficiaryCount.setVillageId(villageId);
                                    communityBeneficiaryCount.setCustomerId(customerId);
                                    communityBeneficiaryCount.setCommonVillageId(0);
                                    communityBeneficiaryCount.setVillageCount(1);
                                    countList.add(communityBeneficiaryCount);
                                    jsonInsertArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Example: a stored count of 2 becomes 3, which is written locally
                                // and sent as typeCount 3 together with the customer's cusCommId.
                                villagecount = villagecount + 1;
                                communityDao.updateVillageCount(villagecount, selectedBeneficiary.getCustomerId());
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("cusCommId", cusCommId);
                                    jsonObject.put("typeCount", villagecount);
                                    jsonUpdateArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        try {
                            // Each batch is sent only if it has entries, wrapped as {"data":
                            // [...]}; the JSON is saved to the session before Utils runs.
                            if (jsonInsertArray.length() > 0) {
                                jsonInsertObject.put("data", jsonInsertArray);
                                sessionManager.SetInsertData(jsonInsertObject.toString());
                                // Local count rows are inserted only for new customers, while
                                // existing ones were already updated inside the loop.
                                communityDao.insertCommunityBeneficiaryCount(countList);
                                Utils.insertData(BeneficiaryListActivityNew.this);
                            }
                            if (jsonUpdateArray.length() > 0) {
                                jsonUpdateObject.put("data", jsonUpdateArray);
                                sessionManager.setUpdateData(jsonUpdateObject.toString());
                                Utils.updateData(BeneficiaryListActivityNew.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached only when the size check passed, after both batches are queued,
                        // and finish closes this screen.
                        beneficiarySelection.onAddBeneficiaries(beneficiaries);
                        finish();
                    } else {
                        Toast.makeText(BeneficiaryListActivityNew.this, "Please check beneficiary count for add in village", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-village communities skip the size check, so any number of picks,
                    // including none, is accepted.
                    JSONObject jsonInsertObject = new JSONObject();
                    JSONObject jsonUpdateObject = new JSONObject();
                    org.json.JSONArray jsonInsertArray = new org.json.JSONArray();
                    org.json.JSONArray jsonUpdateArray = new org.json.JSONArray();
                    ArrayList<CommunityBeneficiaryCount> countList = new ArrayList<>();
                    for (int i = 0; i < selectedBeneficiaryList.size(); i++) {
                        BeneficiaryModel selectedBeneficiary = selectedBeneficiaryList.get(i);
                        Beneficiary beneficiary = new Beneficiary();
                        beneficiary.setCustomerId(selectedBeneficiary.getCustomerId());
                        beneficiary.setFirstName(selectedBeneficiary.getFirstName());
                        beneficiary.setLastName(selectedBeneficiary.getLastName());
                        beneficiary.setMobile(selectedBeneficiary.getMobile());
                        beneficiary.setGender(selectedBeneficiary.getGender());
                        beneficiary.setHouseholdId(selectedBeneficiary.getHouseHoldId());
                        beneficiaries.add(beneficiary);
                        beneficiary.setUniqueId(selectedBeneficiary.getUniqueId());
                        beneficiary.setCommunityUniqueId(communityUniqueId);
                        beneficiary.setTypeOfBeneficiary(beneficiaryType);
                        // Only "Couple" keeps per-customer counts in this branch; any other type
                        // just builds the Beneficiary list.
                        if (communityType.equalsIgnoreCase("Couple")) {
                            CommunityBeneficiaryCount communityBeneficiaryCount = new CommunityBeneficiaryCount();
                            int coupleCount = communityDao.getCoupleCountByCustomerId(selectedBeneficiary.getCustomerId());
                            // Computed before the new-or-existing test so the update path can send
                            // it; example: a count of 1 is saved and sent as 2.
                            int updatedCoupleCount = coupleCount + 1;
                            int cusCommId = communityDao.getCustomerCommonIdCouple(selectedBeneficiary.getCustomerId());
                            // Same new-customer test as the village path, but using the couple
                            // count and the couple common id.
                            if (coupleCount == 0 && cusCommId == 0) {
                                JSONObject jsonObject = new JSONObject();
                                Long customerId = selectedBeneficiary.getCustomerId();
                                // Couple insert records use type id 6, with typeCount 1 and a zero
                                // common couple id in the local row.
                                int communityTypeId = 6;
                                try {
                                    jsonObject.put("villageId", villageId);
                                    jsonObject.put("customerId", customerId);
                                    jsonObject.put("communityTypeId", communityTypeId);
                                    jsonObject.put("typeCount", 1);
                                    communityBeneficiaryCount.setVillageId(villageId);
                                    communityBeneficiaryCount.setCustomerId(customerId);
                                    communityBeneficiaryCount.setCommonCoupleId(0);
                                    communityBeneficiaryCount.setCoupleCount(1);
                                    countList.add(communityBeneficiaryCount);
                                    jsonInsertArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                communityDao.updateCoupleCount(updatedCoupleCount, selectedBeneficiary.getCustomerId());
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("cusCommId", cusCommId);
                                    jsonObject.put("typeCount", updatedCoupleCount);
                                    jsonUpdateArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // The payloads are only ever filled for couples, so this guard simply
                        // skips the send for other types.
                        if (communityType.equalsIgnoreCase("Couple")) {
                            if (jsonInsertArray.length() > 0) {
                                jsonInsertObject.put("data", jsonInsertArray);
                                sessionManager.SetInsertData(jsonInsertObject.toString());
                                communityDao.insertCommunityBeneficiaryCount(countList);
                                Utils.insertData(BeneficiaryListActivityNew.this);
                            }
                            if (jsonUpdateArray.length() > 0) {
                                jsonUpdateObject.put("data", jsonUpdateArray);
                                sessionManager.setUpdateData(jsonUpdateObject.toString());
                                Utils.updateData(BeneficiaryListActivityNew.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike the village path this always finishes, so the caller receives
                    // whatever was picked.
                    beneficiarySelection.onAddBeneficiaries(beneficiaries);
                    finish();
                }
            }
        });
    }

    /**
     * Opens the add-beneficiary screen for the current household; the new record shows up when
     * onResume reloads after returning here.
     */
    private void addBeneficiary() {
        addBeneficiary = findViewById(R.id.add_beneficiary);
        addBeneficiary.setOnClickListener(v -> {

            Intent intent = new Intent(BeneficiaryListActivityNew.this, AddBeneficiaryActivity.class);
            // Both the local row id and the household id are passed so the add screen can link the
            // new beneficiary either way.
            intent.putExtra("houseHoldLocalId", houseHoldModel.getId());
            intent.putExtra("houseHoldId", houseHoldModel.getHouseHoldId());
            startActivity(intent);
        });
    }

    private void setupToolbar() {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        // The title is looked up in the language map under "Add_Beneficiary" rather than read from
        // resources.
        mActionBarToolbar.setTitle(AppController.getLanguageHashMap().get("Add_Beneficiary"));
        mActionBarToolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(mActionBarToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Rebuilds the list and a fresh adapter from beneficiariesList; it runs on each unfiltered
     * resume, so existing ticks are not carried over.
     */
    private void setupBeneficiaryList() {

        list.clear();
        // Arrays.asList only wraps the array; addAll copies its elements into list.
        list.addAll(Arrays.asList(beneficiariesList));
        countTV.setText(list.size() + " Beneficiaries are displaying");
        beneficiariesListView = findViewById(R.id.beneficiaryListView);
        beneficiariesListView.setLayoutManager(new LinearLayoutManager(BeneficiaryListActivityNew.this));
        // toArray makes a new array, so later changes to list reach the adapter only through
        // updateList.
        adapter = new NewInternalBeneficiaryAdapter(list.toArray(new BeneficiaryModel[0]), BeneficiaryListActivityNew.this, communityType, communityUniqueId);
        // The total used in the "x/y Selected" text is fixed here and is not changed by later
        // filtering.
        totalBeneficiaryCount = list.size();
        adapter.setBeneficiarySelectListener(this);
        beneficiariesListView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item returns true, including items not handled here.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        else if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(this, WorkforceFilterActivity.class);
            // The filter screen is told it was opened from BeneficiaryListActivity, so it behaves
            // as it does for that screen.
            intent.putExtra("from", BeneficiaryListActivity.class.getSimpleName());
            startActivityForResult(intent, Constants.WORKFORCE_FILTER);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled filter, clears isFiltered so the next onResume
        // reloads the full list.
        if (resultCode == RESULT_OK && requestCode == Constants.WORKFORCE_FILTER) {

            String filterInputKey = data.getStringExtra("filterInputKey");
            // Without a key the result is ignored and isFiltered stays as it was.
            if (filterInputKey != null) {

                isFiltered = true;

                String filterInputValue = data.getStringExtra("filterInputValue");
                String createdBy = data.getStringExtra("createdBySelected");
                Log.e("Filter Data ", filterInputKey + " " + filterInputValue + " Created By: " + createdBy);

                // With a null creator value the list is left as it was, but the adapter below is
                // still refreshed with it.
                if (createdBy != null) {

                    copyBeneficiaryList(createdBy, filterInputKey, filterInputValue);
                }

                // The adapter exists only if an earlier resume found rows; without it the filtered
                // list is kept but not shown.
                if (adapter != null) {
                    countTV.setText(list.size() + " Beneficiaries are displaying");
                    adapter.updateList(list.toArray(new BeneficiaryModel[0]));
                    adapter.notifyDataSetChanged();
                }

            }


        } else isFiltered = false;
    }

    /**
     * Replaces the displayed rows with the given array; it never touches beneficiariesList.
     */
    private void copyArray(BeneficiaryModel[] allBeneficiary) {

        list.clear();
        Log.e("Filtered Size ", allBeneficiary.length + "");
        Collections.addAll(list, allBeneficiary);
        Log.e("Filtered Size ", list.size() + "");
    }

    /**
     * Picks a DAO query from the filter key; for each area key the value is a comma-separated id
     * list, scoped to the household when one is set.
     */
    private void copyBeneficiaryList(String createdBy, String filterInputKey, String filterInputValue) {

        if (filterInputKey.equalsIgnoreCase("countryId")) {

            if (houseHoldModel != null) {

                // Example: a value of "12,15" is split into {"12", "15"} and passed as the id
                // array.
                copyArray(offlineDataDao.getBeneficiaryByCountryIdAndHHLocalId(filterInputValue.split(","), houseHoldModel.getId()));

            } else {
                copyArray(offlineDataDao.getBeneficiaryByCountryId(filterInputValue.split(",")));
            }
            Log.e("HouseHold List ", new Gson().toJson(list));
        } else if (filterInputKey.equalsIgnoreCase("stateId")) {

            if (houseHoldModel != null) {

                copyArray(offlineDataDao.getBeneficiaryByStateIdAndHHLocalId(filterInputValue.split(","), houseHoldModel.getId()));

            } else {
                copyArray(offlineDataDao.getBeneficiaryByStateId(filterInputValue.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));

        } else if (filterInputKey.equalsIgnoreCase("districtId")) {

            if (houseHoldModel != null) {

                copyArray(offlineDataDao.getBeneficiaryByDistrictIdAndHHLocalId(filterInputValue.split(","), houseHoldModel.getId()));

            } else {
                copyArray(offlineDataDao.getBeneficiaryByDistrictId(filterInputValue.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));
        } else if (filterInputKey.equalsIgnoreCase("blockId")) {

            if (houseHoldModel != null) {

                copyArray(offlineDataDao.getBeneficiaryByBlockIdAndHHLocalId(filterInputValue.split(","), houseHoldModel.getId()));

            } else {
                copyArray(offlineDataDao.getBeneficiaryByBlockId(filterInputValue.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));
        } else if (filterInputKey.equalsIgnoreCase("panchayatId")) {

            if (houseHoldModel != null) {

                copyArray(offlineDataDao.getBeneficiaryByPanchayatIdAndHHLocalId(filterInputValue.split(","), houseHoldModel.getId()));

            } else {
                copyArray(offlineDataDao.getBeneficiaryByPanchayatId(filterInputValue.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));
        } else if (filterInputKey.equalsIgnoreCase("villageId")) {

            if (houseHoldModel != null) {

                copyArray(offlineDataDao.getBeneficiaryByVillageIdAndHHLocalId(filterInputValue.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByVillageId(filterInputValue.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));
        }
//      Created by
        else {

            // The current user's id is turned into a string to match how the DAO queries take it.
            if (createdBy.equalsIgnoreCase("Me")) {

                if (houseHoldModel != null) {

                    copyArray(offlineDataDao.getBeneficiaryCreatedByMeAndHHLocalId(sessionManager.getUserId() + "", houseHoldModel.getId()));

                } else {
                    copyArray(offlineDataDao.getBeneficiaryCreatedByMe(sessionManager.getUserId() + ""));
                }
            } else if (createdBy.equalsIgnoreCase("Others")) {

                if (houseHoldModel != null) {

                    copyArray(offlineDataDao.getBeneficiaryCreatedByOthersAndHHLocalId(sessionManager.getUserId() + "", houseHoldModel.getId()));

                } else {
                    copyArray(offlineDataDao.getBeneficiaryCreatedByOthers(sessionManager.getUserId() + ""));
                }


            } else {

                if (houseHoldModel != null) {
                    beneficiariesList = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId());
                } else {
                    beneficiariesList = offlineDataDao.getAllBeneficiary();
                }

                copyArray(beneficiariesList);
            }

            Log.e("HouseHold List ", new Gson().toJson(list));
        }
    }

    /**
     * Reuses the sync menu and hides its sync, log upload and export items, leaving filter and
     * search.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        menu.findItem(R.id.menu_sync).setVisible(false);
        menu.findItem(R.id.upload_files_logs).setVisible(false);
        menu.findItem(R.id.menu_export).setVisible(false);

        //Search
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        // Removes the SearchView's width limit so the field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                if (adapter != null) {
                    // Text search goes through the adapter's own filter over the rows it was
                    // given, so it narrows the current filtered set.
                    adapter.getFilter().filter(query);
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Runs after onCreate and again after returning from other screens, so newly added
     * beneficiaries appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (houseHoldModel != null) {
            // onActivityResult runs before onResume, so a fresh filter result is not overwritten
            // by this reload.
            if (!isFiltered) {
                beneficiariesList = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId());
            }

        } else {
            if (!isFiltered) {
                beneficiariesList = offlineDataDao.getAllBeneficiary();
            }
        }

        // With no rows the adapter is never created, leaving search and filter results with
        // nothing to display.
        if (beneficiariesList != null && beneficiariesList.length > 0) {
            if (!isFiltered) {
                setupBeneficiaryList();
            }
        }

    }

    @Override
    public void onBeneficiarySelect(ArrayList<BeneficiaryModel> models) {
        selectedBeneficaryCount = models.size();
        countTV.setText(selectedBeneficaryCount + "/" + totalBeneficiaryCount + " Selected");
        selectedBeneficiaryList = models;
    }
}
