/*
 * Holds typed references to the app name text, image and package name text of the item_job_aids
 * layout, plus one bindable job aid model. Each static inflate overload inflates that layout via
 * ViewDataBinding.inflateInternal and each bind overload wraps a view already built from it. The
 * overloads lacking a component argument defer to the deprecated ones with DataBindingUtil's
 * default component. A concrete subclass supplies the resolved views through the protected
 * constructor and implements setJobAids.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.survey.model.JobAids;

public abstract class ItemJobAidsBinding extends ViewDataBinding {
    @NonNull
    public final TextView appName;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView packageName;
    /**
     * Backing field read by getJobAids and written only through setJobAids in the subclass; null
     * until set.
     */
    @Bindable
    protected JobAids mJobAids;

    /**
     * The views come in already cast, so this constructor only stores them.
     */
    protected ItemJobAidsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView appName, ImageView image, TextView packageName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appName = appName;
        this.image = image;
        this.packageName = packageName;
    }

    public abstract void setJobAids(@Nullable JobAids JobAids);

    @Nullable
    public JobAids getJobAids() {
        return mJobAids;
    }

    @NonNull
    public static ItemJobAidsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemJobAidsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only lends layout params and the row stays detached, as
        // a list adapter needs.
        return ViewDataBinding.<ItemJobAidsBinding>inflateInternal(inflater, R.layout.item_job_aids,
                root, attachToRoot, component);
    }

    @NonNull
    public static ItemJobAidsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemJobAidsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable Object component) {
        // Inflates with no parent and no container layout params.
        return ViewDataBinding.<ItemJobAidsBinding>inflateInternal(inflater, R.layout.item_job_aids,
                null, false, component);
    }

    public static ItemJobAidsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemJobAidsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only for a view inflated from item_job_aids, because the base bind
        // selects the binding class by that layout id.
        return (ItemJobAidsBinding) bind(component, view, R.layout.item_job_aids);
    }
}
