package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface OrderStatusCellBindingModelBuilder {
  /**
   * Only the id and a bound listener can be set. The card carries no bound values of its own.
   */
  OrderStatusCellBindingModelBuilder id(long id);

  OrderStatusCellBindingModelBuilder id(CharSequence key);

  OrderStatusCellBindingModelBuilder onBind(
      OnModelBoundListener<OrderStatusCellBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
