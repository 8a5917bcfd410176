/*
 * Shows filter options as checkboxes and lets a text query narrow which rows are visible. After
 * each check change it counts the checked options across the whole list and sends the count as a
 * local broadcast, with an action chosen by filterType. The full list and the visible subset hold
 * the same FilterDataModel objects. Checking a row while a query is active therefore updates the
 * list that is counted and broadcast.
 */
package in.soldatia.dlone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.FilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class FilterDataAdapter extends RecyclerView.Adapter<FilterDataAdapter.FilterDataHolder> {
    private Context context;
    /**
     * The rows currently shown; it starts as the full list and is replaced by each filter result.
     */
    private List<FilterDataModel> filteredList;
    private ArrayList<FilterDataModel> list;
    /**
     * Chooses the broadcast action: 0 to 6 map to fixed actions and any other value to "village".
     */
    private int filterType = 0;

    public FilterDataAdapter(ArrayList<FilterDataModel> list, int filterType) {
        // Removes duplicates from the caller's list in place before storing it, so the caller sees
        // the reduced list too.
        removeDub(list);
        this.list = list;
        this.filteredList = list;
        this.filterType = filterType;
    }

    /**
     * Keeps the first occurrence of each item, judged by FilterDataModel.equals through contains.
     * For example, A, B, A becomes A, B. It works in quadratic time.
     */
    private void removeDub(ArrayList<FilterDataModel> arryaList) {
        ArrayList<FilterDataModel> newList = new ArrayList<>();
        for (int i = 0; i < arryaList.size(); i++) {
            if (!newList.contains(arryaList.get(i)))
                newList.add(arryaList.get(i));
        }
        arryaList.clear();
        arryaList.addAll(newList);
    }

    @NonNull
    @Override
    public FilterDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_filter_checkbox, viewGroup, false);
        return new FilterDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterDataHolder filterDataHolder, @SuppressLint("RecyclerView") int position) {
        FilterDataModel filterDataModel = filteredList.get(position);
        filterDataHolder.checkBox.setText(filterDataModel.getName());
        // The old listener is removed first. Otherwise setChecked on a recycled holder would fire
        // the previous row's listener, change that row's model and send a broadcast.
        filterDataHolder.checkBox.setOnCheckedChangeListener(null);
        filterDataHolder.checkBox.setChecked(filterDataModel.isChecked());
        // Checked options use the medium font and unchecked ones the light font.
        filterDataHolder.checkBox.setTypeface(ResourcesCompat.getFont(context, filterDataModel.isChecked() ? R.font.ubuntu_medium : R.font.ubuntu_light));
        // Writes the new state to the model, updates the font, then broadcasts the new count.
        filterDataHolder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            filterDataModel.setChecked(b);
            if (b)
                filterDataHolder.checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_medium));
            else
                filterDataHolder.checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_light));
            getCheckCount();
        });
    }

    /**
     * Each call returns a new Filter. Android runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    public Filter getFilterType() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The match is a case-insensitive substring test. For example, "del" matches both
                // "Delhi" and "New Delhi". An empty query restores the full list.
                String filterString = charSequence.toString().toLowerCase();
                List<FilterDataModel> resultList;
                if (filterString.isEmpty()) {
                    resultList = list;
                } else {
                    List<FilterDataModel> filteredRoleList = new ArrayList<>();
                    for (FilterDataModel dataModel : list) {
                        if (dataModel.getName().toLowerCase().contains(filterString)) {
                            filteredRoleList.add(dataModel);
                        }
                    }
                    resultList = filteredRoleList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the visible subset changes; the full list stays as it was for counting and
                // broadcasting.
                filteredList = (List<FilterDataModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Counts over the full list, so checked options hidden by a query are still included. For
     * example, 2 checked out of 10 sends count 2.
     */
    private void getCheckCount() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked())
                count++;
        }
        Intent intent;
        // Type 0 sends only the count. Every other type also attaches the whole list, checked and
        // unchecked, under a key named for that filter.
        if (filterType == 0)
            intent = new Intent("Workforce Type");
        else if (filterType == 1) {
            intent = new Intent("Created By");
            intent.putExtra("createdBySelected", list);
        } else if (filterType == 2) {
            intent = new Intent("country");
            intent.putExtra("countrySelected", list);
        } else if (filterType == 3) {
            intent = new Intent("state");
            intent.putExtra("stateSelected", list);
        } else if (filterType == 4) {
            intent = new Intent("district");
            intent.putExtra("districtSelected", list);
        } else if (filterType == 5) {
            intent = new Intent("block");
            intent.putExtra("blockSelected", list);
        } else if (filterType == 6) {
            intent = new Intent("panchayat");
            intent.putExtra("panchayatSelected", list);
        } else {
            intent = new Intent("village");
            intent.putExtra("villageSelected", list);
        }
        intent.putExtra("count", count);
        // LocalBroadcastManager delivers this only to receivers in the same app process that are
        // registered for this action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    @Override
    public int getItemCount() {
        // Sizes the view by the visible subset, not by the full list.
        return filteredList.size();
    }

    class FilterDataHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        FilterDataHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
