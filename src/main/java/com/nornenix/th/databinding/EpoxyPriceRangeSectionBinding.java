/*
 * Holds the two price text fields and the range slider of a bound layout, plus the start and end
 * price strings. Subclasses implement the setters, which store the text and schedule a rebind that
 * writes it into the matching field.
 */
package com.nornenix.th.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.slider.RangeSlider;

public abstract class EpoxyPriceRangeSectionBinding extends ViewDataBinding {
  @NonNull
  public final EditText priceEndRange;

  @NonNull
  public final RangeSlider priceRangeSection;

  @NonNull
  public final EditText priceStartRange;

  @Nullable
  protected String mStartPrice;

  @Nullable
  protected String mEndPrice;

  protected EpoxyPriceRangeSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText priceEndRange,
      RangeSlider priceRangeSection,
      EditText priceStartRange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceEndRange = priceEndRange;
    this.priceRangeSection = priceRangeSection;
    this.priceStartRange = priceStartRange;
  }

  /**
   * A null value is passed on to the start field unchanged.
   */
  public abstract void setStartPrice(@Nullable String startPrice);

  public abstract void setEndPrice(@Nullable String endPrice);
}
