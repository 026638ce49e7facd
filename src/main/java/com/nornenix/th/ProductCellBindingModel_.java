/*
 * Describes one product cell for an Epoxy list and binds its values into a data-binding layout. A
 * controller sets values through chained setters, and each setter calls onMutation first. The
 * model is then added through addTo, which records its state. At bind time, handlePreBind and
 * handlePostBind check that the hashCode still matches that recorded state. Either every layout
 * variable is pushed by the single-argument setDataBindingVariables, or only the changed ones are
 * pushed when the previous model was also a product cell. The same value-based comparisons appear
 * in equals, hashCode and the partial bind, so those three must be changed together.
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
import com.nornenix.th.domain.product.Product;

public class ProductCellBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Lifecycle callbacks typed to this model. equals and hashCode look only at whether each one is
   * set, not at which instance it is, so a fresh lambda on every build does not make the model
   * count as changed.
   */
  private OnModelBoundListener<ProductCellBindingModel_, DataBindingHolder> onModelBoundListener;
  private OnModelUnboundListener<ProductCellBindingModel_, DataBindingHolder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<ProductCellBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<ProductCellBindingModel_, DataBindingHolder> onModelVisibilityChangedListener;

  /**
   * Compared with Product.equals in equals, hashCode and the partial bind, so Product's equality
   * decides whether the cell is rebound.
   */
  private Product dataModel;

  /**
   * Compared only by whether it is null, both in equals and when choosing to rebind.
   */
  private View.OnClickListener onClickProduct;

  /**
   * Kept boxed so null can be bound and compared. Every comparison below treats two nulls as
   * equal.
   */
  private Boolean isVisble;

  private Boolean isVisblePromotion;

  private String percent;

  private Integer colorTab;

  private Integer progress;

  private String textSold;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo. It records the model's state so the later
    // validateStateHasNotChangedSinceAdded calls have a baseline to compare against.
    addWithDebugValidation(controller);
  }

  /**
   * Layout used by this model.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.epoxy_product_cell;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Throws, naming the position, if the model no longer matches the state recorded when it was
    // added. This happens when a setter ran after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder dataBindingHolder, final int position) {
    // The listener runs only after the views are bound. The check that follows catches a listener
    // that changes the model during the bind.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, dataBindingHolder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public ProductCellBindingModel_ onBind(
      OnModelBoundListener<ProductCellBindingModel_, DataBindingHolder> listener) {
    // onMutation runs before the field changes, so Epoxy can reject the change while the model is
    // already in a controller. Every setter in this class follows the same order.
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

  public ProductCellBindingModel_ dataModel(Product dataModel) {
    onMutation();
    this.dataModel = dataModel;
    return this;
  }

  public ProductCellBindingModel_ isVisble(Boolean isVisble) {
    onMutation();
    this.isVisble = isVisble;
    return this;
  }

  public ProductCellBindingModel_ isVisblePromotion(Boolean isVisblePromotion) {
    onMutation();
    this.isVisblePromotion = isVisblePromotion;
    return this;
  }

  public ProductCellBindingModel_ percent(String percent) {
    onMutation();
    this.percent = percent;
    return this;
  }

  public ProductCellBindingModel_ colorTab(Integer colorTab) {
    onMutation();
    this.colorTab = colorTab;
    return this;
  }

  public ProductCellBindingModel_ progress(Integer progress) {
    onMutation();
    this.progress = progress;
    return this;
  }

  @Override
  public ProductCellBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  public ProductCellBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // Used for a first bind, or when the previous model is of another type. setVariable returns
    // false if the layout declares no variable under that id, so a mismatch between the layout and
    // the model fails at once with the attribute's name instead of leaving the view blank.
    if (!binding.setVariable(BR.dataModel, dataModel)) {
      throw new IllegalStateException("The attribute dataModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.onClickProduct, onClickProduct)) {
      throw new IllegalStateException("The attribute onClickProduct was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.isVisble, isVisble)) {
      throw new IllegalStateException("The attribute isVisble was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.isVisblePromotion, isVisblePromotion)) {
      throw new IllegalStateException("The attribute isVisblePromotion was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.percent, percent)) {
      throw new IllegalStateException("The attribute percent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.colorTab, colorTab)) {
      throw new IllegalStateException("The attribute colorTab was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.progress, progress)) {
      throw new IllegalStateException("The attribute progress was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.textSold, textSold)) {
      throw new IllegalStateException("The attribute textSold was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(final ViewDataBinding binding, final EpoxyModel previousModel) {
    // This covers a null previous model and any other class, both of which fall back to binding
    // every variable.
    if (!(previousModel instanceof ProductCellBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    ProductCellBindingModel_ that = (ProductCellBindingModel_) previousModel;
    // This is a null-safe "differs" test. If both values are null, nothing is written. If the
    // current value is null and the previous one is not, null is written, which clears the old
    // value from the binding.
    if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) {
      binding.setVariable(BR.dataModel, dataModel);
    }
    // Only a change between set and unset is written. A different listener that is also non-null
    // is not passed to the binding, so the binding keeps the listener from the previous bind.
    if ((onClickProduct == null) != (that.onClickProduct == null)) {
      binding.setVariable(BR.onClickProduct, onClickProduct);
    }
    if (isVisble != null ? !isVisble.equals(that.isVisble) : that.isVisble != null) {
      binding.setVariable(BR.isVisble, isVisble);
    }
    if (isVisblePromotion != null ? !isVisblePromotion.equals(that.isVisblePromotion) : that.isVisblePromotion != null) {
      binding.setVariable(BR.isVisblePromotion, isVisblePromotion);
    }
    if (percent != null ? !percent.equals(that.percent) : that.percent != null) {
      binding.setVariable(BR.percent, percent);
    }
    if (colorTab != null ? !colorTab.equals(that.colorTab) : that.colorTab != null) {
      binding.setVariable(BR.colorTab, colorTab);
    }
    if (progress != null ? !progress.equals(that.progress) : that.progress != null) {
      binding.setVariable(BR.progress, progress);
    }
    if (textSold != null ? !textSold.equals(that.textSold) : that.textSold != null) {
      binding.setVariable(BR.textSold, textSold);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ProductCellBindingModel_)) {
      return false;
    }
    // The base model's equality is checked before any field of this class is compared.
    if (!super.equals(o)) {
      return false;
    }
    ProductCellBindingModel_ that = (ProductCellBindingModel_) o;
    // Listeners count as equal whenever both are null or both are non-null, matching the 1-or-0
    // terms in hashCode.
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
    if ((onClickProduct == null) != (that.onClickProduct == null)) {
      return false;
    }
    if (isVisble != null ? !isVisble.equals(that.isVisble) : that.isVisble != null) {
      return false;
    }
    if (isVisblePromotion != null ? !isVisblePromotion.equals(that.isVisblePromotion) : that.isVisblePromotion != null) {
      return false;
    }
    if (percent != null ? !percent.equals(that.percent) : that.percent != null) {
      return false;
    }
    if (colorTab != null ? !colorTab.equals(that.colorTab) : that.colorTab != null) {
      return false;
    }
    if (progress != null ? !progress.equals(that.progress) : that.progress != null) {
      return false;
    }
    if (textSold != null ? !textSold.equals(that.textSold) : that.textSold != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each term folds in as 31 times the running total plus that field's value. For example, with
    // a base hash of 2 and only the bound listener set, the result is 31*2+1 = 63 after this step.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (dataModel != null ? dataModel.hashCode() : 0);
    result = 31 * result + (onClickProduct != null ? 1 : 0);
    result = 31 * result + (isVisble != null ? isVisble.hashCode() : 0);
    result = 31 * result + (isVisblePromotion != null ? isVisblePromotion.hashCode() : 0);
    result = 31 * result + (percent != null ? percent.hashCode() : 0);
    result = 31 * result + (colorTab != null ? colorTab.hashCode() : 0);
    result = 31 * result + (progress != null ? progress.hashCode() : 0);
    result = 31 * result + (textSold != null ? textSold.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this class's fields first and then appends the base model's own string.
    return "ProductCellBindingModel_{"
        + "dataModel=" + dataModel
        + ", onClickProduct=" + onClickProduct
        + ", isVisble=" + isVisble
        + ", isVisblePromotion=" + isVisblePromotion
        + ", percent=" + percent
        + ", colorTab=" + colorTab
        + ", progress=" + progress
        + ", textSold=" + textSold
        + "}"
        + super.toString();
  }
}
