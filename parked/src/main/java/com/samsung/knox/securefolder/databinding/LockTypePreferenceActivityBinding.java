/*
 * Exposes typed, non-null handles to the four panes of the lock type preference layout, along with
 * the static ways to obtain them. The inflate overloads build a binding from the layout resource.
 * The bind overloads wrap a view tree that was already inflated from that same layout. The
 * overloads without a component argument fall back to DataBindingUtil's default component. A
 * concrete subclass passes the resolved views to the protected constructor, and the final fields
 * keep them for the binding's lifetime.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public abstract class LockTypePreferenceActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentEndPane;

  @NonNull
  public final LinearLayout contentStartPane;

  @NonNull
  public final LinearLayout lockTypeContainer;

  @NonNull
  public final FrameLayout settingsContainer;

  /**
   * The three LinearLayouts are told apart only by argument position, so a subclass that passes
   * them in a different order binds the wrong pane to each field.
   */
  protected LockTypePreferenceActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentEndPane, LinearLayout contentStartPane,
      LinearLayout lockTypeContainer, FrameLayout settingsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEndPane = contentEndPane;
    this.contentStartPane = contentStartPane;
    this.lockTypeContainer = lockTypeContainer;
    this.settingsContainer = settingsContainer;
  }

  @NonNull
  public static LockTypePreferenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so callers without a
    // custom component take the same inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockTypePreferenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every instance comes from lock_type_preference_activity;
    // root and attachToRoot keep their LayoutInflater meaning.
    return ViewDataBinding.<LockTypePreferenceActivityBinding>inflateInternal(inflater, R.layout.lock_type_preference_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LockTypePreferenceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockTypePreferenceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree whose root has no parent
    // layout params until the caller attaches it.
    return ViewDataBinding.<LockTypePreferenceActivityBinding>inflateInternal(inflater, R.layout.lock_type_preference_activity, null, false, component);
  }

  public static LockTypePreferenceActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LockTypePreferenceActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from lock_type_preference_activity, because the base
    // class uses that layout id to choose which binding to build.
    return (LockTypePreferenceActivityBinding)bind(component, view, R.layout.lock_type_preference_activity);
  }
}
