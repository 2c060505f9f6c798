/*
 * Binds the about activity layout to a holder with fields for a content area, a container frame
 * and a toolbar. Both inflate overloads inflate the layout and hand the root to bind. bind checks
 * three ids in order and throws, naming the first id for which R2.a_2.q returns null. The root
 * must be a LinearLayout because bind casts it.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.R$layout;

import p1.a_2;

public final class AboutActivityBinding implements a_2 {
   @NonNull
   public final LinearLayout activityContents;
   @NonNull
   public final FrameLayout container;
   @NonNull
   public final Toolbar toolbar;
   @NonNull
   private final LinearLayout rootView;

   private AboutActivityBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout activityContents,
      @NonNull FrameLayout container,
      @NonNull Toolbar toolbar
   ) {
      this.rootView = rootView;
      this.activityContents = activityContents;
      this.container = container;
      this.toolbar = toolbar;
   }

   public static AboutActivityBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates detached, with parent used only for layout parameters. addView attaches the root
      // only when attachToParent is true, and that case needs a non-null parent.
      View root = inflater.inflate(R$layout.about_activity, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static AboutActivityBinding bind(@NonNull View rootView) {
      // id follows the lookups, so on failure it names the view that was missing. For example, if
      // container is null, the message carries the resource name of R$id.container and toolbar is
      // never looked up.
      int id = R$id.activity_contents;
      LinearLayout activityContents = (LinearLayout) R2.a_2.q(rootView, id);
      if (activityContents != null) {
         id = R$id.container;
         FrameLayout container = (FrameLayout) R2.a_2.q(rootView, id);
         if (container != null) {
            id = R$id.toolbar;
            Toolbar toolbar = (Toolbar) R2.a_2.q(rootView, id);
            if (toolbar != null) {
               return new AboutActivityBinding((LinearLayout) rootView, activityContents, container, toolbar);
            }
         }
      }

      // The exception is reached only from a failed check, and it converts the id still held in id
      // into its full resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
