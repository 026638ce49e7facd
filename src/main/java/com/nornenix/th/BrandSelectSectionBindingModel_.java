/*
 * Holds a text colour, a close flag and brand text for one row, and pushes them into a data
 * binding layout when Epoxy binds the row. Each setter calls onMutation and then stores its value.
 * addTo registers the model and records its state, and handlePreBind and handlePostBind check that
 * this state has not changed since then. The first bind sets every variable; a rebind against an
 * earlier model of this class writes only the values that differ. equals and hashCode drive both
 * that diffing and the state checks.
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
 * Data-binding Epoxy model of the brand row in the search filter: the brand text, its colour and the
 * clear button.
 */
public class BrandSelectSectionBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, BrandSelectSectionBindingModelBuilder {
  /**
   * Set through onBind and invoked by handlePostBind after each bind.
   */
  private OnModelBoundListener<BrandSelectSectionBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BrandSelectSectionBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Like the unbound listener, these two visibility listeners enter equals and hashCode only
   * through whether they are null.
   */
  private OnModelVisibilityStateChangedListener<BrandSelectSectionBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BrandSelectSectionBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Boxed types, so each value may stay null, and null is passed to the layout as it is.
   */
  private Integer textColor;
  private Boolean showClose;
  private String textBrand;

  public BrandSelectSectionBindingModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This must follow super.addTo. With Epoxy's validation on, it records the model's hashCode,
    // so later checks can detect changes made after the model was added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Throws with this message and the adapter position if the hashCode no longer matches the one
    // recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that mutates this model makes the
      // check fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BrandSelectSectionBindingModel_ onBind(
      OnModelBoundListener<BrandSelectSectionBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // onMutation runs before the write, so Epoxy can reject changes to a model it has already
    // added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingHolder object) {
    // The base unbind runs first, and the unbound listener, if one is set, is called after it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BrandSelectSectionBindingModel_ textColor(Integer textColor) {
    // onMutation runs before the write, as in every setter here, and the setter returns this so
    // calls can be chained.
    onMutation();
    this.textColor = textColor;
    return this;
  }

  @Override
  public BrandSelectSectionBindingModel_ showClose(Boolean showClose) {
    onMutation();
    this.showClose = showClose;
    return this;
  }

  @Override
  public BrandSelectSectionBindingModel_ textBrand(String textBrand) {
    onMutation();
    this.textBrand = textBrand;
    return this;
  }

  @Override
  public BrandSelectSectionBindingModel_ id(long id) {
    // Delegates to the base id and only narrows the return type, so chained calls stay on this
    // class.
    super.id(id);
    return this;
  }

  @Override
  public BrandSelectSectionBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  // Binding variable ids: textColor = BR.textColor, showClose = BR.showClose, textBrand = BR.textBrand
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout has no variable with this id, and the full bind
    // treats that as an error. The order of the three checks decides which missing variable is
    // reported first.
    if (!binding.setVariable(BR.textColor, textColor)) {
      throw new IllegalStateException("The attribute textColor was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.showClose, showClose)) {
      throw new IllegalStateException("The attribute showClose was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.textBrand, textBrand)) {
      throw new IllegalStateException("The attribute textBrand was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // With no earlier model of this class there is nothing to compare against, so every variable
    // is set through the full bind.
    if (!(previousModel instanceof BrandSelectSectionBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    BrandSelectSectionBindingModel_ that = (BrandSelectSectionBindingModel_) previousModel;
    // Null-aware comparison. A previous null and a new null skip the write; a previous 5 and a new
    // null write null. Unlike the full bind, the return value of setVariable is ignored here.
    if (textColor != null ? !textColor.equals(that.textColor) : that.textColor != null) {
      binding.setVariable(BR.textColor, textColor);
    }
    if (showClose != null ? !showClose.equals(that.showClose) : that.showClose != null) {
      binding.setVariable(BR.showClose, showClose);
    }
    if (textBrand != null ? !textBrand.equals(that.textBrand) : that.textBrand != null) {
      binding.setVariable(BR.textBrand, textBrand);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Uses instanceof rather than getClass, so a subclass instance can compare equal when all
    // fields match.
    if (!(o instanceof BrandSelectSectionBindingModel_)) {
      return false;
    }
    // super.equals first compares the base model's state, then this class compares its own fields.
    if (!super.equals(o)) {
      return false;
    }
    BrandSelectSectionBindingModel_ that = (BrandSelectSectionBindingModel_) o;
    // Listeners count only by presence, so two models holding different non-null listeners are
    // still equal.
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
    if (textColor != null ? !textColor.equals(that.textColor) : that.textColor != null) {
      return false;
    }
    if (showClose != null ? !showClose.equals(that.showClose) : that.showClose != null) {
      return false;
    }
    if (textBrand != null ? !textBrand.equals(that.textBrand) : that.textBrand != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field, so equal models hash alike, and each listener adds 1 if set
    // and 0 if not. For example, from a base of 7 with only the bound listener set, the first two
    // steps give 31*7+1=218 and 31*218+0=6758; int overflow simply wraps.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (textColor != null ? textColor.hashCode() : 0);
    result = 31 * result + (showClose != null ? showClose.hashCode() : 0);
    result = 31 * result + (textBrand != null ? textBrand.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the three bound values but no listeners, then appends the base model's string.
    return "BrandSelectSectionBindingModel_{"
        + "textColor=" + textColor
        + ", showClose=" + showClose
        + ", textBrand=" + textBrand
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when no other layout is set on the model. It must declare all three variables,
    // or the full bind throws.
    return R.layout.epoxy_brand_select_section;
  }
}
