/*
 * Concrete binding for item_clinic: it resolves the layout's views into an array of five slots,
 * hands them to the base class fields and tracks pending work in one dirty-flag word.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the object's lock.
 * setVariable routes variable id 3 to setClinic.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.referral.models.Clinic;

public class ItemClinicBindingImpl extends ItemClinicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 holds the root, so the mapped views
        // fill slots 1 through 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362280, 1);
        sViewsWithIds.put(R.id.address, 2);
        sViewsWithIds.put(2131363169, 3);
        sViewsWithIds.put(R.id.assign, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemClinicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemClinicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched by position: 2 becomes address, 4 assign, 1 companyName and 3 name.
        // Changing a slot number in the map above without changing it here puts the wrong view in
        // a field.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (Button) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; any non-zero value makes hasPendingBindings
                // report true until executeBindings clears it.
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
        // Any other id is left alone and reported as not set by returning false.
        if (3 == variableId) {
            setClinic((Clinic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClinic(@Nullable Clinic Clinic) {
        // Only the field is stored here; no dirty bit is raised and no rebind is requested.
        this.mClinic = Clinic;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so a binding counts as pending from construction; the
     * constructor's invalidateAll then narrows the flags to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
