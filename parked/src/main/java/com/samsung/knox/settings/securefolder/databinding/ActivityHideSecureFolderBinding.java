/*
 * Binds the hide-screen layout to a holder. Six views are required: action bar, app bar,
 * collapsing app bar, container, hide button and guide text. Four layout views are optional and
 * may be null. bind checks the ids in order and throws on the first required one that is missing,
 * while the optional lookups are stored as returned. The root must be a LinearLayout because bind
 * casts it.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.common.view.MaxLargeSizeTextView;
import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.R$layout;

import p1.a_2;

public final class ActivityHideSecureFolderBinding implements a_2 {
   @NonNull
   public final Toolbar actionBar;
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final CollapsingToolbarLayout collapsingAppBar;
   @NonNull
   public final ConstraintLayout container;
   /**
    * Null when the inflated layout lacks this id. The same applies to descriptionViewContainer,
    * hideGuideImageLayout and imageViewContainer.
    */
   @Nullable
   public final LinearLayout containerLayout;
   @Nullable
   public final NestedScrollView descriptionViewContainer;
   @NonNull
   public final ShapeAppCompatButton hideButton;
   @Nullable
   public final ConstraintLayout hideGuideImageLayout;
   @NonNull
   public final MaxLargeSizeTextView hideGuideText;
   @Nullable
   public final ConstraintLayout imageViewContainer;
   @NonNull
   private final LinearLayout rootView;

   private ActivityHideSecureFolderBinding(
      @NonNull LinearLayout rootView,
      @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingAppBar,
      @NonNull ConstraintLayout container,
      @Nullable LinearLayout containerLayout,
      @Nullable NestedScrollView descriptionViewContainer,
      @NonNull ShapeAppCompatButton hideButton,
      @Nullable ConstraintLayout hideGuideImageLayout,
      @NonNull MaxLargeSizeTextView hideGuideText,
      @Nullable ConstraintLayout imageViewContainer
   ) {
      this.rootView = rootView;
      this.actionBar = actionBar;
      this.appBar = appBar;
      this.collapsingAppBar = collapsingAppBar;
      this.container = container;
      this.containerLayout = containerLayout;
      this.descriptionViewContainer = descriptionViewContainer;
      this.hideButton = hideButton;
      this.hideGuideImageLayout = hideGuideImageLayout;
      this.hideGuideText = hideGuideText;
      this.imageViewContainer = imageViewContainer;
   }

   public static ActivityHideSecureFolderBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityHideSecureFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates detached with parent used for layout parameters. The root is attached only when
      // attachToParent is true, and that case needs a non-null parent.
      View root = inflater.inflate(R$layout.activity_hide_secure_folder, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityHideSecureFolderBinding bind(@NonNull View rootView) {
      // id holds the id of the latest lookup. For a required view, a null result ends the nested
      // ifs with id still naming that view, for example R$id.app_bar if the app bar is absent.
      int id = R$id.action_bar;
      Toolbar actionBar = (Toolbar) R2.a_2.q(rootView, id);
      if (actionBar != null) {
         id = R$id.app_bar;
         AppBarLayout appBar = (AppBarLayout) R2.a_2.q(rootView, id);
         if (appBar != null) {
            id = R$id.collapsing_app_bar;
            CollapsingToolbarLayout collapsingAppBar = (CollapsingToolbarLayout) R2.a_2.q(rootView, id);
            if (collapsingAppBar != null) {
               id = R$id.container;
               ConstraintLayout container = (ConstraintLayout) R2.a_2.q(rootView, id);
               if (container != null) {
                  // These two optional lookups assign id but are not checked, so a null result
                  // passes through. The hide_button line reassigns id before its check, so if
                  // description_view_container and hide_button are both absent, the message names
                  // hide_button.
                  id = R$id.container_layout;
                  LinearLayout containerLayout = (LinearLayout) R2.a_2.q(rootView, id);
                  id = R$id.description_view_container;
                  NestedScrollView descriptionViewContainer = (NestedScrollView) R2.a_2.q(rootView, id);
                  id = R$id.hide_button;
                  ShapeAppCompatButton hideButton = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
                  if (hideButton != null) {
                     // Same pattern: the unchecked hide_guide_image_layout id is overwritten by
                     // hide_guide_text before the next check.
                     id = R$id.hide_guide_image_layout;
                     ConstraintLayout hideGuideImageLayout = (ConstraintLayout) R2.a_2.q(rootView, id);
                     id = R$id.hide_guide_text;
                     MaxLargeSizeTextView hideGuideText = (MaxLargeSizeTextView) R2.a_2.q(rootView, id);
                     if (hideGuideText != null) {
                        // The last lookup is unchecked, so once hideGuideText is found, bind
                        // returns an instance unless the root cast fails.
                        id = R$id.image_view_container;
                        ConstraintLayout imageViewContainer = (ConstraintLayout) R2.a_2.q(rootView, id);
                        return new ActivityHideSecureFolderBinding(
                           (LinearLayout) rootView,
                           actionBar,
                           appBar,
                           collapsingAppBar,
                           container,
                           containerLayout,
                           descriptionViewContainer,
                           hideButton,
                           hideGuideImageLayout,
                           hideGuideText,
                           imageViewContainer
                        );
                     }
                  }
               }
            }
         }
      }

      // Reached only after a failed required check. The message names the resource in id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
