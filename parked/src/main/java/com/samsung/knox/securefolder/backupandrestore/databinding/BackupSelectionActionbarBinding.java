/*
 * Binds the selection action bar layout, a LinearLayout root holding a title text and an all-items
 * check box, to typed fields. bind looks up both children by id and either builds the instance or
 * throws, naming the one it could not find.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackupSelectionActionbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionbarTitle;

    @NonNull
    public final CheckBox allCheckBox;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private BackupSelectionActionbarBinding(@NonNull LinearLayout rootView,
            @NonNull TextView actionbarTitle, @NonNull CheckBox allCheckBox) {
        this.rootView = rootView;
        this.actionbarTitle = actionbarTitle;
        this.allCheckBox = allCheckBox;
    }

    @NonNull
    public static BackupSelectionActionbarBinding bind(@NonNull View rootView) {
        int id;
        // The title is checked before the check box, so when both are missing the exception names
        // actionbar_title.
        missingId: {
            id = R.id.actionbar_title;
            TextView actionbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionbarTitle == null) {
                break missingId;
            }

            id = R.id.all_check_box;
            CheckBox allCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (allCheckBox == null) {
                break missingId;
            }

            return new BackupSelectionActionbarBinding((LinearLayout) rootView, actionbarTitle, allCheckBox);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // reads like "Missing required view with ID: <package>:id/all_check_box".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
