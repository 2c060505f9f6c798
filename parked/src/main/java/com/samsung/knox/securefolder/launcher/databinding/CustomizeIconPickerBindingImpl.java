/*
 * Binds the icon-picker card, whose content is two ExpandedGridViews found by id (color_list in
 * slot 1, icon_list in slot 2) and handed to the superclass. No view property comes from the view
 * model: setViewModel stores it without raising a flag, onFieldChange always reports false, and
 * executeBindings only clears the dirty flags.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

import com.samsung.knox.securefolder.launcher.R$id;
import com.samsung.knox.securefolder.launcher.customize.view.ExpandedGridView;
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel;

public class CustomizeIconPickerBindingImpl extends CustomizeIconPickerBinding  {

    @Nullable
    private static final ViewDataBinding.i_2 sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Starts at -1, becomes 0x2 in the constructor's invalidateAll, and only executeBindings
     * clears it, so hasPendingBindings stays true until the first binding pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.color_list, 1);
        sViewsWithIds.put(R$id.icon_list, 2);
    }

    public CustomizeIconPickerBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CustomizeIconPickerBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (ExpandedGridView) bindings[1]
            , (ExpandedGridView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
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
    public void setViewModel(@Nullable CustomizeViewModel ViewModel) {
        // Stored without a dirty bit or rebind request, since no binding step here reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
