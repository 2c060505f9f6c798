/*
 * Concrete binding for the app page that keeps a bitmask of pending changes. When executeBindings
 * runs, it pushes the view model's drag state into the recycler view's grid decoration and applies
 * padding read from string resources. Setters and the LiveData callback only set bits and ask for
 * a rebind. executeBindings snapshots and clears the mask under the lock, then reads and applies
 * only the parts whose bits are set: 0x1 means the drag LiveData changed, 0x4 a new view model,
 * and 0x8 a full rebind.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.lifecycle.LiveData;

import com.samsung.knox.common.util.Event;
import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R$string;
import com.samsung.knox.launcher.model.AppPage;
import com.samsung.knox.launcher.view.BindingAdapterKt;
import com.samsung.knox.launcher.view.LauncherRecyclerViewKt;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

public class AppPageViewBindingImpl extends AppPageViewBinding {

  @Nullable
  private static final ViewDataBinding.i_2 sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Starts with every bit set. The constructor immediately replaces it with 0x8 through
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public AppPageViewBindingImpl(@NonNull e_2 bindingComponent,
      @NonNull View root) {
    // mapBindings collects one slot. With no includes and no id-only views, index 0 is the
    // recycler view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private AppPageViewBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.samsung.knox.launcher.view.LauncherRecyclerView) bindings[0]
        );
    // Clears the marker tag the layout put on the recycler view once the view has been located.
    this.launcherRecyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-rebind bit, and it selects both the drag-decoration block and the
        // padding block in executeBindings.
        mDirtyFlags = 8;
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
  public void setAppPage(@Nullable AppPage AppPage) {
    this.mAppPage = AppPage;
  }

  @Override
  public void setLauncherViewModel(@Nullable LauncherViewModel LauncherViewModel) {
    this.mLauncherViewModel = LauncherViewModel;
    synchronized(this) {
        // 0x4 falls inside mask 0xd, so the next pass re-reads and re-registers the drag LiveData.
        // Padding is skipped because it needs 0x8.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.launcherViewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the drag LiveData registered in executeBindings; any other slot reports no
        // change.
        return onChangeLauncherViewModelDragEventLiveData((androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLauncherViewModelDragEventLiveData(androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>> LauncherViewModelDragEventLiveData, int fieldId) {
    // Only whole-value notifications count. A true result makes the base class schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means a change that arrives while bindings run sets a
    // fresh bit and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LauncherViewModel launcherViewModel = mLauncherViewModel;
    String androidStringRecyclerPaddingLeftLauncherRecyclerViewResourcesGetString = null;
    String androidStringRecyclerPaddingTopLauncherRecyclerViewResourcesGetString = null;
    String androidStringRecyclerPaddingRightLauncherRecyclerViewResourcesGetString = null;
    String androidStringRecyclerPaddingBottomLauncherRecyclerViewResourcesGetString = null;
    boolean launcherRecyclerViewViewModelDragEventLiveDataGetValueGetPeekContent = false;
    LiveData<Event<Boolean>> launcherViewModelDragEventLiveData = null;
    Event<Boolean> launcherViewModelDragEventLiveDataGetValue = null;

    // Example: after setLauncherViewModel the mask is 0x4. 0x4 & 0xd is 0x4, so this block runs,
    // while 0x4 & 0x8 is 0, so the padding block is skipped.
    if ((dirtyFlags & 0xdL) != 0) {

        if (launcherViewModel != null) {
          // read launcherViewModel.dragEventLiveData
          launcherViewModelDragEventLiveData = launcherViewModel.getDragEventLiveData();
        }
        // Runs even when the view model or its LiveData is null, so any earlier registration in
        // slot 0 is dropped.
        updateLiveDataRegistration(0, launcherViewModelDragEventLiveData);

        if (launcherViewModelDragEventLiveData != null) {
          // read launcherViewModel.dragEventLiveData.getValue()
          launcherViewModelDragEventLiveDataGetValue = launcherViewModelDragEventLiveData.e();
        }

        if (launcherViewModelDragEventLiveDataGetValue != null) {
          // read launcherViewModel.dragEventLiveData.getValue().getPeekContent()
          launcherRecyclerViewViewModelDragEventLiveDataGetValueGetPeekContent = ViewDataBinding.safeUnbox(launcherViewModelDragEventLiveDataGetValue.peekContent());
        }
    }
    // Padding strings are read only on a full rebind, because no setter or observer changes them.
    if ((dirtyFlags & 0x8L) != 0) {

        // read @string/recycler_padding_left
        androidStringRecyclerPaddingLeftLauncherRecyclerViewResourcesGetString = this.launcherRecyclerView.getResources().getString(R$string.recycler_padding_left);
        // read @string/recycler_padding_top
        androidStringRecyclerPaddingTopLauncherRecyclerViewResourcesGetString = this.launcherRecyclerView.getResources().getString(R$string.recycler_padding_top);
        // read @string/recycler_padding_right
        androidStringRecyclerPaddingRightLauncherRecyclerViewResourcesGetString = this.launcherRecyclerView.getResources().getString(R$string.recycler_padding_right);
        // read @string/recycler_padding_bottom
        androidStringRecyclerPaddingBottomLauncherRecyclerViewResourcesGetString = this.launcherRecyclerView.getResources().getString(R$string.recycler_padding_bottom);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // Receives false whenever the view model, its LiveData or the current event is missing.
        LauncherRecyclerViewKt.updateGridDotDecoration(this.launcherRecyclerView, launcherRecyclerViewViewModelDragEventLiveDataGetValueGetPeekContent);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        BindingAdapterKt.setPadding(this.launcherRecyclerView, androidStringRecyclerPaddingLeftLauncherRecyclerViewResourcesGetString, androidStringRecyclerPaddingTopLauncherRecyclerViewResourcesGetString, androidStringRecyclerPaddingRightLauncherRecyclerViewResourcesGetString, androidStringRecyclerPaddingBottomLauncherRecyclerViewResourcesGetString);
    }
  }
}
