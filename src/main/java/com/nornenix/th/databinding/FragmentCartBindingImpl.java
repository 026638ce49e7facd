/*
 * Builds the concrete cart binding. The static table sViewsWithIds tells mapBindings which view in
 * the inflated tree goes into which slot of a 72-entry array. Slot 0 is the root LinearLayout, and
 * slots 1 to 71 are cast and handed to the parent constructor by position. No variable is stored
 * and no field is observed, so the dirty flag only records whether a rebind is pending.
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports it. Each of these methods touches mDirtyFlags only inside synchronized(this).
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentCartBindingImpl extends FragmentCartBinding  {

    /**
     * null tells mapBindings there are no included layouts to bind separately.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keyed by view id, valued by slot in the bindings array; mapBindings looks up each id it
     * meets in the tree. It is filled once in the static block before any instance exists. Its
     * values run from 1 to 71 without gaps, leaving slot 0 for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 ends up as cartHistory, the nineteenth view passed to the parent constructor.
        sViewsWithIds.put(2131362089, 1);
        // Slot 2 is cast to FrameLayout and becomes emptyListCart.
        sViewsWithIds.put(2131362381, 2);
        sViewsWithIds.put(2131362088, 3);
        // Slot 4 becomes refreshingLayoutt, cast to SwipeRefreshLayout.
        sViewsWithIds.put(2131363055, 4);
        sViewsWithIds.put(2131362030, 5);
        sViewsWithIds.put(2131361806, 6);
        sViewsWithIds.put(2131363157, 7);
        sViewsWithIds.put(2131362101, 8);
        sViewsWithIds.put(2131361913, 9);
        sViewsWithIds.put(2131363413, 10);
        sViewsWithIds.put(2131363401, 11);
        sViewsWithIds.put(2131363416, 12);
        sViewsWithIds.put(2131361914, 13);
        sViewsWithIds.put(2131362015, 14);
        sViewsWithIds.put(2131362012, 15);
        sViewsWithIds.put(2131362007, 16);
        sViewsWithIds.put(2131362009, 17);
        sViewsWithIds.put(2131362013, 18);
        sViewsWithIds.put(2131362008, 19);
        sViewsWithIds.put(2131363358, 20);
        sViewsWithIds.put(2131361903, 21);
        sViewsWithIds.put(2131362646, 22);
        sViewsWithIds.put(2131363033, 23);
        sViewsWithIds.put(2131363034, 24);
        sViewsWithIds.put(2131362041, 25);
        sViewsWithIds.put(2131363499, 26);
        sViewsWithIds.put(2131363410, 27);
        sViewsWithIds.put(2131362258, 28);
        sViewsWithIds.put(2131363495, 29);
        sViewsWithIds.put(2131362043, 30);
        sViewsWithIds.put(2131363442, 31);
        sViewsWithIds.put(2131363412, 32);
        sViewsWithIds.put(2131363253, 33);
        sViewsWithIds.put(2131362798, 34);
        sViewsWithIds.put(2131362683, 35);
        sViewsWithIds.put(2131363272, 36);
        sViewsWithIds.put(2131363277, 37);
        sViewsWithIds.put(2131363275, 38);
        sViewsWithIds.put(2131363271, 39);
        sViewsWithIds.put(2131361916, 40);
        sViewsWithIds.put(2131363164, 41);
        sViewsWithIds.put(2131363420, 42);
        sViewsWithIds.put(2131362999, 43);
        sViewsWithIds.put(2131363477, 44);
        sViewsWithIds.put(2131363427, 45);
        sViewsWithIds.put(2131363170, 46);
        sViewsWithIds.put(2131361943, 47);
        sViewsWithIds.put(2131363411, 48);
        sViewsWithIds.put(2131363095, 49);
        sViewsWithIds.put(2131362994, 50);
        sViewsWithIds.put(2131363092, 51);
        sViewsWithIds.put(2131362717, 52);
        sViewsWithIds.put(2131362721, 53);
        sViewsWithIds.put(2131362642, 54);
        sViewsWithIds.put(2131362229, 55);
        sViewsWithIds.put(2131362233, 56);
        sViewsWithIds.put(2131362643, 57);
        sViewsWithIds.put(2131362943, 58);
        sViewsWithIds.put(2131362937, 59);
        sViewsWithIds.put(2131362467, 60);
        sViewsWithIds.put(2131361828, 61);
        sViewsWithIds.put(2131361804, 62);
        sViewsWithIds.put(2131363433, 63);
        sViewsWithIds.put(2131363432, 64);
        sViewsWithIds.put(2131363424, 65);
        sViewsWithIds.put(2131362264, 66);
        sViewsWithIds.put(2131363350, 67);
        sViewsWithIds.put(2131363290, 68);
        sViewsWithIds.put(2131363381, 69);
        sViewsWithIds.put(2131362047, 70);
        // Slot 71 is messageBubbleTextView; the array size 72 used in the public constructor is
        // this slot plus one.
        sViewsWithIds.put(2131362735, 71);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * mapBindings walks root and fills a 72-slot Object array using sViewsWithIds. A slot with no
     * matching view stays null and is passed on as null.
     */
    public FragmentCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }
    /**
     * A separate constructor lets the mapped array be computed once and used both in the super
     * call and in the body, since Java allows no statements before super.
     */
    private FragmentCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, is the local field count, which matches onFieldChange never
        // reporting a change. Each cast is checked at runtime, so a slot holding a view of another
        // class throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[70]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[66]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[71]
            , (android.widget.CheckBox) bindings[34]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[51]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[41]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.Switch) bindings[33]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[44]
            , null
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[29]
            );

        // Slot 0 is the root of the inflated tree and is kept privately rather than as a parent
        // field.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is not in sViewsWithIds, so mapBindings found it by its tag; that tag is cleared
        // now that mapping is done.
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones; it replaces that with
        // 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * The flag is set under the lock before requestRebind, so a concurrent hasPendingBindings
     * already sees the pending work.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any flag bit is set. That covers the span from the field initializer
     * until the first executeBindings, and from each invalidateAll until the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for whatever variableId or value is passed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every field id, so no field change marks the binding dirty; with a local
     * field count of 0 there is nothing to observe.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the dirty flags and binds nothing else, so a pending rebind ends as soon as it runs
     * and hasPendingBindings then returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
