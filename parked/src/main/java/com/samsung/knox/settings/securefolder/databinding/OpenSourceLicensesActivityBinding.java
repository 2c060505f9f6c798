/*
 * Binds the open source licenses layout to a holder with a toolbar, an app bar, a collapsing
 * toolbar and a WebView, all four required. Both inflate overloads reach bind after inflating.
 * bind checks the four ids in order and throws, naming the first one for which R2.a_2.q returns
 * null. The root must be a LinearLayout because bind casts it.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.R$layout;

import p1.a_2;

public final class OpenSourceLicensesActivityBinding implements a_2 {
   @NonNull
   public final Toolbar actionBar;
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final CollapsingToolbarLayout collapsingAppBar;
   /**
    * Holds the view found under R$id.web_view_license. Nothing in this class loads content into
    * it.
    */
   @NonNull
   public final WebView webViewLicense;
   @NonNull
   private final LinearLayout rootView;

   private OpenSourceLicensesActivityBinding(
      @NonNull LinearLayout rootView,
      @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingAppBar,
      @NonNull WebView webViewLicense
   ) {
      this.rootView = rootView;
      this.actionBar = actionBar;
      this.appBar = appBar;
      this.collapsingAppBar = collapsingAppBar;
      this.webViewLicense = webViewLicense;
   }

   public static OpenSourceLicensesActivityBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates detached, using parent only for layout parameters. It attaches through addView
      // when attachToParent is true, which then requires a non-null parent.
      View root = inflater.inflate(R$layout.open_source_licenses_activity, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static OpenSourceLicensesActivityBinding bind(@NonNull View rootView) {
      // id follows the lookups. For example, if app_bar returns null, the message names
      // R$id.app_bar and the collapsing app bar and web view are never looked up.
      int id = R$id.action_bar;
      Toolbar actionBar = (Toolbar) R2.a_2.q(rootView, id);
      if (actionBar != null) {
         id = R$id.app_bar;
         AppBarLayout appBar = (AppBarLayout) R2.a_2.q(rootView, id);
         if (appBar != null) {
            id = R$id.collapsing_app_bar;
            CollapsingToolbarLayout collapsingAppBar = (CollapsingToolbarLayout) R2.a_2.q(rootView, id);
            if (collapsingAppBar != null) {
               id = R$id.web_view_license;
               WebView webViewLicense = (WebView) R2.a_2.q(rootView, id);
               if (webViewLicense != null) {
                  // The cast to LinearLayout happens here, so a root of another type throws
                  // ClassCastException instead of the missing-view message.
                  return new OpenSourceLicensesActivityBinding(
                     (LinearLayout) rootView, actionBar, appBar, collapsingAppBar, webViewLicense
                  );
               }
            }
         }
      }

      // Reached only after a failed check. The message converts id into its full resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
