/*
 * Declares the view holder for the tailor order product row: seven views from
 * R.layout.item_tailor_order_product, exposed as final fields, plus one TailorProduct variable.
 * Callers get an instance in one of two ways: inflate builds the view tree, and bind wraps a view
 * already built from that same layout. Either way the concrete subclass fills the fields, and
 * setProduct then pushes product data into the text views. getProduct only returns what was last
 * passed to setProduct.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.tailor_sales.models.TailorProduct;

public abstract class ItemTailorOrderProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView dlePrice;

  @NonNull
  public final TextView margin;

  @NonNull
  public final TextView mopPrice;

  @NonNull
  public final TextView mrpPrice;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  /**
   * Holds the product from the last setProduct call. It stays null until a caller sets one, and
   * the subclass reads it on each rebind.
   */
  @Bindable
  protected TailorProduct mProduct;

  protected ItemTailorOrderProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dlePrice, TextView margin, TextView mopPrice, TextView mrpPrice,
      RelativeLayout parent, ImageView productImage, TextView productName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dlePrice = dlePrice;
    this.margin = margin;
    this.mopPrice = mopPrice;
    this.mrpPrice = mrpPrice;
    this.parent = parent;
    this.productImage = productImage;
    this.productName = productName;
  }

  /**
   * Implemented by the subclass, which stores the product and schedules a refresh. Null is
   * accepted: the name is shown as null and each price is formatted from 0.0.
   */
  public abstract void setProduct(@Nullable TailorProduct Product);

  @Nullable
  public TailorProduct getProduct() {
    return mProduct;
  }

  /**
   * Passes the default binding component on. attachToRoot decides whether the new row is added to
   * root or root only supplies layout params.
   */
  public static ItemTailorOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTailorOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTailorOrderProductBinding>inflateInternal(inflater, R.layout.item_tailor_order_product, root, attachToRoot, component);
  }

  public static ItemTailorOrderProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTailorOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTailorOrderProductBinding>inflateInternal(inflater, R.layout.item_tailor_order_product, null, false, component);
  }

  /**
   * Wraps an existing view, which must come from item_tailor_order_product because the cast below
   * assumes that layout's binding type.
   */
  public static ItemTailorOrderProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTailorOrderProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTailorOrderProductBinding)bind(component, view, R.layout.item_tailor_order_product);
  }
}
