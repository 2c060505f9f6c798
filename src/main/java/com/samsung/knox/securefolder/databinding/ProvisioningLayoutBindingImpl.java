/*
 * Implements ProvisioningLayoutBinding with no binding expressions: it finds the seven named views
 * plus the root ConstraintLayout and stores them. The only state is a dirty mask that
 * invalidateAll sets to 0x2 and executeBindings clears, so hasPendingBindings is true from
 * construction until the first pass. setActivity stores the activity reference and requests no
 * rebind, and onFieldChange never reports a change, since nothing is observed.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class ProvisioningLayoutBindingImpl extends ProvisioningLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots 1 to 7 of the bindings array; slot 0 is the root.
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

    public ProvisioningLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at index 0 and the seven ids from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ProvisioningLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange always returning false.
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
        // Clears the lookup tag on the root now that it is held in mboundView0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so that one binding pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial all-ones mask with the single full-invalidation bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; anything else returns false.
        if (1 == variableId) {
            setActivity((com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity Activity) {
        // Only stores the reference; executeBindings reads nothing from it, so no rebind is
        // requested.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here, so the pass only clears the dirty mask.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
