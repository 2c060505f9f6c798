/*
 * Holds the views of the layout R.layout.smartswtich_item_selection_activity as typed fields: the
 * content frame, the binding of the included action bar, and the toolbar. It also holds a bindable
 * view-model slot. Every static inflate or bind overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with that one layout id. When no component is given, the overload passes
 * DataBindingUtil.getDefaultComponent(). setViewModel is abstract here;
 * SmartswtichItemSelectionActivityBindingImpl implements it by storing the model in mViewModel, so
 * getViewModel returns whatever was last set.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel;

public abstract class SmartswtichItemSelectionActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * A nested ViewDataBinding for the included action-bar layout, not a plain View.
   */
  @NonNull
  public final BackupSelectionActionbarBinding toolbar;

  @NonNull
  public final Toolbar toolbarContainer;

  /**
   * Protected so the subclass's setViewModel can write it; may be null until a model is set.
   */
  @Bindable
  protected BackupItemSelectionActivityViewModel mViewModel;

  /**
   * The subclass finds these views itself and passes them in; _localFieldCount is how many fields
   * the binding observes.
   */
  protected SmartswtichItemSelectionActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentFrame, BackupSelectionActionbarBinding toolbar,
      Toolbar toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  public abstract void setViewModel(@Nullable BackupItemSelectionActivityViewModel viewModel);

  @Nullable
  public BackupItemSelectionActivityViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SmartswtichItemSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartswtichItemSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartswtichItemSelectionActivityBinding>inflateInternal(inflater, R.layout.smartswtich_item_selection_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SmartswtichItemSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartswtichItemSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the layout's root layout params are not resolved
    // against any parent.
    return ViewDataBinding.<SmartswtichItemSelectionActivityBinding>inflateInternal(inflater, R.layout.smartswtich_item_selection_activity, null, false, component);
  }

  @NonNull
  public static SmartswtichItemSelectionActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartswtichItemSelectionActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from this same layout id.
    return (SmartswtichItemSelectionActivityBinding)bind(component, view, R.layout.smartswtich_item_selection_activity);
  }
}
