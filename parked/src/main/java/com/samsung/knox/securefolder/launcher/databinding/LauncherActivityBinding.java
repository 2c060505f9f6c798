/*
 * Declares the binding type for the launcher_activity layout, whose one bound view, a
 * FragmentContainerView, is exposed as fragmentContainerView. The static inflate and bind methods
 * all pass R.layout.launcher_activity to ViewDataBinding, and the overloads without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.samsung.knox.securefolder.launcher.R;

public abstract class LauncherActivityBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  public LauncherActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainerView) {
    // _localFieldCount sets how many observed fields the base class tracks;
    // LauncherActivityBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerView = fragmentContainerView;
  }

  @NonNull
  public static LauncherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LauncherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.<LauncherActivityBinding>inflateInternal(inflater, R.layout.launcher_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LauncherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and attachToRoot false.
    return ViewDataBinding.<LauncherActivityBinding>inflateInternal(inflater, R.layout.launcher_activity, null, false, component);
  }

  public static LauncherActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LauncherActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_activity, the layout id
    // passed here.
    return (LauncherActivityBinding)bind(component, view, R.layout.launcher_activity);
  }
}
