/*
 * Wraps the backup and restore progress dialog layout in typed view references. inflate turns the
 * layout resource into a view tree and passes its root to bind. bind looks up each required child
 * by ID and hands them all to the private constructor. A missing child makes bind throw a
 * NullPointerException naming the absent resource, so no half-filled instance is returned.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;

public final class BackupRestoreProgressDialogLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView backupRestoreDialogCount;

  public final TextView backupRestoreDialogPercent;

  public final LinearLayout dialogLayout;

  public final ProgressBar progressbar;

  private BackupRestoreProgressDialogLayoutBinding(LinearLayout rootView,
      TextView backupRestoreDialogCount, TextView backupRestoreDialogPercent,
      LinearLayout dialogLayout, ProgressBar progressbar) {
    this.rootView = rootView;
    this.backupRestoreDialogCount = backupRestoreDialogCount;
    this.backupRestoreDialogPercent = backupRestoreDialogPercent;
    this.dialogLayout = dialogLayout;
    this.progressbar = progressbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BackupRestoreProgressDialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BackupRestoreProgressDialogLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than the
    // parent; attaching is done by addView below, so attachToParent true with a null parent throws
    // a NullPointerException there.
    View root = inflater.inflate(R.layout.backup_restore_progress_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BackupRestoreProgressDialogLayoutBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this labeled block,
    // id still holds the resource that was not found and the code after the block can name it.
    missingId: {
      id = R.id.backup_restore_dialog_count;
      TextView backupRestoreDialogCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backupRestoreDialogCount == null) {
        break missingId;
      }

      id = R.id.backup_restore_dialog_percent;
      TextView backupRestoreDialogPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backupRestoreDialogPercent == null) {
        break missingId;
      }

      // dialogLayout is not searched for: it is the root cast to LinearLayout, so it and getRoot()
      // return the same object.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      return new BackupRestoreProgressDialogLayoutBinding((LinearLayout) rootView,
          backupRestoreDialogCount, backupRestoreDialogPercent, dialogLayout, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
