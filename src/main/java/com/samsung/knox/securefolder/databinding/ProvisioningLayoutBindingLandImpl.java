/*
 * Implements ProvisioningLayoutBinding with the same slot table and behavior as
 * ProvisioningLayoutBindingImpl: it finds seven views by id plus the root ConstraintLayout and
 * binds no expressions. A dirty mask is set to 0x2 by invalidateAll and cleared by
 * executeBindings, so hasPendingBindings is true only until the first pass. setActivity keeps the
 * activity reference without scheduling a rebind, and onFieldChange always reports no change.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class ProvisioningLayoutBindingLandImpl extends ProvisioningLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // View ids mapped to slots 1 to 7; slot 0 is reserved for the root.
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

    public ProvisioningLayoutBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: root at 0 and the seven table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ProvisioningLayoutBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, consistent with onFieldChange returning false for any id.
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
        // Clears the root's lookup tag once it is stored.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so one binding pass follows construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the initial all-ones mask with the single bit 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work until executeBindings has cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 maps to setActivity; other ids return false.
        if (1 == variableId) {
            setActivity((com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity Activity) {
        // Just stores the reference; no bound view depends on it, so nothing is invalidated.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so only the mask is reset.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
