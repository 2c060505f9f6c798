/*
 * Binds a layout of two clickable store entries, each a container with an icon, to the
 * playStoreData and galaxyStoreData values of an AddAppsViewModel. Nothing is observed: each
 * entry's visibility and icon are read once per pass when the view model is set or the whole
 * binding is invalidated, and they change only after one of those happens again. Clicks are routed
 * back through two numbered callbacks to _internalCallbackOnClick, which calls the matching
 * view-model method.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.launcher.BR;

public class AddAppsStoreLayoutBindingLandImpl extends AddAppsStoreLayoutBinding implements com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id lookup table, all five views are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;


    public AddAppsStoreLayoutBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: the root, two containers and their two icons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AddAppsStoreLayoutBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local field slots are reserved, so no LiveData is observed and onFieldChange is never
        // needed.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener(this, 2);
        // The first pass after construction fills the views and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and it alone attaches the click listeners.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 only refreshes visibility and icons; listeners read mViewModel at click time, so
            // they need no reattaching.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no field change can affect this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel viewModel = mViewModel;
        boolean viewModelGalaxyStoreDataIsEnabled = false;
        android.graphics.drawable.Drawable viewModelGalaxyStoreDataGetIconDrawable = null;
        com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfo viewModelGalaxyStoreData = null;
        android.graphics.drawable.Drawable viewModelPlayStoreDataGetIconDrawable = null;
        com.samsung.knox.securefolder.launcher.addapps.viewmodel.StoreInfo viewModelPlayStoreData = null;
        boolean viewModelPlayStoreDataIsEnabled = false;

        // Either bit, a new view model or a full refresh, rereads both StoreInfo values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, both StoreInfo values stay null, so each entry gets false
                // visibility and a null drawable.
                if (viewModel != null) {
                    // read viewModel.galaxyStoreData
                    viewModelGalaxyStoreData = viewModel.getGalaxyStoreData();
                    // read viewModel.playStoreData
                    viewModelPlayStoreData = viewModel.getPlayStoreData();
                }


                if (viewModelGalaxyStoreData != null) {
                    // read viewModel.galaxyStoreData.isEnabled()
                    viewModelGalaxyStoreDataIsEnabled = viewModelGalaxyStoreData.isEnabled();
                    // read viewModel.galaxyStoreData.getIconDrawable()
                    viewModelGalaxyStoreDataGetIconDrawable = viewModelGalaxyStoreData.getIconDrawable();
                }
                if (viewModelPlayStoreData != null) {
                    // read viewModel.playStoreData.getIconDrawable()
                    viewModelPlayStoreDataGetIconDrawable = viewModelPlayStoreData.getIconDrawable();
                    // read viewModel.playStoreData.isEnabled()
                    viewModelPlayStoreDataIsEnabled = viewModelPlayStoreData.isEnabled();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 and its icon mboundView2 follow playStoreData, while mboundView3 and its
            // icon mboundView4 follow galaxyStoreData.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.mboundView1, viewModelPlayStoreDataIsEnabled);
            com.samsung.knox.securefolder.launcher.BindingAdapters.setDrawableImage(this.mboundView2, viewModelPlayStoreDataGetIconDrawable);
            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.mboundView3, viewModelGalaxyStoreDataIsEnabled);
            com.samsung.knox.securefolder.launcher.BindingAdapters.setDrawableImage(this.mboundView4, viewModelGalaxyStoreDataGetIconDrawable);
        }
        // Listeners are attached only on a full refresh, not when just the view model changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from the playStoreData container and 2 from the galaxyStoreData
        // container.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel viewModel = mViewModel;



                // The local copy keeps the null check and the call on the same object; with no
                // view model the click is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickPlayStore();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickGalaxyStore();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
