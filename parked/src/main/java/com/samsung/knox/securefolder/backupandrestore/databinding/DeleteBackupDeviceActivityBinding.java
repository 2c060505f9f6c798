/*
 * Abstract data-binding class for the delete-backup-device activity layout. It holds final
 * references to the app bars, toolbar, recycler view, progress bar, the empty-list text, and the
 * select-all row with its checkbox and count. It declares two bindable variables, the activity
 * view model and a rounded-corner item decoration. The constructor stores the views handed in; the
 * concrete subclass implements the two setters and does the actual binding.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel;
import com.samsung.knox.securefolder.backupandrestore.ui.widget.RoundedCornerItemDecoration;

public abstract class DeleteBackupDeviceActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final TextView noItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final CheckBox selectAllCheckbox;

  @NonNull
  public final LinearLayout selectAllLayout;

  @NonNull
  public final TextView selectBackupsCount;

  @NonNull
  public final TextView subHeader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected so the subclass can read them during its binding pass; both are set through the
   * abstract setters below and may be null.
   */
  @Bindable
  protected DeleteBackupDeviceActivityViewModel mActivityViewModel;

  @Bindable
  protected RoundedCornerItemDecoration mRoundedItemDecoration;

  /**
   * The caller passes views already found in the inflated layout plus its count of observed local
   * fields, which goes straight to ViewDataBinding.
   */
  public DeleteBackupDeviceActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingAppBar,
      TextView noItem, ProgressBar progressBar, RecyclerView recyclerView, TextView selectAll,
      CheckBox selectAllCheckbox, LinearLayout selectAllLayout, TextView selectBackupsCount,
      TextView subHeader, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingAppBar = collapsingAppBar;
    this.noItem = noItem;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.selectAll = selectAll;
    this.selectAllCheckbox = selectAllCheckbox;
    this.selectAllLayout = selectAllLayout;
    this.selectBackupsCount = selectBackupsCount;
    this.subHeader = subHeader;
    this.toolbar = toolbar;
  }

  public abstract void setActivityViewModel(@Nullable DeleteBackupDeviceActivityViewModel activityViewModel);

  public abstract void setRoundedItemDecoration(@Nullable RoundedCornerItemDecoration roundedItemDecoration);
}
