/*
 * Abstract binding for the smartswitch item selection layout: a content frame, a Toolbar
 * container, and the included backup selection action bar, which is exposed as its own binding in
 * toolbar. It keeps a BackupItemSelectionActivityViewModel in mViewModel behind an abstract
 * setViewModel, leaving rebind scheduling to the subclass. All inflate and bind overloads resolve
 * to R.layout.smartswitch_item_selection_activity, and the short forms supply DataBindingUtil's
 * default component.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel;

public abstract class SmartswitchItemSelectionActivityBinding extends ViewDataBinding {
  public final FrameLayout contentFrame;

  /**
   * Nested binding for the included action bar layout; the subclass passes it the same view model.
   */
  public final BackupSelectionActionbarBinding toolbar;

  /**
   * Holds the included action bar layout, which the subclass maps from slot 1.
   */
  public final Toolbar toolbarContainer;

  @Bindable
  protected BackupItemSelectionActivityViewModel mViewModel;

  protected SmartswitchItemSelectionActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentFrame, BackupSelectionActionbarBinding toolbar,
      Toolbar toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  public abstract void setViewModel(BackupItemSelectionActivityViewModel viewModel);

  public BackupItemSelectionActivityViewModel getViewModel() {
    return mViewModel;
  }

  public static SmartswitchItemSelectionActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartswitchItemSelectionActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (SmartswitchItemSelectionActivityBinding)ViewDataBinding.<SmartswitchItemSelectionActivityBinding>inflateInternal(inflater, R.layout.smartswitch_item_selection_activity, root, attachToRoot, component);
  }

  public static SmartswitchItemSelectionActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartswitchItemSelectionActivityBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates detached, with no parent and no attach.
    return (SmartswitchItemSelectionActivityBinding)ViewDataBinding.<SmartswitchItemSelectionActivityBinding>inflateInternal(inflater, R.layout.smartswitch_item_selection_activity, null, false, component);
  }

  public static SmartswitchItemSelectionActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartswitchItemSelectionActivityBinding bind(View view, Object component) {
    // The cast is valid only when the view came from this layout.
    return (SmartswitchItemSelectionActivityBinding)bind(component, view, R.layout.smartswitch_item_selection_activity);
  }
}
