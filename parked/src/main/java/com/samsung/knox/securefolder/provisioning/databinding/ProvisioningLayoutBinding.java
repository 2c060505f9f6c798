/*
 * Holds final, non-null references to a provisioning screen's views: a guide image, guide title
 * and description texts, their text layout, an outer container, a progress bar and a status text.
 * A subclass constructor passes them in, and the class declares no bindable variables.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.common.view.MaxLargeSizeTextView;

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
   * Each view argument is stored as-is in its matching final field, and _localFieldCount goes to
   * the base class as the number of observable slots.
   */
  public ProvisioningLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
}
