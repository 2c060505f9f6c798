/*
 * Binds the customize screen layout, whose root is a ConstraintLayout, to typed fields, including
 * four nested bindings for the included bottom bar, preview, name editor and icon picker sections.
 * inflate builds the tree and calls bind, which checks every required view in field order, hands
 * each included section's root to that section's own bind, and builds the object only after all of
 * them are found. A single missing view, here or inside a section, stops the whole binding with a
 * NullPointerException.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.common.view.RoundedCornerConstraintLayout;
import com.samsung.knox.common.view.RoundedCornerFrameLayout;
import com.samsung.knox.launcher.R;

/**
 * View binding for the `customize_activity` layout.
 */
public final class CustomizeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityContents;

  @NonNull
  public final LinearLayout bottomButton;

  @NonNull
  public final RoundedCornerFrameLayout bottomRoundCorner;

  @NonNull
  public final RoundedCornerConstraintLayout contentLayout;

  /**
   * Nested binding for the included bottom bar; its buttons are reached through this field rather
   * than directly.
   */
  @NonNull
  public final CustomizeBottomBarBinding customizeBottomBarLayout;

  @NonNull
  public final ConstraintLayout customizeContents;

  @NonNull
  public final CustomizePreviewBinding customizePreviewLayout;

  @NonNull
  public final CustomizeEditNameBinding editName;

  @NonNull
  public final CustomizeIconPickerBinding picker;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every view and nested binding has been resolved, so no field is
   * ever null.
   */
  private CustomizeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityContents, @NonNull LinearLayout bottomButton,
      @NonNull RoundedCornerFrameLayout bottomRoundCorner,
      @NonNull RoundedCornerConstraintLayout contentLayout,
      @NonNull CustomizeBottomBarBinding customizeBottomBarLayout,
      @NonNull ConstraintLayout customizeContents,
      @NonNull CustomizePreviewBinding customizePreviewLayout,
      @NonNull CustomizeEditNameBinding editName, @NonNull CustomizeIconPickerBinding picker,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityContents = activityContents;
    this.bottomButton = bottomButton;
    this.bottomRoundCorner = bottomRoundCorner;
    this.contentLayout = contentLayout;
    this.customizeBottomBarLayout = customizeBottomBarLayout;
    this.customizeContents = customizeContents;
    this.customizePreviewLayout = customizePreviewLayout;
    this.editName = editName;
    this.picker = picker;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does when attachToParent is true, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.customize_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizeActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_contents;
      ConstraintLayout activityContents = ViewBindings.findChildViewById(rootView, id);
      if (activityContents == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      LinearLayout bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_round_corner;
      RoundedCornerFrameLayout bottomRoundCorner = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoundCorner == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RoundedCornerConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.customize_bottom_bar_layout;
      // Looked up as a plain View, because the field stores a nested binding built from it rather
      // than the view itself.
      View customizeBottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customizeBottomBarLayout == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming the missing child of the bottom
      // bar, so such a failure is reported before later ids such as customize_contents are even
      // checked.
      CustomizeBottomBarBinding binding_customizeBottomBarLayout = CustomizeBottomBarBinding.bind(customizeBottomBarLayout);

      id = R.id.customize_contents;
      ConstraintLayout customizeContents = ViewBindings.findChildViewById(rootView, id);
      if (customizeContents == null) {
        break missingId;
      }

      id = R.id.customize_preview_layout;
      View customizePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (customizePreviewLayout == null) {
        break missingId;
      }
      // Same pattern for the preview: its image views and text are checked inside
      // CustomizePreviewBinding.bind before the name editor is looked up.
      CustomizePreviewBinding binding_customizePreviewLayout = CustomizePreviewBinding.bind(customizePreviewLayout);

      id = R.id.edit_name;
      View editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }
      CustomizeEditNameBinding binding_editName = CustomizeEditNameBinding.bind(editName);

      id = R.id.picker;
      View picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }
      // The picker's colour and icon grids are checked by its own bind; only after this do the
      // scroll view and toolbar lookups run.
      CustomizeIconPickerBinding binding_picker = CustomizeIconPickerBinding.bind(picker);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the nested bindings hold views found under this same
      // root, so both refer to the same widgets.
      return new CustomizeActivityBinding((ConstraintLayout) rootView, activityContents,
          bottomButton, bottomRoundCorner, contentLayout, binding_customizeBottomBarLayout,
          customizeContents, binding_customizePreviewLayout, binding_editName, binding_picker,
          scrollView, toolbar);
    }
    // id still holds the last id assigned before the break, which is the view that was not found
    // at this level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
