package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the item_community_beneficiary layout. It exposes the four id'd views and one
 * bindable Beneficiary, and ItemCommunityBeneficiaryBindingImpl does the concrete work.
 */
public abstract class ItemCommunityBeneficiaryBinding extends ViewDataBinding {

    /**
     * The views arrive already resolved and are kept in final fields, so they stay the same
     * objects for the life of this binding.
     */
    protected ItemCommunityBeneficiaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , @NonNull android.widget.TextView beneficiaryName
        , @NonNull com.mikhaellopez.circularimageview.CircularImageView imageView
        , @NonNull android.widget.TextView phone
        , @NonNull android.widget.ImageView remove
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.beneficiaryName = beneficiaryName;
        this.imageView = imageView;
        this.phone = phone;
        this.remove = remove;
    }

    // variables
    public abstract void setBeneficiary(@Nullable in.soldatia.dlone.community.models.Beneficiary Beneficiary);
    @Nullable
    public in.soldatia.dlone.community.models.Beneficiary getBeneficiary() { return mBeneficiary; }

    /**
     * Assign this only through setBeneficiary. Writing the field directly schedules no rebind, so
     * the views would keep the old text.
     */
    @Bindable
    @Nullable
    protected in.soldatia.dlone.community.models.Beneficiary mBeneficiary;
    // views
    @NonNull
    public final android.widget.TextView beneficiaryName;
    @NonNull
    public final com.mikhaellopez.circularimageview.CircularImageView imageView;
    @NonNull
    public final android.widget.TextView phone;
    @NonNull
    public final android.widget.ImageView remove;

    /** Inflates and binds the view. The returned instance will be fully bound and return immediately. */
    @NonNull
    public static ItemCommunityBeneficiaryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and binds the view. The returned instance will be fully bound and return immediately. */
    @NonNull
    @Deprecated
    public static ItemCommunityBeneficiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attach false gives a detached root that the caller has to add to a
        // parent.
        return (ItemCommunityBeneficiaryBinding) ViewDataBinding.inflateInternal(inflater, in.soldatia.dlone.R.layout.item_community_beneficiary, null, false, component);
    }

    /** Inflates and binds the view into the given parent. The returned instance will be fully bound and return immediately. */
    @NonNull
    public static ItemCommunityBeneficiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and binds the view into the given parent. The returned instance will be fully bound and return immediately. */
    @NonNull
    @Deprecated
    public static ItemCommunityBeneficiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // With attachToParent true, the inflated root is added to root, which must then be
        // non-null.
        return (ItemCommunityBeneficiaryBinding) ViewDataBinding.inflateInternal(inflater, in.soldatia.dlone.R.layout.item_community_beneficiary, root, attachToParent, component);
    }

    /** Binds a view to this binding class. */
    @Nullable
    public static ItemCommunityBeneficiaryBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Binds a view to this binding class. */
    @Nullable
    @Deprecated
    public static ItemCommunityBeneficiaryBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is @Nullable, so callers have to check it before touching views.
        return (ItemCommunityBeneficiaryBinding)bind(component, view, in.soldatia.dlone.R.layout.item_community_beneficiary);
    }
}
