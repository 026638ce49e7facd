/*
 * Holds @NonNull references to 34 views of the fragment_profile layout, and inflates that layout
 * into a binding. The views are mostly LinearLayouts, along with TextViews, ImageViews, a
 * CircleImageView, a CardView, a RelativeLayout, an EasyFlipView, two plain Views and a
 * SwipeRefreshLayout. Callers get an instance through inflate, which hands
 * R.layout.fragment_profile to ViewDataBinding.inflateInternal. A concrete subclass then resolves
 * the views and passes them, by position, into the protected constructor, which only copies
 * references into fields. No method here reads or alters a view, so text, visibility and click
 * handling come from whatever code holds the binding.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornenix.th.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentProfileBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout ProductReviewTextView;

    @NonNull
    public final LinearLayout aboutBtn;

    /**
     * Typed as a plain View, as is frontCardQr, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View backCardQr;

    @NonNull
    public final LinearLayout bootsCardBenefits;

    @NonNull
    public final LinearLayout contactusBtn;

    @NonNull
    public final LinearLayout couponBtn;

    @NonNull
    public final TextView displayFullname;

    @NonNull
    public final LinearLayout faqBtn;

    @NonNull
    public final LinearLayout favBtn;

    @NonNull
    public final TextView favCount;

    /**
     * EasyFlipView shows one of two faces at a time and can switch between them, which is why it
     * is exposed directly.
     */
    @NonNull
    public final EasyFlipView flipCardView;

    @NonNull
    public final View frontCardQr;

    @NonNull
    public final LinearLayout informationTaxInvoice;

    @NonNull
    public final RelativeLayout learnMore;

    @NonNull
    public final LinearLayout manageAddressesView;

    @NonNull
    public final TextView memberId;

    @NonNull
    public final ImageView notiIcon;

    @NonNull
    public final ImageView notiIconLogin;

    @NonNull
    public final LinearLayout orderCancel;

    @NonNull
    public final LinearLayout orderPay;

    @NonNull
    public final LinearLayout orderShipping;

    /**
     * CircleImageView is an ImageView that draws its content clipped to a circle.
     */
    @NonNull
    public final CircleImageView profileImageView;

    @NonNull
    public final CardView profileView;

    @NonNull
    public final LinearLayout redeemHistories;

    @NonNull
    public final TextView registerOptionTextView;

    @NonNull
    public final LinearLayout searchBranches;

    @NonNull
    public final LinearLayout serviceContainer;

    @NonNull
    public final TextView serviceText;

    @NonNull
    public final LinearLayout settingsBtn;

    @NonNull
    public final LinearLayout settingsBtnLogin;

    @NonNull
    public final LinearLayout signInBar;

    @NonNull
    public final TextView signInTextView;

    /**
     * The refresh gesture and the spinner state of the profile screen are reached through this
     * reference.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final LinearLayout whenLoginContainer;

    /**
     * Takes 45 view arguments whose order must match the subclass call exactly, because each one
     * is bound by position and type. The base constructor runs first, so the component, root and
     * local field count are recorded before any field is assigned.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout ProductReviewTextView, LinearLayout aboutBtn, ImageView changeFlag,
            View backCardQr, LinearLayout bootsCardBenefits, LinearLayout bootsPickupButton,
            TextView deliveryAddressView, LinearLayout contactusBtn, LinearLayout contentContainer,
            LinearLayout couponBtn, TextView couponCount, TextView displayFullname, LinearLayout faqBtn,
            LinearLayout favBtn, TextView favCount, EasyFlipView flipCardView, View frontCardQr,
            LinearLayout guestPickupButton, LinearLayout headContainer, LinearLayout informationTaxInvoice,
            RelativeLayout learnMore, LinearLayout manageAddressesView, TextView memberId,
            LinearLayout noAddressLabel, ImageView notiIcon, ImageView notiIconLogin,
            LinearLayout orderCancel, LinearLayout orderPay, LinearLayout orderShipping,
            RelativeLayout pointView, CircleImageView profileImageView, CardView profileView,
            LinearLayout redeemHistories, TextView registerOptionTextView, LinearLayout searchBranches,
            LinearLayout serviceContainer, TextView serviceText, LinearLayout settingsBtn,
            LinearLayout settingsBtnLogin, LinearLayout signInBar, LinearLayout signInStatusContainer,
            TextView signInTextView, SwipeRefreshLayout swipeRefreshLayout, CardView userDetailView,
            LinearLayout whenLoginContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final, so these assignments are their only writes, and each field keeps
        // the view found at inflation for the binding's whole lifetime.
        this.ProductReviewTextView = ProductReviewTextView;
        this.aboutBtn = aboutBtn;
        this.backCardQr = backCardQr;
        this.bootsCardBenefits = bootsCardBenefits;
        this.contactusBtn = contactusBtn;
        this.couponBtn = couponBtn;
        this.displayFullname = displayFullname;
        this.faqBtn = faqBtn;
        this.favBtn = favBtn;
        this.favCount = favCount;
        this.flipCardView = flipCardView;
        this.frontCardQr = frontCardQr;
        this.informationTaxInvoice = informationTaxInvoice;
        this.learnMore = learnMore;
        this.manageAddressesView = manageAddressesView;
        this.memberId = memberId;
        this.notiIcon = notiIcon;
        this.notiIconLogin = notiIconLogin;
        this.orderCancel = orderCancel;
        this.orderPay = orderPay;
        this.orderShipping = orderShipping;
        this.profileImageView = profileImageView;
        this.profileView = profileView;
        this.redeemHistories = redeemHistories;
        this.registerOptionTextView = registerOptionTextView;
        this.searchBranches = searchBranches;
        this.serviceContainer = serviceContainer;
        this.serviceText = serviceText;
        this.settingsBtn = settingsBtn;
        this.settingsBtnLogin = settingsBtnLogin;
        this.signInBar = signInBar;
        this.signInTextView = signInTextView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.whenLoginContainer = whenLoginContainer;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the profile layout and returns its binding. root supplies
        // layout parameters, and with attachToRoot true the inflated tree is also added to root.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }
}
