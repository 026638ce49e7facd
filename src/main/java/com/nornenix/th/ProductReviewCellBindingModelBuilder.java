package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface ProductReviewCellBindingModelBuilder {
  /**
   * Only an id and a bind listener can be set; this builder declares no data setters.
   */
  ProductReviewCellBindingModelBuilder id(long id);

  ProductReviewCellBindingModelBuilder id(CharSequence key);

  ProductReviewCellBindingModelBuilder onBind(
      OnModelBoundListener<ProductReviewCellBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
