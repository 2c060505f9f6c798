/*
 * Holds the inflated add-apps dialog layout and exposes its single CheckBox as a typed field.
 * Callers get an instance by inflating the layout through one of the inflate overloads or by
 * wrapping an already inflated view with bind. The overloads without a component argument pass the
 * default binding component to the deprecated overloads, which give the dialog layout resource to
 * ViewDataBinding.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public abstract class LauncherAddAppsDialogBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view found in the layout, and final, so it names that
   * same CheckBox for the life of the binding.
   */
  @NonNull
  public final CheckBox checkBox;

  protected LauncherAddAppsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }

  @NonNull
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component, so this and the deprecated overload inflate the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<LauncherAddAppsDialogBinding>inflateInternal(inflater, R.layout.launcher_add_apps_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the view gets no parent layout parameters
    // until it is added somewhere.
    return ViewDataBinding.<LauncherAddAppsDialogBinding>inflateInternal(inflater, R.layout.launcher_add_apps_dialog, null, false, component);
  }

  public static LauncherAddAppsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LauncherAddAppsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the add-apps dialog layout, because the base
    // bind looks up the binding against that layout.
    return (LauncherAddAppsDialogBinding)bind(component, view, R.layout.launcher_add_apps_dialog);
  }
}
