/*
 * Writes a Training's project name and training name into the row's two text views. A two-bit
 * dirty mask drives updates: setTraining or setVariable sets 0x1, and invalidateAll sets 0x2.
 * executeBindings takes and clears the mask under the lock, reads both names from the current
 * training and writes them when either bit is set. Only setTraining triggers a refresh, since no
 * fields of the training are observed.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;

public class ItemTrainingListBindingImpl extends ItemTrainingListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // select is bound to nothing, so it is found by id in slot 3. The tagged views take slot 0
        // for root, 1 for trainerName and 2 for projectName.
        sViewsWithIds.put(R.id.select, 3);
    }

    public ItemTrainingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, two text views and select.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTrainingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the lookup tags on the three tagged views. select has none to clear.
        this.parent.setTag(null);
        this.projectName.setTag(null);
        this.trainerName.setTag(null);
        setRootTag(root);
        // The invalidateAll bit 0x2 makes the first pass write both texts, as null if no training
        // is set yet.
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
        // 13 is the id routed to setTraining. Anything else is reported as not handled by
        // returning false.
        if (13 == variableId) {
            setTraining((in.soldatia.dlone.training_attendance.models.Training) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTraining(@Nullable in.soldatia.dlone.training_attendance.models.Training Training) {
        this.mTraining = Training;
        synchronized(this) {
            // OR keeps a pending invalidateAll bit. Listeners then hear id 13 and a rebind is
            // requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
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
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a setTraining made during this pass set a fresh bit and
            // trigger another pass.
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.training_attendance.models.Training training = mTraining;
        java.lang.String projectNameTrainingProjectName = null;
        java.lang.String trainerNameTrainingTrainingName = null;

        if ((dirtyFlags & 0x3L) != 0) {




                // With a null training, both texts are written as null.
                if (training != null) {
                    // read training.projectName
                    projectNameTrainingProjectName = training.getProjectName();
                    // read training.trainingName
                    trainerNameTrainingTrainingName = training.getTrainingName();
                }
        }
        // Either bit, 0x1 or 0x2, passes the 0x3 test. Both views are then written together from
        // the one training reference read above.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.projectName, projectNameTrainingProjectName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainerName, trainerNameTrainingTrainingName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): training
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
