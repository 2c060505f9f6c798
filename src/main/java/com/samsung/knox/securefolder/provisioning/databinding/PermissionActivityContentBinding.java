/*
 * Gives callers typed references to the permission_activity_content layout, whose ConstraintLayout
 * root must contain a child RecyclerView with id recycler_view. Both inflate overloads pass their
 * result to bind, which throws if that child is absent.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import com.samsung.knox.securefolder.provisioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;


import androidx.viewbinding.ViewBinding;

public final class PermissionActivityContentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind takes it from the root, not from an id lookup.
     */
    public final ConstraintLayout permissionContentLayout;

    public final RecyclerView recyclerView;

    private PermissionActivityContentBinding(ConstraintLayout rootView,
            ConstraintLayout permissionContentLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.permissionContentLayout = permissionContentLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PermissionActivityContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionActivityContentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout's own root reaches bind; any requested attaching
        // happens in the next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.permission_activity_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionActivityContentBinding bind(View rootView) {
        // Cast first, so a root that is not a ConstraintLayout fails with ClassCastException
        // before the RecyclerView is checked.
        ConstraintLayout permissionContentLayout = (ConstraintLayout) rootView;

        int id = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            // Turns the numeric id into its full package:id/recycler_view name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PermissionActivityContentBinding((ConstraintLayout) rootView,
                permissionContentLayout, recyclerView);
    }
}
