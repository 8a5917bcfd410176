/*
 * Fills the country checklist from every country in the area DAO. The list is static and loaded
 * only while empty, so returning to this tab keeps the earlier entries and their checked flags.
 */
package in.soldatia.dlone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.FilterDataAdapter;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.CountryEntity;
import in.soldatia.dlone.models.FilterDataModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;

public class CountryFilterFragment extends Fragment {
    private RecyclerView filterList;
    private FilterDataAdapter filterDataAdapter;
    /**
     * Shared by all instances; this class never clears it.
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


        // If getAllCountry returns nothing, the list stays empty and the query runs again on the
        // next visit.
        if (list.size() < 1) {
            CountryEntity[] countryEntities = areaDao.getAllCountry();
            for (int i = 0; i < countryEntities.length; i++) {
                FilterDataModel model = new FilterDataModel();
                model.setId(countryEntities[i].getId());
                model.setName(countryEntities[i].getName());
                model.setChecked(false);
                list.add(model);
            }
        }
        filterDataAdapter.notifyDataSetChanged();

    }


    private void setFilterDataList(View view) {
        filterList = view.findViewById(R.id.filter_data_list);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gets the static list itself, so entries added after construction appear once
        // notifyDataSetChanged runs.
        filterDataAdapter = new FilterDataAdapter(list, 2);
        filterList.setAdapter(filterDataAdapter);
    }

}
