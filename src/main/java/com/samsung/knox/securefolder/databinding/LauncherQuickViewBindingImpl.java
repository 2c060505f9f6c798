/*
 * Binds launcher_quick_view. It locates the five views, shows the label of MainViewModel's
 * selected app in quickLabel, and sends taps on quickDetail to MainViewModel.onClickDetail. Each
 * state change only sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the object lock and updates only the views whose bits are set. Bit
 * 0x1 marks a new view model and bit 0x2 a full refresh. The label is rewritten on either bit, but
 * the click listener is attached only on a full refresh.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.R;

public class LauncherQuickViewBindingImpl extends LauncherQuickViewBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expression, so they get fixed slots 3 and 4 in the
        // array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.quick_label_layout, 3);
        sViewsWithIds.put(R.id.quick_menu_layout, 4);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback20;
    // Progress flags
    private long mDirtyFlags = -1L;

    public LauncherQuickViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array. Slot 0 is quickLayout, 1 is the label, 2 is the
        // detail icon, and 3 and 4 are the id-only layouts listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LauncherQuickViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Clears the tags of the mapped views once their slots have been taken.
        this.quickDetail.setTag(null);
        this.quickLabel.setTag(null);
        this.quickLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        // Marks a full refresh, so the first binding pass both attaches the click listener and
        // sets the label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough here, because 0x2 alone passes both the 0x3
            // test and the 0x2 test in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23 is the id that setMainViewModel reports through notifyPropertyChanged. Any other id
        // returns false, telling the caller that the variable does not belong to this layout.
        if (23 == variableId) {
            setMainViewModel((com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            // Only the label depends on the view model, so this bit makes the next pass re-read
            // the label while leaving the click listener alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no LiveData or observable fields, so no change notification ever
        // marks it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives during the
            // pass sets fresh bits and leads to another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainViewModelSelectedAppLabel = null;
        com.samsung.knox.securefolder.launcher.model.App mainViewModelSelectedApp = null;
        com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model and a null selected app both leave the label null, so quickLabel is
                // cleared instead of the pass failing.
                if (mainViewModel != null) {
                    // read mainViewModel.selectedApp
                    mainViewModelSelectedApp = mainViewModel.getSelectedApp();
                }


                if (mainViewModelSelectedApp != null) {
                    // read mainViewModel.selectedApp.label
                    mainViewModelSelectedAppLabel = mainViewModelSelectedApp.getLabel();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.quickDetail.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quickLabel, mainViewModelSelectedAppLabel);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;
        // sourceId is not checked because this class creates only the one callback. With no view
        // model set, the tap is ignored.
        if (mainViewModel != null) {
                mainViewModel.onClickDetail();
        }
    }
}
