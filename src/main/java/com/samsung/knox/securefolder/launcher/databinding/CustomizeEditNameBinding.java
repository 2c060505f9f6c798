/*
 * Binds the edit-name sub-layout, whose ColorPaddingFrameLayout root holds two TextViews, a
 * NoPaddingRoundedCornerLinearLayout and a CustomizeEditText. It has no inflate method;
 * CustomizeActivityBinding finds the included root under edit_name and passes it to bind, which
 * finds the four children and reuses the root as customizeColorPaddingLayout. A missing child
 * raises an exception naming its id, which also ends the enclosing bind.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.common.view.NoPaddingRoundedCornerLinearLayout;
import com.samsung.knox.securefolder.launcher.R;
import com.samsung.knox.securefolder.launcher.customize.view.CustomizeEditText;

import androidx.viewbinding.ViewBinding;

public final class CustomizeEditNameBinding implements ViewBinding {
  private final ColorPaddingFrameLayout rootView;

  public final TextView customAppNameText;

  /**
   * Holds the root itself, so this field and getRoot return one instance.
   */
  public final ColorPaddingFrameLayout customizeColorPaddingLayout;

  public final NoPaddingRoundedCornerLinearLayout customizeLayout;

  public final CustomizeEditText editAppName;

  public final TextView errorCase;

  private CustomizeEditNameBinding(ColorPaddingFrameLayout rootView,
      TextView customAppNameText,
      ColorPaddingFrameLayout customizeColorPaddingLayout,
      NoPaddingRoundedCornerLinearLayout customizeLayout,
      CustomizeEditText editAppName, TextView errorCase) {
    this.rootView = rootView;
    this.customAppNameText = customAppNameText;
    this.customizeColorPaddingLayout = customizeColorPaddingLayout;
    this.customizeLayout = customizeLayout;
    this.editAppName = editAppName;
    this.errorCase = errorCase;
  }

  @Override
  public ColorPaddingFrameLayout getRoot() {
    return rootView;
  }

  public static CustomizeEditNameBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.custom_app_name_text;
      TextView customAppNameText = ViewBindings.findChildViewById(rootView, id);
      if (customAppNameText == null) {
        break missingId;
      }

      // The cast sits after the custom_app_name_text lookup, so a wrong root type shows up as
      // ClassCastException only when that child exists.
      ColorPaddingFrameLayout customizeColorPaddingLayout = (ColorPaddingFrameLayout) rootView;

      id = R.id.customize_layout;
      NoPaddingRoundedCornerLinearLayout customizeLayout = ViewBindings.findChildViewById(rootView, id);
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

      return new CustomizeEditNameBinding((ColorPaddingFrameLayout) rootView, customAppNameText,
          customizeColorPaddingLayout, customizeLayout, editAppName, errorCase);
    }
    // An included layout lacking edit_app_name yields a message ending in id/edit_app_name, thrown
    // out through CustomizeActivityBinding.bind before that method checks picker or top_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
