/*
 * Gives typed access to the views of the pattern dialog layout, whose root must be a FrameLayout.
 * The inflate methods build the tree and call bind. bind requires all seven children to be
 * present, including a topLayout found by ID, and then passes them with the cast root to the
 * private constructor, so a returned binding has no null fields.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient;
import com.android.internal.widget.LockPatternView;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLockTypePatternDialogBinding implements ViewBinding {
  /**
   * A CardView here, whereas FragmentLockTypePatternBinding binds card_view as a
   * RoundedCornerConstraintLayout; the cast in bind fails if the dialog layout uses another class.
   */
  public final CardView cardView;

  public final MaxLargeSizeTextView headerTitle;

  public final LockPatternView lockPatternView;

  public final RelativeLayout patternLayout;

  private final FrameLayout rootView;

  public final MaxLargeSizeTextView titleText;

  /**
   * Found as a child by ID and null-checked, unlike FragmentLockTypePatternBinding, where
   * topLayout is the root itself.
   */
  public final LinearLayoutWithDefaultTouchRecepient topLayout;

  public final MaxLargeSizeTextView warningText;

  private FragmentLockTypePatternDialogBinding(FrameLayout rootView, CardView cardView,
      MaxLargeSizeTextView headerTitle, LockPatternView lockPatternView,
      RelativeLayout patternLayout, MaxLargeSizeTextView titleText,
      LinearLayoutWithDefaultTouchRecepient topLayout, MaxLargeSizeTextView warningText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.headerTitle = headerTitle;
    this.lockPatternView = lockPatternView;
    this.patternLayout = patternLayout;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.warningText = warningText;
  }

  /**
   * Checks card_view, header_title, lock_pattern_view, pattern_layout, title_text, top_layout and
   * warning_text in that order and reports the first absent one. For example, with everything but
   * top_layout present, missingId is top_layout and warning_text is never looked up.
   */
  public static FragmentLockTypePatternDialogBinding bind(View rootView) {
    // ID of the first required view that could not be found
    int missingId;
    CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, R.id.card_view);
    if (cardView != null) {
      MaxLargeSizeTextView headerTitle = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
      if (headerTitle != null) {
        LockPatternView lockPatternView = (LockPatternView) ViewBindings.findChildViewById(rootView, R.id.lock_pattern_view);
        if (lockPatternView != null) {
          RelativeLayout patternLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.pattern_layout);
          if (patternLayout != null) {
            MaxLargeSizeTextView titleText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
            if (titleText != null) {
              LinearLayoutWithDefaultTouchRecepient topLayout = (LinearLayoutWithDefaultTouchRecepient) ViewBindings.findChildViewById(rootView, R.id.top_layout);
              if (topLayout != null) {
                MaxLargeSizeTextView warningText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.warning_text);
                if (warningText != null) {
                  // Casting the root throws ClassCastException if bind was given a view that is
                  // not a FrameLayout.
                  return new FragmentLockTypePatternDialogBinding((FrameLayout) rootView, cardView, headerTitle, lockPatternView, patternLayout, titleText, topLayout, warningText);
                } else {
                  missingId = R.id.warning_text;
                }
              } else {
                missingId = R.id.top_layout;
              }
            } else {
              missingId = R.id.title_text;
            }
          } else {
            missingId = R.id.pattern_layout;
          }
        } else {
          missingId = R.id.lock_pattern_view;
        }
      } else {
        missingId = R.id.header_title;
      }
    } else {
      missingId = R.id.card_view;
    }
    // Reached only after a failed lookup; the resource name identifies the view in the message.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentLockTypePatternDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLockTypePatternDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the FrameLayout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_lock_type_pattern_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
