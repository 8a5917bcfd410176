/*
 * Declares the views and bindable data for the service-selection item layout: a CheckBox named
 * select and a Services value. Callers get an instance from inflate or bind. The inflate overloads
 * without a component argument pass DataBindingUtil's default component to their deprecated
 * counterparts, which call inflateInternal with R.layout.item_service_selection. bind attaches to
 * a view that is already inflated. A subclass must implement setService; getService reads back the
 * stored field.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.referral.models.Services;

public abstract class ItemServiceSelectionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox select;

  @Bindable
  protected Services mService;

  protected ItemServiceSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.select = select;
  }

  public abstract void setService(@Nullable Services service);

  @Nullable
  public Services getService() {
    return mService;
  }

  @NonNull
  public static ItemServiceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component so that every inflate path ends in a single inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemServiceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemServiceSelectionBinding>inflateInternal(inflater, R.layout.item_service_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServiceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given: the component overload passes a null root and false for attachToRoot, so
    // the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemServiceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemServiceSelectionBinding>inflateInternal(inflater, R.layout.item_service_selection, null, false, component);
  }

  @NonNull
  public static ItemServiceSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static ItemServiceSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for this layout id, and the cast relies on the view
    // having been inflated from item_service_selection.
    return (ItemServiceSelectionBinding)bind(component, view, R.layout.item_service_selection);
  }
}
