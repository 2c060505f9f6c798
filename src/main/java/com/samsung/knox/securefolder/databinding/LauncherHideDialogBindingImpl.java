/*
 * Fills a text view and a list from the app list of a MainViewModel. The constructor pulls the
 * root LinearLayout, a text view and a RecyclerView from a three-slot array and calls
 * invalidateAll; setMainViewModel stores the model, marks bit 0x1 and requests a rebind.
 * executeBindings takes and clears the dirty bits under the object's lock, reads getAppList()
 * (null when no model is set) and hands the same list to BindingAdapterKt for both views. Changes
 * inside the model are not observed, so only setMainViewModel or invalidateAll refreshes the
 * views.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.launcher.model.App;
import com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

import java.util.List;

public class LauncherHideDialogBindingImpl extends LauncherHideDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;
    @NonNull
    private final RecyclerView mboundView2;

    public LauncherHideDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for three views, giving indices 0 to 2; with sIncludes and
        // sViewsWithIds null there are no included layouts and no extra id-only views to collect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LauncherHideDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the dirty bits with 0x2, so the first executeBindings passes the 0x3 mask even
        // when no model has been set, and both adapters then receive a null list.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (23 == variableId) {
            setMainViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing in the model is observed, so edits to its app list never schedule
        // a rebind on their own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock the setters use means a model set during this
        // pass re-marks bit 0x1 and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<App> androidxDatabindingViewDataBindingSafeUnboxMMainViewModelGetAppList = null;
        MainViewModel mMainViewModel = this.mMainViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // read mMainViewModel.getAppList()
                androidxDatabindingViewDataBindingSafeUnboxMMainViewModelGetAppList = (mMainViewModel) != null ? mMainViewModel.getAppList() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapterKt.setTextByAppList(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxMMainViewModelGetAppList);
            BindingAdapterKt.initHideRecyclerViewWithAppList(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxMMainViewModelGetAppList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
