/*
 * Binds the preview sub-layout: a RelativeLayout root with two ImageViews and a TextView.
 * CustomizeActivityBinding.bind passes the view it finds under customize_preview_layout to bind,
 * which looks up preview_background, preview_icon and preview_text in that order and stores them
 * with the root.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class CustomizePreviewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView previewBackground;

  public final ImageView previewIcon;

  public final TextView previewText;

  private CustomizePreviewBinding(RelativeLayout rootView,
      ImageView previewBackground, ImageView previewIcon,
      TextView previewText) {
    this.rootView = rootView;
    this.previewBackground = previewBackground;
    this.previewIcon = previewIcon;
    this.previewText = previewText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CustomizePreviewBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are searched only below the view passed in, so views with the same ids elsewhere in
      // the activity layout are not picked up here.
      id = R.id.preview_background;
      ImageView previewBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewBackground == null) {
        break missingId;
      }

      id = R.id.preview_icon;
      ImageView previewIcon = ViewBindings.findChildViewById(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      return new CustomizePreviewBinding((RelativeLayout) rootView, previewBackground, previewIcon,
          previewText);
    }
    // If preview_icon is missing, the message names preview_icon, preview_text is never checked,
    // and the exception leaves CustomizeActivityBinding.bind before it looks for dummy_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
