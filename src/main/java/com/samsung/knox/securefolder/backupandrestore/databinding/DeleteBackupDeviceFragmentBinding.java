/*
 * Holds a typed reference to the one recycler view of the delete-backup-device screen. inflate
 * builds the layout and bind finds the child by ID, throwing a NullPointerException naming the ID
 * when it is absent.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;
import com.samsung.knox.securefolder.common.view.RoundedCornerRecyclerView;

import androidx.viewbinding.ViewBinding;

public final class DeleteBackupDeviceFragmentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RoundedCornerRecyclerView recyclerView;

  private DeleteBackupDeviceFragmentBinding(FrameLayout rootView,
      RoundedCornerRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DeleteBackupDeviceFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeleteBackupDeviceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the layout's own root, and attaching is done by
    // addView below; attachToParent true with a null parent throws at that call.
    View root = inflater.inflate(R.layout.delete_backup_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeleteBackupDeviceFragmentBinding bind(View rootView) {
    int id;
    // id is set before the lookup so that the code after this block can report which view was
    // missing.
    missingId: {
      id = R.id.recycler_view;
      RoundedCornerRecyclerView recyclerView =
          (RoundedCornerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a layout whose root is another type
      // throws ClassCastException here instead of the missing-view error.
      return new DeleteBackupDeviceFragmentBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
