/*
 * Binds the edit_folder_name layout, a LinearLayout root holding a single FolderNameEditText
 * exposed as folderName. Both inflate methods end in bind, which throws a NullPointerException
 * naming folder_name if that child is absent.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.common.view.FolderNameEditText;

import androidx.viewbinding.ViewBinding;

public final class EditFolderNameBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FolderNameEditText folderName;

    private EditFolderNameBinding(LinearLayout rootView, FolderNameEditText folderName) {
        this.rootView = rootView;
        this.folderName = folderName;
    }

    @Override // w3.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static EditFolderNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditFolderNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here and attaching happens below, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.edit_folder_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditFolderNameBinding bind(View rootView) {
        int id = R.id.folder_name;
        FolderNameEditText folderName = (FolderNameEditText) ViewBindings.findChildViewById(rootView, id);
        if (folderName != null) {
            // The root must be a LinearLayout; otherwise this cast throws ClassCastException even
            // though folder_name was found.
            return new EditFolderNameBinding((LinearLayout) rootView, folderName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
