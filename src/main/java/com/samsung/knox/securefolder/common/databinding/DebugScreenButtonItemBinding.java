/*
 * Wraps an inflated view tree rooted at a ConstraintLayout and exposes its one required button
 * child as a typed field. Instances come only from bind, since the constructor is private; bind
 * searches below the root for button_item and either returns the binding or throws, naming the
 * missing id.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.R;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class DebugScreenButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeAppCompatButton buttonItem;

  private DebugScreenButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeAppCompatButton buttonItem) {
    this.rootView = rootView;
    this.buttonItem = buttonItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugScreenButtonItemBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_item;
      ShapeAppCompatButton buttonItem =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonItem == null) {
        break missingId;
      }

      return new DebugScreenButtonItemBinding((ConstraintLayout) rootView, buttonItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
