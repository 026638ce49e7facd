/*
 * Concrete binding for fragment_profile that resolves 45 views plus the root once, at
 * construction, and afterwards keeps only a dirty flag, since there are no variables or
 * expressions. The public constructor has mapBindings fill a 46-slot array from the inflated tree.
 * The private constructor casts those slots into the parent's constructor and clears the tags left
 * on the flip card and the root. It then attaches itself to the root and requests a first rebind.
 * After that, invalidateAll, executeBindings and hasPendingBindings only set, clear and test
 * mDirtyFlags under the object's own lock.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 2 to 45 come from view ids, and slot 0 is the root. Slot 1 has no entry here, so
        // mapBindings fills it from a tag on the view. For example, id 2131361813 maps to slot 34,
        // which the constructor casts to LinearLayout as its first view argument,
        // ProductReviewTextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361964, 2);
        sViewsWithIds.put(2131362473, 3);
        sViewsWithIds.put(2131362979, 4);
        sViewsWithIds.put(2131363171, 5);
        sViewsWithIds.put(2131362498, 6);
        sViewsWithIds.put(2131362812, 7);
        sViewsWithIds.put(2131363147, 8);
        sViewsWithIds.put(2131363173, 9);
        sViewsWithIds.put(2131363056, 10);
        sViewsWithIds.put(2131363251, 11);
        sViewsWithIds.put(2131361994, 12);
        sViewsWithIds.put(2131362629, 13);
        sViewsWithIds.put(2131361960, 14);
        sViewsWithIds.put(2131363172, 15);
        sViewsWithIds.put(2131363518, 16);
        sViewsWithIds.put(2131363470, 17);
        sViewsWithIds.put(2131362981, 18);
        sViewsWithIds.put(2131362305, 19);
        sViewsWithIds.put(2131362718, 20);
        sViewsWithIds.put(2131362497, 21);
        sViewsWithIds.put(2131362811, 22);
        sViewsWithIds.put(2131363146, 23);
        sViewsWithIds.put(2131362810, 24);
        sViewsWithIds.put(2131362078, 25);
        sViewsWithIds.put(2131362187, 26);
        sViewsWithIds.put(2131362227, 27);
        sViewsWithIds.put(2131362424, 28);
        sViewsWithIds.put(2131362425, 29);
        sViewsWithIds.put(2131362228, 30);
        sViewsWithIds.put(2131362232, 31);
        sViewsWithIds.put(2131362853, 32);
        sViewsWithIds.put(2131362855, 33);
        sViewsWithIds.put(2131361813, 34);
        sViewsWithIds.put(2131362850, 35);
        sViewsWithIds.put(2131362984, 36);
        sViewsWithIds.put(2131362682, 37);
        sViewsWithIds.put(2131362579, 38);
        sViewsWithIds.put(2131363043, 39);
        sViewsWithIds.put(2131363144, 40);
        sViewsWithIds.put(2131363143, 41);
        sViewsWithIds.put(2131361832, 42);
        sViewsWithIds.put(2131362422, 43);
        sViewsWithIds.put(2131362196, 44);
        sViewsWithIds.put(2131363110, 45);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 slots: the root, the tag-found slot 1 and 44 id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. Slot 2 is the fourth
        // argument and slot 1, the EasyFlipView, is the sixteenth. Reordering either side without
        // the other misassigns views or throws ClassCastException, and a zero local field count
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (com.wajahatkarim3.easyflipview.EasyFlipView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[36]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            );
        // flipCardView is already set by the parent constructor at this point. Clearing its tag,
        // like the root's, removes the marker that let mapBindings place it in slot 1.
        this.flipCardView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so that it can be retrieved from that view later.
        setRootTag(root);
        // Sets the dirty flag and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every access to mDirtyFlags is made under this object's monitor, because rebinds can be
        // requested from other threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction until executeBindings has run, and again after each
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id, ignores the value and returns true.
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
