/*
 * Holds references to the views of a product cell layout and declares eight variables with setters
 * that concrete subclasses implement. The constructor takes every view once, in a fixed order, and
 * keeps each in a final public field so callers can reach the views directly.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import com.nornenix.th.domain.product.Product;

public abstract class EpoxyProductCellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ViewFreeProduct;

  @NonNull
  public final ImageView favBtn;

  @NonNull
  public final LinearLayout hotTag;

  @NonNull
  public final ImageView imageIm;

  @NonNull
  public final TextView numberOfReview;

  @NonNull
  public final LinearLayout percentDiscount;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final CardView productCard;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressContainerView;

  @NonNull
  public final AppCompatRatingBar ratingBarReview;

  @NonNull
  public final LinearLayout ratingView;

  @NonNull
  public final TextView soldTextView;

  @NonNull
  public final RelativeLayout stripeContainer;

  @NonNull
  public final TextView textpriceunit;

  @NonNull
  public final FrameLayout unitPriceContainerView;

  /**
   * The variable fields below are protected and nullable, and each has a matching abstract setter
   * at the end of the class.
   */
  @Nullable
  protected Integer mColorTab;

  @Nullable
  protected String mPercent;

  @Nullable
  protected OnClickListener mOnClickProduct;

  @Nullable
  protected String mTextSold;

  /**
   * mIsVisblePromotion and mIsVisble are boxed Booleans and mColorTab and mProgress boxed
   * Integers, so each can also hold null.
   */
  @Nullable
  protected Boolean mIsVisblePromotion;

  @Nullable
  protected Integer mProgress;

  @Nullable
  protected Boolean mIsVisble;

  @Nullable
  protected Product mDataModel;

  /**
   * The view parameters come in ASCII order of their names, so ViewFreeProduct comes first, and
   * each goes into the field of the same name; a subclass must pass them in this order.
   */
  protected EpoxyProductCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ViewFreeProduct,
      ImageView favBtn,
      LinearLayout hotTag,
      ImageView imageIm,
      TextView numberOfReview,
      LinearLayout percentDiscount,
      LinearLayout priceLayout,
      CardView productCard,
      TextView productName,
      TextView productPrice,
      ProgressBar progressBar,
      FrameLayout progressContainerView,
      AppCompatRatingBar ratingBarReview,
      LinearLayout ratingView,
      TextView soldTextView,
      RelativeLayout stripeContainer,
      TextView textpriceunit,
      FrameLayout unitPriceContainerView) {
    // _localFieldCount sizes ViewDataBinding's list of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ViewFreeProduct = ViewFreeProduct;
    this.favBtn = favBtn;
    this.hotTag = hotTag;
    this.imageIm = imageIm;
    this.numberOfReview = numberOfReview;
    this.percentDiscount = percentDiscount;
    this.priceLayout = priceLayout;
    this.productCard = productCard;
    this.productName = productName;
    this.productPrice = productPrice;
    this.progressBar = progressBar;
    this.progressContainerView = progressContainerView;
    this.ratingBarReview = ratingBarReview;
    this.ratingView = ratingView;
    this.soldTextView = soldTextView;
    this.stripeContainer = stripeContainer;
    this.textpriceunit = textpriceunit;
    this.unitPriceContainerView = unitPriceContainerView;
  }

  /**
   * The setters have no body here, so what a null does is left to the subclass.
   */
  public abstract void setColorTab(@Nullable Integer colorTab);

  public abstract void setPercent(@Nullable String percent);

  public abstract void setOnClickProduct(@Nullable OnClickListener onClickProduct);

  public abstract void setTextSold(@Nullable String textSold);

  public abstract void setIsVisblePromotion(@Nullable Boolean isVisblePromotion);

  public abstract void setProgress(@Nullable Integer progress);

  public abstract void setIsVisble(@Nullable Boolean isVisble);

  public abstract void setDataModel(@Nullable Product dataModel);
}
