/*
 * Holds the two views of the lock type decider layout, a ConstraintLayout parent and a
 * ProgressBar, and provides the inflate and bind entry points for that layout. Every inflate
 * overload ends in inflateInternal with lock_type_decider_activity. The overloads without a
 * component supply DataBindingUtil's default component. bind does the same for a view tree that
 * already exists.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public abstract class LockTypeDeciderActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout installationProgressParent;

  @NonNull
  public final ProgressBar progressCircle;

  /**
   * Called by the concrete subclass with the views it resolved; both fields are final and assigned
   * once here.
   */
  protected LockTypeDeciderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout installationProgressParent, ProgressBar progressCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.installationProgressParent = installationProgressParent;
    this.progressCircle = progressCircle;
  }

  @NonNull
  public static LockTypeDeciderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockTypeDeciderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<LockTypeDeciderActivityBinding>inflateInternal(inflater, R.layout.lock_type_decider_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LockTypeDeciderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockTypeDeciderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with no parent: the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<LockTypeDeciderActivityBinding>inflateInternal(inflater, R.layout.lock_type_decider_activity, null, false, component);
  }

  public static LockTypeDeciderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LockTypeDeciderActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only for a view inflated from lock_type_decider_activity, since that layout id
    // chooses the binding class the cast expects.
    return (LockTypeDeciderActivityBinding)bind(component, view, R.layout.lock_type_decider_activity);
  }
}
