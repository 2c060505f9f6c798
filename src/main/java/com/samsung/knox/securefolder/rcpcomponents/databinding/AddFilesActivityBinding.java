/*
 * Gives typed access to the add_files_activity layout. inflate builds the hierarchy and hands its
 * root to bind, which looks up the one required child by id and stores it with the root in a new
 * instance. bind throws a NullPointerException naming the resource when that child is absent, so a
 * layout edit that drops or renames content_layout fails at bind time.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.rcpcomponents.R;

import androidx.viewbinding.ViewBinding;

public final class AddFilesActivityBinding implements ViewBinding {
    public final ConstraintLayout addFilesLayout;

    public final FrameLayout contentLayout;

    private final ConstraintLayout rootView;

    private AddFilesActivityBinding(ConstraintLayout rootView,
                                 ConstraintLayout addFilesLayout,
                                 FrameLayout contentLayout) {
        this.rootView = rootView;
        this.addFilesLayout = addFilesLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AddFilesActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddFilesActivityBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToRoot) {
        // Passing parent with attachToRoot false makes the inflater give the root LayoutParams
        // from that parent without adding it. The add below is done by hand, so attachToRoot true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.add_files_activity, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddFilesActivityBinding bind(View rootView) {
        // Leaving the block means a required view is missing; id holds its resource id.
        int id;
        missingId: {
            // The root is itself the addFilesLayout view, so both fields refer to one object; a
            // root that is not a ConstraintLayout makes this cast throw ClassCastException.
            ConstraintLayout addFilesLayout = (ConstraintLayout) rootView;

            id = R.id.content_layout;
            FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            return new AddFilesActivityBinding((ConstraintLayout) rootView, addFilesLayout,
                    contentLayout);
        }
        // getResourceName yields the package:type/entry form, so a missing content view produces a
        // message ending in id/content_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
