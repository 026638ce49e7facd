/*
 * Base binding whose constructor accepts a BannerPagerView but stores no field for it, forwarding
 * only the component, root and field count to ViewDataBinding.
 */
package com.nornenix.th.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.nornenix.th.activities.home.fragments.home.BannerPagerView;

public abstract class EpoxyBannerPagerBinding extends ViewDataBinding {
  protected EpoxyBannerPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerPagerView bannerPager) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
