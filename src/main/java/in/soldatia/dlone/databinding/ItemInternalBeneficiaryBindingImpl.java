/*
 * Concrete binding for item_internal_beneficiary that writes a beneficiary's full name and a
 * household line into two text views. setBeneficiary stores the model, sets dirty bit 0x1,
 * notifies listeners and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings
 * snapshots and clears those bits under the lock, reads four model getters, builds both strings
 * and sets them only when bit 0x1 or 0x2 was set. The mobile, profile image and check box views
 * are located but never written here.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.models.BeneficiaryModel;

public class ItemInternalBeneficiaryBindingImpl extends ItemInternalBeneficiaryBinding {


    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-located views take slots 3 to 5; slots 0 to 2 (root layout, household line, name) are
     * found through their binding tags instead.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image, 3);
        sViewsWithIds.put(R.id.mobile, 4);
        sViewsWithIds.put(R.id.select_beneficiary, 5);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView1;

    public ItemInternalBeneficiaryBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills an array of 6 views in the slot order above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInternalBeneficiaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is mobile, 2 name, 3 profileImage and 5 selectBeneficiary, matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[3]
            , (android.widget.CheckBox) bindings[5]
            );
        // The root linear layout and the household text have no public field, so they are kept
        // privately for executeBindings.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Ensures the first frame is bound even if setBeneficiary is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with only 0x2; executeBindings tests the mask 0x3,
                // so this still forces a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 maps to the beneficiary; any other id returns false and changes nothing.
        if (1 == variableId) {
            setBeneficiary((BeneficiaryModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBeneficiary(@androidx.annotation.Nullable BeneficiaryModel Beneficiary) {
        this.mBeneficiary = Beneficiary;
        // Setting bit 0x1 under the lock keeps it from being lost to a concurrent reset in
        // executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that property 1 changed, then schedules the
        // rebind that will read the new model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a change made during this pass sets fresh
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BeneficiaryModel beneficiary = mBeneficiary;
        java.lang.Long beneficiaryHouseHoldID = null;
        java.lang.String beneficiaryFirstName = null;
        java.lang.String beneficiaryLastName = null;
        java.lang.String beneficiaryHouseHoldMobile = null;
        java.lang.String beneficiaryFirstNamePlusStringSpace = null;
        java.lang.String beneficiaryFirstNamePlusStringSpacePlusBeneficiaryLastName = null;
        java.lang.String beneficiaryHouseHoldMobilePlusStringHH = null;
        java.lang.String stringHHPlusHouseholdIdLabel = null;
        java.lang.String stringHHHouseholdID = null;

        // 0x3 covers both the variable bit and the invalidate bit, so either one rebuilds the
        // strings.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null beneficiary leaves all four parts null, and Java string concatenation
                // then renders each as the text null.
                if (beneficiary != null) {
                    // read beneficiary.houseHoldId
                    beneficiaryHouseHoldID = beneficiary.getHouseHoldId();
                    // read beneficiary.lastName
                    beneficiaryLastName = beneficiary.getLastName();
                    // read beneficiary.firstName
                    beneficiaryFirstName = beneficiary.getFirstName();
                    // read beneficiary.houseHoldMobile
                    beneficiaryHouseHoldMobile = beneficiary.getHouseHoldMobile();
                }


                // For first name A, last name B, mobile 98 and household id 5 the name becomes A B
                // and the household line becomes HH No. -98, a tab, a bar, a tab, then HH ID - #5.
                beneficiaryFirstNamePlusStringSpace = (beneficiaryFirstName) + (" ");
                beneficiaryHouseHoldMobilePlusStringHH = ("HH No. -") + (beneficiaryHouseHoldMobile);
                beneficiaryFirstNamePlusStringSpacePlusBeneficiaryLastName = (beneficiaryFirstNamePlusStringSpace) + (beneficiaryLastName);
                stringHHPlusHouseholdIdLabel = (beneficiaryHouseHoldMobilePlusStringHH) + ("\t|\tHH ID - #");
                stringHHHouseholdID = (stringHHPlusHouseholdIdLabel) + (beneficiaryHouseHoldID);
        }
        // Both texts are written in the same pass so name and household line always come from the
        // same model snapshot.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringHHHouseholdID);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, beneficiaryFirstNamePlusStringSpacePlusBeneficiaryLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
