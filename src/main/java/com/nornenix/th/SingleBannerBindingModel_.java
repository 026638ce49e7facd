/*
 * Holds one banner row for an Epoxy list, made of a banner data object, a click listener and a
 * Boolean flag, and binds them into a data-binding layout. Setters call onMutation, then return
 * this for chaining. addTo records the model with debug validation, and the pre- and post-bind
 * hooks check that nothing changed since adding or during binding. setDataBindingVariables writes
 * all three values on a fresh bind, and only the changed ones when rebinding over a previous model
 * of this type. equals and hashCode follow the same comparison rules.
 */
package com.nornenix.th;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentUI;

/**
 * Besides id_4, this model also overrides id(CharSequence), so either one sets a key-based id and
 * returns this type.
 */
public class SingleBannerBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, SingleBannerBindingModelBuilder {
  private OnModelBoundListener<SingleBannerBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SingleBannerBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SingleBannerBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SingleBannerBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Diffed and hashed through BannerImage's own equals and hashCode, so rebinding depends on how
   * that type defines them.
   */
  private HomeFragmentUI.BannerImage dataModel;
  private View.OnClickListener onClickBanner;
  /**
   * Boxed Boolean: null is kept as its own state and passed to the layout as is.
   */
  private Boolean onShow;

  public SingleBannerBindingModel_() {
    super();
  }

  @Override
  public SingleBannerBindingModelBuilder id_3(CharSequence key) {
    // Returns the builder type by delegating to id_4.
    return id_4(key);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final DataBindingEpoxyModel.DataBindingHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    
  }

  @Override
  public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // The bound listener runs before the check, so any mutation it makes causes the check below to
    // throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SingleBannerBindingModel_ onBind(OnModelBoundListener<SingleBannerBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // Rejects the change before it lands if the model was already added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder object) {
    // The base unbind runs before the unbound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SingleBannerBindingModel_ dataModel(HomeFragmentUI.BannerImage dataModel) {
    onMutation();
    this.dataModel = dataModel;
    return this;
  }

  @Override
  public SingleBannerBindingModel_ onClickBanner(View.OnClickListener onClickBanner) {
    onMutation();
    this.onClickBanner = onClickBanner;
    return this;
  }

  @Override
  public SingleBannerBindingModel_ onShow(Boolean onShow) {
    onMutation();
    this.onShow = onShow;
    return this;
  }

  @Override
  public SingleBannerBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SingleBannerBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public SingleBannerBindingModel_ id_4(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // A false return means the layout has no variable for that id, which is raised as an
    // IllegalStateException on first bind.
    if (!binding.setVariable(5, dataModel)) {
      throw new IllegalStateException("The attribute dataModel was defined in your data binding "
          + "model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was "
          + "not found in the layout.");
    }
    if (!binding.setVariable(15, onClickBanner)) {
      throw new IllegalStateException("The attribute onClickBanner was defined in your data "
          + "binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that "
          + "name was not found in the layout.");
    }
    if (!binding.setVariable(20, onShow)) {
      throw new IllegalStateException("The attribute onShow was defined in your data binding "
          + "model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was "
          + "not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // With no previous model of this type, every variable is written.
    if (!(previousModel instanceof SingleBannerBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    SingleBannerBindingModel_ that = (SingleBannerBindingModel_) previousModel;
    // A new BannerImage instance that equals the old one is not rewritten, and neither is null
    // after null.
    if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) {
      binding.setVariable(5, dataModel);
    }
    // Only a change between null and non-null rewrites the listener; one non-null listener
    // replacing another writes nothing.
    if ((onClickBanner == null) != (that.onClickBanner == null)) {
      binding.setVariable(15, onClickBanner);
    }
    // For example, TRUE after FALSE, or null after TRUE, is rewritten.
    if (onShow != null ? !onShow.equals(that.onShow) : that.onShow != null) {
      binding.setVariable(20, onShow);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SingleBannerBindingModel_)) return false;
    // The base model's equality must hold before this type's fields are compared.
    if (!super.equals(o)) return false;
    SingleBannerBindingModel_ that = (SingleBannerBindingModel_) o;
    // Listener fields compare by presence only, in step with hashCode.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) {
      return false;
    }
    if ((onClickBanner == null) != (that.onClickBanner == null)) {
      return false;
    }
    if (onShow != null ? !onShow.equals(that.onShow) : that.onShow != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when null, so models that are equal by equals also hash
    // the same.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null dataModel contributes 0 and a set one contributes its own hashCode.
    result = 31 * result + (dataModel != null ? dataModel.hashCode() : 0);
    result = 31 * result + (onClickBanner != null ? 1 : 0);
    result = 31 * result + (onShow != null ? onShow.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // dataModel prints through its own toString, followed by the base model's text.
    return "SingleBannerBindingModel_{"
        + "dataModel=" + dataModel
        + ", onClickBanner=" + onClickBanner
        + ", onShow=" + onShow
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used for this model unless a different one is set on it.
    return R.layout.epoxy_single_banner;
  }
}
