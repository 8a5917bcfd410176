/*
 * Declares every view of the survey community item layout as final fields, plus a bindable
 * Community value. The constructor receives the views already resolved by a subclass and only
 * stores them. The inflate overloads without a component use DataBindingUtil's default and forward
 * to deprecated variants that inflate R.layout.item_survey_community through inflateInternal. bind
 * wraps a view that is already inflated. Filling the views from the community is left to the
 * subclass's setCommunity.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import in.soldatia.dlone.community.models.Community;

public abstract class ItemSurveyCommunityBinding extends ViewDataBinding {
  /**
   * The public view fields let code outside the binding reach every view of the row, including the
   * ones that no expression fills.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView beneficiaryCount;

  @NonNull
  public final TextView blockName;

  /**
   * The layout containers and the arrow are exposed like the text views, but nothing in this class
   * changes them.
   */
  @NonNull
  public final LinearLayout childLayout;

  @NonNull
  public final TextView communityId;

  @NonNull
  public final ImageView communityImage;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView districtName;

  @NonNull
  public final RelativeLayout expandLayout;

  @NonNull
  public final View lineOne;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final CheckBox select;

  @NonNull
  public final TextView stateName;

  @NonNull
  public final TextView surveyFilled;

  @NonNull
  public final TextView villageName;

  @Bindable
  protected Community mCommunity;

  /**
   * Each view parameter is stored unchanged in the field of the same name, and the parameter order
   * sets which resolved view ends up in which field.
   */
  protected ItemSurveyCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, TextView beneficiaryCount, TextView blockName, LinearLayout childLayout,
      TextView communityId, ImageView communityImage, TextView communityName, TextView countryName,
      TextView districtName, RelativeLayout expandLayout, View lineOne, View lineTwo,
      CheckBox select, TextView stateName, TextView surveyFilled, TextView villageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.beneficiaryCount = beneficiaryCount;
    this.blockName = blockName;
    this.childLayout = childLayout;
    this.communityId = communityId;
    this.communityImage = communityImage;
    this.communityName = communityName;
    this.countryName = countryName;
    this.districtName = districtName;
    this.expandLayout = expandLayout;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.select = select;
    this.stateName = stateName;
    this.surveyFilled = surveyFilled;
    this.villageName = villageName;
  }

  public abstract void setCommunity(@Nullable Community community);

  @Nullable
  public Community getCommunity() {
    return mCommunity;
  }

  @NonNull
  public static ItemSurveyCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, so the layout id is named only in the deprecated overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemSurveyCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSurveyCommunityBinding>inflateInternal(inflater, R.layout.item_survey_community, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSurveyCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // The component overload inflates with no parent and does not attach, so the caller adds the
    // view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemSurveyCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSurveyCommunityBinding>inflateInternal(inflater, R.layout.item_survey_community, null, false, component);
  }

  @NonNull
  public static ItemSurveyCommunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static ItemSurveyCommunityBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind works from the item_survey_community layout id, and the cast relies on
    // the view having come from that layout.
    return (ItemSurveyCommunityBinding)bind(component, view, R.layout.item_survey_community);
  }
}
