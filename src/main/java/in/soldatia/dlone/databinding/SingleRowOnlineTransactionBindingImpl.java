/*
 * Fills the online-transaction row from an OnlineTransaction. setTransaction marks a dirty bit and
 * requests a rebind, and executeBindings later takes the bits under a lock, reads amount, status,
 * txnid and creation date from the model and writes them into four TextViews. invalidateAll,
 * called at the end of construction, sets the second bit so the first pass runs even before any
 * transaction is set. Reads and writes of mDirtyFlags sit inside synchronized(this), so a setter
 * on one thread and a rebind on another do not lose bits.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;

public class SingleRowOnlineTransactionBindingImpl extends SingleRowOnlineTransactionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the divider needs an id lookup, placed in slot 5; the other views are found through
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SingleRowOnlineTransactionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root RelativeLayout, 1 to 4 the text views and 5 the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SingleRowOnlineTransactionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The binding tags are no longer needed once mapBindings has run, so each bound view's tag
        // is cleared.
        this.collectedAmount.setTag(null);
        this.date.setTag(null);
        this.dateText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.status.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than OR-ing, which drops a pending transaction bit, but
                // executeBindings reacts to either bit in the same way.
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
        // Returns false for any other id so callers can tell the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 14 is the binding id of the "transaction" variable
        if (14 == variableId) {
            setTransaction((in.soldatia.dlone.cdo_collection.models.OnlineTransaction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTransaction(@Nullable in.soldatia.dlone.cdo_collection.models.OnlineTransaction Transaction) {
        this.mTransaction = Transaction;
        synchronized(this) {
            // Bit 0x1 marks the transaction as changed; OR keeps any other pending bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // Snapshot and clear under the lock so a setTransaction arriving during the pass sets
            // a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String transactionAmount = null;
        java.lang.String transactionStatus = null;
        java.lang.String transactionTxnid = null;
        java.lang.String transactionCreationDate = null;
        in.soldatia.dlone.cdo_collection.models.OnlineTransaction transaction = mTransaction;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null transaction the three other strings stay null, and the amount
                // becomes the prefix followed by the word null because Java string concatenation
                // renders a null reference that way.
                if (transaction != null) {
                    // read transaction.amount
                    transactionAmount = transaction.getAmount();
                    // read transaction.status
                    transactionStatus = transaction.getStatus();
                    // read transaction.txnid
                    transactionTxnid = transaction.getTxnid();
                    // read transaction.creationDate
                    transactionCreationDate = transaction.getCreationDate();
                }


                // read ("\u20b9")   +   (transaction.amount)
                transactionAmount = "\u20b9"   +   transactionAmount;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.collectedAmount, transactionAmount);
            // The date view receives the creation date, while the dateText view receives the
            // transaction id.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, transactionCreationDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, transactionTxnid);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, transactionStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): transaction
        flag 1 (0x2L): null
    flag mapping end*/
}
