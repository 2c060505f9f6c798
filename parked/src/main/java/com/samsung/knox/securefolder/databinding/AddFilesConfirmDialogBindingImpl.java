/*
 * Fills in the confirmation dialog binding by recording which inputs changed in a bit mask and
 * refreshing only the views those inputs feed. Each setter stores its value, sets its dirty bit,
 * notifies property observers and requests a rebind. executeBindings then takes a snapshot of the
 * mask, clears it, asks the view model for the texts and writes them into the views. The LiveData
 * behind the more/less toggle is registered as observed field 0, so its changes arrive through
 * onFieldChange and set a bit of their own. Clicks on the toggle return through
 * _internalCallbackOnClick and reach the view model.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel;

public class AddFilesConfirmDialogBindingImpl extends AddFilesConfirmDialogBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    private final View.OnClickListener mCallback21;
    /**
     * Bits: 1 toggle LiveData changed, 2 file count, 4 view model, 8 cloud-file flag, 16 full
     * invalidation. The mask starts with every bit set until the constructor's invalidateAll
     * replaces it with 16.
     */
    private long mDirtyFlags = -1;

    public AddFilesConfirmDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: 0 is the root LinearLayout, 1 the confirmation message, 2 the
        // more/less toggle and 3 the more-info text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AddFilesConfirmDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        // The binding tags are needed only to locate the views during mapping, so they are cleared
        // once the views are assigned.
        this.confirmMessage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreInfo.setTag(null);
        this.moreOrLess.setTag(null);
        setRootTag(root);
        // Callback id 1 comes back as sourceId in _internalCallbackOnClick; the listener is
        // attached to the toggle during a full rebind.
        this.mCallback21 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than OR-ed in, and every mask tested in executeBindings
            // includes 0x10, so every view is refreshed.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Id 19 is the file count, 18 the view model and 22 the cloud-file flag; any other id returns
     * false so the caller knows this layout lacks that variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (19 == variableId) {
            setFileCount((Integer) variable);
        } else if (18 == variableId) {
            setDialogViewModel((ConfirmDialogViewModel) variable);
        } else if (22 != variableId) {
            return false;
        } else {
            setHasCloudFiles((Boolean) variable);
        }
        return true;
    }

    public void setFileCount(@Nullable Integer FileCount) {
        this.mFileCount = FileCount;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setDialogViewModel(@Nullable ConfirmDialogViewModel DialogViewModel) {
        this.mDialogViewModel = DialogViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setHasCloudFiles(@Nullable Boolean HasCloudFiles) {
        this.mHasCloudFiles = HasCloudFiles;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * Only local field 0, the toggle LiveData registered in executeBindings, is handled; a true
     * result marks the binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeDialogViewModelShowMoreOrLessText((LiveData) object, fieldId);
    }

    private boolean onChangeDialogViewModelShowMoreOrLessText(LiveData<String> dialogViewModelShowMoreOrLessText, int fieldId) {
        // Field id 0 marks bit 1, which only the 0x15 mask tests, so only the toggle text is read
        // again.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Integer fileCount = this.mFileCount;
        ConfirmDialogViewModel viewModel = this.mDialogViewModel;
        Boolean hasCloudFiles = this.mHasCloudFiles;
        int fileCountValue = 0;
        boolean hasCloudFilesValue = false;
        String message = null;
        String moreInfoMessage = null;
        String showMoreOrLessValue = null;
        // 0x1e covers file count, view model, cloud flag and full invalidation, which are all
        // inputs of getMessage; safeUnbox turns a null count into 0 and a null flag into false.
        if ((dirtyFlags & 0x1e) != 0) {
            fileCountValue = ViewDataBinding.safeUnbox(fileCount);
            hasCloudFilesValue = ViewDataBinding.safeUnbox(hasCloudFiles);
        }
        if ((dirtyFlags & 0x1f) != 0) {
            // Example: after only setHasCloudFiles, the mask is 8. Since 8 & 0x14 is 0, the
            // more-info text is kept, while 8 & 0x1e is nonzero, so the message is rebuilt.
            if ((dirtyFlags & 0x14) != 0 && viewModel != null) {
                moreInfoMessage = viewModel.getMoreInfoMessage();
            }
            if ((dirtyFlags & 0x1e) != 0 && viewModel != null) {
                message = viewModel.getMessage(hasCloudFilesValue, fileCountValue);
            }
            if ((dirtyFlags & 0x15) != 0) {
                // Stays null when there is no view model; the registration below then drops any
                // earlier observation and the toggle text becomes null.
                LiveData<String> showMoreOrLessText = null;
                if (viewModel != null) {
                    showMoreOrLessText = viewModel.getShowMoreOrLessText();
                }
                // Observe the LiveData so that value changes trigger a rebind
                updateLiveDataRegistration(0, showMoreOrLessText);
                if (showMoreOrLessText != null) {
                    showMoreOrLessValue = showMoreOrLessText.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x1e) != 0) {
            TextViewBindingAdapter.setText(this.confirmMessage, message);
        }
        if ((dirtyFlags & 0x14) != 0) {
            TextViewBindingAdapter.setText(this.moreInfo, moreInfoMessage);
        }
        // Bit 16 is set only by invalidateAll, so the listener is attached on a full refresh and
        // not on each variable change.
        if ((dirtyFlags & 0x10) != 0) {
            this.moreOrLess.setOnClickListener(this.mCallback21);
        }
        if ((dirtyFlags & 0x15) != 0) {
            TextViewBindingAdapter.setText(this.moreOrLess, showMoreOrLessValue);
        }
    }

    /**
     * sourceId is not checked because the toggle is the only click source here; with a null view
     * model the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ConfirmDialogViewModel viewModel = this.mDialogViewModel;
        boolean hasViewModel = false;
        if (viewModel != null) {
            hasViewModel = true;
        }
        if (hasViewModel) {
            viewModel.onClickMoreOrLess();
        }
    }
}
