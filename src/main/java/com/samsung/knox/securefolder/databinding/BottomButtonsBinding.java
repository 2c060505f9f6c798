/*
 * Declares the typed binding for the bottom_buttons layout. It holds the Next and Previous
 * AppCompatButtons and a BottomButtonsAction slot that a concrete subclass writes through
 * setBottomButtonsAction. Every inflate and bind overload passes R.layout.bottom_buttons to
 * ViewDataBinding, and the shorter forms supply DataBindingUtil's default component.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction;

public abstract class BottomButtonsBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton buttonNext;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton buttonPrevious;

    /**
     * Null until setBottomButtonsAction runs in a subclass; the getter returns it unchanged.
     */
    @Bindable
    protected BottomButtonsAction mBottomButtonsAction;

    /**
     * Both buttons arrive already found by the subclass; _localFieldCount is the number of
     * observable slots kept by the base class.
     */
    protected BottomButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatButton buttonNext, androidx.appcompat.widget.AppCompatButton buttonPrevious) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonNext = buttonNext;
        this.buttonPrevious = buttonPrevious;
    }

    public abstract void setBottomButtonsAction(@Nullable BottomButtonsAction bottomButtonsAction);

    @Nullable
    public BottomButtonsAction getBottomButtonsAction() {
        return mBottomButtonsAction;
    }

    @NonNull
    public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether the layout is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BottomButtonsBinding>inflateInternal(inflater, R.layout.bottom_buttons, root, attachToRoot, component);
    }

    @NonNull
    public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the caller must place the returned root view.
        return ViewDataBinding.<BottomButtonsBinding>inflateInternal(inflater, R.layout.bottom_buttons, null, false, component);
    }

    public static BottomButtonsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomButtonsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when view is the root of a bottom_buttons layout.
        return (BottomButtonsBinding)bind(component, view, R.layout.bottom_buttons);
    }
}
