/*
 * Abstract base for the product review cell binding: its constructor receives the cell's thirteen
 * views in a fixed order and passes only the binding component, the root and the local field count
 * on to ViewDataBinding.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EpoxyProductReviewCellBinding extends ViewDataBinding {
  protected EpoxyProductReviewCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout boxProductReview, LinearLayout boxStar, TextView dateReview,
      LinearLayout reviewProductback, ImageView reviewproductImage, TextView reviewproductName,
      TextView reviewproductPrice, TextView reviewproductQty, TextView reviewproductSize,
      TextView reviewproductStatus, TextView reviewproductpoint, TextView reviewproductright,
      TextView titleReviwdetais) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
