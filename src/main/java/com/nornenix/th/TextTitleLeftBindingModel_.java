/*
 * Epoxy data-binding model that feeds a title string and a Boolean flag into the
 * epoxy_text_title_left layout. The fluent setters call onMutation() before storing each value,
 * addTo registers the model with debug validation, and the bind hooks check that nothing changed
 * between adding and binding. A full bind pushes both values into the ViewDataBinding. A rebind
 * against an earlier instance of this class pushes only the values that differ. equals and
 * hashCode use the two values plus whether each listener is present, which is how model diffs see
 * a change.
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

public class TextTitleLeftBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, TextTitleLeftBindingModelBuilder {
  /**
   * Set through onBind and invoked from handlePostBind after every bind.
   */
  private OnModelBoundListener<TextTitleLeftBindingModel_, DataBindingHolder> onModelBoundListener;
  private OnModelUnboundListener<TextTitleLeftBindingModel_, DataBindingHolder> onModelUnboundListener;
  /**
   * These two listeners are not set in the code here, but their presence still counts in equals
   * and hashCode.
   */
  private OnModelVisibilityStateChangedListener<TextTitleLeftBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TextTitleLeftBindingModel_, DataBindingHolder> onModelVisibilityChangedListener;
  /**
   * May be null; null is handed to the layout unchanged and compared null-safely in rebinds and
   * equals.
   */
  private String textTitle;
  private Boolean isShowInformation;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state at add time so the later validateStateHasNotChangedSinceAdded calls have
    // something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder object, int position) {
    // The listener runs before the check below, so a listener that mutates this model is reported
    // by it.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TextTitleLeftBindingModel_ onBind(
      OnModelBoundListener<TextTitleLeftBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // onMutation runs before the field changes, so a model already added to a controller is
    // flagged before its state moves.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder object) {
    // Base cleanup runs first; the unbind listener is called after it.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public TextTitleLeftBindingModel_ textTitle(String textTitle) {
    onMutation();
    this.textTitle = textTitle;
    return this;
  }

  @Override
  public TextTitleLeftBindingModel_ isShowInformation(Boolean isShowInformation) {
    onMutation();
    this.isShowInformation = isShowInformation;
    return this;
  }

  @Override
  public TextTitleLeftBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TextTitleLeftBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  // Binding variable ids: 30 = textTitle, 8 = isShowInformation
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable with that id, so a layout
    // mismatch fails loudly on the first full bind instead of leaving the view empty.
    if (!binding.setVariable(30, textTitle)) {
      throw new IllegalStateException("The attribute textTitle was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(8, isShowInformation)) {
      throw new IllegalStateException("The attribute isShowInformation was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // When the previous model is of another type there is nothing to diff against, so both values
    // are pushed.
    if (!(previousModel instanceof TextTitleLeftBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    TextTitleLeftBindingModel_ that = (TextTitleLeftBindingModel_) previousModel;
    // Null-safe inequality: previous "A" and current "A" skip the call, while previous null and
    // current "A" trip the first clause and push the value. Unlike the full bind, the setVariable
    // result is not checked here.
    if ((textTitle == null) != (that.textTitle == null) || (textTitle != null && !textTitle.equals(that.textTitle))) {
      binding.setVariable(30, textTitle);
    }
    if ((isShowInformation == null) != (that.isShowInformation == null) || (isShowInformation != null && !isShowInformation.equals(
        that.isShowInformation))) {
      binding.setVariable(8, isShowInformation);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TextTitleLeftBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TextTitleLeftBindingModel_ that = (TextTitleLeftBindingModel_) o;
    // Listeners are compared only by null-ness, so two models that differ only in which listener
    // instance they hold are equal.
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
    if (textTitle != null ? !textTitle.equals(that.textTitle) : that.textTitle != null) {
      return false;
    }
    if (isShowInformation != null ? !isShowInformation.equals(that.isShowInformation) : that.isShowInformation != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching the null-only comparison in equals.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (textTitle != null ? textTitle.hashCode() : 0);
    result = 31 * result + (isShowInformation != null ? isShowInformation.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the two bound values are listed; listener state is left to super.toString().
    return "TextTitleLeftBindingModel_{"
        + "textTitle=" + textTitle
        + ", isShowInformation=" + isShowInformation
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.epoxy_text_title_left;
  }
}
