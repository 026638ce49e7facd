/*
 * Binds a layout that receives no data variables. Both bind paths set nothing, so any content
 * reaches the view only through the bound listener run in handlePostBind. addTo records the
 * model's state for the pre-bind and post-bind checks. equals and hashCode reduce to the base
 * model's state plus which listeners are present.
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
 * Data-binding Epoxy model of an order status card; the controller fills it in onBind.
 */
public class OrderStatusCellBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, OrderStatusCellBindingModelBuilder {
  /**
   * Called by handlePostBind after every bind, and the only hook shown here that can touch the
   * holder's views.
   */
  private OnModelBoundListener<OrderStatusCellBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OrderStatusCellBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * These and the unbound listener affect equals and hashCode only through whether they are null.
   */
  private OnModelVisibilityStateChangedListener<OrderStatusCellBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OrderStatusCellBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OrderStatusCellBindingModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow super.addTo. With validation on, it records the hashCode that the bind-time
    // checks compare.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Throws if the hashCode changed after adding. Here only base state or a listener's presence
    // can change it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder object, int position) {
    // The listener runs before the check, so a listener that changes this model's listeners or
    // base state during bind is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OrderStatusCellBindingModel_ onBind(
      OnModelBoundListener<OrderStatusCellBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // Changing the bound listener alters equals and hashCode only when it goes from null to set or
    // back.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder object) {
    // The base unbind runs first, followed by the optional unbound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OrderStatusCellBindingModel_ id(long id) {
    // Passes the id to the base model and returns this class for chaining.
    super.id(id);
    return this;
  }

  @Override
  public OrderStatusCellBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }
  /**
   * Sets no variables and never calls setVariable, so it cannot throw the way the other models'
   * full binds can.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // Whether or not the previous model is of this class, no variable ends up set: the fallback
    // calls the empty full bind.
    if (!(previousModel instanceof OrderStatusCellBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
  }

  /**
   * With no data fields, two models are equal when their base state matches and the same listeners
   * are present.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OrderStatusCellBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OrderStatusCellBindingModel_ that = (OrderStatusCellBindingModel_) o;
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
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with a base of 5 and no listeners set, the result is 5 multiplied by 31 four times,
    // which is 4617605.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Empty braces, since the model has no data fields, followed by the base model's string.
    return "OrderStatusCellBindingModel_{"
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless another is set on the model. It needs no variables, since none are ever
    // set.
    return R.layout.epoxy_order_status_cell;
  }
}
