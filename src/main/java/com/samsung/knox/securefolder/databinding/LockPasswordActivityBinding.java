/*
 * Gives typed access to the lock_password_activity layout: a header, the password entry with its
 * visibility toggle button, and the included bottom_buttons layout as its own
 * BottomButtonsBinding. It carries two variables, a LockPasswordActivityViewModel and a
 * BottomButtonsAction. Their setters are abstract, so the subclass can mark exactly which views
 * need refreshing. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind
 * with the lock_password_activity layout id, so the returned object always wraps that layout.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction;
import com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel;

public abstract class LockPasswordActivityBinding extends ViewDataBinding {
  /**
   * Nested binding for the included button row. The subclass forwards lifecycle owner,
   * invalidation and binding passes to it.
   */
  @NonNull
  public final BottomButtonsBinding buttonLayout;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final EditText passEntry;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final ImageButton passwordToggleButton;

  /**
   * Supplies the header text, password text, select-all flag, editor action and text watcher. It
   * is null until setViewModel is called.
   */
  @Bindable
  protected LockPasswordActivityViewModel mViewModel;

  /**
   * The subclass passes this on to buttonLayout during binding; none of this layout's own views
   * use it.
   */
  @Bindable
  protected BottomButtonsAction mBottomButtonsAction;

  /**
   * _localFieldCount is the number of observed sources. The implementation passes 4: the header,
   * password and select-all LiveData, plus the nested button binding.
   */
  protected LockPasswordActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomButtonsBinding buttonLayout, TextView headerTitle,
      EditText passEntry, RelativeLayout passwordLayout, ImageButton passwordToggleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
    this.passwordLayout = passwordLayout;
    this.passwordToggleButton = passwordToggleButton;
  }

  public abstract void setViewModel(@Nullable LockPasswordActivityViewModel viewModel);

  @Nullable
  public LockPasswordActivityViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setBottomButtonsAction(@Nullable BottomButtonsAction bottomButtonsAction);

  @Nullable
  public BottomButtonsAction getBottomButtonsAction() {
    return mBottomButtonsAction;
  }

  @NonNull
  public static LockPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. When attachToRoot is true, root becomes the parent of
    // the inflated layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LockPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LockPasswordActivityBinding>inflateInternal(inflater, R.layout.lock_password_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LockPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, using the supplied component instead of the default
   * one.
   */
  @NonNull
  @Deprecated
  public static LockPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LockPasswordActivityBinding>inflateInternal(inflater, R.layout.lock_password_activity, null, false, component);
  }

  /**
   * Wraps an existing view, which must have been inflated from lock_password_activity, instead of
   * inflating a new one.
   */
  public static LockPasswordActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LockPasswordActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LockPasswordActivityBinding)bind(component, view, R.layout.lock_password_activity);
  }
}
