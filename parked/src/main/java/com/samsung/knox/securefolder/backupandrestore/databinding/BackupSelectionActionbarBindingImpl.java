/*
 * Concrete binding for the backup item selection action bar, which shows the view model's
 * checked-item count as the title text. setViewModel and changes of the observed checkCount
 * LiveData (local slot 0) set dirty bits and request a rebind. executeBindings then rereads the
 * count, re-registers the observer and writes the text. The all-items checkbox is only located by
 * id and gets no bound values.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.backupandrestore.BR;
import com.samsung.knox.securefolder.backupandrestore.R;
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupItemSelectionActivityViewModel;

public class BackupSelectionActionbarBindingImpl extends BackupSelectionActionbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the checkbox is found by id; the title at slot 1 and the root at slot 0 are found
        // by their layout tags.
        sViewsWithIds.put(R.id.all_check_box, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BackupSelectionActionbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BackupSelectionActionbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            );
        this.actionbarTitle.setTag(null);
        // The root LinearLayout is not among the base class's fields, so this subclass keeps its
        // own reference in order to clear its tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is covered by the 0x7 mask, so it forces the first pass to set the title.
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

    public void setViewModel(@Nullable BackupItemSelectionActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new view model makes the next pass register on its checkCount LiveData instead of
            // the old one's.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCheckCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCheckCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCheckCount, int fieldId) {
        // Only BR._all, the id that LiveData changes arrive with, marks the count dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupItemSelectionActivityViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCheckCount = null;
        java.lang.Integer viewModelCheckCountJavaLangInteger = null;
        java.lang.String viewModelCheckCountString = null;

        // Every flag leads to the same work, so one combined mask, 0x7, guards both the read and
        // the write.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.checkCount
                    viewModelCheckCount = viewModel.getCheckCount();
                }
                // Keeping slot 0 on the current LiveData is what routes future count changes to
                // onFieldChange; a null view model leaves the slot with null.
                updateLiveDataRegistration(0, viewModelCheckCount);


                if (viewModelCheckCount != null) {
                    // read viewModel.checkCount.value
                    viewModelCheckCountJavaLangInteger = viewModelCheckCount.getValue();
                }


                // read viewModel.checkCount.value.toString()
                if (viewModelCheckCountJavaLangInteger != null) {
                    // Example: a count of 3 becomes the title "3"; with no view model or no value
                    // yet, the string stays null.
                    viewModelCheckCountString = viewModelCheckCountJavaLangInteger.toString();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionbarTitle, viewModelCheckCountString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checkCount
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
