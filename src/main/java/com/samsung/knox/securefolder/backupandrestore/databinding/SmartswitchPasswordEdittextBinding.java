/*
 * Binds the password entry block, an edit text and a toggle image button inside a RelativeLayout.
 * Only bind is offered, because the block sits inside the setup and confirm screens, whose
 * bindings pass its root here.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;

public final class SmartswitchPasswordEdittextBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final EditText entryText;

  public final AppCompatImageButton toggleButton;

  private SmartswitchPasswordEdittextBinding(RelativeLayout rootView,
      EditText entryText, AppCompatImageButton toggleButton) {
    this.rootView = rootView;
    this.entryText = entryText;
    this.toggleButton = toggleButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up entry_text and then toggle_button, and throws a NullPointerException naming the first
   * absent ID.
   */
  public static SmartswitchPasswordEdittextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.entry_text;
      EditText entryText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (entryText == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      AppCompatImageButton toggleButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; another type throws ClassCastException here.
      return new SmartswitchPasswordEdittextBinding((RelativeLayout) rootView, entryText,
          toggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
