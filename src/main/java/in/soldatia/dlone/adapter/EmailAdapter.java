/*
 * Shows a list of Email entries as cards with a type and an address, and marks which entry is
 * selected. In edit mode each card is raised, has margins and a radio button; in read-only mode
 * the card is flat and only the selected entry shows an icon. Tapping a radio button changes the
 * selected flag on the shared Email objects and redraws every row. Each card's overflow menu
 * reports edit, remove or make-primary choices to the ChangeEmail listener set through
 * setChangeEmailListener.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.WorkforceListing;
import in.soldatia.dlone.models.Email;

import java.util.ArrayList;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailHolder> {
    /**
     * The caller's list itself is stored, not a copy, so selection changes made here alter the
     * caller's Email objects.
     */
    private ArrayList<Email> emailList;
    private Context context;
    private ChangeEmail changeEmail;
    /**
     * Picks the edit layout (raised card, margins, radio button) or the flat read-only layout for
     * every row.
     */
    private boolean isEdit;

    public EmailAdapter(ArrayList<Email> emailList, boolean isEdit) {
        this.emailList = emailList;
        this.isEdit = isEdit;
    }

    public void setChangeEmailListener(ChangeEmail changeEmail) {
        this.changeEmail = changeEmail;
    }

    @NonNull
    @Override
    public EmailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_contact, viewGroup, false);
        // Kept so the popup menu in onBindViewHolder has a context; a holder is always created
        // before it is bound.
        context = viewGroup.getContext();
        return new EmailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmailHolder emailHolder, @SuppressLint("RecyclerView") int position) {
        Email email = emailList.get(position);
        emailHolder.type.setText(email.getType() + "");
        emailHolder.value.setText(email.getEmail());
        // Sets the radio's checked state and the icon from the selected flag. The radio's
        // visibility is settled again by the isEdit block below. Any selected value other than 0
        // or 1 falls to the last branch and shows the icon.
        if (email.getSelected() == 0 && isEdit) {
            emailHolder.selection.setChecked(false);
            emailHolder.selected_icon.setVisibility(View.GONE);
        } else if (email.getSelected() == 0 && !isEdit) {
            emailHolder.selection.setVisibility(View.GONE);
            emailHolder.selected_icon.setVisibility(View.GONE);
        } else if (email.getSelected() == 1 && isEdit) {
            emailHolder.selection.setChecked(true);
            emailHolder.selected_icon.setVisibility(View.GONE);
        } else {
            emailHolder.selection.setVisibility(View.GONE);
            emailHolder.selected_icon.setVisibility(View.VISIBLE);
        }

        // Leaves exactly one entry selected. For example, tapping position 2 in a four-item list
        // gives flags 0, 0, 1, 0. The full refresh then unchecks the radios on the other visible
        // rows.
        emailHolder.selection.setOnClickListener(v -> {
            for (int j = 0; j < emailList.size(); j++) {
                if (position == j) {
                    emailList.get(j).setSelected(1);
                } else {
                    emailList.get(j).setSelected(0);
                }
            }
            notifyDataSetChanged();
        });


        // Both branches set every style value, so a recycled card never keeps the other mode's
        // look. Margins are raw pixels: 48 left, right and bottom.
        if (!isEdit) {
            emailHolder.cardView.setCardElevation(0);
            emailHolder.cardView.setRadius(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emailHolder.cardView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            emailHolder.cardView.setLayoutParams(params);
            emailHolder.selection.setVisibility(View.GONE);
        } else {
            emailHolder.cardView.setCardElevation(6);
            emailHolder.cardView.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emailHolder.cardView.getLayoutParams();
            params.setMargins(48, 0, 48, 48);
            emailHolder.cardView.setLayoutParams(params);
            emailHolder.selection.setVisibility(View.VISIBLE);
        }


        // A new popup is built on each tap, so it reads the permission flags and the entry's id as
        // they are at that moment.
        emailHolder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, emailHolder.menu);
            popup.getMenuInflater().inflate(R.menu.workforce_tab_menu, popup.getMenu());
            // "Make Primary" uses item id 1 and is offered only for entries that have an id.
            if (email.getId() != null) {
                popup.getMenu().add(0, 1, 1, "Make Primary");
            }
            // Without edit permission, both Edit and Make Primary are removed.
            if (!WorkforceListing.isEdit) {
                popup.getMenu().removeItem(R.id.action_edit);
                popup.getMenu().removeItem(1);
            }
            if (!WorkforceListing.isDelete)
                popup.getMenu().removeItem(R.id.action_remove);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    // Maps the choice to a code for the listener: 1 edit, 2 remove, 3 make
                    // primary. The position is the one captured when this row was bound.
                    switch (item.getItemId()) {
                        case 1:
                            changeEmail.changeEmail(position, 3);
                            break;
                        case R.id.action_edit:
                            changeEmail.changeEmail(position, 1);
                            break;
                        case R.id.action_remove:
                            changeEmail.changeEmail(position, 2);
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
        return emailList.size();
    }

    /**
     * Looks up the row's child views once, so binding does not search the layout again.
     */
    public class EmailHolder extends RecyclerView.ViewHolder {
        private RadioButton selection;
        private TextView type, value;
        private CardView cardView;
        private ImageView menu, selected_icon;

        EmailHolder(View itemView) {
            super(itemView);
            selection = itemView.findViewById(R.id.selection);
            type = itemView.findViewById(R.id.type);
            value = itemView.findViewById(R.id.value);
            cardView = itemView.findViewById(R.id.contact_card);
            selected_icon = itemView.findViewById(R.id.selected_icon);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * value is 1 for edit, 2 for remove and 3 for make primary, as sent by the card menu.
     */
    public interface ChangeEmail {
        void changeEmail(int position, int value);
    }
}
