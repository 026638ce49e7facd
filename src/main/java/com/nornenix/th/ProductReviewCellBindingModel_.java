/*
 * Describes one order-review cell for an Epoxy list and binds a single Order value into a
 * data-binding layout. It follows the same sequence as a product cell. Setters call onMutation,
 * and addTo records the state for later checks. Before and after binding, the state is checked
 * again against what was recorded. The single dataModel variable is pushed either unconditionally
 * or only when it differs from the previous model's value. Because equals, hashCode and the
 * partial bind all compare dataModel through Order.equals, that method decides when the cell
 * redraws.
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
import com.nornenix.th.domain.Order;

public class ProductReviewCellBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, ProductReviewCellBindingModelBuilder {
  private OnModelBoundListener<ProductReviewCellBindingModel_, DataBindingHolder> onModelBoundListener;
  private OnModelUnboundListener<ProductReviewCellBindingModel_, DataBindingHolder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<ProductReviewCellBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<ProductReviewCellBindingModel_, DataBindingHolder> onModelVisibilityChangedListener;

  /**
   * This is the only variable passed to the layout, and the only field compared by value.
   */
  private Order dataModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow the base addTo so the recorded baseline includes the model as added.
    addWithDebugValidation(controller);
  }

  /**
   * Layout used by this model.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.epoxy_product_review_cell;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Throws if the hashCode no longer matches the one recorded when the model was added, for
    // example after a setter ran late.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder dataBindingHolder, final int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, dataBindingHolder, position);
    }
    // The second check catches a bound listener that changes the model while it runs.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProductReviewCellBindingModel_ onBind(
      OnModelBoundListener<ProductReviewCellBindingModel_, DataBindingHolder> listener) {
    // The change is reported before the field is assigned, so a model already in a controller can
    // be refused unchanged.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder dataBindingHolder) {
    super.unbind(dataBindingHolder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, dataBindingHolder);
    }
  }

  @Override
  public ProductReviewCellBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ProductReviewCellBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // A false return means the layout declares no variable under this id. It is turned into an
    // exception that names the attribute.
    if (!binding.setVariable(BR.dataModel, dataModel)) {
      throw new IllegalStateException("The attribute dataModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(final ViewDataBinding binding, final EpoxyModel previousModel) {
    // A null previous model, or one of another class, gets a full bind instead of a comparison.
    if (!(previousModel instanceof ProductReviewCellBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    ProductReviewCellBindingModel_ that = (ProductReviewCellBindingModel_) previousModel;
    // The value is written only when it differs under a null-safe comparison. Two nulls are
    // treated as equal and skip the write, while moving from a non-null value to null writes null.
    if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) {
      binding.setVariable(BR.dataModel, dataModel);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ProductReviewCellBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ProductReviewCellBindingModel_ that = (ProductReviewCellBindingModel_) o;
    // Listeners match whenever both are set or both are unset, consistent with the 1-or-0 terms in
    // hashCode.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each set listener adds 1 before the multiply by 31 that comes next. For example, with a base
    // hash of 0 and only the bound listener set, the result is 1 after this step, then 31 after
    // the next.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (dataModel != null ? dataModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows this class's dataModel first and then the base model's own string.
    return "ProductReviewCellBindingModel_{"
        + "dataModel=" + dataModel
        + "}"
        + super.toString();
  }
}
