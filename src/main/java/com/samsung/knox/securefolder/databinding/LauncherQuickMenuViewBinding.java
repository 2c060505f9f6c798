/*
 * Binds the launcher_quick_menu_view layout, exposing its image and text views and three bindable
 * inputs: a QuickMenuType, a MainViewModel and an App. Each input has an abstract setter
 * implemented by LauncherQuickMenuViewBindingImpl and a getter that returns the protected field
 * the setter fills, null until set. The inflate and bind factories resolve to
 * R.layout.launcher_quick_menu_view and use DataBindingUtil.getDefaultComponent() when no
 * component is passed.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.model.App;
import com.samsung.knox.securefolder.launcher.model.QuickMenuType;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class LauncherQuickMenuViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView quickMenuImage;

  @NonNull
  public final AppCompatTextView quickMenuText;

  @Bindable
  protected QuickMenuType mQuickMenuType;

  @Bindable
  protected MainViewModel mMainViewModel;

  @Bindable
  protected App mApp;

  /**
   * The image and text views are passed in that order and stored once, so the two public fields
   * never change for this binding.
   */
  protected LauncherQuickMenuViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView quickMenuImage, AppCompatTextView quickMenuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickMenuImage = quickMenuImage;
    this.quickMenuText = quickMenuText;
  }

  /**
   * The three setters are independent: a caller may set them in any order, and each accepts null.
   */
  public abstract void setQuickMenuType(@Nullable QuickMenuType quickMenuType);

  @Nullable
  public QuickMenuType getQuickMenuType() {
    return mQuickMenuType;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public abstract void setApp(@Nullable App app);

  @Nullable
  public App getApp() {
    return mApp;
  }

  @NonNull
  public static LauncherQuickMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherQuickMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated view to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<LauncherQuickMenuViewBinding>inflateInternal(inflater, R.layout.launcher_quick_menu_view, root, attachToRoot, component);
  }

  @NonNull
  public static LauncherQuickMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherQuickMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container.
    return ViewDataBinding.<LauncherQuickMenuViewBinding>inflateInternal(inflater, R.layout.launcher_quick_menu_view, null, false, component);
  }

  public static LauncherQuickMenuViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LauncherQuickMenuViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_quick_menu_view.
    return (LauncherQuickMenuViewBinding)bind(component, view, R.layout.launcher_quick_menu_view);
  }
}
