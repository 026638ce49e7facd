/*
 * Exposes three views of the fragment_order_status layout as public final fields: a FrameLayout, a
 * SwipeRefreshLayout and a TextView. It also inflates that layout into a binding through
 * ViewDataBinding.inflateInternal. A concrete subclass resolves the views and passes them by
 * position into the protected constructor, which only stores references.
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

public abstract class FragmentOrderStatusBinding extends ViewDataBinding {

    public final FrameLayout emptyList;

    public final SwipeRefreshLayout refreshingLayoutOrderStatus;

    public final TextView textIcon;

    /**
     * Parameter order must match the subclass call exactly, since each view is matched by position
     * and type; the base constructor runs before any field is set.
     */
    protected FragmentOrderStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout emptyList, ImageView imageIconEmptyList,
            EpoxyRecyclerView recyclerViewOrderStatus, SwipeRefreshLayout refreshingLayoutOrderStatus,
            TextView textIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyList = emptyList;
        this.refreshingLayoutOrderStatus = refreshingLayoutOrderStatus;
        this.textIcon = textIcon;
    }

    @NonNull
    public static FragmentOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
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
    public static FragmentOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
        // layout parameters, and it may be null.
        return ViewDataBinding.<FragmentOrderStatusBinding>inflateInternal(inflater, R.layout.fragment_order_status, root, attachToRoot, component);
    }
}
