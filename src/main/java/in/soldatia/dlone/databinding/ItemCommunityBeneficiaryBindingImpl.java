/*
 * Fills one beneficiary list row from a Beneficiary. setBeneficiary stores the object, sets dirty
 * bit 0x1, notifies property 1 and asks the data binding framework for a rebind; executeBindings
 * later reads five getters and writes three TextViews. mDirtyFlags is the state shared by the
 * setter, invalidateAll, hasPendingBindings and executeBindings, always touched under
 * synchronized(this). executeBindings copies and clears it in one step, so a setBeneficiary call
 * that lands during a rebind leaves its bit set and its own requestRebind schedules another pass.
 * The constructor ends with invalidateAll, so the first rebind writes every text even before a
 * beneficiary is set.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.soldatia.dlone.R;

public class ItemCommunityBeneficiaryBindingImpl extends ItemCommunityBeneficiaryBinding {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the ids of views that have an id but no binding expression to their slots in the
        // bindings array; slots 0 to 3 hold the root and the three bound TextViews.
        sViewsWithIds = new android.util.SparseIntArray();
        // imageView and remove are never written by executeBindings, so they sit after the bound
        // views at slots 4 and 5.
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.remove, 5);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The TextView that shows the "Id : ..." line has no public field in the base class and is
     * reachable only through this private reference.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first rebind; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCommunityBeneficiaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the length of the bindings array, one slot for each index 0 to 5 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemCommunityBeneficiaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order: slot 1 name, 4 image, 2
        // phone, 5 remove. A wrong slot would throw ClassCastException while the row is being
        // created.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (com.mikhaellopez.circularimageview.CircularImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
        );
        // mapBindings found these views through their tags; once the views are held in fields the
        // tags are set to null.
        this.beneficiaryName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.phone.setTag(null);
        // Stores this binding on the root view so that a later bind(view) on the same root can
        // find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing them; 0x2 is the full-invalidate bit, and
            // executeBindings tests mask 0x3, so this bit alone makes every text get rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the same property id that setBeneficiary passes to notifyPropertyChanged; any other
        // id leaves the row unchanged and returns false.
        if (1 == variableId) {
            setBeneficiary((in.soldatia.dlone.community.models.Beneficiary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBeneficiary(@Nullable in.soldatia.dlone.community.models.Beneficiary Beneficiary) {
        this.mBeneficiary = Beneficiary;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means bits set after this point survive for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        in.soldatia.dlone.community.models.Beneficiary beneficiary = mBeneficiary;
        // beneficiary.mobile
        java.lang.String beneficiaryMobile = null;
        // beneficiary.typeOfBeneficiary
        java.lang.String beneficiaryTypeOfBeneficiary = null;
        // beneficiary.lastName
        java.lang.String beneficiaryLastName = null;
        // beneficiary.firstName
        java.lang.String beneficiaryFirstName = null;
        // beneficiary.beneficiaryCode
        java.lang.String beneficiaryBeneficiaryCode = null;
        // "Id : " + beneficiaryCode + " ." + typeOfBeneficiary
        java.lang.String stringIdBeneficiaryCodeQualifier = null;
        // firstName + " " + lastName
        java.lang.String beneficiaryFirstNameBeneficiaryLastName = null;
        // beneficiary.mobile.isEmpty()
        boolean beneficiaryMobileEmpty = false;
        // beneficiary.mobile.isEmpty() ? "NA" : beneficiary.mobile
        java.lang.String beneficiaryMobileText = null;

        // With one variable, bit 0x1 (beneficiary changed) and bit 0x2 (full invalidate) both lead
        // to recomputing all three texts.
        if ((dirtyFlags & 0x3L) != 0) {
            // When beneficiary is null every string stays null, so concatenation yields "null
            // null" for the name and "Id : null .null" for the id line; with firstName "X",
            // lastName "Y", code "B1" and type "T" the results are "X Y" and "Id : B1 .T".
            if (beneficiary != null) {
                // read beneficiary.typeOfBeneficiary
                beneficiaryTypeOfBeneficiary = beneficiary.getTypeOfBeneficiary();
                // read beneficiary.lastName
                beneficiaryLastName = beneficiary.getLastName();
                // read beneficiary.firstName
                beneficiaryFirstName = beneficiary.getFirstName();
                // read beneficiary.beneficiaryCode
                beneficiaryBeneficiaryCode = beneficiary.getBeneficiaryCode();
                // read beneficiary.mobile
                beneficiaryMobile = beneficiary.getMobile();
            }
            // read firstName + " " + lastName
            beneficiaryFirstNameBeneficiaryLastName = beneficiaryFirstName + " " + beneficiaryLastName;
            // read "Id : " + beneficiaryCode + " ." + typeOfBeneficiary
            stringIdBeneficiaryCodeQualifier = "Id : " + beneficiaryBeneficiaryCode + " ." + beneficiaryTypeOfBeneficiary;
            // Only an empty mobile gives "NA"; a null mobile leaves beneficiaryMobileEmpty false,
            // so the phone text is set to null.
            if (beneficiaryMobile != null) {
                beneficiaryMobileEmpty = beneficiaryMobile.isEmpty();
            }
            beneficiaryMobileText = beneficiaryMobileEmpty ? "NA" : beneficiaryMobile;
        }
        // TextViewBindingAdapter.setText leaves a TextView untouched when the new text equals the
        // current one.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.beneficiaryName, beneficiaryFirstNameBeneficiaryLastName);
            TextViewBindingAdapter.setText(this.mboundView3, stringIdBeneficiaryCodeQualifier);
            TextViewBindingAdapter.setText(this.phone, beneficiaryMobileText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class is given a local field count of 0, so no observable is watched and a
        // field change never triggers a rebind.
        return false;
    }
}
