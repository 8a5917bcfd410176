/*
 * Concrete cart-row binding that shows a SalesCartModel's product name, quantity and line price.
 * setCart and invalidateAll mark dirty bits under the object's lock and request a rebind.
 * executeBindings takes and clears the bits, reads the cart's price, name and quantity, and
 * multiplies unit price by quantity. It then formats the result through Utils.toTwoDigitString and
 * writes the three texts. The image, picker and quantity controls are only held as references.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;

public class ItemSalesOrderCartBindingImpl extends ItemSalesOrderCartBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Five views are found by id, in slots 4 to 8. The name, quantity and price texts in slots 1
    // to 3 and the root in slot 0 are found by tag.
    sViewsWithIds.put(R.id.product_image_layout, 4);
    sViewsWithIds.put(R.id.product_image, 5);
    sViewsWithIds.put(R.id.quantity_picker, 6);
    sViewsWithIds.put(R.id.remove_quantity, 7);
    sViewsWithIds.put(R.id.add_quantity, 8);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemSalesOrderCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are nine slots in all: the root, three tagged texts and five id-located views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ItemSalesOrderCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the tag-located views have their tags reset, because the views in sViewsWithIds were
    // found by id.
    this.price.setTag(null);
    this.productName.setTag(null);
    this.quantity.setTag(null);
    setRootTag(root);
    // Starts with only the full-refresh bit 0x2 set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts variable id 2 only; any other id returns false.
    if (2 == variableId) {
      setCart((in.soldatia.dlone.sales_order.models.SalesCartModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCart(@Nullable in.soldatia.dlone.sales_order.models.SalesCartModel Cart) {
    this.mCart = Cart;
    synchronized(this) {
      // ORing keeps any full-refresh bit that is already pending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the bits in one locked step, so a setCart call during the pass causes
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Double cartDlePrice = null;
    in.soldatia.dlone.sales_order.models.SalesCartModel cart = mCart;
    java.lang.String cartProductName = null;
    int cartQuantity = 0;
    java.lang.String priceText = null;
    java.lang.String quantityText = null;

    if ((dirtyFlags & 0x3L) != 0) {

            // A null cart leaves the price null and the quantity 0. safeUnbox turns the null price
            // into 0.0, so the product is 0.0 and the quantity text is "0". With a price of 12.5
            // and a quantity of 3, the value passed to Utils.toTwoDigitString is 37.5, and "" + 3
            // gives "3".
            if(cart != null) {
                                // read cart.getDlePrice()
                cartDlePrice = cart.getDlePrice();
                                // read cart.getProductName()
                cartProductName = cart.getProductName();
                                // read cart.getQuantity()
                cartQuantity = cart.getQuantity();
            }

            // read "" + cart.getQuantity()
            quantityText = ("") + (cartQuantity);
            // line price is the DLE unit price times the quantity
            priceText = ("") + (Utils.toTwoDigitString(safeUnbox(cartDlePrice) * cartQuantity));
    }
    // Either dirty bit leads here, so every pass rewrites the price, name and quantity views
    // together.
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, priceText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, cartProductName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantity, quantityText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
