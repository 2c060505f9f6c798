/*
 * Declares the bottom-bar binding type that holds the view model and offers factories that inflate
 * or bind the customize_bottom_bar layout and cast the result to this type. Each short overload
 * adds f_2.g() as the binding component and forwards to its deprecated counterpart, which does the
 * work.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import com.samsung.knox.securefolder.launcher.R$layout;
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel;

/**
 * CustomBottomBar that includes cancel button and set button at bottom side of customize
 * activity
 */
public abstract class CustomizeBottomBarBinding extends ViewDataBinding {
    /**
     * Assigned by setViewModel in the implementation and read there both when bindings run and
     * when a button is clicked.
     */
    public CustomizeViewModel mViewModel;

    public CustomizeBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable CustomizeViewModel viewModel);

    @NonNull
    public static CustomizeBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, f_2.g());
    }
    

    @NonNull
    @Deprecated
    public static CustomizeBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
        , boolean attachToRoot, @Nullable Object bindingComponent
        ) {
        return (CustomizeBottomBarBinding)inflateInternal(inflater, R$layout.customize_bottom_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CustomizeBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends up inflating with no parent and attachToRoot false, so the caller must add the
        // returned root view to a hierarchy itself.
        return inflate(inflater, f_2.g());
    }

    @NonNull
    @Deprecated
    public static CustomizeBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent
        ) {
        return (CustomizeBottomBarBinding)inflateInternal(inflater, R$layout.customize_bottom_bar, null, false, bindingComponent);
    }

    public static CustomizeBottomBarBinding bind(@NonNull View view) {
        return bind(view, f_2.g());
    }

    @Deprecated
    public static CustomizeBottomBarBinding bind(@NonNull View view, @Nullable Object bindingComponent
        ) {
        // Binds an already inflated view, naming customize_bottom_bar as the layout it must come
        // from.
        return (CustomizeBottomBarBinding)bind(bindingComponent, view, R$layout.customize_bottom_bar);
    }

}
