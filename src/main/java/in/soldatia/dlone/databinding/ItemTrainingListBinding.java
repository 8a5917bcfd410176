/*
 * Declares the view holder for a training list row from R.layout.item_training_list: the root
 * RelativeLayout, two TextViews for project and trainer names, and a select CheckBox, with one
 * Training variable. inflate builds the row, and bind wraps an existing row view. The concrete
 * subclass assigns these fields and fills the two texts when setTraining is called. The parent
 * field is the row's root view, and the CheckBox is left for callers to manage.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.training_attendance.models.Training;

public abstract class ItemTrainingListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final CheckBox select;

  /**
   * Despite its name, the subclass fills this view from the training's training name, not from a
   * trainer field.
   */
  @NonNull
  public final TextView trainerName;

  /**
   * Holds the training from the last setTraining call, and is null until one is set.
   */
  @Bindable
  protected Training mTraining;

  protected ItemTrainingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout parent, TextView projectName, CheckBox select, TextView trainerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parent = parent;
    this.projectName = projectName;
    this.select = select;
    this.trainerName = trainerName;
  }

  public abstract void setTraining(@Nullable Training Training);

  @Nullable
  public Training getTraining() {
    return mTraining;
  }

  /**
   * Uses the default component. The row joins root only if attachToRoot is true.
   */
  public static ItemTrainingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTrainingListBinding>inflateInternal(inflater, R.layout.item_training_list, root, attachToRoot, component);
  }

  public static ItemTrainingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTrainingListBinding>inflateInternal(inflater, R.layout.item_training_list, null, false, component);
  }

  public static ItemTrainingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrainingListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTrainingListBinding)bind(component, view, R.layout.item_training_list);
  }
}
