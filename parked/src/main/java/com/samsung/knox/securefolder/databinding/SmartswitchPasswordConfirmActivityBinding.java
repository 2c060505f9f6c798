/*
 * Abstract data-binding class for the smartswitch password confirm layout. It holds the header
 * text view and two nested bindings for included layouts, and keeps the bound
 * SmartSwitchPasswordConfirmViewModel in mViewModel. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.smartswitch_password_confirm_activity.
 * setViewModel is abstract, so the subclass decides whether storing a model schedules a rebind;
 * getViewModel only reads the field.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.SmartSwitchPasswordConfirmViewModel;

public abstract class SmartswitchPasswordConfirmActivityBinding extends ViewDataBinding {
  /**
   * This is the binding of an included layout rather than a plain view, so its own views and
   * variables are reached through it.
   */
  public final SmartswitchPasswordConfirmBottomBarBinding bottomBar;

  public final TextView headerText;

  public final SmartswitchPasswordEdittextBinding passwordEdittext;

  @Bindable
  protected SmartSwitchPasswordConfirmViewModel mViewModel;

  protected SmartswitchPasswordConfirmActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SmartswitchPasswordConfirmBottomBarBinding bottomBar,
      TextView headerText, SmartswitchPasswordEdittextBinding passwordEdittext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.headerText = headerText;
    this.passwordEdittext = passwordEdittext;
  }

  public abstract void setViewModel(SmartSwitchPasswordConfirmViewModel viewModel);

  public SmartSwitchPasswordConfirmViewModel getViewModel() {
    return mViewModel;
  }

  public static SmartswitchPasswordConfirmActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers that have no component can skip it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartswitchPasswordConfirmActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (SmartswitchPasswordConfirmActivityBinding)ViewDataBinding.<SmartswitchPasswordConfirmActivityBinding>inflateInternal(inflater, R.layout.smartswitch_password_confirm_activity, root, attachToRoot, component);
  }

  public static SmartswitchPasswordConfirmActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartswitchPasswordConfirmActivityBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return (SmartswitchPasswordConfirmActivityBinding)ViewDataBinding.<SmartswitchPasswordConfirmActivityBinding>inflateInternal(inflater, R.layout.smartswitch_password_confirm_activity, null, false, component);
  }

  public static SmartswitchPasswordConfirmActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartswitchPasswordConfirmActivityBinding bind(View view, Object component) {
    // The cast holds only when the view was inflated from this same layout.
    return (SmartswitchPasswordConfirmActivityBinding)bind(component, view, R.layout.smartswitch_password_confirm_activity);
  }
}
