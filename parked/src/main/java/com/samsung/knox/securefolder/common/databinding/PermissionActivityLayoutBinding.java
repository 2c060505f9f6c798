/*
 * Declares the typed view references and the view model slot for the permission activity layout
 * binding. PermissionActivityLayoutBindingImpl pulls each view out of its mapped bindings array
 * and passes it up through this constructor, which keeps them as final fields. setViewModel is
 * left to that subclass, which stores mViewModel and schedules a rebind.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.t_2;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.common.viewmodel.PermissionsActivityViewModel;

public abstract class PermissionActivityLayoutBinding extends t_2 {
  public final Button btnContinue;

  public final LinearLayout btnLayout;

  public final LinearLayout contentContainer;

  public final Space endSpace;

  public final TextView permissionTitle;

  public final RecyclerView recyclerView;

  public final Space startSpace;

  public final Space topSpaceOfToolbar;

  /**
   * Read by the subclass on each binding pass and on each click. It stays null until setViewModel
   * is called, and both readers check for null.
   */
  protected PermissionsActivityViewModel mViewModel;

  public PermissionActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, LinearLayout btnLayout, LinearLayout contentContainer, Space endSpace,
      TextView permissionTitle, RecyclerView recyclerView, Space startSpace,
      Space topSpaceOfToolbar) {
    // The subclass passes 3 as _localFieldCount, which matches the three slots 0 to 2 it registers
    // through updateLiveDataRegistration.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.btnLayout = btnLayout;
    this.contentContainer = contentContainer;
    this.endSpace = endSpace;
    this.permissionTitle = permissionTitle;
    this.recyclerView = recyclerView;
    this.startSpace = startSpace;
    this.topSpaceOfToolbar = topSpaceOfToolbar;
  }

  public abstract void setViewModel(PermissionsActivityViewModel viewModel);
}
