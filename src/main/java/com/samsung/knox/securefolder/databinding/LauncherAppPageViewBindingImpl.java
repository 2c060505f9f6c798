/*
 * Implements the grid page binding by tracking changed inputs in a bit set and recomputing only
 * the recycler properties that depend on them. Each setter or LiveData change ORs in its bit and
 * asks for a rebind. executeBindings then takes and clears the bits under the lock, reads the
 * variables, and pushes four things to the recycler through binding adapters: the margin
 * decoration, the current page's app list, the padding keys and the drag-driven dot decoration.
 * The main view model's drag event and page list LiveData are observed in local field slots 0 and
 * 1, so their changes come back in through onFieldChange. Bit 0x40 means a full refresh and is
 * part of every mask.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class LauncherAppPageViewBindingImpl extends LauncherAppPageViewBinding {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id map and fills the
     * array from the tagged views alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Collects two views: slot 0 is the root layout and slot 1 is the recycler.
     */
    public LauncherAppPageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LauncherAppPageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the two observer slots that executeBindings later
        // fills with the drag event and page list LiveData.
        super(bindingComponent, root, 2
            , (com.samsung.knox.securefolder.launcher.view.folder.FolderRecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the markers used to find these views; setRootTag then ties the root to this
        // binding so bind on the same view can return it.
        this.mboundView0.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. This is enough because 0x40 is in every mask that
                // executeBindings checks, so every output is recomputed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending, including one from a LiveData change that has not
            // been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match what the setters pass to notifyPropertyChanged: 21 is the margin
        // decoration, 7 the page, 23 the view model and 20 the dot decoration. An unknown id
        // returns false and changes nothing. A wrong type for a known id fails the cast with
        // ClassCastException.
        if (21 == variableId) {
            setGridMarginDecoration((com.samsung.knox.securefolder.launcher.view.folder.GridMarginDecoration) variable);
        }
        else if (7 == variableId) {
            setAppPage((com.samsung.knox.securefolder.launcher.model.AppPage) variable);
        }
        else if (23 == variableId) {
            setMainViewModel((com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel) variable);
        }
        else if (20 == variableId) {
            setGridDotDecoration((com.samsung.knox.securefolder.launcher.view.folder.GridDotDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGridMarginDecoration(@Nullable com.samsung.knox.securefolder.launcher.view.folder.GridMarginDecoration GridMarginDecoration) {
        this.mGridMarginDecoration = GridMarginDecoration;
        synchronized(this) {
            // Bit 0x4 appears only in mask 0x44, so a new margin decoration is re-applied without
            // rereading the view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setAppPage(@Nullable com.samsung.knox.securefolder.launcher.model.AppPage AppPage) {
        this.mAppPage = AppPage;
        synchronized(this) {
            // Bit 0x8 is in 0x5a, so changing the page rereads its index and the matching app
            // list.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setMainViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            // Bit 0x10 is in 0x50, 0x71 and 0x5a. A new view model therefore recomputes the
            // padding, the drag state and the app list, and re-registers both LiveData slots.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setGridDotDecoration(@Nullable com.samsung.knox.securefolder.launcher.view.folder.GridDotDecoration GridDotDecoration) {
        this.mGridDotDecoration = GridDotDecoration;
        synchronized(this) {
            // Bit 0x20 reaches only the 0x71 branch, where the dot decoration is updated with the
            // current drag state.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the first argument of updateLiveDataRegistration in
        // executeBindings; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelDragEventLiveData((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
            case 1 :
                return onChangeMainViewModelAppPageList((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainViewModelDragEventLiveData(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> MainViewModelDragEventLiveData, int fieldId) {
        // Only whole-value changes count. Returning true lets the base class schedule a rebind.
        if (fieldId == com.samsung.knox.securefolder.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainViewModelAppPageList(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage>> MainViewModelAppPageList, int fieldId) {
        if (fieldId == com.samsung.knox.securefolder.BR._all) {
            synchronized(this) {
                    // Bit 0x2 is in 0x5a, so a new page list selects the page again and reloads
                    // its apps.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a concurrent setter's bit either lands in
            // this pass or stays for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so every branch in this pass sees the same values.
        com.samsung.knox.securefolder.launcher.view.folder.GridMarginDecoration gridMarginDecoration = mGridMarginDecoration;
        com.samsung.knox.securefolder.launcher.model.AppPage AppPage = mAppPage;
        com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;
        com.samsung.knox.securefolder.launcher.view.folder.GridDotDecoration gridDotDecoration = mGridDotDecoration;
        int appPageIndex = 0;
        int numOfRow = 0;
        int numOfColumn = 0;
        java.lang.String recyclerPaddingLeft = null;
        java.lang.String recyclerPaddingTop = null;
        java.lang.String recyclerPaddingRight = null;
        java.lang.String recyclerPaddingBottom = null;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> mainViewModelDragEventLiveData = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> mainViewModelDragEventLiveDataValue = null;
        boolean mainViewModelDragEventLiveDataValuePeekContent = false;
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage>> mainViewModelAppPageList = null;
        java.util.List<com.samsung.knox.securefolder.launcher.model.AppPage> mainViewModelAppPageListValue = null;
        com.samsung.knox.securefolder.launcher.model.AppPage currentAppPage = null;
        java.util.List<com.samsung.knox.securefolder.launcher.model.App> appList = null;

        // 0x7b is every bit except 0x4. The margin decoration needs no reads, so a change to the
        // margin alone skips this block.
        if ((dirtyFlags & 0x7bL) != 0) {
            // 0x5a is full refresh, view model, page or page list, i.e. 0x40|0x10|0x8|0x2.
            if ((dirtyFlags & 0x5aL) != 0) {
                // read AppPage.index
                appPageIndex = (AppPage != null) ? AppPage.getIndex() : 0;
            }
            // 0x50 is full refresh or a new view model; with no view model, both counts stay 0.
            // Each padding key is a resource string followed by the column count and then the row
            // count as decimal text. For example, 4 columns and 6 rows append "46".
            if ((dirtyFlags & 0x50L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.numOfRow
                        numOfRow = mainViewModel.getNumOfRow();
                        // read MainViewModel.numOfColumn
                        numOfColumn = mainViewModel.getNumOfColumn();
                    }

                    // padding keys: @string/recycler_padding_* + numOfColumn + numOfRow
                    recyclerPaddingBottom = recycler.getResources().getString(R.string.recycler_padding_bottom) + numOfColumn + numOfRow;
                    recyclerPaddingTop = recycler.getResources().getString(R.string.recycler_padding_top) + numOfColumn + numOfRow;
                    recyclerPaddingRight = recycler.getResources().getString(R.string.recycler_padding_right) + numOfColumn + numOfRow;
                    recyclerPaddingLeft = recycler.getResources().getString(R.string.recycler_padding_left) + numOfColumn + numOfRow;
            }
            // 0x71 rereads the drag state on a full refresh, a view model change, a drag LiveData
            // change or a new dot decoration.
            if ((dirtyFlags & 0x71L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.dragEventLiveData
                        mainViewModelDragEventLiveData = mainViewModel.getDragEventLiveData();
                    }
                    // Replaces whatever is registered in slot 0; when there is no view model, the
                    // LiveData passed is null.
                    updateLiveDataRegistration(0, mainViewModelDragEventLiveData);

                    // A missing LiveData or value leaves the Event null. safeUnbox then turns the
                    // resulting null Boolean into false.
                    if (mainViewModelDragEventLiveData != null) {
                        // read MainViewModel.dragEventLiveData.getValue()
                        mainViewModelDragEventLiveDataValue = mainViewModelDragEventLiveData.getValue();
                    }

                    // read safeUnbox(MainViewModel.dragEventLiveData.getValue().peekContent())
                    mainViewModelDragEventLiveDataValuePeekContent = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelDragEventLiveDataValue != null ? mainViewModelDragEventLiveDataValue.peekContent() : null);
            }
            if ((dirtyFlags & 0x5aL) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.appPageList
                        mainViewModelAppPageList = mainViewModel.getAppPageList();
                    }
                    // Slot 1 follows the page list in the same way that slot 0 follows the drag
                    // event.
                    updateLiveDataRegistration(1, mainViewModelAppPageList);

                    if (mainViewModelAppPageList != null) {
                        // read MainViewModel.appPageList.getValue()
                        mainViewModelAppPageListValue = mainViewModelAppPageList.getValue();
                    }

                    // getFromList returns null for an index outside the list, such as index 3 with
                    // a two-page list, which leaves appList null.
                    if (mainViewModelAppPageListValue != null) {
                        // read getFromList(MainViewModel.appPageList.getValue(), appPageIndex)
                        currentAppPage = getFromList(mainViewModelAppPageListValue, appPageIndex);
                    }

                    if (currentAppPage != null) {
                        // read getFromList(MainViewModel.appPageList.getValue(), appPageIndex).getAppList()
                        appList = currentAppPage.getAppList();
                    }
            }
        }

        // Runs on bit 0x4 or a full refresh; the adapter receives null if no decoration has been
        // set.
        if ((dirtyFlags & 0x44L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setDecoration(this.recycler, gridMarginDecoration);
        }
        if ((dirtyFlags & 0x5aL) != 0) {

            // May pass a null list when the view model, its list value or the selected page is
            // missing.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setRecyclerItems(this.recycler, appList);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // All four padding keys are recomputed and applied together.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setPadding(this.recycler, recyclerPaddingLeft, recyclerPaddingTop, recyclerPaddingRight, recyclerPaddingBottom);
        }
        if ((dirtyFlags & 0x71L) != 0) {

            // Runs for drag changes and dot decoration changes alike, passing false when no drag
            // value exists.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.updateGridDotDecoration(this.recycler, mainViewModelDragEventLiveDataValuePeekContent, gridDotDecoration);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainViewModel.dragEventLiveData
        flag 1 (0x2L): mainViewModel.appPageList
        flag 2 (0x4L): gridMarginDecoration
        flag 3 (0x8L): appPage
        flag 4 (0x10L): mainViewModel
        flag 5 (0x20L): gridDotDecoration
        flag 6 (0x40L): null
    flag mapping end*/
}
