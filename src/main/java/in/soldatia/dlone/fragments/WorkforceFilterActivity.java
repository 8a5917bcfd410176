/*
 * Hosts a two-pane filter screen: a list of filter levels on one side and, in a shared container,
 * the selection fragment for the level last tapped. Each level fragment reports its checked count
 * and checked items through local broadcasts, which this activity stores and uses to refresh the
 * counts shown in the list. The selections live in static lists, so they outlive a single screen
 * instance, and each opening clears the location ones. Apply returns the IDs of the deepest level
 * with a non-zero count as a comma-joined string, plus a creator choice, in the result intent;
 * Close, Clear and Back return the key "clear".
 */
package in.soldatia.dlone.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.WfFilterAdapter;
import in.soldatia.dlone.community.activity.BeneficiaryListActivityNew;
import in.soldatia.dlone.controller.MyExtensionKt;
import in.soldatia.dlone.household.activity.BeneficiaryListActivity;
import in.soldatia.dlone.household.activity.HouseHoldListActivity;
import in.soldatia.dlone.models.FilterDataModel;
import in.soldatia.dlone.models.WfFilterModel;
import in.soldatia.dlone.survey.activity.SelectBeneficiaryActivity;

import java.util.ArrayList;

/**
 * Receives row taps from the adapter through updateOn and button taps through onClick; both end in
 * either a fragment swap or finish with RESULT_OK.
 */
public class WorkforceFilterActivity extends AppCompatActivity implements WfFilterAdapter.updateFilter, View.OnClickListener {

    /**
     * These titles are used three ways: as row names in filters, as fragment tags in
     * updateFragment, and, for WORKFORCE_TYPE and CREATED_BY, as the broadcast actions the
     * receiver listens for.
     */
    private static final String WORKFORCE_TYPE = "Workforce Type";
    private static final String CREATED_BY = "Created By";
    private static final String COUNTRY = "Country";
    private static final String STATE = "State";
    private static final String DISTRICT = "District";
    private static final String BLOCK = "Block";
    private static final String PANCHAYAT = "Panchayat";
    private static final String VILLAGE = "Village";
    private WfFilterAdapter adapter;
    private WfFilterFragment wfFilterFragment;
    private CreatedByFilterFragment createdByFilterFragment;
    private CountryFilterFragment countryFilterFragment;
    private StateFilterFragment stateFilterFragment;
    private DistrictFilterFragment districtFilterFragment;
    private BlockFilterFragment blockFilterFragment;
    private PanchayatFilterFragment panchayatFilterFragment;
    private VillageFilterFragment villageFilterFragment;
    /**
     * One row per level, in the fixed order set by getFilterType; the receiver writes counts into
     * these rows by name.
     */
    private ArrayList<WfFilterModel> filters = new ArrayList<>();
    private RecyclerView filterList;
    private TextView clearFilter;
    private ImageView closeFilter;
    private Button applyBtn;
    /**
     * Counts of checked items per level, written only by the receiver; onClick treats a count
     * above zero as "this level is in use".
     */
    private int createdByCount = 0;
    private int workforceCount = 0;
    private int countryCount = 0;
    private int stateCount = 0;
    private int districtCount = 0;
    private int blockCount = 0;
    private int panchayatCount = 0;
    private int villageCount = 0;

    /**
     * Static, so they are shared by every instance of this screen and keep their contents after it
     * finishes; cleardata and clearList empty only the six location lists, never
     * createdBySelected.
     */
    private static ArrayList<FilterDataModel> createdBySelected;
    private static ArrayList<FilterDataModel> selectedCountry;
    private static ArrayList<FilterDataModel> selectedState;
    private static ArrayList<FilterDataModel> selectedDistrict;
    private static ArrayList<FilterDataModel> selectedBlock;
    private static ArrayList<FilterDataModel> selectedPanchayat;
    private static ArrayList<FilterDataModel> selectedVillage;
    /**
     * Simple name of the calling activity, or empty when no "from" extra is sent; it decides
     * whether the first row is Created By or Workforce Type.
     */
    private String from = "";


