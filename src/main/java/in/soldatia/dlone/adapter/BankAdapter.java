/*
 * Shows WorkForceBank records as cards with account number, bank name and applicant name, plus a
 * radio or selected icon and a popup menu. The isEdit flag, fixed at construction, chooses between
 * a flat read-only row and a raised, inset card with a visible radio. The radio's checked state
 * mirrors getSelected() on each bind. Menu choices go to the ChangeBank listener as a position
 * plus a request code (1 edit, 2 remove, 3 make primary), and the menu items offered depend on the
 * entry's id and on static flags in WorkforceListing.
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
import in.soldatia.dlone.models.WorkForceBank;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankHolder> {

    /**
     * Held by reference; positions reported to the listener index into this same list.
     */
    private ArrayList<WorkForceBank> workForceBanks;
    private ChangeBank changeBank;
    /**
     * True gives raised cards with a radio; false gives flat rows where only the chosen entry
     * shows an icon.
     */
    private boolean isEdit = false;
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before any bind, so it is ready when a
     * popup menu is built.
     */
    private Context context;

    public BankAdapter(ArrayList<WorkForceBank> workForceBanks, boolean isEdit) {
        this.workForceBanks = workForceBanks;
        this.isEdit = isEdit;
    }

    public void setChangeBankListener(ChangeBank changeBankListener) {
        this.changeBank = changeBankListener;
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_bank, viewGroup, false);
        context = viewGroup.getContext();
        return new BankHolder(view);
    }

    @Override
    public void onBindViewHolder(final BankHolder bankHolder, final int i) {

        final WorkForceBank workForceBank = workForceBanks.get(i);

        // Four display states from getSelected() and isEdit: in edit mode the radio is checked for
        // 1 and unchecked for 0 with the icon hidden; outside edit mode only a selected row shows
        // the icon. Any value besides 0 and 1 lands in the last branch, so selected 5 with isEdit
        // true still shows the icon.
        if (workForceBank.getSelected() == 0 && isEdit) {
            bankHolder.selection.setChecked(false);
            bankHolder.selectedIcon.setVisibility(View.GONE);
        } else if (workForceBank.getSelected() == 0 &&
                !isEdit) {
            bankHolder.selection.setVisibility(View.GONE);
            bankHolder.selectedIcon.setVisibility(View.GONE);
        } else if (workForceBank.getSelected() == 1 &&
                isEdit) {
            bankHolder.selection.setChecked(true);
            bankHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            bankHolder.selection.setVisibility(View.GONE);
            bankHolder.selectedIcon.setVisibility(View.VISIBLE);
        }


        bankHolder.accountNo.setText(workForceBank.getAccountNo());
        bankHolder.bankName.setText(workForceBank.getBankName());
        bankHolder.applicantName.setText(workForceBank.getApplicantName());

        // Runs after the selection branches and sets the radio's visibility again, so in edit mode
        // a recycled holder whose radio was hidden earlier becomes visible.
        if (!isEdit) {
            bankHolder.bankCard.setCardElevation(0);
            bankHolder.bankCard.setRadius(0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bankHolder.bankCard.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //left, top, right, bottom
            bankHolder.bankCard.setLayoutParams(params);
            bankHolder.selection.setVisibility(View.GONE);
        } else {
            bankHolder.bankCard.setCardElevation(6);
            bankHolder.bankCard.setRadius(6);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bankHolder.bankCard.getLayoutParams();
            // Values are pixels: 48 px side and bottom margins separate the raised cards, which
            // also get 6 px elevation and radius.
            params.setMargins(48, 0, 48, 48); //left, top, right, bottom
            bankHolder.bankCard.setLayoutParams(params);
            bankHolder.selection.setVisibility(View.VISIBLE);
        }


        bankHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is rebuilt on every tap, so the id check and the WorkforceListing
                // flags are evaluated fresh each time.
                PopupMenu menu = new PopupMenu(context, bankHolder.menu);
                menu.getMenuInflater().inflate(R.menu.workforce_tab_menu, menu.getMenu());

                // Make Primary is added with item id 1 and order 1 only when the entry's id is not
                // null.
                if (workForceBank.getId() != null) {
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
                        // Request codes: 1 edit, 2 remove, 3 make primary, with i the position
                        // captured when the row was bound; the listener is called without a null
                        // check, so it must be set before a choice is made.
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                changeBank.changeBank(i, 1);
                                break;
                            case R.id.action_remove:
                                changeBank.changeBank(i, 2);
                                break;
                            case 1:
                                changeBank.changeBank(i, 3);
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
        return workForceBanks.size();
    }

    public interface ChangeBank {
        void changeBank(int pos, int request);
    }

    /**
     * Caches the row's views, found once when the holder is created, so each bind only fills
     * values.
     */
    class BankHolder extends RecyclerView.ViewHolder {

        private RadioButton selection;
        private ImageView selectedIcon, menu;
        private TextView bankName, accountNo, applicantName;
        private CardView bankCard;

        BankHolder(View itemView) {
            super(itemView);
            selection = itemView.findViewById(R.id.selection);
            applicantName = itemView.findViewById(R.id.applicant_name);
            bankName = itemView.findViewById(R.id.bank_name);
            accountNo = itemView.findViewById(R.id.account_no);
            bankCard = itemView.findViewById(R.id.bank_card);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
