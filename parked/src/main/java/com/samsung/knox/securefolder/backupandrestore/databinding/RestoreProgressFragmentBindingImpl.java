/*
 * Shows a progress layout and a no-item layout on the restore progress screen, each driven by a
 * Boolean LiveData on RestoreProgressFragmentViewModel. setViewModel and LiveData change callbacks
 * set dirty bits. executeBindings takes and clears those bits, then re-reads and re-registers only
 * the affected LiveData. It maps each Boolean to View.VISIBLE or View.GONE and applies the result
 * to its layout. Bit 0x8 marks the full pass started by invalidateAll.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.backupandrestore.BR;

public class RestoreProgressFragmentBindingImpl extends RestoreProgressFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The no-item text has an id but no bound value; it is placed at slot 3 of the bindings
        // array and handed to the base class unchanged.
        sViewsWithIds.put(com.samsung.knox.securefolder.backupandrestore.R.id.no_item_text, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RestoreProgressFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots, 0 to 3, with the root LinearLayout at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RestoreProgressFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields, matching the LiveData ids 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noItemLayout.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks 0xd and 0xe, so the first pass reads both LiveData and sets
                // the visibility of both layouts.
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
    public void setViewModel(@Nullable com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.RestoreProgressFragmentViewModel ViewModel) {
        // Bit 0x4 is also in both masks, so a new view model refreshes both layouts and moves both
        // observers to its LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is showNoItemLayout and id 1 is showProgressLayout, as registered in
        // executeBindings. Any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowNoItemLayout((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowProgressLayout((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowNoItemLayout(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowNoItemLayout, int fieldId) {
        // Only BR._all, the id LiveData changes arrive with, marks the flag; other field ids leave
        // the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowProgressLayout(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowProgressLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so bits set while views are being updated wait
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowNoItemLayout = null;
        java.lang.Boolean viewModelShowNoItemLayoutGetValue = null;
        boolean safeUnboxViewModelShowNoItemLayout = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutViewVISIBLEViewGONE = 0;
        com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.RestoreProgressFragmentViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowProgressLayout = null;
        java.lang.Boolean viewModelShowProgressLayoutGetValue = null;
        boolean safeUnboxViewModelShowProgressLayout = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutViewVISIBLEViewGONE = 0;

        // 0xf covers every input bit. For example, flags equal to 0x1 after showNoItemLayout emits
        // run only the 0xd section.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8: the no-item LiveData changed, a new view model was set, or
            // this is the initial pass.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showNoItemLayout
                        viewModelShowNoItemLayout = viewModel.getShowNoItemLayout();
                    }
                    // Registering on each pass keeps the observer on the LiveData of the current
                    // view model, including when that LiveData is null.
                    updateLiveDataRegistration(0, viewModelShowNoItemLayout);


                    // A missing view model or LiveData leaves the Boolean null, and safeUnbox then
                    // yields false, which hides the layout.
                    if (viewModelShowNoItemLayout != null) {
                        // read viewModel.showNoItemLayout.getValue()
                        viewModelShowNoItemLayoutGetValue = viewModelShowNoItemLayout.getValue();
                    }


                    // read safeUnbox(viewModel.showNoItemLayout.getValue())
                    safeUnboxViewModelShowNoItemLayout = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowNoItemLayoutGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(safeUnboxViewModelShowNoItemLayout) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read (safeUnbox(viewModel.showNoItemLayout.getValue())) ? (View.VISIBLE) : (View.GONE)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutViewVISIBLEViewGONE = ((safeUnboxViewModelShowNoItemLayout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe is 0x2 | 0x4 | 0x8, the progress counterpart of the 0xd test above.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showProgressLayout
                        viewModelShowProgressLayout = viewModel.getShowProgressLayout();
                    }
                    // Registers the progress LiveData under id 1, which onFieldChange maps to bit
                    // 0x2.
                    updateLiveDataRegistration(1, viewModelShowProgressLayout);


                    if (viewModelShowProgressLayout != null) {
                        // read viewModel.showProgressLayout.getValue()
                        viewModelShowProgressLayoutGetValue = viewModelShowProgressLayout.getValue();
                    }


                    // read safeUnbox(viewModel.showProgressLayout.getValue())
                    safeUnboxViewModelShowProgressLayout = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressLayoutGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(safeUnboxViewModelShowProgressLayout) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read (safeUnbox(viewModel.showProgressLayout.getValue())) ? (View.VISIBLE) : (View.GONE)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutViewVISIBLEViewGONE = ((safeUnboxViewModelShowProgressLayout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // Uses the same masks as the read sections, so a change to one LiveData leaves the
            // other layout's visibility untouched.
            this.noItemLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowNoItemLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Each layout is decided independently, so both can be visible or both gone at the
            // same time.
            this.progressLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowProgressLayoutViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showNoItemLayout
        flag 1 (0x2L): viewModel.showProgressLayout
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.showProgressLayout.getValue()?android.view.View.VISIBLE:android.view.View.GONE
        flag 5 (0x20L): viewModel.showProgressLayout.getValue()?android.view.View.VISIBLE:android.view.View.GONE
        flag 6 (0x40L): viewModel.showNoItemLayout.getValue()?android.view.View.VISIBLE:android.view.View.GONE
        flag 7 (0x80L): viewModel.showNoItemLayout.getValue()?android.view.View.VISIBLE:android.view.View.GONE
    flag mapping end*/
}
