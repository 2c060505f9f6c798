/*
 * Binds the views of the quick_menu_layout layout into eleven typed final fields: a LinearLayout
 * root holding title, arrow, icon and menu item containers. inflate creates the layout under an
 * optional parent and hands the root to bind. bind checks the children one by one in a fixed order
 * and builds the binding only when all are found. There is no single-argument inflate, so callers
 * always give a parent argument, which may be null when attachToParent is false.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.samsung.knox.securefolder.launcher.R;
import com.samsung.knox.securefolder.launcher.common.view.ExtendedEditText;

import androidx.viewbinding.ViewBinding;

public final class QuickMenuLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; quickLayout refers to the same view.
   */
  private final LinearLayout rootView;

  public final LinearLayout blurLayout;

  public final AppCompatImageButton detailIcon;

  public final MaterialCardView downArrow;

  public final AppCompatImageButton editFolderNameIcon;

  public final LinearLayout elevationLayout;

  public final LinearLayout menuItemContainer;

  public final LinearLayout quickLayout;

  public final LinearLayout titleContainer;

  public final LinearLayout titleMenuLayout;

  public final ExtendedEditText titleText;

  public final MaterialCardView upArrow;

  private QuickMenuLayoutBinding(LinearLayout rootView,
      LinearLayout blurLayout, AppCompatImageButton detailIcon,
      MaterialCardView downArrow, AppCompatImageButton editFolderNameIcon,
      LinearLayout elevationLayout, LinearLayout menuItemContainer,
      LinearLayout quickLayout, LinearLayout titleContainer,
      LinearLayout titleMenuLayout, ExtendedEditText titleText,
      MaterialCardView upArrow) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.detailIcon = detailIcon;
    this.downArrow = downArrow;
    this.editFolderNameIcon = editFolderNameIcon;
    this.elevationLayout = elevationLayout;
    this.menuItemContainer = menuItemContainer;
    this.quickLayout = quickLayout;
    this.titleContainer = titleContainer;
    this.titleMenuLayout = titleMenuLayout;
    this.titleText = titleText;
    this.upArrow = upArrow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuickMenuLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply. Attaching happens in the next
    // step, so bind always receives the inflated root itself. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.quick_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuickMenuLayoutBinding bind(View rootView) {
    int id;
    // A labeled block: each failed lookup breaks out with id set to the missing view, skipping the
    // constructor and falling through to the throw. Lookups run in the order below, so only the
    // first missing view is reported. For example, if title_text and up_arrow are both absent, the
    // message names title_text.
    missingId: {
      id = R.id.blur_layout;
      LinearLayout blurLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      AppCompatImageButton detailIcon =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      MaterialCardView downArrow = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.edit_folder_name_icon;
      AppCompatImageButton editFolderNameIcon =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (editFolderNameIcon == null) {
        break missingId;
      }

      id = R.id.elevation_layout;
      LinearLayout elevationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (elevationLayout == null) {
        break missingId;
      }

      id = R.id.menu_item_container;
      LinearLayout menuItemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuItemContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout fails here
      // with ClassCastException instead of the missing-view error.
      LinearLayout quickLayout = (LinearLayout) rootView;

      id = R.id.title_container;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_menu_layout;
      LinearLayout titleMenuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleMenuLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      ExtendedEditText titleText = (ExtendedEditText) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.up_arrow;
      MaterialCardView upArrow = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      return new QuickMenuLayoutBinding((LinearLayout) rootView, blurLayout, detailIcon, downArrow,
          editFolderNameIcon, elevationLayout, menuItemContainer, quickLayout, titleContainer,
          titleMenuLayout, titleText, upArrow);
    }
    // getResourceName returns the full package:type/entry name of the failed id, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
