/*
 * Binds the search_activity layout into typed final fields, one per view. The views are a
 * ColorPaddingFrameLayout root holding an app bar with a collapsing toolbar, a coordinator layout,
 * the result RecyclerView, an empty-state view with its text, a label, and floating bottom and
 * toolbar layouts. inflate(inflater) inflates with no parent, and the three-argument form can
 * attach to a parent; both end in bind. bind finds twelve children by id in a fixed order and
 * returns a binding only when every one is present. Otherwise it throws, naming the first missing
 * id.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerCoordinatorLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerRecyclerView;
import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class SearchActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; colorPaddingFrameLayout refers to the same view.
   */
  private final ColorPaddingFrameLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbarLayout;

  public final ColorPaddingFrameLayout colorPaddingFrameLayout;

  public final FrameLayout contentLayout;

  public final RoundedCornerCoordinatorLayout coordinatorLayout;

  public final LinearLayout emptyView;

  public final RoundedCornerRecyclerView recyclerView;

  public final LinearLayout searchContent;

  public final TextView searchEmptyText;

  public final TextView searchLabel;

  public final FloatingBottomLayout seslFloatingBottomLayout;

  public final FloatingToolbarLayout seslFloatingToolbarLayout;

  public final Toolbar toolbar;

  private SearchActivityBinding(ColorPaddingFrameLayout rootView,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      ColorPaddingFrameLayout colorPaddingFrameLayout, FrameLayout contentLayout,
      RoundedCornerCoordinatorLayout coordinatorLayout, LinearLayout emptyView,
      RoundedCornerRecyclerView recyclerView, LinearLayout searchContent,
      TextView searchEmptyText, TextView searchLabel,
      FloatingBottomLayout seslFloatingBottomLayout,
      FloatingToolbarLayout seslFloatingToolbarLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.colorPaddingFrameLayout = colorPaddingFrameLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchContent = searchContent;
    this.searchEmptyText = searchEmptyText;
    this.searchLabel = searchLabel;
    this.seslFloatingBottomLayout = seslFloatingBottomLayout;
    this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
    this.toolbar = toolbar;
  }

  @Override
  public ColorPaddingFrameLayout getRoot() {
    return rootView;
  }

  public static SearchActivityBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a container,
    // which leaves attachment to the caller.
    return inflate(inflater, null, false);
  }

  public static SearchActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent false is always passed to the inflater, so bind receives the inflated root
    // rather than parent. Attaching is done separately and requires parent to be non-null.
    View root = inflater.inflate(R.layout.search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callable directly on a view inflated elsewhere, as long as it holds these ids with these view
   * types.
   */
  public static SearchActivityBinding bind(View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id on the view that was not
    // found. For example, it is R.id.recycler_view when only the list is missing after app bar
    // through empty view succeeded.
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

      // The root's own id is not looked up; the root is cast instead, so a wrong root type throws
      // ClassCastException here.
      ColorPaddingFrameLayout colorPaddingFrameLayout = (ColorPaddingFrameLayout) rootView;

      id = R.id.content_layout;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      RoundedCornerCoordinatorLayout coordinatorLayout =
          (RoundedCornerCoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RoundedCornerRecyclerView recyclerView =
          (RoundedCornerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_content;
      LinearLayout searchContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.search_empty_text;
      TextView searchEmptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyText == null) {
        break missingId;
      }

      id = R.id.search_label;
      TextView searchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchLabel == null) {
        break missingId;
      }

      // The floating bottom and toolbar layouts are required like the rest. If either is absent
      // from the layout, bind fails even though all earlier views were found.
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

      // Reached only when all twelve lookups succeeded; the root is passed twice, as rootView and
      // as colorPaddingFrameLayout.
      return new SearchActivityBinding((ColorPaddingFrameLayout) rootView, appBarLayout,
          collapsingToolbarLayout, colorPaddingFrameLayout, contentLayout, coordinatorLayout,
          emptyView, recyclerView, searchContent, searchEmptyText, searchLabel,
          seslFloatingBottomLayout, seslFloatingToolbarLayout, toolbar);
    }
    // The name comes from the resources of the root's context, in package:type/entry form. The
    // exception thrown is a NullPointerException rather than a resource lookup error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
