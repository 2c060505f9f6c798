/*
 * Binds the delete-backup action bar layout, a LinearLayout root, to typed fields for a select-all
 * label, its check box, the layout around them and a text for the selected backups count. Callers
 * obtain it through inflate, with or without a parent, or by passing an existing root to bind,
 * which every path ends in. bind looks up the four children in a fixed order and throws a
 * NullPointerException naming the first one absent. Once an instance exists, none of its fields is
 * null.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeleteBackupDeviceActionBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView selectAll;

    @NonNull
    public final CheckBox selectAllCheckbox;

    @NonNull
    public final LinearLayout selectAllLayout;

    @NonNull
    public final TextView selectBackupsCount;

    @NonNull
    public static DeleteBackupDeviceActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the same as inflating with a null parent and attachToParent false, so the
        // returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteBackupDeviceActionBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters. attachToRoot stays false because with
        // true the inflater would return the parent, and bind would then run on the wrong view.
        View root = inflater.inflate(R.layout.delete_backup_device_action_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private DeleteBackupDeviceActionBarBinding(@NonNull LinearLayout rootView,
            @NonNull TextView selectAll, @NonNull CheckBox selectAllCheckbox,
            @NonNull LinearLayout selectAllLayout, @NonNull TextView selectBackupsCount) {
        this.rootView = rootView;
        this.selectAll = selectAll;
        this.selectAllCheckbox = selectAllCheckbox;
        this.selectAllLayout = selectAllLayout;
        this.selectBackupsCount = selectBackupsCount;
    }

    @NonNull
    public static DeleteBackupDeviceActionBarBinding bind(@NonNull View rootView) {
        int id;
        // The order of lookups decides the error. For a layout lacking both select_all_layout and
        // select_backups_count, id is R.id.select_all_layout at the break, and the message names
        // that one.
        missingId: {
            id = R.id.select_all;
            TextView selectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            id = R.id.select_all_checkbox;
            CheckBox selectAllCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (selectAllCheckbox == null) {
                break missingId;
            }

            id = R.id.select_all_layout;
            LinearLayout selectAllLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectAllLayout == null) {
                break missingId;
            }

            id = R.id.select_backups_count;
            TextView selectBackupsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectBackupsCount == null) {
                break missingId;
            }

            return new DeleteBackupDeviceActionBarBinding((LinearLayout) rootView, selectAll, selectAllCheckbox,
                    selectAllLayout, selectBackupsCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
