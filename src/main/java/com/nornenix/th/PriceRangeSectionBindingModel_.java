/*
 * Holds a start price and an end price for an Epoxy data-binding row drawn with the
 * epoxy_price_range_section layout. Each fluent setter calls onMutation before it writes, so Epoxy
 * can catch changes made after the model was added to a controller. The pre-bind and post-bind
 * hooks then check that nothing changed since it was added. Binding pushes both strings into the
 * layout's variables. When the previous model is of this type, only the values that differ are
 * set. equals and hashCode cover the two prices and whether each listener is set, so those are
 * what decide whether two models count as the same row.
 */
package com.nornenix.th;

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

/**
 * Data-binding Epoxy model of the price range section with its start and end prices.
 */
public class PriceRangeSectionBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, PriceRangeSectionBindingModelBuilder {
  /**
   * Only this listener has a setter here; equals and hashCode count each of the four listeners by
   * whether it is set, never by which object it is.
   */
  private OnModelBoundListener<PriceRangeSectionBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PriceRangeSectionBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PriceRangeSectionBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PriceRangeSectionBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Either price may be null; it goes to the layout variable as it is.
   */
  private String startPrice;
  private String endPrice;

  public PriceRangeSectionBindingModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo adds the model to the controller first, then the debug validation records its
    // state for the later checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Fails with this message if a setter ran between addTo and binding, since the state recorded
    // at add time no longer matches.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder object, int position) {
    // The listener runs after the variables are bound, and the check below runs after it, so a
    // listener that changes the model is reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PriceRangeSectionBindingModel_ onBind(
      OnModelBoundListener<PriceRangeSectionBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // onMutation comes before the write so a change to a model already added is caught before any
    // state moves.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder object) {
    super.unbind(object);
    // The unbound listener runs after the base unbind has finished with the holder.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PriceRangeSectionBindingModel_ startPrice(String startPrice) {
    onMutation();
    this.startPrice = startPrice;
    return this;
  }

  @Override
  public PriceRangeSectionBindingModel_ endPrice(String endPrice) {
    onMutation();
    this.endPrice = endPrice;
    return this;
  }

  @Override
  public PriceRangeSectionBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PriceRangeSectionBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  // Binding variable ids: startPrice = BR.startPrice, endPrice = BR.endPrice
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable with that id, so the layout
    // must declare both startPrice and endPrice or a full bind throws.
    if (!binding.setVariable(BR.startPrice, startPrice)) {
      throw new IllegalStateException("The attribute startPrice was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.endPrice, endPrice)) {
      throw new IllegalStateException("The attribute endPrice was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A null or differently typed previous model fails instanceof, so everything is bound in full.
    if (!(previousModel instanceof PriceRangeSectionBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    PriceRangeSectionBindingModel_ that = (PriceRangeSectionBindingModel_) previousModel;
    // The comparison is null-safe: previous "100" and new "100" skip the set, previous null and
    // new "100" set it, and both null skip it; partial updates do not check the return value of
    // setVariable.
    if (startPrice != null ? !startPrice.equals(that.startPrice) : that.startPrice != null) {
      binding.setVariable(BR.startPrice, startPrice);
    }
    if (endPrice != null ? !endPrice.equals(that.endPrice) : that.endPrice != null) {
      binding.setVariable(BR.endPrice, endPrice);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PriceRangeSectionBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PriceRangeSectionBindingModel_ that = (PriceRangeSectionBindingModel_) o;
    // Because only presence is compared, replacing one bound listener with another leaves two
    // models equal, so that change alone does not count as a new row.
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
    if (startPrice != null ? !startPrice.equals(that.startPrice) : that.startPrice != null) {
      return false;
    }
    if (endPrice != null ? !endPrice.equals(that.endPrice) : that.endPrice != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, mirroring the presence checks in equals so that equal models hash
    // alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (startPrice != null ? startPrice.hashCode() : 0);
    result = 31 * result + (endPrice != null ? endPrice.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PriceRangeSectionBindingModel_{"
        + "startPrice=" + startPrice
        + ", endPrice=" + endPrice
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // The row always inflates this layout unless a different one is set through the base model.
    return R.layout.epoxy_price_range_section;
  }
}
