/*
 * Lists the states of the countries checked in the "countrySelected" argument, reading them from
 * the local area database and keeping earlier check marks. The rows live in a static list shared
 * with FilterDataAdapter, so they persist across instances of this fragment. When at least one
 * country was passed, the old rows are set aside and the list is rebuilt per checked country, with
 * makeUniqueList carrying check states over by id. With no countries, the list is emptied and a
 * toast is shown.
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
import in.soldatia.dlone.household.storage.StateEntity;
import in.soldatia.dlone.models.FilterDataModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class StateFilterFragment extends Fragment {

    private RecyclerView filterList;
    private FilterDataAdapter filterDataAdapter;
    /**
     * FilterDataAdapter holds this same instance, so the list is only ever mutated in place, and
     * each change is followed by notifyDataSetChanged.
     */
    public static ArrayList<FilterDataModel> list=new ArrayList<>();
    private AreaDao areaDao;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wf_filter_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        setFilterDataList(view);
        areaDao= AppDatabase.getDatabase(getActivity()).areaDao();

        ArrayList<FilterDataModel> arrayList= (ArrayList<FilterDataModel>) getArguments().getSerializable("countrySelected");

        Log.e("Selected Country ",new Gson().toJson(arrayList));

        if(arrayList!=null&&arrayList.size()>0){

            ArrayList<FilterDataModel> refinedArrayList=new ArrayList<>();
            ArrayList<FilterDataModel> tempList;

            // The old rows are kept only when countries were passed, so their check states can be
            // copied onto the rebuilt rows.
            tempList = new ArrayList<>();
            tempList.addAll(list);
            list.clear();

            for(int i=0;i<arrayList.size();i++){
                if(arrayList.get(i).isChecked()){
                    StateEntity[] states=areaDao.getStateByCountry(arrayList.get(i).getId());
                    for(int j=0;j<states.length;j++){
                        FilterDataModel filterDataModel=new FilterDataModel();
                        filterDataModel.setId(states[j].getId());
                        filterDataModel.setName(states[j].getName());
                        // Each state starts unchecked. makeUniqueList restores an earlier check
                        // when the id matches.
                        filterDataModel.setChecked(false);
                        refinedArrayList.add(filterDataModel);
                    }
                    // Runs once per checked country with refinedArrayList still holding rows from
                    // earlier countries. Those rows are appended again, and removing them relies
                    // on the LinkedHashSet step in makeUniqueList.
                    makeUniqueList(refinedArrayList, tempList);
                }
            }
            filterDataAdapter.notifyDataSetChanged();
        }else{
            // With no countries, the list is cleared and the adapter notified, so no stale states
            // stay on screen.
            list.clear();
            filterDataAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(),"Please State Country first",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies check states from old rows onto new rows with equal ids (compared with Long.equals),
     * appends the new rows and removes repeats via a LinkedHashSet in first-seen order. Which rows
     * are repeats depends on FilterDataModel's equals and hashCode. For example, with old [s1
     * checked] and new [s1, s2], the new s1 becomes checked.
     */
    private void makeUniqueList(ArrayList<FilterDataModel> objectToAdd, ArrayList<FilterDataModel> temp) {
        Long idTemp, idTarget;
        for(int i=0;i<temp.size();i++){
            idTemp = temp.get(i).getId();
            for(int j=0;j<objectToAdd.size();j++){
                idTarget = objectToAdd.get(j).getId();
                if(idTemp.equals(idTarget))
                    objectToAdd.get(j).setChecked(temp.get(i).isChecked());
            }
        }

        list.addAll(objectToAdd);
        Set<FilterDataModel> set = new LinkedHashSet<>(list);
        ArrayList<FilterDataModel> secondSet = new ArrayList<>(set);
        list.clear();
        list.addAll(secondSet);
        filterDataAdapter.notifyDataSetChanged();

    }

    private void setFilterDataList(View view){
        filterList=view.findViewById(R.id.filter_data_list);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterDataAdapter=new FilterDataAdapter(list,3);
        filterList.setAdapter(filterDataAdapter);
    }
}
