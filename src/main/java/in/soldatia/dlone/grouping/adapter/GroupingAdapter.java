/*
 * Binds DleGroupModel rows into a RecyclerView that can show two row kinds: type 0 as a
 * month-and-year header and type 1 as a group card. getItemViewType turns each model's type into a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Tapping a card and the per-row status menu are gated by the static permission flags on
 * DleGroupsActivity. The adapter keeps the caller's list by reference and changes model status in
 * place.
 */
package in.soldatia.dlone.grouping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.grouping.activity.DleGroupDetailActivity;
import in.soldatia.dlone.grouping.activity.DleGroupsActivity;
import in.soldatia.dlone.grouping.model.DleGroupModel;

import java.util.ArrayList;

public class GroupingAdapter extends RecyclerView.Adapter {

    private ArrayList<DleGroupModel> groupList;
    /**
     * Captured from the parent in onCreateViewHolder and later used in binding for colours,
     * intents and popups, so it is only set once a holder has been created.
     */
    private Context context;

    public GroupingAdapter(ArrayList<DleGroupModel> groupList) {
        this.groupList = groupList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        context = parent.getContext();
        switch (viewType) {
            case 0:
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.signle_row_header, parent, false);
                viewHolder = new HeaderHolder(view0);
                break;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_dle_grouping, parent, false);
                viewHolder = new DetailHolder(view1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry in the list is skipped and the recycled holder keeps its old contents.
        final DleGroupModel model = groupList.get(position);

        if (model != null) {
            switch (model.getType()) {
                case 0:
                    HeaderHolder headerHolder = (HeaderHolder) holder;
                    // The month text is upper-cased and joined to the year with one space.
                    headerHolder.header.setText(model.getMonth().toUpperCase() + " " + model.getYear());
                    break;
                case 1:
                    final DetailHolder detailHolder = (DetailHolder) holder;
                    detailHolder.date.setText(model.getDate());
                    detailHolder.month.setText(model.getMonth());
                    detailHolder.groupName.setText(model.getGroupName());
                    // Shows the project name followed by the member count in brackets, for example
                    // a project "Site A" with 12 members reads "Site A (12 Members)".
                    detailHolder.memberCounts.setText(model.getProjectName() + " (" + model.getMembersCount() + " Members)");
                    // Only 0 counts as inactive; any other status value shows the green "Active"
                    // style.
                    if (model.getStatus() == 0) {
                        detailHolder.status.setText("Inactive");
                        detailHolder.status.setTextColor(context.getResources().getColor(R.color.red_text));
                        detailHolder.status.setBackgroundColor(context.getResources().getColor(R.color.ref_bg));
                    } else {
                        detailHolder.status.setText("Active");
                        detailHolder.status.setTextColor(context.getResources().getColor(R.color.green_text));
                        detailHolder.status.setBackgroundColor(context.getResources().getColor(R.color.green_bg));
                    }
                    detailHolder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Either display or edit permission opens the detail screen, passing
                            // the model as the "group" extra.
                            if (DleGroupsActivity.isDisplay || DleGroupsActivity.isEdit) {
                                Intent intent = new Intent(context, DleGroupDetailActivity.class);
                                intent.putExtra("group", model);
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Visibility is set on both branches because holders are recycled, and a row
                    // bound without delete permission must hide a menu a previous row showed.
                    if (DleGroupsActivity.isDelete) {
                       detailHolder.menu.setVisibility(View.VISIBLE);
                        detailHolder.menu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupMenu menu = new PopupMenu(context, v);
                                // The single item has id 1 and its label follows the current
                                // state: status 0 offers "Make Active", anything else offers "Make
                                // Inactive".
                                menu.getMenu().add(0, 1, 1, model.getStatus() == 0 ? "Make Active" : "Make Inactive");
                                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(@NonNull MenuItem item) {
                                        if (item.getItemId() == 1) {
                                            // Flips the status in memory only, for example 0
                                            // becomes 1, then rebinds the row so it shows "Active"
                                            // in green. `position` is the value captured when this
                                            // row was bound.
                                            groupList.get(position).setStatus(model.getStatus() == 0 ? 1 : 0);
                                            notifyItemChanged(position);
                                        }
                                        // Returns true for any item, marking the click as handled.
                                        return true;
                                    }
                                });
                                menu.show();
                            }
                        });
                    } else {
                        detailHolder.menu.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Type 0 gives the header view type and type 1 the detail view type; any other type gives
        // -1, which onCreateViewHolder has no layout for.
        int source = groupList.get(position).getType();
        switch (source) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            default:
                viewType = -1;
                break;
        }
        return viewType;
    }

    /**
     * Holds the views of a group card layout, looked up once when the holder is created.
     */
    public class DetailHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView month;
        private TextView groupName;
        private TextView memberCounts;
        private TextView status;
        private RelativeLayout parent;
        private ImageView menu;

        DetailHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            month = itemView.findViewById(R.id.month);
            groupName = itemView.findViewById(R.id.group_name);
            memberCounts = itemView.findViewById(R.id.member_count);
            status = itemView.findViewById(R.id.status);
            menu = itemView.findViewById(R.id.menu);
            parent = itemView.findViewById(R.id.parent);
        }
    }

    /**
     * Holds the single text view of a header row.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.text);
        }
    }
}
