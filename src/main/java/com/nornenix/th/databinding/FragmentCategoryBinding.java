/*
 * Abstract binding for a category layout; its constructor forwards the component, root and field
 * count to ViewDataBinding and declares no view fields.
 */
package com.nornenix.th.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

public abstract class FragmentCategoryBinding extends ViewDataBinding {
  protected FragmentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EpoxyRecyclerView epoxyRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
