/*
 * Fills the text views of a survey community row from a Community object. The constructor lets
 * mapBindings place each view in a 17-slot array, passes them to the superclass, keeps the root
 * LinearLayout privately and calls invalidateAll. setCommunity, reached directly or through
 * setVariable, stores the value, sets dirty bit 0x1 and requests a rebind. executeBindings takes
 * and clears the bits under a lock, then reads the community's names and id and writes seven text
 * views. The image, counters, checkbox, lines and expand views are only exposed as fields and are
 * never written here.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Community;

public class ItemSurveyCommunityBindingImpl extends ItemSurveyCommunityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to a slot in the bindings array. Slots 8 to 16 hold views that
        // no expression fills, so they can only be found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // This raw id maps to slot 8, the view passed to the superclass as communityImage.
        sViewsWithIds.put(2131362272, 8);
        sViewsWithIds.put(R.id.line_one, 9);
        sViewsWithIds.put(R.id.beneficiary_count, 10);
        sViewsWithIds.put(R.id.surveyFilled, 11);
        sViewsWithIds.put(R.id.line_two, 12);
        // This raw id maps to slot 13, the view passed to the superclass as select.
        sViewsWithIds.put(2131363783, 13);
        sViewsWithIds.put(R.id.expand_layout, 14);
        sViewsWithIds.put(R.id.arrow, 15);
        sViewsWithIds.put(R.id.child_layout, 16);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemSurveyCommunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots: 0 is the root, 1 to 7 are the text views that executeBindings
        // writes, and 8 to 16 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ItemSurveyCommunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here must follow the superclass parameters. For example, slot 15 becomes arrow
        // and slot 1 becomes communityId, so a reordering would place views in the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        // Only the root and the seven expression-bound text views have their tags cleared; views
        // found by id are left as they are.
        this.blockName.setTag(null);
        this.communityId.setTag(null);
        this.communityName.setTag(null);
        this.countryName.setTag(null);
        this.districtName.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateName.setTag(null);
        this.villageName.setTag(null);
        setRootTag(root);
        // Marks the row fully dirty, so the first rebind runs even if setCommunity is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1; executeBindings handles both bits alike
                // through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the only variable accepted; other ids return false and leave the binding
        // unchanged. A value with id 4 that is not a Community fails at the cast.
        if (4 == variableId) {
            setCommunity((Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommunity(@Nullable Community Community) {
        this.mCommunity = Community;
        synchronized(this) {
            // Bit 0x1 is ORed in, so a pending full refresh stays pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared under one lock, so a concurrent setCommunity
            // sets its bit again for the next rebind instead of losing it.
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.community.models.Community community = mCommunity;
        java.lang.String communityCommunityTypeJavaLangObjectNullCommunityCommunityType = null;
        java.lang.String communityStateName = null;
        java.lang.String communityBlockName = null;
        java.lang.Long communityCommunityId = null;
        java.lang.String communityCountryName = null;
        java.lang.String communityVillageName = null;
        java.lang.String communityDistrictName = null;
        java.lang.String communityCommunityName = null;

        // Either the community bit or the full-refresh bit recomputes every value. A null
        // community skips all getters, so every text is null except the id line, which is built
        // regardless.
        if ((dirtyFlags & 0x3L) != 0) {



                if (community != null) {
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
                    communityCommunityTypeJavaLangObjectNullCommunityCommunityType = community.getCommunityType();
                    // read community.communityName
                    communityCommunityName = community.getCommunityName();
                    // read community.districtName
                    communityDistrictName = community.getDistrictName();
                }


                // read (community.communityType) + (" . #")
                communityCommunityTypeJavaLangObjectNullCommunityCommunityType = (communityCommunityTypeJavaLangObjectNullCommunityCommunityType) + (" . #");
                // read ((community.communityType) + (" . #")) + (community.communityId)
                communityCommunityTypeJavaLangObjectNullCommunityCommunityType = communityCommunityTypeJavaLangObjectNullCommunityCommunityType + communityCommunityId;
        }
        // The same 0x3 mask guards the writes, so the texts are set exactly when they were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blockName, communityBlockName);
            // The communityId view receives the combined type and id string, not the bare number.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.communityId, communityCommunityTypeJavaLangObjectNullCommunityCommunityType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.communityName, communityCommunityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryName, communityCountryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.districtName, communityDistrictName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateName, communityStateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.villageName, communityVillageName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never requests a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): community
        flag 1 (0x2L): null
    flag mapping end*/
}
