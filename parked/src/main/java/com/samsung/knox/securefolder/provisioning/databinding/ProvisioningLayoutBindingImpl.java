/*
 * Binds the provisioning layout, a ConstraintLayout root holding seven views that the parent
 * exposes as fields. The public constructor maps the root's views into an eight-slot array through
 * the id table, and the private one hands slots 1 to 7 to the parent and keeps slot 0 as the root.
 * Nothing is bound to data, so a rebind only clears mDirtyFlags, which is guarded by the instance
 * lock.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;
import androidx.databinding.p_2;

import com.samsung.knox.securefolder.provisioning.R$id;

public class ProvisioningLayoutBindingImpl extends ProvisioningLayoutBinding {

    private static final p_2 sIncludes = null;
    /**
     * Maps each view id to its array slot; slot 0 is reserved for the root, so the ids fill slots
     * 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;
    // 0x2 marks a full invalidation
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.txt_creatingSecureFolder, 1);
        sViewsWithIds.put(R$id.progress_bar, 2);
        sViewsWithIds.put(R$id.outerParent, 3);
        sViewsWithIds.put(R$id.guide_image, 4);
        sViewsWithIds.put(R$id.guide_text_layout, 5);
        sViewsWithIds.put(R$id.guide_title_text, 6);
        sViewsWithIds.put(R$id.guide_description_text, 7);
    }

    public ProvisioningLayoutBindingImpl(f_2 bindingComponent, View root) {
        // The 8 must stay one past the highest slot in sViewsWithIds, because slot 7 is read back
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ProvisioningLayoutBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 7 goes first as
        // guideDescriptionText and slot 1 last as txtCreatingSecureFolder.
        super(bindingComponent, root, 0
            , (com.samsung.knox.common.view.MaxLargeSizeTextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.samsung.knox.common.view.MaxLargeSizeTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (com.samsung.knox.common.view.MaxLargeSizeTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
        // Any nonzero value counts as pending, including the starting -1, until executeBindings
        // zeroes it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so none can be set.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to push to the views, so zeroing the flags is all a rebind
        // does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
