/*
 * Typed handle for one sales-order cart row. It exposes the product image and name, price,
 * quantity and the add and remove controls as final fields, and keeps the SalesCartModel being
 * shown. The inflate overloads build the views from R.layout.item_sales_order_cart, and bind wraps
 * an existing view, each through the data binding library, which supplies the subclass that
 * implements setCart. The add and remove controls are only held as references here, so any click
 * handling is attached through these fields.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.sales_order.models.SalesCartModel;

public abstract class ItemSalesOrderCartBinding extends ViewDataBinding {
  /**
   * A TextView rather than a button; no text is bound to it.
   */
  @NonNull
  public final TextView addQuantity;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final RelativeLayout productImageLayout;

  @NonNull
  public final TextView productName;

  /**
   * Shows the cart quantity as text, rewritten by the subclass on each binding pass.
   */
  @NonNull
  public final TextView quantity;

  @NonNull
  public final LinearLayout quantityPicker;

  @NonNull
  public final TextView removeQuantity;

  @Bindable
  protected SalesCartModel mCart;

  /**
   * The view parameters come in alphabetical order of their names rather than layout order. The
   * subclass must pass its bindings slots in exactly this sequence.
   */
  protected ItemSalesOrderCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addQuantity, TextView price, ImageView productImage,
      RelativeLayout productImageLayout, TextView productName, TextView quantity,
      LinearLayout quantityPicker, TextView removeQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addQuantity = addQuantity;
    this.price = price;
    this.productImage = productImage;
    this.productImageLayout = productImageLayout;
    this.productName = productName;
    this.quantity = quantity;
    this.quantityPicker = quantityPicker;
    this.removeQuantity = removeQuantity;
  }

  /**
   * Implemented by the subclass, which stores the cart and schedules a rebind.
   */
  public abstract void setCart(@Nullable SalesCartModel cart);

  @Nullable
  public SalesCartModel getCart() {
    return mCart;
  }

  @NonNull
  public static ItemSalesOrderCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ItemSalesOrderCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSalesOrderCartBinding>inflateInternal(inflater, R.layout.item_sales_order_cart, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSalesOrderCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemSalesOrderCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add the returned root to a container itself.
    return ViewDataBinding.<ItemSalesOrderCartBinding>inflateInternal(inflater, R.layout.item_sales_order_cart, null, false, component);
  }

  public static ItemSalesOrderCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemSalesOrderCartBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result to this type and expects a view inflated from
    // item_sales_order_cart.
    return (ItemSalesOrderCartBinding)bind(component, view, R.layout.item_sales_order_cart);
  }
}
