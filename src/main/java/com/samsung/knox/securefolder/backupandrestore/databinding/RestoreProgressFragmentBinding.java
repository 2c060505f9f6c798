/*
 * Binds the restore progress screen. inflate builds the layout, optionally under a parent, and
 * bind collects the no-item layout, its text and the progress layout, each of them required. The
 * public fields are set once by the private constructor and never change afterwards.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;

public final class RestoreProgressFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout noItemLayout;

  public final TextView noItemText;

  public final LinearLayout progressLayout;

  private RestoreProgressFragmentBinding(LinearLayout rootView,
      RelativeLayout noItemLayout, TextView noItemText,
      LinearLayout progressLayout) {
    this.rootView = rootView;
    this.noItemLayout = noItemLayout;
    this.noItemText = noItemText;
    this.progressLayout = progressLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RestoreProgressFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RestoreProgressFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that bind gets the layout's own root; attaching happens by addView
    // below, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.restore_progress_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RestoreProgressFragmentBinding bind(View rootView) {
    int id;
    // The labeled block lets one shared throw serve all three lookups: each check breaks out with
    // id still set to the view it could not find.
    missingId: {
      id = R.id.no_item_layout;
      RelativeLayout noItemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noItemLayout == null) {
        break missingId;
      }

      id = R.id.no_item_text;
      TextView noItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noItemText == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast is unchecked, so another root type throws
      // ClassCastException rather than the missing-view message.
      return new RestoreProgressFragmentBinding((LinearLayout) rootView, noItemLayout, noItemText,
          progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
