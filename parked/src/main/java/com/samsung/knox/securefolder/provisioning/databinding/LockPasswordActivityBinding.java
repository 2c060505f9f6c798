/*
 * Declares the binding for the password lock screen. It holds the screen's views as final fields,
 * including the nested BottomButtonsBinding for the bottom buttons, plus two bindable values.
 * Callers reach the views through these fields and supply data only through the two abstract
 * setters.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPasswordActivityViewModel;

public abstract class LockPasswordActivityBinding extends ViewDataBinding {
  /**
   * The included layout's own binding, so the bottom buttons are reached through buttonLayout
   * rather than as fields here.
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

  @NonNull
  public final TextView warningText;

  @Bindable
  protected BottomButtonsAction mBottomButtonsAction;

  @Bindable
  protected LockPasswordActivityViewModel mViewModel;

  /**
   * Takes every view reference ready-made; _localFieldCount goes to ViewDataBinding as the number
   * of observed fields.
   */
  public LockPasswordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomButtonsBinding buttonLayout, TextView headerTitle, EditText passEntry,
      RelativeLayout passwordLayout, ImageButton passwordToggleButton, TextView warningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
    this.passwordLayout = passwordLayout;
    this.passwordToggleButton = passwordToggleButton;
    this.warningText = warningText;
  }

  public abstract void setBottomButtonsAction(@Nullable BottomButtonsAction bottomButtonsAction);

  public abstract void setViewModel(@Nullable LockPasswordActivityViewModel viewModel);
}
