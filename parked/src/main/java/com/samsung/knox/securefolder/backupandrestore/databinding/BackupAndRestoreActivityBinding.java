/*
 * Abstract data-binding class for the backup-and-restore activity layout. It holds final
 * references to the layout's toolbar, app bars, action button, bottom bar and content containers.
 * It declares three bindable variables (a bottom-button action, a title and a side-margin view
 * model) whose setters a concrete subclass implements. The constructor only stores the views it is
 * given; reacting to variable changes and writing values into the views happens in the subclass's
 * binding pass.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.common.viewmodel.SideMarginActivityViewModel;
import com.samsung.knox.securefolder.backupandrestore.ui.view.BottomButtonAction;

public abstract class BackupAndRestoreActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView backupRestoreButton;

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
  public final LinearLayout coordinatorLayout;

  /**
   * Bindable variables are protected so the subclass can read them while binding; each one is
   * written through the matching abstract setter below.
   */
  @Bindable
  protected BottomButtonAction mButtonAction;

  @Bindable
  protected String mTitle;

  @Bindable
  protected SideMarginActivityViewModel mViewModel;

  /**
   * The views arrive already looked up by the caller, which also passes how many observable local
   * fields the subclass tracks straight on to ViewDataBinding.
   */
  public BackupAndRestoreActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar actionBar, AppBarLayout appBar, TextView backupRestoreButton, LinearLayout bottomBar,
      FrameLayout bottomFrame, RelativeLayout centerPane, CollapsingToolbarLayout collapsingAppBar,
      FrameLayout contentFrame, LinearLayout coordinatorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appBar = appBar;
    this.backupRestoreButton = backupRestoreButton;
    this.bottomBar = bottomBar;
    this.bottomFrame = bottomFrame;
    this.centerPane = centerPane;
    this.collapsingAppBar = collapsingAppBar;
    this.contentFrame = contentFrame;
    this.coordinatorLayout = coordinatorLayout;
  }

  public abstract void setButtonAction(@Nullable BottomButtonAction buttonAction);

  public abstract void setTitle(@Nullable String title);

  public abstract void setViewModel(@Nullable SideMarginActivityViewModel viewModel);
}
