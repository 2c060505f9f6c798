/*
 * Declares the binding for layout app_chooser_empty_view. It holds the included store-button
 * binding and the view model, and leaves setViewModel to a subclass. The inflate overloads without
 * a component fill in DataBindingUtil.getDefaultComponent() and delegate to overloads that call
 * inflateInternal with the layout id. The bind overloads do the same through ViewDataBinding.bind.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class AppChooserEmptyViewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.samsung.knox.securefolder.databinding.AppChooserStoreLayoutBinding storeButtonLayout;

    @Bindable
    protected com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observed fields the subclass uses.
     */
    protected AppChooserEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.samsung.knox.securefolder.databinding.AppChooserStoreLayoutBinding storeButtonLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.storeButtonLayout = storeButtonLayout;
    }
    // getters
    @Nullable
    public com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel getViewModel() {
        return mViewModel;
    }
    // setters
    public abstract void setViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel ViewModel);

    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; when attachToRoot is false, root only supplies layout
        // params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                                               @Nullable ViewGroup root, boolean attachToRoot,
                                                                                               @Nullable Object bindingComponent) {
        return (com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding)androidx.databinding.ViewDataBinding.<com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding>inflateInternal(inflater, com.samsung.knox.securefolder.R.layout.app_chooser_empty_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                                               @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root is not attached to any view tree.
        return (com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding)androidx.databinding.ViewDataBinding.<com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding>inflateInternal(inflater, com.samsung.knox.securefolder.R.layout.app_chooser_empty_view, null, false, bindingComponent);
    }
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding bind(@NonNull View view) {
        // Binds an existing view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects which binding class bind builds for the view.
        return (com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding)bind(bindingComponent, view, com.samsung.knox.securefolder.R.layout.app_chooser_empty_view);
    }
}
