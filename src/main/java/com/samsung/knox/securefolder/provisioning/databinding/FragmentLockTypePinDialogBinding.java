/*
 * Gives typed access to the views of the PIN dialog layout, whose root must be a LinearLayout. The
 * inflate methods build the tree and call bind. bind requires all six children, the Space
 * included, and passes them with the cast root to the private constructor, so a returned binding
 * has no null fields.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeCheckedTextView;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLockTypePinDialogBinding implements ViewBinding {
  public final MaxLargeSizeCheckedTextView confirmWithoutTapOk;

  public final MaxLargeSizeTextView headerTitle;

  public final EditText passEntry;

  private final LinearLayout rootView;

  /**
   * A Space widget that bind still treats as required, so a layout without space_view makes bind
   * throw.
   */
  public final Space spaceView;

  public final MaxLargeSizeTextView titleText;

  public final MaxLargeSizeTextView warningText;

  private FragmentLockTypePinDialogBinding(LinearLayout rootView,
      MaxLargeSizeCheckedTextView confirmWithoutTapOk, MaxLargeSizeTextView headerTitle,
      EditText passEntry, Space spaceView, MaxLargeSizeTextView titleText,
      MaxLargeSizeTextView warningText) {
    this.rootView = rootView;
    this.confirmWithoutTapOk = confirmWithoutTapOk;
    this.headerTitle = headerTitle;
    this.passEntry = passEntry;
    this.spaceView = spaceView;
    this.titleText = titleText;
    this.warningText = warningText;
  }

  /**
   * Checks confirm_without_tap_ok, header_title, pass_entry, space_view, title_text and
   * warning_text in that order. For example, if title_text is absent, missingId becomes title_text
   * and warning_text is never looked up.
   */
  public static FragmentLockTypePinDialogBinding bind(View rootView) {
    // ID of the first required view that could not be found
    int missingId;
    MaxLargeSizeCheckedTextView confirmWithoutTapOk = (MaxLargeSizeCheckedTextView) ViewBindings.findChildViewById(rootView, R.id.confirm_without_tap_ok);
    if (confirmWithoutTapOk != null) {
      MaxLargeSizeTextView headerTitle = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
      if (headerTitle != null) {
        EditText passEntry = (EditText) ViewBindings.findChildViewById(rootView, R.id.pass_entry);
        if (passEntry != null) {
          Space spaceView = (Space) ViewBindings.findChildViewById(rootView, R.id.space_view);
          if (spaceView != null) {
            MaxLargeSizeTextView titleText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
            if (titleText != null) {
              MaxLargeSizeTextView warningText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.warning_text);
              if (warningText != null) {
                // The root is cast only after all children were found, so a root that is not a
                // LinearLayout throws ClassCastException here.
                return new FragmentLockTypePinDialogBinding((LinearLayout) rootView, confirmWithoutTapOk, headerTitle, passEntry, spaceView, titleText, warningText);
              } else {
                missingId = R.id.warning_text;
              }
            } else {
              missingId = R.id.title_text;
            }
          } else {
            missingId = R.id.space_view;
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
    // Reached only after a failed lookup; getResourceName turns the ID into a readable name for
    // the message.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentLockTypePinDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLockTypePinDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout's own LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_lock_type_pin_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
