/*
 * Binds the search screen, using a SearchViewModel to set a count label, an empty-state text and
 * which of two containers is shown, while observing three LiveData values of that model. Changes
 * arrive through setSearchViewModel, which sets bit 0x8, or through onFieldChange, which sets 0x1,
 * 0x2 or 0x4 for the search-empty type, the searched count and the show-empty flag. invalidateAll
 * sets 0x10. executeBindings takes the flags under the lock, re-reads and re-registers only the
 * LiveData whose mask matches, then updates only the views tied to that mask.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.lifecycle.e0_2;

import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.R;

public class SearchActivityBindingImpl extends SearchActivityBinding  {

    private static final ViewDataBinding.i_2 sIncludes = null;
    /**
     * These four views have ids but no binding expressions. mapBindings places them at slots 5 to
     * 8 so the super constructor can expose them as fields.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contents_layout, 5);
        sViewsWithIds.put(R.id.search_view, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.dummy, 8);
    }
    // views
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.TextView mboundView4;

    public SearchActivityBindingImpl(e_2 bindingComponent, View root) {
        // Nine slots: 0 is the root layout, 1 to 4 are the bound views kept below, and 5 to 8 are
        // the id-only views from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SearchActivityBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData slots, matching local field ids 0, 1 and 2 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.samsung.knox.securefolder.launcher.search.view.CustomSearchView) bindings[6]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets only 0x10, which every mask in executeBindings contains, so the first pass
        // registers all three LiveData and fills all four views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * Bit 0x8 is in the masks 0x19, 0x1a and 0x1c alike, so a new view model re-registers all
     * three LiveData and refreshes every bound view.
     */
    public void setSearchViewModel(com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel SearchViewModel) {
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.searchViewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 for the search-empty type, 1
     * for the searched count and 2 for the show-empty flag. Any other id is reported as no change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchViewModelSearchEmptyType((e0_2<com.samsung.knox.securefolder.launcher.constant.SearchEmptyType>) object, fieldId);
            case 1 :
                return onChangeSearchViewModelSearchedCount((e0_2<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSearchViewModelShowEmptyView((e0_2<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchViewModelSearchEmptyType(e0_2<com.samsung.knox.securefolder.launcher.constant.SearchEmptyType> SearchViewModelSearchEmptyType, int fieldId) {
        // Only a whole-object change (BR._all) marks the slot dirty and returns true, which tells
        // the caller a rebind is needed. Any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchViewModelSearchedCount(e0_2<java.lang.Integer> SearchViewModelSearchedCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchViewModelShowEmptyView(e0_2<java.lang.Boolean> SearchViewModelShowEmptyView, int fieldId) {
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
        // Taking and clearing the flags in one locked step keeps a change that lands during this
        // pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.launcher.constant.SearchEmptyType searchViewModelSearchEmptyTypeGetValue = null;
        com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel searchViewModel = mSearchViewModel;
        boolean searchViewModelShowEmptyViewGetValueBooleanValue = false;
        androidx.lifecycle.LiveData<com.samsung.knox.securefolder.launcher.constant.SearchEmptyType> searchViewModelSearchEmptyType = null;
        int searchViewModelSearchedCountGetValueInt = 0;
        java.lang.Integer searchViewModelSearchedCountValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> searchViewModelSearchedCount = null;
        boolean searchViewModelShowEmptyViewGetValueBooleanValueNot = false;
        java.lang.Boolean searchViewModelShowEmptyViewValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> searchViewModelShowEmptyView = null;

        // 0x1f is the union of all five bits, so a pass with no bits set skips every read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines the empty-type change (0x1), a new view model (0x8) and invalidation
            // (0x10).
            if ((dirtyFlags & 0x19L) != 0) {
                    if (searchViewModel != null) {
                        // read searchViewModel.searchEmptyType
                        searchViewModelSearchEmptyType = searchViewModel.getSearchEmptyType();
                    }
                    // Runs even when the view model is null, so slot 0 is pointed at the current
                    // LiveData or at none. Later changes to that LiveData come back as
                    // localFieldId 0.
                    updateLiveDataRegistration(0, searchViewModelSearchEmptyType);


                    if (searchViewModelSearchEmptyType != null) {
                        // read searchViewModel.searchEmptyType.getValue()
                        searchViewModelSearchEmptyTypeGetValue = searchViewModelSearchEmptyType.e();
                    }
            }
            // 0x1a is the count change (0x2) plus 0x8 and 0x10. A change to the count alone leaves
            // the other two LiveData and their views untouched.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (searchViewModel != null) {
                        // read searchViewModel.searchedCount
                        searchViewModelSearchedCount = searchViewModel.getSearchedCount();
                    }
                    updateLiveDataRegistration(1, searchViewModelSearchedCount);


                    // With no view model or no value the Integer stays null, and safeUnbox turns
                    // it into 0, so the label is then set from a count of 0.
                    if (searchViewModelSearchedCount != null) {
                        // read searchViewModel.searchedCount.getValue()
                        searchViewModelSearchedCountValue = searchViewModelSearchedCount.e();
                    }


                    // read ViewDataBinding.safeUnbox(searchViewModel.searchedCount.getValue())
                    searchViewModelSearchedCountGetValueInt = ViewDataBinding.safeUnbox(searchViewModelSearchedCountValue);
            }
            // 0x1c is the show-empty change (0x4) plus 0x8 and 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (searchViewModel != null) {
                        // read searchViewModel.showEmptyView
                        searchViewModelShowEmptyView = searchViewModel.getShowEmptyView();
                    }
                    updateLiveDataRegistration(2, searchViewModelShowEmptyView);


                    // A missing Boolean unboxes to false, which makes the negated value true.
                    if (searchViewModelShowEmptyView != null) {
                        // read searchViewModel.showEmptyView.getValue()
                        searchViewModelShowEmptyViewValue = searchViewModelShowEmptyView.e();
                    }


                    // read ViewDataBinding.safeUnbox(searchViewModel.showEmptyView.getValue())
                    searchViewModelShowEmptyViewGetValueBooleanValue = ViewDataBinding.safeUnbox(searchViewModelShowEmptyViewValue);


                    // read !(ViewDataBinding.safeUnbox(searchViewModel.showEmptyView.getValue()))
                    searchViewModelShowEmptyViewGetValueBooleanValueNot = !(searchViewModelShowEmptyViewGetValueBooleanValue);
            }
        }
        // mboundView1 receives the negated flag and mboundView3 the flag itself, so the two
        // containers always get opposite values. For example, showEmptyView true gives false to
        // mboundView1 and true to mboundView3.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.mboundView1, searchViewModelShowEmptyViewGetValueBooleanValueNot);
            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.mboundView3, searchViewModelShowEmptyViewGetValueBooleanValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Example: if only the count LiveData changes, onFieldChange sets 0x2, and this pass
            // runs just the 0x1a branches, updating mboundView2 alone.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setSearchLabelText(this.mboundView2, searchViewModelSearchedCountGetValueInt);
        }
        // The empty type stays null here when the view model or its LiveData is absent, and is
        // passed on as null.
        if ((dirtyFlags & 0x19L) != 0) {

            com.samsung.knox.securefolder.launcher.BindingAdapters.setSearchEmptyText(this.mboundView4, searchViewModelSearchEmptyTypeGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
