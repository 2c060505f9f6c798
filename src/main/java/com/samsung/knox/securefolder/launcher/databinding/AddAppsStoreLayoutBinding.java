/*
 * Binds the add-apps store layout, which holds an ImageView and a LinearLayout for each of two
 * stores. Only the three-argument inflate exists here, so callers supply the parent used for
 * layout params. bind then finds the four children by id in a fixed order and stores them beside
 * the root. A missing child stops the lookups and raises an exception naming that id.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class AddAppsStoreLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView galaxyStoreIcon;

  public final LinearLayout galaxyStoreLayout;

  public final ImageView playStoreIcon;

  public final LinearLayout playStoreLayout;

  private AddAppsStoreLayoutBinding(LinearLayout rootView,
      ImageView galaxyStoreIcon, LinearLayout galaxyStoreLayout,
      ImageView playStoreIcon, LinearLayout playStoreLayout) {
    this.rootView = rootView;
    this.galaxyStoreIcon = galaxyStoreIcon;
    this.galaxyStoreLayout = galaxyStoreLayout;
    this.playStoreIcon = playStoreIcon;
    this.playStoreLayout = playStoreLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddAppsStoreLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_apps_store_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddAppsStoreLayoutBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run galaxy icon, galaxy layout, play icon, play layout; if both play_store_icon and
    // play_store_layout are absent, id still holds play_store_icon when the block is left, so only
    // that name is reported.
    missingId: {
      id = R.id.galaxy_store_icon;
      ImageView galaxyStoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (galaxyStoreIcon == null) {
        break missingId;
      }

      id = R.id.galaxy_store_layout;
      LinearLayout galaxyStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (galaxyStoreLayout == null) {
        break missingId;
      }

      id = R.id.play_store_icon;
      ImageView playStoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (playStoreIcon == null) {
        break missingId;
      }

      id = R.id.play_store_layout;
      LinearLayout playStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (playStoreLayout == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root of another type passes the id checks and then
      // fails with ClassCastException.
      return new AddAppsStoreLayoutBinding((LinearLayout) rootView, galaxyStoreIcon,
          galaxyStoreLayout, playStoreIcon, playStoreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
