/*
 * Declares the binding for the backup-and-restore screen and exposes its views as final fields: a
 * collapsing app bar with toolbar, a content area split into start, center and end panes, a bottom
 * bar and a text button. One bindable input, a BottomButtonAction, is stored in mButtonAction, and
 * the abstract setter lets the implementation mark it dirty and rebind. Static factories inflate
 * the screen layout or attach to an existing view tree, using the default data-binding component
 * when none is passed.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction;
import com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView;

public abstract class BackupAndRestoreActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * The only view given a click action; its handler is the bound BottomButtonAction.
   */
  @NonNull
  public final MaxLargeSizeTextView backupRestoreButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final RelativeLayout centerPane;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The implementation takes this from slot 0, the layout's root view.
   */
  @NonNull
  public final LinearLayout contentParent;

  @NonNull
  public final LinearLayout endPane;

  @NonNull
  public final LinearLayout startPane;

  /**
   * Null until setButtonAction is called; taps on the button do nothing while it is null.
   */
  @Bindable
  protected BottomButtonAction mButtonAction;

  /**
   * Parameters come in alphabetical order of field name, not layout order, and a subclass must
   * pass each view in its matching position.
   */
  protected BackupAndRestoreActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar actionBar, AppBarLayout appBar, MaxLargeSizeTextView backupRestoreButton,
      LinearLayout bottomBar, FrameLayout bottomFrame, RelativeLayout centerPane,
      CollapsingToolbarLayout collapsingAppBar, FrameLayout contentFrame, LinearLayout contentLayout,
      LinearLayout contentParent, LinearLayout endPane, LinearLayout startPane) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appBar = appBar;
    this.backupRestoreButton = backupRestoreButton;
    this.bottomBar = bottomBar;
    this.bottomFrame = bottomFrame;
    this.centerPane = centerPane;
    this.collapsingAppBar = collapsingAppBar;
    this.contentFrame = contentFrame;
    this.contentLayout = contentLayout;
    this.contentParent = contentParent;
    this.endPane = endPane;
    this.startPane = startPane;
  }

  /**
   * Implementations store the action and request a rebind; the getter returns the last stored
   * value.
   */
  public abstract void setButtonAction(@Nullable BottomButtonAction ButtonAction);

  @Nullable
  public BottomButtonAction getButtonAction() {
    return mButtonAction;
  }

  @NonNull
  public static BackupAndRestoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated screen to root; false only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupAndRestoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BackupAndRestoreActivityBinding>inflateInternal(inflater, R.layout.backup_and_restore_activity, root, attachToRoot, component);
  }

  @NonNull
  public static BackupAndRestoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupAndRestoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<BackupAndRestoreActivityBinding>inflateInternal(inflater, R.layout.backup_and_restore_activity, null, false, component);
  }

  public static BackupAndRestoreActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackupAndRestoreActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout.
    return (BackupAndRestoreActivityBinding)bind(component, view, R.layout.backup_and_restore_activity);
  }
}
