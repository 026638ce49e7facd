/*
 * Binds a title row: the title string is set on catName through TextViewBindingAdapter, and the
 * Boolean shows or hides the information icon. Each setter stores its value, sets a bit in
 * mDirtyFlags (0x1 title, 0x2 icon flag, 0x4 everything) and requests a rebind. executeBindings
 * then clears the bits under the lock and updates only the views whose bit is set.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class EpoxyTextTitleLeftBindingImpl extends EpoxyTextTitleLeftBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public EpoxyTextTitleLeftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects three tagged views: index 0 is the root LinearLayout, 1 is catName and 2 is
    // imageInformation.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private EpoxyTextTitleLeftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.catName.setTag(null);
    this.imageInformation.setTag(null);
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 matches both masks 0x5 and 0x6, so a full pass writes the text and the icon
      // visibility.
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
    // Any other id returns false without changing anything.
    if (30 == variableId) {
      setTextTitle((String) variable);
    }
    else if (8 == variableId) {
      setIsShowInformation((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTextTitle(@Nullable String textTitle) {
    this.mTextTitle = textTitle;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setIsShowInformation(@Nullable Boolean isShowInformation) {
    this.mIsShowInformation = isShowInformation;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the bits in one locked step means a setter that runs during the pass
    // leaves its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String textTitle = mTextTitle;
    Boolean isShowInformation = mIsShowInformation;
    int isShowInformationViewVISIBLEViewGONE = 0;

    // A null flag unboxes to false, so the icon is GONE unless the flag is true. Example:
    // setIsShowInformation(true) alone leaves flags at 0x2, which matches 0x6 but not 0x5, so only
    // the icon becomes VISIBLE and the title is not rewritten.
    if ((dirtyFlags & 0x6L) != 0) {
      // read safeUnbox(isShowInformation) ? View.VISIBLE : View.GONE
      isShowInformationViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(isShowInformation) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.catName, textTitle);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.imageInformation.setVisibility(isShowInformationViewVISIBLEViewGONE);
    }
  }
}
