package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface PriceRangeSectionBindingModelBuilder {
  /**
   * Each setter returns the builder so calls chain in one expression.
   */
  PriceRangeSectionBindingModelBuilder startPrice(String startPrice);

  PriceRangeSectionBindingModelBuilder endPrice(String endPrice);

  PriceRangeSectionBindingModelBuilder id(long id);

  PriceRangeSectionBindingModelBuilder id(CharSequence key);

  /**
   * The listener runs after every bind, with the model, its holder and the adapter position.
   */
  PriceRangeSectionBindingModelBuilder onBind(
      OnModelBoundListener<PriceRangeSectionBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
