/*
 * Concrete binding for item_community_attendance that shows a beneficiary's full name in the name
 * label. setBeneficiary stores the value, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings later takes and clears the flags under the object's
 * lock and, if either bit was set, writes first name, a space and last name into the label.
 * setVariable accepts variable id 1 and no other.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Beneficiary;

public class ItemCommunityAttendanceBindingImpl extends ItemCommunityAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the checkbox is found by id; the root and the name label are found through layout
        // tags, so the constructor clears those tags afterwards.
        sViewsWithIds.put(R.id.select, 2);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemCommunityAttendanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root in 0, the name label in 1 and the checkbox in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCommunityAttendanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (CheckBox) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag that mapBindings used to find the label.
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setBeneficiary((Beneficiary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBeneficiary(@Nullable Beneficiary Beneficiary) {
        this.mBeneficiary = Beneficiary;
        synchronized(this) {
            // Bit 0x1 records that the beneficiary changed. It is set under the lock so that it is
            // not lost while executeBindings copies and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id setVariable accepts, before scheduling
        // the rebind.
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
        synchronized(this) {
            // Copying and then zeroing under the lock means a change made during this pass raises
            // a fresh flag and its own rebind request instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Beneficiary beneficiary = mBeneficiary;
        String beneficiaryFirstNameBeneficiaryLastName = null;
        String beneficiaryLastName = null;
        String beneficiaryFirstName = null;

        // The 0x3 mask covers both the beneficiary bit and the invalidate-all bit, so either a new
        // beneficiary or a full refresh rebuilds the text.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null beneficiary both parts stay null and Java string concatenation
                // yields "null null". With first name X and last name Y the label reads "X Y".
                if (beneficiary != null) {
                    // read beneficiary.lastName
                    beneficiaryLastName = beneficiary.getLastName();
                    // read beneficiary.firstName
                    beneficiaryFirstName = beneficiary.getFirstName();
                }

                // read (beneficiary.firstName) + (" ")
                beneficiaryFirstNameBeneficiaryLastName = (beneficiaryFirstName) + (" ");


                // read (((beneficiary.firstName) + (" ")) + (beneficiary.lastName))
                beneficiaryFirstNameBeneficiaryLastName = (((beneficiaryFirstName) + (" ")) + (beneficiaryLastName));
        }
        // The same mask guards the write, so the label is touched only when its text was
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.name, beneficiaryFirstNameBeneficiaryLastName);
        }
    }
    /**
     * Starts fully set; the constructor's invalidateAll replaces this with 0x2, so the first pass
     * still fills the label.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
