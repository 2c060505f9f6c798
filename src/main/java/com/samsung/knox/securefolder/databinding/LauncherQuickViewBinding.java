/*
 * Gives typed access to the views of the launcher_quick_view layout, plus a MainViewModel variable
 * that the layout's expressions read. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the launcher_quick_view layout id. The concrete
 * subclass supplies setMainViewModel, which stores the model in mMainViewModel and schedules a
 * rebind. Callers get an instance from inflate or bind, then set the view model before the views
 * can show its data.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class LauncherQuickViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView quickDetail;

  @NonNull
  public final AppCompatTextView quickLabel;

  @NonNull
  public final LinearLayout quickLabelLayout;

  @NonNull
  public final LinearLayout quickLayout;

  @NonNull
  public final LinearLayout quickMenuLayout;

  /**
   * Read by the subclass's binding pass and click callback. It stays null until setMainViewModel
   * is called, and getMainViewModel returns it unchanged.
   */
  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * The subclass maps the layout and hands its views in here. _localFieldCount tells the base
   * class how many observed sources the subclass tracks, and the implementation for this layout
   * passes 0.
   */
  protected LauncherQuickViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView quickDetail, AppCompatTextView quickLabel,
      LinearLayout quickLabelLayout, LinearLayout quickLayout, LinearLayout quickMenuLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickDetail = quickDetail;
    this.quickLabel = quickLabel;
    this.quickLabelLayout = quickLabelLayout;
    this.quickLayout = quickLayout;
    this.quickMenuLayout = quickMenuLayout;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is true, the inflated layout is added
   * to root as a child.
   */
  @NonNull
  public static LauncherQuickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherQuickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LauncherQuickViewBinding>inflateInternal(inflater, R.layout.launcher_quick_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attaches nothing, so layout parameters come only from the layout
   * itself.
   */
  @NonNull
  public static LauncherQuickViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LauncherQuickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LauncherQuickViewBinding>inflateInternal(inflater, R.layout.launcher_quick_view, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The view must come from
   * launcher_quick_view, because the result is cast to this binding type.
   */
  public static LauncherQuickViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LauncherQuickViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LauncherQuickViewBinding)bind(component, view, R.layout.launcher_quick_view);
  }
}
