/*
 * Holds typed references to the views of R.layout.activity_hide_secure_folder: two required views
 * and two nullable containers. bind must find the two required views, and it records each
 * container as found or null. inflate builds the tree and delegates to bind, which either returns
 * a binding or throws naming the first missing required ID.
 */
package com.samsung.knox.securefolder.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.settings.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityHideSecureFolderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeAppCompatButton hideButton;

  /**
   * Null whenever the inflated layout has no view with this ID, so callers must check before use.
   * The same holds for imageViewContainer.
   */
  @Nullable
  public final ConstraintLayout hideGuideImageLayout;

  @NonNull
  public final MaxLargeSizeTextView hideGuideText;

  @Nullable
  public final ConstraintLayout imageViewContainer;

  private ActivityHideSecureFolderBinding(@NonNull View rootView,
      @NonNull ShapeAppCompatButton hideButton,
      @Nullable ConstraintLayout hideGuideImageLayout,
      @NonNull MaxLargeSizeTextView hideGuideText,
      @Nullable ConstraintLayout imageViewContainer) {
    this.rootView = rootView;
    this.hideButton = hideButton;
    this.hideGuideImageLayout = hideGuideImageLayout;
    this.hideGuideText = hideGuideText;
    this.imageViewContainer = imageViewContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHideSecureFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHideSecureFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Any attaching happens in the check
    // below.
    View root = inflater.inflate(R.layout.activity_hide_secure_folder, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHideSecureFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // hide_button is checked before hide_guide_text, so if both are absent the exception names
    // hide_button.
    missingId: {
      id = R.id.hide_button;
      ShapeAppCompatButton hideButton =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      ConstraintLayout hideGuideImageLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.hide_guide_image_layout);

      // The optional lookup above passes its ID as a literal and never touches id, so a failure
      // here reports hide_guide_text.
      id = R.id.hide_guide_text;
      MaxLargeSizeTextView hideGuideText =
          (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (hideGuideText == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      ConstraintLayout imageViewContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.image_view_container);

      // The two optional fields may be null here, and only the two required views are guaranteed
      // non-null. rootView is stored uncast, so this binding accepts any root view type.
      return new ActivityHideSecureFolderBinding(rootView, hideButton, hideGuideImageLayout,
          hideGuideText, imageViewContainer);
    }
    // Reached only by a break, when id holds the required ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
