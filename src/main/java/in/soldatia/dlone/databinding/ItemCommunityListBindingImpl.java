/*
 * Fills a community list row from a Community. setCommunity stores the object, sets dirty bit 0x1,
 * notifies property 4 and requests a rebind; executeBindings then reads nine getters and writes
 * eight TextViews, one of them a combined type-and-id label. mDirtyFlags carries pending work
 * between the setter, invalidateAll, hasPendingBindings and executeBindings; every access is under
 * synchronized(this), and executeBindings copies and clears it in one step. The constructor maps
 * 23 views, hands them to the base class in its parameter order, clears the tags on bound views
 * and calls invalidateAll so the first rebind fills every text.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Community;

public class ItemCommunityListBindingImpl extends ItemCommunityListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Fourteen views with ids but no binding expression take slots 9 to 22; slots 0 to 8 are
        // the root and the eight TextViews written by executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.community_image, 9);
        sViewsWithIds.put(R.id.line_one, 10);
        sViewsWithIds.put(R.id.beneficiary_count, 11);
        sViewsWithIds.put(R.id.attendance, 12);
        sViewsWithIds.put(R.id.line_two, 13);
        sViewsWithIds.put(R.id.expand_layout, 14);
        sViewsWithIds.put(R.id.geographical_area_text, 15);
        sViewsWithIds.put(R.id.arrow, 16);
        sViewsWithIds.put(R.id.child_layout, 17);
        sViewsWithIds.put(R.id.country_text, 18);
        sViewsWithIds.put(R.id.state_text, 19);
        sViewsWithIds.put(R.id.disctrict_text, 20);
        sViewsWithIds.put(R.id.block_text, 21);
        sViewsWithIds.put(R.id.village_text, 22);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts as all ones, so the row counts as pending until the first rebind; invalidateAll
     * immediately replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCommunityListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array length, covering slots 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ItemCommunityListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not field order: arrow comes from slot 16, blockName from 7, communityId
        // from 1. Each cast must match the view type at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[21]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[13]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[22]
                );
        // Clears the tags on the root and the eight bound TextViews, the views mapBindings located
        // through tags.
        this.blockName.setTag(null);
        this.communityId.setTag(null);
        this.communityName.setTag(null);
        this.countryName.setTag(null);
        this.date.setTag(null);
        this.districtName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stateName.setTag(null);
        this.villageName.setTag(null);
        // Stores this binding on the root so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: any earlier bits are dropped, and 0x2 alone is enough for
            // executeBindings, whose mask is 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 matches the property id used in setCommunity; other ids return false and leave the row
        // unchanged.
        if (4 == variableId) {
            setCommunity((Community) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCommunity(@Nullable Community Community) {
        this.mCommunity = Community;
        synchronized (this) {
            // OR preserves a pending 0x2 so a full invalidation is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change before the rebind is requested, and the TextViews update
        // only when executeBindings runs.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a setCommunity during this pass keeps its
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        Community community = mCommunity;
        // community.districtName
        java.lang.String communityDistrictName = null;
        // community.villageName
        java.lang.String communityVillageName = null;
        // community.communityType
        java.lang.String communityCommunityType = null;
        // community.blockName
        java.lang.String communityBlockName = null;
        // community.stateName
        java.lang.String communityStateName = null;
        // community.communityId
        java.lang.Long communityCommunityId = null;
        // community.startDate
        java.lang.String communityStartDate = null;
        // community.countryName
        java.lang.String communityCountryName = null;
        // community.communityName
        java.lang.String communityCommunityName = null;
        // community.communityType + " . #" + community.communityId
        java.lang.String communityCommunityTypeCommunityPostfix = null;
        // community != null
        boolean communityJavaLangObjectNull = false;

        // Either bit of 0x3 recomputes all eight texts, since there is one variable.
        if ((dirtyFlags & 0x3L) != 0) {
            // read community != null
            communityJavaLangObjectNull = (community) != (null);
            // When community is null all locals stay null, the eight plain fields are set to null
            // text, and the label becomes "null . #null".
            if (communityJavaLangObjectNull) {
                // read community.startDate
                communityStartDate = community.getStartDate();
                // read community.stateName
                communityStateName = community.getStateName();
                // read community.blockName
                communityBlockName = community.getBlockName();
                // read community.communityId
                communityCommunityId = community.getCommunityId();
                // read community.countryName
                communityCountryName = community.getCountryName();
                // read community.villageName
                communityVillageName = community.getVillageName();
                // read community.communityType
                communityCommunityType = community.getCommunityType();
                // read community.communityName
                communityCommunityName = community.getCommunityName();
                // read community.districtName
                communityDistrictName = community.getDistrictName();
            }
            // read community.communityType + " . #"
            communityCommunityTypeCommunityPostfix = communityCommunityType + " . #";
            // read community.communityType + " . #" + community.communityId
            communityCommunityTypeCommunityPostfix = communityCommunityTypeCommunityPostfix + communityCommunityId;
        }
        // TextViewBindingAdapter.setText skips a TextView whose current text already equals the
        // new value.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.blockName, communityBlockName);
            TextViewBindingAdapter.setText(this.communityId, communityCommunityTypeCommunityPostfix);
            TextViewBindingAdapter.setText(this.communityName, communityCommunityName);
            TextViewBindingAdapter.setText(this.countryName, communityCountryName);
            TextViewBindingAdapter.setText(this.date, communityStartDate);
            TextViewBindingAdapter.setText(this.districtName, communityDistrictName);
            TextViewBindingAdapter.setText(this.stateName, communityStateName);
            TextViewBindingAdapter.setText(this.villageName, communityVillageName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }
}
