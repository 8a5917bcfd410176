/*
 * Lets the user pick one beneficiary from households stored in the local database and passes it to
 * ClinicListActivity. All households are loaded through the DAO into an expandable list adapter,
 * and a reference copy is kept so the list can be restored after filtering. Typing in the search
 * box filters through the adapter. The toolbar filter opens WorkforceFilterActivity, and its
 * result reloads households from the DAO into the shared list, which is then pushed to the
 * adapter. Continue proceeds only once the adapter holds both selection positions.
 */
package in.soldatia.dlone.referral.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.referral.adapter.ReferralBeneficiaryExpandableAdapter;
import in.soldatia.dlone.sales_module.activities.BeneficiarySelectionActivity;
import in.soldatia.dlone.survey.activity.SelectBeneficiaryActivity;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class ReferralBeneficiarySelection extends LocationTracker {

    public static final String TAG = BeneficiarySelectionActivity.class.getSimpleName();
    private ReferralBeneficiaryExpandableAdapter adapter;
    private EditText search;
    private TextView countTV;
    private OfflineDataDao offlineDataDao;
    /**
     * Full household set loaded in onCreate; it feeds the adapter once and is not reassigned by
     * filtering.
     */
    private HouseHoldModel[] houseHoldList;
    private SessionManager sessionManager;
    private boolean isFiltered = false;
    /**
     * Element-by-element copy of houseHoldList taken in onCreate; the "clear" filter refills list
     * from it without another DAO query.
     */
    private HouseHoldModel[] tempHouseHoldList;
    /**
     * Working result of the latest filter; copyArray and the clear branch replace its contents
     * before it is turned into an array for the adapter.
     */
    private ArrayList<HouseHoldModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiity_beneficiary_selection);
        sessionManager = new SessionManager(this);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
        CoordinatorLayout coordinatorLayout = findViewById(R.id.parent);
        countTV = findViewById(R.id.countTV);
        search = findViewById(R.id.search);
        setupToolbar();

        // The DAO must return a non-null array, since its length is read next; an empty array
        // shows a count of 0.
        houseHoldList = offlineDataDao.getAllHouseHold();
        tempHouseHoldList = new HouseHoldModel[houseHoldList.length];

        // Copies references only, so the household objects themselves are shared with
        // houseHoldList.
        for (int i = 0; i < houseHoldList.length; i++) {
            tempHouseHoldList[i] = houseHoldList[i];
        }

        countTV.setText(houseHoldList.length + " household are displaying");
        // Must run before the search listener is registered, because afterTextChanged calls
        // adapter.filter and adapter is only assigned inside this method.
        setupHouseHoldList();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit passes the whole current text to the adapter, which does the
                // filtering.
                adapter.filter(editable.toString());
            }
        });

    }

    private void setupHouseHoldList() {
        ExpandableListView list = findViewById(R.id.list);
        Button proceedButton = findViewById(R.id.button);
        proceedButton.setText("Continue");
        adapter = new ReferralBeneficiaryExpandableAdapter(houseHoldList, this, offlineDataDao, list);
        list.setAdapter(adapter);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both adapter fields must be non-null before continuing; they are used as the
                // group and child indices for getChild, and the child is cast to BeneficiaryModel.
                if (adapter.gp != null
                        && adapter.cp != null) {
                    Integer groupPosition = adapter.gp;
                    Integer childPosition = adapter.cp;
                    BeneficiaryModel beneficiaryModel = (BeneficiaryModel) adapter
                            .getChild(groupPosition, childPosition);
                    Log.e("Selected Beneficiary ", new Gson().toJson(beneficiaryModel));
                    Intent intent = new Intent(ReferralBeneficiarySelection.this,
                            ClinicListActivity.class);
                    intent.putExtra("beneficiary", beneficiaryModel);
                    startActivity(intent);
                    // finish removes this screen, so going back from the clinic list skips the
                    // selection step.
                    finish();

                } else {
                    Toast.makeText(ReferralBeneficiarySelection.this, "Please Select Beneficiary First", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void setupToolbar() {
        Toolbar mToolbar = findViewById(io.nlopez.smartlocation.R.id.toolbar);
        mToolbar.setTitleTextColor(Color.BLACK);
        mToolbar.setTitle("Select Beneficiary");
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Home, the up arrow enabled in setupToolbar, acts as back, and the filter item opens
     * WorkforceFilterActivity for a result handled in onActivityResult. true is returned for every
     * item, so no item reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(this, WorkforceFilterActivity.class);
            intent.putExtra("from", SelectBeneficiaryActivity.class.getSimpleName());
            ReferralBeneficiarySelection.this.startActivityForResult(intent, Constants.WORKFORCE_FILTER);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the WORKFORCE_FILTER code is handled, and a result without
        // filterInputKey changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case Constants.WORKFORCE_FILTER:
                    String inputKey = data.getStringExtra("filterInputKey");
                    if (inputKey != null) {
                        isFiltered = true;
                        String inputValue = data.getStringExtra("filterInputValue");
                        String createdBySelected = data.getStringExtra("createdBySelected");
                        Log.e("Filter Data ", inputKey + " " + inputValue + " Created By: " + createdBySelected);
                        // inputValue holds comma-separated ids: for example "3,7" splits into
                        // {"3","7"}, which is passed as an array to the DAO query for that level.
                        // Only the first key that matches is used.
                        if (inputKey.equalsIgnoreCase("countryId")) {
                            copyArray(offlineDataDao.getHouseHoldByCountryId(inputValue.split(",")));
                            Log.e("HouseHold List ", new Gson().toJson(list));
                        } else if (inputKey.equalsIgnoreCase("stateId")) {
                            copyArray(offlineDataDao.getHouseHoldByStateId(inputValue.split(",")));
                            Log.e("HouseHold List ", new Gson().toJson(list));

                        } else if (inputKey.equalsIgnoreCase("districtId")) {
                            copyArray(offlineDataDao.getHouseHoldByDistrictId(inputValue.split(",")));
                            Log.e("HouseHold List ", new Gson().toJson(list));

                        } else if (inputKey.equalsIgnoreCase("blockId")) {
                            copyArray(offlineDataDao.getHouseHoldByBlockId(inputValue.split(",")));
                            Log.e("HouseHold List ", new Gson().toJson(list));

                        } else if (inputKey.equalsIgnoreCase("panchayatId")) {
                            copyArray(offlineDataDao.getHouseHoldByPanchayatId(inputValue.split(",")));
                            Log.e("HouseHold List ", new Gson().toJson(list));

                        } else if (inputKey.equalsIgnoreCase("villageId")) {
                            copyArray(offlineDataDao.getHouseHoldByVillageId(inputValue.split(",")));
                            Log.e("HouseHold List ", new Gson().toJson(list));

                        } else if (inputKey.equalsIgnoreCase("clear")) {
                            list.clear();
                            Collections.addAll(list, tempHouseHoldList);
                            countTV.setText(list.size() + " household are displaying");


                        } else {

                            // Any other key falls back to the creator choice: "Me" and "Others"
                            // query by the session user id as a string, and anything else reloads
                            // every household.
                            if (createdBySelected.equalsIgnoreCase("Me")) {
                                copyArray(offlineDataDao.getHouseHoldCreatedByMe("" + sessionManager.getUserId()));
                            } else if (createdBySelected.equalsIgnoreCase("Others")) {
                                copyArray(offlineDataDao.getHouseHoldCreatedByOthers("" + sessionManager.getUserId()));
                            } else {
                                copyArray(offlineDataDao.getAllHouseHold());
                            }
                        }


                        // The adapter receives a new array built from list, so later changes to
                        // list do not reach it until updateList is called again.
                        if (adapter != null) {
                            adapter.updateList(list.toArray(new HouseHoldModel[list.size()]));
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Replaces the contents of list with the given array and refreshes the count; it does not
     * touch the adapter, so callers must still call updateList.
     */
    private void copyArray(HouseHoldModel[] allHouseHold) {
        list.clear();
        Collections.addAll(list, allHouseHold);
        countTV.setText(list.size() + " household are displaying");

    }

}
