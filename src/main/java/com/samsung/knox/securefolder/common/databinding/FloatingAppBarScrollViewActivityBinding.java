/*
 * Gives typed access to the views of the floating_app_bar_scroll_view_activity layout: a
 * ColorPaddingFrameLayout root containing an app bar, collapsing toolbar, a content pane with a
 * NestedScrollView, a second pane, a divider button layout and floating toolbar and bottom
 * containers. The inflate overloads inflate that layout and hand the result to bind, and bind is
 * the only caller of the private constructor. bind resolves eleven children in a fixed order and
 * either returns a binding holding all of them or throws a NullPointerException naming the first
 * id it could not find. Every field is final, so the binding keeps the references found at bind
 * time.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.R;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FloatingAppBarScrollViewActivityBinding implements ViewBinding {
  @NonNull
  private final ColorPaddingFrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ColorPaddingFrameLayout colorPaddingFrameLayout;

  /**
   * The view under content_layout must be a ColorPaddingFrameLayout or subclass for the cast in
   * bind to succeed.
   */
  @NonNull
  public final ColorPaddingFrameLayout contentLayout;

  @NonNull
  public final RoundedCornerFrameLayout contentPane;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DividerButtonLayout dividerButtonLayout;

  /**
   * Both panes are typed as RoundedCornerFrameLayout, so second_pane must resolve to that class
   * too.
   */
  @NonNull
  public final RoundedCornerFrameLayout secondPane;

  @NonNull
  public final FloatingBottomLayout seslFloatingBottomLayout;

  @NonNull
  public final FloatingToolbarLayout seslFloatingToolbarLayout;

  @NonNull
  public final Toolbar toolbar;

  private FloatingAppBarScrollViewActivityBinding(@NonNull ColorPaddingFrameLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ColorPaddingFrameLayout colorPaddingFrameLayout,
      @NonNull ColorPaddingFrameLayout contentLayout,
      @NonNull RoundedCornerFrameLayout contentPane,
      @NonNull NestedScrollView contentScrollView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull DividerButtonLayout dividerButtonLayout,
      @NonNull RoundedCornerFrameLayout secondPane,
      @NonNull FloatingBottomLayout seslFloatingBottomLayout,
      @NonNull FloatingToolbarLayout seslFloatingToolbarLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.colorPaddingFrameLayout = colorPaddingFrameLayout;
    this.contentLayout = contentLayout;
    this.contentPane = contentPane;
    this.contentScrollView = contentScrollView;
    this.coordinatorLayout = coordinatorLayout;
    this.dividerButtonLayout = dividerButtonLayout;
    this.secondPane = secondPane;
    this.seslFloatingBottomLayout = seslFloatingBottomLayout;
    this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ColorPaddingFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingAppBarScrollViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root receives no container layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingAppBarScrollViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the root is added
    // once, through addView below, and only when requested.
    View root = inflater.inflate(R.layout.floating_app_bar_scroll_view_activity, parent, false);
    // Requesting attachment with a null parent ends in a NullPointerException from addView, so
    // callers pass a parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingAppBarScrollViewActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // This step has no id and no null check, so it can never be the one named in the exception.
      ColorPaddingFrameLayout colorPaddingFrameLayout = (ColorPaddingFrameLayout) rootView;

      id = R.id.content_layout;
      ColorPaddingFrameLayout contentLayout =
          (ColorPaddingFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_pane;
      RoundedCornerFrameLayout contentPane =
          (RoundedCornerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPane == null) {
        break missingId;
      }

      // The scroll view is looked up after content_pane; with content_pane present and
      // content_scroll_view absent, id is content_scroll_view when the break fires and that name
      // appears in the message.
      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.divider_button_layout;
      DividerButtonLayout dividerButtonLayout =
          (DividerButtonLayout) ViewBindings.findChildViewById(rootView, id);
      if (dividerButtonLayout == null) {
        break missingId;
      }

      id = R.id.second_pane;
      RoundedCornerFrameLayout secondPane =
          (RoundedCornerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondPane == null) {
        break missingId;
      }

      id = R.id.sesl_floating_bottom_layout;
      FloatingBottomLayout seslFloatingBottomLayout =
          (FloatingBottomLayout) ViewBindings.findChildViewById(rootView, id);
      if (seslFloatingBottomLayout == null) {
        break missingId;
      }

      id = R.id.sesl_floating_toolbar_layout;
      FloatingToolbarLayout seslFloatingToolbarLayout =
          (FloatingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (seslFloatingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup has succeeded here, so no field of the new binding is null.
      return new FloatingAppBarScrollViewActivityBinding((ColorPaddingFrameLayout) rootView,
          appBarLayout, collapsingToolbarLayout, colorPaddingFrameLayout, contentLayout, contentPane,
          contentScrollView, coordinatorLayout, dividerButtonLayout, secondPane,
          seslFloatingBottomLayout, seslFloatingToolbarLayout, toolbar);
    }
    // Only reached through a break; getResourceName converts the failing id into its
    // package-qualified resource name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
