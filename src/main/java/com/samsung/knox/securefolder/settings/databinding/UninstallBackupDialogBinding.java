/*
 * Binds R.layout.uninstall_backup_dialog, a LinearLayout holding two text views and a progress
 * bar. bind finds these three children by ID in order and uses the root itself for dialogLayout.
 * As a result, dialogLayout and getRoot() refer to the same view. Any missing child makes bind
 * throw with that child's resource name.
 */
package com.samsung.knox.securefolder.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.settings.R;

import androidx.viewbinding.ViewBinding;

public final class UninstallBackupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCount;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView dialogPercent;

  @NonNull
  public final ProgressBar progressBar;

  private UninstallBackupDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCount, @NonNull LinearLayout dialogLayout,
      @NonNull TextView dialogPercent, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.dialogCount = dialogCount;
    this.dialogLayout = dialogLayout;
    this.dialogPercent = dialogPercent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UninstallBackupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UninstallBackupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Attaching is handled below.
    View root = inflater.inflate(R.layout.uninstall_backup_dialog, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UninstallBackupDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // dialog_count is checked first, so if it and progress_bar are both missing the message
      // names dialog_count.
      id = R.id.dialog_count;
      TextView dialogCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCount == null) {
        break missingId;
      }

      // The root view itself is the dialog layout.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      // If the root is not a LinearLayout, the cast above throws ClassCastException before this
      // lookup runs.
      id = R.id.dialog_percent;
      TextView dialogPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogPercent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as dialogLayout.
      return new UninstallBackupDialogBinding((LinearLayout) rootView, dialogCount, dialogLayout,
          dialogPercent, progressBar);
    }
    // Reached only by a break, when id holds one of the three looked-up IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
