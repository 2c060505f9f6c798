/*
 * Declares the binding type for permission_actionbar_title_layout, holding its title TextView and
 * root ConstraintLayout, and supplies static inflate and bind entry points. The forms without a
 * component fall through to overloads that pass DataBindingUtil's default component. Those
 * overloads hand the layout resource to ViewDataBinding, which returns the binding for it.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.common.R;

public abstract class PermissionActionbarTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ConstraintLayout lockTypeActionBar;

  public PermissionActionbarTitleLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionTitle, ConstraintLayout lockTypeActionBar) {
    // _localFieldCount is the number of observable slots the concrete binding reserves, and this
    // layout's binding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTitle = actionTitle;
    this.lockTypeActionBar = lockTypeActionBar;
  }

  @NonNull
  public static PermissionActionbarTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the caller's parent and attach choice through unchanged, adding only the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PermissionActionbarTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionActionbarTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PermissionActionbarTitleLayoutBinding>inflateInternal(inflater, R.layout.permission_actionbar_title_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PermissionActionbarTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view is returned unattached.
    return ViewDataBinding.<PermissionActionbarTitleLayoutBinding>inflateInternal(inflater, R.layout.permission_actionbar_title_layout, null, false, component);
  }

  public static PermissionActionbarTitleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermissionActionbarTitleLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind for this layout resource is cast to this type.
    return (PermissionActionbarTitleLayoutBinding)bind(component, view, R.layout.permission_actionbar_title_layout);
  }
}
