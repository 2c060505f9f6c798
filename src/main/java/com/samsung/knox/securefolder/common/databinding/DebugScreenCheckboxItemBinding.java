/*
 * Wraps an inflated view tree rooted at a ConstraintLayout and exposes its required CheckBox
 * child. The private constructor is reached only through bind, which looks up checkbox_item below
 * the root and returns the binding, or throws a NullPointerException naming that id when the
 * lookup finds nothing.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.R;

import androidx.viewbinding.ViewBinding;

public final class DebugScreenCheckboxItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxItem;

  private DebugScreenCheckboxItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxItem) {
    this.rootView = rootView;
    this.checkboxItem = checkboxItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugScreenCheckboxItemBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its resource name.
    int id;
    missingId: {
      id = R.id.checkbox_item;
      // A view found under this id whose class is not CheckBox fails the cast with
      // ClassCastException, not with the missing-view message.
      CheckBox checkboxItem = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxItem == null) {
        break missingId;
      }

      return new DebugScreenCheckboxItemBinding((ConstraintLayout) rootView, checkboxItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
