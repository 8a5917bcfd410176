/*
 * Shows household records as rows in a RecyclerView and lets the user narrow them with a text
 * query. The constructor and updateList reverse the given array and then hold it twice: as the
 * full list and as the list currently shown. onCreateViewHolder sets the shared context, session
 * and database access object that onBindViewHolder and the click listeners read later. getFilter
 * builds the narrowed array away from the UI thread, and publishResults swaps it in as the shown
 * list. Clicks on a row's name, beneficiary count or menu start the matching household activity.
 */
package in.soldatia.dlone.household.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.activity.AddHouseHoldActivity;
import in.soldatia.dlone.household.activity.BeneficiaryListActivity;
import in.soldatia.dlone.household.activity.HouseHoldListActivity;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HouseHoldListAdapter extends RecyclerView.Adapter<HouseHoldListAdapter.HouseHoldListHolder> implements Filterable {

    /**
     * Full, unfiltered data. Queries always search this array, so clearing a query brings back
     * every row.
     */
    private HouseHoldModel[] houseHoldList;
    /**
     * Rows actually shown. onBindViewHolder and getItemCount read only this array, never
     * houseHoldList.
     */
    private HouseHoldModel[] filteredList;
    private Context context;
    private SessionManager sessionManager;
    private OfflineDataDao offlineDataDao;

    /**
     * Arrays.asList is backed by the array, so the reverse happens in place and the caller's array
     * is reversed too. Both fields then share that one array until a non-empty query assigns a
     * separate filtered array.
     */
    public HouseHoldListAdapter(HouseHoldModel[] houseHoldList) {
        Collections.reverse(Arrays.asList(houseHoldList));
        this.houseHoldList = houseHoldList;
        filteredList = houseHoldList;
    }

    /**
     * Same in-place reverse as the constructor. Any active filter is dropped, because filteredList
     * is reset to the full array before the redraw.
     */
    public void updateList(HouseHoldModel[] houseHoldList) {
        Collections.reverse(Arrays.asList(houseHoldList));
        this.houseHoldList = houseHoldList;
        filteredList = houseHoldList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HouseHoldListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These shared fields are set here rather than in the constructor because the adapter gets
        // no Context until a parent view exists. They are reassigned on every holder creation, and
        // onBindViewHolder depends on them being set first.
        context = parent.getContext();
        sessionManager = new SessionManager(context);
        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao();

        View v = LayoutInflater.from(context).inflate(R.layout.single_row_house_hold_list, parent, false);
        return new HouseHoldListHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final HouseHoldListHolder holder, int position) {

        // position indexes the filtered array, which may be shorter than the full list.
        final HouseHoldModel houseHoldModel = filteredList[position];
        holder.id.setText("#" + houseHoldModel.getHouseHoldId());
        holder.mobile.setText(houseHoldModel.getMobile());
        holder.name.setText(houseHoldModel.getHouseName());

        // Only a household with a local id is looked up in the offline store; without one the row
        // reads "No Beneficiaries".
        if (houseHoldModel.getId() != null) {
            BeneficiaryModel[] beneficiaryModels = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId());
            // The larger of the two counts is shown. With 5 beneficiaries stored locally and a
            // total of 3 on the model, the row reads "5 Beneficiaries"; with 2 local and a total
            // of 3 it reads "3 Beneficiaries".
            if (beneficiaryModels.length > houseHoldModel.getTotal()) {
                holder.total.setText(beneficiaryModels.length + " Beneficiaries");
            } else {
                holder.total.setText(houseHoldModel.getTotal() + " Beneficiaries");
            }
        } else {
            holder.total.setText("No Beneficiaries");
        }

        holder.address.setText(houseHoldModel.getAddress() + " " +
                houseHoldModel.getVillageName() + " " +
                houseHoldModel.getPanchayatName() + " " +
                houseHoldModel.getBlockName() + " " +
                houseHoldModel.getDistrictName() + " " +
                houseHoldModel.getStateName() + " " +
                houseHoldModel.getCountryName());
        // The listener captures this row's model, so re-binding a recycled holder replaces it with
        // the new row's model.
        holder.total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BeneficiaryListActivity.class);
                intent.putExtra("houseHold", houseHoldModel);
                context.startActivity(intent);
            }
        });

        // Only an image string longer than 10 characters is handed to Picasso, loaded at 72dp
        // square with the default picture shown while it loads.
        if (houseHoldModel.getHouseHoldImage() != null && houseHoldModel.getHouseHoldImage().length() > 10) {
            Picasso.get().load(houseHoldModel.getHouseHoldImage())
                    .placeholder(R.drawable.house_hold_image)
                    .resize(Utils.convertDpToPixel(72, context), Utils.convertDpToPixel(72, context))
                    .into(holder.houseHoldImage);
        } else {
            // The holder may be recycled from a row whose load is still pending. Cancelling stops
            // that earlier image from arriving later over this row's default picture.
            Picasso.get().cancelRequest(holder.houseHoldImage);
            holder.houseHoldImage.setImageResource(R.drawable.house_hold_image);
        }

        // The user id is compared without regard to case. INVISIBLE hides the label but keeps its
        // space, so row height stays the same for own and others' records.
        if (houseHoldModel.getCreatedBy().equalsIgnoreCase(sessionManager.getUserId().toString())) {
            holder.createdBy.setVisibility(View.INVISIBLE);
        } else {
            holder.createdBy.setVisibility(View.VISIBLE);
            holder.createdBy.setText("Created By : " + houseHoldModel.getCreatedByName() + " (" + houseHoldModel.getCreatedByCode() + ")");
        }
        // Tapping the name opens the household screen with the edit flags, the coordinates and the
        // display extras. This is a different extras set from the menu's edit action.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddHouseHoldActivity.class);
                intent.putExtra("houseHold", houseHoldModel);
                intent.putExtra("isEdit", true);
                intent.putExtra("lat", houseHoldModel.getLat());
                intent.putExtra("lng", houseHoldModel.getLng());
                intent.putExtra("bool", true);
                intent.putExtra("Display", "Display");
                Log.e("alex", "abcde" + houseHoldModel.getLat() + "   " + houseHoldModel.getLng());
                context.startActivity(intent);
            }
        });
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.menu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.workforce_tab_menu, popup.getMenu());
                // action_remove is hidden before the permission checks. isDelete then only decides
                // whether the hidden item stays in the menu or is removed.
                popup.getMenu().findItem(R.id.action_remove).setVisible(false);
                // These permission flags are static on the list activity and are read each time a
                // menu opens, not when the row is bound.
                if (!HouseHoldListActivity.isEdit)
                    popup.getMenu().removeItem(R.id.action_edit);
                if (!HouseHoldListActivity.isDelete)
                    popup.getMenu().removeItem(R.id.action_remove);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Menu edit passes only the model and isEdit, without the coordinates
                            // sent by the name click.
                            case R.id.action_edit:
                                Intent intent = new Intent(context, AddHouseHoldActivity.class);
                                intent.putExtra("houseHold", houseHoldModel);
                                intent.putExtra("isEdit", true);
                                context.startActivity(intent);
                                break;
                            // Remove only shows a toast; nothing is deleted here.
                            case R.id.action_remove:
                                Toast.makeText(context, "Delete", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Tracks the filtered array, so the row count shrinks and grows with the query.
        return filteredList.length;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. performFiltering runs on a background thread, and
        // publishResults runs on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                String lowerQuery = charString.toLowerCase();
                HouseHoldModel[] result;
                // An empty query restores the whole list without scanning it.
                if (charString.isEmpty()) {
                    result = houseHoldList;
                } else {
                    List<HouseHoldModel> filteredListList = new ArrayList<>();
                    // A row is kept if any field contains the query. For query "Ram", lowerQuery
                    // is "ram", and a house named "Ramesh Bhavan" lowercases to "ramesh bhavan",
                    // so it matches. Only the panchayat name is null-checked before use.
                    for (HouseHoldModel s : houseHoldList) {
                        // Mobile and address match case-sensitively. The other fields are
                        // lowercased and compared with the lowercased query.
                        if (s.getMobile().contains(charString) ||
                                s.getAddress().contains(charString) ||
                                s.getCountryName().toLowerCase().contains(lowerQuery) ||
                                s.getStateName().toLowerCase().contains(lowerQuery) ||
                                s.getDistrictName().toLowerCase().contains(lowerQuery) ||
                                s.getBlockName().toLowerCase().contains(lowerQuery) ||
                                s.getPanchayatName() != null && s.getPanchayatName().toLowerCase().contains(lowerQuery) ||
                                s.getVillageName().toLowerCase().contains(lowerQuery) ||
                                s.getHouseName().toLowerCase().contains(lowerQuery) ||
                                s.getHouseName().contains(charString)) {
                            filteredListList.add(s);
                        }
                    }
                    // with no match the list is empty
                    result = filteredListList.toArray(new HouseHoldModel[filteredListList.size()]);
                }

                FilterResults filterResults = new FilterResults();
                // publishResults assigns this array on the UI thread and then redraws.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the array and calling notifyDataSetChanged redraws every row against
                // the new positions.
                filteredList = (HouseHoldModel[]) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class HouseHoldListHolder extends RecyclerView.ViewHolder {

        private ImageView menu, houseHoldImage;
        private TextView id, address, mobile, total, createdBy,name;

        public HouseHoldListHolder(@NonNull View itemView) {
            super(itemView);
            createdBy = itemView.findViewById(R.id.created_by);
            id = itemView.findViewById(R.id.house_hold_id);
            houseHoldImage = itemView.findViewById(R.id.house_hold_icon);
            mobile = itemView.findViewById(R.id.house_hold_number);
            total = itemView.findViewById(R.id.beneficiary_count);
            address = itemView.findViewById(R.id.address);
            menu = itemView.findViewById(R.id.menu);
            name = itemView.findViewById(R.id.house_hold_name);
        }
    }
}
