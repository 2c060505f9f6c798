/*
 * Binds one String to the TextView at the layout root. setText stores the string and sets bit 1,
 * and invalidateAll sets bit 2. executeBindings takes and clears the flags under the lock, and if
 * either bit of mask 3 is set it passes the view and the text to b_2.o.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;

import k6.b_2;

public class RvHeaderViewBindingImpl extends RvHeaderViewBinding {
    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    private final TextView mboundView0;

    public RvHeaderViewBindingImpl(f_2 component, View view) {
        this(component, view, t_2.mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    private RvHeaderViewBindingImpl(f_2 component, View view, Object[] bindings) {
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.t_2
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but a pending bit 1 does not need to survive because
            // mask 3 refreshes the text on bit 2 alone.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.t_2
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // com.samsung.knox.securefolder.launcher.databinding.RvHeaderViewBinding
    public void setText(String text) {
        this.mText = text;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.t_2
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a change
        // notification never marks this binding dirty.
        return false;
    }

    @Override // androidx.databinding.t_2
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing together under the lock means a setText arriving mid-pass
            // leaves bit 1 set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String text = this.mText;
        if ((dirtyFlags & 3) != 0) {
            b_2.o(this.mboundView0, text);
        }
    }
}
