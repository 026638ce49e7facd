/*
 * Binds one category row: a category object, a check flag, the selected category and a click
 * callback, all written into a data binding layout. Setters store values after onMutation. addTo
 * records the model's state, and the pre-bind and post-bind hooks throw if that state changed
 * after adding or during binding. A first bind pushes all four variables; a rebind against an
 * earlier model of this class pushes only those that differ. How the two category fields compare
 * depends on how Categories defines equals and hashCode.
 */
package com.nornenix.th;

import android.view.View.OnClickListener;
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
import com.nornenix.th.domain.product.Categories;

/**
 * Data-binding Epoxy model of one category in the search filter grid, with its check mark and click.
 */
public class CategorySelectedSectionBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, CategorySelectedSectionBindingModelBuilder {
  /**
   * Called by handlePostBind after every bind when set through onBind.
   */
  private OnModelBoundListener<CategorySelectedSectionBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CategorySelectedSectionBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * These visibility listeners, together with the unbound listener, affect equals and hashCode
   * only by being null or not.
   */
  private OnModelVisibilityStateChangedListener<CategorySelectedSectionBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CategorySelectedSectionBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * dataModel and selectedCat have the same type and are compared separately. Both may be null,
   * and null is bound as it is.
   */
  private Categories dataModel;
  private Boolean visbleCheck;
  private Categories selectedCat;
  /**
   * Compared only by presence in equals, hashCode and the diffing bind, never by identity.
   */
  private OnClickListener onClickDataCallback;

  public CategorySelectedSectionBindingModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo, so that with validation on it records the hashCode the later state
    // checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Throws if the model's hashCode differs from the one recorded when it was added, so edits
    // made between adding and binding surface here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder object, int position) {
    // The listener runs before the final check, so a listener that changes this model during bind
    // makes that check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CategorySelectedSectionBindingModel_ onBind(
      OnModelBoundListener<CategorySelectedSectionBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // onMutation precedes the assignment, so Epoxy can reject a change to a model already added to
    // a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder object) {
    // The base class unbinds first, and only then is the unbound listener, if any, told about the
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CategorySelectedSectionBindingModel_ dataModel(Categories dataModel) {
    // Each setter calls onMutation before writing and returns this, so a builder chain keeps this
    // class's type.
    onMutation();
    this.dataModel = dataModel;
    return this;
  }

  @Override
  public CategorySelectedSectionBindingModel_ visbleCheck(Boolean visbleCheck) {
    onMutation();
    this.visbleCheck = visbleCheck;
    return this;
  }

  @Override
  public CategorySelectedSectionBindingModel_ selectedCat(Categories selectedCat) {
    onMutation();
    this.selectedCat = selectedCat;
    return this;
  }

  @Override
  public CategorySelectedSectionBindingModel_ onClickDataCallback(OnClickListener onClickDataCallback) {
    // Any click listener, or null, is stored as given. It reaches the view only through the layout
    // variable set in the bind methods.
    onMutation();
    this.onClickDataCallback = onClickDataCallback;
    return this;
  }

  @Override
  public CategorySelectedSectionBindingModel_ id(long id) {
    // Passes the id to the base model and narrows the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  public CategorySelectedSectionBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  // Binding variable ids: dataModel = BR.dataModel, visbleCheck = BR.visbleCheck, selectedCat = BR.selectedCat, onClickDataCallback = BR.onClickDataCallback
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // Each setVariable call must return true. A false return means the layout lacks that variable,
    // and the bind stops with an IllegalStateException naming it.
    if (!binding.setVariable(BR.dataModel, dataModel)) {
      throw new IllegalStateException("The attribute dataModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.visbleCheck, visbleCheck)) {
      throw new IllegalStateException("The attribute visbleCheck was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.selectedCat, selectedCat)) {
      throw new IllegalStateException("The attribute selectedCat was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.onClickDataCallback, onClickDataCallback)) {
      throw new IllegalStateException("The attribute onClickDataCallback was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A null or different-class previous model gives no basis for diffing, so all four variables
    // are set.
    if (!(previousModel instanceof CategorySelectedSectionBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    CategorySelectedSectionBindingModel_ that = (CategorySelectedSectionBindingModel_) previousModel;
    // Null-aware change test. A previous category A and a new A (equal by Categories.equals) skip
    // the write; A to null writes null.
    if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) {
      binding.setVariable(BR.dataModel, dataModel);
    }
    if (visbleCheck != null ? !visbleCheck.equals(that.visbleCheck) : that.visbleCheck != null) {
      binding.setVariable(BR.visbleCheck, visbleCheck);
    }
    if (selectedCat != null ? !selectedCat.equals(that.selectedCat) : that.selectedCat != null) {
      binding.setVariable(BR.selectedCat, selectedCat);
    }
    // Only a change between null and non-null rebinds the callback. Swapping one non-null listener
    // for another leaves the listener bound earlier in the layout.
    if ((onClickDataCallback == null) != (that.onClickDataCallback == null)) {
      binding.setVariable(BR.onClickDataCallback, onClickDataCallback);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof admits subclass instances, which then go through the same field checks.
    if (!(o instanceof CategorySelectedSectionBindingModel_)) {
      return false;
    }
    // super.equals compares the base model's own state first, before any field here.
    if (!super.equals(o)) {
      return false;
    }
    CategorySelectedSectionBindingModel_ that = (CategorySelectedSectionBindingModel_) o;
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
    if (visbleCheck != null ? !visbleCheck.equals(that.visbleCheck) : that.visbleCheck != null) {
      return false;
    }
    if (selectedCat != null ? !selectedCat.equals(that.selectedCat) : that.selectedCat != null) {
      return false;
    }
    // Like the listeners above, the click callback counts only as present or absent.
    if ((onClickDataCallback == null) != (that.onClickDataCallback == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Adds terms in the same order as equals, with listeners and the click callback contributing 1
    // or 0. For example, two models that differ only in which non-null callback they hold hash the
    // same and compare equal.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (dataModel != null ? dataModel.hashCode() : 0);
    result = 31 * result + (visbleCheck != null ? visbleCheck.hashCode() : 0);
    result = 31 * result + (selectedCat != null ? selectedCat.hashCode() : 0);
    result = 31 * result + (onClickDataCallback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Includes all four bound values, then the base model's string.
    return "CategorySelectedSectionBindingModel_{"
        + "dataModel=" + dataModel
        + ", visbleCheck=" + visbleCheck
        + ", selectedCat=" + selectedCat
        + ", onClickDataCallback=" + onClickDataCallback
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless another is set on the model. It must declare dataModel, visbleCheck,
    // selectedCat and onClickDataCallback, or the full bind throws.
    return R.layout.epoxy_category_selected_section;
  }
}
