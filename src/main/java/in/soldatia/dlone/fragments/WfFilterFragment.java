/*
 * Shows a fixed, checkable list of three options, CDO, DLE and Prospect, in a RecyclerView, with
 * the adapter wired first and the list seeded afterwards.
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
import in.soldatia.dlone.models.FilterDataModel;

import java.util.ArrayList;

public class WfFilterFragment extends Fragment {
    /**
     * Per-instance list; it keeps its rows and any checked state if the view is recreated on the
     * same instance.
     */
    private ArrayList<FilterDataModel> list = new ArrayList<>();
    private RecyclerView filterList;
    private FilterDataAdapter filterDataAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wf_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must come before seeding, because the seeding step notifies filterDataAdapter.
        setFilterDataList(view);

        // Seeds only when empty, so a recreated view does not add the three options a second time.
        if (list.size() < 1) {
            list.add(new FilterDataModel(1L, "CDO", false));
            list.add(new FilterDataModel(2L, "DLE", false));
            list.add(new FilterDataModel(3L, "Prospect", false));
            filterDataAdapter.notifyDataSetChanged();
        }
    }

    private void setFilterDataList(View view) {
        filterList = view.findViewById(R.id.filter_data_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        filterList.setLayoutManager(linearLayoutManager);

        filterDataAdapter = new FilterDataAdapter(list, 0);
        filterList.setAdapter(filterDataAdapter);

    }

}
