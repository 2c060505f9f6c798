/*
 * Binds the uninstall backup progress dialog layout: a LinearLayout root with a count label, a
 * percent label and a progress bar. Inflate builds the view tree and passes its root to bind. Bind
 * looks up each required child in a fixed order. It either returns a binding whose fields hold all
 * of them or throws, naming the first child it did not find.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.knox.settings.securefolder.R;

import p1.ViewBinding;
import R2.ViewFinder;

public final class UninstallBackupDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView dialogCount;

  /**
   * This is the same object as rootView. Bind takes it from the root instead of looking it up, so
   * it can never be the missing view.
   */
  public final LinearLayout dialogLayout;

  public final TextView dialogPercent;

  public final ProgressBar progressBar;

  private UninstallBackupDialogBinding(LinearLayout rootView,
      TextView dialogCount, LinearLayout dialogLayout,
      TextView dialogPercent, ProgressBar progressBar) {
    this.rootView = rootView;
    this.dialogCount = dialogCount;
    this.dialogLayout = dialogLayout;
    this.dialogPercent = dialogPercent;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UninstallBackupDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UninstallBackupDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it without attaching. Attaching
    // happens separately so that bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.uninstall_backup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UninstallBackupDialogBinding bind(View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.dialog_count;
      TextView dialogCount = ViewFinder.findChildViewById(rootView, id);
      if (dialogCount == null) {
        break missingId;
      }

      // The root view itself is the dialog layout.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      // The order of lookups decides the error. If both dialog_percent and progress_bar are
      // absent, only dialog_percent is named in the exception.
      id = R.id.dialog_percent;
      TextView dialogPercent = ViewFinder.findChildViewById(rootView, id);
      if (dialogPercent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new UninstallBackupDialogBinding((LinearLayout) rootView, dialogCount, dialogLayout,
          dialogPercent, progressBar);
    }
    // Id still holds the last value assigned before the break, so getResourceName turns exactly
    // that failing id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
