/*
 * Binds the add-files fragment root, which has no variables and no observed fields, so binding
 * only tracks and clears one full-refresh bit.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingComponent;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtil;

public class AddFilesFragmentBindingImpl extends AddFilesFragmentBinding {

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

    public AddFilesFragmentBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // Count 1: only the root at index 0 is read from the bindings array.
        this(bindingComponent, root, BindingUtil.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AddFilesFragmentBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
            mDirtyFlags = 0x1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false; the superclass gets 0 observed fields and nothing is ever
        // registered.
        return false;
    }

    @Override
    public void executeBindings() {
        // No views take values from this binding, so the pass only clears the pending bit.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
