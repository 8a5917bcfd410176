/*
 * Holds typed references to the views of one item_list_referral row: beneficiary name, referral
 * id, assigned and appointment dates with their icons and labels, a divider view and an inner
 * relative layout, plus one bindable referral. The static inflate overloads create the row through
 * ViewDataBinding.inflateInternal with the item_list_referral layout id, and the bind overloads
 * wrap a view that already came from that layout. Overloads without a component use
 * DataBindingUtil's default component. The concrete subclass locates every view, passes them in
 * through the protected constructor in a fixed order and implements setReferral, which triggers
 * text refresh.
 */
package in.soldatia.dlone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.R;
import in.soldatia.dlone.referral.models.Referral;

public abstract class ItemListReferralBinding extends ViewDataBinding {
    @NonNull
    public final TextView appointmentDate;
    @NonNull
    public final ImageView appointmentDateIcon;
    @NonNull
    public final TextView appointmentDateText;
    @NonNull
    public final TextView assignedDate;
    @NonNull
    public final ImageView assignedDateIcon;
    @NonNull
    public final TextView assignedDateText;
    @NonNull
    public final TextView beneficiaryName;
    @NonNull
    public final View line1;
    @NonNull
    public final RelativeLayout parent;
    @NonNull
    public final TextView referralId;
    /**
     * Backing field for getReferral, written only by setReferral in the subclass and null until
     * then.
     */
    @Bindable
    protected Referral mReferral;

    /**
     * Parameter order must match the order the subclass passes its resolved views, or a view would
     * land in the wrong field.
     */
    protected ItemListReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView appointmentDate, ImageView appointmentDateIcon, TextView appointmentDateText,
                                      TextView assignedDate, ImageView assignedDateIcon, TextView assignedDateText,
                                      TextView beneficiaryName, View line1, RelativeLayout parent, TextView referralId) {
        // The local field count passed up is how many observable fields the base class tracks for
        // this row.
        super(_bindingComponent, _root, _localFieldCount);
        this.appointmentDate = appointmentDate;
        this.appointmentDateIcon = appointmentDateIcon;
        this.appointmentDateText = appointmentDateText;
        this.assignedDate = assignedDate;
        this.assignedDateIcon = assignedDateIcon;
        this.assignedDateText = assignedDateText;
        this.beneficiaryName = beneficiaryName;
        this.line1 = line1;
        this.parent = parent;
        this.referralId = referralId;
    }

    /**
     * The implementation both stores the referral and schedules the rebind that fills the row's
     * texts.
     */
    public abstract void setReferral(@Nullable Referral Referral);

    @Nullable
    public Referral getReferral() {
        return mReferral;
    }

    @NonNull
    public static ItemListReferralBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and defers to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemListReferralBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the row is built detached and root only provides layout params.
        return ViewDataBinding.<ItemListReferralBinding>inflateInternal(inflater,
                R.layout.item_list_referral, root, attachToRoot, component);
    }

    @NonNull
    public static ItemListReferralBinding inflate(@NonNull LayoutInflater inflater) {
        // Defers to the component overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemListReferralBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // No parent, so no container layout params are applied.
        return ViewDataBinding.<ItemListReferralBinding>inflateInternal(inflater,
                R.layout.item_list_referral, null, false, component);
    }

    public static ItemListReferralBinding bind(@NonNull View view) {
        // Binds an already inflated row using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListReferralBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_list_referral, since the base bind
        // selects the binding class by that layout id.
        return (ItemListReferralBinding) bind(component, view, R.layout.item_list_referral);
    }
}
