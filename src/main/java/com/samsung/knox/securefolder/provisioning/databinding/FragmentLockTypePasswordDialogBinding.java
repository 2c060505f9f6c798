/*
 * Gives typed access to the views of the password dialog layout, whose root must be a
 * LinearLayout. The inflate methods create the tree and call bind. bind finds each child by ID,
 * requires all six to be present, and passes them with the cast root to the private constructor.
 * getRoot returns that root with its LinearLayout type.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLockTypePasswordDialogBinding implements ViewBinding {
  public final MaxLargeSizeTextView headerTitle;

  public final EditText passEntry;

  public final RelativeLayout passwordLayout;

  public final ImageButton passwordToggleButton;

  /**
   * Typed as LinearLayout because bind casts the view it receives, and getRoot returns this type
   * so callers need no cast.
   */
  private final LinearLayout rootView;

  public final MaxLargeSizeTextView titleText;

  public final MaxLargeSizeTextView warningText;

  private FragmentLockTypePasswordDialogBinding(LinearLayout rootView,
      MaxLargeSizeTextView headerTitle, EditText passEntry, RelativeLayout passwordLayout,
      ImageButton passwordToggleButton, MaxLargeSizeTextView titleText,
      MaxLargeSizeTextView warningText) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
    this.passwordLayout = passwordLayout;
    this.passwordToggleButton = passwordToggleButton;
    this.titleText = titleText;
    this.warningText = warningText;
  }

  /**
   * Unlike FragmentLockTypePasswordBinding, every child here is null-checked, so a returned
   * binding has no null fields. The first absent view in the order header_title, pass_entry,
   * password_layout, password_toggle_button, title_text, warning_text is the one reported.
   */
  public static FragmentLockTypePasswordDialogBinding bind(View rootView) {
    // ID of the first required view that could not be found
    int missingId;
    MaxLargeSizeTextView headerTitle = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
    if (headerTitle != null) {
      EditText passEntry = (EditText) ViewBindings.findChildViewById(rootView, R.id.pass_entry);
      if (passEntry != null) {
        RelativeLayout passwordLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.password_layout);
        if (passwordLayout != null) {
          ImageButton passwordToggleButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.password_toggle_button);
          if (passwordToggleButton != null) {
            MaxLargeSizeTextView titleText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
            if (titleText != null) {
              MaxLargeSizeTextView warningText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.warning_text);
              if (warningText != null) {
                // The cast throws ClassCastException if bind is given a root that is not a
                // LinearLayout, even when all children were found.
                return new FragmentLockTypePasswordDialogBinding((LinearLayout) rootView, headerTitle, passEntry, passwordLayout, passwordToggleButton, titleText, warningText);
              } else {
                missingId = R.id.warning_text;
              }
            } else {
              missingId = R.id.title_text;
            }
          } else {
            missingId = R.id.password_toggle_button;
          }
        } else {
          missingId = R.id.password_layout;
        }
      } else {
        missingId = R.id.pass_entry;
      }
    } else {
      missingId = R.id.header_title;
    }
    // Only reached after a failed lookup; getResourceName gives the view's full resource name for
    // the message.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentLockTypePasswordDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLockTypePasswordDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_lock_type_password_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
