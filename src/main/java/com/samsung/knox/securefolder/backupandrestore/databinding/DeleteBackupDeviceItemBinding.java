/*
 * Binds one backup device row: a check box, a date, a device name, a size and the row container
 * itself. Only bind is offered, so the caller inflates the row layout and passes its root.
 * Required children are looked up in a fixed order, and the first absent one ends the search with
 * a NullPointerException naming it.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;

public final class DeleteBackupDeviceItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatCheckBox checkbox;

  public final AppCompatTextView date;

  public final AppCompatTextView deviceName;

  public final ConstraintLayout itemLayout;

  public final AppCompatTextView size;

  private DeleteBackupDeviceItemBinding(ConstraintLayout rootView,
      AppCompatCheckBox checkbox, AppCompatTextView date,
      AppCompatTextView deviceName, ConstraintLayout itemLayout,
      AppCompatTextView size) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.date = date;
    this.deviceName = deviceName;
    this.itemLayout = itemLayout;
    this.size = size;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run checkbox, date, device_name, size; if both date and size were absent, the error
   * names date, since the block exits at the first miss.
   */
  public static DeleteBackupDeviceItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.device_name;
      AppCompatTextView deviceName =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // itemLayout is not searched for; it is the root cast to ConstraintLayout, so itemLayout and
      // getRoot() are the same object.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.size;
      AppCompatTextView size = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      return new DeleteBackupDeviceItemBinding((ConstraintLayout) rootView, checkbox, date,
          deviceName, itemLayout, size);
    }
    // Reached only through a break, with id holding the last ID tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
