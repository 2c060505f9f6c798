/*
 * Binds the category list screen: whenever the view model or its category-list observable changes,
 * the current list goes to BindingAdapterKt.setAddFilesCategoryItems for the RecyclerView. Setting
 * the view model marks bit 0x2, a BR._all change on the observable registered under local id 0
 * marks 0x1, and invalidateAll sets 0x4. executeBindings tests the combined mask 0x7, so any one
 * of these makes it read the view model again, register the observable again and push its current
 * value.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingComponent;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtil;

import com.samsung.knox.securefolder.rcpcomponents.BR;

public class CategoryFragmentBindingImpl extends CategoryFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CategoryFragmentBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // Count 2 covers indices 0 and 1: the root layout and the RecyclerView.
        this(bindingComponent, root, BindingUtil.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CategoryFragmentBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the one observable slot, local id 0, used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.categoryRecyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment drops any pending bits; 0x4 alone still matches the 0x7 mask, so the list
            // is pushed on the next pass.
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
    public void setAddFilesViewModel(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel AddFilesViewModel) {
        this.mAddFilesViewModel = AddFilesViewModel;
        synchronized(this) {
            // Any call, even with the same view model, schedules a fresh read and registration of
            // its observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.samsung.knox.securefolder.rcpcomponents.BR.addFilesViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the category-list observable; any other id reports no change.
                return onChangeAddFilesViewModelAddFilesCategoryListLiveData((androidx.lifecycle.ObservableValue<java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddFilesViewModelAddFilesCategoryListLiveData(androidx.lifecycle.ObservableValue<java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory>> AddFilesViewModelAddFilesCategoryListLiveData, int fieldId) {
        // Only a BR._all notification sets 0x1 and returns true.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swapping to 0 under the lock keeps any bit set during the rest of this pass for the
            // next one.
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel addFilesViewModel = mAddFilesViewModel;
        androidx.lifecycle.ObservableValue<java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory>> addFilesViewModelAddFilesCategoryListLiveData = null;
        java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory> addFilesViewModelAddFilesCategoryListLiveDataDValue = null;

        // With three flags, 0x7 is every bit, so any pending change takes this path.
        if ((dirtyFlags & 0x7L) != 0) {

                if (addFilesViewModel != null) {
                    // read addFilesViewModel.addFilesCategoryListLiveData
                    addFilesViewModelAddFilesCategoryListLiveData = addFilesViewModel.getAddFilesCategoryListLiveData();
                }
                // Registering again on each pass keeps slot 0 tied to the current view model's
                // observable; null is passed when there is no view model or it has no observable.
                updateLiveDataRegistration(0, addFilesViewModelAddFilesCategoryListLiveData);

                if (addFilesViewModelAddFilesCategoryListLiveData != null) {
                    // read addFilesViewModel.addFilesCategoryListLiveData.getValue()
                    addFilesViewModelAddFilesCategoryListLiveDataDValue = addFilesViewModelAddFilesCategoryListLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null list is passed on when the view model or its observable is missing. For
            // example, setAddFilesViewModel(null) marks 0x2, and the adapter then receives null.
            com.samsung.knox.securefolder.rcpcomponents.BindingAdapterKt.setAddFilesCategoryItems(this.categoryRecyclerView, addFilesViewModelAddFilesCategoryListLiveDataDValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addFilesViewModel.addFilesCategoryListLiveData
        flag 1 (0x2L): addFilesViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
