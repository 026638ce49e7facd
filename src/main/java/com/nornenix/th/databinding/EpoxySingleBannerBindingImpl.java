/*
 * Binds a banner row: the data model's image URL goes to the ImageView through
 * BlindingAdapterKt.loadImageDrawable, and the click listener and visibility flag go onto the root
 * LinearLayout. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and touches only the views whose
 * inputs changed. Bit 0x1 is the data model, 0x2 the listener, 0x4 the visibility flag, and 0x8
 * means everything is invalid.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.nornenix.th.activities.home.epoxy.BlindingAdapterKt;
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentUI.BannerImage;

public class EpoxySingleBannerBindingImpl extends EpoxySingleBannerBinding {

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
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8 before the first
   * bind.
   */
  private long mDirtyFlags = -1L;

  public EpoxySingleBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects two views by their binding tags: index 0 is the root LinearLayout and index 1 the
    // banner ImageView. No view is looked up by id, since sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private EpoxySingleBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tags used to find the views, then tags the root with this binding and schedules
    // the first full bind.
    this.bannerImage.setTag(null);
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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
    // An id not handled here returns false and leaves the binding unchanged.
    if (5 == variableId) {
      setDataModel((BannerImage) variable);
    }
    else if (15 == variableId) {
      setOnClickBanner((OnClickListener) variable);
    }
    else if (20 == variableId) {
      setOnShow((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDataModel(@Nullable BannerImage dataModel) {
    this.mDataModel = dataModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setOnClickBanner(@Nullable OnClickListener onClickBanner) {
    this.mOnClickBanner = onClickBanner;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setOnShow(@Nullable Boolean onShow) {
    this.mOnShow = onShow;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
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
      // The bits are copied and cleared in one locked step, so a setter that runs during this pass
      // sets fresh bits for the next pass and none are lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BannerImage dataModel = mDataModel;
    OnClickListener onClickBanner = mOnClickBanner;
    Boolean onShow = mOnShow;
    String dataModelImageUrl = null;
    int onShowViewVISIBLEViewGONE = 0;

    // Mask 0x9 matches a changed data model or a full invalidation; a null model passes a null URL
    // on to the image loader.
    if ((dirtyFlags & 0x9L) != 0) {
      if (dataModel != null) {
        // read dataModel.imageUrl
        dataModelImageUrl = dataModel.getImageUrl();
      }
    }
    // safeUnbox turns a null flag into false, so the row is GONE until onShow is true. Example:
    // setOnShow(false) after a full bind leaves flags at 0x4, which matches 0xc but not 0x9 or
    // 0xa, so only visibility is updated.
    if ((dirtyFlags & 0xcL) != 0) {
      // read safeUnbox(onShow) ? View.VISIBLE : View.GONE
      onShowViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(onShow) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x9L) != 0) {
      BlindingAdapterKt.loadImageDrawable(this.bannerImage, dataModelImageUrl);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      this.mboundView0.setOnClickListener(onClickBanner);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.mboundView0.setVisibility(onShowViewVISIBLEViewGONE);
    }
  }
}
