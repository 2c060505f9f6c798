/*
 * Keeps the restore progress screen's two panels in step with a RestoreProgressFragmentViewModel.
 * showNoItemLayout makes noItemLayout VISIBLE or GONE, and showProgressLayout does the same for
 * progressLayout. Each LiveData has its own local field slot and dirty bit, so a change to one
 * updates only its own panel, while a new view model or invalidateAll refreshes both. Setters and
 * change callbacks only set bits under the object's lock and request a rebind. executeBindings
 * takes and clears the bits and applies the visibilities.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.samsung.knox.securefolder.R;

public class RestoreProgressFragmentBindingImpl extends RestoreProgressFragmentBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the no-item text is found by id, at slot 3. Slots 1 and 2 (progressLayout and
    // noItemLayout) are found by binding tag, and slot 0 is the root.
    sViewsWithIds.put(R.id.no_item_text, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): viewModel.showNoItemLayout
      flag 1 (0x2L): viewModel.showProgressLayout
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
      flag 4 (0x10L): viewModel.showProgressLayout.getValue() is false
      flag 5 (0x20L): viewModel.showProgressLayout.getValue() is true
      flag 6 (0x40L): viewModel.showNoItemLayout.getValue() is false
      flag 7 (0x80L): viewModel.showNoItemLayout.getValue() is true
  flag mapping end*/

  public RestoreProgressFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots, 0 to 3, matching the indices cast in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RestoreProgressFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields: slot 0 for showNoItemLayout and slot 1 for showProgressLayout.
    super(bindingComponent, root, 2
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.noItemLayout.setTag(null);
    this.progressLayout.setTag(null);
    setRootTag(root);
    // The -1 initializer is replaced here by 0x8, which both visibility masks include, so the
    // first pass sets both panels.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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
    // Variable id 27 is the view model. Any other id is ignored and reported with false.
    if (27 == variableId) {
      setViewModel((com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreProgressFragmentViewModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreProgressFragmentViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x4 lies in both 0xd and 0xe, so a new model refreshes both panels.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // These slot indices must match the updateLiveDataRegistration calls in executeBindings.
    switch (localFieldId) {
      case 0 :
      return onChangeViewModelShowNoItemLayout((MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
      return onChangeViewModelShowProgressLayout((MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelShowNoItemLayout(
      MutableLiveData<java.lang.Boolean> ViewModelShowNoItemLayout, int fieldId) {
    // Field id 0 means the LiveData value changed. Returning true requests a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelShowProgressLayout(
      MutableLiveData<java.lang.Boolean> ViewModelShowProgressLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock lets changes that arrive mid-pass queue up for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<java.lang.Boolean> viewModelShowNoItemLayout = null;
    java.lang.Boolean viewModelShowNoItemLayoutGetValue = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValue = false;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValueViewGONEViewVISIBLE = 0;
    MutableLiveData<java.lang.Boolean> viewModelShowProgressLayout = null;
    java.lang.Boolean viewModelShowProgressLayoutGetValue = null;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValueViewGONEViewVISIBLE = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValue = false;
    com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreProgressFragmentViewModel viewModel = mViewModel;
    // 0xf is the union of the four source bits; the inner masks split them per panel.
    if ((dirtyFlags & 0xfL) != 0) {


      // 0xd is showNoItemLayout (0x1), viewModel (0x4) and full invalidation (0x8). A change to
      // showProgressLayout alone (0x2) skips this block and leaves noItemLayout untouched.
      if ((dirtyFlags & 0xdL) != 0) {
          if (viewModel != null) {
            // read viewModel.showNoItemLayout
            viewModelShowNoItemLayout = viewModel.getShowNoItemLayout();
          }
          // Moves the slot-0 observer to the current LiveData, or drops it when the view model is
          // null.
          updateLiveDataRegistration(0, viewModelShowNoItemLayout);

          if (viewModelShowNoItemLayout != null) {
            // read viewModel.showNoItemLayout.getValue()
            viewModelShowNoItemLayoutGetValue = viewModelShowNoItemLayout.getValue();
          }
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showNoItemLayout.getValue())
        androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowNoItemLayoutGetValue);
        // Records the branch taken in the local copy: 0x80 for true, 0x40 for false.
        if((dirtyFlags & 0xdL) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValue) {
                  dirtyFlags |= 0x80L;
          }
          else {
                  dirtyFlags |= 0x40L;
          }
        }
          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showNoItemLayout.getValue()) ? View.VISIBLE : View.GONE
          androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValueViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }

      // 0xe is showProgressLayout (0x2), viewModel and full invalidation. Example: the progress
      // LiveData posts false, so only 0x2 is set. This block runs, the 0xd block is skipped, and
      // progressLayout becomes GONE.
      if ((dirtyFlags & 0xeL) != 0) {
          if (viewModel != null) {
            // read viewModel.showProgressLayout
            viewModelShowProgressLayout = viewModel.getShowProgressLayout();
          }
          // Slot 1 follows showProgressLayout, separately from slot 0.
          updateLiveDataRegistration(1, viewModelShowProgressLayout);

          if (viewModelShowProgressLayout != null) {
            // read viewModel.showProgressLayout.getValue()
            viewModelShowProgressLayoutGetValue = viewModelShowProgressLayout.getValue();
          }
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgressLayout.getValue())
        androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressLayoutGetValue);
        // Records the branch taken in the local copy: 0x20 for true, 0x10 for false.
        if((dirtyFlags & 0xeL) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValue) {
                  dirtyFlags |= 0x20L;
          }
          else {
                  dirtyFlags |= 0x10L;
          }
        }
          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgressLayout.getValue()) ? View.VISIBLE : View.GONE
          androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValueViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }
    // A null view model, LiveData or value unboxes to false, so the panel is set to GONE rather
    // than left unchanged.
    if ((dirtyFlags & 0xdL) != 0) {

      this.noItemLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutGetValueViewGONEViewVISIBLE);
    }
    // The write uses the same mask as the read above. This matters because the local's default 0
    // equals View.VISIBLE and would otherwise show a panel whose value was never read.
    if ((dirtyFlags & 0xeL) != 0) {

      this.progressLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutGetValueViewGONEViewVISIBLE);
    }
  }
}
