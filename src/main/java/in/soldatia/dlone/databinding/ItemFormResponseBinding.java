/*
 * Holds typed references to the date text, response text and enclosing relative layout of the
 * item_form_response layout, plus one bindable survey answer. Every static inflate and bind entry
 * point ends in ViewDataBinding's inflateInternal or bind with the item_form_response layout id,
 * and the default binding component is used when none is passed. The concrete subclass resolves
 * the views, hands them in through the protected constructor and supplies setFormResponse.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.survey.model.SurveyAnswerModel;

public abstract class ItemFormResponseBinding extends ViewDataBinding {
    @NonNull
    public final TextView date;
    @NonNull
    public final RelativeLayout parent;
    @NonNull
    public final TextView response;
    /**
     * Backing field for getFormResponse; only the subclass's setter writes it, so it stays null
     * until that setter runs.
     */
    @Bindable
    protected SurveyAnswerModel mFormResponse;

    /**
     * The views arrive already located and cast by the subclass; the local field count tells the
     * base class how many observable fields it tracks.
     */
    protected ItemFormResponseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView date, RelativeLayout parent, TextView response) {
        super(_bindingComponent, _root, _localFieldCount);
        this.date = date;
        this.parent = parent;
        this.response = response;
    }

    public abstract void setFormResponse(@Nullable SurveyAnswerModel FormResponse);

    @Nullable
    public SurveyAnswerModel getFormResponse() {
        return mFormResponse;
    }

    @NonNull
    public static ItemFormResponseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form but with DataBindingUtil's default component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFormResponseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_form_response, adding it to root only when attachToRoot is
        // true (otherwise root only supplies layout params), then builds the binding for that
        // layout.
        return ViewDataBinding.<ItemFormResponseBinding>inflateInternal(inflater,
                R.layout.item_form_response, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFormResponseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFormResponseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // A null root with false means the inflated view has no parent and gets no layout params
        // from a container.
        return ViewDataBinding.<ItemFormResponseBinding>inflateInternal(inflater,
                R.layout.item_form_response, null, false, component);
    }

    public static ItemFormResponseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFormResponseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view was inflated from item_form_response, since the base bind
        // chooses the binding class by that layout id.
        return (ItemFormResponseBinding) bind(component, view, R.layout.item_form_response);
    }
}
