/*
 * Binds the hidden-app fragment layout, made of a root LinearLayout, a text view and a
 * RecyclerView, to the app list of a LauncherViewModel. Setting the view model stores it, marks a
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the object
 * lock, reads getAppList once, and passes that one list to both binding adapters. No observable
 * fields are registered, so a change inside the view model reaches the views only when the model
 * is set again or all bindings are invalidated.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.common.model.App;
import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.view.BindingAdapterKt;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

import java.util.List;

public class HiddenAppFragmentBindingImpl extends HiddenAppFragmentBinding  {

    /**
     * Both tables are null because the three bound views are found by mapBindings without any
     * included layouts or id lookups.
     */
    @Nullable
    private static final ViewDataBinding.i_2 sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;
    @NonNull
    private final RecyclerView mboundView2;

    // Dirty flags: 0x1 launcherViewModel changed, 0x2 full rebind
    private long mDirtyFlags = -1L;
    public HiddenAppFragmentBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: 0 is the root, 1 the text view and 2 the RecyclerView,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HiddenAppFragmentBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Invalidating at the end makes the first executeBindings set the text and the list even
        // if no view model is ever set; in that case both adapters receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, so a full rebind replaces any pending
                // bits, and 0x2 still falls inside the 0x3 mask tested in executeBindings.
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
        if (BR.launcherViewModel == variableId) {
            setLauncherViewModel((LauncherViewModel) variable);
        }
        else {
            // Any id other than BR.launcherViewModel is refused, and the false result tells the
            // caller that this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLauncherViewModel(@Nullable LauncherViewModel LauncherViewModel) {
        // The field is written before the flag is raised, so executeBindings, which reads the
        // field after it clears the flags, sees the new model.
        this.mLauncherViewModel = LauncherViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.launcherViewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a set that lands during
            // binding raises a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety.
        LauncherViewModel launcherViewModel = mLauncherViewModel;
        List<App> launcherViewModelAppList = null;

        // Example: after only setLauncherViewModel the flags are 0x1, and 0x1 & 0x3 = 1, so the
        // list is read; a null model leaves the list null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (launcherViewModel != null) {
                    // read launcherViewModel.appList
                    launcherViewModelAppList = launcherViewModel.getAppList();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both adapters get the same list read above, so the text and the RecyclerView show
            // one snapshot.
            BindingAdapterKt.setTextByAppList(this.mboundView1, launcherViewModelAppList);
            BindingAdapterKt.initHideRecyclerViewWithAppList(this.mboundView2, launcherViewModelAppList);
        }
    }
}
