/*
 * Wraps the about-screen layout in an object holding typed references to its nine required child
 * views and its ConstraintLayout root. Callers get an instance from inflate, which builds the view
 * tree from R.layout.about_fragment and hands it to bind, or from bind on an already inflated
 * view. bind looks up each child by ID in a fixed order and stops at the first one that is absent.
 * As a result, a returned binding never holds a null field.
 */
package com.samsung.knox.securefolder.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.settings.R;

import androidx.viewbinding.ViewBinding;

public final class AboutFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutSecureFolderTitle;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final MaxLargeSizeTextView currentVersion;

  @NonNull
  public final ShapeAppCompatButton openSource;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ShapeAppCompatButton termsAndConditions;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ShapeAppCompatButton updateButton;

  @NonNull
  public final MaxLargeSizeTextView versionSummary;

  private AboutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutSecureFolderTitle, @NonNull LinearLayout bottomLayout,
      @NonNull MaxLargeSizeTextView currentVersion, @NonNull ShapeAppCompatButton openSource,
      @NonNull ProgressBar progress, @NonNull ShapeAppCompatButton termsAndConditions,
      @NonNull LinearLayout titleLayout, @NonNull ShapeAppCompatButton updateButton,
      @NonNull MaxLargeSizeTextView versionSummary) {
    this.rootView = rootView;
    this.aboutSecureFolderTitle = aboutSecureFolderTitle;
    this.bottomLayout = bottomLayout;
    this.currentVersion = currentVersion;
    this.openSource = openSource;
    this.progress = progress;
    this.termsAndConditions = termsAndConditions;
    this.titleLayout = titleLayout;
    this.updateButton = updateButton;
    this.versionSummary = versionSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and attaches nothing, so
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the check below, so the same root instance reaches bind in both cases.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly and
    // a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each required lookup assigns id before searching, so after a break id still names the view
    // that failed. For example, if current_version and progress are both missing, the checks stop
    // at current_version and that is the ID reported.
    missingId: {
      id = R.id.about_secure_folder_title;
      AppCompatTextView aboutSecureFolderTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutSecureFolderTitle == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.current_version;
      MaxLargeSizeTextView currentVersion =
          (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.open_source;
      ShapeAppCompatButton openSource =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (openSource == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      ShapeAppCompatButton termsAndConditions =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.update_button;
      ShapeAppCompatButton updateButton =
          (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.version_summary;
      MaxLargeSizeTextView versionSummary =
          (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (versionSummary == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast assumes the layout's top element is
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new AboutFragmentBinding((ConstraintLayout) rootView, aboutSecureFolderTitle,
          bottomLayout, currentVersion, openSource, progress, termsAndConditions, titleLayout,
          updateButton, versionSummary);
    }
    // Runs only after a break. getResourceName turns the integer ID into its full resource name so
    // the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
