package com.nornenix.th;

import android.view.View;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentUI;

/**
 * A builder interface to ensure that the fluent methods in a model match the same methods in the
 * builder.
 */
public interface SingleBannerBindingModelBuilder {
  /**
   * Fluent setters return the builder so calls chain. The model class implements every method here
   * with the same names.
   */
  SingleBannerBindingModelBuilder dataModel(HomeFragmentUI.BannerImage dataModel);

  SingleBannerBindingModelBuilder onClickBanner(View.OnClickListener onClickBanner);

  SingleBannerBindingModelBuilder onShow(Boolean onShow);

  SingleBannerBindingModelBuilder id_3(CharSequence key);

  /**
   * The listener is typed to the concrete model and the data binding holder, and runs after each
   * bind.
   */
  SingleBannerBindingModelBuilder onBind(
      OnModelBoundListener<SingleBannerBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);
}
