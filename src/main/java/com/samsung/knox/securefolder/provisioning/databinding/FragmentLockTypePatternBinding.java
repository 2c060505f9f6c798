/*
 * Gives typed access to the views of the pattern lock-type layout, whose root is itself a
 * LinearLayoutWithDefaultTouchRecepient. The inflate methods build the tree and call bind. bind
 * checks the card view, header title, lock pattern view and warning text, and it leaves the
 * divider button layout and both constraint containers unchecked and possibly null. It then builds
 * the binding through the private constructor.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient;
import com.android.internal.widget.LockPatternView;
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.common.view.RoundedCornerConstraintLayout;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLockTypePatternBinding implements ViewBinding {
  public final RoundedCornerConstraintLayout cardView;

  public final DividerButtonLayout dividerButtonLayout;

  public final MaxLargeSizeTextView headerTitle;

  public final ConstraintLayout inputPatternContainer;

  public final LockPatternView lockPatternView;

  /**
   * Holds the same object as topLayout, since bind passes the cast root for both.
   */
  private final LinearLayoutWithDefaultTouchRecepient rootView;

  public final ConstraintLayout textContainer;

  /**
   * Not looked up by ID: it is the root view itself, so it is never null in a returned binding.
   */
  public final LinearLayoutWithDefaultTouchRecepient topLayout;

  public final MaxLargeSizeTextView warningText;

  private FragmentLockTypePatternBinding(LinearLayoutWithDefaultTouchRecepient rootView,
      RoundedCornerConstraintLayout cardView, DividerButtonLayout dividerButtonLayout,
      MaxLargeSizeTextView headerTitle, ConstraintLayout inputPatternContainer,
      LockPatternView lockPatternView, ConstraintLayout textContainer,
      LinearLayoutWithDefaultTouchRecepient topLayout, MaxLargeSizeTextView warningText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.dividerButtonLayout = dividerButtonLayout;
    this.headerTitle = headerTitle;
    this.inputPatternContainer = inputPatternContainer;
    this.lockPatternView = lockPatternView;
    this.textContainer = textContainer;
    this.topLayout = topLayout;
    this.warningText = warningText;
  }

  /**
   * Required views are checked in the order card_view, header_title, lock_pattern_view,
   * warning_text, and the first absent one is reported. For example, if card_view is missing, no
   * other lookup runs and missingId is card_view.
   */
  public static FragmentLockTypePatternBinding bind(View rootView) {
    // ID of the first required view that could not be found
    int missingId;
    RoundedCornerConstraintLayout cardView = (RoundedCornerConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.card_view);
    if (cardView != null) {
      DividerButtonLayout dividerButtonLayout = (DividerButtonLayout) ViewBindings.findChildViewById(rootView, R.id.divider_button_layout);
      MaxLargeSizeTextView headerTitle = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
      if (headerTitle != null) {
        ConstraintLayout inputPatternContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.input_pattern_container);
        LockPatternView lockPatternView = (LockPatternView) ViewBindings.findChildViewById(rootView, R.id.lock_pattern_view);
        if (lockPatternView != null) {
          ConstraintLayout textContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.text_container);
          // The root is cast rather than searched for. A root of another type therefore throws
          // ClassCastException here, after lock_pattern_view was found but before warning_text is
          // checked.
          LinearLayoutWithDefaultTouchRecepient topLayout = (LinearLayoutWithDefaultTouchRecepient) rootView;
          MaxLargeSizeTextView warningText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, R.id.warning_text);
          if (warningText != null) {
            // topLayout is passed twice, once as the root and once as the topLayout field.
            return new FragmentLockTypePatternBinding(topLayout, cardView, dividerButtonLayout, headerTitle, inputPatternContainer, lockPatternView, textContainer, topLayout, warningText);
          } else {
            missingId = R.id.warning_text;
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
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentLockTypePatternBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLockTypePatternBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root, which it casts to topLayout.
    View root = inflater.inflate(R.layout.fragment_lock_type_pattern, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayoutWithDefaultTouchRecepient getRoot() {
    return rootView;
  }
}
