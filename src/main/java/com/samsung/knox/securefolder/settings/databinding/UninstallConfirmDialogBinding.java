/*
 * Binds R.layout.uninstall_confirm_dialog, a ScrollView root holding a checkbox, its container
 * layout and three text views. inflate builds the tree and passes it to bind, which looks up all
 * five children by ID in order. bind either returns a binding with every field non-null or throws
 * naming the first missing child.
 */
package com.samsung.knox.securefolder.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.settings.R;

import androidx.viewbinding.ViewBinding;

public final class UninstallConfirmDialogBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as ScrollView, so callers can use scrolling methods without a
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ConstraintLayout checkboxLayout;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView secondText;

  private UninstallConfirmDialogBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull ConstraintLayout checkboxLayout,
      @NonNull TextView mainText, @NonNull TextView message, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.mainText = mainText;
    this.message = message;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UninstallConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UninstallConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Attaching happens in the check below.
    View root = inflater.inflate(R.layout.uninstall_confirm_dialog, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UninstallConfirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // checkbox is looked up before checkbox_layout, so if both are missing the exception names
      // checkbox.
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_layout;
      ConstraintLayout checkboxLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException when the layout's root is another type.
      return new UninstallConfirmDialogBinding((ScrollView) rootView, checkbox, checkboxLayout,
          mainText, message, secondText);
    }
    // Runs only after a break. It converts the failed ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
