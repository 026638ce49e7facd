package com.nornenix.th;

import android.view.View.OnClickListener;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.nornenix.th.domain.product.Categories;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface CategorySelectedSectionBindingModelBuilder {
  /**
   * Setters return the builder so calls can chain. The category values are compared with equals to
   * decide whether to rebind, while the click callback counts only by whether it is set.
   */
  CategorySelectedSectionBindingModelBuilder dataModel(Categories dataModel);

  CategorySelectedSectionBindingModelBuilder visbleCheck(Boolean visbleCheck);

  CategorySelectedSectionBindingModelBuilder selectedCat(Categories selectedCat);

  /**
   * Passing null here binds null to the layout's click variable.
   */
  CategorySelectedSectionBindingModelBuilder onClickDataCallback(OnClickListener onClickDataCallback);

  CategorySelectedSectionBindingModelBuilder id(long id);

  CategorySelectedSectionBindingModelBuilder id(CharSequence key);

  CategorySelectedSectionBindingModelBuilder onBind(
      OnModelBoundListener<CategorySelectedSectionBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
