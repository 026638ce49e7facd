package com.nornenix.th;

import android.view.View.OnClickListener;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface SearchProductBarBindingModelBuilder {
  /**
   * This builder has only a CharSequence id setter under this name, and no long id setter.
   */
  SearchProductBarBindingModelBuilder id_3(CharSequence key);

  SearchProductBarBindingModelBuilder textInput(String textInput);

  /**
   * The flags are boxed Boolean, so null can be passed as well as true and false.
   */
  SearchProductBarBindingModelBuilder isShowResultText(Boolean isShowResultText);

  SearchProductBarBindingModelBuilder visibleCancel(Boolean visibleCancel);

  SearchProductBarBindingModelBuilder onClickBack(OnClickListener onClickBack);

  SearchProductBarBindingModelBuilder onClearText(OnClickListener onClearText);

  SearchProductBarBindingModelBuilder onBind(
      OnModelBoundListener<SearchProductBarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
