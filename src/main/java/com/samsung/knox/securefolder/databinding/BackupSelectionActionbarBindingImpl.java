/*
 * Shows the view model's check count as the action bar title text. The count is a MutableLiveData
 * observed as local field 0. Setting the view model sets bit 0x2, and a change in the count sets
 * bit 0x1; each path leads to a rebind. executeBindings then reads the current count, turns it
 * into a string and sets it on actionbarTitle. The all-items check box is only located here and
 * gets no bound values.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.BR;
import com.samsung.knox.securefolder.R;

public class BackupSelectionActionbarBindingImpl extends BackupSelectionActionbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Puts the check box at slot 2 of the bindings array; the root and the title fill slots 0
        // and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_check_box, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BackupSelectionActionbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BackupSelectionActionbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed slot used for the check count.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            );
        this.actionbarTitle.setTag(null);
        // Slot 0 is the root LinearLayout; its tag is cleared like the title's before setRootTag
        // stores this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh and replaces the all-ones starting value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means the title has not been refreshed since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the id also passed to notifyPropertyChanged in setViewModel; other ids
        // return false. A wrong type throws ClassCastException at the cast.
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the count LiveData from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the check count, is ever registered, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCheckCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCheckCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCheckCount, int fieldId) {
        // BR._all marks bit 0x1 and returns true so the base class schedules the rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are swapped out under the lock so bits set during the pass trigger a further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCheckCount = null;
        java.lang.String viewModelCheckCountJavaLangObjectNull = null;
        com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel viewModel = mViewModel;
        java.lang.Integer viewModelCheckCountJavaLangObject = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model the LiveData stays null, slot 0 stops observing any
                // earlier count and the title text becomes null.
                if (viewModel != null) {
                    // read viewModel.checkCount
                    viewModelCheckCount = viewModel.getCheckCount();
                }
                updateLiveDataRegistration(0, viewModelCheckCount);


                if (viewModelCheckCount != null) {
                    // read viewModel.checkCount.getValue()
                    viewModelCheckCountJavaLangObject = viewModelCheckCount.getValue();
                }


                // read (viewModel.checkCount.getValue()).toString()
                if (viewModelCheckCountJavaLangObject != null) {
                    // Example: a count of 5 becomes "5"; a LiveData with no value leaves the
                    // string null.
                    viewModelCheckCountJavaLangObjectNull = (viewModelCheckCountJavaLangObject).toString();
                }
        }
        // Bits 0x1, 0x2 and 0x4 all fall in the mask 0x7, so any change rewrites the title.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionbarTitle, viewModelCheckCountJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
