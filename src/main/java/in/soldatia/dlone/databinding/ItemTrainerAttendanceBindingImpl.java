/*
 * Binds a Trainer to the attendance row by writing the trainer's name into the name TextView.
 * setTrainer or setVariable records the trainer and sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings takes and clears the mask under the lock and updates the text when either bit is
 * set. The root layout is kept privately in mboundView0 because the base class has no public field
 * for it.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;

public class ItemTrainerAttendanceBindingImpl extends ItemTrainerAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // select has no binding expression, so it is found by id and placed in slot 2, after the
        // root in slot 0 and name in slot 1.
        sViewsWithIds.put(R.id.select, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemTrainerAttendanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root, name and select.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTrainerAttendanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the lookup tags on the two tagged views. select was found by id, so it has none.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Sets the invalidateAll bit so the first pass writes the name even before a trainer is
        // set.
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
        // 12 is the id routed to setTrainer. Any other id returns false.
        if (12 == variableId) {
            setTrainer((in.soldatia.dlone.training_attendance.models.Trainer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrainer(@Nullable in.soldatia.dlone.training_attendance.models.Trainer Trainer) {
        this.mTrainer = Trainer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
            // Taking and zeroing the mask under the lock means a setTrainer during this pass
            // schedules another pass instead of being missed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.training_attendance.models.Trainer trainer = mTrainer;
        java.lang.String nameTrainerTrainerName = null;

        if ((dirtyFlags & 0x3L) != 0) {





                // With a null trainer, the name view gets null text.
                if (trainer != null) {
                    // read trainer.trainerName
                    nameTrainerTrainerName = trainer.getTrainerName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameTrainerTrainerName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trainer
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
