/*
 * Shows a list of WorkForceAddress records as cards, each with a type label, one comma-joined
 * address line, a radio button or selected icon, and a popup menu. The isEdit flag, fixed at
 * construction, chooses between a flat read-only row and a raised, inset card with a visible
 * radio. Tapping a radio makes that row the only selected entry in the shared list and rebinds
 * every row. Menu choices go to the AddressChange listener as a position plus a request code (1
 * edit, 2 remove, 3 make primary), so the listener must be set before any item is chosen.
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
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.models.WorkForceAddress;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    /**
     * Held by reference, so the selection flags written here are seen by whoever passed the list
     * in.
     */
    private ArrayList<WorkForceAddress> addressList;
    /**
     * Taken from the parent in onCreateViewHolder; RecyclerView creates a holder before binding
     * it, so this is set by the time a popup menu is built.
     */
    private Context context;
    private AddressChange addressChange;
    /**
     * True gives raised cards with a radio for choosing; false gives flat rows where only the
     * chosen entry shows an icon.
     */
    private boolean isEdit = false;

    public void setAddressChangeListener(AddressChange addressChangeListener) {
        this.addressChange = addressChangeListener;
    }

    public AddressAdapter(ArrayList<WorkForceAddress> addressList, boolean isEdit) {
        this.addressList = addressList;
        this.isEdit = isEdit;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_address, viewGroup, false);
        context = viewGroup.getContext();
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressHolder addressHolder, final int i) {

        final WorkForceAddress workForceAddress = addressList.get(i);

        // Four display states from getSelected() and isEdit: in edit mode the radio shows the
        // choice, checked for 1 and unchecked for 0; outside edit mode only a selected row shows
        // the icon. Any value other than 0 or 1 falls to the last branch, so selected 2 with
        // isEdit true still shows the icon.
        if (workForceAddress.getSelected() == 0 && isEdit) {
            addressHolder.selected.setChecked(false);
            addressHolder.selectedIcon.setVisibility(View.GONE);
        } else if (workForceAddress.getSelected() == 0 &&
                !isEdit) {
            addressHolder.selected.setVisibility(View.GONE);
            addressHolder.selectedIcon.setVisibility(View.GONE);
        } else if (workForceAddress.getSelected() == 1 &&
                isEdit) {
            addressHolder.selected.setChecked(true);
            addressHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            addressHolder.selected.setVisibility(View.GONE);
            addressHolder.selectedIcon.setVisibility(View.VISIBLE);
        }

        addressHolder.addressType.setText(workForceAddress.getAddressTypeName());
        // Ten fields, each passed through Validations.stringValidation, joined with ", ", so the
        // line always carries nine separators.
        addressHolder.address.setText(Validations.stringValidation(workForceAddress.getAddressLineOne())
                + ", " + Validations.stringValidation(workForceAddress.getAddressLineTwo())
                + ", " + Validations.stringValidation(workForceAddress.getAddressLineThree())
                + ", " + Validations.stringValidation(workForceAddress.getAddressLineFour())
                + ", " + Validations.stringValidation(workForceAddress.getVillageName())
                + ", " + Validations.stringValidation(workForceAddress.getBlockName())
                + ", " + Validations.stringValidation(workForceAddress.getDistrictName())
                + ", " + Validations.stringValidation(workForceAddress.getStateName())
                + ", " + Validations.stringValidation(workForceAddress.getCountryName())
                + ", " + Validations.stringValidation(workForceAddress.getPinCode()));



        addressHolder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single-choice rule: the tapped row, at the position i captured when it was
                // bound, gets 1 and every other row 0, so after a tap exactly one entry is
                // selected even if several held 1 before.
                for (int j = 0; j < addressList.size(); j++) {
                    if (j == i) {
                        addressList.get(j).setSelected(1);
                    } else
                        addressList.get(j).setSelected(0);
                }

                // Every row is rebound so the previously checked radio is cleared; refreshing only
                // the tapped row would leave the old one checked.
                notifyDataSetChanged();
            }
        });

        // Runs after the selection branches and sets the radio's visibility again, so in edit mode
        // a recycled holder whose radio was hidden is shown again.
        if (!isEdit) {
            addressHolder.addressCard.setCardElevation(0);
            addressHolder.addressCard.setRadius(0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addressHolder.addressCard.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //left, top, right, bottom
            addressHolder.addressCard.setLayoutParams(params);
            addressHolder.selected.setVisibility(View.GONE);
        } else {
            addressHolder.addressCard.setCardElevation(6);
            addressHolder.addressCard.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addressHolder.addressCard.getLayoutParams();
            // Margins are in pixels: 48 px at the sides and bottom space out the raised cards.
            params.setMargins(48, 0, 48, 48); //left, top, right, bottom
            addressHolder.addressCard.setLayoutParams(params);
            addressHolder.selected.setVisibility(View.VISIBLE);
        }

        addressHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu menu = new PopupMenu(context, addressHolder.menu);
                menu.getMenuInflater().inflate(R.menu.workforce_tab_menu, menu.getMenu());
                // Make Primary is added with item id 1 and order 1 only for entries whose id is
                // not null.
                if (workForceAddress.getId() != null) {
                    menu.getMenu().add(0,1,1,"Make Primary");
                }

                // WorkforceListing's static flags are read each time the menu opens; without edit
                // rights both Edit and Make Primary are removed, and removing id 1 when it was
                // never added leaves the menu unchanged.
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
                        // Request codes: 1 edit, 2 remove, 3 make primary; any other item calls
                        // nothing but is still reported as handled.
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                addressChange.changeAddress(i, 1);
                                break;
                            case R.id.action_remove:
                                addressChange.changeAddress(i, 2);
                                break;
                            case 1:
                                addressChange.changeAddress(i, 3);
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    public interface AddressChange {
        void changeAddress(int pos, int request);
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     */
    public class AddressHolder extends RecyclerView.ViewHolder {

        private RadioButton selected;
        private ImageView selectedIcon, menu;
        private TextView addressType, address;
        private CardView addressCard;

        public AddressHolder(View itemView) {
            super(itemView);
            selected = itemView.findViewById(R.id.selection);
            addressType = itemView.findViewById(R.id.address_type);
            address = itemView.findViewById(R.id.address);
            addressCard = itemView.findViewById(R.id.address_card);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
