/*
 * Wraps an inflated permission_activity_layout view tree in an object whose final fields hold its
 * root ConstraintLayout and seven named children, so callers reach them without repeated id
 * lookups. Both inflate overloads pass the new tree to bind. bind finds each child by resource id
 * and calls the private constructor only when all seven are present. A missing child ends binding
 * with a NullPointerException that names the resource, and a root that is not a ConstraintLayout
 * fails the cast with a ClassCastException.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.provisioning.R;

/**
 * Every field is final and set once by the constructor. Only bind calls it, after checking each
 * lookup for null, so the NonNull annotations hold for any instance.
 */
public final class PermissionActivityLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeAppCompatButton btnContinue;

  @NonNull
  public final FloatingBottomLayout containerPermissionContinueButton;

  @NonNull
  public final ConstraintLayout permissionContentLayout;

  @NonNull
  public final NestedScrollView permissionScrollView;

  @NonNull
  public final TextView permissionTitle;

  @NonNull
  public final LinearLayout permissionTitleContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private PermissionActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeAppCompatButton btnContinue,
      @NonNull FloatingBottomLayout containerPermissionContinueButton,
      @NonNull ConstraintLayout permissionContentLayout,
      @NonNull NestedScrollView permissionScrollView, @NonNull TextView permissionTitle,
      @NonNull LinearLayout permissionTitleContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.containerPermissionContinueButton = containerPermissionContinueButton;
    this.permissionContentLayout = permissionContentLayout;
    this.permissionScrollView = permissionScrollView;
    this.permissionTitle = permissionTitle;
    this.permissionTitleContainer = permissionTitleContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and stays detached, so the
    // caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attachToRoot false lets the inflater build layout params
    // for the root from parent; the addView below then attaches it only when asked. Passing
    // attachToParent as true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.permission_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionActivityLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id in "id".
    int id;
    // The labeled block sends every failed lookup to the error path after it; reaching the return
    // inside means all seven ids resolved.
    missingId: {
      id = R.id.btn_continue;
      ShapeAppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.container_permission_continue_button;
      FloatingBottomLayout containerPermissionContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (containerPermissionContinueButton == null) {
        break missingId;
      }

      id = R.id.permission_content_layout;
      ConstraintLayout permissionContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionContentLayout == null) {
        break missingId;
      }

      id = R.id.permission_scroll_view;
      NestedScrollView permissionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (permissionScrollView == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      id = R.id.permission_title_container;
      LinearLayout permissionTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitleContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other View type
      // throws ClassCastException here.
      return new PermissionActivityLayoutBinding((ConstraintLayout) rootView, btnContinue,
          containerPermissionContinueButton, permissionContentLayout, permissionScrollView,
          permissionTitle, permissionTitleContainer, recyclerView);
    }
    // Turns the numeric id left by the failed lookup into its full resource name for the message.
    // For example, a missing recycler_view gives a name ending in id/recycler_view. If several
    // views are absent, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
