/*
 * Binds the password-confirmation layout, whose root is a ScrollView, to typed references for its
 * content container, text entry field, header text, the layout around the entry field and an image
 * toggle button. Callers either inflate the layout through one of the inflate overloads, which
 * pass the new root to bind, or call bind on a view they already have. bind looks up each child by
 * id in a fixed order. It then either builds the instance through the private constructor or
 * throws, naming the first id it could not find.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.backupandrestore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackupPasswordConfirmFragmentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final EditText entryText;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final RelativeLayout passwordEdittextLayout;

    @NonNull
    public final ImageButton toggleButton;

    @NonNull
    public static BackupPasswordConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root takes no layout parameters from a container and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupPasswordConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false still lets a non-null parent supply the root's layout
        // parameters. Attaching is then done by hand, only when asked for, so bind always receives
        // the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.backup_password_confirm_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    private BackupPasswordConfirmFragmentBinding(@NonNull ScrollView rootView, @NonNull LinearLayout content,
            @NonNull EditText entryText, @NonNull TextView headerText,
            @NonNull RelativeLayout passwordEdittextLayout, @NonNull ImageButton toggleButton) {
        this.rootView = rootView;
        this.content = content;
        this.entryText = entryText;
        this.headerText = headerText;
        this.passwordEdittextLayout = passwordEdittextLayout;
        this.toggleButton = toggleButton;
    }

    @NonNull
    public static BackupPasswordConfirmFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the view
        // that was missing. For example, if content is found but entry_text is not, the message
        // carries the resource name of entry_text.
        missingId: {
            id = R.id.content;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.entry_text;
            EditText entryText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (entryText == null) {
                break missingId;
            }

            id = R.id.header_text;
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.password_edittext_layout;
            RelativeLayout passwordEdittextLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordEdittextLayout == null) {
                break missingId;
            }

            id = R.id.toggle_button;
            ImageButton toggleButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            // The root must itself be a ScrollView, or this cast throws ClassCastException.
            // Likewise, each cast above throws if the view with that id is of another type.
            return new BackupPasswordConfirmFragmentBinding((ScrollView) rootView, content, entryText,
                    headerText, passwordEdittextLayout, toggleButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