    /**
     * Delivered only for the actions registered in onCreate; since the two constants are
     * registered exactly as written, a sender must use "Workforce Type" or "Created By" and the
     * lowercase level names to reach this code.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Workforce Type carries only a count and no selected list, so Apply never sends
            // workforce items.
            if (intent.getAction().equalsIgnoreCase(WORKFORCE_TYPE)) {
                workforceCount = intent.getIntExtra("count", 0);
                filters.get(MyExtensionKt.getIndex(filters, WORKFORCE_TYPE)).setCount(workforceCount);

            } else if (intent.getAction().equalsIgnoreCase(CREATED_BY)) {
                createdByCount = intent.getIntExtra("count", 0);
                // A count of zero keeps the previously stored list, the fragment's own, so Apply
                // reads its current checks (none checked gives "All").
                if (createdByCount > 0) {
                    createdBySelected = (ArrayList<FilterDataModel>) intent.getSerializableExtra("createdBySelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, CREATED_BY)).setCount(createdByCount);

            } else if (intent.getAction().equalsIgnoreCase("country")) {
                // The location levels all follow the same pattern: store the count, replace the
                // static selection only when the count is positive, then write the count into the
                // matching row looked up by the action name.
                countryCount = intent.getIntExtra("count", 0);
                if (countryCount > 0) {
                    selectedCountry = (ArrayList<FilterDataModel>) intent.getSerializableExtra("countrySelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, "country")).setCount(countryCount);

            } else if (intent.getAction().equalsIgnoreCase("state")) {
                stateCount = intent.getIntExtra("count", 0);
                if (stateCount > 0) {
                    selectedState = (ArrayList<FilterDataModel>) intent.getSerializableExtra("stateSelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, "state")).setCount(stateCount);

            } else if (intent.getAction().equalsIgnoreCase("district")) {
                districtCount = intent.getIntExtra("count", 0);
                if (districtCount > 0) {
                    selectedDistrict = (ArrayList<FilterDataModel>) intent.getSerializableExtra("districtSelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, "district")).setCount(districtCount);

            } else if (intent.getAction().equalsIgnoreCase("block")) {
                blockCount = intent.getIntExtra("count", 0);
                if (blockCount > 0) {
                    selectedBlock = (ArrayList<FilterDataModel>) intent.getSerializableExtra("blockSelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, "block")).setCount(blockCount);

            } else if (intent.getAction().equalsIgnoreCase("panchayat")) {
                panchayatCount = intent.getIntExtra("count", 0);
                if (panchayatCount > 0) {
                    selectedPanchayat = (ArrayList<FilterDataModel>) intent.getSerializableExtra("panchayatSelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, "panchayat")).setCount(panchayatCount);

            } else if (intent.getAction().equalsIgnoreCase("village")) {
                villageCount = intent.getIntExtra("count", 0);
                if (villageCount > 0) {
                    selectedVillage = (ArrayList<FilterDataModel>) intent.getSerializableExtra("villageSelected");
                }
                filters.get(MyExtensionKt.getIndex(filters, "village")).setCount(villageCount);

            }
            // Redraws every row so the new count appears in its row whatever the level.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workforce_filter);

        applyBtn = findViewById(R.id.applyBtn);
        clearFilter = findViewById(R.id.clear_filter);
        closeFilter = findViewById(R.id.close);

        // Read before the filter is built because both the registered actions and the first row
        // depend on it.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("country");
        intentFilter.addAction("state");
        intentFilter.addAction("district");
        intentFilter.addAction("block");
        intentFilter.addAction("panchayat");
        intentFilter.addAction("village");
        // The four list screens filter by creator; any other caller, including one with no "from"
        // extra, gets Workforce Type instead.
        if (from.equalsIgnoreCase(HouseHoldListActivity.class.getSimpleName()) ||
                from.equalsIgnoreCase(BeneficiaryListActivity.class.getSimpleName()) ||
                from.equalsIgnoreCase(BeneficiaryListActivityNew.class.getSimpleName()) ||
                from.equalsIgnoreCase(SelectBeneficiaryActivity.class.getSimpleName())) {
            intentFilter.addAction(CREATED_BY);
        } else {
            intentFilter.addAction(WORKFORCE_TYPE);
        }

        // Registered before the adapter exists; broadcasts from LocalBroadcastManager's
        // asynchronous send are handled later on the main thread, by which time setFilterList has
        // created the adapter the receiver calls.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // The rows must be built before setFilterList hands filters to the adapter, and the first
        // pane shown matches the first row, the only one created with its last flag true.
        getFilterType();
        setFilterList();
        if (from.equalsIgnoreCase(HouseHoldListActivity.class.getSimpleName()) ||
                from.equalsIgnoreCase(BeneficiaryListActivity.class.getSimpleName()) ||
                from.equalsIgnoreCase(BeneficiaryListActivityNew.class.getSimpleName()) ||
                from.equalsIgnoreCase(SelectBeneficiaryActivity.class.getSimpleName())) {
            updateFragment(CREATED_BY);
        } else {
            updateFragment(WORKFORCE_TYPE);
        }
        applyBtn.setOnClickListener(this);
        closeFilter.setOnClickListener(this);
        clearFilter.setOnClickListener(this);
        // Runs last, so every opening starts with empty location selections and option lists even
        // though they are static; the creator selection is left as it was.
        cleardata();
    }

    /**
     * Clears the static option lists held by each location fragment and the six stored selections
     * in place rather than setting them to null, so any other holder of the same list objects also
     * sees them empty.
     */
    private void cleardata() {
        if (CountryFilterFragment.list != null) {
            CountryFilterFragment.list.clear();
        }
        if (StateFilterFragment.list != null) {
            StateFilterFragment.list.clear();
        }
        if (DistrictFilterFragment.list != null) {
            DistrictFilterFragment.list.clear();
        }
        if (BlockFilterFragment.list != null) {
            BlockFilterFragment.list.clear();
        }
        if (PanchayatFilterFragment.list != null) {
            PanchayatFilterFragment.list.clear();
        }
        if (VillageFilterFragment.list != null) {
            VillageFilterFragment.list.clear();
        }
        if (selectedCountry != null) {
            selectedCountry.clear();
        }
        if (selectedState != null) {
            selectedState.clear();
        }
        if (selectedDistrict != null) {
            selectedDistrict.clear();
        }
        if (selectedBlock != null) {
            selectedBlock.clear();
        }
        if (selectedPanchayat != null) {
            selectedPanchayat.clear();
        }
        if (selectedVillage != null) {
            selectedVillage.clear();
        }
    }

