/*
 * Binds a launcher bottom layout of 22 views to a LauncherViewModel through the data binding
 * runtime. setLauncherViewModel and the observers of three LiveData sources (app page list,
 * selected page, app list) set bits in mDirtyFlags and request a rebind; executeBindings later
 * takes and clears those bits under the object lock and updates only the views whose inputs
 * changed. Layout sizes, guideline positions and pager padding are read from string resources and
 * applied only on a full invalidation, which the constructor triggers. The two arrow views get
 * click callbacks that route through _internalCallbackOnClick to the view model's left and right
 * arrow handlers.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.e_2;
import androidx.lifecycle.e0_2;

import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.model.AppPage;
import com.samsung.knox.launcher.view.BindingAdapterKt;

public class LauncherBottomViewBindingImpl extends LauncherBottomViewBinding implements com.samsung.knox.launcher.generated.callback.OnClickListener.Listener {

    /**
     * Both lookup tables stay null, so mapBindings receives no included layouts and no extra id
     * map.
     */
    private static final i_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public LauncherBottomViewBindingImpl(e_2 bindingComponent, View root) {
        // mapBindings returns an array of 22 views; the private constructor below casts each index
        // to its expected widget type and hands them to the superclass in a fixed order, so
        // changing the layout's view order means changing these indices too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LauncherBottomViewBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed field slots, matching the registration slots 0, 1 and 2
        // used by updateLiveDataRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (com.samsung.knox.launcher.view.LauncherLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.samsung.knox.launcher.view.PageIndicator) bindings[18]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            );
        // Each view's tag is cleared after mapBindings has used it to locate the view, so later
        // code that reads view tags sees null here.
        this.indicatorGuidelineHorizontal.setTag(null);
        this.indicatorGuidelineVertical.setTag(null);
        this.launcherLayout.setTag(null);
        this.leftArrow.setTag(null);
        this.leftArrowGuidelineHorizontal.setTag(null);
        this.leftArrowGuidelineVertical.setTag(null);
        this.logo.setTag(null);
        this.logoGuidelineHorizontal.setTag(null);
        this.logoGuidelineVertical.setTag(null);
        this.noApps.setTag(null);
        this.noAppsGuidelineHorizontal.setTag(null);
        this.noAppsGuidelineVertical.setTag(null);
        this.pageIndicator.setTag(null);
        this.pager.setTag(null);
        this.pagerGuidelineHorizontal.setTag(null);
        this.pagerGuidelineVertical.setTag(null);
        this.protectYourFiles.setTag(null);
        this.protectYourFilesGuidelineHorizontal.setTag(null);
        this.protectYourFilesGuidelineVertical.setTag(null);
        this.rightArrow.setTag(null);
        this.rightArrowGuidelineHorizontal.setTag(null);
        this.rightArrowGuidelineVertical.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.samsung.knox.launcher.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.samsung.knox.launcher.generated.callback.OnClickListener(this, 2);
        // Leaves 0x10 pending, so the first executeBindings applies the resource-driven layout and
        // attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x10 alone is enough because every mask tested
                // in executeBindings (0x1f, 0x1b, 0x1c, 0x1a, 0x10) includes it, so all bindings
                // run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x10 left by the constructor, counts as a pending binding
            // until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLauncherViewModel(@Nullable com.samsung.knox.launcher.viewmodel.LauncherViewModel LauncherViewModel) {
        // The field is written before the flag is raised, so a rebind triggered by the flag reads
        // the new view model.
        this.mLauncherViewModel = LauncherViewModel;
        synchronized(this) {
            // 0x8 is part of the 0x1b, 0x1c and 0x1a masks, so a new view model (or null) makes
            // executeBindings re-read and re-register all three LiveData sources and refresh both
            // arrows and the empty-list views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.launcherViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the page list, 1 for
        // the selected page, 2 for the app list; any other slot returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLauncherViewModelAppPageList((e0_2<java.util.List<com.samsung.knox.launcher.model.AppPage>>) object, fieldId);
            case 1 :
                return onChangeLauncherViewModelSelectPage((e0_2<com.samsung.knox.common.util.Event<java.lang.Integer>>) object, fieldId);
            case 2 :
                return onChangeLauncherViewModelAppListLiveData((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLauncherViewModelAppPageList(e0_2<java.util.List<AppPage>> LauncherViewModelAppPageList, int fieldId) {
        // Only a whole-object change (BR._all) marks the page list dirty; any other fieldId
        // returns false, telling the runtime no rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLauncherViewModelSelectPage(e0_2<com.samsung.knox.common.util.Event<java.lang.Integer>> LauncherViewModelSelectPage, int fieldId) {
        // Same rule as above, raising bit 0x2 for the selected-page LiveData.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLauncherViewModelAppListLiveData(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>> LauncherViewModelAppListLiveData, int fieldId) {
        // Same rule as above, raising bit 0x4 for the app list LiveData.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a change that arrives while the views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // These defaults are what the views receive when the view model or a LiveData value is
            // null: selected page 0, page list null, and the empty-list views GONE because isEmpty
            // defaults to false.
            boolean viewModelAppListIsEmpty = false;
            androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>> viewModelAppListLiveData = null;
            int viewModelAppListIsEmptyViewVISIBLEViewGONE = 0;
            java.util.List<com.samsung.knox.common.model.App> viewModelAppList = null;
            com.samsung.knox.launcher.viewmodel.LauncherViewModel launcherViewModel = mLauncherViewModel;
            androidx.lifecycle.LiveData<com.samsung.knox.common.util.Event<java.lang.Integer>> viewModelSelectPage = null;
            androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.launcher.model.AppPage>> viewModelAppPageListLiveData = null;
            java.util.List<com.samsung.knox.launcher.model.AppPage> viewModelAppPageList = null;
            com.samsung.knox.common.util.Event<java.lang.Integer> ViewModelSelectPageGetValue = null;
            int viewModelSelectPageUnwrap = 0;

        if ((dirtyFlags & 0x1fL) != 0) {


                // Mask 0x1b covers page list, selected page, view model and invalidateAll. For
                // example, flags 0x2 (selected page changed) enter this block and the two arrow
                // blocks below, but skip the app-list block and the 0x10 layout block.
                if ((dirtyFlags & 0x1bL) != 0) {
                        if (launcherViewModel != null) {
                            // read launcherViewModel.getAppPageList()
                            viewModelAppPageListLiveData = launcherViewModel.getAppPageList();
                            // read launcherViewModel.getSelectPage()
                            viewModelSelectPage = launcherViewModel.getSelectPage();
                        }
                        // Registration happens even when the view model is null; passing null
                        // drops the observer previously held in that slot, so a discarded view
                        // model's LiveData no longer triggers rebinds.
                        updateLiveDataRegistration(0, viewModelAppPageListLiveData);
                        updateLiveDataRegistration(1, viewModelSelectPage);


                        if (viewModelAppPageListLiveData != null) {
                            // read launcherViewModel.getAppPageList().getValue()
                            viewModelAppPageList = viewModelAppPageListLiveData.e();
                        }

                    if (viewModelSelectPage != null) {
                        // read launcherViewModel.getSelectPage().getValue()
                        ViewModelSelectPageGetValue = viewModelSelectPage.e();
                    }


                    // A missing event leaves viewModelSelectPageUnwrap at 0; safeUnbox also turns
                    // a null Integer inside the event into 0.
                    if (ViewModelSelectPageGetValue != null) {
                        // read launcherViewModel.getSelectPage().getValue().peekContent()
                        Integer ViewModelSelectPageGetValuePeekContent = ViewModelSelectPageGetValue.peekContent();


                        viewModelSelectPageUnwrap = safeUnbox(ViewModelSelectPageGetValuePeekContent);
                    }
                }

                // Mask 0x1c covers the app list, view model and invalidateAll, so page list or
                // selected page changes alone never recompute the empty-list visibility.
                if ((dirtyFlags & 0x1cL) != 0) {



                        if (launcherViewModel != null) {
                            // read launcherViewModel.getAppListLiveData()
                            viewModelAppListLiveData = launcherViewModel.getAppListLiveData();
                        }
                        updateLiveDataRegistration(2, viewModelAppListLiveData);


                        // With no LiveData or no value yet, viewModelAppList stays null, so
                        // isEmpty is false and both empty-list views are hidden rather than shown.
                        if (viewModelAppListLiveData != null) {
                            // read launcherViewModel.getAppListLiveData().getValue()
                            viewModelAppList = viewModelAppListLiveData.e();
                        }

                        // read launcherViewModel.getAppListLiveData().getValue().isEmpty()
                        viewModelAppListIsEmpty = (viewModelAppList!= null) ? viewModelAppList.isEmpty() : false;

                    if((dirtyFlags & 0x1cL) != 0) {
                        if(viewModelAppListIsEmpty) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // the "no apps" texts are shown only while the app list is empty
                        viewModelAppListIsEmptyViewVISIBLEViewGONE = ((viewModelAppListIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Only a full invalidation reaches this block, so the resource-based sizes, guidelines,
        // padding and click listeners are applied once per invalidateAll and are not reapplied on
        // LiveData changes.
        if ((dirtyFlags & 0x10L) != 0) {

            // Each guideline gets its position from a string resource; BindingAdapterKt converts
            // the string into the constraint value.
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.indicatorGuidelineHorizontal, this.indicatorGuidelineHorizontal.getResources().getString(R.string.indicator_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.indicatorGuidelineVertical, this.indicatorGuidelineVertical.getResources().getString(R.string.indicator_guideline_vertical));
            // Attaching the listener here, rather than on each rebind, is enough because
            // mCallback2 stays the same object for this binding's lifetime.
            this.leftArrow.setOnClickListener(mCallback2);

            BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.leftArrow, this.leftArrow.getResources().getString(R.string.left_arrow_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.leftArrow, this.leftArrow.getResources().getString(R.string.left_arrow_width));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.leftArrowGuidelineHorizontal, this.leftArrowGuidelineHorizontal.getResources().getString(R.string.left_arrow_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.leftArrowGuidelineVertical, this.leftArrowGuidelineVertical.getResources().getString(R.string.left_arrow_guideline_vertical));
            BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.logo, this.logo.getResources().getString(R.string.logo_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.logo, this.logo.getResources().getString(R.string.logo_width));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.logoGuidelineHorizontal, this.logoGuidelineHorizontal.getResources().getString(R.string.logo_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.logoGuidelineVertical, this.logoGuidelineVertical.getResources().getString(R.string.logo_guideline_vertical));
            BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.noApps, this.noApps.getResources().getString(R.string.no_apps_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.noApps, this.noApps.getResources().getString(R.string.no_apps_width));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.noAppsGuidelineHorizontal, this.noAppsGuidelineHorizontal.getResources().getString(R.string.no_apps_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.noAppsGuidelineVertical, this.noAppsGuidelineVertical.getResources().getString(R.string.no_apps_guideline_vertical));
            BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.pageIndicator, this.pageIndicator.getResources().getString(R.string.indicator_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.pageIndicator, this.pageIndicator.getResources().getString(R.string.indicator_width));
            // The pager alone uses the WithGrid variants of the size and guideline adapters, while
            // the other views use the plain percent adapters.
            BindingAdapterKt.setCustomLayoutConstraintHeightPercentWithGrid(this.pager, this.pager.getResources().getString(R.string.pager_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercentWithGrid(this.pager, this.pager.getResources().getString(R.string.pager_width));
            
            // The four padding strings are passed in the order left, top, right, bottom.
            BindingAdapterKt.setPadding(this.pager, this.pager.getResources().getString(R.string.pager_padding_left), this.pager.getResources().getString(R.string.pager_padding_top), this.pager.getResources().getString(R.string.pager_padding_right), this.pager.getResources().getString(R.string.pager_padding_bottom));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.pagerGuidelineHorizontal, this.pagerGuidelineHorizontal.getResources().getString(R.string.pager_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercentWithGrid(this.pagerGuidelineVertical, this.pagerGuidelineVertical.getResources().getString(R.string.pager_guideline_vertical));
            BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.protectYourFiles, this.protectYourFiles.getResources().getString(R.string.protect_your_files_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.protectYourFiles, this.protectYourFiles.getResources().getString(R.string.protect_your_files_width));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.protectYourFilesGuidelineHorizontal, this.protectYourFilesGuidelineHorizontal.getResources().getString(R.string.protect_your_files_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.protectYourFilesGuidelineVertical, this.protectYourFilesGuidelineVertical.getResources().getString(R.string.protect_your_files_guideline_vertical));
            // The right arrow uses mCallback3, whose id 2 leads to onClickRightArrow.
            this.rightArrow.setOnClickListener(mCallback3);
            BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.rightArrow, this.rightArrow.getResources().getString(R.string.right_arrow_height));
            BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.rightArrow, this.rightArrow.getResources().getString(R.string.right_arrow_width));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.rightArrowGuidelineHorizontal, this.rightArrowGuidelineHorizontal.getResources().getString(R.string.right_arrow_guideline_horizontal));
            BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.rightArrowGuidelineVertical, this.rightArrowGuidelineVertical.getResources().getString(R.string.right_arrow_guideline_vertical));
        }
        // Mask 0x1a covers selected page, view model and invalidateAll; the left arrow depends
        // only on the selected page, so a page list change alone does not update it.
        if ((dirtyFlags & 0x1aL) != 0) {

            // With no view model or no event, the left arrow is updated as if page 0 were
            // selected.
            BindingAdapterKt.updateLeftArrow(this.leftArrow, viewModelSelectPageUnwrap);
        }
        // Both empty-list views share one computed visibility, so they always appear and disappear
        // together.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.noApps.setVisibility(viewModelAppListIsEmptyViewVISIBLEViewGONE);
            this.protectYourFiles.setVisibility(viewModelAppListIsEmptyViewVISIBLEViewGONE);
        }
        // Mask 0x1b includes the page list, since updateRightArrow needs both the selected page
        // and the list of pages.
        if ((dirtyFlags & 0x1bL) != 0) {

            // The page list passed here may be null when the view model or its LiveData value is
            // missing.
            BindingAdapterKt.updateRightArrow(this.rightArrow, viewModelSelectPageUnwrap, viewModelAppPageList);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // launcherViewModel
                com.samsung.knox.launcher.viewmodel.LauncherViewModel launcherViewModel = mLauncherViewModel;
                // launcherViewModel != null
                boolean launcherViewModelJavaLangObjectNull = false;



                launcherViewModelJavaLangObjectNull = (launcherViewModel) != (null);
                // A click that arrives before a view model is set, or after it is set to null, is
                // ignored.
                if (launcherViewModelJavaLangObjectNull) {


                    // The view model handles the right arrow click; the arrow's look is refreshed
                    // later through the selected-page LiveData and the 0x1b block.
                    launcherViewModel.onClickRightArrow();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // launcherViewModel
                com.samsung.knox.launcher.viewmodel.LauncherViewModel launcherViewModel = mLauncherViewModel;
                // launcherViewModel != null
                boolean launcherViewModelJavaLangObjectNull = false;



                launcherViewModelJavaLangObjectNull = (launcherViewModel) != (null);
                if (launcherViewModelJavaLangObjectNull) {


                    // Mirror of the right arrow case: with a view model present, the left arrow
                    // click goes to onClickLeftArrow, otherwise it is dropped.
                    launcherViewModel.onClickLeftArrow();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): launcherViewModel.appPageList
        flag 1 (0x2L): launcherViewModel.selectPage
        flag 2 (0x4L): launcherViewModel.appListLiveData
        flag 3 (0x8L): launcherViewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): viewModelAppList.isEmpty() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModelAppList.isEmpty() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
