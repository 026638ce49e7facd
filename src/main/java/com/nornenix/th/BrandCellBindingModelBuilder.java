package com.nornenix.th;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.nornenix.th.domain.BrandsSort;
import com.nornenix.th.domain.product.Brands;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface BrandCellBindingModelBuilder {
  /**
   * Each setter returns the builder so calls can chain. The onBind listener receives the model and
   * its holder after every bind.
   */
  BrandCellBindingModelBuilder dataModel(Brands dataModel);

  BrandCellBindingModelBuilder dataBrandsSort(BrandsSort dataBrandsSort);

  BrandCellBindingModelBuilder id(long id);

  BrandCellBindingModelBuilder id(CharSequence key);

  BrandCellBindingModelBuilder onBind(
      OnModelBoundListener<BrandCellBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
