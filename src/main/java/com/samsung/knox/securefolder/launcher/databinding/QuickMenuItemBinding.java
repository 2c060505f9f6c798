/*
 * Binds the views of the quick_menu_item layout, an image and a text inside a LinearLayout root,
 * into typed final fields. The inflate methods build the layout and pass the root to bind. bind
 * looks up each child by id and throws if one is missing. bind can also be called directly on a
 * view inflated elsewhere.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.R;

import androidx.viewbinding.ViewBinding;

public final class QuickMenuItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView quickMenuImage;

  /**
   * Holds the same object as rootView, since bind fills it by casting the root instead of
   * searching for it.
   */
  public final LinearLayout quickMenuItem;

  public final AppCompatTextView quickMenuText;

  private QuickMenuItemBinding(LinearLayout rootView,
      AppCompatImageView quickMenuImage, LinearLayout quickMenuItem,
      AppCompatTextView quickMenuText) {
    this.rootView = rootView;
    this.quickMenuImage = quickMenuImage;
    this.quickMenuItem = quickMenuItem;
    this.quickMenuText = quickMenuText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuickMenuItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuickMenuItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params, and attaching is
    // done by hand below. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.quick_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuickMenuItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.quick_menu_image;
      AppCompatImageView quickMenuImage =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickMenuImage == null) {
        break missingId;
      }

      LinearLayout quickMenuItem = (LinearLayout) rootView;

      id = R.id.quick_menu_text;
      AppCompatTextView quickMenuText =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (quickMenuText == null) {
        break missingId;
      }

      return new QuickMenuItemBinding((LinearLayout) rootView, quickMenuImage, quickMenuItem,
          quickMenuText);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
