/*
 * Shows a worker's education entries as rows of name and type, styled flat for viewing or as
 * spaced cards for editing according to the isEdit flag given at construction. Each row's menu
 * icon opens a popup whose edit and remove items are filtered by the static permission flags on
 * WorkforceListing at the moment of the tap. The chosen item goes to the registered
 * EducationChange listener as the row position plus a change code. The host screen carries out the
 * edit or removal.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.WorkforceListing;
import in.soldatia.dlone.models.WorkForceEducation;

import java.util.ArrayList;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationHolder> {
    private ArrayList<WorkForceEducation> educationList;
    private Context context;
    private EducationChange educationChange;
    /**
     * Controls only the card styling; it does not decide which menu items appear.
     */
    private boolean isEdit = false;

    public EducationAdapter(ArrayList<WorkForceEducation> educationList, boolean isEdit) {
        this.educationList = educationList;
        this.isEdit = isEdit;
    }

    public void setEducationChangeListener(EducationChange educationChange) {
        this.educationChange = educationChange;
    }

    @NonNull
    @Override
    public EducationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_edducation, viewGroup, false);
        // Kept for the popup menus that the click handlers build later.
        context = viewGroup.getContext();
        return new EducationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EducationHolder educationHolder, final int position) {
        educationHolder.educationName.setText(educationList.get(position).getEducationName());
        educationHolder.educationType.setText(educationList.get(position).getEducationType());
        // Flat mode removes the shadow, corner rounding and margins, so the entries read as a
        // plain list.
        if (!isEdit) {
            educationHolder.educationCard.setCardElevation(0);
            educationHolder.educationCard.setRadius(0);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) educationHolder.educationCard.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            educationHolder.educationCard.setLayoutParams(layoutParams);
        } else {
            educationHolder.educationCard.setCardElevation(6);
            educationHolder.educationCard.setRadius(6);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) educationHolder.educationCard.getLayoutParams();
            // Margins are in pixels: 48 on the sides and bottom and none on top, which spaces the
            // cards apart.
            layoutParams.setMargins(48, 0, 48, 48);
            educationHolder.educationCard.setLayoutParams(layoutParams);
        }
        educationHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(context, educationHolder.menu);
                menu.getMenuInflater().inflate(R.menu.workforce_tab_menu, menu.getMenu());
                // WorkforceListing.isEdit is a separate static flag from this adapter's isEdit
                // field, and it alone decides whether the edit action is offered; if both static
                // flags are false, the popup opens with no items.
                if (!WorkforceListing.isEdit) {
                    menu.getMenu().removeItem(R.id.action_edit);
                }
                if (!WorkforceListing.isDelete) {
                    menu.getMenu().removeItem(R.id.action_remove);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Code 1 asks the host to edit the entry and code 2 to remove it, using
                        // the position captured at bind time; any other item id is ignored, and
                        // returning true marks the click as handled.
                        switch (menuItem.getItemId()) {
                            case R.id.action_edit:
                                educationChange.changeEducation(position, 1);
                                break;
                            case R.id.action_remove:
                                educationChange.changeEducation(position, 2);
                                break;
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
        return educationList.size();
    }

    public class EducationHolder extends RecyclerView.ViewHolder {
        private TextView educationName, educationType;
        private CardView educationCard;
        private ImageView menu;

        public EducationHolder(@NonNull View itemView) {
            super(itemView);
            educationName = itemView.findViewById(R.id.education_name);
            educationType = itemView.findViewById(R.id.education_type);
            educationCard = itemView.findViewById(R.id.education_card);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * pos is the adapter position of the row, and changeType is 1 for edit or 2 for removal.
     */
    public interface EducationChange {
        public void changeEducation(int pos, int changeType);
    }
}
