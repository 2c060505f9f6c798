/*
 * Holds typed references to the views of the uninstall_progress_dialog layout: a count text, a
 * percent text, a progress bar and their LinearLayout container. Unlike the uninstall dialog
 * binding, it declares no bindable variable. No model pushes values into these views; they are
 * reached only through the public fields. The inflate overloads inflate
 * R.layout.uninstall_progress_dialog, and bind attaches to an existing root, all through
 * ViewDataBinding.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public abstract class UninstallProgressDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogCount;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView dialogPercent;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the views handed over by the subclass; _localFieldCount is the number of observable
   * fields tracked. The view fields stay fixed afterwards.
   */
  protected UninstallProgressDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dialogCount, LinearLayout dialogLayout,
      TextView dialogPercent, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCount = dialogCount;
    this.dialogLayout = dialogLayout;
    this.dialogPercent = dialogPercent;
    this.progressBar = progressBar;
  }

  @NonNull
  public static UninstallProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. attachToRoot follows LayoutInflater: when true,
    // the inflated layout is added to root.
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
  public static UninstallProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UninstallProgressDialogBinding>inflateInternal(inflater,
        R.layout.uninstall_progress_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static UninstallProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static UninstallProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the root is returned detached, with no layout params from a
    // container.
    return ViewDataBinding.<UninstallProgressDialogBinding>inflateInternal(inflater,
        R.layout.uninstall_progress_dialog, null, false, component);
  }

  @NonNull
  public static UninstallProgressDialogBinding bind(@NonNull View view) {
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
  public static UninstallProgressDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of an inflated uninstall_progress_dialog layout for this cast to hold.
    return (UninstallProgressDialogBinding) bind(component, view, R.layout.uninstall_progress_dialog);
  }
}
