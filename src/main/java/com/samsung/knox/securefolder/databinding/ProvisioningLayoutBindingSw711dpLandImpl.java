/*
 * Implements ProvisioningLayoutBinding with the same slot table and behavior as
 * ProvisioningLayoutBindingImpl and ProvisioningLayoutBindingLandImpl, binding no expressions. The
 * constructor stores the seven views found by id and the root ConstraintLayout, then calls
 * invalidateAll, which sets the dirty mask to 0x2. executeBindings only clears that mask, so
 * hasPendingBindings turns false after the first pass. setActivity records the activity without a
 * rebind, and onFieldChange never reports a change.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class ProvisioningLayoutBindingSw711dpLandImpl extends ProvisioningLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // View ids mapped to bindings slots 1 to 7; the root takes slot 0.
        sViewsWithIds.put(R.id.txt_creatingSecureFolder, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.outerParent, 3);
        sViewsWithIds.put(R.id.guide_image, 4);
        sViewsWithIds.put(R.id.guide_text_layout, 5);
        sViewsWithIds.put(R.id.guide_title_text, 6);
        sViewsWithIds.put(R.id.guide_description_text, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ProvisioningLayoutBindingSw711dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in total: the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ProvisioningLayoutBindingSw711dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange is never needed and returns false.
        super(bindingComponent, root, 0
                , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ProgressBar) bindings[2]
                , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's lookup tag after it is captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so one binding pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the starting all-ones mask with the full-invalidation bit 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one handled; others report false.
        if (1 == variableId) {
            setActivity((com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity Activity) {
        // Stores the reference only; nothing is recomputed, so no rebind is requested.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the pass only clears the dirty mask.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
