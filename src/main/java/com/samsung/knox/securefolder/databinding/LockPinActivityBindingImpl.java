/*
 * Connects the PIN entry layout to a view model of LiveData properties and to an included
 * bottom-buttons binding. Setters and LiveData observers only set bits in mDirtyFlags and request
 * a rebind. executeBindings later snapshots and clears those bits, re-reads just the affected
 * LiveData values, re-registers their observers, and pushes the results into the header title, the
 * PIN EditText and the CheckedTextView. Clicks on the CheckedTextView return through
 * _internalCallbackOnClick and text edits through AfterTextChangedImpl; both forward to the view
 * model set at that moment. The included button binding is invalidated, checked for pending work,
 * given the lifecycle owner and executed together with this one.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.R;

import kotlin.jvm.functions.Function1;

/**
 * Implements the click callback listener interface so the single mCallback can route clicks on
 * confirmWithoutTapOk back into this instance.
 */
public class LockPinActivityBindingImpl extends LockPinActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots, one per bindings entry; slot 0, the root LinearLayout, includes
        // bottom_buttons, whose binding goes into bindings[4]. No views are mapped by id, so the
        // other slots are filled from tagged views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"bottom_buttons"},
            new int[] {4},
            new int[] {R.layout.bottom_buttons});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private AfterTextChangedImpl mViewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangedAfterTextChangeandroidTextEditable;
    /**
     * Created once in the constructor and attached to confirmWithoutTapOk only on a full rebind.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback;

    public LockPinActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of bindings: the root, three tagged views and the included button layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LockPinActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observed local fields: ids 0 to 5 for view model LiveData and 6 for the included
        // button binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 7
            , (com.samsung.knox.securefolder.databinding.BottomButtonsBinding) bindings[4]
            , (android.widget.CheckedTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // Makes this binding the container of buttonLayout, so the child's rebind requests are
        // routed through this binding.
        setContainedBinding(this.buttonLayout);
        // Clears the tags used to locate these views during mapping; the fields now hold the views
        // directly.
        this.confirmWithoutTapOk.setTag(null);
        this.headerTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passEntry.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every mask tested in executeBindings, so setting it alone
                // refreshes every view and also applies the one-time click listener and the
                // 16-character limit. Assignment replaces any bits already pending.
                mDirtyFlags = 0x200L;
        }
        // Invalidates the included binding too, so its views are refreshed by executeBindingsOn at
        // the end of the same pass.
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
        // Pending work in the included button binding also counts, even when this binding's own
        // flags are clear.
        if (buttonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 and 27 are the variable ids for bottomButtonsAction and viewModel; any other id is
        // rejected with false.
        if (10 == variableId) {
            setBottomButtonsAction((com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction) variable);
        }
        else if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomButtonsAction(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction BottomButtonsAction) {
        // 0x80 later selects only the block that forwards the action to buttonLayout.
        this.mBottomButtonsAction = BottomButtonsAction;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel ViewModel) {
        // 0x100 is in every view-model mask, so a new view model, or null, makes the next pass
        // re-read and re-register all six LiveData properties and rebuild the text listener and
        // editor action.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // notifyPropertyChanged tells observers of this binding that variable 27 changed;
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // LiveData bindings observe through the lifecycle owner, so the same owner is passed to
        // the included binding to keep its LiveData updates flowing.
        super.setLifecycleOwner(lifecycleOwner);
        this.buttonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration or the child binding; each
        // case sets one dirty bit so only the matching views are refreshed. Example: a pinText
        // change arrives as id 2 and sets 0x4, and the next pass only re-reads pinText and resets
        // the passEntry text.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCheckedOnConfirmWithoutTapOk((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCheckedText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPinText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHeaderText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelAllSelectionOnPinText((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelPinStateName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeButtonLayout((com.samsung.knox.securefolder.databinding.BottomButtonsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCheckedOnConfirmWithoutTapOk(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCheckedOnConfirmWithoutTapOk, int fieldId) {
        // Only fieldId 0 sets the bit and returns true, which is what makes the base class request
        // a rebind; other ids are ignored. The handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckedText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCheckedText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPinText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAllSelectionOnPinText(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAllSelectionOnPinText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPinStateName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinStateName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonLayout(com.samsung.knox.securefolder.databinding.BottomButtonsBinding ButtonLayout, int fieldId) {
        // 0x40 appears in none of the masks tested in executeBindings; it keeps hasPendingBindings
        // true until the next pass, where executeBindingsOn handles the included binding itself.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets fresh bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPinStateNameGetValueEquals = false;
        // Variables are copied to locals once, so a concurrent setter cannot swap the action or
        // view model partway through the pass.
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        java.lang.String viewModelCheckedTextGetValue = null;
        java.lang.String viewModelPinTextGetValue = null;
        com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelCheckedOnConfirmWithoutTapOkGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedOnConfirmWithoutTapOkGetValue = false;
        java.lang.String viewModelHeaderTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinStateName = null;
        java.lang.Boolean viewModelAllSelectionOnPinTextGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAllSelectionOnPinTextGetValue = false;
        java.lang.String viewModelPinStateNameGetValue1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAllSelectionOnPinText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHeaderText = null;
        AfterTextChangedImpl viewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangeandroidTextEditable = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCheckedOnConfirmWithoutTapOk = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCheckedText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinText = null;
        Function1<Integer, Boolean> viewModelEditorAction = null;
        int viewModelPinStateNameGetValueEqualsInt0VisibleInt1Gone = 0;

        // 0x33f covers the full-rebind, view-model and six LiveData bits; if none of them is set,
        // no view model values are read at all.
        if ((dirtyFlags & 0x33fL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.checkedOnConfirmWithoutTapOk
                        viewModelCheckedOnConfirmWithoutTapOk = viewModel.getCheckedOnConfirmWithoutTapOk();
                    }
                    // Moves the observer for local field 0 to the current LiveData; with a null
                    // view model this is called with null, which drops the old observation.
                    updateLiveDataRegistration(0, viewModelCheckedOnConfirmWithoutTapOk);


                    if (viewModelCheckedOnConfirmWithoutTapOk != null) {
                        // read viewModel.checkedOnConfirmWithoutTapOk.getValue()
                        viewModelCheckedOnConfirmWithoutTapOkGetValue = viewModelCheckedOnConfirmWithoutTapOk.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.checkedOnConfirmWithoutTapOk.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedOnConfirmWithoutTapOkGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckedOnConfirmWithoutTapOkGetValue);
            }
            // Runs only on a full rebind or a new view model, because the listener wrapper and the
            // editor action come from the view model object itself, not from LiveData.
            if ((dirtyFlags & 0x300L) != 0) {





                    if (viewModel != null) {
                        // read viewModel::afterTextChanged
                        viewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangeandroidTextEditable = (((mViewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangedAfterTextChangeandroidTextEditable == null) ? (mViewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangedAfterTextChangeandroidTextEditable = new AfterTextChangedImpl()) : mViewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangedAfterTextChangeandroidTextEditable).setValue(viewModel));
                        // read viewModel.getEditorAction()
                        viewModelEditorAction = viewModel.getEditorAction();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.checkedText
                        viewModelCheckedText = viewModel.getCheckedText();
                    }
                    updateLiveDataRegistration(1, viewModelCheckedText);


                    if (viewModelCheckedText != null) {
                        // read viewModel.checkedText.getValue()
                        viewModelCheckedTextGetValue = viewModelCheckedText.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.pinText
                        viewModelPinText = viewModel.getPinText();
                    }
                    updateLiveDataRegistration(2, viewModelPinText);


                    if (viewModelPinText != null) {
                        // read viewModel.pinText.getValue()
                        viewModelPinTextGetValue = viewModelPinText.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
                    updateLiveDataRegistration(3, viewModelHeaderText);


                    if (viewModelHeaderText != null) {
                        // read viewModel.headerText.getValue()
                        viewModelHeaderTextGetValue = viewModelHeaderText.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.allSelectionOnPinText
                        viewModelAllSelectionOnPinText = viewModel.getAllSelectionOnPinText();
                    }
                    updateLiveDataRegistration(4, viewModelAllSelectionOnPinText);


                    if (viewModelAllSelectionOnPinText != null) {
                        // read viewModel.allSelectionOnPinText.getValue()
                        viewModelAllSelectionOnPinTextGetValue = viewModelAllSelectionOnPinText.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.allSelectionOnPinText.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelAllSelectionOnPinTextGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAllSelectionOnPinTextGetValue);
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.pinStateName
                        viewModelPinStateName = viewModel.getPinStateName();
                    }
                    updateLiveDataRegistration(5, viewModelPinStateName);


                    if (viewModelPinStateName != null) {
                        // read viewModel.pinStateName.getValue()
                        viewModelPinStateNameGetValue1 = viewModelPinStateName.getValue();
                    }


                    // read viewModel.pinStateName.getValue() == "INTRO"
                    viewModelPinStateNameGetValueEquals = (viewModelPinStateNameGetValue1) == ("INTRO");
                if((dirtyFlags & 0x320L) != 0) {
                    if(viewModelPinStateNameGetValueEquals) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.pinStateName.getValue() == "INTRO" ? View.VISIBLE : View.GONE
                    viewModelPinStateNameGetValueEqualsInt0VisibleInt1Gone = ((viewModelPinStateNameGetValueEquals) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x280 means a full rebind or setBottomButtonsAction; the action is handed to the
        // included binding, which refreshes its own views.
        if ((dirtyFlags & 0x280L) != 0) {

            this.buttonLayout.setBottomButtonsAction(bottomButtonsAction);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.confirmWithoutTapOk.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedOnConfirmWithoutTapOkGetValue);
        }
        // Values that never change are applied only on a full rebind: the click callback and a
        // 16-character limit on passEntry.
        if ((dirtyFlags & 0x200L) != 0) {

            this.confirmWithoutTapOk.setOnClickListener(mCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.passEntry, 16);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmWithoutTapOk, viewModelCheckedTextGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.confirmWithoutTapOk.setVisibility(viewModelPinStateNameGetValueEqualsInt0VisibleInt1Gone);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, viewModelHeaderTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passEntry, viewModelPinTextGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Receives the unboxed flag, which is false whenever the value is unavailable.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.allSelection(this.passEntry, androidxDatabindingViewDataBindingSafeUnboxViewModelAllSelectionOnPinTextGetValue);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.onEditorAction(this.passEntry, viewModelEditorAction);
            // Only the after-text hook is set. With a null view model the wrapper stays null, so
            // no view model callback fires on edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passEntry, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, viewModelAfterTextChangedAndroidxDatabindingTextViewBindingAfterTextChangeandroidTextEditable, (androidx.databinding.InverseBindingListener)null);
        }
        // Runs the included binding's pending work at the end of every pass, whatever bits were
        // set here.
        executeBindingsOn(buttonLayout);
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel value;
        /**
         * Returns null for a null view model so the caller installs no listener, which keeps
         * afterTextChanged from calling through a null value.
         */
        public AfterTextChangedImpl setValue(com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Forwards to the view model captured at the last rebind that had one.
            this.value.afterTextChanged(arg0);
        }
    }
    // Callback Impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelCheckedOnConfirmWithoutTapOkJavaLangObjectNull = false;
        // viewModel
        com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel viewModel = mViewModel;



        // mViewModel is read once into a local, so the null check and the call use the same object
        // even if setViewModel runs at the same time; with no view model the click is ignored.
        viewModelCheckedOnConfirmWithoutTapOkJavaLangObjectNull = (viewModel) != (null);
        if (viewModelCheckedOnConfirmWithoutTapOkJavaLangObjectNull) {







            viewModel.clickConfirmWithoutTapOk();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
