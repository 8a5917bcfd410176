/*
 * Builds the district checklist from the states chosen in the previous filter step. The static
 * list is bound to the adapter, saved and emptied, then refilled with the districts of each
 * checked state. makeUniqueList restores earlier ticks by id and removes repeats.
 */
package in.soldatia.dlone.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.FilterDataAdapter;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.DistrictEntity;
import in.soldatia.dlone.models.FilterDataModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class DistrictFilterFragment extends Fragment {

    private RecyclerView filterList;
    private FilterDataAdapter filterDataAdapter;

    /**
     * Static, so selections survive the fragment being recreated; its contents at view creation
     * count as the previous state.
     */
    public static ArrayList<FilterDataModel> list = new ArrayList<>();

    private AreaDao areaDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wf_filter_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setFilterDataList(view);
        areaDao = AppDatabase.getDatabase(getActivity()).areaDao();


        // Expects an ArrayList of state models under "stateSelected"; unchecked states are
        // skipped.
        ArrayList<FilterDataModel> stateSelected = (ArrayList<FilterDataModel>) getArguments().getSerializable("stateSelected");
        Log.e("Selected State ", new Gson().toJson(stateSelected));
        ArrayList<FilterDataModel> listTemp = new ArrayList<>();
        ArrayList<FilterDataModel> tempList = new ArrayList<>();

        // Copied before the clear, since the old checked flags are needed once the list is empty.
        tempList.addAll(list);
        list.clear();
        // Without any states the list ends up empty from the clear above, and a toast is shown.
        if (stateSelected != null && stateSelected.size() > 0) {
            for (int i = 0; i < stateSelected.size(); i++) {
                if (stateSelected.get(i).isChecked()) {
                    DistrictEntity[] districtEntities = areaDao.getDistrictByState(stateSelected.get(i).getId());
                    for (int j = 0; j < districtEntities.length; j++) {
                        FilterDataModel model = new FilterDataModel();
                        model.setId(districtEntities[j].getId());
                        model.setName(districtEntities[j].getName());
                        model.setChecked(false);
                        // listTemp keeps growing across states, so each merge also re-adds the
                        // districts of states already handled.
                        listTemp.add(model);

                    }
                    makeUniqueList(listTemp, tempList);
                }
            }
            filterDataAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "Please State State first", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Matches old and new entries by id to keep checked flags, appends the batch, then dedups with
     * a LinkedHashSet that keeps first-seen order. Example: state X gives districts [3,4], with 3
     * previously checked, so the list is [3 checked, 4]. State Y adds 5: listTemp is [3,4,5], the
     * list briefly holds [3,4,3,4,5], and the set leaves [3,4,5] because the repeats are the same
     * objects.
     */
    private void makeUniqueList(ArrayList<FilterDataModel> listToAdd, ArrayList<FilterDataModel> tempList) {

        // Keep the checked state of entries that were already shown, then drop duplicates
        for (int k = 0; k < tempList.size(); k++) {
            for (int p = 0; p < listToAdd.size(); p++) {
                if (tempList.get(k).getId().equals(listToAdd.get(p).getId())) {
                    listToAdd.get(p).setChecked(tempList.get(k).isChecked());
                }
            }
        }
        list.addAll(listToAdd);
        Set<FilterDataModel> uniqueList = new LinkedHashSet<FilterDataModel>(list);
        ArrayList<FilterDataModel> uniq = new ArrayList<FilterDataModel>(uniqueList);
        list.clear();
        list.addAll(uniq);
        filterDataAdapter.notifyDataSetChanged();


    }

    private void setFilterDataList(View view) {
        filterList = view.findViewById(R.id.filter_data_list);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built around the static list, so in-place edits plus notifyDataSetChanged refresh the
        // rows.
        filterDataAdapter = new FilterDataAdapter(list, 4);
        filterList.setAdapter(filterDataAdapter);
    }

}
