/*
 * Writes a Services item's type name into a single TextView, which is also the layout's root.
 * setService, reached directly or through setVariable, stores the value, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the bits
 * under a lock and sets the text when either bit is set. The constructor calls invalidateAll, so
 * the first rebind clears or fills the text even before a service is set.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.referral.models.Services;

public class ItemServicesReferralBindingImpl extends ItemServicesReferralBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view needs an id lookup, because the only view is the bound root.
        sViewsWithIds = null;
    }

    public ItemServicesReferralBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot holds the root, which is the TextView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemServicesReferralBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // The text view is also the root, so clearing its tag and then calling setRootTag leaves
        // the root marked with this binding.
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment replaces a pending 0x1 with 0x2; both bits lead to the same
                // full refresh.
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
        // Id 10 selects the service; every other id is rejected with false.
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
            // The bits are read and zeroed together under the lock, so a set that happens during
            // the rebind is kept for the next one.
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.referral.models.Services service = mService;
        java.lang.String serviceServiceTypeName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null service skips the getter and leaves the name null.
                if (service != null) {
                    // read service.serviceTypeName
                    serviceServiceTypeName = service.getServiceTypeName();
                }
        }
        // The check repeats the 0x3 mask, so the text is written exactly when it was recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, serviceServiceTypeName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): service
        flag 1 (0x2L): null
    flag mapping end*/
}
