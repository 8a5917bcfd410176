package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the item_course_list layout. It exposes four id'd views and one bindable Course, and
 * ItemCourseListBindingImpl does the concrete work.
 */
public abstract class ItemCourseListBinding extends ViewDataBinding {

    /**
     * The subclass passes views in this parameter order, so keep both sides in step.
     */
    protected ItemCourseListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , @NonNull android.widget.TextView courseName
        , @NonNull android.widget.TextView duration
        , @NonNull android.widget.RelativeLayout parent
        , @NonNull android.widget.CheckBox select
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseName = courseName;
        this.duration = duration;
        this.parent = parent;
        this.select = select;
    }

    // variables
    public abstract void setCourse(@Nullable in.soldatia.dlone.training_attendance.models.Course Course);
    @Nullable
    public in.soldatia.dlone.training_attendance.models.Course getCourse() { return mCourse; }

    /**
     * Assign this only through setCourse. A direct write schedules no rebind.
     */
    @Bindable
    @Nullable
    protected in.soldatia.dlone.training_attendance.models.Course mCourse;
    // views
    @NonNull
    public final android.widget.TextView courseName;
    @NonNull
    public final android.widget.TextView duration;
    @NonNull
    public final android.widget.RelativeLayout parent;
    @NonNull
    public final android.widget.CheckBox select;

    /** Inflates and binds the view. The returned instance will be fully bound and return immediately. */
    @NonNull
    public static ItemCourseListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and binds the view. The returned instance will be fully bound and return immediately. */
    @NonNull
    @Deprecated
    public static ItemCourseListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attach false leaves the root detached for the caller to add.
        return (ItemCourseListBinding) ViewDataBinding.inflateInternal(inflater, in.soldatia.dlone.R.layout.item_course_list, null, false, component);
    }

    /** Inflates and binds the view into the given parent. The returned instance will be fully bound and return immediately. */
    @NonNull
    public static ItemCourseListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and binds the view into the given parent. The returned instance will be fully bound and return immediately. */
    @NonNull
    @Deprecated
    public static ItemCourseListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToParent, @Nullable Object component) {
        return (ItemCourseListBinding) ViewDataBinding.inflateInternal(inflater, in.soldatia.dlone.R.layout.item_course_list, root, attachToParent, component);
    }

    /** Binds a view to this binding class. */
    @Nullable
    public static ItemCourseListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Binds a view to this binding class. */
    @Nullable
    @Deprecated
    public static ItemCourseListBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is @Nullable, so callers have to check it before using the views.
        return (ItemCourseListBinding)bind(component, view, in.soldatia.dlone.R.layout.item_course_list);
    }
}
