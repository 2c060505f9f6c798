/*
 * Declares the binding for layout app_chooser_scroll_layout. It exposes the layout's ScrollView
 * and no-results view and holds the AppChooserViewModel that a subclass setter stores. The static
 * inflate and bind overloads without a component fill in DataBindingUtil.getDefaultComponent(),
 * and the overloads with a component pass the app_chooser_scroll_layout id to inflateInternal or
 * ViewDataBinding.bind. The activity bindings in this package give it their view model through
 * setAppChooserViewModel during executeBindings.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class AppChooserScrollLayoutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ScrollView appListContainer;
    @NonNull
    public final View noResultsFound;

    @Bindable
    protected com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel mAppChooserViewModel;

    /**
     * _localFieldCount sizes the base class's tracking of observed fields.
     */
    protected AppChooserScrollLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ScrollView appListContainer
        , View noResultsFound) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appListContainer = appListContainer;
        this.noResultsFound = noResultsFound;
    }
    // getters
    @Nullable
    public com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel getAppChooserViewModel() {
        return mAppChooserViewModel;
    }
    // setters
    public abstract void setAppChooserViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel AppChooserViewModel);

    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; root supplies layout params and becomes the parent
        // only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                                                 @Nullable ViewGroup root, boolean attachToRoot,
                                                                                                 @Nullable Object bindingComponent) {
        return (com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding)androidx.databinding.ViewDataBinding.<com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding>inflateInternal(inflater, com.samsung.knox.securefolder.R.layout.app_chooser_scroll_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                                                 @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add the root to a view
        // tree.
        return (com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding)androidx.databinding.ViewDataBinding.<com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding>inflateInternal(inflater, com.samsung.knox.securefolder.R.layout.app_chooser_scroll_layout, null, false, bindingComponent);
    }
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding bind(@NonNull View view) {
        // Builds the binding for an existing view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells bind which binding class to create for the view.
        return (com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding)bind(bindingComponent, view, com.samsung.knox.securefolder.R.layout.app_chooser_scroll_layout);
    }
}
