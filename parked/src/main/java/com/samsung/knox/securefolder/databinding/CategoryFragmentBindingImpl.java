/*
 * Keeps the category RecyclerView in step with the view model's category list LiveData. Setting
 * the view model sets bit 0x2, and a change in that LiveData sets bit 0x1; each path leads to a
 * rebind. executeBindings takes and clears the flags, re-reads the LiveData from the current view
 * model, registers it as observed field 0 and hands its current list to setAddFilesCategoryItems.
 * The constructor ends with invalidateAll, so the first pass always runs.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.BR;
import com.samsung.knox.securefolder.R;

public class CategoryFragmentBindingImpl extends CategoryFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Puts the title at slot 2 of the bindings array; the root and the list view fill slots 0
        // and 1 without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chooser_title, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CategoryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a three-slot array: root at 0, list view at 1, title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, matching the single LiveData slot 0 used in
        // executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags of the bound views are cleared before setRootTag stores this binding on the
        // root.
        this.categoryRecyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means everything is stale; since executeBindings tests the mask 0x7,
                // this bit alone forces the full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including 0x4 from construction, means executeBindings has not run
            // since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model id is accepted; other ids return false. A value of the wrong type
        // throws ClassCastException at the cast.
        if (3 == variableId) {
            setAddFilesViewModel((com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddFilesViewModel(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel AddFilesViewModel) {
        this.mAddFilesViewModel = AddFilesViewModel;
        synchronized(this) {
            // Bit 0x2 records a new view model reference, so the next pass re-reads its LiveData.
            mDirtyFlags |= 0x2L;
        }
        // Notifies with the same id that setVariable accepts, then schedules the rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the category list LiveData registered in executeBindings; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAddFilesViewModelAddFilesCategoryListLiveData((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddFilesViewModelAddFilesCategoryListLiveData(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory>> AddFilesViewModelAddFilesCategoryListLiveData, int fieldId) {
        // Only BR._all marks bit 0x1; a true result lets the base class schedule a rebind.
        if (fieldId == BR._all) {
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
        // Flags are copied and cleared under the lock, so a change that arrives during the pass
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel addFilesViewModel = mAddFilesViewModel;
        java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory> addFilesViewModelAddFilesCategoryListLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory>> addFilesViewModelAddFilesCategoryListLiveData = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model the LiveData stays null, registering null at slot 0 stops
                // observing any earlier LiveData, and the list passed on is null.
                if (addFilesViewModel != null) {
                    // read addFilesViewModel.addFilesCategoryListLiveData
                    addFilesViewModelAddFilesCategoryListLiveData = addFilesViewModel.getAddFilesCategoryListLiveData();
                }
                updateLiveDataRegistration(0, addFilesViewModelAddFilesCategoryListLiveData);


                if (addFilesViewModelAddFilesCategoryListLiveData != null) {
                    // read addFilesViewModel.addFilesCategoryListLiveData.getValue()
                    addFilesViewModelAddFilesCategoryListLiveDataGetValue = addFilesViewModelAddFilesCategoryListLiveData.getValue();
                }
        }
        // Example: after a new view model only bit 0x2 is set, 0x2 & 0x7 = 2, so the adapter gets
        // the fresh list, which may be null if the LiveData holds no value yet.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.samsung.knox.securefolder.rcpcomponents.BindingAdapterKt.setAddFilesCategoryItems(this.categoryRecyclerView, addFilesViewModelAddFilesCategoryListLiveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
