/*
 * Binds an AutoLockFragmentViewModel's auto-lock list into the RecyclerView and sets the list's
 * fixed-size and fill-bottom options. setViewModel raises bit 0x2 and invalidateAll sets bit 0x4;
 * executeBindings takes the bits and applies only the parts they cover. Nothing is observed, so
 * the list reaches the view only when one of these two calls requests a rebind.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.settings.securefolder.BR;

public class AutoLockFragmentBindingImpl extends AutoLockFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No extra id mapping: both views, the root LinearLayout at slot 0 and the RecyclerView at
        // slot 1, are found through their binding tags by mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AutoLockFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AutoLockFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no LiveData or observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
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

    public void setViewModel(@Nullable com.samsung.knox.settings.securefolder.viewmodel.AutoLockFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.settings.securefolder.viewmodel.AutoLockFragmentViewModel viewModel = mViewModel;
        java.util.ArrayList<com.samsung.knox.settings.securefolder.viewmodel.AutoLockData> viewModelAutoLockDataList = null;

        // Mask 0x6 = 0x4 | 0x2: a full invalidate or a new view model; a null view model leaves
        // the list null, which is still passed to the adapter.
        if ((dirtyFlags & 0x6L) != 0) {



            if (viewModel != null) {
                // read viewModel.autoLockDataList
                viewModelAutoLockDataList = viewModel.getAutoLockDataList();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.samsung.knox.settings.securefolder.view.widget.BindingAdapterKt.setAutoLockDataList(this.recyclerView, viewModelAutoLockDataList);
        }
        // These two options are constant, so they are applied only on bit 0x4, once from the
        // constructor's invalidateAll and again on any later full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            com.samsung.knox.settings.securefolder.view.widget.BindingAdapterKt.setFillBottomEnabled(this.recyclerView, true);
            com.samsung.knox.settings.securefolder.view.widget.BindingAdapterKt.setHasFixedSize(this.recyclerView, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): all (invalidateAll)
    flag mapping end*/
}
