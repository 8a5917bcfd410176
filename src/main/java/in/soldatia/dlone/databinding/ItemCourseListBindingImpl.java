/*
 * Shows one Course in a selectable list row. setCourse stores the course, sets dirty bit 0x1,
 * notifies property 5 and requests a rebind; executeBindings then writes the course name and a
 * start-end time range into two TextViews. The checkbox is mapped by id and never gets a value
 * from here. mDirtyFlags is read and written only under synchronized(this), and executeBindings
 * copies and clears it in one step; the constructor's invalidateAll forces the first fill.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.soldatia.dlone.R;
import in.soldatia.dlone.training_attendance.models.Course;

public class ItemCourseListBindingImpl extends ItemCourseListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // select is the only id-mapped view, at slot 3; slots 0 to 2 are the root, courseName and
        // duration.
        sViewsWithIds.put(R.id.select, 3);
    }

    /**
     * All ones at first so the row counts as pending; invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCourseListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of slots, 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemCourseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is also passed as the parent field, so parent refers to the row's own
        // root view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.CheckBox) bindings[3]
                );
        this.courseName.setTag(null);
        this.duration.setTag(null);
        // Tags on the three bound views are cleared once mapBindings has located them.
        this.parent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags; 0x2 alone satisfies executeBindings' 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 matches the id passed to notifyPropertyChanged in setCourse; other ids return false.
        if (5 == variableId) {
            setCourse((Course) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCourse(@Nullable Course Course) {
        this.mCourse = Course;
        synchronized (this) {
            // OR keeps a pending full invalidation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing together keeps bits set during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        Course course = mCourse;
        // course != null
        boolean courseJavaLangObjectNull = false;
        // course.startTime
        java.lang.String courseStartTime = null;
        // course.courseName
        java.lang.String courseCourseName = null;
        // course.endTime
        java.lang.String courseEndTime = null;
        // course.startTime + "-" + course.endTime
        java.lang.String courseStartTimeQualifier = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // read course != null
            courseJavaLangObjectNull = (course) != (null);
            // A null course leaves all three strings null, so the name is set to null and the
            // duration reads "null-null".
            if (courseJavaLangObjectNull) {
                // read course.endTime
                courseEndTime = course.getEndTime();
                // read course.courseName
                courseCourseName = course.getCourseName();
                // read course.startTime
                courseStartTime = course.getStartTime();
            }
            // read course.startTime + "-"
            courseStartTimeQualifier = courseStartTime + "-";
            // read course.startTime + "-" + course.endTime
            courseStartTimeQualifier = courseStartTimeQualifier + courseEndTime;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Either dirty bit rewrites both texts; setText skips a view whose text is unchanged.
            TextViewBindingAdapter.setText(this.courseName, courseCourseName);
            TextViewBindingAdapter.setText(this.duration, courseStartTimeQualifier);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are watched, so field changes never trigger a rebind.
        return false;
    }
}
