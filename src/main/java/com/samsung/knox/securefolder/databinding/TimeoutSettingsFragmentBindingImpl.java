/*
 * Connects the timeout settings layout to its view model. Each of the six radio buttons takes its
 * label from one entry of the model's timeout list, and all six share the model's single click
 * function. With no includes and no extra ids, mapBindings fills seven slots from layout tags
 * alone: the root at 0 and the buttons at 1 to 6. mDirtyFlags holds 0x1 for a new view model and
 * 0x2 for a full refresh, and either bit leads to the same full update in executeBindings. Nothing
 * inside the model is observed, so its later changes show only after setViewModel or
 * invalidateAll.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TimeoutSettingsFragmentBindingImpl extends TimeoutSettingsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so slot numbers come only from tags in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TimeoutSettingsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TimeoutSettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to button: 1 each-time-I-leave, 2 screen-off, 3 five minutes, 4 ten, 5 thirty, 6
        // phone-restarts; each button later shows timeout entry slot minus one.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags used for mapping, on the root and on every button.
        this.mboundView0.setTag(null);
        this.radioButton10Minutes.setTag(null);
        this.radioButton30Minutes.setTag(null);
        this.radioButton5Minutes.setTag(null);
        this.radioButtonEachTimeILeaveAnApp.setTag(null);
        this.radioButtonWhenPhoneRestarts.setTag(null);
        this.radioButtonWhenScreenTurnsOff.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass fills in every label and click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value; 0x2 passes the 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No child bindings, so only this binding's own flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel variable id
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.settings.viewmodel.TimeOutSettingsFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.settings.viewmodel.TimeOutSettingsFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the model as changed, notifies listeners of property 27, then schedules
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear under the lock, so a setViewModel during this pass schedules a new
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.settings.viewmodel.TimeOutSettingsFragmentViewModel viewModel = mViewModel;
        // All locals start null; whatever stays null is passed to the adapters as null.
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> viewModelOnRadioButtonClickFunction = null;
        java.util.ArrayList<com.samsung.knox.securefolder.settings.model.TimeoutEntry> viewModelTimeoutEntries = null;
        com.samsung.knox.securefolder.settings.model.TimeoutEntry viewModelTimeoutEntries0 = null;
        com.samsung.knox.securefolder.settings.model.TimeoutEntry viewModelTimeoutEntries1 = null;
        com.samsung.knox.securefolder.settings.model.TimeoutEntry viewModelTimeoutEntries2 = null;
        com.samsung.knox.securefolder.settings.model.TimeoutEntry viewModelTimeoutEntries3 = null;
        com.samsung.knox.securefolder.settings.model.TimeoutEntry viewModelTimeoutEntries4 = null;
        com.samsung.knox.securefolder.settings.model.TimeoutEntry viewModelTimeoutEntries5 = null;
        java.lang.String viewModelTimeoutEntries0Value = null;
        java.lang.String viewModelTimeoutEntries1Value = null;
        java.lang.String viewModelTimeoutEntries2Value = null;
        java.lang.String viewModelTimeoutEntries3Value = null;
        java.lang.String viewModelTimeoutEntries4Value = null;
        java.lang.String viewModelTimeoutEntries5Value = null;

        // Either bit passes: setViewModel gives 0x1 and invalidateAll gives 0x2, and each results
        // in a full re-read.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model, the list and click function stay null, and every button gets a
            // null label and a null handler.
            if (viewModel != null) {
                // read viewModel.onRadioButtonClickFunction
                viewModelOnRadioButtonClickFunction = viewModel.getOnRadioButtonClickFunction();
                // read viewModel.timeoutEntries
                viewModelTimeoutEntries = viewModel.getTimeoutEntries();
            }


            // The list needs at least six entries; ArrayList.get on a shorter list throws
            // IndexOutOfBoundsException.
            if (viewModelTimeoutEntries != null) {
                // read viewModel.timeoutEntries.get(2)
                viewModelTimeoutEntries2 = viewModelTimeoutEntries.get(2);
                // read viewModel.timeoutEntries.get(3)
                viewModelTimeoutEntries3 = viewModelTimeoutEntries.get(3);
                // read viewModel.timeoutEntries.get(0)
                viewModelTimeoutEntries0 = viewModelTimeoutEntries.get(0);
                // read viewModel.timeoutEntries.get(5)
                viewModelTimeoutEntries5 = viewModelTimeoutEntries.get(5);
                // read viewModel.timeoutEntries.get(4)
                viewModelTimeoutEntries4 = viewModelTimeoutEntries.get(4);
                // read viewModel.timeoutEntries.get(1)
                viewModelTimeoutEntries1 = viewModelTimeoutEntries.get(1);
            }


            // A null entry gives a null label only for its own button.
            if (viewModelTimeoutEntries2 != null) {
                // read viewModel.timeoutEntries.get(2).value
                viewModelTimeoutEntries2Value = viewModelTimeoutEntries2.getValue();
            }

            if (viewModelTimeoutEntries3 != null) {
                // read viewModel.timeoutEntries.get(3).value
                viewModelTimeoutEntries3Value = viewModelTimeoutEntries3.getValue();
            }

            if (viewModelTimeoutEntries0 != null) {
                // read viewModel.timeoutEntries.get(0).value
                viewModelTimeoutEntries0Value = viewModelTimeoutEntries0.getValue();
            }

            if (viewModelTimeoutEntries5 != null) {
                // read viewModel.timeoutEntries.get(5).value
                viewModelTimeoutEntries5Value = viewModelTimeoutEntries5.getValue();
            }

            if (viewModelTimeoutEntries4 != null) {
                // read viewModel.timeoutEntries.get(4).value
                viewModelTimeoutEntries4Value = viewModelTimeoutEntries4.getValue();
            }

            if (viewModelTimeoutEntries1 != null) {
                // read viewModel.timeoutEntries.get(1).value
                viewModelTimeoutEntries1Value = viewModelTimeoutEntries1.getValue();
            }
        }
        // The same mask as the reads, so the values read above are always applied together.
        if ((dirtyFlags & 0x3L) != 0) {

            // Entry 3 labels the ten-minute button; the other indexes are 0 each-time-I-leave, 1
            // screen-off, 2 five, 4 thirty, 5 phone-restarts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioButton10Minutes, viewModelTimeoutEntries3Value);
            // The same function object goes to all six buttons through the onRadioButtonClick
            // adapter.
            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.onRadioButtonClick(this.radioButton10Minutes, viewModelOnRadioButtonClickFunction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioButton30Minutes, viewModelTimeoutEntries4Value);
            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.onRadioButtonClick(this.radioButton30Minutes, viewModelOnRadioButtonClickFunction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioButton5Minutes, viewModelTimeoutEntries2Value);
            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.onRadioButtonClick(this.radioButton5Minutes, viewModelOnRadioButtonClickFunction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioButtonEachTimeILeaveAnApp, viewModelTimeoutEntries0Value);
            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.onRadioButtonClick(this.radioButtonEachTimeILeaveAnApp, viewModelOnRadioButtonClickFunction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioButtonWhenPhoneRestarts, viewModelTimeoutEntries5Value);
            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.onRadioButtonClick(this.radioButtonWhenPhoneRestarts, viewModelOnRadioButtonClickFunction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioButtonWhenScreenTurnsOff, viewModelTimeoutEntries1Value);
            // Reached on every pass, since every flag value that triggers one passes the 0x3 test.
            com.samsung.knox.securefolder.settings.view.BindingAdapterKt.onRadioButtonClick(this.radioButtonWhenScreenTurnsOff, viewModelOnRadioButtonClickFunction);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
