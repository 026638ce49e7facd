/*
 * Binds a BrandsSort to the cell by loading its image's thumbnail URL into imageBrand through
 * BlindingAdapterKt.loadImageDrawable. setVariable routes id 4 to setDataBrandsSort, which stores
 * the value, sets dirty bit 0x2 and schedules a rebind; executeBindings later snapshots and clears
 * the flags under the lock and reloads the image when 0x2 or the invalidate-all bit 0x4 is set.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nornenix.th.activities.home.epoxy.BlindingAdapterKt;
import com.nornenix.th.domain.BrandsSort;
import com.nornenix.th.domain.product.Brands;
import com.nornenix.th.domain.product.Image;

public class EpoxyBrandCellBindingImpl extends EpoxyBrandCellBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Only the two TextViews get id entries, at slots 2 and 3; slots 0 and 1, the root and the
    // ImageView, are filled without an entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363368, 2);
    sViewsWithIds.put(2131363310, 3);
  }

  private long mDirtyFlags = -1L;

  public EpoxyBrandCellBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EpoxyBrandCellBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
    this.brandCell.setTag(null);
    this.imageBrand.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (5 == variableId) {
      setDataModel((Brands) variable);
    }
    else if (4 == variableId) {
      setDataBrandsSort((BrandsSort) variable);
    }
    else {
      variableSet = false;
    }
    // Returns false for any other id so the caller knows this binding does not declare that
    // variable.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void setDataModel(Brands DataModel) {
  }

  public void setDataBrandsSort(BrandsSort dataBrandsSort) {
    this.mDataBrandsSort = dataBrandsSort;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BrandsSort dataBrandsSort = mDataBrandsSort;
    Image dataBrandsSortImage = null;
    String dataBrandsSortImageThumbnail_url = null;

    // 0x6 covers dataBrandsSort changing (0x2) and a full invalidate (0x4); for example after
    // setDataBrandsSort alone the flags are 0x2, and 0x2 & 0x6 = 0x2, so the image is reloaded.
    if ((dirtyFlags & 0x6L) != 0) {
        if (dataBrandsSort != null) {
          // read dataBrandsSort.image
          dataBrandsSortImage = dataBrandsSort.getImage();
        }
        // A null sort or a null image leaves the URL null, and that null is still passed to
        // loadImageDrawable below.
        if (dataBrandsSortImage != null) {
          // read dataBrandsSort.image.thumbnail_url
          dataBrandsSortImageThumbnail_url = dataBrandsSortImage.getThumbnail_url();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        BlindingAdapterKt.loadImageDrawable(this.imageBrand, dataBrandsSortImageThumbnail_url);
    }
  }
}
