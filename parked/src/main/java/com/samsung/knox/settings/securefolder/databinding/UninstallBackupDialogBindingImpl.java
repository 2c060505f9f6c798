/*
 * Binds an uninstall backup progress dialog to an UninstallBackupViewModel, showing a progress bar
 * plus count and percent texts. Each of the three live values is registered under its own field
 * index: 0 for progress, 1 for count text and 2 for percent text. onFieldChange maps a change on
 * each index back to bit 1, 2 or 4. executeBindings then rereads and redraws only the views whose
 * own bit is set, or all of them when the new view model bit 8 or the full rebind bit 16 is set.
 * The root layout is itself dialogLayout, so no separate root field is kept.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.q0_2;

import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.viewmodel.UninstallBackupViewModel;

import k6.b_2;

public class UninstallBackupDialogBindingImpl extends UninstallBackupDialogBinding {

    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits 1, 2 and 4 match field indices 0, 1 and 2. Bit 8 marks a new view model and bit 16 a
     * full rebind, which invalidateAll sets in place of -1.
     */
    private long mDirtyFlags = -1L;

    public UninstallBackupDialogBindingImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UninstallBackupDialogBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // The 3 matches the three field indices that onFieldChange handles.
        super(bindingComponent, root, 3
                , (TextView) bindings[2], (LinearLayout) bindings[0]
                , (TextView) bindings[3], (ProgressBar) bindings[1]
        );
        dialogCount.setTag(null);
        dialogLayout.setTag(null);
        dialogPercent.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int nFieldIndex, Object object, int propertyId) {
        switch (nFieldIndex) {
            case 0: return onChangeViewModelProgress((q0_2) object, propertyId);
            case 1: return onChangeViewModelCountText((q0_2) object, propertyId);
            case 2: return onChangeViewModelPercentText((q0_2) object, propertyId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {dirtyFlags = this.mDirtyFlags;mDirtyFlags = 0L;}
        int viewModelProgress = 0;String viewModelPercentText = null;
        l0_2 viewModelProgressGetValue=null;
        l0_2 viewModelCountTextGetValue=null,viewModelPercentTextGetValue=null;
        String viewModelCountText = null;
        UninstallBackupViewModel viewModel = mViewModel;
        // 31 is all five bits. Each inner mask adds one field bit to 8 and 16, so 25 is progress,
        // 26 is count and 28 is percent.
        if ((dirtyFlags & 31L) != 0) {
            // Example: a count text change sets only bit 2, so 31 and 26 pass while 25 and 28
            // fail. Only the count is reread, and only dialogCount is updated.
            if ((dirtyFlags & 25L) != 0) {
                if(viewModel != null) {viewModelProgressGetValue = viewModel.getProgress();}
                updateLiveDataRegistration(0, viewModelProgressGetValue);
                // If the view model or its live data is missing, progress stays 0 and the bar is
                // set to 0.
                if(viewModelProgressGetValue != null) { viewModelProgress = t_2.safeUnbox((Integer) viewModelProgressGetValue.d());}
            }
            if ((dirtyFlags & 26L) != 0) {
                if (viewModel != null) { viewModelCountTextGetValue = viewModel.getCountText(); }
                updateLiveDataRegistration(1, viewModelCountTextGetValue);
                // Missing data leaves the count string null, and that null is what is passed on
                // with dialogCount.
                if (viewModelCountTextGetValue != null) {viewModelCountText = (String) viewModelCountTextGetValue.d(); }
            }
            if ((dirtyFlags & 28L) != 0) {
                if (viewModel != null) { viewModelPercentTextGetValue = viewModel.getPercentText(); }
                updateLiveDataRegistration(2, viewModelPercentTextGetValue);
                // Missing data likewise leaves the percent string null for dialogPercent.
                if(viewModelPercentTextGetValue != null){viewModelPercentText = (String) viewModelPercentTextGetValue.d(); }
            }
        }
        if ((dirtyFlags & 26L) != 0) {b_2.o(dialogCount, viewModelCountText); }
        if ((dirtyFlags & 28L) != 0) { b_2.o(dialogPercent, viewModelPercentText); }
        if ((dirtyFlags & 25L) != 0) { progressBar.setProgress(viewModelProgress); }
    }

    @Override
    public void invalidateAll() {
        synchronized (this){mDirtyFlags = 16L;}
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {synchronized (this) { return mDirtyFlags != 0L; }}

    @Override
    public void setViewModel(UninstallBackupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 8L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    private boolean onChangeViewModelProgress(q0_2 viewModelProgress, int i) {
        // Only the all-properties id marks progress dirty. Any other id is reported as no change.
        if (i == BR._all) {
            synchronized (this) { mDirtyFlags |= 1L; }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountText(q0_2 viewModelCountText, int i) {
        // Same rule as for progress, but the change is recorded in bit 2 for the count text.
        if (i == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentText(q0_2 viewModelPercentText, int i) {
        // Same rule again, recorded in bit 4 for the percent text.
        if (i == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }
    static {
        sViewsWithIds = null;
    }
}
