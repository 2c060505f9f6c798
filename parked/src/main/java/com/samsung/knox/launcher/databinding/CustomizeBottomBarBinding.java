/*
 * Binds the bottom bar section, a LinearLayout holding an apply button and a cancel button, to
 * typed fields. It has only bind and no inflate, so callers pass an already inflated view, as the
 * customize screen binding does with its included bar.
 */
package com.samsung.knox.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.launcher.R;

/**
 * View binding for the customize screen's bottom bar with its apply and cancel buttons.
 */
public final class CustomizeBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeAppCompatButton bottomButtonApply;

  @NonNull
  public final ShapeAppCompatButton cancelButton;

  /**
   * Reached only from bind after both buttons were found.
   */
  private CustomizeBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeAppCompatButton bottomButtonApply,
      @NonNull ShapeAppCompatButton cancelButton) {
    this.rootView = rootView;
    this.bottomButtonApply = bottomButtonApply;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizeBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The apply button is checked first, so if both buttons are missing the exception names
      // bottom_button_apply.
      id = R.id.bottom_button_apply;
      ShapeAppCompatButton bottomButtonApply = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonApply == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ShapeAppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The view passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new CustomizeBottomBarBinding((LinearLayout) rootView, bottomButtonApply,
          cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
