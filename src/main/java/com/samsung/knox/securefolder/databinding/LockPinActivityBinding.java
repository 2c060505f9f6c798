/*
 * Gives typed access to the lock_pin_activity layout: a header, the PIN entry, a CheckedTextView
 * option, and the included bottom_buttons layout as its own BottomButtonsBinding. It holds a
 * LockPinActivityViewModel and a BottomButtonsAction as bindable variables. Their setters are
 * abstract, so the implementing subclass can store them and schedule the matching view updates.
 * Every inflate and bind overload resolves to lock_pin_activity through
 * ViewDataBinding.inflateInternal or bind, so the result always wraps that layout.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction;
import com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel;

public abstract class LockPinActivityBinding extends ViewDataBinding {
  /**
   * Exposed as a binding rather than a view, so callers reach the button row's own views and
   * variables through it.
   */
  @NonNull
  public final BottomButtonsBinding buttonLayout;

  @NonNull
  public final CheckedTextView confirmWithoutTapOk;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final EditText passEntry;

  /**
   * Holds the model that the layout reads. It stays null until setViewModel is called, and
   * getViewModel returns it unchanged.
   */
  @Bindable
  protected LockPinActivityViewModel mViewModel;

  @Bindable
  protected BottomButtonsAction mBottomButtonsAction;

  /**
   * Views arrive already mapped by the subclass. _localFieldCount is the number of observed
   * sources that the subclass tracks.
   */
  protected LockPinActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomButtonsBinding buttonLayout, CheckedTextView confirmWithoutTapOk, TextView headerTitle,
      EditText passEntry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.confirmWithoutTapOk = confirmWithoutTapOk;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
  }

  public abstract void setViewModel(@Nullable LockPinActivityViewModel viewModel);

  @Nullable
  public LockPinActivityViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setBottomButtonsAction(@Nullable BottomButtonsAction bottomButtonsAction);

  @Nullable
  public BottomButtonsAction getBottomButtonsAction() {
    return mBottomButtonsAction;
  }

  @NonNull
  public static LockPinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. When attachToRoot is true, root becomes the parent of
    // the inflated layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LockPinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LockPinActivityBinding>inflateInternal(inflater, R.layout.lock_pin_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LockPinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LockPinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root and no attachment, so only the layout's own attributes size the inflated views.
    return ViewDataBinding.<LockPinActivityBinding>inflateInternal(inflater, R.layout.lock_pin_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from lock_pin_activity instead of inflating a new one.
   */
  public static LockPinActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LockPinActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LockPinActivityBinding)bind(component, view, R.layout.lock_pin_activity);
  }
}
