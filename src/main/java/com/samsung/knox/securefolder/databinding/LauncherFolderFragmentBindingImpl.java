/*
 * Binds the launcher folder screen's views to a MainViewModel. It positions and sizes views from
 * string resources, swaps the normal controls for the selection controls, feeds the pager, page
 * indicator and arrows, and routes eight clicks to view model methods. Every input becomes a bit
 * in mDirtyFlags: setMainViewModel sets 0x10, invalidateAll sets 0x20, and onFieldChange sets 0x1
 * to 0x8 when one of four observed LiveData objects changes. requestRebind then leads to
 * executeBindings, which takes and clears the bits under the lock, reads only the values those
 * bits call for, and runs each group of view updates only when its mask matches. Clicks come back
 * through OnClickListener wrappers into _internalCallbackOnClick, which calls the view model only
 * when one is set.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

/**
 * Keeps the mapped views and the mMainViewModel reference inherited from
 * LauncherFolderFragmentBinding. It is also its own click Listener, so a click on any view wired
 * in executeBindings returns here through _internalCallbackOnClick with that view's source id.
 */
public class LauncherFolderFragmentBindingImpl extends LauncherFolderFragmentBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound, so this stays null when handed to mapBindings in the public
     * constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that mapBindings finds by resource id rather than by a binding tag, each mapped
     * to the array slot it fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // uninstall_image fills slot 39 and hide_image fills slot 40, the two highest slots of the
        // 41-entry array. Because they are found by id, the constructor makes no setTag(null) call
        // for them, unlike the tagged views.
        sViewsWithIds.put(R.id.uninstall_image, 39);
        sViewsWithIds.put(R.id.hide_image, 40);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView25;
    /**
     * mboundView25 and mboundView26 are text views that have no field in the parent binding. They
     * are kept here only so a full rebind can give them font-scaled text sizes from resources.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView26;
    // listeners
    private final android.view.View.OnClickListener mCallback39;
    /**
     * There is one click wrapper per clickable view. Each is created once in the constructor and
     * attached only on a full rebind (bit 0x20), so the same instance stays on its view across
     * later passes.
     */
    private final android.view.View.OnClickListener mCallback42;
    private final android.view.View.OnClickListener mCallback37;
    private final android.view.View.OnClickListener mCallback40;
    private final android.view.View.OnClickListener mCallback38;
    private final android.view.View.OnClickListener mCallback41;
    private final android.view.View.OnClickListener mCallback35;
    private final android.view.View.OnClickListener mCallback36;

    /**
     * Maps the inflated tree into a 41-entry array, indexes 0 to 40, and passes it to the private
     * constructor. The count must cover the highest slot in use, 40 for hide_image, or that lookup
     * would fall outside the array.
     */
    public LauncherFolderFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    /**
     * The steps run in a fixed order. The super call assigns the parent's view fields from fixed
     * slots, the binding tags are cleared, the binding is stored on the root, and the click
     * wrappers are built. Only then does invalidateAll request the first full bind, so the
     * wrappers already exist when executeBindings attaches them.
     */
    private LauncherFolderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData slots, which matches localFieldId 0 to 3 in
        // onFieldChange and the updateLiveDataRegistration calls. Each cast slot must be where
        // mapBindings put that view, and the argument order must follow the parent constructor's
        // parameter order.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.samsung.knox.securefolder.launcher.view.folder.TouchLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[33]
            , (androidx.constraintlayout.widget.Guideline) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.constraintlayout.widget.Guideline) bindings[36]
            , (androidx.constraintlayout.widget.Guideline) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.LinearLayout) bindings[24]
            , (com.samsung.knox.securefolder.launcher.view.folder.PageIndicator) bindings[35]
            , (androidx.viewpager2.widget.ViewPager2) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.constraintlayout.widget.Guideline) bindings[30]
            , (androidx.constraintlayout.widget.Guideline) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            );
        // Clears the tag that mapBindings read to locate each tagged view, including the
        // Guidelines, once the view has been taken from the array.
        this.addApps.setTag(null);
        this.addAppsGuidelineHorizontal.setTag(null);
        this.addAppsGuidelineVertical.setTag(null);
        this.folderLayout.setTag(null);
        this.hideGuidelineHorizontal.setTag(null);
        this.hideGuidelineVertical.setTag(null);
        this.hideLayout.setTag(null);
        this.hideText.setTag(null);
        this.indicatorGuidelineHorizontal.setTag(null);
        this.indicatorGuidelineVertical.setTag(null);
        this.leftArrow.setTag(null);
        this.leftArrowGuidelineHorizontal.setTag(null);
        this.leftArrowGuidelineVertical.setTag(null);
        this.logo.setTag(null);
        this.logoGuidelineHorizontal.setTag(null);
        this.logoGuidelineVertical.setTag(null);
        // Slot 25 is not among the views passed to the parent constructor, so it is read from the
        // array directly here. Slot 26 is handled the same way just below.
        this.mboundView25 = (androidx.appcompat.widget.AppCompatTextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (androidx.appcompat.widget.AppCompatTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.moreOptions.setTag(null);
        this.moreOptionsGuidelineHorizontal.setTag(null);
        this.moreOptionsGuidelineVertical.setTag(null);
        this.noAppsLayout.setTag(null);
        this.pageIndicator.setTag(null);
        this.pager.setTag(null);
        this.pagerGuidelineHorizontal.setTag(null);
        this.pagerGuidelineVertical.setTag(null);
        this.rightArrow.setTag(null);
        this.rightArrowGuidelineHorizontal.setTag(null);
        this.rightArrowGuidelineVertical.setTag(null);
        this.search.setTag(null);
        this.searchGuidelineHorizontal.setTag(null);
        this.searchGuidelineVertical.setTag(null);
        this.title.setTag(null);
        this.titleGuidelineHorizontal.setTag(null);
        this.titleGuidelineVertical.setTag(null);
        this.uninstallGuidelineHorizontal.setTag(null);
        this.uninstallGuidelineVertical.setTag(null);
        this.uninstallLayout.setTag(null);
        this.uninstallText.setTag(null);
        // Stores this binding on the root view so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        // listeners
        mCallback39 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 5);
        // The number passed with this is the source id matched in _internalCallbackOnClick.
        // executeBindings attaches the wrappers so that 1 is title, 2 addApps, 3 search, 4
        // moreOptions, 5 uninstallLayout, 6 hideLayout, 7 leftArrow and 8 rightArrow.
        mCallback42 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 8);
        mCallback37 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 3);
        mCallback40 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 6);
        mCallback38 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 4);
        mCallback41 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 7);
        mCallback35 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        mCallback36 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x20 alone. Every mask in
        // executeBindings includes 0x20, so the first pass computes and applies every view value.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by 0x20 alone. Nothing is lost,
     * because 0x20 makes every read and apply block in executeBindings run. The bits mean: 0x1
     * appPageList changed, 0x2 selectPage changed, 0x4 selectionEventLiveData changed, 0x8
     * titleLiveData changed, 0x10 view model replaced, 0x20 full rebind.
     */
    @Override
    public void invalidateAll() {
        // The monitor on this guards mDirtyFlags, which executeBindings reads and clears under the
        // same lock.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The rebind is requested after the lock is released. The new bits are consumed by the
        // next executeBindings pass.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, from the moment a setter or LiveData change marks
     * it until executeBindings clears the flags. For example, right after setMainViewModel the
     * flags hold 0x10, so this returns true until that pass has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 23, which it routes to setMainViewModel. Passing some other object
     * type under that id fails at the cast with ClassCastException, while null is accepted. Any
     * other id changes nothing and returns false, so the caller can tell that this binding has no
     * such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setMainViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the new view model and sets bit 0x10. The LiveData observers are not switched here
     * but in the next executeBindings, whose updateLiveDataRegistration calls move slots 0 to 3 to
     * the new model's LiveData objects, or drop them when the model is null. notifyPropertyChanged
     * uses the same id 23 that setVariable accepts.
     */
    @Override
    public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        // The rebind is requested only after both the field and the bit are set, so the pass it
        // triggers sees the new reference and reads its values.
        super.requestRebind();
    }

    /**
     * Receives a change from the object observed in slot localFieldId. Slots 0 to 3 are the ones
     * registered in executeBindings, so each case casts to the LiveData type put in that slot. A
     * true return means a rebind is needed. Unknown slots return false and leave the flags
     * unchanged.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelAppPageList((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage>>) object, fieldId);
            case 1 :
                return onChangeMainViewModelSelectPage((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Integer>>) object, fieldId);
            case 2 :
                return onChangeMainViewModelSelectionEventLiveData((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
            case 3 :
                return onChangeMainViewModelTitleLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change. It sets bit 0x1, which matches the page indicator block
     * (0x31) and the pager and right arrow block (0x33). For example, a new page list alone gives
     * flags 0x1, so updateLeftArrow (0x32), the selection swap (0x34) and the title (0x38) are all
     * skipped.
     */
    private boolean onChangeMainViewModelAppPageList(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage>> MainViewModelAppPageList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 for fieldId 0. That bit matches masks 0x32 and 0x33, so both arrows and the
     * pager are refreshed, but the page count (0x31) is not, since 0x2 & 0x31 is 0.
     */
    private boolean onChangeMainViewModelSelectPage(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Integer>> MainViewModelSelectPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which matches only mask 0x34 among the apply blocks. A selection change
     * therefore touches only the visibility swap between the normal and selection controls and the
     * title width.
     */
    private boolean onChangeMainViewModelSelectionEventLiveData(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> MainViewModelSelectionEventLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which matches only mask 0x38, so a title change re-reads titleLiveData and
     * sets the title text and nothing else.
     */
    private boolean onChangeMainViewModelTitleLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> MainViewModelTitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Computes view values from the dirty bits, then applies them in blocks gated by masks. Each
     * apply block's mask is covered by the read block that fills its locals, so a local left at
     * its default is never applied by accident. With a null view model, every local keeps its
     * default: null, 0 or false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing mDirtyFlags happen in one locked step. A change that arrives during
        // this pass sets fresh bits and gets its own pass. If the clear came later, a bit set
        // between the read and the clear would be erased without a pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hideGuidelineVerticalPercent = null;
        java.lang.String pagerHeightPercent = null;
        // The column and row counts start at 0 and stay 0 when no view model is set. They then add
        // "00" to every resource text used as a grid key below.
        int mainViewModelNumOfColumn = 0;
        java.lang.String pagerGuidelineHorizontalPercent = null;
        java.lang.String pagerWidthPercent = null;
        java.lang.String addAppsGuidelineHorizontalPercent = null;
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage>> mainViewModelAppPageList = null;
        java.lang.String pagerPaddingBottom = null;
        int mainViewModelNumOfRow = 0;
        int selectPageIndex = 0;
        boolean orientationPortrait = false;
        java.lang.String hideGuidelineHorizontalPercent = null;
        java.lang.String pagerGuidelineVerticalPercent = null;
        java.lang.String uninstallGuidelineVerticalPercent = null;
        java.lang.String searchGuidelineVerticalPercent = null;
        java.lang.String uninstallGuidelineHorizontalPercent = null;
        java.lang.String pagerPaddingLeft = null;
        java.lang.String addAppsGuidelineVerticalPercent = null;
        java.lang.String pagerPaddingRight = null;
        java.lang.String moreOptionsGuidelineHorizontalPercent = null;
        com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper mainViewModelConfigurationWrapper = null;
        boolean selectionSelected = false;
        java.lang.String searchGuidelineHorizontalPercent = null;
        java.lang.String moreOptionsGuidelineVerticalPercent = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Integer> mainViewModelSelectPageGetValue = null;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Integer>> mainViewModelSelectPage = null;
        java.lang.String pagerPaddingTop = null;
        // These two locals are assigned together from one boolean, so once computed they always
        // hold opposite values: one for the selection controls, one for the normal controls.
        int selectionSelectedViewVisibleViewGone = 0;
        int selectionSelectedViewGoneViewVisible = 0;
        com.samsung.knox.securefolder.launcher.util.FolderUtil mainViewModelFolderUtil = null;
        java.util.List<com.samsung.knox.securefolder.launcher.model.App> mainViewModelAppList = null;
        java.lang.Integer mainViewModelSelectPageContent = null;
        // titleGravity keeps 0 unless the 0x30 block runs, and it is applied only under the same
        // 0x30 mask.
        int titleGravity = 0;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> mainViewModelSelectionEventLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mainViewModelTitleLiveData = null;
        java.lang.Boolean mainViewModelSelectionEventLiveDataContent = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> mainViewModelSelectionEventLiveDataGetValue = null;
        java.lang.String mainViewModelTitle = null;
        java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage> mainViewModelAppPageListGetValue = null;
        int appPageCount = 0;

        // 0x3f is the OR of all six input bits. When none is set, nothing is read; the apply
        // blocks below test subsets of the same bits, so they are skipped as well.
        if ((dirtyFlags & 0x3fL) != 0) {


                // 0x30 means the view model was replaced or a full rebind was asked for. The
                // values read here come from plain getters rather than LiveData, so only these two
                // bits refresh them.
                if ((dirtyFlags & 0x30L) != 0) {

                        // With a null view model, mainViewModelFolderUtil stays null and both
                        // counts stay 0. orientationPortrait then stays false.
                        if (mMainViewModel != null) {
                            // read mainViewModel.appList
                            mainViewModelAppList = mMainViewModel.getAppList();
                            // read mainViewModel.folderUtil
                            mainViewModelFolderUtil = mMainViewModel.getFolderUtil();
                            // read mainViewModel.numOfRow
                            mainViewModelNumOfRow = mMainViewModel.getNumOfRow();
                            // read mainViewModel.numOfColumn
                            mainViewModelNumOfColumn = mMainViewModel.getNumOfColumn();
                        }


                        // With no FolderUtil, orientationPortrait stays false, which selects the
                        // non-portrait gravity 16.
                        if (mainViewModelFolderUtil != null) {
                            // read mainViewModel.folderUtil.isOrientationPortrait()
                            orientationPortrait = mainViewModelFolderUtil.isOrientationPortrait();
                        }


                        // Gravity.CENTER (17) in portrait, Gravity.CENTER_VERTICAL (16) otherwise
                        titleGravity = ((orientationPortrait) ? (17) : (16));
                        // Each grid key below is a resource text with the column count and then
                        // the row count appended as decimal digits. For example, 4 columns and 5
                        // rows append "45", and 3 columns and 4 rows append "34". Each result goes
                        // to its BindingAdapterKt setter in the 0x30 apply block.
                        if((dirtyFlags & 0x30L) != 0) {
                            if(orientationPortrait) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }

                        // read @string/hide_guideline_vertical + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        hideGuidelineVerticalPercent = hideGuidelineVertical.getResources().getString(R.string.hide_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_height + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerHeightPercent = pager.getResources().getString(R.string.pager_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_guideline_horizontal + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerGuidelineHorizontalPercent = pagerGuidelineHorizontal.getResources().getString(R.string.pager_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_width + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerWidthPercent = pager.getResources().getString(R.string.pager_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/add_apps_guideline_horizontal + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        addAppsGuidelineHorizontalPercent = addAppsGuidelineHorizontal.getResources().getString(R.string.add_apps_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_padding_bottom + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerPaddingBottom = pager.getResources().getString(R.string.pager_padding_bottom) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/hide_guideline_horizontal + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        hideGuidelineHorizontalPercent = hideGuidelineHorizontal.getResources().getString(R.string.hide_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_guideline_vertical + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerGuidelineVerticalPercent = pagerGuidelineVertical.getResources().getString(R.string.pager_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/uninstall_guideline_vertical + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        uninstallGuidelineVerticalPercent = uninstallGuidelineVertical.getResources().getString(R.string.uninstall_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/search_guideline_vertical + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        searchGuidelineVerticalPercent = searchGuidelineVertical.getResources().getString(R.string.search_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/uninstall_guideline_horizontal + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        uninstallGuidelineHorizontalPercent = uninstallGuidelineHorizontal.getResources().getString(R.string.uninstall_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_padding_left + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerPaddingLeft = pager.getResources().getString(R.string.pager_padding_left) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/add_apps_guideline_vertical + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        addAppsGuidelineVerticalPercent = addAppsGuidelineVertical.getResources().getString(R.string.add_apps_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_padding_right + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerPaddingRight = pager.getResources().getString(R.string.pager_padding_right) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/more_options_guideline_horizontal + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        moreOptionsGuidelineHorizontalPercent = moreOptionsGuidelineHorizontal.getResources().getString(R.string.more_options_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/search_guideline_horizontal + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        searchGuidelineHorizontalPercent = searchGuidelineHorizontal.getResources().getString(R.string.search_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/more_options_guideline_vertical + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        moreOptionsGuidelineVerticalPercent = moreOptionsGuidelineVertical.getResources().getString(R.string.more_options_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        // read @string/pager_padding_top + mainViewModelNumOfColumn + mainViewModelNumOfRow
                        pagerPaddingTop = pager.getResources().getString(R.string.pager_padding_top) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                }
                // Mask 0x33 runs for a new view model, a full rebind, or a change in appPageList
                // or selectPage. Both LiveData objects are read together because setPagerItems and
                // updateRightArrow each take values from both in a single call.
                if ((dirtyFlags & 0x33L) != 0) {

                        // configurationWrapper is read in this block rather than under 0x30, so it
                        // is fetched again on every page list or page change.
                        if (mMainViewModel != null) {
                            // read mainViewModel.configurationWrapper
                            mainViewModelConfigurationWrapper = mMainViewModel.getConfigurationWrapper();
                            // read mainViewModel.appPageList
                            mainViewModelAppPageList = mMainViewModel.getAppPageList();
                            // read mainViewModel.selectPage
                            mainViewModelSelectPage = mMainViewModel.getSelectPage();
                        }
                        // Registers this binding as observer of appPageList in slot 0 and
                        // selectPage in slot 1, replacing whatever each slot held before. A null
                        // value, as with no view model, drops the old observer. A later change
                        // comes back through onFieldChange with that slot number.
                        updateLiveDataRegistration(0, mainViewModelAppPageList);
                        updateLiveDataRegistration(1, mainViewModelSelectPage);


                        // getValue() can be null before the LiveData has a value. The list then
                        // stays null and the page count stays 0.
                        if (mainViewModelAppPageList != null) {
                            // read mainViewModel.appPageList.getValue()
                            mainViewModelAppPageListGetValue = mainViewModelAppPageList.getValue();
                        }
                        // A missing Event, or an Event with null content, leaves
                        // mainViewModelSelectPageContent null. setPagerItems receives that null as
                        // is, while safeUnbox turns it into 0 for selectPageIndex. For example,
                        // with no page event yet, both arrows are given index 0.
                        if (mainViewModelSelectPage != null) {
                            // read mainViewModel.selectPage.getValue()
                            mainViewModelSelectPageGetValue = mainViewModelSelectPage.getValue();
                        }


                        // The page count is computed only when the list changed or on a full or
                        // model rebind. On a selectPage-only change (0x2) it stays 0, but the 0x31
                        // apply block is skipped too, so the indicator keeps its previous count.
                        if ((dirtyFlags & 0x31L) != 0) {

                                // A null list leaves appPageCount at 0, which is the value then
                                // passed to setPageCount.
                                if (mainViewModelAppPageListGetValue != null) {
                                    // read mainViewModel.appPageList.getValue().size()
                                    appPageCount = mainViewModelAppPageListGetValue.size();
                                }
                        }


                        // read mainViewModel.selectPage.getValue().peekContent()
                        mainViewModelSelectPageContent = ((mainViewModelSelectPageGetValue) != null) ? mainViewModelSelectPageGetValue.peekContent() : null;


                        // read safeUnbox(mainViewModel.selectPage.getValue().peekContent())
                        selectPageIndex = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelSelectPageContent);
                }
                // Mask 0x34 covers the selection state. A missing event or null content unboxes to
                // false, which shows addApps, moreOptions and search and hides hideLayout and
                // uninstallLayout.
                if ((dirtyFlags & 0x34L) != 0) {

                        if (mMainViewModel != null) {
                            // read mainViewModel.selectionEventLiveData
                            mainViewModelSelectionEventLiveData = mMainViewModel.getSelectionEventLiveData();
                        }
                        // Slot 2 observes selectionEventLiveData. It is replaced or dropped the
                        // same way as slots 0 and 1 when the view model changes or is null.
                        updateLiveDataRegistration(2, mainViewModelSelectionEventLiveData);


                        if (mainViewModelSelectionEventLiveData != null) {
                            // read mainViewModel.selectionEventLiveData.getValue()
                            mainViewModelSelectionEventLiveDataGetValue = mainViewModelSelectionEventLiveData.getValue();
                        }


                        // read mainViewModel.selectionEventLiveData.getValue().peekContent()
                        mainViewModelSelectionEventLiveDataContent = ((mainViewModelSelectionEventLiveDataGetValue) != null) ? mainViewModelSelectionEventLiveDataGetValue.peekContent() : null;


                        // read safeUnbox(mainViewModel.selectionEventLiveData.getValue().peekContent())
                        selectionSelected = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelSelectionEventLiveDataContent);
                        if((dirtyFlags & 0x34L) != 0) {
                            if(selectionSelected) {
                                    dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                                    dirtyFlags |= 0x400L;
                            }
                        }


                        // read safeUnbox(mainViewModel.selectionEventLiveData.getValue().peekContent()) ? View.VISIBLE : View.GONE
                        selectionSelectedViewVisibleViewGone = ((selectionSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read safeUnbox(mainViewModel.selectionEventLiveData.getValue().peekContent()) ? View.GONE : View.VISIBLE
                        selectionSelectedViewGoneViewVisible = ((selectionSelected) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Mask 0x38 covers the title only. Slot 3 observes titleLiveData, and its current
                // value, which may be null, goes unchanged to setTitle.
                if ((dirtyFlags & 0x38L) != 0) {

                        if (mMainViewModel != null) {
                            // read mainViewModel.titleLiveData
                            mainViewModelTitleLiveData = mMainViewModel.getTitleLiveData();
                        }
                        updateLiveDataRegistration(3, mainViewModelTitleLiveData);


                        if (mainViewModelTitleLiveData != null) {
                            // read mainViewModel.titleLiveData.getValue()
                            mainViewModelTitle = mainViewModelTitleLiveData.getValue();
                        }
                }
        }
        // Bit 0x20 alone: click wrappers and sizes that come from fixed resources and not from the
        // view model. setMainViewModel sets only 0x10, and 0x10 & 0x20 is 0, so these are applied
        // on a full rebind and never on a model swap or LiveData change alone.
        if ((dirtyFlags & 0x20L) != 0) {

            this.addApps.setOnClickListener(mCallback36);
            // These height and width setters get the resource text as it is, without the column
            // and row suffix that the 0x30 block appends to its grid keys.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.addApps, this.addApps.getResources().getString(R.string.add_apps_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.addApps, this.addApps.getResources().getString(R.string.add_apps_width));
            this.hideLayout.setOnClickListener(mCallback40);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.hideLayout, this.hideLayout.getResources().getString(R.string.hide_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.hideLayout, this.hideLayout.getResources().getString(R.string.hide_width));
            // Text sizes for hideText, mboundView25, mboundView26 and uninstallText also come from
            // resource text and pass through setFontScaleTextSize.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.hideText, this.hideText.getResources().getString(R.string.hide_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.indicatorGuidelineHorizontal, this.indicatorGuidelineHorizontal.getResources().getString(R.string.indicator_guideline_horizontal));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.indicatorGuidelineVertical, this.indicatorGuidelineVertical.getResources().getString(R.string.indicator_guideline_vertical));
            this.leftArrow.setOnClickListener(mCallback41);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.leftArrow, this.leftArrow.getResources().getString(R.string.left_arrow_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.leftArrow, this.leftArrow.getResources().getString(R.string.left_arrow_width));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.leftArrowGuidelineHorizontal, this.leftArrowGuidelineHorizontal.getResources().getString(R.string.left_arrow_guideline_horizontal));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.leftArrowGuidelineVertical, this.leftArrowGuidelineVertical.getResources().getString(R.string.left_arrow_guideline_vertical));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.logo, this.logo.getResources().getString(R.string.logo_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.logo, this.logo.getResources().getString(R.string.logo_width));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.logoGuidelineHorizontal, this.logoGuidelineHorizontal.getResources().getString(R.string.logo_guideline_horizontal));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.logoGuidelineVertical, this.logoGuidelineVertical.getResources().getString(R.string.logo_guideline_vertical));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.mboundView25, this.mboundView25.getResources().getString(R.string.no_apps_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.mboundView26, this.mboundView26.getResources().getString(R.string.protect_your_files_text_size));
            this.moreOptions.setOnClickListener(mCallback38);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.moreOptions, this.moreOptions.getResources().getString(R.string.more_options_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.moreOptions, this.moreOptions.getResources().getString(R.string.more_options_width));
            // noAppsLayout gets a width percent only; no height setter is called for it here.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.noAppsLayout, this.noAppsLayout.getResources().getString(R.string.no_apps_width));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.pageIndicator, this.pageIndicator.getResources().getString(R.string.indicator_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.pageIndicator, this.pageIndicator.getResources().getString(R.string.indicator_width));
            this.rightArrow.setOnClickListener(mCallback42);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.rightArrow, this.rightArrow.getResources().getString(R.string.right_arrow_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.rightArrow, this.rightArrow.getResources().getString(R.string.right_arrow_width));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.rightArrowGuidelineHorizontal, this.rightArrowGuidelineHorizontal.getResources().getString(R.string.right_arrow_guideline_horizontal));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.rightArrowGuidelineVertical, this.rightArrowGuidelineVertical.getResources().getString(R.string.right_arrow_guideline_vertical));
            this.search.setOnClickListener(mCallback37);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.search, this.search.getResources().getString(R.string.search_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.search, this.search.getResources().getString(R.string.search_width));
            this.title.setOnClickListener(mCallback35);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.titleGuidelineHorizontal, this.titleGuidelineHorizontal.getResources().getString(R.string.title_guideline_horizontal));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.titleGuidelineVertical, this.titleGuidelineVertical.getResources().getString(R.string.title_guideline_vertical));
            this.uninstallLayout.setOnClickListener(mCallback39);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.uninstallLayout, this.uninstallLayout.getResources().getString(R.string.uninstall_height));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.uninstallLayout, this.uninstallLayout.getResources().getString(R.string.uninstall_width));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.uninstallText, this.uninstallText.getResources().getString(R.string.uninstall_text_size));
        }
        // Applies the selection swap. addApps, moreOptions and search share one value, and
        // hideLayout and uninstallLayout get the opposite one, so exactly one group is visible.
        // For example, selectionSelected true gives GONE for addApps, moreOptions and search, and
        // VISIBLE for hideLayout and uninstallLayout.
        if ((dirtyFlags & 0x34L) != 0) {

            this.addApps.setVisibility(selectionSelectedViewGoneViewVisible);
            this.hideLayout.setVisibility(selectionSelectedViewVisibleViewGone);
            this.moreOptions.setVisibility(selectionSelectedViewGoneViewVisible);
            this.search.setVisibility(selectionSelectedViewGoneViewVisible);
            // The title width follows the same boolean through setTitleWidthBySelection.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setTitleWidthBySelection(this.title, selectionSelected);
            this.uninstallLayout.setVisibility(selectionSelectedViewVisibleViewGone);
        }
        // Mask 0x30 applies the grid-keyed guideline and pager values, the title gravity, and the
        // values taken from the app list. They come from plain getters, so a LiveData change alone
        // does not refresh them.
        if ((dirtyFlags & 0x30L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.addAppsGuidelineHorizontal, addAppsGuidelineHorizontalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.addAppsGuidelineVertical, addAppsGuidelineVerticalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.hideGuidelineHorizontal, hideGuidelineHorizontalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.hideGuidelineVertical, hideGuidelineVerticalPercent);
            // hideLayout and uninstallLayout get their alpha from mainViewModelAppList here, apart
            // from their visibility, which the 0x34 block sets. uninstallText also takes its text
            // from the same list below.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setHideAlphaBySelectedAppList(this.hideLayout, mainViewModelAppList);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.moreOptionsGuidelineHorizontal, moreOptionsGuidelineHorizontalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.moreOptionsGuidelineVertical, moreOptionsGuidelineVerticalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintHeightPercent(this.pager, pagerHeightPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintWidthPercent(this.pager, pagerWidthPercent);
            // The four padding strings go in left, top, right, bottom order, each carrying the
            // same column and row suffix.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setPadding(this.pager, pagerPaddingLeft, pagerPaddingTop, pagerPaddingRight, pagerPaddingBottom);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.pagerGuidelineHorizontal, pagerGuidelineHorizontalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.pagerGuidelineVertical, pagerGuidelineVerticalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.searchGuidelineHorizontal, searchGuidelineHorizontalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.searchGuidelineVertical, searchGuidelineVerticalPercent);
            // Applies gravity 17 or 16, chosen by the orientation check in the read block.
            this.title.setGravity(titleGravity);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.uninstallGuidelineHorizontal, uninstallGuidelineHorizontalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setCustomLayoutConstraintGuidePercent(this.uninstallGuidelineVertical, uninstallGuidelineVerticalPercent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setUninstallAlphaBySelectedAppList(this.uninstallLayout, mainViewModelAppList);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setUninstallTextBySelectedAppList(this.uninstallText, mainViewModelAppList);
        }
        // The left arrow needs only the configuration and the selected index, so mask 0x32 skips
        // it when the page list alone changes (0x1).
        if ((dirtyFlags & 0x32L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.updateLeftArrow(this.leftArrow, mainViewModelConfigurationWrapper, selectPageIndex);
        }
        // The indicator count uses mask 0x31, so a change to the selected page alone does not
        // reset it.
        if ((dirtyFlags & 0x31L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setPageCount(this.pageIndicator, appPageCount);
        }
        // The pager gets the list with the selected page still boxed, possibly null. The right
        // arrow, unlike the left one, also receives the page list, so it is refreshed on list
        // changes as well as page changes.
        if ((dirtyFlags & 0x33L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setPagerItems(this.pager, mainViewModelAppPageListGetValue, mainViewModelSelectPageContent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.updateRightArrow(this.rightArrow, mainViewModelConfigurationWrapper, selectPageIndex, mainViewModelAppPageListGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setTitle(this.title, mainViewModelTitle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mMainViewModel into a local once, so the null check and the call use
        // the same reference even if setMainViewModel runs on another thread between them. A null
        // model makes the click do nothing. Source ids outside 1 to 8 match no case and are
        // ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.onClickTitle();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.onClickAddApps();
                }
                break;
            }
            // Id 3 comes from the search view. It is the only case that passes an argument,
            // R.id.search, to startDestination; the other cases call methods that take no
            // arguments.
            case 3: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {


                    // mainViewModel.startDestination(R.id.search)
                    mainViewModel.startDestination(R.id.search);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.onClickMore();
                }
                break;
            }
            // Id 5 comes from uninstallLayout through mCallback39 and calls uninstallList. That
            // view is shown only while selectionSelected is true.
            case 5: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.uninstallList();
                }
                break;
            }
            // Id 6 comes from hideLayout through mCallback40 and calls hide. Like uninstallLayout,
            // it is visible only in the selection state.
            case 6: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.hide();
                }
                break;
            }
            // Ids 7 and 8 come from the two arrows, whose state updateLeftArrow and
            // updateRightArrow set. If the view model then posts a new selectPage value, that
            // change returns through slot 1 and bit 0x2.
            case 7: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.onClickLeftArrow();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // mainViewModel
                MainViewModel mainViewModel = mMainViewModel;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);


                if (mainViewModelJavaLangObjectNull) {



                    mainViewModel.onClickRightArrow();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
