/*
 * Binds the rv_search_item layout, a LinearLayout root with an icon, a label and a user badge
 * image, into typed final fields. inflate builds the layout and forwards the root to bind. bind
 * checks icon, label and user_badge in that order and throws, naming the first one that is absent.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class RvSearchItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView icon;

  public final MaxLargeSizeTextView label;

  /**
   * Same object as rootView; bind sets it by casting the root.
   */
  public final LinearLayout searchItemLayout;

  public final AppCompatImageView userBadge;

  private RvSearchItemBinding(LinearLayout rootView, AppCompatImageView icon,
      MaxLargeSizeTextView label, LinearLayout searchItemLayout,
      AppCompatImageView userBadge) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.searchItemLayout = searchItemLayout;
    this.userBadge = userBadge;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RvSearchItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent without adding it.
    // addView then attaches it only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.rv_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSearchItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      MaxLargeSizeTextView label =
          (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A cast failure here throws ClassCastException rather than the missing-view exception.
      LinearLayout searchItemLayout = (LinearLayout) rootView;

      id = R.id.user_badge;
      AppCompatImageView userBadge =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (userBadge == null) {
        break missingId;
      }

      return new RvSearchItemBinding((LinearLayout) rootView, icon, label, searchItemLayout,
          userBadge);
    }
    // Reached only through a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
