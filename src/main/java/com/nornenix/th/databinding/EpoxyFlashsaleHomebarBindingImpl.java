/*
 * Binds a time value and a callback onto the countdown view using dirty bits. Each setter stores
 * its value, sets its bit and asks for a rebind. executeBindings then reads and clears the bits
 * under the lock and applies only what changed. Bit 0x1 is the time, 0x2 the callback and 0x4
 * means everything; the constructor sets 0x4 through invalidateAll, so the first pass applies
 * both.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.nornenix.th.activities.home.views.ViewCountDown;
import com.nornenix.th.activities.home.views.ViewCountDown.CountdownCallBack;

public class EpoxyFlashsaleHomebarBindingImpl extends EpoxyFlashsaleHomebarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings is true before the constructor's
   * invalidateAll narrows the flags to 0x4.
   */
  private long mDirtyFlags = -1L;

  public EpoxyFlashsaleHomebarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a two-slot array: slot 0 is the root layout and slot 1 the countdown view,
    // both found by binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private EpoxyFlashsaleHomebarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ViewCountDown) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.countdownView.setTag(null);
    this.mboundView0.setTag(null);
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
    // Ids other than 3 and 12 are left alone and reported with false.
    if (3 == variableId) {
      setCountDowntime((Long) variable);
    }
    else if (12 == variableId) {
      setListener((CountdownCallBack) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCountDowntime(@Nullable Long countDowntime) {
    this.mCountDowntime = countDowntime;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setListener(@Nullable CountdownCallBack listener) {
    this.mListener = listener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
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
    Long countDowntime = mCountDowntime;
    CountdownCallBack listener = mListener;
    long countDowntimeLong = 0;

    // 0x5 matches the time bit or the all bit; a null time unboxes to 0.
    if ((dirtyFlags & 0x5L) != 0) {
      // read safeUnbox(countDowntime): the end of the sale in epoch milliseconds
      countDowntimeLong = ViewDataBinding.safeUnbox(countDowntime);
    }
    // The listener is set before the countdown starts in the same pass; with only 0x2 set, as
    // after setListener alone, the countdown is not restarted.
    if ((dirtyFlags & 0x6L) != 0) {
      this.countdownView.setCountdownListener(listener);
    }
    // Example: an end time 90,000 ms after now starts a 90,000 ms countdown, and every later time
    // or full rebind restarts it from the current clock.
    if ((dirtyFlags & 0x5L) != 0) {
      // The timer runs for the time left until the end of the sale.
      this.countdownView.startCountDown(countDowntimeLong - System.currentTimeMillis());
    }
  }
}
