/*
 * Binds the delete-backup-device screen's views to a DeleteBackupDeviceActivityViewModel and a
 * RoundedCornerItemDecoration held by the base class. Setters and LiveData change callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * in one synchronized step and re-reads only the view-model values whose bits are set. It then
 * re-registers the matching LiveData observers under local ids 0 to 7 and pushes the values into
 * the views. Bit 10 marks the full setup pass, which also wires the select-all click to the view
 * model.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.backupandrestore.BR;
import com.samsung.knox.securefolder.backupandrestore.generated.callback.OnClickListener;

/**
 * Acts as the target of the select-all click callback, which forwards the tap to the current view
 * model.
 */
public class DeleteBackupDeviceActivityBindingImpl extends DeleteBackupDeviceActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings creates no nested bindings and only this
        // binding's own flags decide whether work is pending.
        sIncludes = null;
        // These views have ids but no bound values. The numbers are their slots in the bindings
        // array (app bar 9, toolbar 10, select-all text 11), where the private constructor picks
        // them up for the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.samsung.knox.securefolder.backupandrestore.R.id.app_bar, 9);
        sViewsWithIds.put(com.samsung.knox.securefolder.backupandrestore.R.id.toolbar, 10);
        sViewsWithIds.put(com.samsung.knox.securefolder.backupandrestore.R.id.select_all, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;

    public DeleteBackupDeviceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 12 slots, indexes 0 to 11, matching the casts in the
        // private constructor; slot 0 holds the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DeleteBackupDeviceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable local fields and matches the LiveData ids 0 to 7
        // handled in onFieldChange; each cast hands one view slot to the base class.
        super(bindingComponent, root, 8
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            );
        // Each bound view's tag is reset to null once the view has been located.
        this.collapsingAppBar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noItem.setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        this.selectAllCheckbox.setTag(null);
        this.selectAllLayout.setTag(null);
        this.selectBackupsCount.setTag(null);
        this.subHeader.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        // Must run after the views and the callback exist: it sets bit 10, so the first
        // executeBindings pass reads every view-model value and installs the fixed RecyclerView
        // settings and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x400 instead of OR-ing it in is enough, because every update mask in
        // executeBindings (0x5ff, 0x501 to 0x580, 0x400, 0x600) contains bit 10, so this one bit
        // refreshes every view.
        synchronized(this) {
                mDirtyFlags = 0x400L;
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
    public void setActivityViewModel(@Nullable com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel ActivityViewModel) {
        // Bit 8 (0x100) is part of every LiveData mask in executeBindings, so a new view model
        // moves all eight observers to its own LiveData and re-reads every value. With a null view
        // model each LiveData local stays null.
        this.mActivityViewModel = ActivityViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies any outside observer of this binding's property; requestRebind only schedules
        // executeBindings and does not run it now.
        notifyPropertyChanged(BR.activityViewModel);
        super.requestRebind();
    }
    @Override
    public void setRoundedItemDecoration(@Nullable com.samsung.knox.securefolder.backupandrestore.ui.widget.RoundedCornerItemDecoration RoundedItemDecoration) {
        // Bit 9 is checked only by the 0x600 test, so a new decoration is applied to the
        // RecyclerView without reading anything from the view model.
        this.mRoundedItemDecoration = RoundedItemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.roundedItemDecoration);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a LiveData registered through updateLiveDataRegistration changes.
        // localFieldId is the id given at registration (0 to 7) and selects the dirty bit.
        // Returning true tells the base class that a rebind is needed; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityViewModelSelectBackupsCountText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActivityViewModelRecyclerViewVisible((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeActivityViewModelDeleteBackupDevices((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice>>) object, fieldId);
            case 3 :
                return onChangeActivityViewModelSelectAllLayoutVisible((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeActivityViewModelProgressBarVisible((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeActivityViewModelSubHeaderText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeActivityViewModelAllCheckboxChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeActivityViewModelNoItemVisible((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of the eight helpers below sets only its own bit, 0x1 through 0x80. A single LiveData
     * change therefore updates only the views tied to that LiveData.
     */
    private boolean onChangeActivityViewModelSelectBackupsCountText(androidx.lifecycle.LiveData<java.lang.String> ActivityViewModelSelectBackupsCountText, int fieldId) {
        // LiveData changes arrive with fieldId BR._all. Any other field id leaves the flags
        // unchanged and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelRecyclerViewVisible(androidx.lifecycle.LiveData<java.lang.Integer> ActivityViewModelRecyclerViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelDeleteBackupDevices(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice>> ActivityViewModelDeleteBackupDevices, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelSelectAllLayoutVisible(androidx.lifecycle.LiveData<java.lang.Integer> ActivityViewModelSelectAllLayoutVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelProgressBarVisible(androidx.lifecycle.LiveData<java.lang.Integer> ActivityViewModelProgressBarVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelSubHeaderText(androidx.lifecycle.LiveData<java.lang.String> ActivityViewModelSubHeaderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelAllCheckboxChecked(androidx.lifecycle.LiveData<java.lang.Boolean> ActivityViewModelAllCheckboxChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelNoItemVisible(androidx.lifecycle.LiveData<java.lang.Integer> ActivityViewModelNoItemVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock. A change that arrives while the views are
        // being updated sets fresh bits in mDirtyFlags and is handled by the next pass rather than
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> activityViewModelSelectBackupsCountText = null;
        // The view model and decoration are read once into locals, so every section of this pass
        // works with the same objects even if a setter runs meanwhile.
        com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel activityViewModel = mActivityViewModel;
        java.lang.String stringValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> activityViewModelRecyclerViewVisible = null;
        java.util.List<com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice> activityViewModelValueDeleteBackupDevices = null;
        com.samsung.knox.securefolder.backupandrestore.ui.widget.RoundedCornerItemDecoration roundedItemDecoration = mRoundedItemDecoration;
        int activityViewModelRecyclerViewVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice>> activityViewModelDeleteBackupDevices = null;
        androidx.lifecycle.LiveData<java.lang.Integer> activityViewModelSelectAllLayoutVisible = null;
        int activityViewModelSelectAllLayoutVisibleViewVISIBLEViewGONE = 0;
        int safeUnboxActivityViewModelProgressBarVisible = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> activityViewModelProgressBarVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> activityViewModelSubHeaderText = null;
        java.lang.String stringValueOfActivityViewModelSubHeaderText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityViewModelAllCheckboxChecked = null;
        int safeUnboxActivityViewModelNoItemVisible = 0;
        boolean activityViewModelAllCheckboxCheckedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> activityViewModelNoItemVisible = null;

        // 0x5ff covers bits 0 to 8 and bit 10. Bit 9 needs no view-model reads, so a
        // decoration-only change skips this whole block.
        if ((dirtyFlags & 0x5ffL) != 0) {


            // 0x501 is the count-text bit 0x1 plus the view-model bit 0x100 plus the setup bit
            // 0x400. For example, flags equal to 0x1 after that LiveData emits run only this
            // section and the title and count update below.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.selectBackupsCountText
                        activityViewModelSelectBackupsCountText = activityViewModel.getSelectBackupsCountText();
                    }
                    // Registering on each pass keeps the observer on whichever LiveData the
                    // current view model returns; the call is made even when that LiveData is
                    // null.
                    updateLiveDataRegistration(0, activityViewModelSelectBackupsCountText);


                    if (activityViewModelSelectBackupsCountText != null) {
                        // read activityViewModel.selectBackupsCountText.getValue()
                        stringValue = activityViewModelSelectBackupsCountText.getValue();
                    }
            }
            // 0x502 follows the same pattern for the RecyclerView visibility: own bit 0x2, view
            // model, or setup.
            if ((dirtyFlags & 0x502L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.recyclerViewVisible
                        activityViewModelRecyclerViewVisible = activityViewModel.getRecyclerViewVisible();
                    }
                    updateLiveDataRegistration(1, activityViewModelRecyclerViewVisible);


                    // read safeUnbox(activityViewModel.recyclerViewVisible.getValue())
                    activityViewModelRecyclerViewVisibleViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelRecyclerViewVisible != null ? activityViewModelRecyclerViewVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x504L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.deleteBackupDevices
                        activityViewModelDeleteBackupDevices = activityViewModel.getDeleteBackupDevices();
                    }
                    updateLiveDataRegistration(2, activityViewModelDeleteBackupDevices);


                    // The list stays null when there is no view model or no value yet, and is
                    // handed to setDeleteBackupDevices as null.
                    if (activityViewModelDeleteBackupDevices != null) {
                        // read activityViewModel.deleteBackupDevices.getValue()
                        activityViewModelValueDeleteBackupDevices = activityViewModelDeleteBackupDevices.getValue();
                    }
            }
            if ((dirtyFlags & 0x508L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.selectAllLayoutVisible
                        activityViewModelSelectAllLayoutVisible = activityViewModel.getSelectAllLayoutVisible();
                    }
                    updateLiveDataRegistration(3, activityViewModelSelectAllLayoutVisible);


                    // read safeUnbox(activityViewModel.selectAllLayoutVisible.getValue())
                    activityViewModelSelectAllLayoutVisibleViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelSelectAllLayoutVisible != null ? activityViewModelSelectAllLayoutVisible.getValue() : null);
            }
            // Same pattern for the progress bar: a null value unboxes to 0 and leaves the bar
            // visible.
            if ((dirtyFlags & 0x510L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.progressBarVisible
                        activityViewModelProgressBarVisible = activityViewModel.getProgressBarVisible();
                    }
                    updateLiveDataRegistration(4, activityViewModelProgressBarVisible);


                    // read safeUnbox(activityViewModel.progressBarVisible.getValue())
                    safeUnboxActivityViewModelProgressBarVisible = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelProgressBarVisible != null ? activityViewModelProgressBarVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x520L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.subHeaderText
                        activityViewModelSubHeaderText = activityViewModel.getSubHeaderText();
                    }
                    updateLiveDataRegistration(5, activityViewModelSubHeaderText);


                    if (activityViewModelSubHeaderText != null) {
                        // read activityViewModel.subHeaderText.getValue()
                        stringValueOfActivityViewModelSubHeaderText = activityViewModelSubHeaderText.getValue();
                    }
            }
            if ((dirtyFlags & 0x540L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.allCheckboxChecked
                        activityViewModelAllCheckboxChecked = activityViewModel.getAllCheckboxChecked();
                    }
                    updateLiveDataRegistration(6, activityViewModelAllCheckboxChecked);


                    // read safeUnbox(activityViewModel.allCheckboxChecked.getValue())
                    activityViewModelAllCheckboxCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelAllCheckboxChecked != null ? activityViewModelAllCheckboxChecked.getValue() : null);
            }
            if ((dirtyFlags & 0x580L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.noItemVisible
                        activityViewModelNoItemVisible = activityViewModel.getNoItemVisible();
                    }
                    // The no-item view follows the same rule: a null value gives 0, which is
                    // visible.
                    updateLiveDataRegistration(7, activityViewModelNoItemVisible);


                    // read safeUnbox(activityViewModel.noItemVisible.getValue())
                    safeUnboxActivityViewModelNoItemVisible = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelNoItemVisible != null ? activityViewModelNoItemVisible.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x501L) != 0) {

            // One string feeds both the collapsing toolbar title and the selectBackupsCount text,
            // so the two always match.
            this.collapsingAppBar.setTitle(stringValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectBackupsCount, stringValue);
        }
        if ((dirtyFlags & 0x580L) != 0) {

            this.noItem.setVisibility(safeUnboxActivityViewModelNoItemVisible);
        }
        if ((dirtyFlags & 0x510L) != 0) {

            this.progressBar.setVisibility(safeUnboxActivityViewModelProgressBarVisible);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            this.recyclerView.setVisibility(activityViewModelRecyclerViewVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            // Kept apart from the visibility update above: bit 0x4 only replaces the list, and bit
            // 0x2 only changes visibility.
            com.samsung.knox.securefolder.backupandrestore.ui.widget.BindingAdapterKt.setDeleteBackupDevices(this.recyclerView, activityViewModelValueDeleteBackupDevices);
        }
        // Bit 10 is set only by invalidateAll, so these fixed RecyclerView settings and the click
        // listener are applied on the first pass and on any later full invalidation.
        if ((dirtyFlags & 0x400L) != 0) {

            com.samsung.knox.securefolder.backupandrestore.ui.widget.BindingAdapterKt.setFillBottomEnabled(this.recyclerView, true);
            com.samsung.knox.securefolder.backupandrestore.ui.widget.BindingAdapterKt.setHasFixedSize(this.recyclerView, true);
            this.selectAllCheckbox.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            // Runs on the setup pass or after setRoundedItemDecoration sets bit 9; a null
            // decoration is passed through unchanged.
            com.samsung.knox.securefolder.backupandrestore.ui.widget.BindingAdapterKt.setDecoration(this.recyclerView, roundedItemDecoration);
        }
        if ((dirtyFlags & 0x540L) != 0) {

            // only touch the checkbox when its state actually changes
            CompoundButton compoundButton = this.selectAllCheckbox;
            // For example, after a tap the box already shows checked. If the view model then posts
            // true, no setChecked call is made.
            if (compoundButton.isChecked() != activityViewModelAllCheckboxCheckedGetValue) {
                compoundButton.setChecked(activityViewModelAllCheckboxCheckedGetValue);
            }
        }
        if ((dirtyFlags & 0x508L) != 0) {

            // The value is an Integer visibility taken directly from the view model, and 0
            // (visible) is used when it is absent.
            this.selectAllLayout.setVisibility(activityViewModelSelectAllLayoutVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x520L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subHeader, stringValueOfActivityViewModelSubHeaderText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activityViewModel
        com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel activityViewModel = mActivityViewModel;
        // With no view model set, the tap reaches nothing.
        if (activityViewModel != null) {
            activityViewModel.onAllCheckBoxClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityViewModel.selectBackupsCountText
        flag 1 (0x2L): activityViewModel.recyclerViewVisible
        flag 2 (0x4L): activityViewModel.deleteBackupDevices
        flag 3 (0x8L): activityViewModel.selectAllLayoutVisible
        flag 4 (0x10L): activityViewModel.progressBarVisible
        flag 5 (0x20L): activityViewModel.subHeaderText
        flag 6 (0x40L): activityViewModel.allCheckboxChecked
        flag 7 (0x80L): activityViewModel.noItemVisible
        flag 8 (0x100L): activityViewModel
        flag 9 (0x200L): roundedItemDecoration
        flag 10 (0x400L): null
    flag mapping end*/
}
