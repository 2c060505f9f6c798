/*
 * Concrete settings activity binding. mapBindings resolves seven ids plus the root into an
 * eight-slot array, the private constructor casts each slot into the parent's fields, and a
 * one-word dirty flag records pending rebinds. The layout has no variables or expressions, so
 * executeBindings only clears the flag that invalidateAll sets, and onFieldChange never reports a
 * change.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.samsung.knox.securefolder.R;

public class SettingsActivityBindingImpl extends SettingsActivityBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  /**
   * The value -1 marks every bit dirty until the constructor's invalidateAll sets it to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 1);
    sViewsWithIds.put(R.id.collapsing_app_bar, 2);
    sViewsWithIds.put(R.id.action_bar, 3);
    // The fully qualified R is the same class as the imported one.
    sViewsWithIds.put(com.samsung.knox.securefolder.R.id.content_layout, 4);
    sViewsWithIds.put(com.samsung.knox.securefolder.R.id.content_start_pane, 5);
    sViewsWithIds.put(com.samsung.knox.securefolder.R.id.content_frame, 6);
    sViewsWithIds.put(com.samsung.knox.securefolder.R.id.content_end_pane, 7);
  }

  public SettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots: index 0 for the root and 1 to 7 for the ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private SettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (Toolbar) bindings[3]
        , (AppBarLayout) bindings[1]
        , (CollapsingToolbarLayout) bindings[2]
        , (LinearLayout) bindings[7]
        , (FrameLayout) bindings[6]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[5]
        );
    // contentParent is the root (slot 0); its tag is cleared, then setRootTag ties this binding to
    // root.
    this.contentParent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough, since nothing else in this binding can become dirty.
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing is all the work; afterwards hasPendingBindings returns false until the next
      // invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
