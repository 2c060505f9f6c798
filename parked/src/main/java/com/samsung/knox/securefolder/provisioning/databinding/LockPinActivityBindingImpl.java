/*
 * Binds a PIN-entry screen to a view model and to a bottom-button action. Each setter or LiveData
 * change callback sets one bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the lock, reads only the view-model values the bits select, and
 * writes them into the header, PIN field, checkbox and warning text. The included bottom-buttons
 * binding is treated as a child: invalidation, the pending check, the lifecycle owner and
 * execution are all forwarded to it. Clicks on the checkbox go through mCallback1 to the view
 * model.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.knox.securefolder.provisioning.BR;
import com.samsung.knox.securefolder.provisioning.R$layout;
import com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener;

public class LockPinActivityBindingImpl extends LockPinActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 6 slots, the same count mapBindings is given below, so slot indexes 0 to 5 line
        // up with the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The root view (slot 0) includes the bottom_buttons layout, and its binding is placed in
        // slot 5. The private constructor casts that slot to BottomButtonsBinding.
        sIncludes.setIncludes(0, 
            new String[] {"bottom_buttons"},
            new int[] {5},
            new int[] {R$layout.bottom_buttons});
        // No view is looked up by id alone; every slot is filled from view tags or from the
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Created lazily in executeBindings and then reused; later passes only point it at the current
     * view model.
     */
    private AfterTextChangedImpl afterTextChangedListener;

    public LockPinActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LockPinActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable local fields: LiveData slots 0 to 5, plus slot 6 for the
        // contained button binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 7
            , (com.samsung.knox.securefolder.provisioning.databinding.BottomButtonsBinding) bindings[5]
            , (android.widget.CheckedTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Marks the included buttons binding as contained by this one, so its rebind requests are
        // handled through this binding.
        setContainedBinding(this.buttonLayout);
        // Clearing the tags that mapBindings used to find each view frees the views' tags once
        // mapping is done.
        this.confirmWithoutTapOk.setTag(null);
        this.headerTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passEntry.setTag(null);
        this.warningText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Leaves only flag 9 (0x200) set. Every mask in executeBindings includes that bit, so the
        // first pass reads every value and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the flags rather than OR-ing into them, because 0x200 alone already
                // selects every block in executeBindings.
                mDirtyFlags = 0x200L;
        }
        // The child is invalidated too, so its own views are rebound in the same cycle.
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
        // Work is still pending if the child has unapplied changes, even when this binding's own
        // flags are clear.
        if (buttonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.bottomButtonsAction == variableId) {
            setBottomButtonsAction((com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomButtonsAction(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction BottomButtonsAction) {
        this.mBottomButtonsAction = BottomButtonsAction;
        synchronized(this) {
            // Flag 7 appears only in the 0x280 mask, so a new action only re-pushes the action to
            // the child and does not re-read any view-model data.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.bottomButtonsAction);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 8 is in every view-model mask (0x301 to 0x320, and 0x300). Replacing the view
            // model therefore re-reads all of its LiveData and moves the observers to the new
            // instances.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the child's LiveData observations follow the same lifecycle as this
        // binding's.
        buttonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration (0 to 5), or 6 for
        // the contained button binding. Returning true makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCheckedOnConfirmWithoutTapOk((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelWarningText((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelCheckedText((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelPinText((androidx.lifecycle.LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelHeaderText((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelAllSelectionOnPinText((androidx.lifecycle.LiveData) object, fieldId);
            case 6 :
                return onChangeButtonLayout((com.samsung.knox.securefolder.provisioning.databinding.BottomButtonsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCheckedOnConfirmWithoutTapOk(androidx.lifecycle.LiveData ViewModelCheckedOnConfirmWithoutTapOk, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit. Any other property id returns false
        // and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWarningText(androidx.lifecycle.LiveData ViewModelWarningText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckedText(androidx.lifecycle.LiveData ViewModelCheckedText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPinText(androidx.lifecycle.LiveData ViewModelPinText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderText(androidx.lifecycle.LiveData ViewModelHeaderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAllSelectionOnPinText(androidx.lifecycle.LiveData ViewModelAllSelectionOnPinText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is not part of any mask in executeBindings. It only keeps hasPendingBindings true
     * until the next pass clears it, and the child itself is rebound by executeBindingsOn.
     */
    private boolean onChangeButtonLayout(com.samsung.knox.securefolder.provisioning.databinding.BottomButtonsBinding ButtonLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock. A change that arrives during the pass
        // therefore sets fresh bits for the next pass instead of being wiped out when the pass
        // ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCheckedOnConfirmWithoutTapOk = false;
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCheckedOnConfirmWithoutTapOk1 = null;
        java.lang.String viewModelWarningTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAllSelectionOnPinText = null;
        java.lang.String viewModelHeaderTextGetValue = null;
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        java.lang.Boolean viewModelCheckedOnConfirmWithoutTapOkGetValue1 = null;
        java.lang.String viewModelCheckedTextGetValue = null;
        java.lang.String viewModelPinTextGetValue = null;
        m8.OnEditorActionListener viewModelEditorAction = null;
        LockPinActivityBindingImpl.AfterTextChangedImpl viewModelAfterTextChangedListener = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWarningText = null;
        java.lang.Boolean viewModelAllSelectionOnPinTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCheckedText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPinText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelHeaderText = null;

        // 0x33f covers LiveData bits 0 to 5 plus flags 8 and 9. When only the button action (0x80)
        // or the child flag (0x40) changed, every view-model read is skipped.
        if ((dirtyFlags & 0x33fL) != 0) {


            // 0x301 means slot 0 changed, the view model changed, or everything was invalidated.
            // For example, if only this LiveData posts, dirtyFlags is 0x1: this block and the
            // setChecked block run, and the other reads are skipped.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCheckedOnConfirmWithoutTapOk()
                        viewModelCheckedOnConfirmWithoutTapOk1 = viewModel.getCheckedOnConfirmWithoutTapOk();
                    }
                    // Called even when the LiveData is null, so clearing the view model also drops
                    // the observer on the previous LiveData in slot 0.
                    updateLiveDataRegistration(0, viewModelCheckedOnConfirmWithoutTapOk1);


                    if (viewModelCheckedOnConfirmWithoutTapOk1 != null) {
                        // read viewModel.getCheckedOnConfirmWithoutTapOk().getValue()
                        viewModelCheckedOnConfirmWithoutTapOkGetValue1 = viewModelCheckedOnConfirmWithoutTapOk1.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so an unset value or a missing
                    // view model leaves the checkbox unchecked.
                    viewModelCheckedOnConfirmWithoutTapOk = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckedOnConfirmWithoutTapOkGetValue1);
            }
            // 0x300 means only the view model or a full invalidate. The text listener and the
            // editor action are plain values, not LiveData, so nothing else can make them change.
            if ((dirtyFlags & 0x300L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::afterTextChanged
                        if (afterTextChangedListener == null) {
                            afterTextChangedListener = new LockPinActivityBindingImpl.AfterTextChangedImpl();
                        }
                        // The existing listener object is pointed at the current view model and
                        // reused, instead of a new one being built on each pass.
                        viewModelAfterTextChangedListener = afterTextChangedListener.setValue(viewModel);
                        // read viewModel.getEditorAction()
                        viewModelEditorAction = viewModel.getEditorAction();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getWarningText()
                        viewModelWarningText = viewModel.getWarningText();
                    }
                    // Slot 1 is the one onFieldChange routes to onChangeViewModelWarningText.
                    updateLiveDataRegistration(1, viewModelWarningText);


                    if (viewModelWarningText != null) {
                        // read viewModel.getWarningText().getValue()
                        viewModelWarningTextGetValue = viewModelWarningText.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getCheckedText()
                        viewModelCheckedText = viewModel.getCheckedText();
                    }
                    // Slot 2 is checkedText, which supplies the checkbox label rather than its
                    // checked state.
                    updateLiveDataRegistration(2, viewModelCheckedText);


                    if (viewModelCheckedText != null) {
                        // read viewModel.getCheckedText().getValue()
                        viewModelCheckedTextGetValue = viewModelCheckedText.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getPinText()
                        viewModelPinText = viewModel.getPinText();
                    }
                    // Slot 3 feeds the text shown in passEntry.
                    updateLiveDataRegistration(3, viewModelPinText);


                    if (viewModelPinText != null) {
                        // read viewModel.getPinText().getValue()
                        viewModelPinTextGetValue = viewModelPinText.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getHeaderText()
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
                    // Slot 4 feeds headerTitle.
                    updateLiveDataRegistration(4, viewModelHeaderText);


                    if (viewModelHeaderText != null) {
                        // read viewModel.getHeaderText().getValue()
                        viewModelHeaderTextGetValue = viewModelHeaderText.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getAllSelectionOnPinText()
                        viewModelAllSelectionOnPinText = viewModel.getAllSelectionOnPinText();
                    }
                    // Slot 5 is a Boolean that controls text selection in passEntry, not text
                    // content.
                    updateLiveDataRegistration(5, viewModelAllSelectionOnPinText);


                    if (viewModelAllSelectionOnPinText != null) {
                        // read viewModel.getAllSelectionOnPinText().getValue()
                        viewModelAllSelectionOnPinTextGetValue = viewModelAllSelectionOnPinText.getValue();
                    }
            }
        }
        // 0x280 is a new action or a full invalidate. The child is passed null when no action has
        // been set.
        if ((dirtyFlags & 0x280L) != 0) {

            this.buttonLayout.setBottomButtonsAction(bottomButtonsAction);
        }
        // Each write uses the same mask as its read. A view is written only in the pass that read
        // its value; otherwise the local defaults (false or null) would overwrite it.
        if ((dirtyFlags & 0x301L) != 0) {

            this.confirmWithoutTapOk.setChecked(viewModelCheckedOnConfirmWithoutTapOk);
        }
        // The click listener is attached only on a full invalidate, because mCallback1 is final
        // and never changes.
        if ((dirtyFlags & 0x200L) != 0) {

            this.confirmWithoutTapOk.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // The checkbox label comes from checkedText; its checked state is set separately from
            // checkedOnConfirmWithoutTapOk.
            TextViewBindingAdapter.setText(this.confirmWithoutTapOk, viewModelCheckedTextGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            TextViewBindingAdapter.setText(this.headerTitle, viewModelHeaderTextGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            TextViewBindingAdapter.setText(this.passEntry, viewModelPinTextGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // safeUnbox turns a null Boolean into false before passing it to allSelection.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.allSelection(this.passEntry, androidx.databinding.ViewDataBinding.safeUnbox(viewModelAllSelectionOnPinTextGetValue));
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // Both the editor action and the text watcher depend only on the view model, so they
            // are refreshed together under 0x300.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.onEditorAction(this.passEntry, viewModelEditorAction);
            // Only the after-change callback is supplied; the before-change, on-change and
            // inverse-binding slots are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.passEntry, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, viewModelAfterTextChangedListener, (androidx.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.warningText, viewModelWarningTextGetValue);
        }
        // Runs the child's pending bindings within this same pass, after its action may have been
        // updated above.
        executeBindingsOn(buttonLayout);
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements TextViewBindingAdapter.AfterTextChanged {
        /**
         * The view model that each edit is forwarded to; it is reset on every rebind by setValue.
         */
        private com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel value;
        @Override
        public void afterTextChanged(Editable arg0) { 	value.afterTextChanged(arg0); 	}

        /**
         * Returns null when given null, so a caller receives no listener when there is no view
         * model.
         */
        public AfterTextChangedImpl setValue(com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click is ignored when no view model is set. sourceId is not checked because this
        // binding creates only one click callback, id 1.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.clickConfirmWithoutTapOk();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checkedOnConfirmWithoutTapOk
        flag 1 (0x2L): viewModel.warningText
        flag 2 (0x4L): viewModel.checkedText
        flag 3 (0x8L): viewModel.pinText
        flag 4 (0x10L): viewModel.headerText
        flag 5 (0x20L): viewModel.allSelectionOnPinText
        flag 6 (0x40L): buttonLayout
        flag 7 (0x80L): bottomButtonsAction
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
