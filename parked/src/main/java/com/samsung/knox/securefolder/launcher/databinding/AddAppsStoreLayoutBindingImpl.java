/*
 * Shows two store entry rows, one for Play Store (row mboundView1, icon mboundView2) and one for
 * Galaxy Store (row mboundView3, icon mboundView4), each driven by the StoreInfo that
 * AddAppsViewModel returns. Each row's visibility follows StoreInfo.isEnabled and its icon follows
 * getIconDrawable. Row clicks go through two OnClickListener objects, each tagged with a source
 * id, into _internalCallbackOnClick, which calls the matching view model method. setViewModel and
 * invalidateAll mark bits in mDirtyFlags and then request a rebind. executeBindings reads and
 * clears those bits under the lock and updates only what they cover.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;

import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.BindingAdapters;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfo;
import com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener;

public class AddAppsStoreLayoutBindingImpl extends AddAppsStoreLayoutBinding implements OnClickListener.Listener {
    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final ImageView mboundView2;
    private final LinearLayout mboundView3;
    private final ImageView mboundView4;
    /**
     * Bit 1 means a new view model was set and bit 2 means a full refresh; only bit 2 also
     * attaches the click listeners.
     */
    private long mDirtyFlags;
    /**
     * Source id 2 routes to the Galaxy Store row; mCallback4 uses id 1 and routes to the Play
     * Store row.
     */
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;

    public AddAppsStoreLayoutBindingImpl(f_2 component, View view) {
        this(component, view, t_2.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private AddAppsStoreLayoutBindingImpl(f_2 component, View view, Object[] bindings) {
        super(component, view, 0);
        // This all-bits value does not last: invalidateAll at the end of the constructor replaces
        // it with 2.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(view);
        // These ids must match the case labels in _internalCallbackOnClick, where 1 calls
        // onClickPlayStore and 2 calls onClickGalaxyStore.
        this.mCallback5 = new OnClickListener(this, 2);
        this.mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override // androidx.databinding.t_2
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped, but nothing is lost
            // because the store-data mask 3 also covers bit 2.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.t_2
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.t_2
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // com.samsung.knox.securefolder.launcher.databinding.AddAppsStoreLayoutBinding
    public void setViewModel(AddAppsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 alone refreshes store visibility and icons but does not reattach the click
            // listeners.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.t_2
    public void executeBindings() {
        boolean playStoreEnabled = false;
        Drawable playStoreIconDrawable = null;
        boolean galaxyStoreEnabled;
        Drawable galaxyStoreIconDrawable;
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the same lock the setters use, so a setter
            // running during this pass leaves its bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AddAppsViewModel viewModel = this.mViewModel;
        // Mask 3 matches either bit. For example, after only setViewModel, dirtyFlags is 1: 1&3 is
        // nonzero, so the store views update, while 1&2 is 0, so the listeners are not set again.
        if ((3 & dirtyFlags) != 0) {
            StoreInfo galaxyStoreData = null;
            StoreInfo playStoreData = null;
            if (viewModel != null) {
                galaxyStoreData = viewModel.getGalaxyStoreData();
                playStoreData = viewModel.getPlayStoreData();
            }
            // With no view model, or a null StoreInfo, enabled stays false and the icon stays
            // null, and both are still passed to the views below.
            if (galaxyStoreData != null) {
                galaxyStoreEnabled = galaxyStoreData.isEnabled();
                galaxyStoreIconDrawable = galaxyStoreData.getIconDrawable();
            } else {
                galaxyStoreIconDrawable = null;
                galaxyStoreEnabled = false;
            }
            if (playStoreData != null) {
                playStoreIconDrawable = playStoreData.getIconDrawable();
                playStoreEnabled = playStoreData.isEnabled();
            }
        } else {
            galaxyStoreIconDrawable = null;
            galaxyStoreEnabled = false;
        }
        // Only a full refresh attaches the listeners, which happens on the first binding. A later
        // view model still takes effect because the callbacks read mViewModel at click time.
        if ((2 & dirtyFlags) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback4);
            this.mboundView3.setOnClickListener(this.mCallback5);
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.setVisibility(this.mboundView1, playStoreEnabled);
            BindingAdapters.setDrawableImage(this.mboundView2, playStoreIconDrawable);
            BindingAdapters.setVisibility(this.mboundView3, galaxyStoreEnabled);
            BindingAdapters.setDrawableImage(this.mboundView4, galaxyStoreIconDrawable);
        }
    }

    @Override // com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        AddAppsViewModel viewModel;
        switch (sourceId) {
            case 1:
                // The view model is read when the click happens, so a click before setViewModel
                // does nothing.
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onClickPlayStore();
                    return;
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onClickGalaxyStore();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
