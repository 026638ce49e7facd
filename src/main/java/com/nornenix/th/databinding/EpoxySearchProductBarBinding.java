/*
 * Abstract base for the search bar binding: it keeps four views as public fields (the cancel box,
 * the left image, the result box and the search EditText) and holds protected backing fields for
 * four variables. Its constructor also receives an ImageView and a RelativeLayout, and passes the
 * component, root and field count on to ViewDataBinding.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EpoxySearchProductBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cancelText;
  @NonNull
  public final ImageView leftImg;
  @NonNull
  public final LinearLayout resultsearch;
  @NonNull
  public final EditText searchProduct;

  /**
   * These four protected values back the layout's variables (result-text visibility, back click
   * listener, input text and cancel visibility) for a subclass to read while binding.
   */
  protected Boolean mIsShowResultText;

  protected View.OnClickListener mOnClickBack;

  protected String mTextInput;

  protected Boolean mVisibleCancel;

  protected EpoxySearchProductBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cancelText, ImageView imageView3, ImageView leftImg, LinearLayout resultsearch,
      RelativeLayout relativeLayout2, EditText searchProduct) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.leftImg = leftImg;
    this.resultsearch = resultsearch;
    this.searchProduct = searchProduct;
  }
}
