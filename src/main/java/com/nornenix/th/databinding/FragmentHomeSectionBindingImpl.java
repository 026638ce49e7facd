/*
 * Concrete binding for fragment_home_section that finds its views once, at construction, and has
 * no variables or expressions to evaluate. The public constructor has mapBindings walk the
 * inflated tree into an 11-slot array. Slot 0 is the root LinearLayout and slots 1 to 10 are the
 * views listed in sViewsWithIds. The private constructor casts each slot to its type and hands it
 * to the parent. After that, mDirtyFlags is the only state: invalidateAll sets it and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings tests it.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentHomeSectionBindingImpl extends FragmentHomeSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids that mapBindings looks for and values are the slots those views fill.
        // For example, the view with id 2131362394 lands in slot 8, which the constructor casts to
        // EpoxyRecyclerView for epoxyListHome.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363498, 1);
        sViewsWithIds.put(2131363049, 2);
        sViewsWithIds.put(2131362877, 3);
        sViewsWithIds.put(2131362573, 4);
        sViewsWithIds.put(2131362878, 5);
        sViewsWithIds.put(2131362617, 6);
        sViewsWithIds.put(2131362574, 7);
        sViewsWithIds.put(2131362394, 8);
        sViewsWithIds.put(2131363135, 9);
        sViewsWithIds.put(2131363037, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentHomeSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, made up of the root plus the ten id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentHomeSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange returns false. Casts are positional, so a slot holding a view of another
        // type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.airbnb.epoxy.EpoxyRecyclerView) bindings[8]
            , (com.rd.PageIndicatorView) bindings[4]
            , (com.rd.PageIndicatorView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager) bindings[3]
            , (com.nornenix.th.activities.home.views.WrapContentViewPager) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root, so the binding
        // can later be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first rebind, which has no view work to do.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags takes this object's monitor, because rebinds may be
        // requested from a different thread than the one that runs them.
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
