/*
 * Holds final, non-null references to a screen's progress container and its spinner. A subclass
 * constructor passes them in, and the class declares no bindable variables.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LockTypeDeciderActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout installationProgressParent;

  @NonNull
  public final ProgressBar progressCircle;

  /**
   * _localFieldCount is passed through unchanged; it tells the base class how many observable
   * slots the subclass uses.
   */
  public LockTypeDeciderActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout installationProgressParent,
      ProgressBar progressCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.installationProgressParent = installationProgressParent;
    this.progressCircle = progressCircle;
  }
}
