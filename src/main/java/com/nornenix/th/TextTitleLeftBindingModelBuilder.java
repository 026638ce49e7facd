package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface TextTitleLeftBindingModelBuilder {
  TextTitleLeftBindingModelBuilder textTitle(String textTitle);

  /**
   * Boxed Boolean, so null can be passed as well as true and false.
   */
  TextTitleLeftBindingModelBuilder isShowInformation(Boolean isShowInformation);

  TextTitleLeftBindingModelBuilder id(long id);

  TextTitleLeftBindingModelBuilder id(CharSequence key);

  TextTitleLeftBindingModelBuilder onBind(
      OnModelBoundListener<TextTitleLeftBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
