/*
 * Connects the login layout to typed fields: inflate builds the view tree from the layout resource
 * and hands its root to bind, which finds the button, text entry and label beneath it and keeps
 * them. Callers read the children through the public fields and the whole tree through getRoot.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.launcher.R;

/**
 * View binding for the `activity_login` layout.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkDeveloperCode;

  @NonNull
  public final EditText developerCode;

  @NonNull
  public final TextView loginDeveloperCode;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button checkDeveloperCode, @NonNull EditText developerCode,
      @NonNull TextView loginDeveloperCode) {
    this.rootView = rootView;
    this.checkDeveloperCode = checkDeveloperCode;
    this.developerCode = developerCode;
    this.loginDeveloperCode = loginDeveloperCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does when attachToParent is true, and
    // parent must then be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first absent view; with both the button and the text entry absent, the error names
    // check_developer_code.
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

      // Requires the layout root to be a LinearLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, checkDeveloperCode, developerCode,
          loginDeveloperCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
