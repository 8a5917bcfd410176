/*
 * Declares the view holder for an attendance row that shows a Trainer: a name TextView and a
 * select CheckBox from R.layout.item_trainer_attendance, with one Trainer variable. inflate
 * creates the row views, and bind attaches to a view already built from that layout. The concrete
 * subclass assigns the fields and writes the trainer name when setTrainer is called. No trainer
 * value is bound to the CheckBox, so callers handle its checked state themselves.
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
import in.soldatia.dlone.training_attendance.models.Trainer;

public abstract class ItemTrainerAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox select;

  /**
   * Holds the trainer from the last setTrainer call, and is null until one is set.
   */
  @Bindable
  protected Trainer mTrainer;

  protected ItemTrainerAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, CheckBox select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.select = select;
  }

  public abstract void setTrainer(@Nullable Trainer Trainer);

  @Nullable
  public Trainer getTrainer() {
    return mTrainer;
  }

  /**
   * Uses the default component. The row is added to root only when attachToRoot is true.
   */
  public static ItemTrainerAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTrainerAttendanceBinding>inflateInternal(inflater, R.layout.item_trainer_attendance, root, attachToRoot, component);
  }

  public static ItemTrainerAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTrainerAttendanceBinding>inflateInternal(inflater, R.layout.item_trainer_attendance, null, false, component);
  }

  /**
   * The view must be the root of item_trainer_attendance, since the cast assumes that layout's
   * binding.
   */
  public static ItemTrainerAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrainerAttendanceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTrainerAttendanceBinding)bind(component, view, R.layout.item_trainer_attendance);
  }
}
