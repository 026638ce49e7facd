/*
 * Drives a search bar from five variables: the search text, two Booleans that show or hide a
 * result view and the cancel text, a back click listener and a clear click listener. Each setter
 * stores its value, sets one dirty bit (0x1, 0x2, 0x4, 0x8, 0x10 in that order) and requests a
 * rebind. Bit 0x20 means everything and is set by invalidateAll. executeBindings copies and clears
 * the bits under the lock, then touches only views whose own bit or 0x20 is set.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.nornenix.th.R;

public class EpoxySearchProductBarBindingImpl extends EpoxySearchProductBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 5 and 6 are views with no binding expression, found by id; slots 0 to 4 come from
    // binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relativeLayout2, 5);
    sViewsWithIds.put(R.id.imageView3, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Held only in this class; the setter stores it and executeBindings hands it to the cancel text.
   */
  @Nullable
  private View.OnClickListener mOnClearText;

  private long mDirtyFlags = -1L;

  public EpoxySearchProductBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots in all: the root at 0, the tagged views at 1 to 4, and the two id views at 5 and
    // 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private EpoxySearchProductBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[3], (ImageView) bindings[6], (ImageView) bindings[1], (LinearLayout) bindings[4], (RelativeLayout) bindings[5], (EditText) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Only the tagged views have tags to clear; the two views found by id are skipped.
    this.cancelText.setTag(null);
    this.leftImg.setTag(null);
    this.mboundView0.setTag(null);
    this.resultsearch.setTag(null);
    this.searchProduct.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x20L;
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
    // Ids 28, 9, 34, 14 and 13 map to the five setters; any other id returns false and changes
    // nothing.
    if (28 == variableId) {
      setTextInput((String) variable);
    }
    else if (9 == variableId) {
      setIsShowResultText((Boolean) variable);
    }
    else if (34 == variableId) {
      setVisibleCancel((Boolean) variable);
    }
    else if (14 == variableId) {
      setOnClickBack((View.OnClickListener) variable);
    }
    else if (13 == variableId) {
      setOnClearText((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTextInput(@Nullable String TextInput) {
    this.mTextInput = TextInput;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  public void setIsShowResultText(@Nullable Boolean IsShowResultText) {
    this.mIsShowResultText = IsShowResultText;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  public void setVisibleCancel(@Nullable Boolean VisibleCancel) {
    this.mVisibleCancel = VisibleCancel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  public void setOnClickBack(@Nullable View.OnClickListener OnClickBack) {
    this.mOnClickBack = OnClickBack;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  public void setOnClearText(@Nullable View.OnClickListener OnClearText) {
    this.mOnClearText = OnClearText;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(13);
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
    String textInput = mTextInput;
    Boolean isShowResultText = mIsShowResultText;
    Boolean visibleCancel = mVisibleCancel;
    View.OnClickListener onClickBack = mOnClickBack;
    View.OnClickListener onClearText = mOnClearText;
    int isShowResultTextViewVISIBLEViewGONE = 0;
    int visibleCancelViewVISIBLEViewGONE = 0;

    // The visibility ints start at 0 but are applied only under the same mask they are computed
    // under, so that default is never written.
    if ((dirtyFlags & 0x22L) != 0) {
      // read safeUnbox(isShowResultText) ? View.VISIBLE : View.GONE
      isShowResultTextViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(isShowResultText) ? View.VISIBLE : View.GONE;
    }
    // Example: setVisibleCancel(null) sets 0x4; 0x4 & 0x24 is nonzero, null unboxes to false, and
    // the cancel text becomes GONE.
    if ((dirtyFlags & 0x24L) != 0) {
      // read safeUnbox(visibleCancel) ? View.VISIBLE : View.GONE
      visibleCancelViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(visibleCancel) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x21L) != 0) {
      // Written only when the text bit or the all bit is set, so a visibility change does not
      // rewrite the field.
      TextViewBindingAdapter.setText(this.searchProduct, textInput);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      this.resultsearch.setVisibility(isShowResultTextViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // The cancel text takes its visibility from one variable and its click listener from
      // another, so changing either leaves the other alone.
      this.cancelText.setVisibility(visibleCancelViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      this.leftImg.setOnClickListener(onClickBack);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.cancelText.setOnClickListener(onClearText);
    }
  }
}
