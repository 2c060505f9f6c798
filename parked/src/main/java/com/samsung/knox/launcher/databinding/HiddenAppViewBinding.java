/*
 * Declares the binding for the hidden_app_view layout, exposing its icon and label as public
 * fields. Each static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R$layout.hidden_app_view and casts the result to this type. The forms without a component
 * argument pass f_2.g() as the component.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import com.samsung.knox.launcher.R$layout;

public abstract class HiddenAppViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView hiddenAppIcon;
    @NonNull
    public final AppCompatTextView hiddenAppLabel;

    public HiddenAppViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView hiddenAppIcon,
        AppCompatTextView hiddenAppLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hiddenAppIcon = hiddenAppIcon;
        this.hiddenAppLabel = hiddenAppLabel;
    }

    @NonNull
    public static HiddenAppViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload, with f_2.g() supplied as the component.
        return inflate(inflater, root, attachToRoot, f_2.g());
    }
    @NonNull
    @Deprecated
    public static HiddenAppViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // root and attachToRoot are passed through unchanged, and the cast requires the layout to
        // produce a HiddenAppViewBinding.
        return (HiddenAppViewBinding)ViewDataBinding.inflateInternal(
            inflater,
            R$layout.hidden_app_view,
            root,
            attachToRoot,
            component
       );
    }
    @NonNull
    public static HiddenAppViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, f_2.g());
    }
    @NonNull
    @Deprecated
    public static HiddenAppViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent and attachToRoot false, the caller must add the returned root view to a
        // hierarchy itself.
        return (HiddenAppViewBinding)ViewDataBinding.inflateInternal(
            inflater,
            R$layout.hidden_app_view,
            null,
            false,
            component
       );
    }
    @NonNull
    public static HiddenAppViewBinding bind(@NonNull View view) {
        return bind(view, f_2.g());
    }
    @NonNull
    @Deprecated
    public static HiddenAppViewBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view that is already inflated instead of inflating a new one, so the view given
        // should be the root of a hidden_app_view layout.
        return (HiddenAppViewBinding)ViewDataBinding.bind(component, view, R$layout.hidden_app_view);
    }
}
