/*
 * Declares the binding for a debug row that holds a Spinner and a TextView. Subclasses pass both
 * views to the constructor and must supply the setter for the bindable DebugData. The static
 * inflate and bind factories all resolve to the debug_screen_spinner_item layout. Overloads
 * without a component fill in DataBindingUtil's default component, and the overloads that take a
 * component are deprecated.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData;

public abstract class DebugScreenSpinnerItemBinding extends ViewDataBinding {
    @NonNull
    public final Spinner spinnerItem;
    @NonNull
    public final TextView textItem;

    /**
     * Holds the last value passed to setData; getData returns it unchanged, and it may be null.
     */
    @Bindable
    protected DebugData mData;

    protected DebugScreenSpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Spinner spinnerItem
        , TextView textItem
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spinnerItem = spinnerItem;
        this.textItem = textItem;
    }
    /**
     * Implementations store the value and schedule a rebind; accepting null clears the bound text.
     */
    public abstract void setData(@Nullable DebugData data);
    @Nullable
    public DebugData getData() {
        return mData;
    }
    @NonNull
    public static DebugScreenSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DebugScreenSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout into root, attaches it only when attachToRoot is true, and returns
        // the binding built for the new view.
        return ViewDataBinding.<DebugScreenSpinnerItemBinding>inflateInternal(inflater, R.layout.debug_screen_spinner_item, root, attachToRoot, component);
    }
    @NonNull
    public static DebugScreenSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DebugScreenSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the view comes back detached, with no parent to
        // supply layout params.
        return ViewDataBinding.<DebugScreenSpinnerItemBinding>inflateInternal(inflater, R.layout.debug_screen_spinner_item, null, false, component);
    }
    public static DebugScreenSpinnerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DebugScreenSpinnerItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from this layout, because the binding class is
        // chosen by the layout id.
        return (DebugScreenSpinnerItemBinding)bind(component, view, R.layout.debug_screen_spinner_item);
    }
}
