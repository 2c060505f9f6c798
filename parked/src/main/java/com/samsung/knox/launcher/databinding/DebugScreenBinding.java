/*
 * Binds the debug screen layout, a ScrollView root holding four sections, configuration,
 * development, installation and logging, each with a heading text view and a list. inflate builds
 * the tree and calls bind, which looks up the eight children in pairs, list first, and only
 * creates the object once all are found. The root itself fills the debugScreenScrollView field, so
 * that field and getRoot return the same view.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.knox.launcher.R;

/**
 * View binding for the `debug_screen` layout.
 */
public final class DebugScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView configurationRecyclerView;

  @NonNull
  public final TextView configurationTextView;

  /**
   * Not a child of the root: bind stores the root here, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final ScrollView debugScreenScrollView;

  @NonNull
  public final RecyclerView developmentRecyclerView;

  @NonNull
  public final TextView developmentTextView;

  @NonNull
  public final RecyclerView installationRecyclerView;

  @NonNull
  public final TextView installationTextView;

  @NonNull
  public final RecyclerView loggingRecyclerView;

  @NonNull
  public final TextView loggingTextView;

  /**
   * Private, with every argument supplied by bind after its null checks; the root appears twice,
   * as rootView and as debugScreenScrollView.
   */
  private DebugScreenBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView configurationRecyclerView,
      @NonNull TextView configurationTextView, @NonNull ScrollView debugScreenScrollView,
      @NonNull RecyclerView developmentRecyclerView, @NonNull TextView developmentTextView,
      @NonNull RecyclerView installationRecyclerView, @NonNull TextView installationTextView,
      @NonNull RecyclerView loggingRecyclerView, @NonNull TextView loggingTextView) {
    this.rootView = rootView;
    this.configurationRecyclerView = configurationRecyclerView;
    this.configurationTextView = configurationTextView;
    this.debugScreenScrollView = debugScreenScrollView;
    this.developmentRecyclerView = developmentRecyclerView;
    this.developmentTextView = developmentTextView;
    this.installationRecyclerView = installationRecyclerView;
    this.installationTextView = installationTextView;
    this.loggingRecyclerView = loggingRecyclerView;
    this.loggingTextView = loggingTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachment happens through addView below when requested,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.debug_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Within each section the list is checked before its heading, so a section missing both
      // reports its recycler view id.
      id = R.id.configuration_recycler_view;
      RecyclerView configurationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (configurationRecyclerView == null) {
        break missingId;
      }

      id = R.id.configuration_text_view;
      TextView configurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (configurationTextView == null) {
        break missingId;
      }

      // the root itself is the debug screen scroll view
      ScrollView scrollView = (ScrollView) rootView;

      // The development section is checked only after the root cast above succeeds, so a root that
      // is not a ScrollView fails with ClassCastException before any later id is searched.
      id = R.id.development_recycler_view;
      RecyclerView developmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (developmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.development_text_view;
      TextView developmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (developmentTextView == null) {
        break missingId;
      }

      id = R.id.installation_recycler_view;
      RecyclerView installationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (installationRecyclerView == null) {
        break missingId;
      }

      id = R.id.installation_text_view;
      TextView installationTextView = ViewBindings.findChildViewById(rootView, id);
      if (installationTextView == null) {
        break missingId;
      }

      id = R.id.logging_recycler_view;
      RecyclerView loggingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (loggingRecyclerView == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all eight children were found.
      id = R.id.logging_text_view;
      TextView loggingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loggingTextView == null) {
        break missingId;
      }

      // The same root is passed twice, cast again as rootView and as the scrollView local, which
      // are one object.
      return new DebugScreenBinding((ScrollView) rootView, configurationRecyclerView,
          configurationTextView, scrollView, developmentRecyclerView, developmentTextView,
          installationRecyclerView, installationTextView, loggingRecyclerView, loggingTextView);
    }
    // Only the first missing id is reported; later sections are never searched once a break
    // happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
