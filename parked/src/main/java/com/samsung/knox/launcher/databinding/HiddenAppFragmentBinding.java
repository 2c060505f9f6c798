/*
 * Declares the binding for the hidden_app_fragment layout, which exposes no view fields and only a
 * LauncherViewModel variable. Static factories inflate the layout or bind an existing view through
 * ViewDataBinding and cast the result to this type. The concrete subclass implements
 * setLauncherViewModel. No getter is declared here, so callers read mLauncherViewModel directly.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import com.samsung.knox.launcher.R$layout;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

public abstract class HiddenAppFragmentBinding extends ViewDataBinding {
  public LauncherViewModel mLauncherViewModel;

  /**
   * No view references are passed, so there are no bound views to store.
   */
  public HiddenAppFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel);

  @NonNull
  public static HiddenAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses f_2.g() as the component and shares the four-argument inflateInternal path.
    return inflate(inflater, root, attachToRoot, f_2.g());
  }

  @NonNull
  public static HiddenAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, f_2.g());
  }

  @NonNull
  @Deprecated
  public static HiddenAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HiddenAppFragmentBinding) ViewDataBinding.inflateInternal(inflater, R$layout.hidden_app_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HiddenAppFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the returned root.
    return (HiddenAppFragmentBinding) ViewDataBinding.inflateInternal(inflater, R$layout.hidden_app_fragment, null, false, component);
  }

  public static HiddenAppFragmentBinding bind(@NonNull View view) {
    return bind(view, f_2.g());
  }

  @Deprecated
  public static HiddenAppFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from hidden_app_fragment instead of inflating a new one.
    return (HiddenAppFragmentBinding) ViewDataBinding.bind(component, view, R$layout.hidden_app_fragment);
  }
}
