/*
 * Builds the review cell binding: mapBindings fills a 14-slot array, slot 0 with the root and
 * slots 1 to 13 with views found by id, and those views go to the base constructor in its
 * parameter order. The binding accepts only variable id 5, typed as an Order. Bit 0x2 in
 * mDirtyFlags marks a full refresh, and executeBindings clears the flags under the lock without
 * writing to any view.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class EpoxyProductReviewCellBindingImpl extends EpoxyProductReviewCellBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Covers all thirteen non-root views, mapping id keys to slots 1 to 13; the array size of 14
     * passed to mapBindings leaves slot 0 for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131363435, 1);
        sViewsWithIds.put(2131363454, 2);
        sViewsWithIds.put(2131363434, 3);
        sViewsWithIds.put(2131363404, 4);
        sViewsWithIds.put(2131362977, 5);
        sViewsWithIds.put(2131362282, 6);
        sViewsWithIds.put(2131363425, 7);
        sViewsWithIds.put(2131363403, 8);
        sViewsWithIds.put(2131363382, 9);
        sViewsWithIds.put(2131363074, 10);
        sViewsWithIds.put(2131363073, 11);
        sViewsWithIds.put(2131363216, 12);
        sViewsWithIds.put(2131363497, 13);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public EpoxyProductReviewCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The cast order must follow the base constructor's parameter order; only the root is kept
     * here, and its tag is cleared once it is assigned.
     */
    private EpoxyProductReviewCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the 0x2 bit makes hasPendingBindings report true until the next
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted; any other id returns false, and a value that is not an Order
        // throws ClassCastException at the cast.
        if (5 == variableId) {
            setDataModel((com.nornenix.th.domain.Order) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDataModel(@Nullable com.nornenix.th.domain.Order DataModel) {
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock makes hasPendingBindings report false once this pass
        // has run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows this to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * No observable fields are registered, so this always returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
