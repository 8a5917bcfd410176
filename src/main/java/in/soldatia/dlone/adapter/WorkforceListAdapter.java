/*
 * Lists workforce records as cards and narrows them by a text search. Two lists are kept, the full
 * source and the one shown; both start as the same list, and the filter replaces only the shown
 * one, so rows, counts and click targets all come from filteredWorkforceList. A card tap opens a
 * preview of that record when WorkforceListing.isDisplay is set, and prospects get a popup menu
 * whose handled item turns the record into a DLE and opens the assigned-area screen.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.WfAssignedAreaActivity;
import in.soldatia.dlone.activity.WorkforceListing;
import in.soldatia.dlone.activity.WorkforcePreview;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkforceListAdapter extends RecyclerView.Adapter<WorkforceListAdapter.WorkforceListHolder> implements Filterable {
    /**
     * Full source; every search starts from it, so successive searches never narrow each other.
     */
    private List<Workforce> workforceArrayList;
    /**
     * What the adapter actually displays; getItemCount and onBindViewHolder read only this list.
     */
    private List<Workforce> filteredWorkforceList;
    private Context context;

    public WorkforceListAdapter(List<Workforce> workforceArrayList, Context context) {
        this.workforceArrayList = workforceArrayList;
        this.filteredWorkforceList = workforceArrayList;
        this.context = context;

    }

    @NonNull
    @Override
    public WorkforceListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_workforce, viewGroup, false);
        return new WorkforceListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkforceListHolder workforceListHolder, int i) {
        final Workforce workforce = filteredWorkforceList.get(i);
        workforceListHolder.name.setText(workforce.getFirstName() + " " + workforce.getMiddleName() + " " + workforce.getLastName());
        workforceListHolder.designation.setText(Validations.stringValidation(workforce.getWorkforceType()));
        // The workforce code is preferred; when it is null or empty the wfId is shown instead.
        if (TextUtils.isEmpty(workforce.getWorkforceCode())) {
            workforceListHolder.workforceId.setText(Validations.stringValidation(workforce.getWfId()));
        } else {
            workforceListHolder.workforceId.setText(Validations.stringValidation(workforce.getWorkforceCode()));
        }

        workforceListHolder.effectiveDate.setText(Validations.stringValidation(workforce.getEffectiveDate()));
        // Only a status of 0 reads Inactive; any other value, such as 1 or 2, reads Active.
        workforceListHolder.effectiveStatus.setText(Validations.stringValidation(workforce.getEffectiveStatus() == 0 ?
                "Inactive" : "Active"));

        workforceListHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the listing screen's static isDisplay flag is on; the
                // preview is asked to fetch the record from the server.
                if (WorkforceListing.isDisplay) {
                    Intent intent = new Intent(context, WorkforcePreview.class);
                    intent.putExtra("fetchFromServer", true);
                    intent.putExtra("workforce", workforce);
                    context.startActivity(intent);
                }
            }
        });
        // Only the first address counts: its state name fills the area, and a null or empty
        // address list clears the field so a recycled row does not keep an old value.
        if (workforce.getWorkForceAddresses() != null && workforce.getWorkForceAddresses().size() > 0)
            workforceListHolder.area.setText(workforce.getWorkForceAddresses().get(0).getStateName());
        else
            workforceListHolder.area.setText("");
        Utils.setImage(workforce.getProfilePic(), workforceListHolder.profileImage);
        // Case-insensitive match, so "Prospect" also shows the menu; visibility is set on every
        // bind because holders are reused.
        if(workforce.getWorkforceType().equalsIgnoreCase("prospect"))
            workforceListHolder.menu.setVisibility(View.VISIBLE);
        else
            workforceListHolder.menu.setVisibility(View.GONE);
        workforceListHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(context, workforceListHolder.menu);
                menu.getMenuInflater().inflate(R.menu.workforce_listing_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any other item is consumed without action, since true is returned for
                        // every item.
                        if(item.getItemId() == R.id.make_dle){
                            Intent intent = new Intent(context, WfAssignedAreaActivity.class);
                            // These setters change the same object held in the adapter's lists, so
                            // the record stays marked DLE here too, and it carries the result of
                            // NetworkUtils.storeNetworkInformation into the next screen.
                            workforce.setWorkforceType("DLE");
                            workforce.setNetworkInformation(NetworkUtils.storeNetworkInformation(context));
                            intent.putExtra("prospectToDLE", true);
                            intent.putExtra("workforce", workforce);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return filteredWorkforceList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering runs on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is matched as given against the lowercased first name and wfId,
                // e.g. "ra" matches first name "Ravi" because "ravi" contains it.
                String charString = constraint.toString();

                List<Workforce> resultList;
                // An empty query restores the full source list itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = workforceArrayList;
                } else {
                    List<Workforce> filteredList = new ArrayList<>();
                    for (Workforce workforce : workforceArrayList) {
                        if (workforce.getFirstName().toLowerCase().contains(charString) || workforce.getWfId().toLowerCase().contains(charString)) {
                            filteredList.add(workforce);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps only the shown list and redraws; the full source is left untouched for the
                // next search.
                filteredWorkforceList = (ArrayList<Workforce>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    class WorkforceListHolder extends RecyclerView.ViewHolder {
        private TextView name,
                designation,
                area,
                workforceId,
                effectiveDate,
                effectiveStatus;
        private CircularImageView profileImage;
        private CardView cardView;
        private ImageView menu;

        WorkforceListHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.applicant_name);
            designation = itemView.findViewById(R.id.designation);
            area = itemView.findViewById(R.id.area);
            profileImage = itemView.findViewById(R.id.profile_image);
            workforceId = itemView.findViewById(R.id.workforce_id);
            effectiveDate = itemView.findViewById(R.id.effective_date);
            effectiveStatus = itemView.findViewById(R.id.effective_status);
            cardView = itemView.findViewById(R.id.card_view);
            menu = itemView.findViewById(R.id.menu);

        }
    }
}
