/*
 * Binds the app picker activity layout, whose root is a ColorPaddingFrameLayout containing an app
 * bar with a collapsing toolbar, a SeslAppPickerSelectLayout, a section of two text views in a
 * ConstraintLayout, and floating bottom and toolbar containers. inflate creates the hierarchy and
 * passes its root to bind. bind checks each required child by id in the order the fields are
 * declared, reusing the root itself for colorPaddingFrameLayout, and builds the binding only when
 * all eleven lookups succeed. Otherwise it reports the first absent id through a
 * NullPointerException.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.picker.widget.SeslAppPickerSelectLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class AppPickerActivityBinding implements ViewBinding {
  private final ColorPaddingFrameLayout rootView;

  public final AppBarLayout appBarLayout;

  public final SeslAppPickerSelectLayout appPickerSelectLayout;

  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Not a child lookup: bind assigns the root view here, so this field and getRoot return the same
   * instance.
   */
  public final ColorPaddingFrameLayout colorPaddingFrameLayout;

  public final FrameLayout contentLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final AppCompatTextView noApps;

  public final ConstraintLayout noAppsLayout;

  public final AppCompatTextView protectYourFiles;

  public final FloatingBottomLayout seslFloatingBottomLayout;

  public final FloatingToolbarLayout seslFloatingToolbarLayout;

  public final Toolbar toolbar;

  private AppPickerActivityBinding(ColorPaddingFrameLayout rootView,
      AppBarLayout appBarLayout, SeslAppPickerSelectLayout appPickerSelectLayout,
      CollapsingToolbarLayout collapsingToolbarLayout,
      ColorPaddingFrameLayout colorPaddingFrameLayout,
      FrameLayout contentLayout, CoordinatorLayout coordinatorLayout,
      AppCompatTextView noApps, ConstraintLayout noAppsLayout,
      AppCompatTextView protectYourFiles,
      FloatingBottomLayout seslFloatingBottomLayout,
      FloatingToolbarLayout seslFloatingToolbarLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appPickerSelectLayout = appPickerSelectLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.colorPaddingFrameLayout = colorPaddingFrameLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.noApps = noApps;
    this.noAppsLayout = noAppsLayout;
    this.protectYourFiles = protectYourFiles;
    this.seslFloatingBottomLayout = seslFloatingBottomLayout;
    this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
    this.toolbar = toolbar;
  }

  @Override
  public ColorPaddingFrameLayout getRoot() {
    return rootView;
  }

  public static AppPickerActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppPickerActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation always starts detached; the optional addView afterwards means bind receives the
    // layout root whether or not it ends up inside parent, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.app_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppPickerActivityBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_picker_select_layout;
      // findChildViewById searches below rootView, not rootView itself, which is why the root is
      // never looked up by id and is instead cast directly further down.
      SeslAppPickerSelectLayout appPickerSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (appPickerSelectLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // The cast sits after three successful lookups, so a root of another type throws
      // ClassCastException only if app_bar_layout, app_picker_select_layout and
      // collapsing_toolbar_layout are all present; otherwise the missing-view error comes first.
      ColorPaddingFrameLayout colorPaddingFrameLayout = (ColorPaddingFrameLayout) rootView;

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.no_apps;
      // findChildViewById is generic, so a view with the right id but a type other than
      // AppCompatTextView fails with ClassCastException at this assignment, not with null.
      AppCompatTextView noApps = ViewBindings.findChildViewById(rootView, id);
      if (noApps == null) {
        break missingId;
      }

      id = R.id.no_apps_layout;
      ConstraintLayout noAppsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAppsLayout == null) {
        break missingId;
      }

      id = R.id.protect_your_files;
      AppCompatTextView protectYourFiles = ViewBindings.findChildViewById(rootView, id);
      if (protectYourFiles == null) {
        break missingId;
      }

      id = R.id.sesl_floating_bottom_layout;
      FloatingBottomLayout seslFloatingBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (seslFloatingBottomLayout == null) {
        break missingId;
      }

      id = R.id.sesl_floating_toolbar_layout;
      FloatingToolbarLayout seslFloatingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seslFloatingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again here although colorPaddingFrameLayout already holds it; both
      // constructor slots receive the same object.
      return new AppPickerActivityBinding((ColorPaddingFrameLayout) rootView, appBarLayout,
          appPickerSelectLayout, collapsingToolbarLayout, colorPaddingFrameLayout, contentLayout,
          coordinatorLayout, noApps, noAppsLayout, protectYourFiles, seslFloatingBottomLayout,
          seslFloatingToolbarLayout, toolbar);
    }
    // If only protect_your_files and toolbar are missing, the break at protect_your_files leaves
    // id set there, so the message names package:id/protect_your_files and toolbar is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
