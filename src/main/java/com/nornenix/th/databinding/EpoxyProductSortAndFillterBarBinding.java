/*
 * Abstract base for the sort-and-filter bar binding, which takes three LinearLayouts and passes
 * only the component, the root and the field count on to ViewDataBinding.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class EpoxyProductSortAndFillterBarBinding extends ViewDataBinding {
  protected EpoxyProductSortAndFillterBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout boxFillter, LinearLayout boxFilterMore,
      LinearLayout boxSort) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
