/*
 * Holds the state for one search bar row in an Epoxy list and pushes it into a data-binding
 * layout. Each fluent setter stores the input text, one of two Boolean flags or one of two click
 * listeners. It calls onMutation first, so a change made after the model was added to a controller
 * can be caught. addTo, handlePreBind and handlePostBind then check that the state stayed the same
 * from adding through binding. On bind, setDataBindingVariables writes every value into the
 * binding, or only the changed ones when the previous model is of this type, and equals and
 * hashCode compare the same fields the same way.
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

/**
 * Setters return this concrete type, so calls chain before the model is handed to a controller.
 */
public class SearchProductBarBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, SearchProductBarBindingModelBuilder {
  /**
   * These four listener fields count toward equals and hashCode only by whether they are null,
   * never by which object they hold.
   */
  private OnModelBoundListener<SearchProductBarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SearchProductBarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SearchProductBarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SearchProductBarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * The flags are boxed Booleans, so null is a valid third state and is handed to the binding
   * unchanged.
   */
  private String textInput;
  private Boolean isShowResultText;
  private Boolean visibleCancel;
  private View.OnClickListener onClickBack;
  private View.OnClickListener onClearText;

  public SearchProductBarBindingModel_() {
    super();
  }

  @Override
  public SearchProductBarBindingModelBuilder id_3(CharSequence key) {
    return id_4(key);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model is already in the controller when its state is recorded
    // as the baseline for the later unchanged-state checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final DataBindingEpoxyModel.DataBindingHolder object, final int position) {
    // Fails if any setter ran between being added to the controller and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    
  }

  @Override
  public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the second check, so a listener that mutates this model
      // makes the check below throw.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SearchProductBarBindingModel_ onBind(OnModelBoundListener<SearchProductBarBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // onMutation runs before the field is assigned, so a change to a model that is already added
    // is rejected before it takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder object) {
    // The base unbind runs first, then the unbound listener, if one is set.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SearchProductBarBindingModel_ textInput(String textInput) {
    onMutation();
    this.textInput = textInput;
    return this;
  }

  @Override
  public SearchProductBarBindingModel_ isShowResultText(Boolean isShowResultText) {
    onMutation();
    this.isShowResultText = isShowResultText;
    return this;
  }

  @Override
  public SearchProductBarBindingModel_ visibleCancel(Boolean visibleCancel) {
    onMutation();
    this.visibleCancel = visibleCancel;
    return this;
  }

  @Override
  public SearchProductBarBindingModel_ onClickBack(View.OnClickListener onClickBack) {
    onMutation();
    this.onClickBack = onClickBack;
    return this;
  }

  @Override
  public SearchProductBarBindingModel_ onClearText(View.OnClickListener onClearText) {
    onMutation();
    this.onClearText = onClearText;
    return this;
  }

  @Override
  public SearchProductBarBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  public SearchProductBarBindingModel_ id_4(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable for that id; each such case
    // becomes an IllegalStateException, so a layout lacking any of the five variables fails on
    // first bind.
    if (!binding.setVariable(28, textInput)) {
      throw new IllegalStateException("The attribute textInput was defined in your data binding "
          + "model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was "
          + "not found in the layout.");
    }
    if (!binding.setVariable(9, isShowResultText)) {
      throw new IllegalStateException("The attribute isShowResultText was defined in your data "
          + "binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that "
          + "name was not found in the layout.");
    }
    if (!binding.setVariable(34, visibleCancel)) {
      throw new IllegalStateException("The attribute visibleCancel was defined in your data "
          + "binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that "
          + "name was not found in the layout.");
    }
    if (!binding.setVariable(14, onClickBack)) {
      throw new IllegalStateException("The attribute onClickBack was defined in your data binding "
          + "model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was "
          + "not found in the layout.");
    }
    if (!binding.setVariable(13, onClearText)) {
      throw new IllegalStateException("The attribute onClearText was defined in your data binding "
          + "model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was "
          + "not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // Without a previous model of this type there is nothing to diff against, so every variable is
    // written in full.
    if (!(previousModel instanceof SearchProductBarBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    SearchProductBarBindingModel_ that = (SearchProductBarBindingModel_) previousModel;
    // Null-safe difference test: writes when exactly one side is null or both are non-null and
    // unequal; for example "ab" after "a" is rewritten, null after null is not.
    if (textInput != null ? !textInput.equals(that.textInput) : that.textInput != null) {
      binding.setVariable(28, textInput);
    }
    if (isShowResultText != null ? !isShowResultText.equals(that.isShowResultText) : that.isShowResultText != null) {
      binding.setVariable(9, isShowResultText);
    }
    if (visibleCancel != null ? !visibleCancel.equals(that.visibleCancel) : that.visibleCancel != null) {
      binding.setVariable(34, visibleCancel);
    }
    // Listeners are compared only by nullness, so replacing one non-null listener with another
    // writes nothing on this path.
    if ((onClickBack == null) != (that.onClickBack == null)) {
      binding.setVariable(14, onClickBack);
    }
    if ((onClearText == null) != (that.onClearText == null)) {
      binding.setVariable(13, onClearText);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchProductBarBindingModel_)) return false;
    // Base-class equality is checked before any field of this type.
    if (!super.equals(o)) return false;
    SearchProductBarBindingModel_ that = (SearchProductBarBindingModel_) o;
    // Two models with different but non-null bound listeners pass this test, matching how the
    // listener fields are hashed.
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
    if (textInput != null ? !textInput.equals(that.textInput) : that.textInput != null) {
      return false;
    }
    if (isShowResultText != null ? !isShowResultText.equals(that.isShowResultText) : that.isShowResultText != null) {
      return false;
    }
    if (visibleCancel != null ? !visibleCancel.equals(that.visibleCancel) : that.visibleCancel != null) {
      return false;
    }
    if ((onClickBack == null) != (that.onClickBack == null)) {
      return false;
    }
    if ((onClearText == null) != (that.onClearText == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, so listeners add 1 or 0. For example, setting onClickBack where it was null
    // raises its term by 1, and the single 31 * step that follows makes the final result differ by
    // 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (textInput != null ? textInput.hashCode() : 0);
    result = 31 * result + (isShowResultText != null ? isShowResultText.hashCode() : 0);
    result = 31 * result + (visibleCancel != null ? visibleCancel.hashCode() : 0);
    result = 31 * result + (onClickBack != null ? 1 : 0);
    result = 31 * result + (onClearText != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners print through their own toString, and the base model's text is appended after the
    // closing brace.
    return "SearchProductBarBindingModel_{"
        + "textInput=" + textInput
        + ", isShowResultText=" + isShowResultText
        + ", visibleCancel=" + visibleCancel
        + ", onClickBack=" + onClickBack
        + ", onClearText=" + onClearText
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used for this model unless a different one is set on it.
    return R.layout.epoxy_search_product_bar;
  }
}
