/*
 * Wraps the inflated toolbar app-info layout, a RelativeLayout holding one ImageButton, so callers
 * reach the button through a field. Both inflate overloads hand the new view to bind, which
 * returns a binding only if the button is found and otherwise throws.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.knox.settings.securefolder.R;

import p1.ViewBinding;
import R2.ViewFinder;

public final class ToolbarAppInfoLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top view to be a RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final ImageButton appInfoImage;

  private ToolbarAppInfoLayoutBinding(RelativeLayout rootView,
      ImageButton appInfoImage) {
    this.rootView = rootView;
    this.appInfoImage = appInfoImage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ToolbarAppInfoLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolbarAppInfoLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is false here because inflating with attach set to true would return the parent
    // rather than the layout root, which bind needs. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.toolbar_app_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarAppInfoLayoutBinding bind(View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.app_info_image;
      ImageButton appInfoImage = ViewFinder.findChildViewById(rootView, id);
      if (appInfoImage == null) {
        break missingId;
      }

      return new ToolbarAppInfoLayoutBinding((RelativeLayout) rootView, appInfoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
