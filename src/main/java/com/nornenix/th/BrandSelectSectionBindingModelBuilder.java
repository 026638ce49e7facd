package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface BrandSelectSectionBindingModelBuilder {
  /**
   * The boxed types let each value be null. A null is still passed to the layout variable rather
   * than skipped.
   */
  BrandSelectSectionBindingModelBuilder textColor(Integer textColor);

  BrandSelectSectionBindingModelBuilder showClose(Boolean showClose);

  BrandSelectSectionBindingModelBuilder textBrand(String textBrand);

  BrandSelectSectionBindingModelBuilder id(long id);

  BrandSelectSectionBindingModelBuilder id(CharSequence key);

  BrandSelectSectionBindingModelBuilder onBind(
      OnModelBoundListener<BrandSelectSectionBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
