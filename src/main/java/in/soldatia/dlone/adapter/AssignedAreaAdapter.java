/*
 * Shows WorkForceAssignedArea records as cards with an area type and village name, and forwards
 * popup menu choices to an AreaChange listener as a position plus a request code (1 edit, 2
 * remove). The isEdit flag, fixed at construction, chooses between a flat row and a raised, inset
 * card. Which menu items appear depends on static edit and delete flags read from WorkforceListing
 * each time the menu opens. Rows have no selection control and no make-primary option, so the
 * listener only receives codes 1 and 2.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.WorkforceListing;
import in.soldatia.dlone.models.WorkForceAssignedArea;

import java.util.ArrayList;

public class AssignedAreaAdapter extends RecyclerView.Adapter<AssignedAreaAdapter.AssignedAreaHolder> {

    /**
     * This and setAddressChangeListener write the same field, so whichever is called last decides
     * the listener.
     */
    public void setAreaChangeListener(AreaChange areaChangeListener) {
        this.areaChange = areaChangeListener;
    }

    private AreaChange areaChange;
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind, and
     * used to build the popup menu.
     */
    private Context context;
    /**
     * Only changes the card styling; it is not consulted when building the menu.
     */
    private boolean isEdit;
    /**
     * Held by reference; positions passed to the listener index into this same list.
     */
    private ArrayList<WorkForceAssignedArea> workForceAssignedAreas;

    public AssignedAreaAdapter(ArrayList<WorkForceAssignedArea> workForceAssignedAreas, boolean isEdit) {
        this.isEdit = isEdit;
        this.workForceAssignedAreas = workForceAssignedAreas;
    }

    public void setAddressChangeListener(AreaChange areaChange) {
        this.areaChange = areaChange;
    }

    @Override
    public AssignedAreaHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_assigned_area, viewGroup,false);
        return new AssignedAreaHolder(view);
    }

    @Override
    public void onBindViewHolder(final AssignedAreaHolder assignedAreaHolder, final int i) {

        WorkForceAssignedArea workForceAssignedArea = workForceAssignedAreas.get(i);

        assignedAreaHolder.areaType.setText(workForceAssignedArea.getVillageTypeName());
        assignedAreaHolder.villageName.setText(workForceAssignedArea.getVillageName());

        // Flat rows get zero elevation, radius and margins; edit mode uses 6 px elevation and
        // corner radius and 48 px side and bottom margins, all in pixels.
        if (!isEdit) {
            assignedAreaHolder.assignedAreaCard.setCardElevation(0);
            assignedAreaHolder.assignedAreaCard.setRadius(0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) assignedAreaHolder.assignedAreaCard.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //left, top, right, bottom
            assignedAreaHolder.assignedAreaCard.setLayoutParams(params);
        } else {
            assignedAreaHolder.assignedAreaCard.setCardElevation(6);
            assignedAreaHolder.assignedAreaCard.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) assignedAreaHolder.assignedAreaCard.getLayoutParams();
            params.setMargins(48, 0, 48, 48); //left, top, right, bottom
            assignedAreaHolder.assignedAreaCard.setLayoutParams(params);
        }


        // The popup is built fresh on each tap, so changes to the WorkforceListing flags show up
        // on the next tap without rebinding.
        assignedAreaHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu menu = new PopupMenu(context, assignedAreaHolder.menu);
                menu.getMenuInflater().inflate(R.menu.workforce_tab_menu, menu.getMenu());
                // Without edit rights the Edit item is removed, without delete rights the Remove
                // item; if both are false the popup opens with whatever else the menu resource
                // holds.
                if (!WorkforceListing.isEdit) {
                    menu.getMenu().removeItem(R.id.action_edit);
                    menu.getMenu().removeItem(1);
                }

                if (!WorkforceListing.isDelete) {
                    menu.getMenu().removeItem(R.id.action_remove);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Request 1 asks the listener to edit row i and 2 to remove it, where i is
                        // the position captured when the row was bound; the listener is called
                        // without a null check, so it must be set first.
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                areaChange.changeArea(i, 1);
                                break;
                            case R.id.action_remove:
                                areaChange.changeArea(i, 2);
                                break;
                        }
                        // Returning true marks every click as handled, including items with no
                        // case here.
                        return true;
                    }
                });
                menu.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return workForceAssignedAreas.size();
    }

    public interface AreaChange {
        void changeArea(int pos, int request);
    }

    /**
     * Caches the row's views, found once when the holder is created.
     */
    public class AssignedAreaHolder extends RecyclerView.ViewHolder {
        private TextView areaType;
        private TextView villageName;
        private CardView assignedAreaCard;
        private ImageView menu;

        public AssignedAreaHolder(View itemView) {
            super(itemView);
            areaType = itemView.findViewById(R.id.area_type);
            villageName = itemView.findViewById(R.id.village_name);
            assignedAreaCard = itemView.findViewById(R.id.assigned_area_card);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
