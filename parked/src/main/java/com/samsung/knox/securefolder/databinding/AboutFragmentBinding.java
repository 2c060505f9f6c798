/*
 * Declares typed handles for the about_fragment layout: version texts, a progress bar, five action
 * buttons and spacer views, plus a bindable view model slot. This class only holds the view
 * references and the view model, and sends every inflate and bind call to the data binding library
 * with the about_fragment layout id. A subclass supplies setViewModel and the work of copying view
 * model values into the views. A caller inflates a fresh tree or binds one already inflated from
 * the layout, then hands over a view model so the views can be filled from it.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel;

public abstract class AboutFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutSecureFolderTitle;

  @NonNull
  public final View bottomSpaceOfLowerViews;

  @NonNull
  public final View bottomSpaceOfUpperViews;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final Button openSource;

  @NonNull
  public final Button permissions;

  @NonNull
  public final Button privacyPolicy;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button termsAndConditions;

  @NonNull
  public final View topSpaceOfLowerViews;

  @NonNull
  public final View topSpaceOfUpperViews;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView versionSummary;

  @Bindable
  protected AboutFragmentViewModel mViewModel;

  /**
   * Each view parameter is stored as given; the calling subclass decides which located view fills
   * which slot.
   */
  protected AboutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutSecureFolderTitle, View bottomSpaceOfLowerViews, View bottomSpaceOfUpperViews,
      TextView currentVersion, Button openSource, Button permissions, Button privacyPolicy,
      ProgressBar progress, Button termsAndConditions, View topSpaceOfLowerViews,
      View topSpaceOfUpperViews, Button updateButton, TextView versionSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutSecureFolderTitle = aboutSecureFolderTitle;
    this.bottomSpaceOfLowerViews = bottomSpaceOfLowerViews;
    this.bottomSpaceOfUpperViews = bottomSpaceOfUpperViews;
    this.currentVersion = currentVersion;
    this.openSource = openSource;
    this.permissions = permissions;
    this.privacyPolicy = privacyPolicy;
    this.progress = progress;
    this.termsAndConditions = termsAndConditions;
    this.topSpaceOfLowerViews = topSpaceOfLowerViews;
    this.topSpaceOfUpperViews = topSpaceOfUpperViews;
    this.updateButton = updateButton;
    this.versionSummary = versionSummary;
  }

  /**
   * Left abstract so the implementing class can mark which parts of the screen must be refreshed
   * after the model is swapped.
   */
  public abstract void setViewModel(@Nullable AboutFragmentViewModel viewModel);

  @Nullable
  public AboutFragmentViewModel getViewModel() {
    // Returns null until a view model has been set.
    return mViewModel;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil and passes parent and attach choice through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AboutFragmentBinding>inflateInternal(inflater, R.layout.about_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the returned root is not yet in any
    // hierarchy.
    return ViewDataBinding.<AboutFragmentBinding>inflateInternal(inflater, R.layout.about_fragment, null, false, component);
  }

  public static AboutFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid on a view inflated from about_fragment, because the result is cast to this type
    // without a check.
    return (AboutFragmentBinding)bind(component, view, R.layout.about_fragment);
  }
}
