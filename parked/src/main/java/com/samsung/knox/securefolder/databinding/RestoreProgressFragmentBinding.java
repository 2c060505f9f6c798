/*
 * Declares the binding for the restore progress fragment layout. It gives public handles to the
 * no-item layout, the no-item text and the progress layout, plus a bindable
 * RestoreProgressFragmentViewModel whose setter subclasses implement. The static inflate and bind
 * overloads all resolve to restore_progress_fragment. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreProgressFragmentViewModel;

public abstract class RestoreProgressFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout noItemLayout;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final LinearLayout progressLayout;

  @Bindable
  protected RestoreProgressFragmentViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The view references
   * are stored as given in final fields.
   */
  protected RestoreProgressFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout noItemLayout, TextView noItemText, LinearLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noItemLayout = noItemLayout;
    this.noItemText = noItemText;
    this.progressLayout = progressLayout;
  }

  /**
   * RestoreProgressFragmentBindingImpl implements this by storing the model, setting a dirty bit
   * and requesting a rebind.
   */
  public abstract void setViewModel(@Nullable RestoreProgressFragmentViewModel viewModel);

  @Nullable
  public RestoreProgressFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  @Deprecated
  public static RestoreProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. With false, root only
    // supplies layout params.
    return ViewDataBinding.<RestoreProgressFragmentBinding>inflateInternal(inflater, R.layout.restore_progress_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RestoreProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RestoreProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return ViewDataBinding.<RestoreProgressFragmentBinding>inflateInternal(inflater, R.layout.restore_progress_fragment, null, false, component);
  }

  @NonNull
  public static RestoreProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RestoreProgressFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a restore_progress_fragment layout.
    return (RestoreProgressFragmentBinding)bind(component, view, R.layout.restore_progress_fragment);
  }

  public static RestoreProgressFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
