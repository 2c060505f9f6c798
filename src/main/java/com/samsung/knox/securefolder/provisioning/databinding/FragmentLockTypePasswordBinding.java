/*
 * Gives typed access to the views of the password lock-type layout. Both inflate methods build the
 * view tree and pass it to bind. bind looks up each child by ID, throws if a required one is
 * absent, and otherwise hands all views to the private constructor. Lookups done without a null
 * check (dividerButtonLayout, passEntryContainer and textContainer) can leave those fields null.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLockTypePasswordBinding implements ViewBinding {
  /**
   * bind never null-checks this, so it is null when the inflated layout lacks the view; the same
   * holds for passEntryContainer and textContainer.
   */
  public final DividerButtonLayout dividerButtonLayout;

  public final MaxLargeSizeTextView headerTitle;

  public final EditText passEntry;

  public final ConstraintLayout passEntryContainer;

  public final RelativeLayout passwordLayout;

  public final ImageButton passwordToggleButton;

  private final View rootView;

  public final ConstraintLayout textContainer;

  public final MaxLargeSizeTextView warningText;

  /**
   * Private, so every instance comes from bind, and its required fields are non-null.
   */
  private FragmentLockTypePasswordBinding(View rootView,
      DividerButtonLayout dividerButtonLayout, MaxLargeSizeTextView headerTitle, EditText passEntry,
      ConstraintLayout passEntryContainer, RelativeLayout passwordLayout,
      ImageButton passwordToggleButton, ConstraintLayout textContainer,
      MaxLargeSizeTextView warningText) {
    this.rootView = rootView;
    this.dividerButtonLayout = dividerButtonLayout;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
    this.passEntryContainer = passEntryContainer;
    this.passwordLayout = passwordLayout;
    this.passwordToggleButton = passwordToggleButton;
    this.textContainer = textContainer;
    this.warningText = warningText;
  }

  /**
   * Each required view gets its own nested null check in a fixed order, so the error names the
   * first one missing. For example, with header_title found but pass_entry absent, missingId
   * becomes pass_entry's ID and nothing after it is looked up.
   */
  public static FragmentLockTypePasswordBinding bind(View rootView) {
    // ID of the first required view that could not be found
    int missingId;
    DividerButtonLayout dividerButtonLayout = (DividerButtonLayout) ViewBindings.findChildViewById(rootView, R.id.divider_button_layout);
    MaxLargeSizeTextView headerTitle = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
    if (headerTitle != null) {
      EditText passEntry = (EditText) ViewBindings.findChildViewById(rootView, R.id.pass_entry);
      if (passEntry != null) {
        ConstraintLayout passEntryContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.pass_entry_container);
        RelativeLayout passwordLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.password_layout);
        if (passwordLayout != null) {
          ImageButton passwordToggleButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.password_toggle_button);
          if (passwordToggleButton != null) {
            ConstraintLayout textContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.text_container);
            MaxLargeSizeTextView warningText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.warning_text);
            if (warningText != null) {
              return new FragmentLockTypePasswordBinding(rootView, dividerButtonLayout, headerTitle, passEntry, passEntryContainer, passwordLayout, passwordToggleButton, textContainer, warningText);
            } else {
              missingId = R.id.warning_text;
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
    // Turning the ID into its resource name makes the message name the absent view instead of a
    // bare integer.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentLockTypePasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLockTypePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs,
    // rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_lock_type_password, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
