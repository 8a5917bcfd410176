/*
 * Typed handle for one order-tracking row. It exposes the date, status and line views and keeps
 * the OrderTrack being shown. The inflate overloads build the views from
 * R.layout.item_order_tracking, and bind wraps an already inflated one. All of them go through the
 * data binding library, which provides the subclass that implements setTrack.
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
import in.soldatia.dlone.sales_order.models.OrderTrack;

public abstract class ItemOrderTrackingBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final View line;

  @NonNull
  public final TextView status;

  @Bindable
  protected OrderTrack mTrack;

  protected ItemOrderTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, View line, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.line = line;
    this.status = status;
  }

  public abstract void setTrack(@Nullable OrderTrack track);

  @Nullable
  public OrderTrack getTrack() {
    return mTrack;
  }

  @NonNull
  public static ItemOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ItemOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed straight to the library, while the three-argument overload
    // supplies the default component.
    return ViewDataBinding.<ItemOrderTrackingBinding>inflateInternal(inflater, R.layout.item_order_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOrderTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is returned detached and no parent layout parameters
    // are applied.
    return ViewDataBinding.<ItemOrderTrackingBinding>inflateInternal(inflater, R.layout.item_order_tracking, null, false, component);
  }

  /**
   * Wraps an existing item_order_tracking view using the default component.
   */
  public static ItemOrderTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemOrderTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOrderTrackingBinding)bind(component, view, R.layout.item_order_tracking);
  }
}
