/*
 * Holds the views of the single online-transaction row layout and the bound transaction, and
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Each non-deprecated factory forwards to its deprecated twin with the default binding
 * component, which asks the base class for R.layout.single_row_online_transaction. Subclasses
 * supply setTransaction, which stores mTransaction and schedules the text refresh.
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
import in.soldatia.dlone.cdo_collection.models.OnlineTransaction;

public abstract class SingleRowOnlineTransactionBinding extends ViewDataBinding {
  @NonNull
  public final TextView collectedAmount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View line;

  @NonNull
  public final TextView status;

  @Bindable
  protected OnlineTransaction mTransaction;

  /**
   * Receives views already located by the subclass and stores each once in a final field, so the
   * row's view references never change after construction.
   */
  protected SingleRowOnlineTransactionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView collectedAmount, TextView date, TextView dateText, View line,
      TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectedAmount = collectedAmount;
    this.date = date;
    this.dateText = dateText;
    this.line = line;
    this.status = status;
  }

  /**
   * The subclass must record the value in mTransaction and schedule a rebind, since getTransaction
   * only returns that field.
   */
  public abstract void setTransaction(@Nullable OnlineTransaction transaction);

  @Nullable
  public OnlineTransaction getTransaction() {
    return mTransaction;
  }

  @NonNull
  public static SingleRowOnlineTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root only supplies layout parameters and the caller adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SingleRowOnlineTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SingleRowOnlineTransactionBinding>inflateInternal(inflater, R.layout.single_row_online_transaction, root, attachToRoot, component);
  }

  @NonNull
  public static SingleRowOnlineTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SingleRowOnlineTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view
    // in a hierarchy.
    return ViewDataBinding.<SingleRowOnlineTransactionBinding>inflateInternal(inflater, R.layout.single_row_online_transaction, null, false, component);
  }

  public static SingleRowOnlineTransactionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SingleRowOnlineTransactionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this same layout, because the base lookup is keyed by the
    // layout id before the result is cast to this type.
    return (SingleRowOnlineTransactionBinding)bind(component, view, R.layout.single_row_online_transaction);
  }
}
