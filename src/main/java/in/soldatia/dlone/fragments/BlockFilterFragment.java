/*
 * Builds the block checklist from the districts chosen in the previous filter step. The static
 * list is bound to the adapter, saved and emptied. It is then refilled with the blocks of each
 * checked district, keeping ticks from an earlier visit by matching ids.
 */
package in.soldatia.dlone.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import in.soldatia.dlone.household.storage.BlockEntity;
import in.soldatia.dlone.models.FilterDataModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BlockFilterFragment extends Fragment {

    private RecyclerView filterList;
    private FilterDataAdapter filterDataAdapter;
    private EditText search;

    /**
     * Static, so it outlives any one fragment instance; whatever it holds when the view is created
     * is treated as the previous selection.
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

        // Expects an ArrayList of district models under "districtSelected"; only entries whose
        // isChecked() is true contribute blocks.
        ArrayList<FilterDataModel> districtSelected = (ArrayList<FilterDataModel>) getArguments().getSerializable("districtSelected");
        Log.e("Selected District ", new Gson().toJson(districtSelected));
        ArrayList<FilterDataModel> listTemp = new ArrayList<>();
        ArrayList<FilterDataModel> tempList = new ArrayList<>();

        // Snapshot taken before clearing, because makeUniqueList needs the old checked flags after
        // the list has been emptied.
        tempList.addAll(list);
        list.clear();
        // With no districts passed, the list stays empty after the clear above and only a toast is
        // shown.
        if (districtSelected != null && districtSelected.size() > 0) {
            for (int i = 0; i < districtSelected.size(); i++) {
                if (districtSelected.get(i).isChecked()) {
                    BlockEntity[] blockEntities = areaDao.getBlockByDistrict(districtSelected.get(i).getId());
                    for (int j = 0; j < blockEntities.length; j++) {
                        FilterDataModel model = new FilterDataModel();
                        model.setId(blockEntities[j].getId());
                        model.setName(blockEntities[j].getName());
                        model.setChecked(false);
                        // listTemp is never reset between districts, so it grows with each checked
                        // district and every merge re-adds the earlier blocks.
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
     * Copies checked flags from old entries onto new ones with the same id, then appends and
     * removes repeats through a LinkedHashSet, which keeps first-seen order. Example: old block 7
     * checked; district A gives [7,8], so the list is [7 checked, 8]. District B adds 9, listTemp
     * is [7,8,9], and the list briefly holds [7,8,7,8,9]. The set reduces it to [7,8,9], since the
     * repeats are the same objects.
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
        // Gets the static list itself, which this class only edits in place, so
        // notifyDataSetChanged is enough to refresh the rows.
        filterDataAdapter = new FilterDataAdapter(list, 5);
        filterList.setAdapter(filterDataAdapter);
    }

}
