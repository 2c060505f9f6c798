/*
 * Binds the preview section, a LinearLayout with a background image, a foreground icon image and a
 * text label, to typed fields. bind takes an already inflated view, such as the one the customize
 * screen binding finds by customize_preview_layout, checks the three children in order and builds
 * the object only when all exist.
 */
package com.samsung.knox.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.launcher.R;

/**
 * View binding for the customize screen's icon preview.
 */
public final class CustomizePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView previewBackground;

  /**
   * previewIcon and previewBackground are both ImageView, distinguished only by their ids, so
   * swapping the ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final TextView previewText;

  private CustomizePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView previewBackground, @NonNull ImageView previewIcon,
      @NonNull TextView previewText) {
    this.rootView = rootView;
    this.previewBackground = previewBackground;
    this.previewIcon = previewIcon;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new CustomizePreviewBinding((LinearLayout) rootView, previewBackground, previewIcon,
          previewText);
    }
    // Reached only after a break, with id holding the first missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
