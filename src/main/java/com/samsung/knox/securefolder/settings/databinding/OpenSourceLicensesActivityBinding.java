/*
 * Binds R.layout.open_source_licenses_activity, holding its FrameLayout root and one required
 * TextView. Only the text view is looked up by ID. The webview container field is set to the root
 * itself, so webviewContainer and getRoot() refer to the same object.
 */
package com.samsung.knox.securefolder.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.settings.R;

import androidx.viewbinding.ViewBinding;

public final class OpenSourceLicensesActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textViewLicense;

  @NonNull
  public final FrameLayout webviewContainer;

  private OpenSourceLicensesActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textViewLicense, @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.textViewLicense = textViewLicense;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Attaching happens below when requested.
    View root = inflater.inflate(R.layout.open_source_licenses_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSourceLicensesActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_view_license;
      TextView textViewLicense = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewLicense == null) {
        break missingId;
      }

      // The root view itself is the webview container.
      FrameLayout webviewContainer = (FrameLayout) rootView;

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout. The
      // same root object fills both rootView and webviewContainer.
      return new OpenSourceLicensesActivityBinding((FrameLayout) rootView, textViewLicense,
          webviewContainer);
    }
    // Only text_view_license can reach here, since it is the sole view that is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
