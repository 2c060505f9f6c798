/*
 * Concrete binding for one app cell. It turns the current App and the view model's selection, drag
 * and bounce-animation events into the cell's label, check state, icon border and badge
 * visibility, and routes taps back to the view model. Setters and the three LiveData observers
 * only OR a bit into mDirtyFlags and request a rebind: 0x1 selection, 0x2 drag, 0x4 bounce, 0x8
 * app, 0x10 view model, 0x20 full rebind. executeBindings snapshots and clears the mask, re-reads
 * only inputs whose bits are set, then applies each binding whose mask overlaps the snapshot.
 * Clicks reach the two callback methods tagged with source ids 1 to 3.
 */
package com.samsung.knox.launcher.databinding;

import android.app.ActivityOptions;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.lifecycle.LiveData;

import com.samsung.knox.common.model.App;
import com.samsung.knox.common.util.Event;
import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R$id;
import com.samsung.knox.launcher.view.BindingAdapterKt;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

import v0.d_2;

public class AppViewBindingImpl extends AppViewBinding implements com.samsung.knox.launcher.generated.callback.OnLongClickListener.Listener, com.samsung.knox.launcher.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.i_2 sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Lists views that carry no binding expressions and are found by id. Each value is that view's
    // slot in the 18-entry bindings array, after slots 0 to 5 used by the bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R$id.icon_guideline_horizontal, 6);
    sViewsWithIds.put(R$id.icon_guideline_vertical, 7);
    sViewsWithIds.put(R$id.badge, 8);
    sViewsWithIds.put(R$id.label_guideline_horizontal, 9);
    sViewsWithIds.put(R$id.label_guideline_vertical, 10);
    sViewsWithIds.put(R$id.label_layout, 11);
    sViewsWithIds.put(R$id.check_guideline_horizontal, 12);
    sViewsWithIds.put(R$id.check_guideline_vertical, 13);
    sViewsWithIds.put(R$id.badge_number_guideline_horizontal, 14);
    sViewsWithIds.put(R$id.badge_number_guideline_vertical, 15);
    sViewsWithIds.put(R$id.badge_dot_guideline_horizontal, 16);
    sViewsWithIds.put(R$id.badge_dot_guideline_vertical, 17);
  }
  /**
   * Built once in the constructor, each listener carries a source id. Id 1 is a click on
   * appLayout, id 2 a long click on appLayout, and id 3 a click on the check box; the ids pick the
   * branch in the callback methods.
   */
  @NonNull
  private final android.view.View.OnLongClickListener mCallback6;
  @NonNull
  private final android.view.View.OnClickListener mCallback7;
  @NonNull
  private final android.view.View.OnClickListener mCallback5;

  /**
   * All bits are set until the constructor's invalidateAll narrows the mask to 0x20.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public AppViewBindingImpl(@NonNull e_2 bindingComponent,
      @NonNull View root) {
    // 18 slots: six bound views plus the twelve id-only views listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private AppViewBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    // Three observable slots match the LiveData registrations in executeBindings: 0 selection, 1
    // drag, 2 bounce.
    super(bindingComponent, root, 3
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.constraintlayout.widget.Guideline) bindings[16]
        , (androidx.constraintlayout.widget.Guideline) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (androidx.constraintlayout.widget.Guideline) bindings[15]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[12]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        );
    // Clears the marker tags the layout placed on the six bound views once they are located.
    this.appLayout.setTag(null);
    this.badgeDot.setTag(null);
    this.badgeNumber.setTag(null);
    this.check.setTag(null);
    this.icon.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    // listeners
    mCallback6 = new com.samsung.knox.launcher.generated.callback.OnLongClickListener(this, 2);
    mCallback7 = new com.samsung.knox.launcher.generated.callback.OnClickListener(this, 3);
    mCallback5 = new com.samsung.knox.launcher.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 lies inside every mask in executeBindings, so a full pass sets every view and
        // attaches the listeners.
        mDirtyFlags = 0x20L;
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
  public void setApp(@Nullable App App) {
    // 0x8 selects the label and check block (0x28), the badge block (0x3e) and the border block
    // (0x3a), but not the selection block (0x31).
    this.mApp = App;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.app);
    super.requestRebind();
  }

  @Override
  public void setLauncherViewModel(@Nullable LauncherViewModel LauncherViewModel) {
    this.mLauncherViewModel = LauncherViewModel;
    synchronized(this) {
        // A new view model hits masks 0x31, 0x3e and 0x3a, so all three LiveData are re-read and
        // re-registered. Label and check state (0x28) are left alone.
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.launcherViewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration. Each case raises its own bit,
    // so only views that depend on that LiveData are reapplied.
    switch (localFieldId) {
      case 0 :
        return onChangeLauncherViewModelSelectionEventLiveData((androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>>) object, fieldId);
      case 1 :
        return onChangeLauncherViewModelDragEventLiveData((androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>>) object, fieldId);
      case 2 :
        return onChangeLauncherViewModelBounceAnimationEventLiveData((androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLauncherViewModelSelectionEventLiveData(androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>> LauncherViewModelSelectionEventLiveData, int fieldId) {
    // Only whole-value notifications count, and returning true makes the base class request a
    // rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLauncherViewModelDragEventLiveData(androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>> LauncherViewModelDragEventLiveData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLauncherViewModelBounceAnimationEventLiveData(androidx.lifecycle.e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>> LauncherViewModelBounceAnimationEventLiveData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so a change arriving mid-pass raises a fresh bit for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    App app = mApp;
    LauncherViewModel launcherViewModel = mLauncherViewModel;
    String appLabel = null;
    boolean appIsChecked = false;
    boolean launcherViewModelSelectionEventLiveDataGetValueGetPeekContent = false;
    App launcherViewModelSelectedApp = null;
    boolean launcherViewModelDragEventLiveDataGetValueGetPeekContent = false;
    boolean launcherViewModelBounceAnimationEventLiveDataGetValueGetPeekContent = false;
    LiveData<Event<Boolean>> launcherViewModelSelectionEventLiveData = null;
    Event<Boolean> launcherViewModelSelectionEventLiveDataGetValue = null;
    LiveData<Event<Boolean>> launcherViewModelDragEventLiveData = null;
    Event<Boolean> launcherViewModelDragEventLiveDataGetValue = null;
    LiveData<Event<Boolean>> launcherViewModelBounceAnimationEventLiveData = null;
    Event<Boolean> launcherViewModelBounceAnimationEventLiveDataGetValue = null;

    // Example: the bounce LiveData fires and leaves 0x4. 0x4 & 0x28 and 0x4 & 0x31 are 0, so
    // label, check and selection are not read. 0x4 & 0x3e is 0x4, so selected app, drag and bounce
    // are read and both badges update. 0x4 & 0x3a is 0, so border and label visibility stay as
    // they are.
    if ((dirtyFlags & 0x3fL) != 0) {

        if ((dirtyFlags & 0x28L) != 0) {

                // With a null app, the label stays null and the checked flag stays false.
                if (app != null) {
                    // read app.label
                    appLabel = app.getLabel();
                    // read app.isChecked
                    appIsChecked = app.isChecked();
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
          if (launcherViewModel != null) {
            // read launcherViewModel.selectionEventLiveData
            launcherViewModelSelectionEventLiveData = launcherViewModel.getSelectionEventLiveData();
          }
          // Runs even when the view model is null, dropping any earlier registration in slot 0.
          updateLiveDataRegistration(0, launcherViewModelSelectionEventLiveData);

          if (launcherViewModelSelectionEventLiveData != null) {
            // read launcherViewModel.selectionEventLiveData.getValue()
            launcherViewModelSelectionEventLiveDataGetValue = launcherViewModelSelectionEventLiveData.e();
          }

          if (launcherViewModelSelectionEventLiveDataGetValue != null) {
            // read launcherViewModel.selectionEventLiveData.getValue().getPeekContent()
            launcherViewModelSelectionEventLiveDataGetValueGetPeekContent = ViewDataBinding.safeUnbox(launcherViewModelSelectionEventLiveDataGetValue.peekContent());
          }
        }
        if ((dirtyFlags & 0x3eL) != 0) {
          // Selected app, drag and bounce are read together because the badge, border and
          // label-visibility bindings use them. A change to the app bit re-reads them too, since
          // those bindings also take the app.
          if (launcherViewModel != null) {
            // read launcherViewModel.selectedApp
            launcherViewModelSelectedApp = launcherViewModel.getSelectedApp();
            // read launcherViewModel.dragEventLiveData
            launcherViewModelDragEventLiveData = launcherViewModel.getDragEventLiveData();
            // read launcherViewModel.bounceAnimationEventLiveData
            launcherViewModelBounceAnimationEventLiveData = launcherViewModel.getBounceAnimationEventLiveData();
          }
          // Both registrations run even with null LiveData, clearing earlier observers in slots 1
          // and 2.
          updateLiveDataRegistration(1, launcherViewModelDragEventLiveData);
          updateLiveDataRegistration(2, launcherViewModelBounceAnimationEventLiveData);

          if (launcherViewModelDragEventLiveData != null) {
            // read launcherViewModel.dragEventLiveData.getValue()
            launcherViewModelDragEventLiveDataGetValue = launcherViewModelDragEventLiveData.e();
          }

          if (launcherViewModelBounceAnimationEventLiveData != null) {
            // read launcherViewModel.bounceAnimationEventLiveData.getValue()
            launcherViewModelBounceAnimationEventLiveDataGetValue = launcherViewModelBounceAnimationEventLiveData.e();
          }

          if (launcherViewModelDragEventLiveDataGetValue != null) {
            // read launcherViewModel.dragEventLiveData.getValue().getPeekContent()
            launcherViewModelDragEventLiveDataGetValueGetPeekContent = ViewDataBinding.safeUnbox(launcherViewModelDragEventLiveDataGetValue.peekContent());
          }

          if (launcherViewModelBounceAnimationEventLiveDataGetValue != null) {
            // read launcherViewModel.bounceAnimationEventLiveData.getValue().getPeekContent()
            launcherViewModelBounceAnimationEventLiveDataGetValueGetPeekContent = ViewDataBinding.safeUnbox(launcherViewModelBounceAnimationEventLiveDataGetValue.peekContent());
          }
        }
    }
    // The listener objects never change, so they are attached only on a full rebind.
    if ((dirtyFlags & 0x20L) != 0) {

        this.appLayout.setOnClickListener(mCallback5);
        this.appLayout.setOnLongClickListener(mCallback6);
        this.check.setOnClickListener(mCallback7);
    }
    if ((dirtyFlags & 0x3eL) != 0) {

        // Both badge views take the same four inputs: drag flag, app, selected app and bounce
        // flag.
        BindingAdapterKt.setVisibilityForBadgeDot(this.badgeDot, launcherViewModelDragEventLiveDataGetValueGetPeekContent, app, launcherViewModelSelectedApp, launcherViewModelBounceAnimationEventLiveDataGetValueGetPeekContent);
        BindingAdapterKt.setVisibilityForBadgeNumber(this.badgeNumber, launcherViewModelDragEventLiveDataGetValueGetPeekContent, app, launcherViewModelSelectedApp, launcherViewModelBounceAnimationEventLiveDataGetValueGetPeekContent);
    }
    if ((dirtyFlags & 0x28L) != 0) {

        // Check state and label text change only with the app bit or on a full rebind.
        v0.a_2.a(this.check, appIsChecked);
        d_2.c(this.label, appLabel);
    }
    if ((dirtyFlags & 0x31L) != 0) {

        // Runs on selection changes, a new view model or a full rebind; bit 0x8 alone does not
        // reach it.
        BindingAdapterKt.setVisibilityBySelection(this.check, launcherViewModelSelectionEventLiveDataGetValueGetPeekContent);
    }
    if ((dirtyFlags & 0x3aL) != 0) {

        // Mask 0x3a leaves out the bounce bit 0x4, so bounce events update only the badges.
        BindingAdapterKt.setBorder(this.icon, app, launcherViewModelSelectedApp, launcherViewModelDragEventLiveDataGetValueGetPeekContent);
        BindingAdapterKt.setVisibilityByDrag(this.label, launcherViewModelDragEventLiveDataGetValueGetPeekContent, app, launcherViewModelSelectedApp);
    }
  }
  // callback impls
  @Override
  public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // app
    App app = mApp;
    // launcherViewModel.onLongClickApp(app)
    boolean launcherViewModelOnLongClickApp = false;
    // launcherViewModel
    LauncherViewModel launcherViewModel = mLauncherViewModel;

    // With no view model the long click returns false, which Android treats as not consumed.
    // sourceId is not checked because only listener 2 handles long clicks.
    if ((launcherViewModel) != (null)) {
        launcherViewModelOnLongClickApp = launcherViewModel.onLongClickApp(app);
    }
    return launcherViewModelOnLongClickApp;
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // app
    App app = mApp;
    // launcherViewModel
    LauncherViewModel launcherViewModel = mLauncherViewModel;

    // Id 1 comes from the listener on appLayout and id 3 from the one on the check box. Id 2 is
    // long-click only, so any other id does nothing.
    switch(sourceId) {
      case 1: {
        if ((launcherViewModel) != (null) && (callbackArg_0) != (null)) {
            // The options scale up from the clicked view's own bounds, starting at its local
            // origin (0, 0) with its measured size. Example: a 120 by 150 view gives a 120 by 150
            // starting rectangle.
            launcherViewModel.onClickApp(app, ActivityOptions.makeScaleUpAnimation(callbackArg_0, 0, 0, callbackArg_0.getMeasuredWidth(), callbackArg_0.getMeasuredHeight()));
        }
        break;
      }
      case 3: {
        if ((launcherViewModel) != (null)) {
            // Unlike case 1, this path builds no animation options and passes only the app.
            launcherViewModel.onClickCheckBox(app);
        }
        break;
      }
    }
  }
}
