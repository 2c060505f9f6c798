/*
 * Gives typed access to the single check box of the add-apps alert dialog layout: inflate builds
 * the layout and passes its root to bind, which finds the check box by id and stores it with the
 * root. If the check box is absent, bind throws instead of returning a binding with a null field.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class AddAppsAlertDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatCheckBox checkBox;

  private AddAppsAlertDialogBinding(LinearLayout rootView,
      AppCompatCheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddAppsAlertDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddAppsAlertDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added only when attachToParent is true, so bind receives
    // the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.add_apps_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddAppsAlertDialogBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new AddAppsAlertDialogBinding((LinearLayout) rootView, checkBox);
    }
    // getResourceName turns the int id into a readable name such as package:id/check_box for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
