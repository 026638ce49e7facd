/*
 * Exposes three views of the fragment_order_status_review layout as public final fields: a
 * FrameLayout, a SwipeRefreshLayout and a TextView. It also builds that layout's binding through
 * ViewDataBinding.inflateInternal. A concrete subclass resolves the views and passes them by
 * position into the protected constructor, which only copies references.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornenix.th.R;

public abstract class FragmentOrderStatusReviewBinding extends ViewDataBinding {

    public final FrameLayout emptyListReview;

    public final SwipeRefreshLayout refreshingLayoutOrderStatusReview;

    public final TextView textIconReview;

    /**
     * Views are matched by position and type to the subclass call, so changing the parameter order
     * means changing that call too; the base constructor records component and root first.
     */
    protected FragmentOrderStatusReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout emptyListReview, ImageView imageIcon,
            EpoxyRecyclerView recyclerViewReview, SwipeRefreshLayout refreshingLayoutOrderStatusReview,
            TextView textIconReview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyListReview = emptyListReview;
        this.refreshingLayoutOrderStatusReview = refreshingLayoutOrderStatusReview;
        this.textIconReview = textIconReview;
    }

    @NonNull
    public static FragmentOrderStatusReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentOrderStatusReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_order_status_review. root provides layout parameters, and it
        // also becomes the parent only when attachToRoot is true.
        return ViewDataBinding.<FragmentOrderStatusReviewBinding>inflateInternal(inflater, R.layout.fragment_order_status_review, root, attachToRoot, component);
    }
}
