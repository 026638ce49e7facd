/*
 * Binds three variables to a row of views: the brand string to textBrand's text, the showClose
 * flag to closeBtn's visibility, and textColor, read as a color resource, to textBrand's text
 * color. Each setter stores its value, sets its own dirty bit (text 0x1, show close 0x2, color
 * 0x4) and requests a rebind, while invalidateAll sets 0x8. executeBindings snapshots and clears
 * the bits under the lock, then touches only the views whose bit, or 0x8, is set.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class EpoxyBrandSelectSectionBindingImpl extends EpoxyBrandSelectSectionBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362024, 3);
  }

  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public EpoxyBrandSelectSectionBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EpoxyBrandSelectSectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RelativeLayout) bindings[3], (ImageView) bindings[2], (TextView) bindings[1]);
    this.closeBtn.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textBrand.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Ids 26, 24 and 27 select the three setters; any other id returns false, and a value of the
    // wrong type throws ClassCastException at the cast.
    if (26 == variableId) {
      setTextBrand((String) variable);
    }
    else if (24 == variableId) {
      setShowClose((Boolean) variable);
    }
    else if (27 == variableId) {
      setTextColor((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void setShowClose(Boolean showClose) {
    this.mShowClose = showClose;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  public void setTextColor(Integer textColor) {
    this.mTextColor = textColor;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  public void setTextBrand(String TextBrand) {
    this.mTextBrand = TextBrand;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String textBrand = mTextBrand;
    Boolean showClose = mShowClose;
    Integer textColor = mTextColor;
    // Defaults are kept only when the matching branch below is skipped; the later writes test the
    // same masks, so a default never reaches a view.
    int androidxDatabindingViewDataBindingSafeUnboxShowClose = 0;
    int viewColor = 0;
    boolean showCloseValue = false;
    int androidxDatabindingViewDataBindingSafeUnboxTextColor = 0;

    // 0xa is showClose (0x2) or invalidate-all (0x8); safeUnbox turns a null Boolean into false,
    // so a null showClose hides the close button with GONE.
    if ((dirtyFlags & 0xaL) != 0) {
        // read safeUnbox(showClose)
        showCloseValue = ViewDataBinding.safeUnbox(showClose);

        if((dirtyFlags & 0xaL) != 0) {
          if(showCloseValue) {
              dirtyFlags |= 0x20L;
          }
          else {
              dirtyFlags |= 0x10L;
          }
        }

        // read safeUnbox(showClose) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxShowClose = ((showCloseValue) ? (View.VISIBLE) : (View.GONE));
    }
    // textColor is taken as a color resource id and resolved against the root view's context.
    if ((dirtyFlags & 0xcL) != 0) {
        // read safeUnbox(textColor)
        androidxDatabindingViewDataBindingSafeUnboxTextColor = ViewDataBinding.safeUnbox(textColor);
        // read ContextCompat.getColor(getRoot().getContext(), safeUnbox(textColor))
        viewColor = ContextCompat.getColor(getRoot().getContext(), androidxDatabindingViewDataBindingSafeUnboxTextColor);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        this.closeBtn.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowClose);
    }
    // 0x9 is textBrand (0x1) or invalidate-all (0x8). For example, after only setShowClose(true)
    // the flags are 0x2: 0x2 & 0xa makes closeBtn VISIBLE, while 0x2 & 0x9 and 0x2 & 0xc are 0, so
    // the text and its color stay as they were.
    if ((dirtyFlags & 0x9L) != 0) {
        TextViewBindingAdapter.setText(this.textBrand, textBrand);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        this.textBrand.setTextColor(viewColor);
    }
  }
}
