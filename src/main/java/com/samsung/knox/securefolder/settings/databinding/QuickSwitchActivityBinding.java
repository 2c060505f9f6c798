/*
 * Binds R.layout.quick_switch_activity, which has a LinearLayout root, seven required views and
 * two nullable containers. inflate builds the tree and delegates to bind, which searches for each
 * view by ID in a fixed order. bind breaks out on the first required view that is absent and
 * records each optional one as found or null. A returned binding guarantees the seven required
 * fields are non-null, while contentLayout and quickSwitchLayout must be checked by callers.
 */
package com.samsung.knox.securefolder.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.settings.R;

import androidx.viewbinding.ViewBinding;

public final class QuickSwitchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  /**
   * Null when the inflated layout has no content_layout view.
   */
  @Nullable
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView quickSwitchImage;

  /**
   * Null when the inflated layout has no quick_switch_layout view.
   */
  @Nullable
  public final RelativeLayout quickSwitchLayout;

  /**
   * Typed only as View, so bind accepts any view class under this ID without a cast.
   */
  @NonNull
  public final View quickSwitchSummaryView;

  @NonNull
  public final ShapeAppCompatButton sideKeySettingsButton;

  @NonNull
  public final Toolbar toolbar;

  private QuickSwitchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView cardView,
      @NonNull CollapsingToolbarLayout collapsingAppBar, @Nullable LinearLayout contentLayout,
      @NonNull ImageView quickSwitchImage, @Nullable RelativeLayout quickSwitchLayout,
      @NonNull View quickSwitchSummaryView, @NonNull ShapeAppCompatButton sideKeySettingsButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cardView = cardView;
    this.collapsingAppBar = collapsingAppBar;
    this.contentLayout = contentLayout;
    this.quickSwitchImage = quickSwitchImage;
    this.quickSwitchLayout = quickSwitchLayout;
    this.quickSwitchSummaryView = quickSwitchSummaryView;
    this.sideKeySettingsButton = sideKeySettingsButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Attaching is done separately below.
    View root = inflater.inflate(R.layout.quick_switch_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSwitchActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Required lookups run in the order app_bar_layout, card_view, collapsing_app_bar,
    // quick_switch_image, quick_switch_summary_view, side_key_settings_button, toolbar. For
    // example, if card_view and toolbar are both missing, the exception names card_view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.collapsing_app_bar;
      CollapsingToolbarLayout collapsingAppBar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingAppBar == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      LinearLayout contentLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);

      // The optional lookup above never changes id, so a failure here reports quick_switch_image
      // rather than content_layout.
      id = R.id.quick_switch_image;
      ImageView quickSwitchImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickSwitchImage == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      RelativeLayout quickSwitchLayout =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.quick_switch_layout);

      id = R.id.quick_switch_summary_view;
      // No cast is applied, matching the View-typed field.
      View quickSwitchSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (quickSwitchSummaryView == null) {
        break missingId;
      }

      id = R.id.side_key_settings_button;
      ShapeAppCompatButton sideKeySettingsButton =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (sideKeySettingsButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is another type.
      return new QuickSwitchActivityBinding((LinearLayout) rootView, appBarLayout, cardView,
          collapsingAppBar, contentLayout, quickSwitchImage, quickSwitchLayout,
          quickSwitchSummaryView, sideKeySettingsButton, toolbar);
    }
    // Only required IDs can reach here, because the two optional lookups never break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
