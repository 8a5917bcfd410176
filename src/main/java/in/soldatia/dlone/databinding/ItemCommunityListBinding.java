/*
 * Typed view holder for the community list row layout: it exposes the row's views as public final
 * fields and the Community being shown as a bindable property, and offers static factories that
 * inflate or attach that layout. The overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads, which call ViewDataBinding.inflateInternal or
 * bind with the item_community_list layout id. The framework returns the concrete subclass
 * registered for that layout, which implements setCommunity and the rebind logic; callers hold
 * this abstract type and set the community through it.
 */
package in.soldatia.dlone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.community.models.Community;

public abstract class ItemCommunityListBinding extends ViewDataBinding {

    /**
     * Each parameter is an already-inflated view, stored as given; the subclass must pass them in
     * exactly this order, since several share the TextView type and a swap would compile but fill
     * the wrong view.
     */
    protected ItemCommunityListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , @NonNull android.widget.ImageView arrow
        , @NonNull android.widget.ImageView attendance
        , @NonNull android.widget.TextView beneficiaryCount
        , @NonNull android.widget.TextView blockName
        , @NonNull android.widget.TextView blockText
        , @NonNull android.widget.LinearLayout childLayout
        , @NonNull android.widget.TextView communityId
        , @NonNull android.widget.ImageView communityImage
        , @NonNull android.widget.TextView communityName
        , @NonNull android.widget.TextView countryName
        , @NonNull android.widget.TextView countryText
        , @NonNull android.widget.TextView date
        , @NonNull android.widget.TextView disctrictText
        , @NonNull android.widget.TextView districtName
        , @NonNull android.widget.RelativeLayout expandLayout
        , @NonNull android.widget.TextView geographicalAreaText
        , @NonNull android.view.View lineOne
        , @NonNull android.view.View lineTwo
        , @NonNull android.widget.TextView stateName
        , @NonNull android.widget.TextView stateText
        , @NonNull android.widget.TextView villageName
        , @NonNull android.widget.TextView villageText
        ) {
        // _localFieldCount is the number of observables the binding watches; the subclass passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.attendance = attendance;
        this.beneficiaryCount = beneficiaryCount;
        this.blockName = blockName;
        this.blockText = blockText;
        this.childLayout = childLayout;
        this.communityId = communityId;
        this.communityImage = communityImage;
        this.communityName = communityName;
        this.countryName = countryName;
        this.countryText = countryText;
        this.date = date;
        this.disctrictText = disctrictText;
        this.districtName = districtName;
        this.expandLayout = expandLayout;
        this.geographicalAreaText = geographicalAreaText;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.stateName = stateName;
        this.stateText = stateText;
        this.villageName = villageName;
        this.villageText = villageText;
    }

    // variables
    public abstract void setCommunity(@Nullable Community Community);
    /**
     * Returns the last value given to setCommunity, or null before the first call.
     */
    @Nullable
    public Community getCommunity() { return mCommunity; }

    @Bindable
    @Nullable
    protected Community mCommunity;
    // views
    @NonNull
    public final android.widget.ImageView arrow;
    /**
     * attendance, beneficiaryCount and the views below that the subclass never writes are held
     * only as references, so their content is set directly by whoever holds the binding.
     */
    @NonNull
    public final android.widget.ImageView attendance;
    @NonNull
    public final android.widget.TextView beneficiaryCount;
    @NonNull
    public final android.widget.TextView blockName;
    @NonNull
    public final android.widget.TextView blockText;
    /**
     * childLayout, expandLayout and arrow receive no bound values; any change in their state comes
     * from callers using these fields.
     */
    @NonNull
    public final android.widget.LinearLayout childLayout;
    @NonNull
    public final android.widget.TextView communityId;
    @NonNull
    public final android.widget.ImageView communityImage;
    @NonNull
    public final android.widget.TextView communityName;
    @NonNull
    public final android.widget.TextView countryName;
    @NonNull
    public final android.widget.TextView countryText;
    /**
     * Filled by the subclass with the community start date, written as given with no formatting.
     */
    @NonNull
    public final android.widget.TextView date;
    @NonNull
    public final android.widget.TextView disctrictText;
    @NonNull
    public final android.widget.TextView districtName;
    @NonNull
    public final android.widget.RelativeLayout expandLayout;
    @NonNull
    public final android.widget.TextView geographicalAreaText;
    /**
     * lineOne and lineTwo are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    @NonNull
    public final android.view.View lineOne;
    @NonNull
    public final android.view.View lineTwo;
    @NonNull
    public final android.widget.TextView stateName;
    @NonNull
    public final android.widget.TextView stateText;
    @NonNull
    public final android.widget.TextView villageName;
    @NonNull
    public final android.widget.TextView villageText;

    /** Inflates and binds the view. The returned instance will be fully bound and return immediately. */
    @NonNull
    public static ItemCommunityListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component, so a component set globally through DataBindingUtil applies
        // here.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and binds the view. The returned instance will be fully bound and return immediately. */
    @NonNull
    @Deprecated
    public static ItemCommunityListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToParent false returns a detached view whose layout params are
        // not resolved against any parent.
        return (ItemCommunityListBinding) ViewDataBinding.inflateInternal(inflater, in.soldatia.dlone.R.layout.item_community_list, null, false, component);
    }

    /** Inflates and binds the view into the given parent. The returned instance will be fully bound and return immediately. */
    @NonNull
    public static ItemCommunityListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToParent) {
        // Passing the parent with attachToParent false, as list adapters do, lets the root take
        // its layout params from root without being added to it.
        return inflate(inflater, root, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Inflates and binds the view into the given parent. The returned instance will be fully bound and return immediately. */
    @NonNull
    @Deprecated
    public static ItemCommunityListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // The cast holds because the layout id selects a subclass of this type; a null parent is
        // allowed, as in the two-argument form.
        return (ItemCommunityListBinding) ViewDataBinding.inflateInternal(inflater, in.soldatia.dlone.R.layout.item_community_list, root, attachToParent, component);
    }

    /** Binds a view to this binding class. */
    @Nullable
    public static ItemCommunityListBinding bind(@NonNull View view) {
        // The result is @Nullable, so callers must check it before use.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Binds a view to this binding class. */
    @Nullable
    @Deprecated
    public static ItemCommunityListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast to this type relies on the layout id item_community_list being the one the view
        // was inflated from.
        return (ItemCommunityListBinding)bind(component, view, in.soldatia.dlone.R.layout.item_community_list);
    }
}
