/*
 * Concrete order-tracking binding that copies an OrderTrack's status and date strings into two
 * text views. setTrack stores the track, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2 for a full refresh. executeBindings clears the bits under the lock
 * and, if either was set, reads both strings and writes them.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;

public class ItemOrderTrackingBindingImpl extends ItemOrderTrackingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the line view is found by id, in slot 3. The status, date and root views sit in slots
    // 1, 2 and 0 and are found by tag.
    sViewsWithIds.put(R.id.line, 3);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemOrderTrackingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are four slots: the root, status, date and line views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemOrderTrackingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order matters here. Slot 2 becomes the date view and slot 1 the status view, matching
    // the superclass constructor's parameters.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.date.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.status.setTag(null);
    setRootTag(root);
    // Leaves only bit 0x2 set, so the first pass fills both views.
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
    // Variable id 11 is the only one handled here, and it is also the id that setTrack reports
    // through notifyPropertyChanged.
    if (11 == variableId) {
      setTrack((in.soldatia.dlone.sales_order.models.OrderTrack) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTrack(@Nullable in.soldatia.dlone.sales_order.models.OrderTrack Track) {
    this.mTrack = Track;
    synchronized(this) {
      // ORing keeps any full-refresh bit that is already pending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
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
      // Takes and clears the bits under the lock, so updates that arrive during the pass are kept
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    in.soldatia.dlone.sales_order.models.OrderTrack track = mTrack;
    java.lang.String trackTrackStatus = null;
    java.lang.String trackDate = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null track leaves both strings null, so both views are set to null text.
        if (track != null) {
          // read track.trackStatus
          trackTrackStatus = track.getTrackStatus();
          // read track.date
          trackDate = track.getDate();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, trackDate);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, trackTrackStatus);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
