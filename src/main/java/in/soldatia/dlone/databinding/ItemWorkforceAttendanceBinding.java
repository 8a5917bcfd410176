/*
 * Declares the view holder for a workforce attendance row from R.layout.item_workforce_attendance,
 * exposing a name TextView and a select CheckBox and carrying one TrainingWorkforce variable.
 * inflate creates the row, and bind wraps a view already built from that layout. The concrete
 * subclass assigns the fields and shows the workforce name once setWorkforce is called. No value
 * is bound to the CheckBox, so its checked state is up to the caller.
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
import in.soldatia.dlone.training_attendance.models.TrainingWorkforce;

public abstract class ItemWorkforceAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox select;

  /**
   * Holds the workforce from the last setWorkforce call, and is null until one is set.
   */
  @Bindable
  protected TrainingWorkforce mWorkforce;

  protected ItemWorkforceAttendanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView name, CheckBox select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.select = select;
  }

  public abstract void setWorkforce(@Nullable TrainingWorkforce Workforce);

  @Nullable
  public TrainingWorkforce getWorkforce() {
    return mWorkforce;
  }

  /**
   * Passes the default component. root only receives the row when attachToRoot is true.
   */
  public static ItemWorkforceAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorkforceAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWorkforceAttendanceBinding>inflateInternal(inflater, R.layout.item_workforce_attendance, root, attachToRoot, component);
  }

  public static ItemWorkforceAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorkforceAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWorkforceAttendanceBinding>inflateInternal(inflater, R.layout.item_workforce_attendance, null, false, component);
  }

  public static ItemWorkforceAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of item_workforce_attendance for the cast to hold.
   */
  @Deprecated
  public static ItemWorkforceAttendanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemWorkforceAttendanceBinding)bind(component, view, R.layout.item_workforce_attendance);
  }
}
