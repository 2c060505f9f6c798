/*
 * Declares the single Button of the debug button row layout, the DebugData it shows, and the
 * static ways to inflate or bind that layout. mData is set only through the concrete setData and
 * read back through getData. The inflate and bind overloads without a component forward
 * DataBindingUtil's default component to the overloads that pass R.layout.debug_screen_button_item
 * to ViewDataBinding.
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
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData;

public abstract class DebugScreenButtonItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button buttonItem;

    @Bindable
    protected DebugData mData;

    /**
     * buttonItem is fixed here for the life of the binding; _localFieldCount tells the base how
     * many observable slots to allocate.
     */
    protected DebugScreenButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button buttonItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonItem = buttonItem;
    }

    public abstract void setData(@Nullable com.samsung.knox.securefolder.debug.debugscreen.model.DebugData data);

    @Nullable
    public com.samsung.knox.securefolder.debug.debugscreen.model.DebugData getData() {
        return mData;
    }

    @NonNull
    public static com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters and, with attachToRoot true, becomes the parent of the
        // inflated row.
        return ViewDataBinding.<com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding>inflateInternal(inflater, R.layout.debug_screen_button_item, root, attachToRoot, component);
    }


    @NonNull
    public static com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the row is returned detached and without parent
        // layout parameters.
        return ViewDataBinding.<com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding>inflateInternal(inflater, R.layout.debug_screen_button_item, null, false, component);
    }

    public static com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from R.layout.debug_screen_button_item.
        return (com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding)bind(component, view, R.layout.debug_screen_button_item);
    }
}
