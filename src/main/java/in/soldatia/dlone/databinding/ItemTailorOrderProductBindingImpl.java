/*
 * Fills the tailor order product row from a TailorProduct and keeps the views in step with it
 * through a two-bit dirty mask. The constructor finds the views, clears their lookup tags and
 * marks everything dirty. setProduct or setVariable sets the product bit and asks for a rebind.
 * executeBindings then takes and clears the mask under the lock, reads the product's name and
 * three prices, formats each price with Utils.toTwoDigitString behind a label, and writes the five
 * texts. No observable fields are watched, so changes inside a product only show after setProduct
 * is called again.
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

public class ItemTailorOrderProductBindingImpl extends ItemTailorOrderProductBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // product_image has an id but no binding expression, so it is looked up by id and given
        // slot 6. Slots 0 to 5 are taken by the root and the five bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_image, 6);
    }

    public ItemTailorOrderProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array: the root, five text views and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemTailorOrderProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root RelativeLayout, 1 productName, 2 mopPrice, 3 dlePrice, 4 margin, 5
        // mrpPrice, 6 productImage, and the casts fail if the layout puts another view type in a
        // slot. The 0 is the count of observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that were used to locate the bound views. productImage was found by id,
        // so it has no tag to clear.
        this.dlePrice.setTag(null);
        this.margin.setTag(null);
        this.mopPrice.setTag(null);
        this.mrpPrice.setTag(null);
        this.parent.setTag(null);
        this.productName.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // The field initializer has already set every bit. This call narrows the mask to the
        // invalidateAll bit 0x2, which the 0x3 checks still accept, so the first pass writes every
        // view even if no product is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending product bit is dropped. 0x2 alone still
                // passes the 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, product or invalidateAll, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id this binding answers to, the same id setProduct passes to
        // notifyPropertyChanged. Any other id returns false, so the caller can tell the variable
        // does not belong to this layout.
        if (8 == variableId) {
            setProduct((in.soldatia.dlone.tailor_sales.models.TailorProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable in.soldatia.dlone.tailor_sales.models.TailorProduct Product) {
        this.mProduct = Product;
        synchronized(this) {
            // ORs so that a pending invalidateAll bit survives. Listeners are then told of id 8
            // and a rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setProduct that lands during this pass sets a
        // new bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.soldatia.dlone.tailor_sales.models.TailorProduct product = mProduct;
        java.lang.Double dlePriceProductDlePrice = null;
        java.lang.Double mrpPriceProductMrpPrice = null;
        java.lang.String productNameProductProductName = null;
        java.lang.String dlePriceProductProductPriceJavaLangObjectNullJavaLangDouble = null;
        java.lang.String marginProductMarginJavaLangObjectNullJavaLangDouble = null;
        java.lang.String mopPriceProductProductPriceJavaLangObjectNullJavaLangDouble = null;
        java.lang.String mrpPriceProductMrpPriceJavaLangObjectNullJavaLangDouble = null;
        java.lang.Double productMargin = null;
        double dlePriceProductDlePriceJavaLangObjectNull1 = 0.0;
        double mrpPriceProductMrpPriceJavaLangObjectNull1 = 0.0;
        double marginProductMarginJavaLangObjectNull1 = 0.0;
        java.lang.String dlePriceProductDlePriceJavaLangObjectNull1TwoDigitString = null;
        java.lang.String mrpPriceProductMrpPriceJavaLangObjectNull1TwoDigitString = null;
        java.lang.String marginProductMarginJavaLangObjectNull1TwoDigitString = null;

        // Both bits lead to the same work. After setProduct the mask is 0x1 and after
        // invalidateAll it is 0x2, and 0x1 & 0x3 and 0x2 & 0x3 are both nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null product all four values stay null. safeUnbox below then turns each
                // null price into 0.0, so the labels still show a formatted zero, while
                // productName gets null text.
                if (product != null) {
                    // read product.productName
                    productNameProductProductName = product.getProductName();
                    // read product.dlePrice
                    dlePriceProductDlePrice = product.getDlePrice();
                    // read product.mrpPrice
                    mrpPriceProductMrpPrice = product.getMrpPrice();
                    // read product.margin
                    productMargin = product.getMargin();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(product.dlePrice)
                dlePriceProductDlePriceJavaLangObjectNull1 = androidx.databinding.ViewDataBinding.safeUnbox(dlePriceProductDlePrice);
                // read androidx.databinding.ViewDataBinding.safeUnbox(product.mrpPrice)
                mrpPriceProductMrpPriceJavaLangObjectNull1 = androidx.databinding.ViewDataBinding.safeUnbox(mrpPriceProductMrpPrice);
                // read androidx.databinding.ViewDataBinding.safeUnbox(product.margin)
                marginProductMarginJavaLangObjectNull1 = androidx.databinding.ViewDataBinding.safeUnbox(productMargin);
            // read in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.dlePrice))
            dlePriceProductDlePriceJavaLangObjectNull1TwoDigitString = Utils.toTwoDigitString(dlePriceProductDlePriceJavaLangObjectNull1);
            // read in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.mrpPrice))
            mrpPriceProductMrpPriceJavaLangObjectNull1TwoDigitString = Utils.toTwoDigitString(mrpPriceProductMrpPriceJavaLangObjectNull1);
            // read in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.margin))
            marginProductMarginJavaLangObjectNull1TwoDigitString = Utils.toTwoDigitString(marginProductMarginJavaLangObjectNull1);


            // read (" Product Price: ") + (in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.dlePrice)))
            dlePriceProductProductPriceJavaLangObjectNullJavaLangDouble = (" Product Price: ") + (dlePriceProductDlePriceJavaLangObjectNull1TwoDigitString);
            // read ("MRP : ") + (in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.mrpPrice)))
            mrpPriceProductMrpPriceJavaLangObjectNullJavaLangDouble = ("MRP : ") + (mrpPriceProductMrpPriceJavaLangObjectNull1TwoDigitString);
            // read ("Discount: ") + (in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.margin)))
            marginProductMarginJavaLangObjectNullJavaLangDouble = ("Discount: ") + (marginProductMarginJavaLangObjectNull1TwoDigitString);
            // read ("Product Price: ") + (in.soldatia.dlone.controller.Utils.toTwoDigitString(safeUnbox(product.dlePrice)))
            mopPriceProductProductPriceJavaLangObjectNullJavaLangDouble = ("Product Price: ") + (dlePriceProductDlePriceJavaLangObjectNull1TwoDigitString);
        }
        // Same mask as above. All five texts are written together from the single product
        // reference read at the top of the method.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dlePrice, dlePriceProductProductPriceJavaLangObjectNullJavaLangDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.margin, marginProductMarginJavaLangObjectNullJavaLangDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mopPrice, mopPriceProductProductPriceJavaLangObjectNullJavaLangDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mrpPrice, mrpPriceProductMrpPriceJavaLangObjectNullJavaLangDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, productNameProductProductName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
