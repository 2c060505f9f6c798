/*
 * Binds the landscape provisioning layout with the same seven child views and ConstraintLayout
 * root as the portrait binding. The public constructor collects the views into an eight-slot array
 * keyed by the static id table. The private constructor passes slots 1 to 7 to the parent in its
 * parameter order and keeps slot 0 as the root before requesting a first rebind. The layout has no
 * variables or watched fields, so executeBindings just resets mDirtyFlags under the instance lock.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;
import androidx.databinding.p_2;

import com.samsung.knox.securefolder.provisioning.R$id;

public class ProvisioningLayoutBindingLandImpl extends ProvisioningLayoutBinding {

    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;
    // 0x2 marks a full invalidation
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers start at 1 because mapping places the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.txt_creatingSecureFolder, 1);
        sViewsWithIds.put(R$id.progress_bar, 2);
        sViewsWithIds.put(R$id.outerParent, 3);
        sViewsWithIds.put(R$id.guide_image, 4);
        sViewsWithIds.put(R$id.guide_text_layout, 5);
        sViewsWithIds.put(R$id.guide_title_text, 6);
        sViewsWithIds.put(R$id.guide_description_text, 7);
    }

    public ProvisioningLayoutBindingLandImpl(f_2 bindingComponent, View root) {
        // The array size 8 covers the root plus the seven slots named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ProvisioningLayoutBindingLandImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // Slot 7 is passed first and slot 1 last so each view lands on the matching parent field.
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
        // hasPendingBindings is already true from the initial -1; this call swaps that for 0x2 and
        // asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed, so any earlier bits are dropped.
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
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so none can be set.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given 0 local fields, so there is nothing to observe and every report is
        // refused.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
