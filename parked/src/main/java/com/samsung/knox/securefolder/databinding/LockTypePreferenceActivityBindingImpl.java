/*
 * Concrete binding for the lock type preference layout: it locates the root and three id-tagged
 * panes in one mapping pass and hands them to the abstract parent. The layout observes no data and
 * declares no variables. A rebind therefore does nothing except clear the pending flag, and
 * invalidateAll and executeBindings only maintain the state that hasPendingBindings reports.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.R;

public class LockTypePreferenceActivityBindingImpl extends LockTypePreferenceActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; the root needs no
        // entry and lands in slot 0, which becomes lockTypeContainer.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_start_pane, 1);
        sViewsWithIds.put(R.id.settings_container, 2);
        sViewsWithIds.put(R.id.content_end_pane, 3);
    }

    public LockTypePreferenceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three id-mapped panes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LockTypePreferenceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observables are registered, which is why
        // onFieldChange below just returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.lockTypeContainer.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so one rebind is scheduled; that pass only resets the flag, because
        // no view depends on data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, and it is what lets hasPendingBindings report false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
