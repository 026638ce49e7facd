/*
 * Abstract binding for the brands screen, exposing its Epoxy recycler and its SwipeRefreshLayout.
 * The two static inflate methods are the entry point. The three-argument form supplies
 * DataBindingUtil's default component and forwards to the deprecated four-argument form. That form
 * inflates R.layout.fragment_brands_shopping through inflateInternal and returns the typed
 * binding.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornenix.th.R;

public abstract class FragmentBrandsShoppingBinding extends ViewDataBinding {
  @NonNull
  public final EpoxyRecyclerView recycleBrands;

  @NonNull
  public final SwipeRefreshLayout refreshingLayoutt;

  protected FragmentBrandsShoppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EpoxyRecyclerView recycleBrands,
      SwipeRefreshLayout refreshingLayoutt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleBrands = recycleBrands;
    this.refreshingLayoutt = refreshingLayoutt;
  }

  @NonNull
  public static FragmentBrandsShoppingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBrandsShoppingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentBrandsShoppingBinding>inflateInternal(inflater, R.layout.fragment_brands_shopping, root, attachToRoot, component);
  }
}
