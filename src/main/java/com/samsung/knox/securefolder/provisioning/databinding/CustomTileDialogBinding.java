/*
 * Binds the three views of a dialog content layout to typed fields: a check box, its container and
 * a MaxLargeSizeTextView. inflate produces R.layout.custom_tile_dialog and passes it to bind. bind
 * requires all three children and throws a NullPointerException naming the first one missing;
 * otherwise getRoot returns the top-level LinearLayout.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class CustomTileDialogBinding implements ViewBinding {
    public final AppCompatCheckBox checkBox;
    public final LinearLayout checkBoxContainer;
    public final MaxLargeSizeTextView doNotShowAgainText;
    private final LinearLayout rootView;

    private CustomTileDialogBinding(LinearLayout linearLayout, AppCompatCheckBox appCompatCheckBox, LinearLayout linearLayout2, MaxLargeSizeTextView maxLargeSizeTextView) {
        this.rootView = linearLayout;
        this.checkBox = appCompatCheckBox;
        this.checkBoxContainer = linearLayout2;
        this.doNotShowAgainText = maxLargeSizeTextView;
    }

    public static CustomTileDialogBinding bind(View view) {
        // id tracks the current lookup. For example, if only do_not_show_again_text is missing,
        // the first two checks pass and the message names that id.
        int id = R.id.check_box;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(view, id);
        if (appCompatCheckBox != null) {
            id = R.id.check_box_container;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null) {
                id = R.id.do_not_show_again_text;
                MaxLargeSizeTextView maxLargeSizeTextView = (MaxLargeSizeTextView) ViewBindings.findChildViewById(view, id);
                if (maxLargeSizeTextView != null) {
                    // The root is cast to LinearLayout, and a root of another type throws
                    // ClassCastException. checkBoxContainer is a separate LinearLayout found by
                    // id, not the root.
                    return new CustomTileDialogBinding((LinearLayout) view, appCompatCheckBox, linearLayout2, maxLargeSizeTextView);
                }
            }
        }
        // Reached only when a lookup returns null; the message carries the full resource name of
        // the stored id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CustomTileDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static CustomTileDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attachment is done by hand after inflation. A true attachToParent with a null viewGroup
        // makes addView throw.
        View inflate = layoutInflater.inflate(R.layout.custom_tile_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
