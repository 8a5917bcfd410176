/*
 * Concrete binding for item_list_referral that fills four text views from a referral: assigned
 * date, customer name, the status label and a prefixed referral id. setReferral stores the model,
 * sets dirty bit 0x1, notifies listeners and requests a rebind; invalidateAll sets 0x2.
 * executeBindings snapshots and clears the flags under the lock, reads four getters, derives the
 * status label from the attended count and writes all four texts when either bit was set. The
 * icons, appointment views, divider and inner layout are located but not written here.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.payu.ui.R;

import in.soldatia.dlone.referral.models.Referral;

public class ItemListReferralBindingImpl extends ItemListReferralBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent, 5);
        sViewsWithIds.put(R.id.line1, 6);
        sViewsWithIds.put(in.soldatia.dlone.R.id.assigned_date_icon, 7);
        sViewsWithIds.put(in.soldatia.dlone.R.id.assigned_date_text, 8);
        sViewsWithIds.put(in.soldatia.dlone.R.id.appointment_date_icon, 9);
        sViewsWithIds.put(in.soldatia.dlone.R.id.appointment_date_text, 10);
        sViewsWithIds.put(in.soldatia.dlone.R.id.appointment_date, 11);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView2;

    public ItemListReferralBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings returns 12 views in the slot order above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemListReferralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its field's type in the base constructor's parameter order: slot 11
        // appointmentDate, 9 and 10 its icon and label, 4 assignedDate, 7 and 8 its icon and
        // label, 3 beneficiaryName, 6 line1, 5 parent, 1 referralId.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the binding tags on tag-located views keeps them from being mistaken for
        // binding markers later.
        this.assignedDate.setTag(null);
        this.beneficiaryName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The status label has no public field, so it is kept privately for executeBindings.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.referralId.setTag(null);
        setRootTag(root);
        // Makes sure the first frame is bound even before any referral is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate bit remains set; the 0x3 mask in executeBindings still
                // treats it as a full refresh.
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
        // Variable id 9 maps to the referral; any other id returns false and changes nothing.
        if (9 == variableId) {
            setReferral((Referral) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReferral(@androidx.annotation.Nullable Referral Referral) {
        this.mReferral = Referral;
        // The bit is set under the lock so a concurrent reset in executeBindings cannot drop it.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding of id 9 before the rebind reads the new
        // referral.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot then clear, so a referral set during this pass raises new bits and another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Referral referral = mReferral;
        java.lang.String referralReferralId = null;
        java.lang.String referralCustomerName = null;
        java.lang.String referralUniqueIDStringRef = null;
        java.lang.String referralAssignedDate = null;
        int referralAttended = 0;
        boolean referralNotAttended = false;
        java.lang.String assigned = null;

        // Either the variable bit 0x1 or the invalidate bit 0x2 triggers a rebuild of every text.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null referral the strings stay null and attended stays 0, so the label
                // reads Assigned and the id text becomes Ref.:null.
                if (referral != null) {
                    // read referral.assignedDate
                    referralAssignedDate = referral.getAssignedDate();
                    // read referral.referralId
                    referralReferralId = referral.getReferralId();
                    // read referral.attended
                    referralAttended = referral.getAttended();
                    // read referral.customerName
                    referralCustomerName = referral.getCustomerName();
                }


                // read ("Ref.:") + (referral.getReferralId())
                referralUniqueIDStringRef = "Ref.:" + referralReferralId;
                // read (referral.attended) == (0)
                referralNotAttended = ((referralAttended) == (0));
            // Bits 0x8 and 0x4 are set only in the local copy and are not read again in this
            // method.
            if((dirtyFlags & 0x3L) != 0) {
                if(referralNotAttended) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // An attended count of 0 gives Assigned; any other value, including negatives,
                // gives Attended. For example 0 shows Assigned and 2 shows Attended.
                if (referralNotAttended) {

                        assigned = "Assigned";
                }
                else {

                        assigned = "Attended";
                }
        }
        // All four texts are written from the same snapshot so the row never mixes two referrals.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assignedDate, referralAssignedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.beneficiaryName, referralCustomerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, assigned);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.referralId, referralUniqueIDStringRef);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
