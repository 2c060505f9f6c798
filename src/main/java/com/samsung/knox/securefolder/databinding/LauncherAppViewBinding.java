/*
 * Declares the typed binding for a single app cell. A root ConstraintLayout holds an icon, a
 * label, a check box, a badge dot and a badge number, along with ten Guidelines: a horizontal and
 * a vertical one named for each of those five views. The constructor receives every view already
 * located in the inflated layout and stores it in a final field. The bindable App and main view
 * model are set through the abstract setters and read back through the getters. Instances come
 * from inflate, which builds the cell layout, or from bind, which attaches to an already inflated
 * cell view.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.model.App;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class LauncherAppViewBinding extends ViewDataBinding {
  /**
   * This and every view field below are final, annotated non-null, and assigned only in the
   * constructor.
   */
  @NonNull
  public final ConstraintLayout appLayout;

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

  /**
   * Null until setMainViewModel runs; getMainViewModel returns this field unchanged.
   */
  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * The app this cell represents; it is likewise null until setApp is called.
   */
  @Bindable
  protected App mApp;

  /**
   * Callers must pass the views in exactly this order. Swapping two Guidelines or two
   * AppCompatTextViews would still compile but would store the wrong view in each field.
   */
  protected LauncherAppViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout appLayout, AppCompatImageView badgeDot, Guideline badgeDotGuidelineHorizontal,
      Guideline badgeDotGuidelineVertical, AppCompatTextView badgeNumber,
      Guideline badgeNumberGuidelineHorizontal, Guideline badgeNumberGuidelineVertical,
      AppCompatCheckBox check, Guideline checkGuidelineHorizontal, Guideline checkGuidelineVertical,
      AppCompatImageView icon, Guideline iconGuidelineHorizontal, Guideline iconGuidelineVertical,
      AppCompatTextView label, Guideline labelGuidelineHorizontal, Guideline labelGuidelineVertical) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLayout = appLayout;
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
  }

  /**
   * An implementation must store the value in mMainViewModel, because the getter below reads only
   * that field.
   */
  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  /**
   * The same rule applies here with mApp, which getApp returns.
   */
  public abstract void setApp(@Nullable App app);

  @Nullable
  public App getApp() {
    return mApp;
  }

  @NonNull
  public static LauncherAppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LauncherAppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates launcher_app_view; when attachToRoot is false, root is used only for layout
    // parameters.
    return ViewDataBinding.<LauncherAppViewBinding>inflateInternal(inflater, R.layout.launcher_app_view, root, attachToRoot, component);
  }

  @NonNull
  public static LauncherAppViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LauncherAppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root has no parent layout parameters until it is added to a
    // container.
    return ViewDataBinding.<LauncherAppViewBinding>inflateInternal(inflater, R.layout.launcher_app_view, null, false, component);
  }

  public static LauncherAppViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LauncherAppViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_app_view.
    return (LauncherAppViewBinding)bind(component, view, R.layout.launcher_app_view);
  }
}
