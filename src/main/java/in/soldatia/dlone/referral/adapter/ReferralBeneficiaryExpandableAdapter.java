/*
 * Shows households as groups and their beneficiaries as children in an ExpandableListView, with a
 * radio button for picking one beneficiary. Beneficiaries are not held in the adapter: child
 * counts, child lookups and group rows each query offlineDataDao, by local id when a household has
 * no server household id and by household id otherwise. houseHoldList is what is displayed, and
 * duplicateHHArray keeps the full reversed list that filter() searches before replacing
 * houseHoldList with the matches. gp and cp hold the selected group and child positions, and
 * updateList and filter reset them because the positions then refer to a different list.
 */
package in.soldatia.dlone.referral.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@SuppressWarnings("Duplicates")
public class ReferralBeneficiaryExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Scratch list that filter() and updateList rebuild; filter then turns it into the new
     * houseHoldList.
     */
    ArrayList<HouseHoldModel> filteredHouseholdList = new ArrayList<>();
    private Context context;
    HouseHoldModel[] houseHoldList;
    HouseHoldModel[] duplicateHHArray;
    private OfflineDataDao offlineDataDao;
    private ExpandableListView listView;

    /**
     * gp and cp are the group and child positions of the checked radio button, or null when
     * nothing is picked; both are set together by a tap and reset together.
     */
    public Integer gp = null;
    public Integer cp = null;

    public ReferralBeneficiaryExpandableAdapter(HouseHoldModel[] houseHoldList,
                                                Context context,
                                                OfflineDataDao offlineDataDao,
                                                ExpandableListView listView) {
        this.context = context;
        // Arrays.asList is a view over the array, so this reverses the caller's own array; for
        // example [A, B, C] becomes [C, B, A] for the caller too.
        Collections.reverse(Arrays.asList(houseHoldList));
        this.houseHoldList = houseHoldList;
        this.offlineDataDao = offlineDataDao;
        this.listView = listView;
        // This is the unfiltered snapshot that filter() searches. It is taken after the reversal,
        // so search results keep the reversed order. The constructor and updateList fill it.
        duplicateHHArray = new HouseHoldModel[houseHoldList.length];
        for (int i = 0; i < houseHoldList.length; i++) {
            duplicateHHArray[i] = houseHoldList[i];
        }
    }

    public void updateList(HouseHoldModel[] houseHoldList) {
        // Reverses the passed array in place, as the constructor does, so a fresh list shows in
        // the same order as the first one.
        Collections.reverse(Arrays.asList(houseHoldList));
        this.houseHoldList = houseHoldList;
        duplicateHHArray = Arrays.copyOf(houseHoldList, houseHoldList.length);
        // Positions from the old list would point at other rows in the new one, so the selection
        // is dropped.
        gp = null;
        cp = null;
        filteredHouseholdList.clear();
        Collections.addAll(filteredHouseholdList, houseHoldList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return houseHoldList.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null household id selects the lookup by local id getId(); otherwise getHouseHoldId()
        // is used. getChild, getGroupView, getChildView and filter make the same choice, so all of
        // them must change together or counts and children would disagree.
        if (houseHoldList[groupPosition].getHouseHoldId() == null) {
            BeneficiaryModel[] beneficiaryModels =
                    offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId());
            return beneficiaryModels.length;
        } else {
            BeneficiaryModel[] beneficiaryModels =
                    offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId());
            return beneficiaryModels.length;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return houseHoldList[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (houseHoldList[groupPosition].getHouseHoldId() == null) {
            return offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
        } else {
            return offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; because hasStableIds returns false, the list does not match rows
        // by id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        final HouseHoldModel houseHoldModel = (HouseHoldModel) getGroup(groupPosition);
        // A new row is inflated only when there is none to reuse; the holder travels with the view
        // as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.single_row_beneficiary_header, null);

            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.number.setText(houseHoldModel.getMobile());
        // Households without a server id show an empty id field, while an id of 42, for example,
        // shows as "#42".
        groupHolder.houseHoldId.setText(houseHoldModel.getHouseHoldId() == null ? "" : "#" + houseHoldModel.getHouseHoldId());
        int beneficiariesInHousehold;
        // Image strings of 10 characters or fewer count as missing and get the default drawable
        // directly; longer ones load through Picasso, resized to 78dp square, with the same
        // drawable as placeholder and error image.
        if (houseHoldModel.getHouseHoldImage() != null && houseHoldModel.getHouseHoldImage().length() > 10) {
            Picasso.get().load(houseHoldModel.getHouseHoldImage())
                    .placeholder(R.drawable.house_hold_image)
                    .resize(Utils.convertDpToPixel(78, context), Utils.convertDpToPixel(78, context))
                    .error(R.drawable.house_hold_image)
                    .into((groupHolder.houseHoldImage));

        } else {
            (groupHolder.houseHoldImage).setImageResource(R.drawable.house_hold_image);
        }
        if (houseHoldList[groupPosition].getHouseHoldId() == null) {
            beneficiariesInHousehold = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
        } else {
            beneficiariesInHousehold = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId()).length;
        }
        // The listener is cleared on zero because a recycled row may still carry the previous
        // household's toggle; otherwise tapping the count, for example "3 beneficiaries", expands
        // or collapses this group.
        if (beneficiariesInHousehold == 0) {
            groupHolder.beneficiaryCount.setText("No Beneficiary");
            groupHolder.beneficiaryCount.setOnClickListener(null);
        } else {
            groupHolder.beneficiaryCount.setText(beneficiariesInHousehold + " beneficiaries");
            groupHolder.beneficiaryCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        BeneficiaryModel beneficiary;
        // The whole beneficiary array is fetched again and indexed, so childPosition must be below
        // the count that getChildrenCount returned for this group.
        if (houseHoldList[groupPosition].getHouseHoldId() == null) {
            beneficiary = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
        } else {
            beneficiary = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.single_row_beneficiary_selection, null);

            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        childHolder.name.setText(beneficiary.getFirstName() + " " + beneficiary.getMiddleName() + " " + beneficiary.getLastName());
        childHolder.phone.setText(beneficiary.getMobile());
        // A tap records this row's positions and redraws every row, which unchecks the previously
        // chosen one; this keeps a single selection across all groups.
        childHolder.selection.setOnClickListener(view -> {
            gp = groupPosition;
            cp = childPosition;
            notifyDataSetChanged();
        });

        // Every bind sets the check state explicitly because recycled rows keep the old row's
        // state; comparing an Integer with an int unboxes it, so == compares values.
        if (gp != null && cp != null) {
            if ((gp == groupPosition) && (cp == childPosition)) {
                childHolder.selection.setChecked(true);
            } else {
                childHolder.selection.setChecked(false);
            }
        } else {
            childHolder.selection.setChecked(false);
        }


        // Without a URL longer than 10 characters, a reused row's photo is cleared.
        if (beneficiary.getProfileImageUrl() != null && beneficiary.getProfileImageUrl().length() > 10) {
            Picasso.get().load(beneficiary.getProfileImageUrl())
                    .into((childHolder.imageView));

        } else {
            Picasso.get().cancelRequest(childHolder.imageView);
            childHolder.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows reach the list's child-click handling.
        return true;
    }

    class GroupHolder {
        private TextView houseHoldId;
        private TextView number;
        private TextView beneficiaryCount;
        private ImageView houseHoldImage;

        GroupHolder(View row) {
            houseHoldId = row.findViewById(R.id.house_hold_id);
            number = row.findViewById(R.id.house_hold_number);
            beneficiaryCount = row.findViewById(R.id.beneficiary_count);
            houseHoldImage = row.findViewById(R.id.house_hold_icon);

        }
    }

    class ChildHolder {
        private CircularImageView imageView;
        private TextView name;
        private TextView phone;
        private RadioButton selection;

        ChildHolder(View row) {
            imageView = row.findViewById(R.id.profile_image);
            name = row.findViewById(R.id.name);
            phone = row.findViewById(R.id.phone);
            selection = row.findViewById(R.id.selection);

        }
    }

    /**
     * Empty text restores every household from duplicateHHArray. Otherwise a household matches if
     * its mobile contains the text (case-sensitive), or if any beneficiary's first or last name
     * contains it (case-insensitive). Names are looked up the same way as the children. Mobile and name values
     * must be non-null.
     */
    public void filter(String charText) {
        Log.e("search string ", charText);
        if (charText.isEmpty()) {
            filteredHouseholdList.clear();
            Collections.addAll(filteredHouseholdList, duplicateHHArray);
        } else {
            filteredHouseholdList.clear();
            for (HouseHoldModel houseHoldModel : duplicateHHArray) {
                // A mobile match adds the household at once and skips the beneficiary lookup for
                // it.
                if (houseHoldModel.getMobile().contains(charText)) {
                    filteredHouseholdList.add(houseHoldModel);
                } else {
                    BeneficiaryModel[] beneficiaryModels = houseHoldModel.getHouseHoldId() == null
                            ? offlineDataDao.getBeneficiaryByHHLocalId(houseHoldModel.getId())
                            : offlineDataDao.getBeneficiaryByHHId(houseHoldModel.getHouseHoldId());
                    for (BeneficiaryModel beneficiaryModel : beneficiaryModels) {
                        if (beneficiaryModel.getFirstName().toLowerCase().contains(charText.toLowerCase()) || beneficiaryModel.getLastName().toLowerCase().contains(charText.toLowerCase())) {
                            // This check keeps a household from being added once per matching
                            // member; for example two members named "Ram" still add the household
                            // only once.
                            if (!filteredHouseholdList.contains(houseHoldModel)) {
                                filteredHouseholdList.add(houseHoldModel);
                            }
                        }
                    }
                }
            }
            Log.e("Filtered List ", new Gson().toJson(filteredHouseholdList) + " size " + filteredHouseholdList.size());
        }
        // The matches replace the displayed array, so a search with no hits shows zero groups; the
        // selection is cleared because the positions now refer to the filtered list.
        houseHoldList = new HouseHoldModel[filteredHouseholdList.size()];
        houseHoldList = filteredHouseholdList.toArray(houseHoldList);
        gp = null;
        cp = null;
        notifyDataSetChanged();
    }
}
