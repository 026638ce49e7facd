/*
 * Binds a countdown value and a countdown callback into a data binding layout. Setters store
 * values after onMutation. addTo records the model's state, and the bind hooks throw if that state
 * changed after adding or during binding. A first bind sets both variables; a rebind against an
 * earlier model of this class sets the countdown value when it differs by Long.equals, and sets
 * the callback only when its null-ness changes.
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
import com.nornenix.th.activities.home.views.ViewCountDown.CountdownCallBack;

/**
 * Data-binding Epoxy model of the flash-sale bar with its countdown to the end time.
 */
public class FlashsaleHomebarBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, FlashsaleHomebarBindingModelBuilder {
  /**
   * Invoked from handlePostBind after each bind once set through onBind.
   */
  private OnModelBoundListener<FlashsaleHomebarBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FlashsaleHomebarBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Along with the unbound listener, these count in equals and hashCode only as null or not.
   */
  private OnModelVisibilityStateChangedListener<FlashsaleHomebarBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FlashsaleHomebarBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Boxed Long, so null is allowed and is bound as is. Values are compared with Long.equals.
   */
  private Long countDowntime;
  /**
   * Compared only by presence, so replacing one callback with another of the same null-ness counts
   * as no change.
   */
  private CountdownCallBack listener;

  public FlashsaleHomebarBindingModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Follows super.addTo and, with validation on, records the hashCode that the pre-bind and
    // post-bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Throws if the state changed between adding the model and binding it, reporting the adapter
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Runs before the final check, so a listener that edits this model during bind is caught.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FlashsaleHomebarBindingModel_ onBind(
      OnModelBoundListener<FlashsaleHomebarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // onMutation comes before the write, so Epoxy can refuse edits to a model already added to a
    // controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder object) {
    // The base unbind runs first, then the optional unbound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FlashsaleHomebarBindingModel_ countDowntime(Long countDowntime) {
    // As with the other setter, onMutation runs before the write and this is returned for
    // chaining.
    onMutation();
    this.countDowntime = countDowntime;
    return this;
  }

  @Override
  public FlashsaleHomebarBindingModel_ listener(CountdownCallBack listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public FlashsaleHomebarBindingModel_ id(long id) {
    // Delegates to the base id, returning this class for chaining.
    super.id(id);
    return this;
  }

  @Override
  public FlashsaleHomebarBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  // Binding variable ids: countDowntime = BR.countDowntime, listener = BR.listener
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // A false return means the layout has no variable with this id, and the bind fails with an
    // IllegalStateException naming it.
    if (!binding.setVariable(BR.countDowntime, countDowntime)) {
      throw new IllegalStateException("The attribute countDowntime was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.listener, listener)) {
      throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // No earlier model of this class to compare with, so both variables are set.
    if (!(previousModel instanceof FlashsaleHomebarBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    FlashsaleHomebarBindingModel_ that = (FlashsaleHomebarBindingModel_) previousModel;
    // Example: a previous value of 3600 and a new value of 3600 are equal by Long.equals and skip
    // the write. A previous value of 3600 and a new null write null.
    if (countDowntime != null ? !countDowntime.equals(that.countDowntime) : that.countDowntime != null) {
      binding.setVariable(BR.countDowntime, countDowntime);
    }
    // Only a change between null and non-null rebinds the callback. A new non-null callback
    // replacing an old one leaves the earlier callback in the layout.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof lets subclass instances through to the field checks.
    if (!(o instanceof FlashsaleHomebarBindingModel_)) {
      return false;
    }
    // Base model state must match before this class's fields are compared.
    if (!super.equals(o)) {
      return false;
    }
    FlashsaleHomebarBindingModel_ that = (FlashsaleHomebarBindingModel_) o;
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
    // Long.equals compares values, so two distinct Long objects holding 3600 count as equal.
    if (countDowntime != null ? !countDowntime.equals(that.countDowntime) : that.countDowntime != null) {
      return false;
    }
    // The callback counts only as present or absent, matching the diffing bind above.
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Same terms and order as equals. Listeners and the callback add 1 or 0, and the countdown
    // value adds Long.hashCode, or 0 when it is null.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (countDowntime != null ? countDowntime.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the countdown value and the callback, then the base model's string.
    return "FlashsaleHomebarBindingModel_{"
        + "countDowntime=" + countDowntime
        + ", listener=" + listener
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless another is set on the model. It must declare countDowntime and listener,
    // or the full bind throws.
    return R.layout.epoxy_flashsale_homebar;
  }
}
