/*
 * Wraps an inflated welcome_activity view tree so callers can reach its root ConstraintLayout and
 * eighteen named children through final fields: headers, summaries, containers, a Space, the
 * continue button and the terms text. Either inflate overload builds the tree and hands it to
 * bind. bind resolves every child by id before calling the private constructor, so a returned
 * instance never holds a null view. If any id is absent, bind throws a NullPointerException
 * carrying that id's resource name, and the root must be a ConstraintLayout or the cast fails.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.provisioning.R;

/**
 * All fields are final and assigned once in the constructor. Only bind invokes it, and bind checks
 * each lookup for null first, so the NonNull annotations on the public fields hold for every
 * instance.
 */
public final class WelcomeActivityBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a ConstraintLayout rather than
   * a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpaceOfSummary;

  @NonNull
  public final FloatingBottomLayout containerButton;

  @NonNull
  public final ShapeAppCompatButton continueButton;

  @NonNull
  public final LinearLayout continueSummary;

  @NonNull
  public final TextView firstSubHeader;

  @NonNull
  public final TextView firstSummary;

  @NonNull
  public final TextView forthHeader;

  @NonNull
  public final TextView forthSummary;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView secondSubHeader;

  @NonNull
  public final TextView secondSummary;

  @NonNull
  public final ConstraintLayout summaryContainer;

  @NonNull
  public final TextView thirdSubHeader;

  @NonNull
  public final TextView thirdSummary;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView welcomeHeaderTextView;

  @NonNull
  public final NestedScrollView welcomeScrollViewer;

  @NonNull
  public final MaxLargeSizeTextView welcomeTermsAndConditions;

  /**
   * Parameter order matches the lookup order in bind, which is alphabetical by field name. A new
   * child must go into the same position in both places. Most parameters are TextView, so swapping
   * two of them would still compile and silently bind the wrong views.
   */
  private WelcomeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpaceOfSummary, @NonNull FloatingBottomLayout containerButton,
      @NonNull ShapeAppCompatButton continueButton, @NonNull LinearLayout continueSummary,
      @NonNull TextView firstSubHeader, @NonNull TextView firstSummary,
      @NonNull TextView forthHeader, @NonNull TextView forthSummary,
      @NonNull ConstraintLayout headerContainer, @NonNull TextView secondSubHeader,
      @NonNull TextView secondSummary, @NonNull ConstraintLayout summaryContainer,
      @NonNull TextView thirdSubHeader, @NonNull TextView thirdSummary,
      @NonNull LinearLayout titleContainer, @NonNull TextView welcomeHeaderTextView,
      @NonNull NestedScrollView welcomeScrollViewer,
      @NonNull MaxLargeSizeTextView welcomeTermsAndConditions) {
    this.rootView = rootView;
    this.bottomSpaceOfSummary = bottomSpaceOfSummary;
    this.containerButton = containerButton;
    this.continueButton = continueButton;
    this.continueSummary = continueSummary;
    this.firstSubHeader = firstSubHeader;
    this.firstSummary = firstSummary;
    this.forthHeader = forthHeader;
    this.forthSummary = forthSummary;
    this.headerContainer = headerContainer;
    this.secondSubHeader = secondSubHeader;
    this.secondSummary = secondSummary;
    this.summaryContainer = summaryContainer;
    this.thirdSubHeader = thirdSubHeader;
    this.thirdSummary = thirdSummary;
    this.titleContainer = titleContainer;
    this.welcomeHeaderTextView = welcomeHeaderTextView;
    this.welcomeScrollViewer = welcomeScrollViewer;
    this.welcomeTermsAndConditions = welcomeTermsAndConditions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is returned detached,
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attachToRoot false still gives the root layout params
    // from parent, and the addView below attaches it only when requested. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.welcome_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in "id".
    int id;
    // The labeled block sends each failed lookup to the error path below it; falling through to
    // the return means all eighteen ids were found.
    missingId: {
      id = R.id.bottom_space_of_summary;
      // findChildViewById is generic, so each local's declared type is checked only at the
      // assignment. A view of another class under this id throws ClassCastException instead of
      // breaking to the error path.
      Space bottomSpaceOfSummary = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceOfSummary == null) {
        break missingId;
      }

      id = R.id.container_button;
      FloatingBottomLayout containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      ShapeAppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_summary;
      LinearLayout continueSummary = ViewBindings.findChildViewById(rootView, id);
      if (continueSummary == null) {
        break missingId;
      }

      id = R.id.first_sub_header;
      TextView firstSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (firstSubHeader == null) {
        break missingId;
      }

      id = R.id.first_summary;
      TextView firstSummary = ViewBindings.findChildViewById(rootView, id);
      if (firstSummary == null) {
        break missingId;
      }

      id = R.id.forth_header;
      TextView forthHeader = ViewBindings.findChildViewById(rootView, id);
      if (forthHeader == null) {
        break missingId;
      }

      id = R.id.forth_summary;
      TextView forthSummary = ViewBindings.findChildViewById(rootView, id);
      if (forthSummary == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.second_sub_header;
      TextView secondSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (secondSubHeader == null) {
        break missingId;
      }

      id = R.id.second_summary;
      TextView secondSummary = ViewBindings.findChildViewById(rootView, id);
      if (secondSummary == null) {
        break missingId;
      }

      id = R.id.summary_container;
      ConstraintLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.third_sub_header;
      TextView thirdSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (thirdSubHeader == null) {
        break missingId;
      }

      id = R.id.third_summary;
      TextView thirdSummary = ViewBindings.findChildViewById(rootView, id);
      if (thirdSummary == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.welcome_header_text_view;
      TextView welcomeHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHeaderTextView == null) {
        break missingId;
      }

      id = R.id.welcome_scrollViewer;
      NestedScrollView welcomeScrollViewer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScrollViewer == null) {
        break missingId;
      }

      id = R.id.welcome_terms_and_conditions;
      MaxLargeSizeTextView welcomeTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTermsAndConditions == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all children were found.
      return new WelcomeActivityBinding((ConstraintLayout) rootView, bottomSpaceOfSummary,
          containerButton, continueButton, continueSummary, firstSubHeader, firstSummary,
          forthHeader, forthSummary, headerContainer, secondSubHeader, secondSummary,
          summaryContainer, thirdSubHeader, thirdSummary, titleContainer, welcomeHeaderTextView,
          welcomeScrollViewer, welcomeTermsAndConditions);
    }
    // Maps the id of the first failed lookup to its full resource name for the message. For
    // example, if both first_summary and third_summary are absent, only first_summary is named,
    // because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
