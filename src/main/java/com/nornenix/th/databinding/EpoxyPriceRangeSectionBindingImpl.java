/*
 * Writes the start and end price strings into their text fields. Each setter stores the string,
 * sets its dirty bit (0x1 start, 0x2 end) and requests a rebind. executeBindings applies only the
 * fields whose own bit or the all bit 0x4 is set. The slider is held but receives nothing from
 * this binding.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.google.android.material.slider.RangeSlider;
import com.nornenix.th.R;

public class EpoxyPriceRangeSectionBindingImpl extends EpoxyPriceRangeSectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The slider has no binding expression, so it is found by id and placed in slot 3; the other
    // three slots come from binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.priceRangeSection, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public EpoxyPriceRangeSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EpoxyPriceRangeSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order is 0 root, 1 start field, 2 end field, 3 slider, so the super arguments run end,
    // slider, start.
    super(bindingComponent, root, 0, (EditText) bindings[2], (RangeSlider) bindings[3], (EditText) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.priceEndRange.setTag(null);
    // Only views found by tag have a tag to clear; the slider was found by id.
    this.priceStartRange.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 25 maps to the start price and 6 to the end price; other ids return false.
    if (25 == variableId) {
      setStartPrice((String) variable);
    }
    else if (6 == variableId) {
      setEndPrice((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStartPrice(@Nullable String startPrice) {
    this.mStartPrice = startPrice;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  public void setEndPrice(@Nullable String endPrice) {
    this.mEndPrice = endPrice;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String startPrice = mStartPrice;
    String endPrice = mEndPrice;
    // Example: after setStartPrice alone the flags are 0x1, so 0x1 & 0x5 is nonzero and 0x1 & 0x6
    // is zero; only the start field is rewritten.
    if ((dirtyFlags & 0x5L) != 0) {
      // The adapter skips the write when the field already shows equal text.
      TextViewBindingAdapter.setText(this.priceStartRange, startPrice);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.priceEndRange, endPrice);
    }
  }
}
