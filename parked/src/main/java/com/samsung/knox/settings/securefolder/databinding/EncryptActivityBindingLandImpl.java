/*
 * Connects a landscape encryption screen's views to an EncryptViewModel, so that tapping the
 * encrypt button calls the view model's clickEncrypt. The constructor pulls six views out of a
 * positional array, passes five to the base binding and keeps the root. It then creates one click
 * callback and marks everything dirty. A later executeBindings pass attaches that callback to the
 * button. The click handler reads the current view model at tap time, so swapping the view model
 * needs no listener change.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.settings.securefolder.viewmodel.EncryptViewModel;

public class EncryptActivityBindingLandImpl extends EncryptActivityBinding implements OnClickListener.Listener {

    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;


    private final LinearLayout rootLayout;
    private final View.OnClickListener clickCallback;
    /**
     * Bit 1 marks a new view model and bit 2 a full rebind. The -1 start value is replaced by 2
     * once the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public EncryptActivityBindingLandImpl(f_2 bindingComponent, View root) {
        // The count of 6 matches array slots 0 to 5: slot 0 is the root layout, slot 1 the button,
        // and slots 2 to 5 are the ids registered in sViewsWithIds.
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EncryptActivityBindingLandImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Toolbar) bindings[4], (AppBarLayout) bindings[2], (CollapsingToolbarLayout) bindings[3]
                , (LinearLayout) bindings[5], (Button) bindings[1]
        );
        encryptButton.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        EncryptViewModel viewModel = this.mViewModel;
        if (viewModel != null) { viewModel.clickEncrypt(); }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared together under the lock, so bits set while this pass runs are
        // kept for the next pass.
        synchronized (this) { dirtyFlags = this.mDirtyFlags;mDirtyFlags = 0L; }
        // Only the full-rebind bit attaches the listener. setViewModel's bit 1 does not, because
        // the listener does not depend on the view model.
        if ((dirtyFlags & 2) != 0) { encryptButton.setOnClickListener(this.clickCallback); }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) { return false; }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 2L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0L; } }

    @Override
    public void setViewModel(EncryptViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.app_bar, 2);
        sViewsWithIds.put(R$id.collapsing_app_bar, 3);
        sViewsWithIds.put(R$id.action_bar, 4);
        sViewsWithIds.put(R$id.container, 5);
    }
}
