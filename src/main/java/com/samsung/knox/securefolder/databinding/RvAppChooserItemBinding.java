/*
 * Declares the binding for one app chooser row. It gives public handles to the check box, the icon
 * container, the icon image and the label, plus a bindable AppChooserData for the row. The static
 * inflate and bind overloads all resolve to rv_app_chooser_item, and the ones without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.model.AppChooserData;

public abstract class RvAppChooserItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final RelativeLayout icon;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView label;

  @Bindable
  protected AppChooserData mApp;

  /**
   * _localFieldCount goes to the superclass as the number of observed fields. The four views are
   * kept in final fields as given.
   */
  protected RvAppChooserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, RelativeLayout icon, ImageView iconImg, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.icon = icon;
    this.iconImg = iconImg;
    this.label = label;
  }

  /**
   * RvAppChooserItemBindingImpl implements this by storing the item, setting a dirty bit and
   * requesting a rebind.
   */
  public abstract void setApp(@Nullable AppChooserData app);

  @Nullable
  public AppChooserData getApp() {
    return mApp;
  }

  @NonNull
  @Deprecated
  public static RvAppChooserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the row is added to root. With false, root only supplies layout
    // params and the caller attaches the view.
    return ViewDataBinding.<RvAppChooserItemBinding>inflateInternal(inflater, R.layout.rv_app_chooser_item, root, attachToRoot, component);
  }

  @NonNull
  public static RvAppChooserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvAppChooserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return ViewDataBinding.<RvAppChooserItemBinding>inflateInternal(inflater, R.layout.rv_app_chooser_item, null, false, component);
  }

  @NonNull
  public static RvAppChooserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvAppChooserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an rv_app_chooser_item layout.
    return (RvAppChooserItemBinding)bind(component, view, R.layout.rv_app_chooser_item);
  }

  public static RvAppChooserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
