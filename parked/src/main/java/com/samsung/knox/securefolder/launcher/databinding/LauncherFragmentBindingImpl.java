/*
 * Binds the launcher fragment layout to two view models: a LauncherViewModel whose selection-event
 * LiveData decides which toolbar controls are visible, and a SecureFolderLauncherViewModel that
 * receives most of the clicks. Setters and LiveData changes set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock and updates only
 * the views those bits cover. Six OnClickListener objects call back into _internalCallbackOnClick
 * with a source id, and that method reads the current view model field when the click arrives.
 * Click listeners and resource-based layout percentages are applied only on a full invalidation
 * (bit 0x8).
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.e0_2;

import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.R$id;
import com.samsung.knox.securefolder.launcher.R$string;
import com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener;

/**
 * Implements the OnClickListener.Listener callback so that one method serves every clickable view,
 * choosing its action by the source id each listener was built with.
 */
public class LauncherFragmentBindingImpl extends LauncherFragmentBinding implements com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.i_2 sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression: each R$id is mapped to its slot in the
        // bindings array (16 to 19). The constructor passes these slots to the superclass as the
        // uninstall and hide image and text fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R$id.uninstall_image, 16);
        sViewsWithIds.put(R$id.uninstall_text, 17);
        sViewsWithIds.put(R$id.hide_image, 18);
        sViewsWithIds.put(R$id.hide_text, 19);
    }
    /**
     * Each listener forwards to _internalCallbackOnClick with its own source id. The number in a
     * field name is not that id; for example, mCallback19 carries id 4.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * Maps the 20 views under root (slots 0 to 19) into an array and hands it to the private
     * constructor.
     */
    public LauncherFragmentBindingImpl(@Nullable androidx.databinding.e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LauncherFragmentBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single LiveData registered as
        // local id 0 in executeBindings. The remaining arguments cast each array slot to the view
        // type the superclass field expects.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            );
        // Each bound view's tag is reset to null now that the view is held in a field; setRootTag
        // then records this binding on the root view.
        this.addApps.setTag(null);
        this.addAppsGuidelineHorizontal.setTag(null);
        this.addAppsGuidelineVertical.setTag(null);
        this.constraintLayout.setTag(null);
        this.hideGuidelineVertical.setTag(null);
        this.hideLayout.setTag(null);
        this.moreOptions.setTag(null);
        this.moreOptionsGuidelineVertical.setTag(null);
        this.search.setTag(null);
        this.searchGuidelineVertical.setTag(null);
        this.title.setTag(null);
        this.titleGuidelineHorizontal.setTag(null);
        this.titleGuidelineVertical.setTag(null);
        this.uninstallGuidelineHorizontal.setTag(null);
        this.uninstallGuidelineVertical.setTag(null);
        this.uninstallLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 4);
        // Source ids 1 to 6 select the branch in _internalCallbackOnClick. The view each listener
        // is attached to is fixed in the 0x8 block of executeBindings: for example, mCallback16
        // (id 1) goes on title and mCallback21 (id 6) on hideLayout.
        mCallback16 = new OnClickListener(this, 1);
        mCallback17 = new OnClickListener(this, 2);
        mCallback21 = new OnClickListener(this, 6);
        mCallback20 = new OnClickListener(this, 5);
        mCallback18 = new OnClickListener(this, 3);
        // Sets the full-invalidation bit, so the first executeBindings pass attaches listeners and
        // layout values as well as visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone is enough, because every block in
                // executeBindings tests a mask that includes 0x8 (0xb or 0x8).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still waiting for executeBindings; it reads the flags under
        // the same lock the setters use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLauncherViewModel(@Nullable com.samsung.knox.launcher.viewmodel.LauncherViewModel LauncherViewModel) {
        this.mLauncherViewModel = LauncherViewModel;
        synchronized(this) {
            // Bit 0x2 falls under mask 0xb. The next pass therefore re-fetches the selection
            // LiveData from the new model, moves the observer to it and recomputes visibilities,
            // but does not reattach listeners. A null model gives the not-selected layout.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.launcherViewModel);
        super.requestRebind();
    }
    @Override
    public void setSecureFolderLauncherViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel SecureFolderLauncherViewModel) {
        this.mSecureFolderLauncherViewModel = SecureFolderLauncherViewModel;
        synchronized(this) {
            // Bit 0x4 is in no mask tested by executeBindings, so no view changes after this call.
            // The model matters only to the click branches, which read the field when a click
            // arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.secureFolderLauncherViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the selection LiveData registered in executeBindings; any other id is
        // reported as unhandled by returning false.
        switch (localFieldId) {
            case 0 :
                return onChangeLauncherViewModelSelectionEventLiveData((e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLauncherViewModelSelectionEventLiveData(e0_2<com.samsung.knox.common.util.Event<java.lang.Boolean>> LauncherViewModelSelectionEventLiveData, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true; any other field id
        // leaves the flags unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed inside the lock, so a setter call or LiveData change
        // that arrives during this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData launcherViewModelSelectionEventLiveData = null;
        com.samsung.knox.launcher.viewmodel.LauncherViewModel launcherViewModel = mLauncherViewModel;
        java.lang.Boolean launcherViewModelSelectionEventLiveDataGetContent = null;
        com.samsung.knox.common.util.Event launcherViewModelSelectionEventLiveDataValue = null;
        int launcherViewModelSelectionEventLiveDataTrueAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int launcherViewModelSelectionEventLiveDataTrueAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        boolean launcherViewModelSelectionEventLiveDataGetContentUnboxed = false;

        // Mask 0xb covers the LiveData (0x1), the LauncherViewModel (0x2) and full invalidation
        // (0x8).
        if ((dirtyFlags & 0xbL) != 0) {
                if (launcherViewModel != null) {
                    launcherViewModelSelectionEventLiveData = launcherViewModel.getSelectionEventLiveData();
                }
                // Called even when the LiveData is null, so that the observer on a previous
                // model's LiveData is released. Registration id 0 is the localFieldId that
                // onFieldChange later receives.
                updateLiveDataRegistration(0, launcherViewModelSelectionEventLiveData);
                if (launcherViewModelSelectionEventLiveData != null) {
                    // The result of e() is cast to Event; if either the LiveData or the Event is
                    // null, the content stays null.
                    launcherViewModelSelectionEventLiveDataValue = (com.samsung.knox.common.util.Event) launcherViewModelSelectionEventLiveData.e();
                }
                if (launcherViewModelSelectionEventLiveDataValue != null) {
                    launcherViewModelSelectionEventLiveDataGetContent = (java.lang.Boolean) launcherViewModelSelectionEventLiveDataValue.peekContent();
                }
                // safeUnbox turns a null Boolean into false. With no model, no LiveData or no
                // event, the flag is therefore false, leaving addApps, moreOptions and search
                // visible and both action layouts gone.
                launcherViewModelSelectionEventLiveDataGetContentUnboxed = ViewDataBinding.safeUnbox(launcherViewModelSelectionEventLiveDataGetContent);
            if ((dirtyFlags & 0xbL) != 0) {
                if (launcherViewModelSelectionEventLiveDataGetContentUnboxed) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
                // while a selection is active the toolbar buttons hide and the uninstall/hide actions show
                launcherViewModelSelectionEventLiveDataTrueAndroidViewViewGONEAndroidViewViewVISIBLE = ((launcherViewModelSelectionEventLiveDataGetContentUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                launcherViewModelSelectionEventLiveDataTrueAndroidViewViewVISIBLEAndroidViewViewGONE = ((launcherViewModelSelectionEventLiveDataGetContentUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs under the same mask, so visibilities are refreshed on every LiveData change, model
        // change or full invalidation. The three toolbar views share one value and the two action
        // layouts share the other.
        if ((dirtyFlags & 0xbL) != 0) {

            this.addApps.setVisibility(launcherViewModelSelectionEventLiveDataTrueAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.hideLayout.setVisibility(launcherViewModelSelectionEventLiveDataTrueAndroidViewViewVISIBLEAndroidViewViewGONE);
            this.moreOptions.setVisibility(launcherViewModelSelectionEventLiveDataTrueAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.search.setVisibility(launcherViewModelSelectionEventLiveDataTrueAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.uninstallLayout.setVisibility(launcherViewModelSelectionEventLiveDataTrueAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        // Runs only when 0x8 is set, that is, after construction or invalidateAll. None of these
        // values depend on either model, so a later model change skips this block.
        if ((dirtyFlags & 0x8L) != 0) {

            this.addApps.setOnClickListener(mCallback17);
            // Sizes and guideline positions are read as string resources through each view's own
            // Resources and handed to the BindingAdapterKt helpers. addApps, moreOptions and
            // search share the add_apps height and width strings.
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.addApps, this.addApps.getResources().getString(R$string.add_apps_height));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.addApps, this.addApps.getResources().getString(R$string.add_apps_width));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.addAppsGuidelineHorizontal, this.addAppsGuidelineHorizontal.getResources().getString(R$string.add_apps_guideline_horizontal));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.addAppsGuidelineVertical, this.addAppsGuidelineVertical.getResources().getString(R$string.add_apps_guideline_vertical));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.hideGuidelineVertical, this.hideGuidelineVertical.getResources().getString(R$string.hide_guideline_vertical));
            this.hideLayout.setOnClickListener(mCallback21);
            // hideLayout reuses the uninstall height and width strings, giving it the same values
            // as uninstallLayout.
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.hideLayout, this.hideLayout.getResources().getString(R$string.uninstall_height));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.hideLayout, this.hideLayout.getResources().getString(R$string.uninstall_width));
            this.moreOptions.setOnClickListener(mCallback19);
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.moreOptions, this.moreOptions.getResources().getString(R$string.add_apps_height));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.moreOptions, this.moreOptions.getResources().getString(R$string.add_apps_width));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.moreOptionsGuidelineVertical, this.moreOptionsGuidelineVertical.getResources().getString(R$string.more_options_guideline_vertical));
            this.search.setOnClickListener(mCallback18);
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.search, this.search.getResources().getString(R$string.add_apps_height));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.search, this.search.getResources().getString(R$string.add_apps_width));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.searchGuidelineVertical, this.searchGuidelineVertical.getResources().getString(R$string.search_guideline_vertical));
            // The title is clickable as well and routes through source id 1.
            this.title.setOnClickListener(mCallback16);
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.title, this.title.getResources().getString(R$string.title_height));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.titleGuidelineHorizontal, this.titleGuidelineHorizontal.getResources().getString(R$string.title_guideline_horizontal));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.titleGuidelineVertical, this.titleGuidelineVertical.getResources().getString(R$string.title_guideline_vertical));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.uninstallGuidelineHorizontal, this.uninstallGuidelineHorizontal.getResources().getString(R$string.uninstall_guideline_horizontal));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.uninstallGuidelineVertical, this.uninstallGuidelineVertical.getResources().getString(R$string.uninstall_guideline_vertical));
            this.uninstallLayout.setOnClickListener(mCallback20);
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.uninstallLayout, this.uninstallLayout.getResources().getString(R$string.uninstall_height));
            com.samsung.knox.launcher.view.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.uninstallLayout, this.uninstallLayout.getResources().getString(R$string.uninstall_width));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each branch copies the view model field into a local and calls it only if it is
        // non-null, so a click before the model is set does nothing. Ids 1 to 4 and 6 go to
        // SecureFolderLauncherViewModel; id 5 goes to LauncherViewModel.
        switch(sourceId) {
            case 1: {
                com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel secureFolderLauncherViewModel = mSecureFolderLauncherViewModel;
                boolean secureFolderLauncherViewModelJavaLangObjectNull = false;



                secureFolderLauncherViewModelJavaLangObjectNull = (secureFolderLauncherViewModel) != (null);
                if (secureFolderLauncherViewModelJavaLangObjectNull) {




                    secureFolderLauncherViewModel.onClickTitle();
                }
                break;
            }
            case 2: {
                com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel secureFolderLauncherViewModel = mSecureFolderLauncherViewModel;
                boolean secureFolderLauncherViewModelJavaLangObjectNull = false;



                secureFolderLauncherViewModelJavaLangObjectNull = (secureFolderLauncherViewModel) != (null);
                if (secureFolderLauncherViewModelJavaLangObjectNull) {




                    secureFolderLauncherViewModel.onClickAddApps();
                }
                break;
            }
            case 3: {
                com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel secureFolderLauncherViewModel = mSecureFolderLauncherViewModel;
                boolean secureFolderLauncherViewModelJavaLangObjectNull = false;



                secureFolderLauncherViewModelJavaLangObjectNull = (secureFolderLauncherViewModel) != (null);
                if (secureFolderLauncherViewModelJavaLangObjectNull) {




                    secureFolderLauncherViewModel.onClickSearch();
                }
                break;
            }
            case 4: {
                com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel secureFolderLauncherViewModel = mSecureFolderLauncherViewModel;
                boolean secureFolderLauncherViewModelJavaLangObjectNull = false;



                secureFolderLauncherViewModelJavaLangObjectNull = (secureFolderLauncherViewModel) != (null);
                if (secureFolderLauncherViewModelJavaLangObjectNull) {




                    secureFolderLauncherViewModel.onClickMoreOptions();
                }
                break;
            }
            case 5: {
                com.samsung.knox.launcher.viewmodel.LauncherViewModel launcherViewModel = mLauncherViewModel;
                boolean launcherViewModelJavaLangObjectNull = false;



                launcherViewModelJavaLangObjectNull = (launcherViewModel) != (null);
                if (launcherViewModelJavaLangObjectNull) {




                    // Uninstall is the only click handled by LauncherViewModel, the same model
                    // whose selection state makes this layout visible.
                    launcherViewModel.uninstallList();
                }
                break;
            }
            case 6: {
                com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel secureFolderLauncherViewModel = mSecureFolderLauncherViewModel;
                boolean secureFolderLauncherViewModelJavaLangObjectNull = false;



                secureFolderLauncherViewModelJavaLangObjectNull = (secureFolderLauncherViewModel) != (null);
                if (secureFolderLauncherViewModelJavaLangObjectNull) {




                    secureFolderLauncherViewModel.onClickHide();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): launcherViewModel.selectionEventLiveData
        flag 1 (0x2L): launcherViewModel
        flag 2 (0x4L): secureFolderLauncherViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
