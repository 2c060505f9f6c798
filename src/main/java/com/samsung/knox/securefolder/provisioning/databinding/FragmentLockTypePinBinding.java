/*
 * Gives typed access to the views of the PIN lock-type layout. The inflate methods build the tree
 * and call bind. bind requires confirmWithoutTapOk, headerTitle, passEntry and warningText, while
 * dividerButtonLayout, editLayout and headerLayout are looked up without a check and may be null.
 * getRoot returns the untyped root passed to bind.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeCheckedTextView;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLockTypePinBinding implements ViewBinding {
  public final MaxLargeSizeCheckedTextView confirmWithoutTapOk;

  public final DividerButtonLayout dividerButtonLayout;

  public final ConstraintLayout editLayout;

  public final ConstraintLayout headerLayout;

  public final MaxLargeSizeTextView headerTitle;

  public final EditText passEntry;

  /**
   * Stored as a plain View because bind never casts it, so any root type is accepted.
   */
  private final View rootView;

  public final MaxLargeSizeTextView warningText;

  /**
   * Private, so instances come only from bind, which guarantees the four checked fields are
   * non-null.
   */
  private FragmentLockTypePinBinding(View rootView,
      MaxLargeSizeCheckedTextView confirmWithoutTapOk,
      DividerButtonLayout dividerButtonLayout, ConstraintLayout editLayout,
      ConstraintLayout headerLayout, MaxLargeSizeTextView headerTitle, EditText passEntry,
      MaxLargeSizeTextView warningText) {
    this.rootView = rootView;
    this.confirmWithoutTapOk = confirmWithoutTapOk;
    this.dividerButtonLayout = dividerButtonLayout;
    this.editLayout = editLayout;
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
    this.warningText = warningText;
  }

  /**
   * Checks confirm_without_tap_ok first, and if it is missing none of the others are looked up.
   * After it, the three optional lookups run, then header_title, pass_entry and warning_text are
   * checked in turn, and the first absent one is reported.
   */
  public static FragmentLockTypePinBinding bind(View rootView) {
    // ID of the first required view that could not be found
    int missingId;
    MaxLargeSizeCheckedTextView confirmWithoutTapOk = (MaxLargeSizeCheckedTextView) ViewBindings.findChildViewById(rootView, R.id.confirm_without_tap_ok);
    if (confirmWithoutTapOk != null) {
      // These three are stored as found, so the layout may omit them without making bind fail.
      DividerButtonLayout dividerButtonLayout = (DividerButtonLayout) ViewBindings.findChildViewById(rootView, R.id.divider_button_layout);
      ConstraintLayout editLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.edit_layout);
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.header_layout);
      MaxLargeSizeTextView headerTitle = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
      if (headerTitle != null) {
        EditText passEntry = (EditText) ViewBindings.findChildViewById(rootView, R.id.pass_entry);
        if (passEntry != null) {
          MaxLargeSizeTextView warningText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.warning_text);
          if (warningText != null) {
            return new FragmentLockTypePinBinding(rootView, confirmWithoutTapOk, dividerButtonLayout, editLayout, headerLayout, headerTitle, passEntry, warningText);
          } else {
            missingId = R.id.warning_text;
          }
        } else {
          missingId = R.id.pass_entry;
        }
      } else {
        missingId = R.id.header_title;
      }
    } else {
      missingId = R.id.confirm_without_tap_ok;
    }
    // Only reached when a required lookup failed; the resource name makes the message identify the
    // view.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentLockTypePinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLockTypePinBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_lock_type_pin, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
