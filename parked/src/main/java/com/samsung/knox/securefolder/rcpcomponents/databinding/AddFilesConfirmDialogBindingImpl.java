/*
 * Binds the add-files confirmation dialog: a message built from the file count and the cloud-file
 * flag, a more-info text, and a more-or-less toggle label. A click on the toggle calls
 * onClickMoreOrLess on the dialog view model. The label text comes from the view model's
 * showMoreOrLessText observable, which is registered under local id 0, the id that onFieldChange
 * switches on. Each setter and that observable own one bit of mDirtyFlags: 0x1 the observable, 0x2
 * fileCount, 0x4 the view model, 0x8 hasCloudFiles and 0x10 the full refresh from invalidateAll.
 * executeBindings recomputes a view only when a bit it depends on is set.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingComponent;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtil;

import com.samsung.knox.securefolder.rcpcomponents.BR;

public class AddFilesConfirmDialogBindingImpl extends AddFilesConfirmDialogBinding implements com.samsung.knox.securefolder.rcpcomponents.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id table is used; the four views at indices 0 to 3 are the only ones read from the
        // bindings array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public AddFilesConfirmDialogBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, BindingUtil.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddFilesConfirmDialogBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the single observable slot, local id 0, used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.confirmMessage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreInfo.setTag(null);
        this.moreOrLess.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.samsung.knox.securefolder.rcpcomponents.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is contained in every mask that executeBindings tests (0x1f, 0x1e, 0x15, 0x14
            // and 0x10), so the next pass rebinds all three texts and the listener.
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

    @Override
    public void setFileCount(@Nullable java.lang.Integer FileCount) {
        this.mFileCount = FileCount;
        synchronized(this) {
            // Only the confirm message depends on fileCount; its masks 0x1e and 0x1f both include
            // 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.samsung.knox.securefolder.rcpcomponents.BR.fileCount);
        super.requestRebind();
    }
    @Override
    public void setHasCloudFiles(@Nullable java.lang.Boolean HasCloudFiles) {
        this.mHasCloudFiles = HasCloudFiles;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.samsung.knox.securefolder.rcpcomponents.BR.hasCloudFiles);
        super.requestRebind();
    }
    @Override
    public void setDialogViewModel(@Nullable com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel DialogViewModel) {
        this.mDialogViewModel = DialogViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.samsung.knox.securefolder.rcpcomponents.BR.dialogViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the showMoreOrLessText slot; any other id reports no change.
                return onChangeDialogViewModelShowMoreOrLessText((androidx.lifecycle.ObservableValue<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogViewModelShowMoreOrLessText(androidx.lifecycle.ObservableValue<java.lang.String> DialogViewModelShowMoreOrLessText, int fieldId) {
        // Only a BR._all notification marks bit 0x1 and returns true; any other field id is
        // reported as no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // dialogViewModel != null
        boolean dialogViewModelJavaLangObjectNull = false;
        // dialogViewModel
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel dialogViewModel = mDialogViewModel;

        // The view model is read at click time; with none set, the click does nothing.
        dialogViewModelJavaLangObjectNull = (dialogViewModel) != (null);
        if (dialogViewModelJavaLangObjectNull) {

            dialogViewModel.onClickMoreOrLess();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swapping to 0 under the lock keeps any bit set during the rest of this pass for the
            // next one.
            mDirtyFlags = 0;
        }
        java.lang.Integer fileCount = mFileCount;
        androidx.lifecycle.ObservableValue<java.lang.String> dialogViewModelShowMoreOrLessText = null;
        java.lang.String dialogViewModelShowMoreOrLessTextDValue = null;
        com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel dialogViewModel = mDialogViewModel;
        int fileCountInt = 0;
        boolean hasCloudFiles = false;
        java.lang.String dialogViewModelGetMoreInfoMessage = null;
        java.lang.String dialogViewModelGetMessageHasCloudFilesFileCountInt = null;
        java.lang.Boolean hasCloudFiles1 = mHasCloudFiles;

        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x1e covers fileCount, the view model, hasCloudFiles and full refresh;
                // fileCountInt stays 0 when fileCount is null.
                if ((dirtyFlags & 0x1eL) != 0) {

                        if (fileCount != null) {
                            // read fileCount.intValue()
                            fileCountInt = fileCount.intValue();
                        }
                }
                // read hasCloudFiles
                hasCloudFiles = BindingUtil.safeUnbox(hasCloudFiles1);
        }
        // The more-info text depends only on the view model (0x4) or a full refresh (0x10). For
        // example, setFileCount alone leaves the flags at 0x2, which misses 0x14, so moreInfo is
        // not touched.
        if ((dirtyFlags & 0x14L) != 0) {

                if (dialogViewModel != null) {
                    // read dialogViewModel.moreInfoMessage
                    dialogViewModelGetMoreInfoMessage = dialogViewModel.getMoreInfoMessage();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            k6.TextBinder.setText(this.moreInfo, dialogViewModelGetMoreInfoMessage);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

                // getMessage receives the unboxed flag and count; when fileCount is null the count
                // passed is 0, and with no view model the message stays null.
                if (dialogViewModel != null) {
                    // read dialogViewModel.getMessage(hasCloudFiles, fileCountInt)
                    dialogViewModelGetMessageHasCloudFilesFileCountInt = dialogViewModel.getMessage(hasCloudFiles, fileCountInt);
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

                // The observable is fetched again on each matching pass, so after
                // setDialogViewModel the new model's observable takes slot 0; with no view model,
                // null is registered there.
                if (dialogViewModel != null) {
                    // read dialogViewModel.showMoreOrLessText
                    dialogViewModelShowMoreOrLessText = dialogViewModel.getShowMoreOrLessText();
                }
                updateLiveDataRegistration(0, dialogViewModelShowMoreOrLessText);

                // A null observable leaves the label text null.
                if (dialogViewModelShowMoreOrLessText != null) {
                    // read dialogViewModel.showMoreOrLessText.getValue()
                    dialogViewModelShowMoreOrLessTextDValue = dialogViewModelShowMoreOrLessText.getValue();
                }
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            k6.TextBinder.setText(this.confirmMessage, dialogViewModelGetMessageHasCloudFilesFileCountInt);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on a full refresh; mCallback1 is final, so it never needs setting
            // again.
            this.moreOrLess.setOnClickListener(mCallback1);
        }
        // Example: a BR._all change on the observable sets only 0x1. That matches 0x15 here and
        // none of the other text masks, so only the toggle label is rewritten.
        if ((dirtyFlags & 0x15L) != 0) {

            k6.TextBinder.setText(this.moreOrLess, dialogViewModelShowMoreOrLessTextDValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogViewModel.showMoreOrLessText
        flag 1 (0x2L): fileCount
        flag 2 (0x4L): dialogViewModel
        flag 3 (0x8L): hasCloudFiles
        flag 4 (0x10L): null
    flag mapping end*/
}
