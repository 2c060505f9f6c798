/*
 * Binds layout app_chooser_empty_view, whose root LinearLayout is slot 0 and whose included store
 * layout is slot 1; the store layout's binding receives the view model. setViewModel sets dirty
 * bit 0x2 and asks for a rebind. executeBindings clears the bits, forwards the view model to
 * storeButtonLayout when 0x2 or 0x4 is set, and then runs that child's pending bindings.
 * Invalidation, pending checks and the lifecycle owner are all passed on to the child.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppChooserEmptyViewBindingImpl extends AppChooserEmptyViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * 0x1 means storeButtonLayout reported field 0, 0x2 a new view model, and 0x4 a full
     * invalidate; the constructor resets the all-ones start value to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        // Two slots: 0 is the root layout, and 1 is the include app_chooser_store_layout beneath
        // it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"app_chooser_store_layout"},
            new int[] {1},
            new int[] {com.samsung.knox.securefolder.R.layout.app_chooser_store_layout});
        // No views are located by id alone, so mapBindings receives null for this map.
        sViewsWithIds = null;
    }

    public AppChooserEmptyViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AppChooserEmptyViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1; onFieldChange treats field 0 as storeButtonLayout.
        super(bindingComponent, root, 1
            , (com.samsung.knox.securefolder.databinding.AppChooserStoreLayoutBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the include a child, so its rebind requests go through this binding.
        setContainedBinding(this.storeButtonLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes the 0x6 test (0x4 & 0x6 = 0x4), so a full invalidate always forwards
                // the view model.
                mDirtyFlags = 0x4L;
        }
        storeButtonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts as pending here.
        if (storeButtonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is this binding's only accepted variable id; any other id returns false.
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // On the next pass, 0x2 & 0x6 is nonzero, so the new value is forwarded, even if it is
            // null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the include on the same lifecycle owner as this binding.
        storeButtonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStoreButtonLayout((com.samsung.knox.securefolder.databinding.AppChooserStoreLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStoreButtonLayout(com.samsung.knox.securefolder.databinding.AppChooserStoreLayoutBinding StoreButtonLayout, int fieldId) {
        // Field id 0 sets 0x1 and returns true. Since 0x1 alone fails the 0x6 test, the next pass
        // only runs the child's own bindings.
        if (fieldId == 0) {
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
        // The bits are taken and zeroed under the lock, so updates made during binding wait for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            this.storeButtonLayout.setAppChooserViewModel(viewModel);
        }
        // Runs after the view model is handed off, so the child binds with the new value.
        executeBindingsOn(storeButtonLayout);
    }
}
