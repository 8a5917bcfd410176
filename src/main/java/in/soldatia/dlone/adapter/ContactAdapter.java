/*
 * Shows a list of Contact records as cards with a type and contact number, a radio or selected
 * icon, and a popup menu. The isEdit flag, fixed at construction, chooses between a flat read-only
 * row and a raised, inset card with a visible radio. Tapping a radio makes that row the only
 * selected entry in the shared list and rebinds every row. Menu choices go to the ChangeContact
 * listener as a position plus a request code (1 edit, 2 remove, 3 make primary), filtered by the
 * entry's id and by static flags in WorkforceListing.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.WorkforceListing;
import in.soldatia.dlone.models.Contact;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    /**
     * Held by reference, so the selection flags written on a radio tap are seen by whoever passed
     * the list in.
     */
    private ArrayList<Contact> contactList;
    private ChangeContact changeContact;
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before any bind, so it is ready when a
     * popup menu is built.
     */
    private Context context;
    /**
     * True gives raised cards with a radio for choosing; false gives flat rows where only the
     * chosen entry shows an icon.
     */
    private boolean isEdit = false;

    public ContactAdapter(ArrayList<Contact> contactList, boolean isEdit) {
        this.contactList = contactList;
        this.isEdit = isEdit;
    }

    public void setChangeContactListener(ChangeContact changeContactListener) {
        this.changeContact = changeContactListener;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_contact, viewGroup, false);
        context = viewGroup.getContext();
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactHolder contactHolder, final int i) {

        final Contact contact = contactList.get(i);

        // Concatenating with an empty string turns the type into a String whatever its declared
        // type, so setText always receives text.
        contactHolder.type.setText("" + contactList.get(i).getType());
        contactHolder.value.setText(contactList.get(i).getContactNo());

        // Four display states from getSelected() and isEdit: in edit mode the radio is checked for
        // 1 and unchecked for 0; outside edit mode only a selected row shows the icon. Any value
        // besides 0 and 1 falls to the last branch, so selected 3 with isEdit true still shows the
        // icon.
        if (contact.getSelected() == 0 && isEdit) {
            contactHolder.selection.setChecked(false);
            contactHolder.selectedIcon.setVisibility(View.GONE);
        } else if (contact.getSelected() == 0 &&
                !isEdit) {
            contactHolder.selection.setVisibility(View.GONE);
            contactHolder.selectedIcon.setVisibility(View.GONE);
        } else if (contact.getSelected() == 1 &&
                isEdit) {
            contactHolder.selection.setChecked(true);
            contactHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            contactHolder.selection.setVisibility(View.GONE);
            contactHolder.selectedIcon.setVisibility(View.VISIBLE);
        }

        contactHolder.selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single-choice rule: the row at the bound position i gets 1 and every other row
                // 0, so after a tap exactly one contact is selected even if several held 1 before.
                for (int j = 0; j < contactList.size(); j++) {
                    if (i == j) {
                        contactList.get(j).setSelected(1);
                    } else
                        contactList.get(j).setSelected(0);
                }

                // Every row is rebound so the old radio is cleared; refreshing only the tapped row
                // would leave the previous choice checked.
                notifyDataSetChanged();
            }
        });

        // Runs after the selection branches and sets the radio's visibility again, so in edit mode
        // a recycled holder whose radio was hidden becomes visible.
        if (!isEdit) {
            contactHolder.contactCard.setCardElevation(0);
            contactHolder.contactCard.setRadius(0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contactHolder.contactCard.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //left, top, right, bottom
            contactHolder.contactCard.setLayoutParams(params);
            contactHolder.selection.setVisibility(View.GONE);
        } else {
            contactHolder.contactCard.setCardElevation(6);
            contactHolder.contactCard.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contactHolder.contactCard.getLayoutParams();
            // Values are pixels: 48 px side and bottom margins separate the raised cards, which
            // also get 6 px elevation and radius.
            params.setMargins(48, 0, 48, 48); //left, top, right, bottom
            contactHolder.contactCard.setLayoutParams(params);
            contactHolder.selection.setVisibility(View.VISIBLE);
        }


        contactHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu menu = new PopupMenu(context, contactHolder.menu);
                menu.getMenuInflater().inflate(R.menu.workforce_tab_menu, menu.getMenu());

                // Make Primary is added with item id 1 and order 1 only when the contact's id is
                // not null.
                if (contact.getId() != null) {
                    menu.getMenu().add(0,1,1,"Make Primary");
                }

                // Without edit rights both Edit and Make Primary are removed; removing id 1 when
                // it was never added leaves the menu unchanged.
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
                        // Request codes: 1 edit, 2 remove, 3 make primary; the listener is called
                        // without a null check, so it must be set before a choice is made.
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                changeContact.changeContact(i, 1);
                                break;
                            case R.id.action_remove:
                                changeContact.changeContact(i, 2);
                                break;
                            case 1:
                                changeContact.changeContact(i, 3);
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
        return contactList.size();
    }

    public interface ChangeContact {
        void changeContact(int pos, int request);
    }

    /**
     * Caches the row's views, found once when the holder is created, so each bind only fills
     * values.
     */
    class ContactHolder extends RecyclerView.ViewHolder {

        private RadioButton selection;
        private ImageView selectedIcon, menu;
        private TextView type, value;
        private CardView contactCard;

        ContactHolder(View itemView) {
            super(itemView);
            selection = itemView.findViewById(R.id.selection);
            type = itemView.findViewById(R.id.type);
            value = itemView.findViewById(R.id.value);
            contactCard = itemView.findViewById(R.id.contact_card);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
