/*
 * Binds lock_password_activity, pushing LockPasswordActivityViewModel state into the header and
 * password views and sending user input back to the view model. The header-text, password-text and
 * select-all LiveData are observed under local field ids 0, 2 and 3, and the nested button binding
 * under id 1. Each change sets its own bit in mDirtyFlags, and the two variable setters set 0x10
 * and 0x20. executeBindings swaps out the flags under the lock, re-reads only the sources whose
 * bits are set, updates the views and then runs the nested button binding. Bit 0x40 is the full
 * refresh used at construction, and every mask in executeBindings includes it.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class LockPasswordActivityBindingImpl extends LockPasswordActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in total. The bottom_buttons include sits inside slot 0, the root, and its
        // binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"bottom_buttons"},
            new int[] {4},
            new int[] {R.layout.bottom_buttons});
        sViewsWithIds = new SparseIntArray();
        // The password container has an id but no expression, so it gets the fixed slot 5.
        sViewsWithIds.put(R.id.password_layout, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private AfterTextChangedImpl mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    // listeners
    private final android.view.View.OnClickListener mCallback16;
    // Progress flags
    private long mDirtyFlags = -1L;

    public LockPasswordActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LockPasswordActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are tracked, ids 0 to 3 as dispatched in onFieldChange. In the
        // bindings array, slot 4 is the button binding, 1 the header, 2 the entry, 5 the password
        // layout and 3 the toggle button.
        super(bindingComponent, root, 4
            , (com.samsung.knox.securefolder.databinding.BottomButtonsBinding) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            );
        // Makes this binding the container of the button row binding.
        this.setContainedBinding(this.buttonLayout);
        this.headerTitle.setTag(null);
        // The root LinearLayout in slot 0 has no public field, so it is kept in a private one.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passEntry.setTag(null);
        this.passwordToggleButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-refresh bit, which every step in executeBindings tests. The
            // nested binding is invalidated separately because it keeps its own flags.
            mDirtyFlags = 0x40L;
        }
        buttonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the button row counts as pending here too, since executeBindings also
        // runs that binding.
        if (buttonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 10 and 27 match the ids the two setters report through notifyPropertyChanged. An
        // unknown id returns false.
        if (10 == variableId) {
            setBottomButtonsAction((com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction) variable);
        }
        else if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBottomButtonsAction(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction BottomButtonsAction) {
        this.mBottomButtonsAction = BottomButtonsAction;
        synchronized(this) {
            // Bit 0x10 appears only in the 0x50 mask, so a new action updates the button row and
            // nothing else.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every mask that depends on the view model (0x60, 0x61, 0x64, 0x68). A
            // new view model therefore re-reads all its LiveData and re-registers all three
            // observers.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the button row binding works under the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        buttonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or to the nested binding.
        // Each handler sets its bit only when fieldId is 0 and returns true so a rebind follows;
        // any other fieldId is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeaderText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeButtonLayout((com.samsung.knox.securefolder.databinding.BottomButtonsBinding) object, fieldId);
            case 2 :
                return onChangeViewModelPassText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelAllSelectionOnPasswordText((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeaderText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: a new header value sets 0x1. On the next pass, 0x1 & 0x61 is
                    // non-zero, so the header LiveData is re-read and only headerTitle is reset.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonLayout(com.samsung.knox.securefolder.databinding.BottomButtonsBinding ButtonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No mask in executeBindings includes 0x2. The bit only makes
                    // hasPendingBindings report work, while executeBindingsOn runs the button row
                    // on every pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAllSelectionOnPasswordText(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAllSelectionOnPasswordText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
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
        java.lang.String viewModelHeaderTextGetValue = null;
        java.lang.String viewModelPassTextGetValue = null;
        kotlin.jvm.functions.Function1<java.lang.Integer, java.lang.Boolean> viewModelEditorAction = null;
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassText = null;
        boolean AllSelectionOnPasswordTextGetValue = false;
        com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAllSelectionOnPasswordText = null;
        AfterTextChangedImpl viewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHeaderText = null;
        java.lang.Boolean viewModelAllSelectionOnPasswordTextGetValue = null;

        // Runs on a new view model or a full refresh. It fetches the editor action and fills the
        // cached AfterTextChangedImpl; both stay null when no view model is set.
        if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.editorAction
                    viewModelEditorAction = viewModel.getEditorAction();
                    // read viewModel::afterTextChanged
                    viewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x61L) != 0) {


                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
            // Called even when the LiveData is null, so a replaced or removed view model's header
            // source stops being observed.
            updateLiveDataRegistration(0, viewModelHeaderText);


                if (viewModelHeaderText != null) {
                    // read viewModel.headerText.getValue()
                    viewModelHeaderTextGetValue = viewModelHeaderText.getValue();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {


                if (viewModel != null) {
                    // read viewModel.passText
                    viewModelPassText = viewModel.getPassText();
                }
            // The slot number must match case 2 in onFieldChange, or password text changes would
            // set the wrong dirty bit.
            updateLiveDataRegistration(2, viewModelPassText);


                if (viewModelPassText != null) {
                    // read viewModel.passText.getValue()
                    viewModelPassTextGetValue = viewModelPassText.getValue();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {



                if (viewModel != null) {
                    // read viewModel.allSelectionOnPasswordText
                    viewModelAllSelectionOnPasswordText = viewModel.getAllSelectionOnPasswordText();
                }
            updateLiveDataRegistration(3, viewModelAllSelectionOnPasswordText);


                if (viewModelAllSelectionOnPasswordText != null) {
                    // read viewModel.allSelectionOnPasswordText.getValue()
                    viewModelAllSelectionOnPasswordTextGetValue = viewModelAllSelectionOnPasswordText.getValue();
                }


                // safeUnbox turns a null Boolean, from a missing view model or an unset LiveData,
                // into false, so allSelection always receives a primitive.
                AllSelectionOnPasswordTextGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAllSelectionOnPasswordTextGetValue);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Only the action object is pushed; the nested binding decides how its own views use
            // it.
            this.buttonLayout.setBottomButtonsAction(bottomButtonsAction);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, viewModelHeaderTextGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Writes the view model's password text into the entry. There is no inverse binding,
            // so typed text reaches the view model only through the after-text watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passEntry, viewModelPassTextGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Done only on a full refresh: the entry is capped at 16 characters and the toggle
            // button gets its click callback.
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.passEntry, (int) (16.));
            this.passwordToggleButton.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Hands the select-all flag to the allSelection adapter for the entry; the flag is
            // false when its source is missing.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.allSelection(this.passEntry, AllSelectionOnPasswordTextGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.onEditorAction(this.passEntry, viewModelEditorAction);
            // Installs a watcher that has only an after-text callback. With no view model, that
            // callback is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passEntry, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, viewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
        }
        // Runs the button row's pending bindings in the same pass, after this layout's own views
        // have been updated.
        executeBindingsOn(buttonLayout);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel viewModel = mViewModel;
        // Tapping the toggle does nothing until a view model is set.
        if (viewModel != null) {
                viewModel.clickPasswordToggle();
        }
    }
    /**
     * Adapts the view model's afterTextChanged method to the data binding AfterTextChanged
     * interface. One instance is cached in the outer binding and reused on each pass.
     */
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel value;
        /**
         * Returning null for a null model lets the caller install no after-text callback instead
         * of one holding a null model.
         */
        public AfterTextChangedImpl setValue(com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // executeBindings calls setValue only with a non-null view model, so value is set
            // whenever this watcher is installed.
            this.value.afterTextChanged(arg0); 
        }
    }
}
