/*
 * Lists workforce records as tappable rows and supports text search over them. setDataList stores
 * the full list and shows all of it. getFilter returns a Filter that matches the query against the
 * full list and swaps in the displayed list in publishResults. Binding and the item count read
 * only the displayed list, so a position refers to the current search result and not to the full
 * list. Tapping a row opens SetVisitActivity and passes that row's model as the "Beat Visit"
 * extra.
 */
package in.soldatia.dlone.beats_plan_visit.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.activity.SetVisitActivity;
import in.soldatia.dlone.beats_plan_visit.model.BeatVisitModel;
import in.soldatia.dlone.controller.Utils;

import java.util.ArrayList;

public class BeatVisitAdapter extends RecyclerView.Adapter<BeatVisitAdapter.Holder> implements Filterable {

    /**
     * Taken from the parent in onCreateViewHolder and later used to start the activity; it is set
     * before any row exists that could be tapped.
     */
    private Context context;
    /**
     * The list currently on screen. After setDataList or an empty query it is the same object as
     * beatVisitList; otherwise it is a new list built by the filter.
     */
    ArrayList<BeatVisitModel> filteredVisitList;
    /**
     * The full data set. Every query scans this list, so deleting characters from a query brings
     * back rows that an earlier, longer query hid.
     */
    ArrayList<BeatVisitModel> beatVisitList;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_beat_visit, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes the filtered list, so a search changes which model each position
        // shows.
        BeatVisitModel beatVisitModel = filteredVisitList.get(position);
        holder.workforceTypeWithId.setText(beatVisitModel.getWorkforceType() + "(#" + beatVisitModel.getWorkforceCode() + ")");
        holder.phone.setText(beatVisitModel.getContact());
        holder.userName.setText(beatVisitModel.getName());
        holder.address.setText(TextUtils.join(",", new String[]{beatVisitModel.getAddressOne(), beatVisitModel.getAddressTwo(), beatVisitModel.getAddressThree(), beatVisitModel.getVillageName(), beatVisitModel.getBlockName(), beatVisitModel.getDistrictName(), beatVisitModel.getStateName()}));
        holder.reportingManagerName.setText(beatVisitModel.getReportName());
        holder.reportingManagerType.setText(beatVisitModel.getReportType() + "(#" + beatVisitModel.getReportCode() + ")");
        holder.message.setText("No Remarks");
        Utils.setImage(beatVisitModel.getPicUrl(), holder.circularImageView);
        // The listener captures the model from this bind, and the next bind of this holder
        // replaces it.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetVisitActivity.class);
                // The key "Beat Visit" has to match the key the receiving activity reads. Passing
                // the model this way needs BeatVisitModel to be Parcelable or Serializable.
                intent.putExtra("Beat Visit", beatVisitModel);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (filteredVisitList != null) {
            return filteredVisitList.size();
        }
        return 0;
    }

    public void setDataList(ArrayList<BeatVisitModel> beatVisitList) {
        this.beatVisitList = beatVisitList;
        // Both fields point to one list, so the first display shows every row before any query has
        // run.
        filteredVisitList = beatVisitList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; it keeps no state of its own and reads beatVisitList
        // when it runs.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<BeatVisitModel> result;
                // An empty query, such as after the search box is cleared, returns the full list
                // itself.
                if (charString.isEmpty()) {
                    result = beatVisitList;
                } else {
                    ArrayList<BeatVisitModel> filteredList = new ArrayList<>();
                    for (BeatVisitModel row : beatVisitList) {
                        // Case-insensitive substring match on name, village or block. For example,
                        // "ram" matches the name "Ramesh". A village or block the server left out
                        // (null) matches nothing.
                        if (row.getName().toUpperCase().contains(charString.toUpperCase()) || row.getVillageName() != null && row.getVillageName().toUpperCase().contains(charString.toUpperCase()) || row.getBlockName() != null && row.getBlockName().toUpperCase().contains(charString.toUpperCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this method on the UI thread, so it is the one place the displayed
                // list is replaced, right before the redraw.
                filteredVisitList = (ArrayList<BeatVisitModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up a row's child views once; the root layout is kept because it receives the row tap.
     */
    class Holder extends RecyclerView.ViewHolder {

        private RelativeLayout parent;

        private TextView address;
        private CircularImageView circularImageView;
        private TextView reportingManagerName;
        private TextView reportingManagerType;
        private TextView phone;
        private TextView userName;
        private TextView workforceTypeWithId;
        private TextView message;

        Holder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            circularImageView = itemView.findViewById(R.id.user_image);
            workforceTypeWithId = itemView.findViewById(R.id.workforce_type);
            phone = itemView.findViewById(R.id.phone_number);
            userName = itemView.findViewById(R.id.user_name);
            address = itemView.findViewById(R.id.address);
            reportingManagerName = itemView.findViewById(R.id.reporting_manager_name);
            reportingManagerType = itemView.findViewById(R.id.reporting_manager_type);
            message = itemView.findViewById(R.id.message);
        }
    }
}
