/*
 * Holds typed references to the mobile and name texts, the circular profile image and the
 * selection check box of the item_internal_beneficiary layout, plus one bindable beneficiary
 * model. The static inflate overloads inflate that layout through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a view already inflated from it. Each overload without a component
 * argument passes DataBindingUtil's default component. The concrete subclass resolves and casts
 * the views, passes them to the protected constructor and implements setBeneficiary, which decides
 * when the texts are refreshed.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.household.models.BeneficiaryModel;

public abstract class ItemInternalBeneficiaryBinding extends ViewDataBinding {
    @NonNull
    public final TextView mobile;
    @NonNull
    public final TextView name;
    @NonNull
    public final CircularImageView profileImage;
    @NonNull
    public final CheckBox selectBeneficiary;
    /**
     * Backing field for getBeneficiary; it is written only by the subclass's setBeneficiary and is
     * null until then.
     */
    @Bindable
    protected BeneficiaryModel mBeneficiary;

    /**
     * Arguments follow the order the subclass passes its resolved views; none are looked up here.
     */
    protected ItemInternalBeneficiaryBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, TextView mobile, TextView name, CircularImageView profileImage,
                                             CheckBox selectBeneficiary) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mobile = mobile;
        this.name = name;
        this.profileImage = profileImage;
        this.selectBeneficiary = selectBeneficiary;
    }

    /**
     * Implementations decide whether setting a beneficiary marks the binding dirty and schedules a
     * rebind.
     */
    public abstract void setBeneficiary(@Nullable BeneficiaryModel Beneficiary);

    @Nullable
    public BeneficiaryModel getBeneficiary() {
        return mBeneficiary;
    }

    @NonNull
    public static ItemInternalBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and defers to the deprecated four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInternalBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the inflated row is not added to root, which only supplies
        // layout params, as list adapters need.
        return ViewDataBinding
                .<ItemInternalBeneficiaryBinding>inflateInternal(inflater,
                        R.layout.item_internal_beneficiary, root, attachToRoot, component);
    }

    @NonNull
    public static ItemInternalBeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInternalBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable Object component) {
        // Inflates with no parent and no container layout params.
        return ViewDataBinding
                .<ItemInternalBeneficiaryBinding>inflateInternal(inflater,
                        R.layout.item_internal_beneficiary, null, false, component);
    }

    public static ItemInternalBeneficiaryBinding bind(@NonNull View view) {
        // Binds to an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInternalBeneficiaryBinding bind(@NonNull View view,
                                                      @Nullable Object component) {
        // The cast holds only when view came from item_internal_beneficiary, as the base bind
        // picks the binding class by layout id.
        return (ItemInternalBeneficiaryBinding) bind(component, view,
                R.layout.item_internal_beneficiary);
    }
}
