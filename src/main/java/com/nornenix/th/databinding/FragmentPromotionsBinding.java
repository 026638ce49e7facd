/*
 * Abstract binding for the promotions screen, exposing the coupon RecyclerView and the
 * SwipeRefreshLayout. Callers use the static inflate methods. The three-argument form passes
 * DataBindingUtil's default component on to the deprecated four-argument form, which inflates
 * R.layout.fragment_promotions through inflateInternal and returns a typed binding.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.nornenix.th.R;

public abstract class FragmentPromotionsBinding extends ViewDataBinding {
  /**
   * Both views are final and non-null: they are fixed when the binding is built and are never
   * replaced.
   */
  @NonNull
  public final RecyclerView couponRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  protected FragmentPromotionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView couponRecyclerView,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.couponRecyclerView = couponRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static FragmentPromotionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPromotionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentPromotionsBinding>inflateInternal(inflater, R.layout.fragment_promotions, root, attachToRoot, component);
  }
}
