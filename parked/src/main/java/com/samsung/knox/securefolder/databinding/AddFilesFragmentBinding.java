/*
 * Declares the binding type for the add_files_fragment layout, which exposes no views and no
 * variables, only static factories. The overloads without a component pass the default data
 * binding component to their deprecated versions. Those either inflate the layout or bind an
 * already-inflated view, and cast the result to this type.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public abstract class AddFilesFragmentBinding extends ViewDataBinding {
    /**
     * Only forwards to ViewDataBinding, because this layout has no view fields to assign.
     */
    protected AddFilesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * the layout parameters of the returned tree.
     */
    public static AddFilesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddFilesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AddFilesFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.add_files_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view stays detached and gets no layout parameters from
     * a parent.
     */
    public static AddFilesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddFilesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AddFilesFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.add_files_fragment, null, false, component);
    }

    /**
     * The view must be the root of an add_files_fragment layout for the returned binding to be of
     * this type.
     */
    public static AddFilesFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AddFilesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (AddFilesFragmentBinding) bind(component, view, R.layout.add_files_fragment);
    }
}
