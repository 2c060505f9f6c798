/*
 * Binds the views of this provisioning layout variant to typed fields and has no data expressions
 * to evaluate. The constructor gathers the inflated tree into an 8-slot array using the id table,
 * passes slots 1 to 7 to the parent's view fields and keeps slot 0 as the root ConstraintLayout.
 * The dirty flags are the only state: invalidateAll sets them and requests a rebind,
 * executeBindings clears them, and hasPendingBindings reports them.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.provisioning.R;

public class ProvisioningLayoutBindingSw711dpLandImpl extends ProvisioningLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives each view id its slot in the bindings array, starting at 1 because slot 0 holds
        // the root.
        sViewsWithIds = new android.util.SparseIntArray();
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

    public ProvisioningLayoutBindingSw711dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 slots are the root plus the seven views listed in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProvisioningLayoutBindingSw711dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange has nothing
        // to react to.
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
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed in because this layout uses only one
                // dirty bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, so this returns false only after
            // executeBindings has run and before the next invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing the bindings only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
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
    public void setActivity(@Nullable com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity Activity) {
        // Only the reference is stored, with no flag set and no rebind requested.
        this.mActivity = Activity;
    }
}
