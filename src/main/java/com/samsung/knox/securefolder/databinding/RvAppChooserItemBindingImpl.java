/*
 * Keeps one app chooser row's check box in step with its AppChooserData. The item's checked
 * LiveData is observed through local field slot 0. A value change, a new item or a full
 * invalidation sets a dirty bit and requests a rebind. executeBindings takes and clears the bits
 * under the lock, re-reads app.checked and sets the check box, showing a missing item, LiveData or
 * value as unchecked. The icon, image and label are only exposed as view handles; nothing here
 * writes to them.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.loader.R;

public class RvAppChooserItemBindingImpl extends RvAppChooserItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The icon, icon image and label are found by id into slots 2 to 4. The check box at slot 1
    // and the root at slot 0 are found by binding tag.
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(com.samsung.knox.securefolder.R.id.icon_img, 3);
    sViewsWithIds.put(com.samsung.knox.securefolder.R.id.label, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): app.checked
      flag 1 (0x2L): app
      flag 2 (0x4L): null
  flag mapping end*/

  public RvAppChooserItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots, 0 to 4, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RvAppChooserItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: the checked LiveData.
    super(bindingComponent, root, 1
        , (AppCompatCheckBox) bindings[1]
        , (RelativeLayout) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        );
    this.checkBox.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the -1 initializer with 0x4, which lies inside the 0x7 mask, so the first pass sets
    // the check box.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Variable id 4 is the row's app item. Other ids are ignored and reported with false.
    if (4 == variableId) {
      setApp((com.samsung.knox.securefolder.launcher.model.AppChooserData) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setApp(@Nullable com.samsung.knox.securefolder.launcher.model.AppChooserData app) {
    this.mApp = app;
    synchronized(this) {
      // 0x2 lies inside the 0x7 mask, so a new item re-reads its checked state.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
      return onChangeAppChecked((MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeAppChecked(MutableLiveData<java.lang.Boolean> AppChecked,
      int fieldId) {
    // Field id 0 means the checked value changed. Returning true requests a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock lets changes that arrive during the pass set bits for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean appCheckedGetValue = false;
    MutableLiveData<java.lang.Boolean> appChecked = null;
    java.lang.Boolean appCheckedGetValue1 = null;
    com.samsung.knox.securefolder.launcher.model.AppChooserData app = mApp;
    if ((dirtyFlags & 0x7L) != 0) {


        if (app != null) {
            // read app.checked
            appChecked = app.getChecked();
        }
        // Moves the slot-0 observer to the current item's checked LiveData, or drops it for a null
        // item. After setApp with a different item, the row no longer follows the earlier item's
        // LiveData.
        updateLiveDataRegistration(0, appChecked);


        if (appChecked != null) {
            // read app.checked.getValue()
            appCheckedGetValue1 = appChecked.getValue();
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(app.checked.getValue())
        appCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(appCheckedGetValue1);
    }
    // Example: an item whose checked LiveData holds null unboxes to false and leaves the box
    // unchecked, while true checks it. This is one-way only: taps on the check box are not written
    // back to the item here.
    if ((dirtyFlags & 0x7L) != 0) {

      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, appCheckedGetValue);
    }
  }
}
