/*
 * Concrete search fragment binding that maps the layout's views into an array by id, hands them to
 * the parent constructor, and tracks pending work in a single dirty-flag word. The layout binds no
 * expressions, so executeBindings only clears the flags. invalidateAll sets bit 0x2 and asks for a
 * rebind, and hasPendingBindings reports whether any bit is still set. setVariable recognises one
 * id and forwards it to setMainViewModel.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.search.view.CustomSearchView;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public class SearchFragmentBindingImpl extends SearchFragmentBinding {
  /**
   * There are no included layouts, so mapBindings receives null for includes.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is reserved for the root, which is why
   * numbering starts at 1.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so the binding reports pending work until the constructor's
   * invalidateAll narrows the flags to 0x2.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentsLayout, 1);
    sViewsWithIds.put(R.id.search_view, 2);
    sViewsWithIds.put(R.id.search_list_container, 3);
    sViewsWithIds.put(R.id.label, 4);
    sViewsWithIds.put(R.id.recyclerView, 5);
    sViewsWithIds.put(R.id.emptyView, 6);
    sViewsWithIds.put(R.id.emptyText, 7);
    sViewsWithIds.put(R.id.dummy, 8);
  }

  public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root at 0 plus the eight ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (View) bindings[8]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[4]
        , (RecyclerView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (LinearLayout) bindings[3]
        , (CustomSearchView) bindings[2]
        );
    // Clears the root's tag before setRootTag attaches this binding to the root view.
    this.rootView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind runs executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 23 is accepted; any other id leaves state unchanged and returns false, so callers
    // can tell the variable was not consumed.
    if (23 == variableId) {
      setMainViewModel((MainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMainViewModel(MainViewModel MainViewModel) {
    // Stores the model without touching mDirtyFlags or calling requestRebind, so setting it
    // schedules no rebind.
    this.mMainViewModel = MainViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing under the lock keeps hasPendingBindings consistent with a concurrent
      // invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
