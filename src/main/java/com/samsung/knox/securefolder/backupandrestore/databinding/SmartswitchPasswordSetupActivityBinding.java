/*
 * Binds the password setup screen: a header text and the included password entry block, which is
 * wrapped in a nested SmartswitchPasswordEdittextBinding. inflate builds the layout and passes its
 * root to bind. bind finds the header, then the include's root, then calls the nested bind. A
 * missing view at either level ends in a NullPointerException naming that view's resource.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;
import com.samsung.knox.securefolder.common.view.RoundedCornerNestedScrollView;

import androidx.viewbinding.ViewBinding;

public final class SmartswitchPasswordSetupActivityBinding implements ViewBinding {
  private final RoundedCornerNestedScrollView rootView;

  public final TextView headerText;

  public final SmartswitchPasswordEdittextBinding passwordEdittextLayout;

  private SmartswitchPasswordSetupActivityBinding(RoundedCornerNestedScrollView rootView,
      TextView headerText,
      SmartswitchPasswordEdittextBinding passwordEdittextLayout) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.passwordEdittextLayout = passwordEdittextLayout;
  }

  @Override
  public RoundedCornerNestedScrollView getRoot() {
    return rootView;
  }

  public static SmartswitchPasswordSetupActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartswitchPasswordSetupActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets this layout's own root; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.smartswitch_password_setup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartswitchPasswordSetupActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.password_edittext_layout;
      // The include is found by its own ID and kept as a plain View, leaving the type checks to
      // the nested binding.
      View passwordEdittextLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittextLayout == null) {
        break missingId;
      }
      // A missing entry_text or toggle_button inside the include throws from this nested call,
      // before any instance of this class is built.
      SmartswitchPasswordEdittextBinding binding_passwordEdittextLayout = SmartswitchPasswordEdittextBinding.bind(passwordEdittextLayout);

      return new SmartswitchPasswordSetupActivityBinding((RoundedCornerNestedScrollView) rootView,
          headerText, binding_passwordEdittextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
