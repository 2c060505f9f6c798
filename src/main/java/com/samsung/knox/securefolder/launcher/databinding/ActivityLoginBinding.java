/*
 * Wraps the views of the login layout in one object: an inflate overload builds the layout, bind
 * finds the button, edit text and text view by id below the root, and the private constructor
 * stores them in public final fields. Callers use getRoot for the hierarchy and the fields for its
 * children. A missing child stops construction with an exception naming its resource instead of
 * leaving a field null.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button checkDeveloperCode;

  public final EditText developerCode;

  public final TextView loginDeveloperCode;

  private ActivityLoginBinding(LinearLayout rootView,
      Button checkDeveloperCode, EditText developerCode,
      TextView loginDeveloperCode) {
    this.rootView = rootView;
    this.checkDeveloperCode = checkDeveloperCode;
    this.developerCode = developerCode;
    this.loginDeveloperCode = loginDeveloperCode;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach set to false lets it build layout params for that
    // parent while attachment is left to the explicit addView; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_developer_code;
      Button checkDeveloperCode = ViewBindings.findChildViewById(rootView, id);
      if (checkDeveloperCode == null) {
        break missingId;
      }

      id = R.id.developer_code;
      EditText developerCode = ViewBindings.findChildViewById(rootView, id);
      if (developerCode == null) {
        break missingId;
      }

      id = R.id.login_developer_code;
      TextView loginDeveloperCode = ViewBindings.findChildViewById(rootView, id);
      if (loginDeveloperCode == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three children are found, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new ActivityLoginBinding((LinearLayout) rootView, checkDeveloperCode, developerCode,
          loginDeveloperCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
