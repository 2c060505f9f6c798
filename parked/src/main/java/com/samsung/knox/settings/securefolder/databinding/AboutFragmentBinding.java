/*
 * Binds the about fragment layout to a holder with eight required views and four spacer views that
 * may be absent. Both inflate overloads end in bind. bind checks the required ids in order and
 * throws, naming the first one that is missing, while the spacer lookups are stored exactly as
 * returned, including null. Unlike the activity bindings, the root is kept as a plain View with no
 * cast, so bind accepts a root of any View type. Callers must null-check the four spacer fields
 * before use.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.common.view.MaxLargeSizeTextView;
import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.R$layout;

import p1.a_2;

public final class AboutFragmentBinding implements a_2 {
   @NonNull
   public final View aboutContainer;
   @NonNull
   public final TextView aboutSecureFolderTitle;
   /**
    * Null when the inflated layout has no view with this id. The same applies to the other three
    * spacer fields.
    */
   @Nullable
   public final View bottomSpaceOfLowerViews;
   @Nullable
   public final View bottomSpaceOfUpperViews;
   @NonNull
   public final MaxLargeSizeTextView currentVersion;
   @NonNull
   public final ShapeAppCompatButton openSource;
   @NonNull
   public final ProgressBar progress;
   @NonNull
   public final ShapeAppCompatButton termsAndConditions;
   @Nullable
   public final View topSpaceOfLowerViews;
   @Nullable
   public final View topSpaceOfUpperViews;
   @NonNull
   public final ShapeAppCompatButton updateButton;
   @NonNull
   public final MaxLargeSizeTextView versionSummary;
   @NonNull
   private final View rootView;

   private AboutFragmentBinding(
      @NonNull View rootView,
      @NonNull View aboutContainer,
      @NonNull TextView aboutSecureFolderTitle,
      @Nullable View bottomSpaceOfLowerViews,
      @Nullable View bottomSpaceOfUpperViews,
      @NonNull MaxLargeSizeTextView currentVersion,
      @NonNull ShapeAppCompatButton openSource,
      @NonNull ProgressBar progress,
      @NonNull ShapeAppCompatButton termsAndConditions,
      @Nullable View topSpaceOfLowerViews,
      @Nullable View topSpaceOfUpperViews,
      @NonNull ShapeAppCompatButton updateButton,
      @NonNull MaxLargeSizeTextView versionSummary
   ) {
      this.rootView = rootView;
      this.aboutContainer = aboutContainer;
      this.aboutSecureFolderTitle = aboutSecureFolderTitle;
      this.bottomSpaceOfLowerViews = bottomSpaceOfLowerViews;
      this.bottomSpaceOfUpperViews = bottomSpaceOfUpperViews;
      this.currentVersion = currentVersion;
      this.openSource = openSource;
      this.progress = progress;
      this.termsAndConditions = termsAndConditions;
      this.topSpaceOfLowerViews = topSpaceOfLowerViews;
      this.topSpaceOfUpperViews = topSpaceOfUpperViews;
      this.updateButton = updateButton;
      this.versionSummary = versionSummary;
   }

   public static AboutFragmentBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates detached and attaches through addView only when attachToParent is true, which
      // then needs a non-null parent.
      View root = inflater.inflate(R$layout.about_fragment, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static AboutFragmentBinding bind(@NonNull View rootView) {
      // id tracks only the required lookups. The spacer lookups pass their ids directly and leave
      // id untouched, so a missing spacer never appears in the error message. For example, if
      // current_version returns null, id equals R$id.current_version even though two spacer
      // lookups ran just before it.
      int id = R$id.about_container;
      View aboutContainer = R2.a_2.q(rootView, id);
      if (aboutContainer != null) {
         id = R$id.about_secure_folder_title;
         TextView aboutSecureFolderTitle = (TextView) R2.a_2.q(rootView, id);
         if (aboutSecureFolderTitle != null) {
            // The spacer views are optional in some layout variants
            View bottomSpaceOfLowerViews = R2.a_2.q(rootView, R$id.bottom_space_of_lower_views);
            View bottomSpaceOfUpperViews = R2.a_2.q(rootView, R$id.bottom_space_of_upper_views);
            id = R$id.current_version;
            MaxLargeSizeTextView currentVersion = (MaxLargeSizeTextView) R2.a_2.q(rootView, id);
            if (currentVersion != null) {
               id = R$id.open_source;
               ShapeAppCompatButton openSource = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
               if (openSource != null) {
                  id = R$id.progress;
                  ProgressBar progress = (ProgressBar) R2.a_2.q(rootView, id);
                  if (progress != null) {
                     id = R$id.terms_and_conditions;
                     ShapeAppCompatButton termsAndConditions = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
                     if (termsAndConditions != null) {
                        // These top spacer lookups sit between the terms_and_conditions check and
                        // update_button, and they also leave id alone and are not checked.
                        View topSpaceOfLowerViews = R2.a_2.q(rootView, R$id.top_space_of_lower_views);
                        View topSpaceOfUpperViews = R2.a_2.q(rootView, R$id.top_space_of_upper_views);
                        id = R$id.update_button;
                        ShapeAppCompatButton updateButton = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
                        if (updateButton != null) {
                           id = R$id.version_summary;
                           MaxLargeSizeTextView versionSummary = (MaxLargeSizeTextView) R2.a_2.q(rootView, id);
                           if (versionSummary != null) {
                              // Reached once all eight required views are non-null. rootView is
                              // passed through without a cast, so this step cannot throw
                              // ClassCastException.
                              return new AboutFragmentBinding(
                                 rootView, aboutContainer, aboutSecureFolderTitle, bottomSpaceOfLowerViews, bottomSpaceOfUpperViews,
                                 currentVersion, openSource, progress, termsAndConditions, topSpaceOfLowerViews, topSpaceOfUpperViews,
                                 updateButton, versionSummary
                              );
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The error path converts the last required id that failed into its full resource name for
      // the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
