/*
 * Abstract binding for a single banner row: it holds the banner ImageView and three bound
 * variables (the banner data, a click listener and a visibility flag), which the implementing
 * subclass turns into view updates. Callers change them through the abstract setters, which in the
 * subclass also mark the change for rebinding.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentUI.BannerImage;

public abstract class EpoxySingleBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerImage;

  @Nullable
  protected BannerImage mDataModel;

  @Nullable
  protected OnClickListener mOnClickBanner;

  /**
   * A null value is read as false when bound, which hides the row.
   */
  @Nullable
  protected Boolean mOnShow;

  protected EpoxySingleBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
  }

  public abstract void setDataModel(@Nullable BannerImage dataModel);

  public abstract void setOnClickBanner(@Nullable OnClickListener onClickBanner);

  public abstract void setOnShow(@Nullable Boolean onShow);
}
