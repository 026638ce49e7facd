/*
 * Holds the countdown view of a bound layout and the two values fed to it, a time and a callback.
 * A subclass stores each value through the abstract setters and pushes it into the view on the
 * next rebind.
 */
package com.nornenix.th.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.nornenix.th.activities.home.views.ViewCountDown;
import com.nornenix.th.activities.home.views.ViewCountDown.CountdownCallBack;

public abstract class EpoxyFlashsaleHomebarBinding extends ViewDataBinding {
  @NonNull
  public final ViewCountDown countdownView;

  @Nullable
  protected Long mCountDowntime;

  @Nullable
  protected CountdownCallBack mListener;

  protected EpoxyFlashsaleHomebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewCountDown countdownView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
  }

  /**
   * Null is accepted; the subclass below unboxes a null time to 0.
   */
  public abstract void setCountDowntime(@Nullable Long countDowntime);

  public abstract void setListener(@Nullable CountdownCallBack listener);
}
