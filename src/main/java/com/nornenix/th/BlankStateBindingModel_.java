/*
 * An Epoxy data-binding model for a list row that binds no layout variables and only inflates the
 * blank-state layout. A controller adds it through addTo, which also registers debug validation.
 * handlePreBind then checks that the model did not change between being added and being bound, and
 * handlePostBind checks again after bind, so any mutation in either window is reported. The four
 * listener fields count in equals and hashCode only by whether they are set. Of these, the bound
 * and unbound listeners are invoked around bind and unbind.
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

public class BlankStateBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, BlankStateBindingModelBuilder {
  /**
   * Listener fields are compared only by null versus non-null, so replacing one non-null listener
   * with another leaves equals and hashCode unchanged.
   */
  private OnModelBoundListener<BlankStateBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BlankStateBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BlankStateBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BlankStateBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public BlankStateBindingModel_() {
  }

  public void addTo(EpoxyController controller) {
    // The model is handed to the controller first, and debug validation is registered only after
    // that.
    super.addTo(controller);
    this.addWithDebugValidation(controller);
  }

  public void handlePreBind(EpoxyViewHolder holder, DataBindingEpoxyModel.DataBindingHolder dataBinding, int position) {
    this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // The listener runs before the validation below, so a listener that mutates this model during
    // bind is caught by that check.
    OnModelBoundListener<BlankStateBindingModel_, DataBindingHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }

    this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    // The superclass unbind runs before the unbound listener, so the listener sees the holder
    // after the base cleanup.
    super.unbind(holder);
    OnModelUnboundListener<BlankStateBindingModel_, DataBindingHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, holder);
    }

  }

  public BlankStateBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  public BlankStateBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  protected void setDataBindingVariables(ViewDataBinding binding) {
  }

  /**
   * There are no variables to diff, so a previous model of any type ends in a no-op, whether
   * through the full-set fallback or the matching-type branch.
   */
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof BlankStateBindingModel_)) {
      this.setDataBindingVariables(binding);
    } else {
      BlankStateBindingModel_ that = (BlankStateBindingModel_)previousModel;
    }
  }

  public boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (!(object instanceof BlankStateBindingModel_)) {
      return false;
    } else if (!super.equals(object)) {
      return false;
    } else {
      BlankStateBindingModel_ that = (BlankStateBindingModel_)object;
      if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
        return false;
      } else {
        return (this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) == (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null);
      }
    }
  }

  /**
   * Each listener adds 1 if set and 0 if not. For example, with a superclass hash h and only the
   * bound listener set, the result is 923521*h + 29791 (31^4*h + 31^3), wrapping on int overflow.
   */
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  public String toString() {
    return "BlankStateBindingModel_{}" + super.toString();
  }

  /**
   * Selects the layout inflated for this model when no other layout is given.
   */
  protected int getDefaultLayout() {
    return R.layout.epoxy_blank_state;
  }
}
