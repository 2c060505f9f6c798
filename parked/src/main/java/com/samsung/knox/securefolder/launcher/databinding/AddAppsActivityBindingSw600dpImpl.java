/*
 * Connects the views of an add-apps screen layout to an AddAppsViewModel: the add and cancel
 * buttons, a toolbar, a RecyclerView, a search view, and two inner views whose visibility follows
 * list state. setViewModel, invalidateAll and onFieldChange only set bits in mDirtyFlags and ask
 * for a rebind. executeBindings later takes and clears those bits, then refreshes only the views
 * whose bit mask overlaps them. Six LiveData values of the view model are observed through
 * registration slots 0 to 5, each tied to one dirty bit. A pass can also add derived bits that
 * decide which extra lists to read, and clicks come back through two numbered callbacks into
 * _internalCallbackOnClick.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.launcher.BR;

public class AddAppsActivityBindingSw600dpImpl extends AddAppsActivityBinding implements com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The search view is found by its id and stored in slot 7 of the bindings array, while
        // every other slot is found through the layout's binding tags.
        sViewsWithIds.put(com.samsung.knox.securefolder.launcher.R.id.search_view, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Its visibility is true only outside search mode when both the installable list and the
     * hidden list are empty.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Its visibility is true only in search mode when the searched list is empty or missing.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * mCallback10 is wired to the cancel button and mCallback11 to the add button; their source
     * ids 1 and 2 select the branch in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;


    public AddAppsActivityBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array (indices 0 to 7) with the layout's views, which
        // the private constructor then casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AddAppsActivityBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of six reserves local field slots 0 to 5 for the observed LiveData values;
        // bindings indices 6, 5, 2, 7 and 1 become the add button, cancel button, recycler view,
        // search view and toolbar.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.samsung.knox.securefolder.launcher.search.view.CustomSearchView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , null
            );
        // Once mapBindings has located the views, their binding tags are cleared.
        this.addButton.setTag(null);
        this.cancelButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener(this, 2);
        mCallback10 = new com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings pass fills every view and attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 lies inside every mask tested in executeBindings, so it forces a full
                // refresh; it is also the only bit that attaches the click listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including derived or unknown ones, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only layout variable this binding accepts.
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel) variable);
        }
        else {
            // Returning false tells the caller that the variable id does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 appears in every view-model-dependent mask but not in the listener mask
            // 0x80, so listeners are not reattached; they read mViewModel at click time anyway.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration, and slot n sets
        // dirty bit 1 << n; for example, slot 4 (installableList) sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHiddenList((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>>) object, fieldId);
            case 1 :
                return onChangeViewModelRecyclerItems((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem>>) object, fieldId);
            case 2 :
                return onChangeViewModelIsSearchMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSearchedList((androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.common.model.App>>) object, fieldId);
            case 4 :
                return onChangeViewModelInstallableList((androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>>) object, fieldId);
            case 5 :
                return onChangeViewModelSelectedCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        // An unknown slot produces no dirty bit and no rebind.
        return false;
    }
    private boolean onChangeViewModelHiddenList(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>> ViewModelHiddenList, int fieldId) {
        // Only a whole-object change (BR._all) is recorded, and returning true lets the base class
        // schedule the rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecyclerItems(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem>> ViewModelRecyclerItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSearchMode(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSearchMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchedList(androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.common.model.App>> ViewModelSearchedList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInstallableList(androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>> ViewModelInstallableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSelectedCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dirty bits: 0x1 hiddenList, 0x2 recyclerItems, 0x4 isSearchMode, 0x8 searchedList, 0x10
     * installableList, 0x20 selectedCount, 0x40 viewModel, 0x80 full refresh. Bits 0x1000/0x2000
     * record search mode off/on, 0x400/0x800 record its negation false/true, and 0x100/0x200
     * record whether the installable list counted as empty.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>> viewModelHiddenList = null;
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem>> viewModelRecyclerItems = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.common.model.App>> viewModelSearchedList = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSearchMode = null;
        androidx.lifecycle.LiveData<java.util.List<com.samsung.knox.common.model.App>> viewModelInstallableList = null;
        com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel viewModel = mViewModel;
        java.util.List<com.samsung.knox.common.model.App> viewModelHiddenListE = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSelectedCount = null;
        java.util.List<com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem> viewModelRecyclerItemsE = null;
        java.lang.Integer viewModelSelectedCountE = null;
        java.lang.Boolean viewModelIsSearchModeE = null;
        java.util.List<com.samsung.knox.common.model.App> viewModelInstallableListE = null;
        int viewModelHiddenListEJavaUtilListSizeInt0 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchModeE = false;
        boolean viewModelInstallableListE1 = false;
        int viewModelInstallableListEJavaUtilListSizeInt01 = 0;
        boolean viewModelIsSearchModeE1 = false;
        java.util.List<com.samsung.knox.common.model.App> viewModelSearchedListE = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedCountEInt0 = 0;
        int viewModelInstallableListEJavaUtilListSizeInt02 = 0;
        int viewModelSearchedListEJavaUtilListSizeInt = 0;
        boolean viewModelSearchedListEJavaUtilListSizeInt01 = false;
        boolean viewModelHiddenListE1 = false;
        boolean viewModelIsSearchModeE1ViewModelInstallableListE1ViewModelHiddenListE1 = false;

        // 0xff covers every bit that setViewModel, invalidateAll or a LiveData change can set.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xf1 combines hiddenList, installableList, selectedCount, viewModel and full
            // refresh, which are the inputs of the toolbar text.
            if ((dirtyFlags & 0xf1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.hiddenList
                        viewModelHiddenList = viewModel.getHiddenList();
                        // read viewModel.installableList
                        viewModelInstallableList = viewModel.getInstallableList();
                        // read viewModel.selectedCount
                        viewModelSelectedCount = viewModel.getSelectedCount();
                    }
                    // Re-registering the slots on each pass keeps the observed LiveData in step
                    // with whichever view model is current.
                    updateLiveDataRegistration(0, viewModelHiddenList);
                    updateLiveDataRegistration(4, viewModelInstallableList);
                    updateLiveDataRegistration(5, viewModelSelectedCount);


                    if (viewModelHiddenList != null) {
                        // read viewModel.hiddenList.e()
                        viewModelHiddenListE = viewModelHiddenList.e();
                    }
                    if (viewModelInstallableList != null) {
                        // read viewModel.installableList.e()
                        viewModelInstallableListE = viewModelInstallableList.e();
                    }
                    if (viewModelSelectedCount != null) {
                        // read viewModel.selectedCount.e()
                        viewModelSelectedCountE = viewModelSelectedCount.e();
                    }

                    // A null list leaves its size at 0, so it counts the same as an empty list.
                    if (viewModelHiddenListE != null) {
                        // read viewModel.hiddenList.e().size()
                        viewModelHiddenListEJavaUtilListSizeInt0 = viewModelHiddenListE.size();
                    }
                    if (viewModelInstallableListE != null) {
                        // read viewModel.installableList.e().size()
                        viewModelInstallableListEJavaUtilListSizeInt02 = viewModelInstallableListE.size();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selectedCount.e())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedCountEInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectedCountE);

                    // read viewModel.hiddenList.e().size() + viewModel.installableList.e().size()
                    viewModelInstallableListEJavaUtilListSizeInt01 = (viewModelHiddenListEJavaUtilListSizeInt0) + (viewModelInstallableListEJavaUtilListSizeInt02);
            }
            // 0xc2 means recyclerItems, viewModel or full refresh changed.
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.recyclerItems
                        viewModelRecyclerItems = viewModel.getRecyclerItems();
                    }
                    // The recyclerItems LiveData is observed in slot 1.
                    updateLiveDataRegistration(1, viewModelRecyclerItems);


                    if (viewModelRecyclerItems != null) {
                        // read viewModel.recyclerItems.e()
                        viewModelRecyclerItemsE = viewModelRecyclerItems.e();
                    }
            }
            // 0xdd covers every input of the two visibility rules, and each of those rules depends
            // on search mode.
            if ((dirtyFlags & 0xddL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isSearchMode
                        viewModelIsSearchMode = viewModel.isSearchMode();
                    }
                    updateLiveDataRegistration(2, viewModelIsSearchMode);


                    if (viewModelIsSearchMode != null) {
                        // read viewModel.isSearchMode.e()
                        viewModelIsSearchModeE = viewModelIsSearchMode.e();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSearchMode.e())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchModeE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSearchModeE);
                // 0xcc covers the inputs of the search-mode rule, and the branch adds 0x2000 in
                // search mode or 0x1000 otherwise, which later decides whether searchedList is
                // read.
                if((dirtyFlags & 0xccL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchModeE) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // 0xd5 covers the inputs of the outside-search rule; 0x800 (not in search mode)
                // later causes the installable list to be checked for emptiness.
                if((dirtyFlags & 0xd5L) != 0) {

                        // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSearchMode.e())
                        viewModelIsSearchModeE1 = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchModeE;
                    if((dirtyFlags & 0xd5L) != 0) {
                        if(viewModelIsSearchModeE1) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2000L) != 0) {

                // searchedList is read and registered only on the 0x2000 path, so outside search
                // mode its slot 3 registration is left as it was.
                if (viewModel != null) {
                    // read viewModel.searchedList
                    viewModelSearchedList = viewModel.getSearchedList();
                }
                updateLiveDataRegistration(3, viewModelSearchedList);


                if (viewModelSearchedList != null) {
                    // read viewModel.searchedList.e()
                    viewModelSearchedListE = viewModelSearchedList.e();
                }

                // A null searched list keeps its size at 0 and therefore counts as empty.
                if (viewModelSearchedListE != null) {
                    // read viewModel.searchedList.e().size()
                    viewModelSearchedListEJavaUtilListSizeInt = viewModelSearchedListE.size();
                }


                // read viewModel.searchedList.e().size() == 0
                viewModelSearchedListEJavaUtilListSizeInt01 = (viewModelSearchedListEJavaUtilListSizeInt) == (0);
        }
        // Reached only outside search mode, and it decides whether the installable list is empty.
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.installableList
                    viewModelInstallableList = viewModel.getInstallableList();
                }
                updateLiveDataRegistration(4, viewModelInstallableList);


                if (viewModelInstallableList != null) {
                    // read viewModel.installableList.e()
                    viewModelInstallableListE = viewModelInstallableList.e();
                }

                // A null installable list keeps size 0 here and counts as empty.
                if (viewModelInstallableListE != null) {
                    // read viewModel.installableList.e().size()
                    viewModelInstallableListEJavaUtilListSizeInt02 = viewModelInstallableListE.size();
                }


                // read viewModel.installableList.e().size() == 0
                viewModelInstallableListE1 = (viewModelInstallableListEJavaUtilListSizeInt02) == (0);
        }
        if ((dirtyFlags & 0xd5L) != 0) {
            // the installable list only counts as empty outside of search mode
            if(!viewModelIsSearchModeE1) {
                    viewModelInstallableListE1 = false;
            }
            if((dirtyFlags & 0xd5L) != 0) {
                // 0x200 means the installable list was empty outside search mode, which is the
                // only case that needs the hidden list checked.
                if(viewModelInstallableListE1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // The hidden list's emptiness is computed only on the 0x200 path; on every other path
        // viewModelHiddenListE1 stays false.
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hiddenList
                    viewModelHiddenList = viewModel.getHiddenList();
                }
                updateLiveDataRegistration(0, viewModelHiddenList);


                if (viewModelHiddenList != null) {
                    // read viewModel.hiddenList.e()
                    viewModelHiddenListE = viewModelHiddenList.e();
                }

                if (viewModelHiddenListE != null) {
                    // read viewModel.hiddenList.e().size()
                    viewModelHiddenListEJavaUtilListSizeInt0 = viewModelHiddenListE.size();
                }


                // read viewModel.hiddenList.e().size() == 0
                viewModelHiddenListE1 = (viewModelHiddenListEJavaUtilListSizeInt0) == (0);
        }
        if ((dirtyFlags & 0xd5L) != 0) {
                // not in search mode, installable list empty and hidden list empty
                viewModelIsSearchModeE1ViewModelInstallableListE1ViewModelHiddenListE1 = ((viewModelInstallableListE1) ? (viewModelHiddenListE1) : (false));
        }
        if ((dirtyFlags & 0xccL) != 0) {
            // the searched list only counts as empty in search mode
            if(!androidxDatabindingViewDataBindingSafeUnboxViewModelIsSearchModeE) {
                    viewModelSearchedListEJavaUtilListSizeInt01 = false;
            }
        }
        // Only a full refresh enables the button shapes and attaches the listeners; setting a new
        // view model does not redo this.
        if ((dirtyFlags & 0x80L) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.addButton, true);
            this.addButton.setOnClickListener(mCallback11);
            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.cancelButton, true);
            this.cancelButton.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The selected count (0 if missing) decides whether the add button is enabled.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setAddButtonEnabled(this.addButton, androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedCountEInt0);
        }
        if ((dirtyFlags & 0xd5L) != 0) {

            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.mboundView3, viewModelIsSearchModeE1ViewModelInstallableListE1ViewModelHiddenListE1);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.mboundView4, viewModelSearchedListEJavaUtilListSizeInt01);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The list is null when there is no view model, no recyclerItems LiveData or no value
            // yet.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setRecyclerList(this.recyclerView, viewModelRecyclerItemsE);
        }
        if ((dirtyFlags & 0xf1L) != 0) {

            // The selected count and the summed hidden and installable sizes are passed together,
            // for example 3 and 7.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setToolbarText(this.toolbar, androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedCountEInt0, viewModelInstallableListEJavaUtilListSizeInt01);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the cancel callback and 2 is the add callback, matching the ids given in
        // the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel viewModel = mViewModel;



                // mViewModel is copied to a local first so a concurrent setViewModel cannot make
                // it null between the check and the call; with no view model the click does
                // nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickCancel();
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




                    viewModel.onClickAdd();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
