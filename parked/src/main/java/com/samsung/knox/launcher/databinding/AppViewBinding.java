/*
 * Declares the binding for one app cell. It holds eighteen view references from the app_view
 * layout, the App and LauncherViewModel variables, and static factories that inflate or bind that
 * layout and cast the result to this type. The concrete subclass fills each view field from its
 * own lookup array and implements the setters, which also flag the binding for rebind. Ten of the
 * fields are ConstraintLayout guidelines, and the subclass binds no values to them.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import com.samsung.knox.common.model.App;
import com.samsung.knox.launcher.R$layout;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

public abstract class AppViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout appLayout;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final AppCompatImageView badgeDot;

  @NonNull
  public final Guideline badgeDotGuidelineHorizontal;

  @NonNull
  public final Guideline badgeDotGuidelineVertical;

  @NonNull
  public final AppCompatTextView badgeNumber;

  @NonNull
  public final Guideline badgeNumberGuidelineHorizontal;

  @NonNull
  public final Guideline badgeNumberGuidelineVertical;

  @NonNull
  public final AppCompatCheckBox check;

  @NonNull
  public final Guideline checkGuidelineHorizontal;

  @NonNull
  public final Guideline checkGuidelineVertical;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final Guideline iconGuidelineHorizontal;

  @NonNull
  public final Guideline iconGuidelineVertical;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final Guideline labelGuidelineHorizontal;

  @NonNull
  public final Guideline labelGuidelineVertical;

  @NonNull
  public final LinearLayout labelLayout;

  /**
   * Read by the subclass both during binding and when a click arrives. Assign it through setApp so
   * the change is flagged for rebind.
   */
  public App mApp;

  /**
   * Read by the subclass's click callbacks as well as by binding. Assign it through
   * setLauncherViewModel so its LiveData get re-registered.
   */
  public LauncherViewModel mLauncherViewModel;

  /**
   * Parameters follow the field order, not layout order, and the subclass maps each one to its own
   * bindings index. Adding a view therefore means changing both lists together.
   */
  public AppViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout appLayout, AppCompatImageView badge, AppCompatImageView badgeDot,
      Guideline badgeDotGuidelineHorizontal, Guideline badgeDotGuidelineVertical,
      AppCompatTextView badgeNumber, Guideline badgeNumberGuidelineHorizontal,
      Guideline badgeNumberGuidelineVertical, AppCompatCheckBox check,
      Guideline checkGuidelineHorizontal, Guideline checkGuidelineVertical,
      AppCompatImageView icon, Guideline iconGuidelineHorizontal, Guideline iconGuidelineVertical,
      AppCompatTextView label, Guideline labelGuidelineHorizontal,
      Guideline labelGuidelineVertical, LinearLayout labelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLayout = appLayout;
    this.badge = badge;
    this.badgeDot = badgeDot;
    this.badgeDotGuidelineHorizontal = badgeDotGuidelineHorizontal;
    this.badgeDotGuidelineVertical = badgeDotGuidelineVertical;
    this.badgeNumber = badgeNumber;
    this.badgeNumberGuidelineHorizontal = badgeNumberGuidelineHorizontal;
    this.badgeNumberGuidelineVertical = badgeNumberGuidelineVertical;
    this.check = check;
    this.checkGuidelineHorizontal = checkGuidelineHorizontal;
    this.checkGuidelineVertical = checkGuidelineVertical;
    this.icon = icon;
    this.iconGuidelineHorizontal = iconGuidelineHorizontal;
    this.iconGuidelineVertical = iconGuidelineVertical;
    this.label = label;
    this.labelGuidelineHorizontal = labelGuidelineHorizontal;
    this.labelGuidelineVertical = labelGuidelineVertical;
    this.labelLayout = labelLayout;
  }

  public abstract void setApp(@Nullable App app);

  /**
   * Returns the last value passed to setApp, or null before any call.
   */
  @Nullable
  public App getApp() {
    return mApp;
  }

  public abstract void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel);

  @Nullable
  public LauncherViewModel getLauncherViewModel() {
    return mLauncherViewModel;
  }

  @NonNull
  public static AppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with f_2.g() as the component. Every inflate overload ends in inflateInternal with
    // R$layout.app_view.
    return inflate(inflater, root, attachToRoot, f_2.g());
  }

  @NonNull
  public static AppViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, f_2.g());
  }

  @NonNull
  @Deprecated
  public static AppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppViewBinding) ViewDataBinding.inflateInternal(inflater, R$layout.app_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AppViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and does not attach, so the caller must add the root.
    return (AppViewBinding) ViewDataBinding.inflateInternal(inflater, R$layout.app_view, null, false, component);
  }

  public static AppViewBinding bind(@NonNull View view) {
    return bind(view, f_2.g());
  }

  @Deprecated
  public static AppViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from app_view rather than creating one.
    return (AppViewBinding) ViewDataBinding.bind(component, view, R$layout.app_view);
  }
}
