/*
 * Base binding that keeps two views, the LinearLayout root brandCell and the ImageView imageBrand,
 * plus the BrandsSort value its subclass binds; the two TextViews passed in are accepted but not
 * stored.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nornenix.th.domain.BrandsSort;

public abstract class EpoxyBrandCellBinding extends ViewDataBinding {
  public final LinearLayout brandCell;

  public final ImageView imageBrand;

  protected BrandsSort mDataBrandsSort;

  protected EpoxyBrandCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout brandCell, ImageView imageBrand, TextView textBrand,
      TextView viewAllBrandLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandCell = brandCell;
    this.imageBrand = imageBrand;
  }
}
