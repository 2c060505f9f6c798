/*
 * Shows the key of a DebugData as the text of a button inside a ConstraintLayout row. setData
 * stores the object and sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings, when either
 * bit is set, reads data.getKey() and writes it to buttonItem. No LiveData or observable is
 * watched, so the label changes only when setData or invalidateAll is called again, not when the
 * key inside the same DebugData changes.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DebugScreenButtonItemBindingImpl extends DebugScreenButtonItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are mapped by id alone: mapBindings fills only index 0 (the root) and 1 (the
        // button), matching the size of 2 below.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DebugScreenButtonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DebugScreenButtonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.buttonItem.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Any id other than this one returns false and leaves mData unchanged.
        if (15 == variableId) {
            setData((com.samsung.knox.securefolder.debug.debugscreen.model.DebugData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.samsung.knox.securefolder.debug.debugscreen.model.DebugData Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x1 falls inside the 0x3 mask, so the next bind reads the new key.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so a setData call during the bind schedules
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataKey = null;
        com.samsung.knox.securefolder.debug.debugscreen.model.DebugData data = mData;

        // 0x3 covers both a new DebugData and a full refresh; with null data, dataKey stays null
        // and setText clears the button label.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.key
                    dataKey = data.getKey();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonItem, dataKey);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
