/*
 * Binds the views of the welcome_activity layout to typed fields and to a WelcomeViewModel. A
 * caller gets an instance in one of two ways: by inflating the layout through one of the inflate
 * overloads, or by attaching to an already inflated root with bind. Every path ends in
 * ViewDataBinding, which builds the concrete subclass for R.layout.welcome_activity. The view
 * fields are fixed at construction. The view model is the only mutable state; it is written
 * through the abstract setViewModel and read back through getViewModel.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.setup.viewmodel.WelcomeViewModel;

/**
 * Abstract so that the concrete subclass for the layout supplies setViewModel and the rebinding
 * logic; this class only holds the view references and the factory methods.
 */
public abstract class WelcomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final Space bottomSpaceOfHeader;

  @NonNull
  public final Space bottomSpaceOfSecondSummary;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final TextView firstSubHeader;

  @NonNull
  public final TextView firstSummary;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView secondSubHeader;

  @NonNull
  public final TextView secondSummary;

  @NonNull
  public final Space startSpace;

  @NonNull
  public final TextView thirdSubHeader;

  @NonNull
  public final TextView thirdSummary;

  @NonNull
  public final Space topSpaceOfHeader;

  @NonNull
  public final TextView welcomeHeaderTextView;

  @NonNull
  public final TextView welcomeTermsAndConditions;

  @Bindable
  protected WelcomeViewModel mViewModel;

  /**
   * Receives views the subclass has already located and stores each one once. Because the fields
   * are final, a view reference is never replaced for the life of the binding.
   */
  protected WelcomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space bottomSpaceOfHeader, Space bottomSpaceOfSecondSummary, Button continueButton,
      Space endSpace, TextView firstSubHeader, TextView firstSummary, ScrollView scrollView,
      TextView secondSubHeader, TextView secondSummary, Space startSpace, TextView thirdSubHeader,
      TextView thirdSummary, Space topSpaceOfHeader, TextView welcomeHeaderTextView,
      TextView welcomeTermsAndConditions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSpaceOfHeader = bottomSpaceOfHeader;
    this.bottomSpaceOfSecondSummary = bottomSpaceOfSecondSummary;
    this.continueButton = continueButton;
    this.endSpace = endSpace;
    this.firstSubHeader = firstSubHeader;
    this.firstSummary = firstSummary;
    this.scrollView = scrollView;
    this.secondSubHeader = secondSubHeader;
    this.secondSummary = secondSummary;
    this.startSpace = startSpace;
    this.thirdSubHeader = thirdSubHeader;
    this.thirdSummary = thirdSummary;
    this.topSpaceOfHeader = topSpaceOfHeader;
    this.welcomeHeaderTextView = welcomeHeaderTextView;
    this.welcomeTermsAndConditions = welcomeTermsAndConditions;
  }

  /**
   * Abstract; the concrete binding decides how a new model reaches the views.
   */
  public abstract void setViewModel(@Nullable WelcomeViewModel viewModel);

  @Nullable
  public WelcomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null when the app installs none.
    // Example: inflate(inflater, parent, false) inflates welcome_activity and gives it parent's
    // layout params, but leaves attaching it to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WelcomeActivityBinding>inflateInternal(inflater,
        R.layout.welcome_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WelcomeActivityBinding>inflateInternal(inflater,
        R.layout.welcome_activity, null, false, component);
  }

  @NonNull
  public static WelcomeActivityBinding bind(@NonNull View view) {
    // The view must be the root of an inflated welcome_activity layout, since the lookup is by the
    // layout id R.layout.welcome_activity.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static WelcomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the binding found for R.layout.welcome_activity is a
    // WelcomeActivityBinding subclass.
    return (WelcomeActivityBinding) bind(component, view, R.layout.welcome_activity);
  }
}
