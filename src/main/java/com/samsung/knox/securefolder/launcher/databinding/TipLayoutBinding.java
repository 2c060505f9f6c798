/*
 * Binds the tip_layout layout, a ConstraintLayout root with a description text and two buttons,
 * into typed final fields. There are no inflate methods here, so the layout must be inflated
 * elsewhere and its root passed to bind. bind looks up desc_tip, not_now_button and
 * register_finger_prints_button in that order and throws, naming the first one missing.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class TipLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView descTip;

  public final ShapeAppCompatButton notNowButton;

  public final ShapeAppCompatButton registerFingerPrintsButton;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  public final ConstraintLayout tipContainer;

  private TipLayoutBinding(ConstraintLayout rootView, TextView descTip,
      ShapeAppCompatButton notNowButton,
      ShapeAppCompatButton registerFingerPrintsButton,
      ConstraintLayout tipContainer) {
    this.rootView = rootView;
    this.descTip = descTip;
    this.notNowButton = notNowButton;
    this.registerFingerPrintsButton = registerFingerPrintsButton;
    this.tipContainer = tipContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TipLayoutBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set, so execution skips the
    // constructor and reaches the throw below.
    missingId: {
      id = R.id.desc_tip;
      TextView descTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descTip == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      ShapeAppCompatButton notNowButton =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.register_finger_prints_button;
      ShapeAppCompatButton registerFingerPrintsButton =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (registerFingerPrintsButton == null) {
        break missingId;
      }

      // The cast comes after the three lookups, so a root of another type still passes them and
      // only fails here with ClassCastException.
      ConstraintLayout tipContainer = (ConstraintLayout) rootView;

      return new TipLayoutBinding((ConstraintLayout) rootView, descTip, notNowButton,
          registerFingerPrintsButton, tipContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
