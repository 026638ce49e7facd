/*
 * Binds the sort-and-filter bar: mapBindings fills a 4-slot array, with the root in slot 0 and
 * three LinearLayouts found by id in slots 1 to 3, which go to the base constructor in order. The
 * binding has no variables or observed fields; bit 0x1 marks a full refresh, and executeBindings
 * only clears the flags.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class EpoxyProductSortAndFillterBarBindingImpl extends EpoxyProductSortAndFillterBarBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps three view-id keys to slots 1 to 3, matching the order of the LinearLayout parameters
     * in the base constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362654, 1);
        sViewsWithIds.put(2131363197, 2);
        sViewsWithIds.put(2131363195, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public EpoxyProductSortAndFillterBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root in slot 0 plus the three looked-up views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EpoxyProductSortAndFillterBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 keeps hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Clears under the lock, so any later invalidateAll sets the bit again for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
