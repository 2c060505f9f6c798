/*
 * Fills one add-files category row: the category's type supplies the icon drawable and the name
 * text, and a click anywhere on the row calls AddFilesViewModel.onClick with the current category.
 * Setters record dirty bits (0x1 category, 0x2 view model, 0x4 full pass) and request a rebind,
 * and executeBindings consumes them. No LiveData is observed, so the row changes only when a
 * setter or invalidateAll runs.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AddFilesCategoryItemBindingImpl extends AddFilesCategoryItemBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public AddFilesCategoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views: 0 the root ConstraintLayout, 1 the icon, 2 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AddFilesCategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no LiveData or observable is registered, which is why onFieldChange
        // has no cases and returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.categoryIcon.setTag(null);
        this.categoryName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        // Sets 0x4 and schedules the first bind so the row's click listener is attached even
        // before a category is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only variable ids 12 (category) and 3 (view model) are accepted; any other id returns
        // false.
        if (12 == variableId) {
            setCategory((com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory) variable);
        }
        else if (3 == variableId) {
            setAddFilesViewModel((com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory Category) {
        this.mCategory = Category;
        synchronized(this) {
            // 0x1 hits the 0x5 mask, so a new category redraws the icon and the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setAddFilesViewModel(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel AddFilesViewModel) {
        this.mAddFilesViewModel = AddFilesViewModel;
        synchronized(this) {
            // 0x2 is in no mask in executeBindings, so setting a view model updates no view; it
            // still takes effect because the click handler reads mAddFilesViewModel when the row
            // is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.content.res.Resources rootGetContextResources = null;
        android.graphics.drawable.Drawable rootGetContextResourcesGetDrawableMCategoryTypeIconId = null;
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory category = mCategory;
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel addFilesViewModel = mAddFilesViewModel;
        int mCategoryTypeTextId = 0;
        int mCategoryTypeIconId = 0;
        com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType mCategoryType = null;

        // Runs for a category change (0x1) or a full pass (0x4); for example setCategory alone
        // gives 0x1, and 0x1 & 0x5 is nonzero so icon and text are redone, while 0x1 & 0x4 is 0 so
        // the listener is not reattached.
        if ((dirtyFlags & 0x5L) != 0) {

                // read getRoot().getContext().getResources()
                rootGetContextResources = getRoot().getContext().getResources();

                if (category != null) {
                    // read category.type
                    mCategoryType = category.getType();
                }

            // The icon and text ids both come from the category's type; with no category or no
            // type they stay 0.
            if (mCategoryType != null) {
                    // read category.type.iconId
                    mCategoryTypeIconId = mCategoryType.getIconId();
                    // read category.type.textId
                    mCategoryTypeTextId = mCategoryType.getTextId();
            }

                    if (rootGetContextResources != null) {
                        // read getRoot().getContext().getResources().getDrawable(category.type.iconId)
                        rootGetContextResourcesGetDrawableMCategoryTypeIconId = rootGetContextResources.getDrawable(mCategoryTypeIconId);
                    }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.categoryIcon, rootGetContextResourcesGetDrawableMCategoryTypeIconId);
            // setText(int) looks the id up as a string resource rather than showing the number.
            this.categoryName.setText(mCategoryTypeTextId);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener goes on the root, so the whole row is the click target, and is attached
            // only on a full pass.
            this.mboundView0.setOnClickListener(mCallback13);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // category
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory category = mCategory;
        // addFilesViewModel != null
        boolean addFilesViewModelJavaLangObjectNull = false;
        // addFilesViewModel
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel addFilesViewModel = mAddFilesViewModel;



        // addFilesViewModel != null
        addFilesViewModelJavaLangObjectNull = (addFilesViewModel) != (null);
        // addFilesViewModel != null
        if (addFilesViewModelJavaLangObjectNull) {
            // The category is passed as read and may be null; the call happens only when a view
            // model is set, so with none the click is ignored.
            addFilesViewModel.onClick(category);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
