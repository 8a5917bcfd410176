/*
 * Shows family relations as cards with relation type, relative name, an optional phone number, and
 * occupation joined with a formatted birth date. The card is flat in read-only mode and raised
 * with margins in edit mode. A per-card overflow menu, trimmed by WorkforceListing's static
 * permission flags, sends edit or remove codes with the row position to the ChangeFamily listener
 * set through setChangeFamilyListener.
 */
package in.soldatia.dlone.adapter;

import android.annotation.SuppressLint;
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
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.WorkForceRelation;

import java.util.ArrayList;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyHolder> {
    /**
     * Set in onCreateViewHolder and used later to anchor the popup menu.
     */
    private Context context;
    private ArrayList<WorkForceRelation> workForceRelations;
    private ChangeFamily changeFamily;
    /**
     * The false default is always overwritten by the constructor.
     */
    private boolean isEdit = false;

    public FamilyAdapter(ArrayList<WorkForceRelation> workForceRelations, boolean isEdit) {
        this.workForceRelations = workForceRelations;
        this.isEdit = isEdit;
    }

    public void setChangeFamilyListener(ChangeFamily changeFamily) {
        this.changeFamily = changeFamily;
    }

    @NonNull
    @Override
    public FamilyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new FamilyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_family, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyHolder familyHolder, @SuppressLint("RecyclerView") int position) {
        WorkForceRelation workForceRelation = workForceRelations.get(position);
        familyHolder.relationType.setText(workForceRelation.getRelationType());
        familyHolder.name.setText(workForceRelation.getRelativeName());
        // The number is written only when present. A null number clears the view's current text.
        if (workForceRelation.getNumber() != null)
            familyHolder.number.setText(workForceRelation.getNumber());
        else
            familyHolder.number.setText("");
        // Joins occupation and birth date with a comma, for example "Teacher, " followed by the
        // date as Utils.setDateInDisplayMode formats it.
        familyHolder.occupation.setText(workForceRelation.getOccupationFunction() + ", " + Utils.setDateInDisplayMode(workForceRelation.getDateOfBirth()));
        // Both branches set every style value, so recycled cards match the current mode. Edit-mode
        // margins are 48 pixels on the left, right and bottom.
        if (!isEdit) {
            familyHolder.familyCard.setCardElevation(0);
            familyHolder.familyCard.setRadius(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) familyHolder.familyCard.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            familyHolder.familyCard.setLayoutParams(params);
        } else {
            familyHolder.familyCard.setCardElevation(6);
            familyHolder.familyCard.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) familyHolder.familyCard.getLayoutParams();
            params.setMargins(48, 0, 48, 48);
            familyHolder.familyCard.setLayoutParams(params);
        }
        // A fresh popup is built per tap, so the static permission flags are read at click time,
        // not at bind time.
        familyHolder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, familyHolder.menu);
            popup.getMenuInflater().inflate(R.menu.workforce_tab_menu, popup.getMenu());
            if (!WorkforceListing.isEdit)
                popup.getMenu().removeItem(R.id.action_edit);
            if (!WorkforceListing.isDelete)
                popup.getMenu().removeItem(R.id.action_remove);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    // 1 means edit and 2 means remove. Other items are ignored, but true is still
                    // returned, which marks the click as handled.
                    switch (item.getItemId()) {
                        case R.id.action_edit:
                            changeFamily.changeFamily(position, 1);
                            break;
                        case R.id.action_remove:
                            changeFamily.changeFamily(position, 2);
                            break;
                    }
                    return true;
                }
            });
            popup.show();//showing popup menu
        });
    }

    @Override
    public int getItemCount() {
        return workForceRelations.size();
    }

    /**
     * Caches the single_row_family child views for reuse across binds.
     */
    public class FamilyHolder extends RecyclerView.ViewHolder {
        private TextView relationType, name, number, occupation;
        private CardView familyCard;
        private ImageView menu;

        public FamilyHolder(@NonNull View itemView) {
            super(itemView);
            relationType = itemView.findViewById(R.id.relation_type);
            name = itemView.findViewById(R.id.relative_name);
            number = itemView.findViewById(R.id.relative_number);
            occupation = itemView.findViewById(R.id.occupation);
            familyCard = itemView.findViewById(R.id.family_card);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * value is 1 for edit or 2 for remove, for the relation at position.
     */
    public interface ChangeFamily {
        void changeFamily(int position, int value);
    }
}
