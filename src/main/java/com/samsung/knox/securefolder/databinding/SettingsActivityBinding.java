/*
 * Abstract binding for the settings activity layout: an app bar with a collapsing toolbar, and a
 * content area split into a start pane, a frame and an end pane inside contentLayout and
 * contentParent. It declares no bindable variables, so it only exposes views. Each static factory
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.settings_activity, and the
 * default-component overloads forward to the ones that take an explicit component. The protected
 * constructor only stores views that a subclass has already resolved.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;

public abstract class SettingsActivityBinding extends ViewDataBinding {
  /**
   * This is the androidx Toolbar type, the one AppCompat's setSupportActionBar accepts.
   */
  public final Toolbar actionBar;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingAppBar;

  public final LinearLayout contentEndPane;

  public final FrameLayout contentFrame;

  public final LinearLayout contentLayout;

  /**
   * This is the layout's root view; the subclass fills it from slot 0 of its bindings array.
   */
  public final LinearLayout contentParent;

  public final LinearLayout contentStartPane;

  protected SettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar actionBar, AppBarLayout appBar, CollapsingToolbarLayout collapsingAppBar,
      LinearLayout contentEndPane, FrameLayout contentFrame, LinearLayout contentLayout,
      LinearLayout contentParent, LinearLayout contentStartPane) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appBar = appBar;
    this.collapsingAppBar = collapsingAppBar;
    this.contentEndPane = contentEndPane;
    this.contentFrame = contentFrame;
    this.contentLayout = contentLayout;
    this.contentParent = contentParent;
    this.contentStartPane = contentStartPane;
  }

  public static SettingsActivityBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsActivityBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (SettingsActivityBinding)ViewDataBinding.<SettingsActivityBinding>inflateInternal(inflater, R.layout.settings_activity, root, attachToRoot, component);
  }

  public static SettingsActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsActivityBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent and no attach, the result must be added to a view hierarchy by the caller.
    return (SettingsActivityBinding)ViewDataBinding.<SettingsActivityBinding>inflateInternal(inflater, R.layout.settings_activity, null, false, component);
  }

  public static SettingsActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsActivityBinding bind(View view, Object component) {
    // The cast holds only for a view inflated from settings_activity.
    return (SettingsActivityBinding)bind(component, view, R.layout.settings_activity);
  }
}
