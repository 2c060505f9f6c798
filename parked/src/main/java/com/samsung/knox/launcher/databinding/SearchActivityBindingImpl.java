/*
 * Binds a search screen's views to a SearchViewModel. Three LiveData values from the model drive
 * three things: the empty view's visibility (with the inverse on the search content), a
 * result-count label and an empty-state message. The model's width percent sizes the content area
 * and the toolbar. A change arrives either through setSearchViewModel or through onFieldChange
 * when an observed LiveData fires; each one only sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits, re-reads only the values whose bits are set,
 * re-registers observers on the model's current LiveData objects and pushes the results through
 * the binding adapters.
 */
package com.samsung.knox.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.home.HomeBinding;
import com.samsung.knox.launcher.search.SearchBindingAdapter;

public class SearchActivityBindingImpl extends SearchActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These views have an id but no bound expression. mapBindings stores contents_layout at
        // slot 7 and recycler_view at slot 8 of the bindings array, which the private constructor
        // passes on to the superclass.
        sViewsWithIds.put(R.id.contents_layout, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
    }
    /**
     * These views are held here rather than by the superclass: slot 4 receives the result-count
     * text and slot 6 the empty-state text.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;

    public SearchActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8: the root at 0, views with expressions at 1 to 6, and
        // the two id-only views at 7 and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SearchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields. It matches the localFieldId values 0 to
        // 2 used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (com.samsung.knox.launcher.search.view.CustomSearchView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Each bound view's tag was only needed to locate it in bindings, so it is cleared once
        // the view is stored.
        this.emptyView.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.rootView.setTag(null);
        this.searchContent.setTag(null);
        this.searchView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so views get values even if no view model is ever set.
        // With a null model every read falls back to null, 0, false or 0.0f.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 is set, yet every mask tested in executeBindings (0x19, 0x1a, 0x1c,
                // 0x18, 0x10) contains 0x10. Setting it therefore makes every branch run,
                // including the search plate padding that no other flag triggers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; the check takes the same lock the
            // writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the searchViewModel variable belongs to this layout, and any other id returns false. A
     * value of the wrong type fails with a ClassCastException in the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.searchViewModel == variableId) {
            setSearchViewModel((com.samsung.knox.launcher.search.viewmodel.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSearchViewModel(@Nullable com.samsung.knox.launcher.search.viewmodel.SearchViewModel SearchViewModel) {
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            // Flag 3 alone matches masks 0x19, 0x1a, 0x1c and 0x18, so every model-derived value
            // is re-read. It does not match 0x10, so the search plate padding is not re-applied.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.searchViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for searchEmptyType, 1
        // for searchedCount, 2 for showEmptyView. Returning true asks for a rebind; any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchViewModelSearchEmptyType((androidx.lifecycle.LiveData<com.samsung.knox.launcher.search.constant.SearchEmptyType>) object, fieldId);
            case 1 :
                return onChangeSearchViewModelSearchedCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSearchViewModelShowEmptyView((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchViewModelSearchEmptyType(androidx.lifecycle.LiveData<com.samsung.knox.launcher.search.constant.SearchEmptyType> SearchViewModelSearchEmptyType, int fieldId) {
        // Only BR._all marks the field dirty. The LiveData argument is not read, because
        // executeBindings fetches the value again from the model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchViewModelSearchedCount(androidx.lifecycle.LiveData<java.lang.Integer> SearchViewModelSearchedCount, int fieldId) {
        // Same rule as the empty-type handler, setting flag 1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchViewModelShowEmptyView(androidx.lifecycle.LiveData<java.lang.Boolean> SearchViewModelShowEmptyView, int fieldId) {
        // Same rule again, setting flag 2.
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
        // The bits are copied and cleared under the lock. A change that lands while views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.launcher.search.viewmodel.SearchViewModel searchViewModel = mSearchViewModel;
        com.samsung.knox.launcher.search.constant.SearchEmptyType searchViewModelSearchEmptyTypeGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxSearchViewModelSearchedCountGet = 0;
        java.lang.Integer searchViewModelSearchedCountGet = null;
        androidx.lifecycle.LiveData<com.samsung.knox.launcher.search.constant.SearchEmptyType> searchViewModelSearchEmptyType = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSearchViewModelShowEmptyViewGet = false;
        java.lang.Boolean searchViewModelShowEmptyViewGet = null;
        float recyclerViewWidthPercent = 0.0f;
        androidx.lifecycle.LiveData<java.lang.Integer> searchViewModelSearchedCount = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> searchViewModelShowEmptyView = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxInvSearchViewModelShowEmptyViewGet = false;

        // 0x1f covers all five flags; with none set, no model value is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is flags 0, 3 and 4: the empty-type LiveData changed, the model was replaced,
            // or everything was invalidated.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read searchViewModel != null ? searchViewModel.getSearchEmptyType() : null
                    searchViewModelSearchEmptyType = ((searchViewModel) != null) ? searchViewModel.getSearchEmptyType() : null;
                    // Registers slot 0 on whichever LiveData the model holds now, so that its
                    // later changes reach onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, searchViewModelSearchEmptyType);


                // A null model or LiveData leaves the value null, and it is passed to
                // setSearchEmptyText as is.
                if (searchViewModelSearchEmptyType != null) {
                    // read searchViewModel.getSearchEmptyType().getValue()
                    searchViewModelSearchEmptyTypeGet = searchViewModelSearchEmptyType.getValue();
                }
            }
            // 0x1a is flags 1, 3 and 4.
            if ((dirtyFlags & 0x1aL) != 0) {
                    // read searchViewModel != null ? searchViewModel.getSearchedCount() : null
                    searchViewModelSearchedCount = ((searchViewModel) != null) ? searchViewModel.getSearchedCount() : null;
                    updateLiveDataRegistration(1, searchViewModelSearchedCount);


                // After this read, safeUnbox turns a missing count into 0, so a null model or an
                // unset LiveData passes 0 to setSearchLabelText.
                if (searchViewModelSearchedCount != null) {
                    // read searchViewModel.getSearchedCount().getValue()
                    searchViewModelSearchedCountGet = searchViewModelSearchedCount.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(searchViewModel.getSearchedCount().getValue())
                androidxDatabindingViewDataBindingSafeUnboxSearchViewModelSearchedCountGet = androidx.databinding.ViewDataBinding.safeUnbox(searchViewModelSearchedCountGet);
            }
            // 0x1c is flags 2, 3 and 4. Both the value and its negation are computed so the two
            // visibility calls stay consistent.
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read searchViewModel != null ? searchViewModel.getShowEmptyView() : null
                    searchViewModelShowEmptyView = ((searchViewModel) != null) ? searchViewModel.getShowEmptyView() : null;
                    updateLiveDataRegistration(2, searchViewModelShowEmptyView);


                // A missing value unboxes to false, so emptyView gets false and searchContent gets
                // true.
                if (searchViewModelShowEmptyView != null) {
                    // read searchViewModel.getShowEmptyView().getValue()
                    searchViewModelShowEmptyViewGet = searchViewModelShowEmptyView.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(searchViewModel.getShowEmptyView().getValue())
                androidxDatabindingViewDataBindingSafeUnboxSearchViewModelShowEmptyViewGet = androidx.databinding.ViewDataBinding.safeUnbox(searchViewModelShowEmptyViewGet);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(searchViewModel.getShowEmptyView().getValue())
                androidxDatabindingViewDataBindingSafeUnboxInvSearchViewModelShowEmptyViewGet = !androidxDatabindingViewDataBindingSafeUnboxSearchViewModelShowEmptyViewGet;
            }
            // 0x18 is flags 3 and 4 only. The width percent comes from a plain getter, not from
            // LiveData, so it is re-read only when the model is replaced or on full invalidation,
            // and it is 0.0f with no model.
            if ((dirtyFlags & 0x18L) != 0) {



                    // read searchViewModel != null ? searchViewModel.getRecyclerViewWidthPercent() : 0
                    recyclerViewWidthPercent = ((searchViewModel) != null) ? searchViewModel.getRecyclerViewWidthPercent() : 0.0f;
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            SearchBindingAdapter.setVisibility(this.emptyView, androidxDatabindingViewDataBindingSafeUnboxSearchViewModelShowEmptyViewGet);
            // searchContent receives the negated flag: for example, showEmptyView true gives
            // emptyView true and searchContent false.
            SearchBindingAdapter.setVisibility(this.searchContent, androidxDatabindingViewDataBindingSafeUnboxInvSearchViewModelShowEmptyViewGet);
        }
        // Example: a searchedCount change sets 0x2. 0x2 & 0x1a is non-zero, while 0x19, 0x1c, 0x18
        // and 0x10 each give 0, so only this label is rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {

            SearchBindingAdapter.setSearchLabelText(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxSearchViewModelSearchedCountGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Receives null when the empty-type value is missing.
            SearchBindingAdapter.setSearchEmptyText(this.mboundView6, searchViewModelSearchEmptyTypeGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The content area and the toolbar get the same width percent.
            HomeBinding.bindRecyclerViewWidthPercent(this.searchContent, recyclerViewWidthPercent);
            HomeBinding.bindRecyclerViewWidthPercent(this.toolbar, recyclerViewWidthPercent);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only after invalidateAll, the one place flag 4 is set; the padding argument is
            // the constant 0.
            HomeBinding.bindSearchPlatePaddingStart(this.searchView, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchViewModel.searchEmptyType
        flag 1 (0x2L): searchViewModel.searchedCount
        flag 2 (0x4L): searchViewModel.showEmptyView
        flag 3 (0x8L): searchViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
