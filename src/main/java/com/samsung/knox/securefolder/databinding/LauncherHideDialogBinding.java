/*
 * Binds the launcher_hide_dialog layout, which exposes no view fields and takes a single bindable
 * MainViewModel. The inflate overloads reach ViewDataBinding.inflateInternal and the bind
 * overloads reach ViewDataBinding.bind, both with R.layout.launcher_hide_dialog, falling back to
 * DataBindingUtil.getDefaultComponent() when no component is given; LauncherHideDialogBindingImpl
 * supplies setMainViewModel.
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
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class LauncherHideDialogBinding extends ViewDataBinding {
  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * No view parameters: the dialog's views are held privately by the concrete binding and are
   * filled only from the model.
   */
  protected LauncherHideDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static LauncherHideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherHideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null; the inflated view is attached to it only when attachToRoot is true.
    return ViewDataBinding.<LauncherHideDialogBinding>inflateInternal(inflater, R.layout.launcher_hide_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LauncherHideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherHideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the view with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<LauncherHideDialogBinding>inflateInternal(inflater, R.layout.launcher_hide_dialog, null, false, component);
  }

  public static LauncherHideDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LauncherHideDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_hide_dialog.
    return (LauncherHideDialogBinding)bind(component, view, R.layout.launcher_hide_dialog);
  }
}
