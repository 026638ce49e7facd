/*
 * Abstract binding for a view with no exposed children or variables; construction is passed
 * straight to ViewDataBinding.
 */
package com.nornenix.th.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewBannerPagerBinding extends ViewDataBinding {
  protected ViewBannerPagerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
