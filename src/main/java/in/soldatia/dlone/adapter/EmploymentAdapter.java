/*
 * Shows work history entries as cards with employer name, position, a date range and an address.
 * The card is flat in read-only mode and raised with margins in edit mode. Each card's overflow
 * menu offers edit and remove, trimmed by the static permission flags in WorkforceListing. The
 * chosen action goes, with the row position, to the EmploymentChange listener set through
 * setEmploymentChangeListener. The list is held by reference, so the caller's later changes show
 * once the adapter is notified.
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
import in.soldatia.dlone.models.WorkforceEmployment;

import java.util.ArrayList;

public class EmploymentAdapter extends RecyclerView.Adapter<EmploymentAdapter.EmploymentHolder> {
    /**
     * Captured in onCreateViewHolder and used when building the popup menu; a holder is always
     * created before it is bound.
     */
    private Context context;
    /**
     * Chooses the raised edit style or the flat read-only style for every card.
     */
    private boolean isEdit;
    private ArrayList<WorkforceEmployment> workforceEmployments;
    private EmploymentChange employmentChange;

    public void setEmploymentChangeListener(EmploymentChange employmentChange) {
        this.employmentChange = employmentChange;
    }

    public EmploymentAdapter(ArrayList<WorkforceEmployment> workforceEmployments, boolean isEdit) {
        this.workforceEmployments = workforceEmployments;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public EmploymentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_employment, viewGroup, false);
        return new EmploymentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmploymentHolder employmentHolder, @SuppressLint("RecyclerView") int position) {
        WorkforceEmployment workforceEmployment = workforceEmployments.get(position);
        employmentHolder.companyName.setText(workforceEmployment.getEmployerName());
        employmentHolder.designation.setText(workforceEmployment.getEmployerPosition());
        // A currentlyWorking value of 0 shows both formatted dates, as "start - end". Any other
        // value replaces the end with "Present", which makes "start - Present".
        if (workforceEmployment.getCurrentlyWorking() == 0)
            employmentHolder.duration.setText(Utils.setDateInDisplayMode(workforceEmployment.getStartDate()) + " - " + Utils.setDateInDisplayMode(workforceEmployment.getEndDate()));
        else
            employmentHolder.duration.setText(Utils.setDateInDisplayMode(workforceEmployment.getStartDate()) + " - " + "Present");

        employmentHolder.address.setText(workforceEmployment.getEmployerAddress());

        // Both branches set elevation, radius and margins, so a recycled card loses the other
        // mode's style. Margins are pixels: 48 on the left, right and bottom in edit mode.
        if (!isEdit) {
            employmentHolder.cardView.setCardElevation(0);
            employmentHolder.cardView.setRadius(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) employmentHolder.cardView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            employmentHolder.cardView.setLayoutParams(params);
        } else {
            employmentHolder.cardView.setCardElevation(6);
            employmentHolder.cardView.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) employmentHolder.cardView.getLayoutParams();
            params.setMargins(48, 0, 48, 48);
            employmentHolder.cardView.setLayoutParams(params);
        }

        // The popup is rebuilt on every tap, so permission changes since binding take effect.
        employmentHolder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, employmentHolder.menu);
            popup.getMenuInflater().inflate(R.menu.workforce_tab_menu, popup.getMenu());
            // The permission flags are read when the menu opens. Each flag that is false removes
            // its item.
            if (!WorkforceListing.isEdit)
                popup.getMenu().removeItem(R.id.action_edit);
            if (!WorkforceListing.isDelete)
                popup.getMenu().removeItem(R.id.action_remove);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    // Code 1 means edit and 2 means remove. Any other item is ignored but the
                    // click is still consumed by returning true. The position is the one captured
                    // when this row was bound.
                    switch (item.getItemId()) {
                        case R.id.action_edit:
                            employmentChange.changeEmployment(position, 1);
                            break;
                        case R.id.action_remove:
                            employmentChange.changeEmployment(position, 2);
                            break;
                    }
                    return true;
                }
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        return workforceEmployments.size();
    }

    /**
     * Caches the child views of single_row_employment so binding does not search the layout again.
     */
    public class EmploymentHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView companyName, designation, duration, address;
        private ImageView menu;

        public EmploymentHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            companyName = itemView.findViewById(R.id.company_name);
            designation = itemView.findViewById(R.id.designation);
            duration = itemView.findViewById(R.id.duration);
            address = itemView.findViewById(R.id.address);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * value is 1 for edit and 2 for remove; position indexes the list given to the adapter.
     */
    public interface EmploymentChange {
        void changeEmployment(int position, int value);
    }
}
