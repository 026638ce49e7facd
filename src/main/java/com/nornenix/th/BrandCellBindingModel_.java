/*
 * An Epoxy data-binding model for a brand row that carries a Brands value and a BrandsSort value
 * into layout variables with ids 5 and 4. Every setter calls onMutation before writing, so changes
 * made after the model has been added can be detected. Each setter returns this for chaining. On a
 * first bind, or when the previous model is of another type, both variables are set, and the bind
 * fails loudly if the layout lacks either one. On a rebind against a previous
 * BrandCellBindingModel_, only the values seen as changed are pushed. dataModel is compared with
 * equals, while dataBrandsSort is compared only by null-ness, both here and in equals and
 * hashCode.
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
import com.nornenix.th.domain.BrandsSort;
import com.nornenix.th.domain.product.Brands;

public class BrandCellBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, BrandCellBindingModelBuilder {
  private OnModelBoundListener<BrandCellBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BrandCellBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BrandCellBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BrandCellBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bound to layout variable id 5; compared with equals everywhere in this class.
   */
  private Brands dataModel;

  /**
   * Bound to layout variable id 4; compared only as null versus non-null everywhere in this class.
   */
  private BrandsSort dataBrandsSort;

  public BrandCellBindingModel_() {
  }

  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    this.addWithDebugValidation(controller);
  }

  public void handlePreBind(EpoxyViewHolder holder, DataBindingEpoxyModel.DataBindingHolder dataBinding, int position) {
    this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
    OnModelBoundListener<BrandCellBindingModel_, DataBindingHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }

    this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public BrandCellBindingModel_ onBind(OnModelBoundListener<BrandCellBindingModel_, DataBindingHolder> listener) {
    // onMutation runs before the field write so Epoxy can reject a change made after the model was
    // added to a controller.
    this.onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
    OnModelUnboundListener<BrandCellBindingModel_, DataBindingHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, holder);
    }

  }

  public BrandCellBindingModel_ dataModel(Brands dataModel) {
    this.onMutation();
    this.dataModel = dataModel;
    return this;
  }

  public BrandCellBindingModel_ dataBrandsSort(BrandsSort dataBrandsSort) {
    this.onMutation();
    this.dataBrandsSort = dataBrandsSort;
    return this;
  }

  public BrandCellBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  public BrandCellBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout has no variable with that id. Because dataModel is
    // checked first, a missing dataModel variable throws before dataBrandsSort is set at all.
    if (!binding.setVariable(5, this.dataModel)) {
      throw new IllegalStateException("The attribute dataModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    } else if (!binding.setVariable(4, this.dataBrandsSort)) {
      throw new IllegalStateException("The attribute dataBrandsSort was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof BrandCellBindingModel_)) {
      this.setDataBindingVariables(binding);
    } else {
      BrandCellBindingModel_ that = (BrandCellBindingModel_)previousModel;
      // This is a null-safe change test. It pushes when the current value is non-null and not
      // equal to the previous one, or when it is null and the previous one was not. Two nulls push
      // nothing.
      if (this.dataModel != null) {
        if (!this.dataModel.equals(that.dataModel)) {
          binding.setVariable(5, this.dataModel);
        }
      } else if (that.dataModel != null) {
        binding.setVariable(5, this.dataModel);
      }

      // Pushed only when one sort is null and the other is not; two different non-null sorts leave
      // the binding as it was.
      if ((this.dataBrandsSort == null) != (that.dataBrandsSort == null)) {
        binding.setVariable(4, this.dataBrandsSort);
      }

    }
  }

  public boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (!(object instanceof BrandCellBindingModel_)) {
      return false;
    } else if (!super.equals(object)) {
      return false;
    } else {
      BrandCellBindingModel_ that = (BrandCellBindingModel_)object;
      if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
        return false;
      } else if (this.dataModel != null) {
        if (!this.dataModel.equals(that.dataModel)) {
          return false;
        }
      } else if (that.dataModel != null) {
        return false;
      }

      return (this.dataBrandsSort == null) == (that.dataBrandsSort == null);
    }
  }

  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.dataModel != null ? this.dataModel.hashCode() : 0);
    // The sort contributes 0 when null and 1 otherwise, which matches equals comparing it only by
    // null-ness.
    result = 31 * result + (this.dataBrandsSort == null ? 0 : 1);
    return result;
  }

  public String toString() {
    return "BrandCellBindingModel_{dataModel=" + this.dataModel + ", dataBrandsSort=" + this.dataBrandsSort + "}" + super.toString();
  }

  /**
   * Selects the brand-cell layout as this model's default.
   */
  protected int getDefaultLayout() {
    return R.layout.epoxy_brand_cell;
  }
}
