/*
 * Binds the password confirmation screen: a header text plus an included password entry block,
 * which is wrapped in its own SmartswitchPasswordEdittextBinding rather than exposed as a plain
 * view. bind finds the header, then the include's root by ID, then delegates to the nested bind. A
 * missing view at either level throws a NullPointerException naming its ID.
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

public final class SmartswitchPasswordConfirmActivityBinding implements ViewBinding {
  private final RoundedCornerNestedScrollView rootView;

  public final TextView headerText;

  public final SmartswitchPasswordEdittextBinding passwordEdittextLayout;

  private SmartswitchPasswordConfirmActivityBinding(RoundedCornerNestedScrollView rootView,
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

  public static SmartswitchPasswordConfirmActivityBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartswitchPasswordConfirmActivityBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives this layout's root; a true attachToParent adds it
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.smartswitch_password_confirm_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartswitchPasswordConfirmActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.password_edittext_layout;
      // The include's root is looked up as a plain View, since the nested binding checks its type;
      // the lookup uses the include's own ID, not an ID inside it.
      View passwordEdittextLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittextLayout == null) {
        break missingId;
      }
      // If the included block lacks entry_text or toggle_button, this nested call throws its own
      // missing-view exception, which passes straight out of this method.
      SmartswitchPasswordEdittextBinding binding_passwordEdittextLayout = SmartswitchPasswordEdittextBinding.bind(passwordEdittextLayout);

      return new SmartswitchPasswordConfirmActivityBinding((RoundedCornerNestedScrollView) rootView,
          headerText, binding_passwordEdittextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
