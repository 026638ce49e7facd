/*
 * Binds a category row: the thumbnail and name come from the data model, a check image shows or
 * hides by a Boolean flag, and the root takes a click listener. Each setter stores its value, sets
 * one dirty bit and requests a rebind. executeBindings copies and clears the bits under the lock,
 * then updates only the views whose inputs changed. invalidateAll sets a fifth bit that every mask
 * includes, so the first pass binds everything.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.nornenix.th.activities.home.epoxy.BlindingAdapterKt;
import com.nornenix.th.domain.product.Categories;

public class EpoxyCategorySelectedSectionBindingImpl extends EpoxyCategorySelectedSectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * -1 makes hasPendingBindings true until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public EpoxyCategorySelectedSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four views are mapped: index 0 is the root layout, 1 the category image, 2 the text and 3
    // the check image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EpoxyCategorySelectedSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Tags are cleared after mapping, so the views no longer carry the layout's binding tags.
    this.checkCategory.setTag(null);
    this.imageCategory.setTag(null);
    this.mboundView0.setTag(null);
    this.textCategory.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 lies outside the four setter bits but inside every mask in executeBindings (0x11,
      // 0x12, 0x18), so a full invalidate rebinds each view.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids 5, 31, 23 and 16 match the ids each setter passes to notifyPropertyChanged. Any other id
    // returns false and sets nothing.
    if (5 == variableId) {
      setDataModel((Categories) variable);
    }
    else if (31 == variableId) {
      setVisbleCheck((Boolean) variable);
    }
    else if (23 == variableId) {
      setSelectedCat((Categories) variable);
    }
    else if (16 == variableId) {
      setOnClickDataCallback((OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDataModel(@Nullable Categories dataModel) {
    this.mDataModel = dataModel;
    synchronized(this) {
      // Dirty bits: 0x1 is the data model, 0x2 the check flag, 0x4 the selected category and 0x8
      // the click listener.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setVisbleCheck(@Nullable Boolean visbleCheck) {
    this.mVisbleCheck = visbleCheck;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }

  @Override
  public void setSelectedCat(@Nullable Categories selectedCat) {
    this.mSelectedCat = selectedCat;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  public void setOnClickDataCallback(@Nullable OnClickListener onClickDataCallback) {
    this.mOnClickDataCallback = onClickDataCallback;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and reset inside the lock. A setter that runs during binding sets a bit
      // that survives for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Categories dataModel = mDataModel;
    Boolean visbleCheck = mVisbleCheck;
    Categories selectedCat = mSelectedCat;
    OnClickListener onClickDataCallback = mOnClickDataCallback;
    String dataModelThumbnailUrl = null;
    String dataModelCategoryName = null;
    int visbleCheckViewVISIBLEViewGONE = 0;

    // 0x11 means a new data model or a full invalidate. A null model leaves the url and name null,
    // which clears the text.
    if ((dirtyFlags & 0x11L) != 0) {
      if (dataModel != null) {
        // read dataModel.thumbnail_url
        dataModelThumbnailUrl = dataModel.getThumbnail_url();
        // read dataModel.category_name
        dataModelCategoryName = dataModel.getCategory_name();
      }
    }
    // safeUnbox turns a null flag into false, so with no value the check image is GONE.
    if ((dirtyFlags & 0x12L) != 0) {
      // read safeUnbox(visbleCheck) ? View.VISIBLE : View.GONE
      visbleCheckViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(visbleCheck) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x11L) != 0) {
      // The image goes through the app's loadImageDrawable adapter, and the url may be null.
      BlindingAdapterKt.loadImageDrawable(this.imageCategory, dataModelThumbnailUrl);
      TextViewBindingAdapter.setText(this.textCategory, dataModelCategoryName);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      this.checkCategory.setVisibility(visbleCheckViewVISIBLEViewGONE);
    }
    // 0x18 means a new listener or a full invalidate; a null listener clears the root's click
    // handler.
    if ((dirtyFlags & 0x18L) != 0) {
      this.mboundView0.setOnClickListener(onClickDataCallback);
    }
  }
}
