package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.nornenix.th.activities.home.views.ViewCountDown.CountdownCallBack;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface FlashsaleHomebarBindingModelBuilder {
  /**
   * The value is boxed, so null is allowed and is passed straight to the layout variable.
   */
  FlashsaleHomebarBindingModelBuilder countDowntime(Long countDowntime);

  /**
   * The listener counts only by whether it is set, so a different non-null listener does not
   * rebind.
   */
  FlashsaleHomebarBindingModelBuilder listener(CountdownCallBack listener);

  FlashsaleHomebarBindingModelBuilder id(long id);

  FlashsaleHomebarBindingModelBuilder id(CharSequence key);

  FlashsaleHomebarBindingModelBuilder onBind(
      OnModelBoundListener<FlashsaleHomebarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
