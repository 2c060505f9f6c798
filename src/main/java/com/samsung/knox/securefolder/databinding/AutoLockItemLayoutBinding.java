/*
 * Declares the binding for one auto-lock list row: a radio button, a text label and a divider
 * view. It has three bindable inputs: the row position, the row's AutoLockData and a click
 * listener. Subclasses implement the setters so that storing a value also marks it dirty and
 * schedules a rebind, and the getters here return the stored fields. Static factories inflate the
 * row layout or bind to an existing one, defaulting to the data-binding default component.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.settings.model.AutoLockData;
import com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener;

public abstract class AutoLockItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final TextView text;

  /**
   * Boxed, so it is null until a position is set; AutoLockItemLayoutBindingImpl reads it when the
   * row is clicked.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected AutoLockData mAutoLockData;

  @Bindable
  protected AutoLockItemClickListener mClickListener;

  protected AutoLockItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, RadioButton radio, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.radio = radio;
    this.text = text;
  }

  /**
   * Implementations store the value and request a rebind; the getter returns whatever was last
   * stored, including null.
   */
  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setAutoLockData(@Nullable AutoLockData AutoLockData);

  @Nullable
  public AutoLockData getAutoLockData() {
    return mAutoLockData;
  }

  public abstract void setClickListener(@Nullable AutoLockItemClickListener ClickListener);

  @Nullable
  public AutoLockItemClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static AutoLockItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; attachToRoot decides whether the inflated
    // row is added to root or only takes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoLockItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AutoLockItemLayoutBinding>inflateInternal(inflater, R.layout.auto_lock_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AutoLockItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoLockItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned row itself.
    return ViewDataBinding.<AutoLockItemLayoutBinding>inflateInternal(inflater, R.layout.auto_lock_item_layout, null, false, component);
  }

  public static AutoLockItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AutoLockItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from this row layout.
    return (AutoLockItemLayoutBinding)bind(component, view, R.layout.auto_lock_item_layout);
  }
}
