/*
 * Declares the typed binding for the customize_activity layout. It holds the customize
 * LinearLayout, the ScrollView grid container and the Toolbar, plus a CustomizeViewModel slot that
 * a concrete subclass writes through setCustomizeViewModel. Every inflate and bind overload passes
 * R.layout.customize_activity to ViewDataBinding, and each shorter form supplies DataBindingUtil's
 * default component to a deprecated longer one.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.viewmodel.CustomizeViewModel;

public abstract class CustomizeActivityBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout customizeLayout;

    @NonNull
    public final ScrollView gridViewContainer;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Null until a subclass sets it; getCustomizeViewModel returns it unchanged.
     */
    @Bindable
    protected CustomizeViewModel mCustomizeViewModel;

    /**
     * The three views arrive already found by the subclass; _localFieldCount tells the base class
     * how many observable slots to keep.
     */
    protected CustomizeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout customizeLayout, ScrollView gridViewContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customizeLayout = customizeLayout;
        this.gridViewContainer = gridViewContainer;
        this.toolbar = toolbar;
    }

    public abstract void setCustomizeViewModel(@Nullable CustomizeViewModel customizeViewModel);

    @Nullable
    public CustomizeViewModel getCustomizeViewModel() {
        return mCustomizeViewModel;
    }

    @NonNull
    public static CustomizeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; when attachToRoot is true the inflated layout is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CustomizeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CustomizeActivityBinding>inflateInternal(inflater, R.layout.customize_activity, root, attachToRoot, component);
    }

    @NonNull
    public static CustomizeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CustomizeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so no parent layout params are applied and the caller must add
        // the root view itself.
        return ViewDataBinding.<CustomizeActivityBinding>inflateInternal(inflater, R.layout.customize_activity, null, false, component);
    }

    public static CustomizeActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomizeActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when view is the root of a customize_activity layout.
        return (CustomizeActivityBinding)bind(component, view, R.layout.customize_activity);
    }
}
