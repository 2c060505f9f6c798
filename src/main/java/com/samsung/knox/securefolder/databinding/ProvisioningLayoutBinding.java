/*
 * Gives typed access to the views of the provisioning_layout layout and holds one bindable
 * ProvisioningActivity reference. The concrete subclass locates the seven views and hands them to
 * the constructor, which stores them in final fields. The static inflate and bind overloads all
 * end in ViewDataBinding.inflateInternal or the base bind method with
 * R.layout.provisioning_layout; the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). setActivity is abstract, so how the activity is stored is
 * up to the implementation.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity;

public abstract class ProvisioningLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaxLargeSizeTextView guideDescriptionText;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final LinearLayout guideTextLayout;

  @NonNull
  public final MaxLargeSizeTextView guideTitleText;

  @NonNull
  public final LinearLayout outerParent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaxLargeSizeTextView txtCreatingSecureFolder;

  /**
   * Set by the subclass's setActivity and read back by getActivity; null until set.
   */
  @Bindable
  protected ProvisioningActivity mActivity;

  /**
   * Views are passed in already found and cast; _localFieldCount goes to the base class as the
   * number of observed fields.
   */
  protected ProvisioningLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaxLargeSizeTextView guideDescriptionText, ImageView guideImage, LinearLayout guideTextLayout,
      MaxLargeSizeTextView guideTitleText, LinearLayout outerParent, ProgressBar progressBar,
      MaxLargeSizeTextView txtCreatingSecureFolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideDescriptionText = guideDescriptionText;
    this.guideImage = guideImage;
    this.guideTextLayout = guideTextLayout;
    this.guideTitleText = guideTitleText;
    this.outerParent = outerParent;
    this.progressBar = progressBar;
    this.txtCreatingSecureFolder = txtCreatingSecureFolder;
  }

  public abstract void setActivity(@Nullable ProvisioningActivity activity);

  @Nullable
  public ProvisioningActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ProvisioningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, then delegates to the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ProvisioningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed to the inflater unchanged, so attaching to root is the
    // caller's choice.
    return ViewDataBinding.<ProvisioningLayoutBinding>inflateInternal(inflater, R.layout.provisioning_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ProvisioningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ProvisioningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the returned root is detached until the caller
    // adds it.
    return ViewDataBinding.<ProvisioningLayoutBinding>inflateInternal(inflater, R.layout.provisioning_layout, null, false, component);
  }

  public static ProvisioningLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ProvisioningLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of provisioning_layout; the layout id lets the base class
    // pick the matching implementation.
    return (ProvisioningLayoutBinding)bind(component, view, R.layout.provisioning_layout);
  }
}
