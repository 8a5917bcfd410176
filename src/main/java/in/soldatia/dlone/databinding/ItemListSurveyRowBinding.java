/*
 * Typed handle for the survey list row layout. It exposes the row's name, image, phone and remove
 * views as final fields and holds the Beneficiary being shown. The static inflate overloads build
 * the view tree from R.layout.item_list_survey_row, and bind wraps a view that was already
 * inflated from it. Each of them goes through the data binding library, which supplies the
 * concrete subclass that implements setBeneficiary and fills the texts.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Beneficiary;

public abstract class ItemListSurveyRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView beneficiaryName;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView remove;

  @Bindable
  protected Beneficiary mBeneficiary;

  protected ItemListSurveyRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView beneficiaryName, CircularImageView imageView, TextView phone, ImageView remove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beneficiaryName = beneficiaryName;
    this.imageView = imageView;
    this.phone = phone;
    this.remove = remove;
  }

  /**
   * Implemented by the concrete subclass, which stores the value, marks the row dirty and
   * schedules a rebind of its texts.
   */
  public abstract void setBeneficiary(@Nullable Beneficiary beneficiary);

  @Nullable
  public Beneficiary getBeneficiary() {
    return mBeneficiary;
  }

  @NonNull
  public static ItemListSurveyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ItemListSurveyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed through unchanged, together with the fixed layout id, to
    // the library's inflate routine.
    return ViewDataBinding.<ItemListSurveyRowBinding>inflateInternal(inflater, R.layout.item_list_survey_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListSurveyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemListSurveyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the returned root is detached, so the caller must add it to a
    // container itself.
    return ViewDataBinding.<ItemListSurveyRowBinding>inflateInternal(inflater, R.layout.item_list_survey_row, null, false, component);
  }

  /**
   * Expects the root view of an item_list_survey_row layout and finds or creates its binding using
   * the default component.
   */
  public static ItemListSurveyRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemListSurveyRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListSurveyRowBinding)bind(component, view, R.layout.item_list_survey_row);
  }
}
