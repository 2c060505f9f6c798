/*
 * Holds the views of R.layout.timeout_settings_fragment: six radio buttons, one per timeout
 * choice, as final fields, plus a bindable slot for the settings view model. Every inflate and
 * bind overload resolves to that single layout id. When no component is passed, it uses
 * DataBindingUtil's default component. TimeoutSettingsFragmentBindingImpl implements setViewModel
 * and fills each button's label and click handler from the model.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.settings.viewmodel.TimeOutSettingsFragmentViewModel;

/**
 * Callers reach the buttons through these fields and swap the model only through setViewModel.
 */
public abstract class TimeoutSettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton10Minutes;

  @NonNull
  public final RadioButton radioButton30Minutes;

  @NonNull
  public final RadioButton radioButton5Minutes;

  @NonNull
  public final RadioButton radioButtonEachTimeILeaveAnApp;

  @NonNull
  public final RadioButton radioButtonWhenPhoneRestarts;

  @NonNull
  public final RadioButton radioButtonWhenScreenTurnsOff;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it as is, possibly null.
   */
  @Bindable
  protected TimeOutSettingsFragmentViewModel mViewModel;

  /**
   * The subclass passes the buttons it found in the mapped slots and a local field count of 0,
   * since nothing is observed.
   */
  protected TimeoutSettingsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton radioButton10Minutes, RadioButton radioButton30Minutes,
      RadioButton radioButton5Minutes, RadioButton radioButtonEachTimeILeaveAnApp,
      RadioButton radioButtonWhenPhoneRestarts, RadioButton radioButtonWhenScreenTurnsOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton10Minutes = radioButton10Minutes;
    this.radioButton30Minutes = radioButton30Minutes;
    this.radioButton5Minutes = radioButton5Minutes;
    this.radioButtonEachTimeILeaveAnApp = radioButtonEachTimeILeaveAnApp;
    this.radioButtonWhenPhoneRestarts = radioButtonWhenPhoneRestarts;
    this.radioButtonWhenScreenTurnsOff = radioButtonWhenScreenTurnsOff;
  }

  public abstract void setViewModel(@Nullable TimeOutSettingsFragmentViewModel viewModel);

  @Nullable
  public TimeOutSettingsFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TimeoutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeoutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root (attached if attachToRoot) and returns its
    // binding.
    return ViewDataBinding.<TimeoutSettingsFragmentBinding>inflateInternal(inflater, R.layout.timeout_settings_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TimeoutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeoutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the root view itself.
    return ViewDataBinding.<TimeoutSettingsFragmentBinding>inflateInternal(inflater, R.layout.timeout_settings_fragment, null, false, component);
  }

  @NonNull
  public static TimeoutSettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeoutSettingsFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast fails for any other layout.
    return (TimeoutSettingsFragmentBinding)bind(component, view, R.layout.timeout_settings_fragment);
  }
}
