/*
 * Binds the customize activity layout and builds three nested bindings for its included
 * sub-layouts: bind finds each included root by id and hands it to that sub-binding's own bind,
 * which checks its own children before this method goes on. The root ConstraintLayout also serves
 * as customizeContents, and dummyLayout is kept as a plain View. A missing view at either level
 * ends binding with an exception naming it.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class CustomizeActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind casts the root instead of looking it up by id.
   */
  public final ConstraintLayout customizeContents;

  public final CustomizePreviewBinding customizePreviewLayout;

  public final View dummyLayout;

  public final CustomizeEditNameBinding editName;

  public final CustomizeIconPickerBinding picker;

  public final ColorPaddingFrameLayout topLayout;

  private CustomizeActivityBinding(ConstraintLayout rootView,
      ConstraintLayout customizeContents,
      CustomizePreviewBinding customizePreviewLayout, View dummyLayout,
      CustomizeEditNameBinding editName, CustomizeIconPickerBinding picker,
      ColorPaddingFrameLayout topLayout) {
    this.rootView = rootView;
    this.customizeContents = customizeContents;
    this.customizePreviewLayout = customizePreviewLayout;
    this.dummyLayout = dummyLayout;
    this.editName = editName;
    this.picker = picker;
    this.topLayout = topLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CustomizeActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomizeActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customize_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomizeActivityBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present.
      ConstraintLayout customizeContents = (ConstraintLayout) rootView;

      id = R.id.customize_preview_layout;
      View customizePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (customizePreviewLayout == null) {
        break missingId;
      }
      // A nested failure throws from CustomizePreviewBinding.bind with a name such as
      // preview_icon, and dummy_layout, edit_name, picker and top_layout are then not checked at
      // all.
      CustomizePreviewBinding binding_customizePreviewLayout = CustomizePreviewBinding.bind(customizePreviewLayout);

      id = R.id.dummy_layout;
      View dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.edit_name;
      View editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }
      // Nested binds run in the order preview, edit name, picker, with the dummy_layout lookup
      // between the first two, so the first problem in that sequence is the one reported.
      CustomizeEditNameBinding binding_editName = CustomizeEditNameBinding.bind(editName);

      id = R.id.picker;
      View picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }
      CustomizeIconPickerBinding binding_picker = CustomizeIconPickerBinding.bind(picker);

      id = R.id.top_layout;
      ColorPaddingFrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new CustomizeActivityBinding((ConstraintLayout) rootView, customizeContents,
          binding_customizePreviewLayout, dummyLayout, binding_editName, binding_picker,
          topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
