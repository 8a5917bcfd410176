/*
 * Declares the binding for the referral services item layout, whose only view is a TextView named
 * text, together with a bindable Services value. The plain inflate overloads add DataBindingUtil's
 * default component and forward to deprecated variants, which inflate
 * R.layout.item_services_referral through inflateInternal. bind wraps a view that is already
 * inflated. Storing the service and refreshing the text is left to the subclass through
 * setService; getService returns the stored field.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.referral.models.Services;

public abstract class ItemServicesReferralBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  @Bindable
  protected Services mService;

  protected ItemServicesReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  public abstract void setService(@Nullable Services service);

  @Nullable
  public Services getService() {
    return mService;
  }

  @NonNull
  public static ItemServicesReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the deprecated overload is the one place that names
    // the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemServicesReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemServicesReferralBinding>inflateInternal(inflater, R.layout.item_services_referral, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServicesReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // The component overload inflates with a null parent and attachToRoot false, so the view is
    // returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemServicesReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemServicesReferralBinding>inflateInternal(inflater, R.layout.item_services_referral, null, false, component);
  }

  @NonNull
  public static ItemServicesReferralBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static ItemServicesReferralBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from item_services_referral, the layout id passed to
    // ViewDataBinding.bind.
    return (ItemServicesReferralBinding)bind(component, view, R.layout.item_services_referral);
  }
}
