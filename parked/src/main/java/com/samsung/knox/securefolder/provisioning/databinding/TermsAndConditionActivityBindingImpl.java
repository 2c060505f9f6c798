/*
 * Binds the terms-and-conditions screen, filling one text view from a view model. setViewModel
 * stores the model, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings takes and clears the flags under the instance lock, and when either bit is set
 * it reads the text and link movement method from the model and applies both to eulaText1. Views
 * come from a five-slot array: the root in slot 0, eulaText1 in slot 1, and three app bar views
 * found by id in slots 2 to 4.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.f_2;
import androidx.databinding.p_2;

import com.samsung.knox.securefolder.provisioning.BR;
import com.samsung.knox.securefolder.provisioning.R$id;
import com.samsung.knox.securefolder.provisioning.setup.util.SfwLinkMovementMethod;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.TermAndConditionActivityViewModel;

import k6.b_2;

public class TermsAndConditionActivityBindingImpl extends TermsAndConditionActivityBinding {

    private static final p_2 sIncludes = null;
    /**
     * Only slots 2 to 4 are listed here; slots 0 and 1 have no id entry.
     */
    private static final SparseIntArray sViewsWithIds;

    private final android.widget.LinearLayout mboundView0;
    // 0x1: viewModel changed, 0x2: full invalidation
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.app_bar, 2);
        sViewsWithIds.put(R$id.collapsing_app_bar, 3);
        sViewsWithIds.put(R$id.action_bar, 4);
    }

    public TermsAndConditionActivityBindingImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TermsAndConditionActivityBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.eulaText1.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
    public void setViewModel(TermAndConditionActivityViewModel ViewModel) {
        // The model is stored before the bit is set, so a pass that sees 0x1 reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setViewModel call that
            // arrives during the update sets 0x1 again, so the next pass picks it up and it is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TermAndConditionActivityViewModel viewModel = mViewModel;
        String viewModelTermAndConditionText = null;
        SfwLinkMovementMethod viewModelLinkMovementMethod = null;
        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the view is filled;
        // after a later setViewModel, 0x1 & 0x3 = 1 also passes.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model both values stay null, and the two calls below still receive
                // null.
                if (viewModel != null) {
                    // read viewModel.termAndConditionText
                    viewModelTermAndConditionText = viewModel.getTermAndConditionText();
                    // read viewModel.linkMovementMethod
                    viewModelLinkMovementMethod = viewModel.getLinkMovementMethod();
                }


                b_2.o(this.eulaText1, viewModelTermAndConditionText);
                com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.movementMethod(this.eulaText1, viewModelLinkMovementMethod);
        }
    }

}
