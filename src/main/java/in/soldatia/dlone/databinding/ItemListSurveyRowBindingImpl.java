/*
 * Concrete survey-row binding that turns a Beneficiary into three strings and writes them to the
 * name, ID and phone text views. setBeneficiary and invalidateAll mark dirty bits in mDirtyFlags
 * under the object's lock and request a rebind. executeBindings later takes and clears those bits
 * and, if either low bit was set, reads the beneficiary's fields and sets the texts.
 * hasPendingBindings reports whether any bits are still waiting.
 */
package in.soldatia.dlone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;

public class ItemListSurveyRowBindingImpl extends ItemListSurveyRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the image and remove view ids to slots 4 and 5 of the bindings array. Slots 0 to 3 hold
   * the views that are not listed here, and the library locates those through their layout tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_view, 4);
    sViewsWithIds.put(R.id.remove, 5);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView3;

  public ItemListSurveyRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are six slots in all: the root, the name, ID and phone texts, the image and the remove
    // view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemListSurveyRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (com.mikhaellopez.circularimageview.CircularImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[5]
        );
    // Resets the lookup tags on the tag-located views now that their references are held.
    this.beneficiaryName.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.phone.setTag(null);
    // Links the root view to this binding, so a later bind call on the same view can find it.
    setRootTag(root);
    // Starts with a full refresh, so the first binding pass fills every text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs the flags. Bit 0x2 alone stands for a full refresh and falls
        // inside the 0x3 mask that executeBindings checks.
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
    // Only variable id 1 is accepted. Any other id returns false, so the caller can tell the
    // variable does not belong to this layout.
    if (1 == variableId) {
      setBeneficiary((in.soldatia.dlone.community.models.Beneficiary) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBeneficiary(@Nullable in.soldatia.dlone.community.models.Beneficiary Beneficiary) {
    this.mBeneficiary = Beneficiary;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners for property id 1, the same id that setVariable accepts, before the
    // rebind is queued.
    notifyPropertyChanged(1);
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
      // The bits are copied and cleared in one locked step. A setter that runs during the pass
      // therefore sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String typeOfBeneficiary = null;
    java.lang.String lastName = null;
    java.lang.String firstName = null;
    in.soldatia.dlone.community.models.Beneficiary beneficiary = mBeneficiary;
    boolean mobileEmpty = false;
    java.lang.String beneficiaryCode = null;
    java.lang.String fullName = null;
    java.lang.String mobile = null;
    java.lang.String idAndType = null;
    java.lang.String phoneText = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null beneficiary, every field stays null, mobileEmpty stays false and the texts
        // are built from nulls.
        if (beneficiary != null) {
          // read beneficiary.typeOfBeneficiary
          typeOfBeneficiary = beneficiary.getTypeOfBeneficiary();
          // read beneficiary.lastName
          lastName = beneficiary.getLastName();
          // read beneficiary.firstName
          firstName = beneficiary.getFirstName();
          // read beneficiary.beneficiaryCode
          beneficiaryCode = beneficiary.getBeneficiaryCode();
          // read beneficiary.mobile
          mobile = beneficiary.getMobile();
        }

        // Only a non-null mobile is tested. An empty one later shows "NA", while a null one leaves
        // mobileEmpty false and the phone view receives null.
        if (mobile != null) {
          // read beneficiary.mobile.isEmpty()
          mobileEmpty = mobile.isEmpty();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(mobileEmpty) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }

        // read firstName + " " + lastName
        fullName = ((firstName) + (" ")) + (lastName);
        // read "Id : " + beneficiaryCode + " ." + typeOfBeneficiary
        idAndType = ((("Id : ") + (beneficiaryCode)) + (" .")) + (typeOfBeneficiary);
        // read (mobile.isEmpty()) ? "NA" : mobile
        phoneText = ((mobileEmpty) ? ("NA") : (mobile));
    }
    // The texts come from string concatenation, in which null prints as "null". First name "X"
    // with a null last name gives "X null", and code "B12" with type "T" gives "Id : B12 .T". A
    // null beneficiary gives "null null" and "Id : null .null".
    if ((dirtyFlags & 0x3L) != 0) {

        // Either the setter bit or the full-refresh bit leads here, so each pass rewrites all
        // three views together.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.beneficiaryName, fullName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, idAndType);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, phoneText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

}
