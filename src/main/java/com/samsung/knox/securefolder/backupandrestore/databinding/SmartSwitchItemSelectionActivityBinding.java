/*
 * Binds the item selection screen, exposing a content frame and a title text view. inflate builds
 * the layout and passes its root to bind, which finds both children by ID and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;

public final class SmartSwitchItemSelectionActivityBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentFrame;

  public final AppCompatTextView selectionItemTitle;

  private SmartSwitchItemSelectionActivityBinding(LinearLayout rootView,
      FrameLayout contentFrame, AppCompatTextView selectionItemTitle) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.selectionItemTitle = selectionItemTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartSwitchItemSelectionActivityBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartSwitchItemSelectionActivityBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the root handed to bind is this layout's root; attachToParent
    // true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_switch_item_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartSwitchItemSelectionActivityBinding bind(View rootView) {
    int id;
    // id is written before each lookup so that a break leaves it naming the missing view for the
    // message after the block.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.selection_item_title;
      AppCompatTextView selectionItemTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (selectionItemTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; a different root type throws
      // ClassCastException here.
      return new SmartSwitchItemSelectionActivityBinding((LinearLayout) rootView, contentFrame,
          selectionItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
