/*
 * Binds the icon picker sub-layout, a RoundedCornerFrameLayout whose two ExpandedGridView children
 * are found by id. With no inflate method, it is reached through CustomizeActivityBinding.bind,
 * which passes the view found under the picker id; bind checks color_list before icon_list and
 * throws naming the first one absent.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.RoundedCornerFrameLayout;
import com.samsung.knox.securefolder.launcher.R;
import com.samsung.knox.securefolder.launcher.customize.view.ExpandedGridView;

import androidx.viewbinding.ViewBinding;

public final class CustomizeIconPickerBinding implements ViewBinding {
  private final RoundedCornerFrameLayout rootView;

  public final ExpandedGridView colorList;

  public final ExpandedGridView iconList;

  private CustomizeIconPickerBinding(RoundedCornerFrameLayout rootView,
      ExpandedGridView colorList, ExpandedGridView iconList) {
    this.rootView = rootView;
    this.colorList = colorList;
    this.iconList = iconList;
  }

  @Override
  public RoundedCornerFrameLayout getRoot() {
    return rootView;
  }

  public static CustomizeIconPickerBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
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

      // The root is cast only after both grids are found, so a mismatched root type surfaces as
      // ClassCastException instead of a missing-view message.
      return new CustomizeIconPickerBinding((RoundedCornerFrameLayout) rootView, colorList,
          iconList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
