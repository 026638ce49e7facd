/*
 * Concrete binding with no variables: it collects the layout's views into a nine-slot array,
 * passes them to the base constructor, and tracks rebinds with a single dirty bit that
 * invalidateAll sets and executeBindings clears. Because nothing is bound, a rebind only resets
 * the flag, so hasPendingBindings turns false after the first pass.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityConsentDialogBindingImpl extends ActivityConsentDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Each entry maps a view id in the inflated layout to its slot in the bindings array; slot 0
    // holds the root FrameLayout, which has no entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362189, 1);
    sViewsWithIds.put(2131362188, 2);
    sViewsWithIds.put(2131363517, 3);
    sViewsWithIds.put(2131361997, 4);
    sViewsWithIds.put(2131362377, 5);
    sViewsWithIds.put(2131363339, 6);
    sViewsWithIds.put(2131361834, 7);
    sViewsWithIds.put(2131362270, 8);
  }

  /**
   * Starts with every bit set so bindings count as pending until the constructor calls
   * invalidateAll, which narrows it to the single 0x1 bit.
   */
  private long mDirtyFlags = -1L;

  public ActivityConsentDialogBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityConsentDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[7], (LinearLayout) bindings[4], (CardView) bindings[2], (RelativeLayout) bindings[1], (FrameLayout) bindings[0], (TextView) bindings[8], (EditText) bindings[5], (TextView) bindings[6], (WebView) bindings[3]);
    this.consentPage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