    /**
     * The first visit to a level creates its fragment, and every visit replaces the container with
     * the cached instance, so it is drawn again from the selection above it.
     */
    private void updateFragment(String value) {
        // A new transaction is begun on every call; an unknown value falls through all branches
        // and the transaction is never committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (value.equalsIgnoreCase(WORKFORCE_TYPE)) {
            if (wfFilterFragment != null) {
                transaction.replace(R.id.fragment_container, wfFilterFragment, WORKFORCE_TYPE);
                transaction.commit();
            } else {
                wfFilterFragment = new WfFilterFragment();
                transaction.replace(R.id.fragment_container, wfFilterFragment, WORKFORCE_TYPE);
                transaction.commit();
            }
        } else if (value.equalsIgnoreCase(CREATED_BY)) {

            if (createdByFilterFragment == null) {
                createdByFilterFragment = new CreatedByFilterFragment();
            }
            transaction.replace(R.id.fragment_container, createdByFilterFragment, CREATED_BY);
            transaction.commit();
        } else if (value.equalsIgnoreCase("country")) {
            if (countryFilterFragment != null) {
                transaction.replace(R.id.fragment_container, countryFilterFragment, COUNTRY);
                transaction.commit();
            } else {
                countryFilterFragment = new CountryFilterFragment();
                transaction.replace(R.id.fragment_container, countryFilterFragment, COUNTRY);
                transaction.commit();
            }
        } else if (value.equalsIgnoreCase("state")) {
            // Each lower level gets the stored selection of the level above as an argument, so for
            // example the state pane can limit itself to the countries checked; a null selection
            // is stored as null.
            Bundle bundle = new Bundle();
            bundle.putSerializable("countrySelected", selectedCountry);
            if (stateFilterFragment != null) {
                stateFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, stateFilterFragment, STATE);
                transaction.commit();
            } else {
                stateFilterFragment = new StateFilterFragment();
                stateFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, stateFilterFragment, STATE);
                transaction.commit();
            }
        } else if (value.equalsIgnoreCase("district")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stateSelected", selectedState);
            if (districtFilterFragment != null) {
                districtFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, districtFilterFragment, DISTRICT);
                transaction.commit();
            } else {
                districtFilterFragment = new DistrictFilterFragment();
                districtFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, districtFilterFragment, DISTRICT);
                transaction.commit();
            }
        } else if (value.equalsIgnoreCase("block")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("districtSelected", selectedDistrict);
            if (blockFilterFragment != null) {
                blockFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, blockFilterFragment, BLOCK);
                transaction.commit();
            } else {
                blockFilterFragment = new BlockFilterFragment();
                blockFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, blockFilterFragment, BLOCK);
                transaction.commit();
            }
        } else if (value.equalsIgnoreCase("panchayat")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("blockSelected", selectedBlock);
            if (panchayatFilterFragment != null) {
                panchayatFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, panchayatFilterFragment, PANCHAYAT);
                transaction.commit();
            } else {
                panchayatFilterFragment = new PanchayatFilterFragment();
                panchayatFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, panchayatFilterFragment, PANCHAYAT);
                transaction.commit();
            }
        } else if (value.equalsIgnoreCase("village")) {
            // The village pane gets both the block and the panchayat selections.
            Bundle bundle = new Bundle();
            bundle.putSerializable("blockSelected", selectedBlock);
            bundle.putSerializable("panchayatSelected", selectedPanchayat);
            if (villageFilterFragment != null) {
                villageFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, villageFilterFragment, VILLAGE);
                transaction.commit();
            } else {
                villageFilterFragment = new VillageFilterFragment();
                villageFilterFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, villageFilterFragment, VILLAGE);
                transaction.commit();
            }
        }
    }

    /**
     * Each row's id is its position, taken from filters.size() before the add, so ids run 0 to 6
     * in the order added.
     */
    private void getFilterType() {

        if (from.equalsIgnoreCase(HouseHoldListActivity.class.getSimpleName()) ||
                from.equalsIgnoreCase(BeneficiaryListActivity.class.getSimpleName()) ||
                from.equalsIgnoreCase(BeneficiaryListActivityNew.class.getSimpleName()) ||
                from.equalsIgnoreCase(SelectBeneficiaryActivity.class.getSimpleName())) {
            filters.add(new WfFilterModel(filters.size(), CREATED_BY, createdByCount, true));
        } else {
            filters.add(new WfFilterModel(filters.size(), WORKFORCE_TYPE, workforceCount, true));
        }
        filters.add(new WfFilterModel(filters.size(), COUNTRY, countryCount, false));
        filters.add(new WfFilterModel(filters.size(), STATE, stateCount, false));
        filters.add(new WfFilterModel(filters.size(), DISTRICT, districtCount, false));
        filters.add(new WfFilterModel(filters.size(), BLOCK, blockCount, false));
        filters.add(new WfFilterModel(filters.size(), PANCHAYAT, panchayatCount, false));
        filters.add(new WfFilterModel(filters.size(), VILLAGE, villageCount, false));
    }

    /**
     * The list shows one row per level with dividers; row taps come back through updateOn because
     * this activity is set as the listener.
     */
    private void setFilterList() {
        filterList = findViewById(R.id.filter_type);
        filterList.setLayoutManager(new LinearLayoutManager(this));
        filterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new WfFilterAdapter(filters);
        adapter.setUpdateFilterListener(this);
        filterList.setAdapter(adapter);
    }

    @Override
    public void updateOn(String value) {
        updateFragment(value);
    }

    @Override
    public void onClick(View v) {
        // Only one level is sent: the checks run from village up to country, and the first with a
        // stored list and a count above zero wins; creator-only and "clear" are the fallbacks.
        if (v.getId() == R.id.applyBtn) {
            Intent intent = new Intent();

            // Example: villages 12, 15 and 20 stored with 12 and 15 checked and villageCount 2
            // give key "villageId"; the loop builds "12,15," from the checked items only.
            if (selectedVillage != null && (villageCount > 0)) {
                intent.putExtra("filterInputKey", "villageId");
                StringBuilder str = new StringBuilder("");
                for (int i = 0; i < selectedVillage.size(); i++) {
                    if (selectedVillage.get(i).isChecked()) {
                        str.append(selectedVillage.get(i).getId() + ",");
                    }
                }
                // The last character is the trailing comma, so "12,15," becomes "12,15"; if
                // nothing is checked the builder stays empty and no filterInputValue extra is
                // added at all.
                if (str.length() > 0) {
                    intent.putExtra("filterInputValue", str.toString().substring(0, str.length() - 1));
                }
                // Every location branch also carries the creator choice, so a caller gets both a
                // place filter and "All", "Me" or "Others".
                intent.putExtra("createdBySelected", getCreatedByValue());
            } else if (selectedPanchayat != null && (panchayatCount > 0)) {
                intent.putExtra("filterInputKey", "panchayatId");
                StringBuilder str = new StringBuilder("");
                for (int i = 0; i < selectedPanchayat.size(); i++) {
                    if (selectedPanchayat.get(i).isChecked()) {
                        str.append(selectedPanchayat.get(i).getId() + ",");
                    }
                }
                if (str.length() > 0) {
                    intent.putExtra("filterInputValue", str.toString().substring(0, str.length() - 1));
                }
                intent.putExtra("createdBySelected", getCreatedByValue());
            } else if (selectedBlock != null && (blockCount > 0)) {
                intent.putExtra("filterInputKey", "blockId");
                StringBuilder str = new StringBuilder("");
                for (int i = 0; i < selectedBlock.size(); i++) {
                    if (selectedBlock.get(i).isChecked()) {
                        str.append(selectedBlock.get(i).getId() + ",");
                    }
                }
                if (str.length() > 0) {
                    intent.putExtra("filterInputValue", str.toString().substring(0, str.length() - 1));
                }
                intent.putExtra("createdBySelected", getCreatedByValue());
            } else if (selectedDistrict != null && (districtCount > 0)) {
                intent.putExtra("filterInputKey", "districtId");
                StringBuilder str = new StringBuilder("");
                for (int i = 0; i < selectedDistrict.size(); i++) {
                    if (selectedDistrict.get(i).isChecked()) {
                        str.append(selectedDistrict.get(i).getId() + ",");
                    }
                }
                if (str.length() > 0) {
                    intent.putExtra("filterInputValue", str.toString().substring(0, str.length() - 1));
                }
                intent.putExtra("createdBySelected", getCreatedByValue());
            } else if (selectedState != null && (stateCount > 0)) {
                intent.putExtra("filterInputKey", "stateId");
                StringBuilder str = new StringBuilder("");
                for (int i = 0; i < selectedState.size(); i++) {
                    if (selectedState.get(i).isChecked()) {
                        str.append(selectedState.get(i).getId() + ",");
                    }
                }
                if (str.length() > 0) {
                    intent.putExtra("filterInputValue", str.toString().substring(0, str.length() - 1));
                }
                intent.putExtra("createdBySelected", getCreatedByValue());
            } else if (selectedCountry != null && (countryCount > 0)) {
                intent.putExtra("filterInputKey", "countryId");
                StringBuilder str = new StringBuilder("");
                for (int i = 0; i < selectedCountry.size(); i++) {
                    if (selectedCountry.get(i).isChecked()) {
                        str.append(selectedCountry.get(i).getId() + ",");
                    }
                }
                if (str.length() > 0) {
                    intent.putExtra("filterInputValue", str.toString().substring(0, str.length() - 1));
                }
                intent.putExtra("createdBySelected", getCreatedByValue());
            } else if (createdBySelected != null && (createdBySelected.size() > 0)) {
                intent.putExtra("filterInputKey", "createdBy");
                intent.putExtra("createdBySelected", getCreatedByValue());
                intent.putExtra("filterInputValue", "");
            } else {
                intent.putExtra("filterInputKey", "clear");
                clearFilter.performLongClick();
            }

            // Reached on every branch, so the caller always gets RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.close) {

            Intent intent = new Intent();
            intent.putExtra("filterInputKey", "clear");
            setResult(RESULT_OK, intent);
            finish();

        } else if (v.getId() == R.id.clear_filter) {
            clearList();
        }
    }

    /**
     * Reduces the creator check boxes to one word: "Me" alone, "Others" alone, or "All" for both,
     * for any other-named item checked, or when nothing usable is checked.
     */
    private String getCreatedByValue() {
        if (createdBySelected != null && (createdBySelected.size() > 0)) {
            boolean me = false;
            boolean others = false;
            boolean all = false;
            // Each flag takes the check state of the last item with that name, so a later item
            // overwrites an earlier one; every name other than Me and Others feeds the same "all"
            // flag.
            for (FilterDataModel dataModel : createdBySelected) {
                if (dataModel.getName().equalsIgnoreCase("Others")) {
                    others = dataModel.isChecked();
                } else if (dataModel.getName().equalsIgnoreCase("Me")) {
                    me = dataModel.isChecked();
                } else {
                    all = dataModel.isChecked();
                }

            }
            // Example: Me checked and Others unchecked gives "Me"; Me and Others both checked
            // gives "All"; neither checked and no other item checked falls through to "All" below.
            if ((me && others) || all) {
                return "All";
            } else if (me) {
                return "Me";
            } else if (others) {
                return "Others";
            }
        }
        // A null or empty list also ends here, so the method never returns null.
        return "All";
    }

    /**
     * Same clearing as cleardata, then it ends the screen with the "clear" result, so the caller
     * drops its filter while the static lists come back empty on the next opening.
     */
    private void clearList() {
        if (CountryFilterFragment.list != null) {
            CountryFilterFragment.list.clear();
        }
        if (StateFilterFragment.list != null) {
            StateFilterFragment.list.clear();
        }
        if (DistrictFilterFragment.list != null) {
            DistrictFilterFragment.list.clear();
        }
        if (BlockFilterFragment.list != null) {
            BlockFilterFragment.list.clear();
        }
        if (PanchayatFilterFragment.list != null) {
            PanchayatFilterFragment.list.clear();
        }
        if (VillageFilterFragment.list != null) {
            VillageFilterFragment.list.clear();
        }
        if (selectedCountry != null) {
            selectedCountry.clear();
        }
        if (selectedState != null) {
            selectedState.clear();
        }
        if (selectedDistrict != null) {
            selectedDistrict.clear();
        }
        if (selectedBlock != null) {
            selectedBlock.clear();
        }
        if (selectedPanchayat != null) {
            selectedPanchayat.clear();
        }
        if (selectedVillage != null) {
            selectedVillage.clear();
        }
        Intent intent = new Intent();
        intent.putExtra("filterInputKey", "clear");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("filterInputKey", "clear");
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in onCreate, so no broadcast reaches this
        // receiver or its adapter after the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
