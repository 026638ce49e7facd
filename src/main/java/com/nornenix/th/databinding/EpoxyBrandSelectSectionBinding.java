/*
 * Base binding that keeps the close ImageView and the brand TextView, plus three values its
 * subclass binds to them: whether to show the close button, a text color and the brand text. The
 * container view it receives is not stored.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EpoxyBrandSelectSectionBinding extends ViewDataBinding {
  public final ImageView closeBtn;

  public final TextView textBrand;

  protected Boolean mShowClose;

  protected Integer mTextColor;

  protected String mTextBrand;

  protected EpoxyBrandSelectSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout brandSelectCellContainer, ImageView closeBtn,
      TextView textBrand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.textBrand = textBrand;
  }
}
