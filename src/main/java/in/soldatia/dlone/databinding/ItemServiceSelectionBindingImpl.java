/*
 * Shows the type name of a Services item as the label of a CheckBox. setService, reached directly
 * or through setVariable, stores the value and sets dirty bit 0x1, while invalidateAll sets 0x2.
 * executeBindings takes and clears the bits under a lock and writes the name when either bit is
 * set. The constructor maps the root LinearLayout and the CheckBox, clears their tags and calls
 * invalidateAll, so a first rebind runs before any service is set.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.referral.models.Services;

public class ItemServiceSelectionBindingImpl extends ItemServiceSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are found by id, because both slots are filled from the views the layout marks
        // for binding.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemServiceSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has two slots: 0 is the root LinearLayout, kept in a private field, and 1 is
        // the CheckBox passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemServiceSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.select.setTag(null);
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
        // Id 10 is the only variable accepted; any other id returns false and changes nothing.
        if (10 == variableId) {
            setService((Services) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setService(@Nullable Services Service) {
        this.mService = Service;
        synchronized(this) {
            // Bit 0x1 records a new service. It is ORed in, so a pending full refresh stays
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps a concurrent setService from losing its bit.
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.referral.models.Services service = mService;
        java.lang.String serviceServiceTypeName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When service is null, the name stays null and that null is what reaches setText.
                if (service != null) {
                    // read service.serviceTypeName
                    serviceServiceTypeName = service.getServiceTypeName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A CheckBox's label is its text, so the name is written through the TextView adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.select, serviceServiceTypeName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so this never asks for a
        // rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): service
        flag 1 (0x2L): null
    flag mapping end*/
}
