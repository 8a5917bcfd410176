/*
 * Shows a searchable, checkable list of villages that belong to the blocks marked checked in the
 * "blockSelected" argument. onViewCreated builds the RecyclerView over the static list, wires the
 * search box to the adapter's filter, then loads each checked block's villages from AreaDao and
 * merges them in through makeUniqueList. Since list is static it outlives each instance, and its
 * old rows carry earlier ticks into the rebuilt list.
 */
package in.soldatia.dlone.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.FilterDataAdapter;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.VillageEntity;
import in.soldatia.dlone.models.FilterDataModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class VillageFilterFragment extends Fragment {
    private EditText search;
    private FilterDataAdapter filterDataAdapter;
    private RecyclerView filterList;
    private AreaDao areaDao;
    /**
     * Shared by all instances; onViewCreated snapshots and clears it, then refills it with the
     * villages of the checked blocks.
     */
    public static ArrayList<FilterDataModel> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wf_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        search = view.findViewById(R.id.search);

        // Must run first: the text listener and the merging below both call filterDataAdapter,
        // which stays null until this creates it.
        setFilterDataList(view);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters with the whole current text on every edit.
                filterDataAdapter.getFilterType().filter(s.toString());
            }
        });

        areaDao = AppDatabase.getDatabase(getActivity()).areaDao();

        // Only entries whose isChecked is true are used; a null or empty list leaves the village
        // list empty, since it is cleared just below.
        ArrayList<FilterDataModel> arrayList =(ArrayList<FilterDataModel>) getArguments().getSerializable("blockSelected");
        Log.e("Selected Block ",new Gson().toJson(arrayList));

        ArrayList<FilterDataModel> newList = new ArrayList<>();
        ArrayList<FilterDataModel> lastSelectedValue = new ArrayList<>();
        // Snapshot the old rows with their checked flags before clearing, so makeUniqueList can
        // copy the ticks onto the fresh rows.
        lastSelectedValue.addAll(list);
        list.clear();

        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).isChecked()) {
                    // Rows start unchecked; newList keeps growing across checked blocks and is
                    // merged after each one.
                    VillageEntity[] villageEntities = areaDao.getVillageByBlock(arrayList.get(i).getId());
                    for (int j = 0; j < villageEntities.length; j++) {
                        FilterDataModel filterDataModel = new FilterDataModel();
                        filterDataModel.setId(villageEntities[j].getId());
                        filterDataModel.setName(villageEntities[j].getName());
                        filterDataModel.setChecked(false);
                        newList.add(filterDataModel);
                    }
                    makeUniqueList(newList, lastSelectedValue);
                }
            }
            filterDataAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Copies each checked flag from filterList onto arrayList rows with an equal id, appends those
     * rows to list, then drops duplicates as judged by FilterDataModel's equals and hashCode,
     * keeping first-seen order. If village 5 was ticked before and a block yields villages 5 and
     * 6, village 5 comes back ticked and 6 stays unticked.
     */
    private void makeUniqueList(ArrayList<FilterDataModel> arrayList, ArrayList<FilterDataModel> filterList){
        for (int i = 0; i < filterList.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (filterList.get(i).getId().equals(arrayList.get(j).getId())) {
                    arrayList.get(j).setChecked(filterList.get(i).isChecked());
                }
            }
        }
        list.addAll(arrayList);
        LinkedHashSet<FilterDataModel> listSet = new LinkedHashSet<>(list);
        ArrayList<FilterDataModel> uniqueList = new ArrayList<>(listSet);
        list.clear();
        list.addAll(uniqueList);
        filterDataAdapter.notifyDataSetChanged();
    }

    private void setFilterDataList(View view) {
        filterList = view.findViewById(R.id.filter_data_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        filterList.setLayoutManager(linearLayoutManager);

        filterDataAdapter = new FilterDataAdapter(list, 7);
        filterList.setAdapter(filterDataAdapter);

    }

}
