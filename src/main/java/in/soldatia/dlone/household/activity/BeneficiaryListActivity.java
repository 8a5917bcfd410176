/*
 * Shows beneficiary records from the local database, either for the one household passed in the
 * launching intent or for all households, as a scrolling list with a count line, a search box and
 * a filter screen. onCreate binds the views and reads the optional household, onResume queries the
 * DAO and builds the list unless a filter is active, onActivityResult replaces the list with the
 * DAO query matching the returned filter, and removeBeneficiary deletes a row and rebuilds. These
 * steps share list, beneficiariesList, adapter and isFiltered, and the isFiltered flag keeps
 * onResume from overwriting a filtered result.
 */
package in.soldatia.dlone.household.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.adapter.BeneficiaryListAdapter;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public class BeneficiaryListActivity extends AppCompatActivity implements BeneficiaryListAdapter.Remove {

    private RecyclerView beneficiariesListView;
    private TextView countTV;
    private FloatingActionButton addBeneficiary;
    /**
     * Set when the filter screen returns a key and cleared on any other result, including a
     * cancel; while true, onResume neither reloads nor rebuilds the list.
     */
    private boolean isFiltered;
    /**
     * Rows currently shown; setupBeneficiaryList and copyArray clear and refill it, and the
     * adapter only ever receives an array copy of it.
     */
    private ArrayList<BeneficiaryModel> list = new ArrayList<>();
    private BeneficiaryListAdapter adapter;
    OfflineDataDao offlineDataDao;
    HouseHoldModel houseHoldModel;
    /**
     * Latest unfiltered query result, written by onResume, removeBeneficiary and the catch-all
     * branch of copyBeneficiaryList, and read by setupBeneficiaryList.
     */
    private BeneficiaryModel[] beneficiariesList;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_beneficiary_list);
        sessionManager = new SessionManager(this);
        countTV = findViewById(R.id.beneficiary_count);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
        setupToolbar();
        addBeneficiary();

        Intent intent = getIntent();
        // With a household the screen is in household mode; without one the add button is hidden,
        // since its click handler reads ids from houseHoldModel.
        if (null != intent && intent.hasExtra("houseHold")) {
            houseHoldModel = (HouseHoldModel) intent.getSerializableExtra("houseHold");
            addBeneficiary.show();
        } else {
            addBeneficiary.hide();
        }
    }

    private void addBeneficiary() {
        addBeneficiary = findViewById(R.id.add_beneficiary);
        addBeneficiary.setOnClickListener(view -> {
            Intent intent = new Intent(BeneficiaryListActivity.this, AddBeneficiaryActivity.class);
            // Both the local row id and the server household id are passed on.
            intent.putExtra("houseHoldLocalId", houseHoldModel.getId());
            intent.putExtra("houseHoldId", houseHoldModel.getHouseHoldId());
            startActivity(intent);
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Beneficiary_List"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so an action bar is expected here; requireNonNull
        // throws if there is none.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Precondition: beneficiariesList is non-null, since Arrays.asList throws on a null array;
     * both callers check this first. Each call creates a fresh adapter, so later searches run
     * against this snapshot.
     */
    private void setupBeneficiaryList() {
        list.clear();
        list.addAll(Arrays.asList(beneficiariesList));
        countTV.setText(list.size() + " Beneficiaries are displaying");

        beneficiariesListView = findViewById(R.id.beneficiary_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        beneficiariesListView.setLayoutManager(linearLayoutManager);
        // The adapter gets an array snapshot, so later edits to list only appear after updateList
        // is called, as onActivityResult does.
        adapter = new BeneficiaryListAdapter(list.toArray(new BeneficiaryModel[list.size()]), this);
        adapter.setRemoveListener(this);
        beneficiariesListView.setAdapter(adapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The method returns true for every item, handled or not.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_filter:
                Intent intent = new Intent(BeneficiaryListActivity.this, WorkforceFilterActivity.class);
                intent.putExtra("from", BeneficiaryListActivity.class.getSimpleName());
                // The chosen filter comes back through onActivityResult under the same request
                // code.
                startActivityForResult(intent, Constants.WORKFORCE_FILTER);
                break;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled filter, clears the flag so the next onResume
        // reloads the unfiltered list.
        if (resultCode == RESULT_OK && requestCode == Constants.WORKFORCE_FILTER) {

            String filterKey = data.getStringExtra("filterInputKey");
            if (null != filterKey) {
                isFiltered = true;
                String filterInput = data.getStringExtra("filterInputValue");
                String createdBy = data.getStringExtra("createdBySelected");
                Log.e("Filter Data ", filterKey + " " + filterInput + " Created By: " + createdBy);
                // If no creator choice is returned the list is not replaced, but the refresh below
                // still redraws the current rows.
                if (null != createdBy) {
                    copyBeneficiaryList(createdBy, filterKey, filterInput);
                }

                // With no adapter yet, the filtered list is not shown until setupBeneficiaryList
                // runs.
                if (null != adapter) {
                    countTV.setText(list.size() + " Beneficiaries are displaying");
                    adapter.updateList(list.toArray(new BeneficiaryModel[list.size()]));
                    adapter.notifyDataSetChanged();
                }

            }

        } else {

            isFiltered = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the contents of list in place, so an empty array leaves the screen with zero rows.
     */
    private void copyArray(BeneficiaryModel[] allBeneficiary) {
        list.clear();
        Log.e("Filtered Size ", "" + allBeneficiary.length);
        Collections.addAll(list, allBeneficiary);
        Log.e("Filtered Size ", "" + list.size());
    }

    /**
     * filterInput is a comma-separated id list, e.g. "3,7" becomes ["3","7"]. With a household,
     * every query is also limited to its local id. Key and createdBy match ignoring case.
     */
    private void copyBeneficiaryList(String createdBy, String filterKey, String filterInput) {

        // The six location keys are tried in order; only when the key matches none of them does
        // createdBy pick the query.
        if (filterKey.equalsIgnoreCase("countryId")) {

            if (null != houseHoldModel) {
                copyArray(offlineDataDao.getBeneficiaryByCountryIdAndHHLocalId(filterInput.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByCountryId(filterInput.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));

        } else if (filterKey.equalsIgnoreCase("stateId")) {

            if (null != houseHoldModel) {
                copyArray(offlineDataDao.getBeneficiaryByStateIdAndHHLocalId(filterInput.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByStateId(filterInput.split(",")));
            }


            Log.e("HouseHold List ", new Gson().toJson(list));

        } else if (filterKey.equalsIgnoreCase("districtId")) {

            if (null != houseHoldModel) {
                copyArray(offlineDataDao.getBeneficiaryByDistrictIdAndHHLocalId(filterInput.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByDistrictId(filterInput.split(",")));
            }


            Log.e("HouseHold List ", new Gson().toJson(list));

        } else if (filterKey.equalsIgnoreCase("blockId")) {

            if (null != houseHoldModel) {
                copyArray(offlineDataDao.getBeneficiaryByBlockIdAndHHLocalId(filterInput.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByBlockId(filterInput.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));

        } else if (filterKey.equalsIgnoreCase("panchayatId")) {

            if (null != houseHoldModel) {
                copyArray(offlineDataDao.getBeneficiaryByPanchayatIdAndHHLocalId(filterInput.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByPanchayatId(filterInput.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));

        } else if (filterKey.equalsIgnoreCase("villageId")) {

            if (null != houseHoldModel) {
                copyArray(offlineDataDao.getBeneficiaryByVillageIdAndHHLocalId(filterInput.split(","), houseHoldModel.getId()));
            } else {
                copyArray(offlineDataDao.getBeneficiaryByVillageId(filterInput.split(",")));
            }

            Log.e("HouseHold List ", new Gson().toJson(list));

        } else {

            // The current user id is turned into a string for the query, e.g. a user id of 42
            // becomes "42"; "Me" and "Others" both compare against it.
            if (createdBy.equalsIgnoreCase("Me")) {
                if (null != houseHoldModel) {
                    copyArray(offlineDataDao.getBeneficiaryCreatedByMeAndHHLocalId(sessionManager.getUserId() + "", houseHoldModel.getId()));
                } else {
                    copyArray((offlineDataDao.getBeneficiaryCreatedByMe(sessionManager.getUserId() + "")));
                }
            } else if (createdBy.equalsIgnoreCase("Others")) {

                if (null != houseHoldModel) {
                    copyArray(offlineDataDao.getBeneficiaryCreatedByOthersAndHHLocalId(sessionManager.getUserId() + "", houseHoldModel.getId()));
                } else {
                    copyArray(offlineDataDao.getBeneficiaryCreatedByOthers(sessionManager.getUserId() + ""));
                }

            } else {

                // Any other creator value loads every row in scope and also stores it in
                // beneficiariesList, as onResume does.
                if (null != houseHoldModel) {
                    beneficiariesList = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId());
                } else {
                    beneficiariesList = offlineDataDao.getAllBeneficiary();
                }
                copyArray(beneficiariesList);

            }

            Log.e("HouseHold List ", new Gson().toJson(list));

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        // The shared menu carries sync, log upload and export items that this screen hides,
        // leaving search and filter.
        menu.findItem(R.id.menu_sync).setVisible(false);
        menu.findItem(R.id.upload_files_logs).setVisible(false);
        menu.findItem(R.id.menu_export).setVisible(false);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        // Without this the SearchView stops at its default width instead of spanning the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView default; filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter only exists once a non-empty list was shown
                if (null != adapter) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });


        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != houseHoldModel) {

            // While filtered, beneficiariesList keeps its earlier value and the filtered rows in
            // list stay on screen.
            if (!isFiltered) {
                beneficiariesList = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId());
            }

            // Falls back to the server household id when nothing is stored under the local id,
            // e.g. when the household's beneficiaries were saved against its server id.
            if (beneficiariesList.length <= 0) {
                beneficiariesList = offlineDataDao.getBeneficiaryByHHId(houseHoldModel.getHouseHoldId());
            }
        } else {
            if (!isFiltered) {
                beneficiariesList = offlineDataDao.getAllBeneficiary();
            }
        }

        // An empty result skips setup entirely, so the count text and adapter stay as they were
        // and search does nothing until some rows exist.
        if (null != beneficiariesList && beneficiariesList.length > 0) {
            if (!isFiltered) {
                setupBeneficiaryList();
            }
        }

    }

    @Override
    public void removeBeneficiary(BeneficiaryModel singleBeneficiary) {

        // Rows are deleted by customer id, not by local row id.
        offlineDataDao.deleteSingleBeneficiary(singleBeneficiary.getCustomerId());

        // As in onResume, a household with no rows under its local id is retried by its server id.
        if (null != houseHoldModel) {
            beneficiariesList = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId());
            if (beneficiariesList.length <= 0) beneficiariesList = offlineDataDao.getBeneficiaryByHHId(houseHoldModel.getHouseHoldId());
        } else {
            // Outside household mode every row is reloaded, so the rebuilt list drops any active
            // filter.
            beneficiariesList = offlineDataDao.getAllBeneficiary();
        }

        // The list is rebuilt even when the last row is deleted, so the count shows zero.
        if (null != beneficiariesList) {
            setupBeneficiaryList();
        }
    }
}
