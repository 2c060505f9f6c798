/*
 * Binds the name editor card, a CardView root with a layout, a custom text field and an error
 * label, to typed fields. Its bind takes an already inflated view, such as the edit_name section
 * found by the customize screen binding, and throws if any of the three children is missing.
 */
package com.samsung.knox.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.customize.view.CustomizeEditText;

/**
 * View binding for the customize screen's app name editor card.
 */
public final class CustomizeEditNameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout customizeLayout;

  @NonNull
  public final CustomizeEditText editAppName;

  @NonNull
  public final TextView errorCase;

  private CustomizeEditNameBinding(@NonNull CardView rootView,
      @NonNull LinearLayout customizeLayout, @NonNull CustomizeEditText editAppName,
      @NonNull TextView errorCase) {
    this.rootView = rootView;
    this.customizeLayout = customizeLayout;
    this.editAppName = editAppName;
    this.errorCase = errorCase;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizeEditNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order layout, text field, error label, so the first absent one in that
      // order is the one named in the exception.
      id = R.id.customize_layout;
      LinearLayout customizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customizeLayout == null) {
        break missingId;
      }

      id = R.id.edit_app_name;
      CustomizeEditText editAppName = ViewBindings.findChildViewById(rootView, id);
      if (editAppName == null) {
        break missingId;
      }

      id = R.id.error_case;
      TextView errorCase = ViewBindings.findChildViewById(rootView, id);
      if (errorCase == null) {
        break missingId;
      }

      // The view handed to bind must be a CardView, otherwise this cast throws ClassCastException.
      return new CustomizeEditNameBinding((CardView) rootView, customizeLayout, editAppName,
          errorCase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
