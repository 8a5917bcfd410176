/*
 * Declares the view-holder base for the item_clinic layout, exposing four child views as final
 * fields and keeping a Clinic value for subclasses to bind. The static inflate overloads pass the
 * layout id to ViewDataBinding.inflateInternal, and the bind overloads attach to a view that is
 * already inflated. The shorter overloads fill in DataBindingUtil's default component.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.referral.models.Clinic;

public abstract class ItemClinicBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final Button assign;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView name;

  @Bindable
  protected Clinic mClinic;

  protected ItemClinicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, Button assign, TextView companyName, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.assign = assign;
    this.companyName = companyName;
    this.name = name;
  }

  /**
   * The concrete subclass decides whether and how assigning a clinic affects the views.
   */
  public abstract void setClinic(@Nullable Clinic clinic);

  @Nullable
  public Clinic getClinic() {
    return mClinic;
  }

  @NonNull
  public static ItemClinicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClinicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemClinicBinding>inflateInternal(inflater, R.layout.item_clinic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemClinicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClinicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view is created detached and takes its layout parameters from
    // the layout file alone.
    return ViewDataBinding.<ItemClinicBinding>inflateInternal(inflater, R.layout.item_clinic, null, false, component);
  }

  public static ItemClinicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClinicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_clinic.
    return (ItemClinicBinding)bind(component, view, R.layout.item_clinic);
  }
}
