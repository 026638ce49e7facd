/*
 * Holds typed references to the widgets of the fragment_category_shopping layout. The protected
 * constructor stores six views handed in by position, including three RecyclerViews and a
 * SwipeRefreshLayout. inflate builds an instance from the layout through DataBindingUtil.
 */
package com.nornenix.th.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornenix.th.R;

public abstract class FragmentCategoryShoppingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listCategory;

  @NonNull
  public final RecyclerView recycleCategory;

  @NonNull
  public final RecyclerView recycleListCategory;

  @NonNull
  public final RecyclerView recycleSelect;

  @NonNull
  public final SwipeRefreshLayout refreshingLayoutcat;

  /**
   * Filled from slot 0, so it is the root of the inflated tree; the Impl treats it as the root
   * instead of keeping a separate field.
   */
  @NonNull
  public final LinearLayout viewclick;

  /**
   * Parameters must stay in the order in which the Impl passes its slots.
   */
  protected FragmentCategoryShoppingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout listCategory, RecyclerView recycleCategory,
      RecyclerView recycleListCategory, RecyclerView recycleSelect,
      SwipeRefreshLayout refreshingLayoutcat, LinearLayout viewclick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listCategory = listCategory;
    this.recycleCategory = recycleCategory;
    this.recycleListCategory = recycleListCategory;
    this.recycleSelect = recycleSelect;
    this.refreshingLayoutcat = refreshingLayoutcat;
    this.viewclick = viewclick;
  }

  /**
   * Delegates to the four-argument overload with DataBindingUtil's default component.
   */
  @NonNull
  public static FragmentCategoryShoppingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_category_shopping and returns the binding DataBindingUtil creates
   * for it, cast to this type.
   */
  @Deprecated
  @NonNull
  public static FragmentCategoryShoppingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentCategoryShoppingBinding>inflateInternal(inflater, R.layout.fragment_category_shopping, root, attachToRoot, component);
  }
}
