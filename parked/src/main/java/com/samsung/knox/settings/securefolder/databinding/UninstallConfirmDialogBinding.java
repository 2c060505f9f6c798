/*
 * Binds the uninstall confirmation dialog layout, giving typed access to its checkbox, the layout
 * around it and three text views. Inflate creates the views and passes the root to bind. Bind
 * resolves the five children one after another and returns a binding only when every one was
 * found. Otherwise it throws with the resource name of the first missing child. The constructor is
 * private and called only after all checks pass, so no binding holds a null child.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.settings.securefolder.R;

import p1.ViewBinding;
import R2.ViewFinder;

public final class UninstallConfirmDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CheckBox checkbox;

  public final LinearLayout checkboxLayout;

  public final TextView mainText;

  public final TextView message;

  public final TextView secondText;

  private UninstallConfirmDialogBinding(LinearLayout rootView, CheckBox checkbox,
      LinearLayout checkboxLayout, TextView mainText, TextView message,
      TextView secondText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.mainText = mainText;
    this.message = message;
    this.secondText = secondText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UninstallConfirmDialogBinding inflate(LayoutInflater inflater) {
    // With no parent, no layout params are derived from a container and the view is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  public static UninstallConfirmDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uninstall_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UninstallConfirmDialogBinding bind(View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewFinder.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_layout;
      LinearLayout checkboxLayout = ViewFinder.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewFinder.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewFinder.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewFinder.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout. This line
      // is reached only after all five lookups returned non-null.
      return new UninstallConfirmDialogBinding((LinearLayout) rootView, checkbox, checkboxLayout,
          mainText, message, secondText);
    }
    // For example, if checkbox and checkbox_layout were found but main_text was not, id is
    // R.id.main_text here and the message names main_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
