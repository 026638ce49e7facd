/*
 * Abstract binding for a title row: a title TextView (catName) and an information ImageView, bound
 * from a title string and a Boolean that controls the icon. The implementing subclass turns each
 * setter call into a dirty bit and then into view updates.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class EpoxyTextTitleLeftBinding extends ViewDataBinding {
  @NonNull
  public final TextView catName;

  @NonNull
  public final ImageView imageInformation;

  @Nullable
  protected String mTextTitle;

  @Nullable
  protected Boolean mIsShowInformation;

  protected EpoxyTextTitleLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView catName,
      ImageView imageInformation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catName = catName;
    this.imageInformation = imageInformation;
  }

  public abstract void setTextTitle(@Nullable String textTitle);

  public abstract void setIsShowInformation(@Nullable Boolean isShowInformation);
}
