/*
 * Binds the picker card, a CardView holding a colour grid and an icon grid, to typed fields; bind
 * takes an inflated view, as passed in by the customize screen binding, and fails if either grid
 * is missing.
 */
package com.samsung.knox.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.customize.view.ExpandedGridView;

/**
 * View binding for the customize screen's icon and color picker card.
 */
public final class CustomizeIconPickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Both grids share the ExpandedGridView type, so they are told apart only by their ids,
   * color_list and icon_list.
   */
  @NonNull
  public final ExpandedGridView colorList;

  @NonNull
  public final ExpandedGridView iconList;

  private CustomizeIconPickerBinding(@NonNull CardView rootView,
      @NonNull ExpandedGridView colorList, @NonNull ExpandedGridView iconList) {
    this.rootView = rootView;
    this.colorList = colorList;
    this.iconList = iconList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizeIconPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_list;
      ExpandedGridView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.icon_list;
      ExpandedGridView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      // Reached only when both grids were found; the root passed in must be a CardView for this
      // cast to succeed.
      return new CustomizeIconPickerBinding((CardView) rootView, colorList, iconList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
