/*
 * Binds an auto-lock settings screen: a root LinearLayout holding one RecyclerView. setViewModel
 * sets a dirty bit and schedules a rebind, and executeBindings then reads the view model's
 * auto-lock list and passes it to the RecyclerView through a binding adapter. On a full refresh it
 * also applies one-time fill-bottom and fixed-size setup. Setters and executeBindings share
 * mDirtyFlags under the object lock.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AutoLockFragmentBindingImpl extends AutoLockFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AutoLockFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots from the layout's tagged views: slot 0 is the root
        // LinearLayout and slot 1 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AutoLockFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit 0x4 in place of the all-ones start value, so the first pass
        // does both the list and the one-time setup.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids are not variables of this layout, so false is returned and nothing changes.
        if (26 == variableId) {
            setRoundedItemDecoration((com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration) variable);
        }
        else if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.settings.viewmodel.AutoLockFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoundedItemDecoration(@Nullable com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration RoundedItemDecoration) {
        this.mRoundedItemDecoration = RoundedItemDecoration;
    }
    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.settings.viewmodel.AutoLockFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means a setter running mid-pass sets a fresh bit
            // and triggers its own rebind.
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.settings.viewmodel.AutoLockFragmentViewModel viewModel = mViewModel;
        java.util.ArrayList<com.samsung.knox.securefolder.settings.model.AutoLockData> androidxDatabindingViewDataBindingSafeUnboxViewModelAutoLockDataList = null;

        // 0x6 is the view-model bit 0x2 plus the full-refresh bit 0x4. Example: after setViewModel
        // alone dirtyFlags is 0x2, so the list is rebound but the 0x4 block below is skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model the list stays null, and null is still passed to the
                // adapter.
                if (viewModel != null) {
                    // read viewModel.autoLockDataList
                    androidxDatabindingViewDataBindingSafeUnboxViewModelAutoLockDataList = viewModel.getAutoLockDataList();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.setAutoLockDataList(this.recyclerView, androidxDatabindingViewDataBindingSafeUnboxViewModelAutoLockDataList);
        }
        // Reached only after invalidateAll, so these settings are not reapplied on view-model
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.samsung.knox.securefolder.backuprestore.ui.widget.BindingAdapterKt.setFillBottomEnabled(this.recyclerView, true);
            com.samsung.knox.securefolder.backuprestore.ui.widget.BindingAdapterKt.setHasFixedSize(this.recyclerView, true);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
