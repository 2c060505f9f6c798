/*
 * Declares the binding for one search-result row, holding its icon and label views and two
 * bindable inputs, an App and a MainViewModel, which subclasses write into the views. All static
 * inflate and bind helpers resolve to the rv_search_item layout: the inflate forms inflate it, and
 * the bind forms wrap an already inflated view. The forms without a component argument pass the
 * default component from DataBindingUtil.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.launcher.model.App;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class RvSearchItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaxLargeSizeTextView label;

  @Bindable
  protected App mApp;

  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks. The two
   * views are fixed here and never reassigned.
   */
  protected RvSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, MaxLargeSizeTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  /**
   * Implementations store the item, mark it dirty and request a rebind instead of touching the
   * views right away.
   */
  public abstract void setApp(@Nullable App item);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public App getApp() {
    return mApp;
  }

  /**
   * With attachToRoot false, the new row is returned without being added to root.
   */
  @NonNull
  public static RvSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates rv_search_item and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<RvSearchItemBinding>inflateInternal(inflater, R.layout.rv_search_item, root, attachToRoot, component);
  }

  @NonNull
  public static RvSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the row comes back unattached.
    return ViewDataBinding.<RvSearchItemBinding>inflateInternal(inflater, R.layout.rv_search_item, null, false, component);
  }

  @NonNull
  public static RvSearchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvSearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the given view.
    return (RvSearchItemBinding)bind(component, view, R.layout.rv_search_item);
  }
}
