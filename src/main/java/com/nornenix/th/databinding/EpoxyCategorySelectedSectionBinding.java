/*
 * Abstract binding for three views, two images and a text, plus four nullable variables: a
 * category model, a visibility flag, a selected category and a click listener. The setters are
 * implemented by the subclass, which stores values in these protected fields and reads them in
 * executeBindings.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.nornenix.th.domain.product.Categories;

public abstract class EpoxyCategorySelectedSectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkCategory;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final TextView textCategory;

  @Nullable
  protected Categories mDataModel;

  /**
   * Null is treated as false when the Impl computes the check image's visibility.
   */
  @Nullable
  protected Boolean mVisbleCheck;

  @Nullable
  protected Categories mSelectedCat;

  @Nullable
  protected OnClickListener mOnClickDataCallback;

  /**
   * Views arrive already cast from the mapped bindings array. The fields are final, so they never
   * change after construction.
   */
  protected EpoxyCategorySelectedSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkCategory,
      ImageView imageCategory,
      TextView textCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkCategory = checkCategory;
    this.imageCategory = imageCategory;
    this.textCategory = textCategory;
  }

  public abstract void setDataModel(@Nullable Categories dataModel);

  public abstract void setVisbleCheck(@Nullable Boolean visbleCheck);

  public abstract void setSelectedCat(@Nullable Categories selectedCat);

  public abstract void setOnClickDataCallback(@Nullable OnClickListener onClickDataCallback);
}
