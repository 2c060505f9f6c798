/*
 * Wraps an inflated view tree rooted at a ConstraintLayout, exposing a Spinner and a TextView that
 * must both be present below the root. Only bind builds instances; it resolves the two ids in a
 * fixed order and stops at the first one that is absent.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.R;

import androidx.viewbinding.ViewBinding;

public final class DebugScreenSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner spinnerItem;

  @NonNull
  public final TextView textItem;

  private DebugScreenSpinnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner spinnerItem, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.spinnerItem = spinnerItem;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugScreenSpinnerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.spinner_item;
      Spinner spinnerItem = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinnerItem == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so when the break fires it still holds the id that
      // failed: with spinner_item found but text_item absent, the exception names text_item; with
      // both absent, only spinner_item is named because the search stops there.
      id = R.id.text_item;
      TextView textItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      return new DebugScreenSpinnerItemBinding((ConstraintLayout) rootView, spinnerItem, textItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
