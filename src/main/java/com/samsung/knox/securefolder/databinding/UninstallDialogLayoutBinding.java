/*
 * Binds the four views of uninstall_dialog_layout to typed fields: a checkbox, a main text, a
 * message and a second text. Its single bindable variable is an UninstallDialog. Instances come
 * from the inflate overloads, which inflate R.layout.uninstall_dialog_layout, or from bind on an
 * existing root. All of them route through ViewDataBinding and use the default binding component
 * unless one is passed. The dialog given to setDialog is kept in mDialog and read back with
 * getDialog.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.settings.view.UninstallDialog;

public abstract class UninstallDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView secondText;

  /**
   * The dialog whose getters feed the views; null until setDialog runs, and in that case the views
   * keep their default values.
   */
  @Bindable
  protected UninstallDialog mDialog;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Each view argument is
   * stored once in a final field.
   */
  protected UninstallDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, TextView mainText, TextView message, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.mainText = mainText;
    this.message = message;
    this.secondText = secondText;
  }

  /**
   * Abstract; the concrete binding stores the dialog, marks the bindings dirty and schedules a
   * rebind.
   */
  public abstract void setDialog(@Nullable UninstallDialog dialog);

  @Nullable
  public UninstallDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static UninstallDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static UninstallDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with the given parent; when attachToRoot is false, the parent is used only for
    // layout params and the root is not added to it.
    return ViewDataBinding.<UninstallDialogLayoutBinding>inflateInternal(inflater,
        R.layout.uninstall_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UninstallDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static UninstallDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the returned root is detached, and the caller must add it to a
    // dialog or container.
    return ViewDataBinding.<UninstallDialogLayoutBinding>inflateInternal(inflater,
        R.layout.uninstall_dialog_layout, null, false, component);
  }

  @NonNull
  public static UninstallDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static UninstallDialogLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated uninstall_dialog_layout; the cast relies on the
    // binding found for that layout id being this type.
    return (UninstallDialogLayoutBinding) bind(component, view, R.layout.uninstall_dialog_layout);
  }
}
