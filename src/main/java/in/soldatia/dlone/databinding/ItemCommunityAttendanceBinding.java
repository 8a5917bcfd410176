/*
 * Declares the view-holder base for the item_community_attendance layout, exposing a name label
 * and a select checkbox as final fields and keeping a Beneficiary value for subclasses to bind.
 * Inflation goes through ViewDataBinding.inflateInternal with this layout's id, and binding an
 * existing view goes through ViewDataBinding.bind. The shorter overloads supply DataBindingUtil's
 * default component.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Beneficiary;

public abstract class ItemCommunityAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox select;

  @Bindable
  protected Beneficiary mBeneficiary;

  protected ItemCommunityAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, CheckBox select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.select = select;
  }

  /**
   * The subclass stores the value and schedules the name text to be rebuilt from it.
   */
  public abstract void setBeneficiary(@Nullable Beneficiary beneficiary);

  @Nullable
  public Beneficiary getBeneficiary() {
    return mBeneficiary;
  }

  @NonNull
  public static ItemCommunityAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommunityAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCommunityAttendanceBinding>inflateInternal(inflater, R.layout.item_community_attendance, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCommunityAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommunityAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created detached, with layout parameters from the layout
    // file alone.
    return ViewDataBinding.<ItemCommunityAttendanceBinding>inflateInternal(inflater, R.layout.item_community_attendance, null, false, component);
  }

  public static ItemCommunityAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommunityAttendanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_community_attendance.
    return (ItemCommunityAttendanceBinding)bind(component, view, R.layout.item_community_attendance);
  }
}
