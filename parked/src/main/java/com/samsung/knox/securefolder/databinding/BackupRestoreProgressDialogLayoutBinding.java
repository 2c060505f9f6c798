/*
 * Holds the four views of the backup/restore progress dialog layout: two text views, a container
 * and a progress bar. Static factories either inflate that layout or attach to a view already
 * inflated from it. The inflate and bind overloads without a component argument use the default
 * data-binding component and pass through to the deprecated ones, which defer to ViewDataBinding.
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

public abstract class BackupRestoreProgressDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView backupRestoreDialogCount;

  @NonNull
  public final TextView backupRestoreDialogPercent;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Subclasses pass the views already found in the layout; the base constructor receives the root
   * and the count of observable fields to track.
   */
  protected BackupRestoreProgressDialogLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backupRestoreDialogCount, TextView backupRestoreDialogPercent,
      LinearLayout dialogLayout, ProgressBar progressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupRestoreDialogCount = backupRestoreDialogCount;
    this.backupRestoreDialogPercent = backupRestoreDialogPercent;
    this.dialogLayout = dialogLayout;
    this.progressbar = progressbar;
  }

  @NonNull
  public static BackupRestoreProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual LayoutInflater rule: when true the inflated tree is added to
    // root, otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupRestoreProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BackupRestoreProgressDialogLayoutBinding>inflateInternal(inflater, R.layout.backup_restore_progress_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BackupRestoreProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupRestoreProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<BackupRestoreProgressDialogLayoutBinding>inflateInternal(inflater, R.layout.backup_restore_progress_dialog_layout, null, false, component);
  }

  public static BackupRestoreProgressDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackupRestoreProgressDialogLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout; the result is cast to this
    // type.
    return (BackupRestoreProgressDialogLayoutBinding)bind(component, view, R.layout.backup_restore_progress_dialog_layout);
  }
}
