/*
 * Binds an activity layout that lists backup devices for deletion to a
 * DeleteBackupDeviceActivityViewModel and a RoundedCornerItemDecoration. Setters and LiveData
 * observer callbacks set bits in mDirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of those bits and reads only the view-model values whose bits are set. It re-registers
 * observers on the LiveData it reads, then pushes the values into the toolbar title, texts,
 * visibilities, select-all checkbox and RecyclerView. A click on the select-all checkbox goes
 * through mCallback49 to _internalCallbackOnClick, which calls the view model; mDirtyFlags is only
 * touched inside synchronized(this).
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

/**
 * Implements the OnClickListener.Listener interface so the shared click-listener object can
 * forward clicks back into this binding by source id.
 */
public class DeleteBackupDeviceActivityBindingImpl extends DeleteBackupDeviceActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has no sub-bindings to create for this layout.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag. Slots 9, 10 and 11 go to the superclass, but they are not among the views whose tags
     * the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // This entry uses a raw id value instead of an R.id constant. It resolves to slot 9, which
        // the constructor casts to AppBarLayout.
        sViewsWithIds.put(2131296359, 9);
        sViewsWithIds.put(com.samsung.knox.securefolder.R.id.toolbar, 10);
        sViewsWithIds.put(com.samsung.knox.securefolder.R.id.select_all, 11);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This is the only click listener, created once in the constructor with source id 1. It is
     * attached to the select-all checkbox only on a full rebind (bit 0x400).
     */
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback49;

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
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree and fills a 12-slot array (indices 0 to 11) with the
     * tagged views and the three id-mapped views. The array is then handed to the private
     * constructor.
     */
    public DeleteBackupDeviceActivityBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DeleteBackupDeviceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable local fields, matching localFieldIds 0 to 7 in
        // onFieldChange and updateLiveDataRegistration. The remaining arguments cast array slots
        // into the superclass's typed view fields, in its parameter order.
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
        // Clearing each tag removes the marker mapBindings used to find the view, which leaves
        // View tags free for the app afterwards.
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
        // Stores this binding on the root view so a later lookup on the same root finds this
        // instance instead of creating another.
        setRootTag(root);
        // listeners
        mCallback49 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        // This call must come last: it marks everything for the first full bind, and that bind
        // attaches mCallback49, so the listener has to exist already.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than ORing into them. 0x400 alone is
                // enough because every block in executeBindings tests a mask containing 0x400, so
                // this single bit forces every value to be reread and reapplied. It also
                // overwrites the initial -1L during construction.
                mDirtyFlags = 0x400L;
        }
        // Schedules a later executeBindings pass instead of binding immediately, so several
        // changes in a row share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, that is between a setter or observer callback and
            // the next executeBindings, which zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setActivityViewModel((com.samsung.knox.securefolder.backuprestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel) variable);
        }
        else if (26 == variableId) {
            setRoundedItemDecoration((com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A new view model sets bit 0x100, which every view-model mask (0x501 to 0x580) includes. On
     * the next pass all eight LiveData getters are called again and the observers move to the new
     * model's LiveData.
     */
    public void setActivityViewModel(@androidx.annotation.Nullable com.samsung.knox.securefolder.backuprestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel ActivityViewModel) {
        this.mActivityViewModel = ActivityViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets bit 0x200, which only the decoration mask 0x600 tests, so changing the decoration
     * rebinds nothing else.
     */
    public void setRoundedItemDecoration(@androidx.annotation.Nullable com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration RoundedItemDecoration) {
        this.mRoundedItemDecoration = RoundedItemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityViewModelSelectBackupsCountText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActivityViewModelRecyclerViewVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeActivityViewModelDeleteBackupDevices((androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice>>) object, fieldId);
            case 3 :
                return onChangeActivityViewModelSelectAllLayoutVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeActivityViewModelProgressBarVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeActivityViewModelSubHeaderText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeActivityViewModelAllCheckboxChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeActivityViewModelNoItemVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * A change reported with fieldId 0 means the whole value changed, and it sets bit 0x1 so only
     * the count-text read and apply blocks rerun. Any other fieldId is ignored. The seven handlers
     * below do the same with bits 0x2 to 0x80.
     */
    private boolean onChangeActivityViewModelSelectBackupsCountText(androidx.lifecycle.MutableLiveData<java.lang.String> ActivityViewModelSelectBackupsCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelRecyclerViewVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ActivityViewModelRecyclerViewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelDeleteBackupDevices(androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice>> ActivityViewModelDeleteBackupDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelSelectAllLayoutVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ActivityViewModelSelectAllLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelProgressBarVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ActivityViewModelProgressBarVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelSubHeaderText(androidx.lifecycle.MutableLiveData<java.lang.String> ActivityViewModelSubHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelAllCheckboxChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ActivityViewModelAllCheckboxChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelNoItemVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ActivityViewModelNoItemVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> activityViewModelProgressBarVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelSelectBackupsCountText = null;
        java.lang.String activityViewModelSelectBackupsCountTextGetValue = null;
        // Both fields are copied to locals once, so the whole pass works with one view model and
        // one decoration even if a setter runs meanwhile.
        com.samsung.knox.securefolder.backuprestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel activityViewModel = mActivityViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelSubHeaderText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> activityViewModelNoItemVisible = null;
        java.lang.Integer activityViewModelNoItemVisibleGetValue = null;
        int safeUnboxActivityViewModelNoItemVisibleGetValue = 0;
        java.lang.Integer activityViewModelSelectAllLayoutVisibleGetValue = null;
        int safeUnboxActivityViewModelSelectAllLayoutVisibleGetValue = 0;
        java.lang.Integer activityViewModelProgressBarVisibleGetValue = null;
        int safeUnboxActivityViewModelProgressBarVisibleGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> activityViewModelSelectAllLayoutVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> activityViewModelRecyclerViewVisible = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice>> activityViewModelDeleteBackupDevices = null;
        com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration roundedItemDecoration = mRoundedItemDecoration;
        java.lang.Integer activityViewModelRecyclerViewVisibleGetValue = null;
        int safeUnboxActivityViewModelRecyclerViewVisibleGetValue = 0;
        java.lang.Boolean activityViewModelAllCheckboxCheckedGetValue = null;
        boolean safeUnboxActivityViewModelAllCheckboxCheckedGetValue = false;
        java.util.List<com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice> activityViewModelDeleteBackupDevicesGetValue = null;
        java.lang.String activityViewModelSubHeaderTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> activityViewModelAllCheckboxChecked = null;

        // 0x5ff covers bits 0x1 through 0x100 plus 0x400. The decoration bit 0x200 is left out
        // because the decoration needs no view-model reads.
        if ((dirtyFlags & 0x5ffL) != 0) {


            if ((dirtyFlags & 0x501L) != 0) {

                    // With a null view model the LiveData local stays null, the registration below
                    // drops any earlier observer, and the text resolves to null.
                    if (activityViewModel != null) {
                        // read activityViewModel.selectBackupsCountText
                        activityViewModelSelectBackupsCountText = activityViewModel.getSelectBackupsCountText();
                    }
                    // Registers this binding as observer of the current LiveData under local field
                    // 0, replacing any previous registration. Its later changes then reach
                    // onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, activityViewModelSelectBackupsCountText);


                    if (activityViewModelSelectBackupsCountText != null) {
                        // read activityViewModel.selectBackupsCountText.getValue()
                        activityViewModelSelectBackupsCountTextGetValue = activityViewModelSelectBackupsCountText.getValue();
                    }
            }
            if ((dirtyFlags & 0x502L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.recyclerViewVisible
                        activityViewModelRecyclerViewVisible = activityViewModel.getRecyclerViewVisible();
                    }
                    updateLiveDataRegistration(1, activityViewModelRecyclerViewVisible);


                    // safeUnbox below turns a null Integer into 0. A missing view model or unset
                    // value therefore yields 0, which setVisibility treats as View.VISIBLE; the
                    // other visibility blocks behave the same way.
                    if (activityViewModelRecyclerViewVisible != null) {
                        // read activityViewModel.recyclerViewVisible.getValue()
                        activityViewModelRecyclerViewVisibleGetValue = activityViewModelRecyclerViewVisible.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activityViewModel.recyclerViewVisible.getValue())
                    safeUnboxActivityViewModelRecyclerViewVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelRecyclerViewVisibleGetValue);
            }
            // The device list is passed on as read, possibly null, with no unboxing.
            if ((dirtyFlags & 0x504L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.deleteBackupDevices
                        activityViewModelDeleteBackupDevices = activityViewModel.getDeleteBackupDevices();
                    }
                    updateLiveDataRegistration(2, activityViewModelDeleteBackupDevices);


                    if (activityViewModelDeleteBackupDevices != null) {
                        // read activityViewModel.deleteBackupDevices.getValue()
                        activityViewModelDeleteBackupDevicesGetValue = activityViewModelDeleteBackupDevices.getValue();
                    }
            }
            if ((dirtyFlags & 0x508L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.selectAllLayoutVisible
                        activityViewModelSelectAllLayoutVisible = activityViewModel.getSelectAllLayoutVisible();
                    }
                    updateLiveDataRegistration(3, activityViewModelSelectAllLayoutVisible);


                    if (activityViewModelSelectAllLayoutVisible != null) {
                        // read activityViewModel.selectAllLayoutVisible.getValue()
                        activityViewModelSelectAllLayoutVisibleGetValue = activityViewModelSelectAllLayoutVisible.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activityViewModel.selectAllLayoutVisible.getValue())
                    safeUnboxActivityViewModelSelectAllLayoutVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelSelectAllLayoutVisibleGetValue);
            }
            // Same pattern under local field 4: bit 0x10, the view-model bit or a full bind
            // selects the progress-bar read.
            if ((dirtyFlags & 0x510L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.progressBarVisible
                        activityViewModelProgressBarVisible = activityViewModel.getProgressBarVisible();
                    }
                    updateLiveDataRegistration(4, activityViewModelProgressBarVisible);


                    if (activityViewModelProgressBarVisible != null) {
                        // read activityViewModel.progressBarVisible.getValue()
                        activityViewModelProgressBarVisibleGetValue = activityViewModelProgressBarVisible.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activityViewModel.progressBarVisible.getValue())
                    safeUnboxActivityViewModelProgressBarVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelProgressBarVisibleGetValue);
            }
            if ((dirtyFlags & 0x520L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.subHeaderText
                        activityViewModelSubHeaderText = activityViewModel.getSubHeaderText();
                    }
                    updateLiveDataRegistration(5, activityViewModelSubHeaderText);


                    if (activityViewModelSubHeaderText != null) {
                        // read activityViewModel.subHeaderText.getValue()
                        activityViewModelSubHeaderTextGetValue = activityViewModelSubHeaderText.getValue();
                    }
            }
            if ((dirtyFlags & 0x540L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.allCheckboxChecked
                        activityViewModelAllCheckboxChecked = activityViewModel.getAllCheckboxChecked();
                    }
                    updateLiveDataRegistration(6, activityViewModelAllCheckboxChecked);


                    // The Boolean is unboxed with null mapping to false, so the select-all box
                    // shows unchecked until the LiveData holds a value.
                    if (activityViewModelAllCheckboxChecked != null) {
                        // read activityViewModel.allCheckboxChecked.getValue()
                        activityViewModelAllCheckboxCheckedGetValue = activityViewModelAllCheckboxChecked.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activityViewModel.allCheckboxChecked.getValue())
                    safeUnboxActivityViewModelAllCheckboxCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelAllCheckboxCheckedGetValue);
            }
            // Same pattern under local field 7 for the empty-list view, with bit 0x80.
            if ((dirtyFlags & 0x580L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.noItemVisible
                        activityViewModelNoItemVisible = activityViewModel.getNoItemVisible();
                    }
                    updateLiveDataRegistration(7, activityViewModelNoItemVisible);


                    if (activityViewModelNoItemVisible != null) {
                        // read activityViewModel.noItemVisible.getValue()
                        activityViewModelNoItemVisibleGetValue = activityViewModelNoItemVisible.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(activityViewModel.noItemVisible.getValue())
                    safeUnboxActivityViewModelNoItemVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelNoItemVisibleGetValue);
            }
        }
        // In the apply phase each view is touched only when the bits feeding it are set, using the
        // masks of the read blocks above. The count text feeds both the collapsing toolbar title
        // and the count TextView.
        if ((dirtyFlags & 0x501L) != 0) {

            this.collapsingAppBar.setTitle(activityViewModelSelectBackupsCountTextGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectBackupsCount, activityViewModelSelectBackupsCountTextGetValue);
        }
        if ((dirtyFlags & 0x580L) != 0) {

            this.noItem.setVisibility(safeUnboxActivityViewModelNoItemVisibleGetValue);
        }
        if ((dirtyFlags & 0x510L) != 0) {

            this.progressBar.setVisibility(safeUnboxActivityViewModelProgressBarVisibleGetValue);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            this.recyclerView.setVisibility(safeUnboxActivityViewModelRecyclerViewVisibleGetValue);
        }
        // The list read under bit 0x4 goes to the RecyclerView through
        // BindingAdapterKt.setDeleteBackupDevices.
        if ((dirtyFlags & 0x504L) != 0) {

            com.samsung.knox.securefolder.backuprestore.ui.widget.BindingAdapterKt.setDeleteBackupDevices(this.recyclerView, activityViewModelDeleteBackupDevicesGetValue);
        }
        // Only invalidateAll sets bit 0x400. These fixed RecyclerView settings and the checkbox
        // listener are therefore applied on the first pass and after any later invalidateAll, not
        // on ordinary value changes.
        if ((dirtyFlags & 0x400L) != 0) {

            com.samsung.knox.securefolder.backuprestore.ui.widget.BindingAdapterKt.setFillBottomEnabled(this.recyclerView, true);
            com.samsung.knox.securefolder.backuprestore.ui.widget.BindingAdapterKt.setHasFixedSize(this.recyclerView, true);
            this.selectAllCheckbox.setOnClickListener(mCallback49);
        }
        // 0x600 = 0x400 | 0x200, so the decoration is reapplied on a full bind or after
        // setRoundedItemDecoration, but not when the view model changes. A null decoration is
        // passed through to the adapter as is.
        if ((dirtyFlags & 0x600L) != 0) {

            com.samsung.knox.securefolder.backuprestore.ui.widget.BindingAdapterKt.setDecoration(this.recyclerView, roundedItemDecoration);
        }
        if ((dirtyFlags & 0x540L) != 0) {

            // CompoundButtonBindingAdapter.setChecked only changes the box when the state differs,
            // which avoids redundant checked-change callbacks.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectAllCheckbox, safeUnboxActivityViewModelAllCheckboxCheckedGetValue);
        }
        if ((dirtyFlags & 0x508L) != 0) {

            this.selectAllLayout.setVisibility(safeUnboxActivityViewModelSelectAllLayoutVisibleGetValue);
        }
        if ((dirtyFlags & 0x520L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subHeader, activityViewModelSubHeaderTextGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activityViewModel
        com.samsung.knox.securefolder.backuprestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel activityViewModel = mActivityViewModel;
        // activityViewModel != null
        boolean activityViewModelJavaLangObjectNull = false;



        activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
        if (activityViewModelJavaLangObjectNull) {




            activityViewModel.onAllCheckBoxClicked();
        }
    }
}
