/*
 * Binds one category row: its icon and label come from the category's type, and a click on the row
 * root passes that category to the view model's onClick. Each setter stores a value, sets one bit
 * in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears the bits and
 * updates only the views whose bits were set. Bit 0x1 is the category, 0x2 the view model and 0x4
 * the full refresh from invalidateAll. No executeBindings branch tests 0x2, because the view model
 * is read only when a click arrives.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingComponent;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtil;

import com.samsung.knox.securefolder.rcpcomponents.R;

public class AddFilesCategoryItemBindingImpl extends AddFilesCategoryItemBinding implements com.samsung.knox.securefolder.rcpcomponents.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 3 puts the icon tray view at bindings[3], which is passed to the superclass
        // constructor as its second image view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_icon_tray, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public AddFilesCategoryItemBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // The count 4 matches indices 0 to 3, which the private constructor reads from the
        // bindings array.
        this(bindingComponent, root, BindingUtil.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddFilesCategoryItemBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.categoryIcon.setTag(null);
        this.categoryName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.samsung.knox.securefolder.rcpcomponents.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback2 is assigned, so the first binding pass, under flag 0x4, has a
        // listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment, not OR: any pending bits are replaced by 0x4. Both masks tested in
            // executeBindings, 0x5 and 0x4, include it, so every view is rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock on this that the setters and executeBindings use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCategory(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory Category) {
        this.mCategory = Category;
        synchronized(this) {
            // OR keeps bits that were set earlier and not yet consumed by executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.samsung.knox.securefolder.rcpcomponents.BR.category);
        super.requestRebind();
    }
    @Override
    public void setAddFilesViewModel(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel AddFilesViewModel) {
        this.mAddFilesViewModel = AddFilesViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.samsung.knox.securefolder.rcpcomponents.BR.addFilesViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // addFilesViewModel != null
        boolean addFilesViewModelJavaLangObjectNull = false;
        // category
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory category = mCategory;
        // addFilesViewModel
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel addFilesViewModel = mAddFilesViewModel;

        // Both fields are read at click time, so the latest values are used even before a rebind.
        // With no view model the click is dropped, while a null category is still passed on.
        addFilesViewModelJavaLangObjectNull = (addFilesViewModel) != (null);
        if (addFilesViewModelJavaLangObjectNull) {

            addFilesViewModel.onClick(category);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags to 0 inside the lock means a setter that runs during the rest of
            // this pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory category = mCategory;
        android.content.Context categoryContext = null;
        android.content.res.Resources categoryContextResources = null;
        android.graphics.drawable.Drawable categoryContextResourcesGetDrawableCategoryTypeIconId = null;
        com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType categoryType = null;
        int categoryTypeIconId = 0;
        int categoryTypeTextId = 0;

        // Mask 0x5 means category or full refresh. For example, after setCategory alone the flags
        // are 0x1, so the icon and name are rebound but the click listener is not attached again.
        if ((dirtyFlags & 0x5L) != 0) {

                if (category != null) {
                    // read category.type
                    categoryType = category.getType();
                }

                if (categoryType != null) {
                    // read category.type.iconId
                    categoryTypeIconId = categoryType.getIconId();
                    // read category.type.textId
                    categoryTypeTextId = categoryType.getTextId();
                }

                // read getRoot().getContext()
                categoryContext = getRoot().getContext();

                if (categoryContext != null) {
                    // read getRoot().getContext().getResources()
                    categoryContextResources = categoryContext.getResources();
                }

                if (categoryContextResources != null) {
                    // read getRoot().getContext().getResources().getDrawable(category.type.iconId)
                    categoryContextResourcesGetDrawableCategoryTypeIconId = categoryContextResources.getDrawable(categoryTypeIconId);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.categoryIcon.setImageDrawable(categoryContextResourcesGetDrawableCategoryTypeIconId);
            this.categoryName.setText(categoryTypeTextId);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full refresh; mCallback2 is final, so it never needs attaching
            // again.
            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): addFilesViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
