/*
 * Declares the binding type for the launcher_add_apps_dialog layout and exposes its CheckBox as
 * checkBox. The inflate and bind overloads pass R.layout.launcher_add_apps_dialog to
 * ViewDataBinding, and use DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.launcher.R;

public abstract class LauncherAddAppsDialogBinding extends ViewDataBinding {
  // views
  @NonNull
  public final CheckBox checkBox;

  public LauncherAddAppsDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox) {
    // _localFieldCount sets how many observed fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }

  @NonNull
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.<LauncherAddAppsDialogBinding>inflateInternal(inflater, R.layout.launcher_add_apps_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LauncherAddAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and attachToRoot false.
    return ViewDataBinding.<LauncherAddAppsDialogBinding>inflateInternal(inflater, R.layout.launcher_add_apps_dialog, null, false, component);
  }

  public static LauncherAddAppsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LauncherAddAppsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_add_apps_dialog, the layout
    // id passed here.
    return (LauncherAddAppsDialogBinding)bind(component, view, R.layout.launcher_add_apps_dialog);
  }
}
