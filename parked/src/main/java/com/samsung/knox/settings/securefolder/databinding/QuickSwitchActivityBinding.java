/*
 * Binds the quick-switch layout to a holder with seven required views and two optional layouts,
 * contentLayout and quickSwitchLayout. Both inflate overloads end in bind. bind checks the ids in
 * order and throws, naming the first required one that is missing, while the two optional lookups
 * are stored as returned. The root must be a LinearLayout because bind casts it.
 */
package com.samsung.knox.settings.securefolder.databinding;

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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.R$layout;

import p1.a_2;

public final class QuickSwitchActivityBinding implements a_2 {
   @NonNull
   public final Toolbar actionBar;
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final CardView cardView;
   @NonNull
   public final CollapsingToolbarLayout collapsingAppBar;
   /**
    * Null when the inflated layout lacks this id. The same applies to quickSwitchLayout.
    */
   @Nullable
   public final LinearLayout contentLayout;
   @NonNull
   public final ImageView quickSwitchImage;
   @Nullable
   public final RelativeLayout quickSwitchLayout;
   /**
    * Kept as a plain View with no cast, so a view of any type under this id satisfies bind.
    */
   @NonNull
   public final View quickSwitchSummaryView;
   @NonNull
   public final ShapeAppCompatButton sideKeySettingsButton;
   @NonNull
   private final LinearLayout rootView;

   private QuickSwitchActivityBinding(
      @NonNull LinearLayout rootView,
      @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appBar,
      @NonNull CardView cardView,
      @NonNull CollapsingToolbarLayout collapsingAppBar,
      @Nullable LinearLayout contentLayout,
      @NonNull ImageView quickSwitchImage,
      @Nullable RelativeLayout quickSwitchLayout,
      @NonNull View quickSwitchSummaryView,
      @NonNull ShapeAppCompatButton sideKeySettingsButton
   ) {
      this.rootView = rootView;
      this.actionBar = actionBar;
      this.appBar = appBar;
      this.cardView = cardView;
      this.collapsingAppBar = collapsingAppBar;
      this.contentLayout = contentLayout;
      this.quickSwitchImage = quickSwitchImage;
      this.quickSwitchLayout = quickSwitchLayout;
      this.quickSwitchSummaryView = quickSwitchSummaryView;
      this.sideKeySettingsButton = sideKeySettingsButton;
   }

   public static QuickSwitchActivityBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates detached with parent for layout parameters. It attaches only when attachToParent
      // is true, which requires a non-null parent.
      View root = inflater.inflate(R$layout.quick_switch_activity, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static QuickSwitchActivityBinding bind(@NonNull View rootView) {
      // id holds the latest lookup's id, so a failed required check leaves it naming that view.
      // For example, if card_view returns null, the message names R$id.card_view.
      int id = R$id.action_bar;
      Toolbar actionBar = (Toolbar) R2.a_2.q(rootView, id);
      if (actionBar != null) {
         id = R$id.app_bar;
         AppBarLayout appBar = (AppBarLayout) R2.a_2.q(rootView, id);
         if (appBar != null) {
            id = R$id.card_view;
            CardView cardView = (CardView) R2.a_2.q(rootView, id);
            if (cardView != null) {
               id = R$id.collapsing_app_bar;
               CollapsingToolbarLayout collapsingAppBar = (CollapsingToolbarLayout) R2.a_2.q(rootView, id);
               if (collapsingAppBar != null) {
                  // This optional lookup sets id but is not checked. The quick_switch_image line
                  // reassigns id before the next check, so the error message never names
                  // content_layout.
                  id = R$id.content_layout;
                  LinearLayout contentLayout = (LinearLayout) R2.a_2.q(rootView, id);
                  id = R$id.quick_switch_image;
                  ImageView quickSwitchImage = (ImageView) R2.a_2.q(rootView, id);
                  if (quickSwitchImage != null) {
                     // Same pattern: an absent quick_switch_layout is stored as null, and id moves
                     // on to quick_switch_summary_view before it is checked.
                     id = R$id.quick_switch_layout;
                     RelativeLayout quickSwitchLayout = (RelativeLayout) R2.a_2.q(rootView, id);
                     id = R$id.quick_switch_summary_view;
                     View quickSwitchSummaryView = R2.a_2.q(rootView, id);
                     if (quickSwitchSummaryView != null) {
                        id = R$id.side_key_settings_button;
                        ShapeAppCompatButton sideKeySettingsButton = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
                        if (sideKeySettingsButton != null) {
                           // Reached once all seven required views are non-null. The cast of
                           // rootView to LinearLayout happens here.
                           return new QuickSwitchActivityBinding(
                              (LinearLayout) rootView,
                              actionBar,
                              appBar,
                              cardView,
                              collapsingAppBar,
                              contentLayout,
                              quickSwitchImage,
                              quickSwitchLayout,
                              quickSwitchSummaryView,
                              sideKeySettingsButton
                           );
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a failed required check. The message names the resource still held in
      // id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
