/*
 * Concrete binding for the backup-and-restore activity layout that turns variable and LiveData
 * changes into view updates. Setters and LiveData callbacks only set bits in mDirtyFlags and
 * request a rebind; executeBindings later snapshots and clears those bits, then updates only the
 * views whose mask matches. The view model's three LiveData values (content weight, content width,
 * app-bar height) are observed through local field slots 0 to 2, so a change in any of them comes
 * back through onFieldChange. Bottom-button clicks go through one generated callback to whichever
 * BottomButtonAction is set at click time.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.common.viewmodel.SideMarginActivityViewModel;
import com.samsung.knox.securefolder.backupandrestore.BR;
import com.samsung.knox.securefolder.backupandrestore.R;
import com.samsung.knox.securefolder.backupandrestore.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.backupandrestore.ui.view.BottomButtonAction;

public class BackupAndRestoreActivityBindingImpl extends BackupAndRestoreActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no bound expressions, each with its slot in the bindings array;
        // slots 0 to 5 are found through layout tags instead, giving nine slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_frame, 6);
        sViewsWithIds.put(R.id.bottom_frame, 7);
        sViewsWithIds.put(R.id.bottom_bar, 8);
    }

    private final android.view.View.OnClickListener mCallback2;

    public BackupAndRestoreActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BackupAndRestoreActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are declared because the view model exposes three observed LiveData
        // values; the array casts must match the slot numbers given by the layout tags and by
        // sViewsWithIds.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The tags were only needed to find these views during mapBindings, so they are cleared
        // once the views are found.
        this.actionBar.setTag(null);
        this.appBar.setTag(null);
        this.backupRestoreButton.setTag(null);
        this.centerPane.setTag(null);
        this.collapsingAppBar.setTag(null);
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Forces the first binding pass to set every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x40 is part of every mask in executeBindings, so on its own it makes a
                // full pass run, including the one-time button setup.
                mDirtyFlags = 0x40L;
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
    public void setButtonAction(@Nullable BottomButtonAction ButtonAction) {
        this.mButtonAction = ButtonAction;
        synchronized(this) {
            // No view reads buttonAction during binding; the click callback reads mButtonAction
            // when a click happens, so a new action takes effect on the next click.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.buttonAction);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SideMarginActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new view model means new LiveData objects, so flag 0x20 is in the masks of all
            // three LiveData blocks to re-register observers and reread values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContentFrameWeight((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelContentFrameWidth((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelExpandableAppBarHeight((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContentFrameWeight(androidx.lifecycle.LiveData<java.lang.Float> ViewModelContentFrameWeight, int fieldId) {
        // LiveData changes arrive with fieldId BR._all, so only those mark the weight dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentFrameWidth(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelContentFrameWidth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExpandableAppBarHeight(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelExpandableAppBarHeight, int fieldId) {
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
        // Flags are copied and reset under the lock, so bits set by changes that arrive while the
        // views are being updated are kept for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        com.samsung.knox.common.viewmodel.SideMarginActivityViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelExpandableAppBarHeight = null;
        int contentFrameWidthValue = 0;
        int expandableAppBarHeightValue = 0;
        float contentFrameWeightValue = 0.0f;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelContentFrameWeight = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelContentFrameWidth = null;

        // 0x67 joins the three LiveData bits, the view-model bit and the full-rebind bit;
        // title-only or button-action-only changes skip the LiveData reads.
        if ((dirtyFlags & 0x67L) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.contentFrameWeight
                        viewModelContentFrameWeight = viewModel.getContentFrameWeight();
                    }
                    // Points slot 0 at the current weight LiveData so its later changes reach
                    // onFieldChange; with no view model the slot is given null.
                    updateLiveDataRegistration(0, viewModelContentFrameWeight);
                    // safeUnbox turns a missing view model or an unset LiveData into 0.0f here,
                    // and into 0 for the int values below.
                    contentFrameWeightValue = safeUnbox(viewModelContentFrameWeight != null ? viewModelContentFrameWeight.getValue() : null);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.contentFrameWidth
                        viewModelContentFrameWidth = viewModel.getContentFrameWidth();
                    }
                    updateLiveDataRegistration(1, viewModelContentFrameWidth);
                    contentFrameWidthValue = safeUnbox(viewModelContentFrameWidth != null ? viewModelContentFrameWidth.getValue() : null);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.expandableAppBarHeight
                        viewModelExpandableAppBarHeight = viewModel.getExpandableAppBarHeight();
                    }
                    updateLiveDataRegistration(2, viewModelExpandableAppBarHeight);
                    expandableAppBarHeightValue = safeUnbox(viewModelExpandableAppBarHeight != null ? viewModelExpandableAppBarHeight.getValue() : null);
            }
        }
        // 0x50 is the title bit plus the full-rebind bit; the same title goes to both the toolbar
        // and the collapsing app bar.
        if ((dirtyFlags & 0x50L) != 0) {

            this.actionBar.setTitle(title);
            this.collapsingAppBar.setTitle(title);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setExpandableAppBarHeight(this.appBar, expandableAppBarHeightValue);
        }
        // Runs only on a full rebind: the button's text size is read from a dimension resource and
        // handed to a font-scale adapter, and the click listener is attached.
        if ((dirtyFlags & 0x40L) != 0) {

            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.backupRestoreButton, this.backupRestoreButton.getResources().getDimension(R.dimen.action_button_text_size));
            this.backupRestoreButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setLayoutWidth(this.centerPane, contentFrameWidthValue);
        }
        // Example: when only the weight LiveData emits, dirtyFlags is 0x1, which matches 0x61 here
        // but not 0x62 or 0x64, so only centerPane's percent width is updated.
        if ((dirtyFlags & 0x61L) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setContentFrameWidthPercent(this.centerPane, contentFrameWeightValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // buttonAction

        BottomButtonAction buttonAction = mButtonAction;
        // buttonAction != null
        boolean buttonActionJavaLangObjectNull = false;



        // The action is read into a local once, so a concurrent setButtonAction cannot null it
        // between the check and the call; with no action set, the click does nothing.
        buttonActionJavaLangObjectNull = (buttonAction) != (null);
        if (buttonActionJavaLangObjectNull) {


            buttonAction.clickBottomButton();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.contentFrameWeight
        flag 1 (0x2L): viewModel.contentFrameWidth
        flag 2 (0x4L): viewModel.expandableAppBarHeight
        flag 3 (0x8L): buttonAction
        flag 4 (0x10L): title
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
