/*
 * Typed handle for one product row in the sales-order list. It exposes the dlePrice, mopPrice and
 * mrpPrice texts, the margin and product name, the image and the parent layout as final fields,
 * and holds the Product being shown. The inflate overloads create the views from
 * R.layout.item_sales_order_product, and bind wraps an existing view. Each call goes through the
 * data binding library, which provides the subclass implementing setProduct.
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
import in.soldatia.dlone.sales_order.models.Product;

public abstract class ItemSalesOrderProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView dlePrice;

  @NonNull
  public final TextView margin;

  @NonNull
  public final TextView mopPrice;

  @NonNull
  public final TextView mrpPrice;

  /**
   * The row's RelativeLayout container, held as a typed reference alongside the child views.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @Bindable
  protected Product mProduct;

  /**
   * The view parameters follow alphabetical order of their names, and the subclass must pass its
   * views in this same order.
   */
  protected ItemSalesOrderProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Implemented by the subclass that the library creates for this layout.
   */
  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  @NonNull
  public static ItemSalesOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ItemSalesOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the component through unchanged to inflateInternal, together with the layout id.
    return ViewDataBinding.<ItemSalesOrderProductBinding>inflateInternal(inflater, R.layout.item_sales_order_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSalesOrderProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemSalesOrderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is detached and the caller attaches it.
    return ViewDataBinding.<ItemSalesOrderProductBinding>inflateInternal(inflater, R.layout.item_sales_order_product, null, false, component);
  }

  /**
   * For a view already inflated from item_sales_order_product, using the default component.
   */
  public static ItemSalesOrderProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemSalesOrderProductBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result to this type.
    return (ItemSalesOrderProductBinding)bind(component, view, R.layout.item_sales_order_product);
  }
}
