/*
 * Builds the concrete consent dialog binding. mapBindings fills a nine-slot array: the root
 * FrameLayout goes in slot 0, and eight id-mapped views go in slots 1 to 8, including a CardView,
 * an EditText and a WebView. The private constructor casts each slot to the type its parameter
 * expects. A layout change that alters a view's class therefore fails here with
 * ClassCastException. The dirty flag only marks a pending rebind.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentConsentDialogBindingImpl extends FragmentConsentDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 is the RelativeLayout, slot 2 the CardView and slot 3 the WebView.
        sViewsWithIds.put(2131362189, 1);
        sViewsWithIds.put(2131362188, 2);
        sViewsWithIds.put(2131363517, 3);
        sViewsWithIds.put(2131361997, 4);
        sViewsWithIds.put(2131362377, 5);
        sViewsWithIds.put(2131363339, 6);
        sViewsWithIds.put(2131361834, 7);
        sViewsWithIds.put(2131362270, 8);
    }

    public FragmentConsentDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight entries in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentConsentDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.webkit.WebView) bindings[3]
            );

        // consentPage holds slot 0, the root found by its tag, so that tag is cleared through it
        // before setRootTag.
        this.consentPage.setTag(null);
        setRootTag(root);
        // Sets the flags from all ones to 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flag; no view is updated.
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
