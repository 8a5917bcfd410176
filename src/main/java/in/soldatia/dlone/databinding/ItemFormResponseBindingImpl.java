/*
 * Concrete binding for item_form_response: the constructor locates the three views with
 * mapBindings, passes them to the abstract base and schedules a first rebind. The binding pass
 * only clears the dirty state and writes nothing to any view. setFormResponse stores the answer
 * without marking anything dirty or requesting a rebind, so the date and response text is left to
 * code holding those view fields.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.survey.model.SurveyAnswerModel;

public class ItemFormResponseBindingImpl extends ItemFormResponseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: response goes to slot 1 and date to slot 2,
     * while slot 0 is the tagged root layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.response, 1);
        sViewsWithIds.put(io.nlopez.smartlocation.R.id.date, 2);
    }

    public ItemFormResponseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of 3 views, slots as in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFormResponseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find the root layout.
        this.parent.setTag(null);
        // setRootTag records this binding on the root view so a later bind on the same view can
        // return it.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with just the invalidate bit and
        // requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; 0x1 stays free for the bound variable.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is recognised; any other id returns false and stores nothing.
        if (6 == variableId) {
            setFormResponse((SurveyAnswerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormResponse(@Nullable SurveyAnswerModel FormResponse) {
        this.mFormResponse = FormResponse;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so the pass only resets the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
