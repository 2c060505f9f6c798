/*
 * Abstract binding for the PIN screen: it keeps the included bottom-buttons binding, a
 * CheckedTextView, the header and warning texts and the EditText as final fields, and holds the
 * action and view-model variables that a subclass sets through the two abstract setters.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.t_2;

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel;

public abstract class LockPinActivityBinding extends t_2 {

    // views
    public final BottomButtonsBinding buttonLayout;
    public final CheckedTextView confirmWithoutTapOk ;
    public final TextView headerTitle ;
    public final EditText passEntry ;
    public final TextView warningText ;
    // variables
    protected BottomButtonsAction mBottomButtonsAction;
    protected LockPinActivityViewModel mViewModel;

    /**
     * The views come in already resolved and are stored once; _localFieldCount goes to the
     * superclass unchanged.
     */
    public LockPinActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BottomButtonsBinding ButtonLayout
        , CheckedTextView ConfirmWithoutTapOk
        , TextView HeaderTitle
        , EditText PassEntry
        , TextView WarningText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = ButtonLayout;
        this.confirmWithoutTapOk = ConfirmWithoutTapOk;
        this.headerTitle = HeaderTitle;
        this.passEntry = PassEntry;
        this.warningText = WarningText;
    }

    public abstract void setBottomButtonsAction(BottomButtonsAction BottomButtonsAction);
    public abstract void setViewModel(LockPinActivityViewModel ViewModel);
}
