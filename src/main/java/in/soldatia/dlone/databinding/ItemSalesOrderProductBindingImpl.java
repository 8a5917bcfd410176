/*
 * Binds a sales-order Product to one list row by filling five text views from the product's
 * fields. The constructor resolves the row's views, stores them in the superclass fields and calls
 * invalidateAll, so the first rebind runs even before any product is set. setProduct, reached
 * directly or through setVariable, stores the product, marks a bit in mDirtyFlags under a lock and
 * requests a rebind. executeBindings later takes and clears those bits, and if either bit is set
 * it reads every product value and writes every text.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_order.models.Product;

public class ItemSalesOrderProductBindingImpl extends ItemSalesOrderProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Adds one view id that no expression binds to the lookup that mapBindings uses; that view
        // lands in slot 6 of the bindings array and is passed to the superclass as the ImageView.
        sViewsWithIds.put(2131363413, 6);
    }

    public ItemSalesOrderProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: 0 is the root RelativeLayout, 1 to 5 are the expression-bound
        // text views, and 6 is the image found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSalesOrderProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag on each view that executeBindings writes to, and on the root container.
        this.dlePrice.setTag(null);
        this.margin.setTag(null);
        this.mopPrice.setTag(null);
        this.mrpPrice.setTag(null);
        this.parent.setTag(null);
        this.productName.setTag(null);
        setRootTag(root);
        // Marks the whole row dirty, so it is filled on the first rebind even if setProduct is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending product bit is replaced by the
                // full-refresh bit; executeBindings tests both bits together, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is the only variable this row accepts. Any other id changes nothing and returns
        // false, so the caller knows the value was not applied. A value with id 8 that is not a
        // Product throws ClassCastException at the cast.
        if (8 == variableId) {
            setProduct((Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable Product Product) {
        this.mProduct = Product;
        synchronized(this) {
            // The lock guards only the flags; mProduct is written before the lock is taken.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that the product property changed, then schedules the rebind that runs
        // executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen in one locked step, so a setter that races with this
            // method sets its bit again for the next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.sales_order.models.Product product = mProduct;
        java.lang.String productProductNameProductParseJava = null;
        java.lang.Double dlePrice = null;
        java.lang.String productDlePricebuyerPriceProduct = null;
        java.lang.Double mopPrice = null;
        java.lang.String productMopPriceavgMonProduct = null;
        java.lang.Double mrpPrice = null;
        java.lang.String productMrpPricewholesalePrizProduct = null;
        java.lang.Double margin = null;
        java.lang.String productMarginmargProduct = null;

        // The mask 0x3 covers the product bit and the full-refresh bit, and either one recomputes
        // all five strings. When product is null, every getter is skipped and the name stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (product != null) {
                    // read product.productName
                    productProductNameProductParseJava = product.getProductName();
                    // read product.dlePrice
                    dlePrice = product.getDlePrice();
                    // read product.mop
                    mopPrice = product.getMop();
                    // read product.mrpPrice
                    mrpPrice = product.getMrpPrice();
                    // read product.margin
                    margin = product.getMargin();
                }


                // missing values are shown as 0
                productDlePricebuyerPriceProduct = " DLE Price: "+ Utils.toTwoDigitString(androidx.databinding.ViewDataBinding.safeUnbox(dlePrice));
                // Each price label is a fixed prefix followed by the value formatted by
                // Utils.toTwoDigitString; only the DLE line starts with a space.
                productMopPriceavgMonProduct = "MOP Price: "+ Utils.toTwoDigitString(androidx.databinding.ViewDataBinding.safeUnbox(mopPrice));
                productMrpPricewholesalePrizProduct = "MRP Price: "+ Utils.toTwoDigitString(androidx.databinding.ViewDataBinding.safeUnbox(mrpPrice));
                productMarginmargProduct = "Margin: "+ Utils.toTwoDigitString(androidx.databinding.ViewDataBinding.safeUnbox(margin));
        }
        // This uses the same mask as the block above, so the texts are written exactly when they
        // were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dlePrice, productDlePricebuyerPriceProduct);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.margin, productMarginmargProduct);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mopPrice, productMopPriceavgMonProduct);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mrpPrice, productMrpPricewholesalePrizProduct);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, productProductNameProductParseJava);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never triggers a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}
