/*
 * Binds a card holding an editable app name field and a hint label to a CustomizeViewModel in both
 * directions. executeBindings copies the appName LiveData value into editAppName and repoAppName
 * into its hint, while the inverse listener writes each edit back into appName. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind; executeBindings later
 * takes those bits under the object lock and updates just the views they cover.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.viewmodel.CustomizeViewModel;

public class CustomizeEditNameBindingImpl extends CustomizeEditNameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // app_name_hint has no binding expression, so it gets slot 2 here; mapBindings then puts
        // it in bindings[2] beside the root (0) and editAppName (1), hence the array size of 3
        // below.
        sViewsWithIds.put(R.id.app_name_hint, 2);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener editAppNameandroidTextAttrChanged = new InverseBindingListener() {
        // Called by the text watcher that executeBindings installs; if there is no view model or
        // its appName is null, the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.appName
            String text = TextViewBindingAdapter.getTextString(editAppName);
            CustomizeViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelAppName = viewModel.getAppName();
                if (viewModelAppName != null) {
                    viewModelAppName.setValue(text);
                }
            }
        }
    };

    public CustomizeEditNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CustomizeEditNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots: slot 0 holds the appName LiveData.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.editAppName.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x4 alone is enough for a full bind because
                // both masks used in executeBindings, 0x7 and 0x6, contain it.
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
        if (27 == variableId) {
            setViewModel((CustomizeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CustomizeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next bind re-read both appName and repoAppName and move the slot 0
            // observer to the new model's LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAppName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAppName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAppName, int fieldId) {
        // Only field id 0 marks appName dirty; any other id returns false and schedules nothing.
        if (fieldId == 0) {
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
        // Copying and clearing the flags inside the lock means a change that arrives during the
        // bind sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRepoAppName = null;
        com.samsung.knox.securefolder.launcher.viewmodel.CustomizeViewModel viewModel = mViewModel;
        java.lang.String viewModelAppNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAppName = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // repoAppName is read only for a new view model or a full refresh; it is not
                    // observed, so a later change to it alone does not update the hint.
                    if ((dirtyFlags & 0x6L) != 0) {
                        // read viewModel.repoAppName
                        viewModelRepoAppName = viewModel.getRepoAppName();
                    }
                    // read viewModel.appName
                    viewModelAppName = viewModel.getAppName();
                }
                // Runs even with a null view model, so slot 0 stops tracking the previous model's
                // LiveData.
                updateLiveDataRegistration(0, viewModelAppName);


                if (viewModelAppName != null) {
                    // read viewModel.appName.getValue()
                    viewModelAppNameGetValue = viewModelAppName.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null value clears the field; setText leaves the view alone when the text equals
            // what is shown, so the value the inverse listener just wrote back does not rewrite
            // the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAppName, viewModelAppNameGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Bit 0x4 is set only by invalidateAll, so the watcher feeding the inverse listener is
            // installed on the first full bind, not on every update.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAppName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAppNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.editAppName.setHint(viewModelRepoAppName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.appName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
