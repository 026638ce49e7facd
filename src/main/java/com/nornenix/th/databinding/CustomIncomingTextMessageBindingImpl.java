/*
 * Concrete binding with no bound variables for a layout whose root is a ConstraintLayout. The
 * public constructor has mapBindings collect 46 views, slot 0 being the root and slots 1 to 45 the
 * views listed in sViewsWithIds, and the private constructor then casts each slot to the type the
 * base constructor expects. A single dirty bit drives the rebind cycle: invalidateAll sets it and
 * schedules a rebind, and executeBindings, having nothing to bind, only clears it.
 */
package com.nornenix.th.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomIncomingTextMessageBindingImpl extends CustomIncomingTextMessageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Keys are view ids from the layout and values are indices into the bindings array; an id
    // absent from the layout leaves its slot null, and every index must stay below the 46 passed
    // to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362742, 1);
    sViewsWithIds.put(2131362052, 2);
    sViewsWithIds.put(2131362762, 3);
    sViewsWithIds.put(2131362904, 4);
    sViewsWithIds.put(2131362905, 5);
    sViewsWithIds.put(2131362518, 6);
    sViewsWithIds.put(2131362591, 7);
    sViewsWithIds.put(2131363243, 8);
    sViewsWithIds.put(2131362557, 9);
    sViewsWithIds.put(2131362452, 10);
    sViewsWithIds.put(2131362970, 11);
    sViewsWithIds.put(2131362402, 12);
    sViewsWithIds.put(2131362952, 13);
    sViewsWithIds.put(2131362954, 14);
    sViewsWithIds.put(2131363457, 15);
    sViewsWithIds.put(2131363349, 16);
    sViewsWithIds.put(2131362763, 17);
    sViewsWithIds.put(2131362204, 18);
    sViewsWithIds.put(2131362263, 19);
    sViewsWithIds.put(2131361907, 20);
    sViewsWithIds.put(2131362195, 21);
    sViewsWithIds.put(2131362262, 22);
    sViewsWithIds.put(2131362851, 23);
    sViewsWithIds.put(2131362972, 24);
    sViewsWithIds.put(2131362854, 25);
    sViewsWithIds.put(2131362948, 26);
    sViewsWithIds.put(2131363384, 27);
    sViewsWithIds.put(2131362261, 28);
    sViewsWithIds.put(2131363383, 29);
    sViewsWithIds.put(2131362202, 30);
    sViewsWithIds.put(2131362859, 31);
    sViewsWithIds.put(2131362858, 32);
    sViewsWithIds.put(2131362169, 33);
    sViewsWithIds.put(2131362073, 34);
    sViewsWithIds.put(2131362761, 35);
    sViewsWithIds.put(2131362203, 36);
    sViewsWithIds.put(2131363364, 37);
    sViewsWithIds.put(2131363365, 38);
    sViewsWithIds.put(2131362103, 39);
    sViewsWithIds.put(2131362102, 40);
    sViewsWithIds.put(2131362168, 41);
    sViewsWithIds.put(2131362071, 42);
    sViewsWithIds.put(2131362743, 43);
    sViewsWithIds.put(2131362738, 44);
    sViewsWithIds.put(2131362741, 45);
  }

  /**
   * Root ConstraintLayout taken from slot 0; it is not passed to the base type, so this field is
   * the reference this class keeps to it.
   */
  private final ConstraintLayout mboundView0;

  /**
   * All bits set at first so the binding reports pending work until the constructor reaches
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public CustomIncomingTextMessageBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
  }

  private CustomIncomingTextMessageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the view type found at that slot or a ClassCastException is thrown; for
    // example slot 2 is cast to CardView for cardviewOption and slot 15 to FrameLayout for
    // editAddressBtn.
    super(bindingComponent, root, 0, (TextView) bindings[20], (CardView) bindings[2], (TextView) bindings[42],
        (TextView) bindings[34], (TextView) bindings[40], (ImageView) bindings[39], (TextView) bindings[41],
        (TextView) bindings[33], (TextView) bindings[21], (LinearLayout) bindings[30], (LinearLayout) bindings[36],
        (LinearLayout) bindings[18], (TextView) bindings[28], (TextView) bindings[22], (TextView) bindings[19],
        (TextView) bindings[12], (TextView) bindings[10], (LinearLayout) bindings[6], (ImageView) bindings[9],
        (ImageView) bindings[7], (TextView) bindings[44], (TextView) bindings[45], (CircleImageView) bindings[1],
        (LinearLayoutCompat) bindings[43], (LinearLayout) bindings[35], (LinearLayout) bindings[3],
        (LinearLayout) bindings[17], (TextView) bindings[23], (TextView) bindings[25], (TextView) bindings[32],
        (ImageView) bindings[31], (LinearLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[26],
        (TextView) bindings[14], (LinearLayout) bindings[13], (TextView) bindings[11], (TextView) bindings[24],
        (TextView) bindings[8], (TextView) bindings[16], (TextView) bindings[37], (TextView) bindings[38],
        (TextView) bindings[29], (TextView) bindings[27], (FrameLayout) bindings[15]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clearing the root's tag removes the layout marker mapBindings used, and setRootTag then
    // attaches this binding to the root so it can be looked up from that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is written under the instance lock because executeBindings reads and clears it
    // under the same lock, so a set here and the clear there cannot interleave.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
