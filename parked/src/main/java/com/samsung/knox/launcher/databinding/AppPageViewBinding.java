/*
 * Declares the binding for the app page layout. It holds the one bound view, a
 * LauncherRecyclerView, along with the page and view model variables. Static factories inflate or
 * bind the app_page_view layout through ViewDataBinding and cast the result to this type. The
 * concrete subclass implements the setters.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import com.samsung.knox.launcher.R$layout;
import com.samsung.knox.launcher.model.AppPage;
import com.samsung.knox.launcher.view.LauncherRecyclerView;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

public abstract class AppPageViewBinding extends ViewDataBinding {
  @NonNull
  public final LauncherRecyclerView launcherRecyclerView;

  public AppPage mAppPage;

  public LauncherViewModel mLauncherViewModel;

  /**
   * Receives the recycler view already located in the inflated tree by the subclass.
   * _localFieldCount is the number of observable slots the subclass registers, which is one for
   * this layout.
   */
  public AppPageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LauncherRecyclerView launcherRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.launcherRecyclerView = launcherRecyclerView;
  }

  public abstract void setAppPage(@Nullable AppPage appPage);

  @Nullable
  public LauncherViewModel getLauncherViewModel() {
    return mLauncherViewModel;
  }

  public abstract void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel);

  @NonNull
  public static AppPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with f_2.g() as the component, so both paths share
    // one inflateInternal call.
    return inflate(inflater, root, attachToRoot, f_2.g());
  }

  @NonNull
  public static AppPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, f_2.g());
  }

  @NonNull
  @Deprecated
  public static AppPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return (AppPageViewBinding) ViewDataBinding.inflateInternal(inflater, R$layout.app_page_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AppPageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return (AppPageViewBinding) ViewDataBinding.inflateInternal(inflater, R$layout.app_page_view, null, false, component);
  }

  public static AppPageViewBinding bind(@NonNull View view) {
    return bind(view, f_2.g());
  }

  @Deprecated
  public static AppPageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from app_page_view instead of inflating a new one.
    return (AppPageViewBinding) ViewDataBinding.bind(component, view, R$layout.app_page_view);
  }
}
