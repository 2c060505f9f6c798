/*
 * Declares the binding type for the launcher_fragment layout. It holds twenty bound views: five
 * image views, three text views, two LinearLayouts, one ConstraintLayout and nine Guideline
 * anchors. It also holds two view model variables, a LauncherViewModel and a
 * SecureFolderLauncherViewModel. Their setters are abstract, so a concrete subclass decides how
 * setting either one marks the binding for a rebind. The inflate and bind overloads pass
 * R.layout.launcher_fragment to ViewDataBinding, and use DataBindingUtil.getDefaultComponent()
 * when no component is passed.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.launcher.viewmodel.LauncherViewModel;
import com.samsung.knox.securefolder.launcher.R;
import com.samsung.knox.securefolder.launcher.viewmodel.SecureFolderLauncherViewModel;

public abstract class LauncherFragmentBinding extends ViewDataBinding {
  // views
  @NonNull
  public final AppCompatImageView addApps;
  /**
   * Guidelines are invisible ConstraintLayout anchors. The nine here come one or two per control
   * (add apps, hide, more options, search, title, uninstall), each named after the control it
   * places.
   */
  @NonNull
  public final Guideline addAppsGuidelineHorizontal;
  @NonNull
  public final Guideline addAppsGuidelineVertical;
  @NonNull
  public final ConstraintLayout constraintLayout;
  @NonNull
  public final Guideline hideGuidelineVertical;
  @NonNull
  public final AppCompatImageView hideImage;
  @NonNull
  public final LinearLayout hideLayout;
  @NonNull
  public final AppCompatTextView hideText;
  @NonNull
  public final AppCompatImageView moreOptions;
  @NonNull
  public final Guideline moreOptionsGuidelineVertical;
  @NonNull
  public final AppCompatImageView search;
  @NonNull
  public final Guideline searchGuidelineVertical;
  @NonNull
  public final AppCompatTextView title;
  @NonNull
  public final Guideline titleGuidelineHorizontal;
  @NonNull
  public final Guideline titleGuidelineVertical;
  @NonNull
  public final Guideline uninstallGuidelineHorizontal;
  @NonNull
  public final Guideline uninstallGuidelineVertical;
  @NonNull
  public final AppCompatImageView uninstallImage;
  @NonNull
  public final LinearLayout uninstallLayout;
  @NonNull
  public final AppCompatTextView uninstallText;
  // variables
  public LauncherViewModel mLauncherViewModel;
  /**
   * Both view model fields start null; the abstract setters below are where a subclass stores
   * them.
   */
  public SecureFolderLauncherViewModel mSecureFolderLauncherViewModel;

  /**
   * The constructor only stores the views it is given, in parameter order; the subclass decides
   * which mapped view goes to which parameter.
   */
  public LauncherFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView addApps, Guideline addAppsGuidelineHorizontal,
      Guideline addAppsGuidelineVertical, ConstraintLayout constraintLayout,
      Guideline hideGuidelineVertical, AppCompatImageView hideImage, LinearLayout hideLayout,
      AppCompatTextView hideText, AppCompatImageView moreOptions,
      Guideline moreOptionsGuidelineVertical, AppCompatImageView search,
      Guideline searchGuidelineVertical, AppCompatTextView title,
      Guideline titleGuidelineHorizontal, Guideline titleGuidelineVertical,
      Guideline uninstallGuidelineHorizontal, Guideline uninstallGuidelineVertical,
      AppCompatImageView uninstallImage, LinearLayout uninstallLayout,
      AppCompatTextView uninstallText) {
    // _localFieldCount sets how many observed fields the base class tracks for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.addApps = addApps;
    this.addAppsGuidelineHorizontal = addAppsGuidelineHorizontal;
    this.addAppsGuidelineVertical = addAppsGuidelineVertical;
    this.constraintLayout = constraintLayout;
    this.hideGuidelineVertical = hideGuidelineVertical;
    this.hideImage = hideImage;
    this.hideLayout = hideLayout;
    this.hideText = hideText;
    this.moreOptions = moreOptions;
    this.moreOptionsGuidelineVertical = moreOptionsGuidelineVertical;
    this.search = search;
    this.searchGuidelineVertical = searchGuidelineVertical;
    this.title = title;
    this.titleGuidelineHorizontal = titleGuidelineHorizontal;
    this.titleGuidelineVertical = titleGuidelineVertical;
    this.uninstallGuidelineHorizontal = uninstallGuidelineHorizontal;
    this.uninstallGuidelineVertical = uninstallGuidelineVertical;
    this.uninstallImage = uninstallImage;
    this.uninstallLayout = uninstallLayout;
    this.uninstallText = uninstallText;
  }

  public abstract void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel);

  public abstract void setSecureFolderLauncherViewModel(
      @Nullable SecureFolderLauncherViewModel secureFolderLauncherViewModel);

  @NonNull
  public static LauncherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LauncherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LauncherFragmentBinding>inflateInternal(inflater, R.layout.launcher_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LauncherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and attachToRoot false.
    return ViewDataBinding.<LauncherFragmentBinding>inflateInternal(inflater, R.layout.launcher_fragment, null, false, component);
  }

  public static LauncherFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LauncherFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_fragment, the layout id
    // passed here.
    return (LauncherFragmentBinding)bind(component, view, R.layout.launcher_fragment);
  }
}
