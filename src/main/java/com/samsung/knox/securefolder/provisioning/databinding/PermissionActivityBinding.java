/*
 * Gives callers typed references to the views of the permission_activity layout: an app bar with a
 * collapsing toolbar, floating bottom and toolbar containers, a divider button area, and a
 * RecyclerView. Both inflate overloads hand their result to bind, which searches for nine children
 * by id in a fixed order. bind returns a binding only if all nine are found; otherwise it throws
 * with the name of the first missing id. The root serves both as getRoot() and as the
 * colorPaddingFrameLayout field.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import com.samsung.knox.securefolder.provisioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class PermissionActivityBinding implements ViewBinding {
    /**
     * bind casts the root to ColorPaddingFrameLayout, so a layout whose top-level view is another
     * class fails with ClassCastException.
     */
    private final ColorPaddingFrameLayout rootView;

    public final AppBarLayout appBarLayout;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Holds the root itself, not a child found by id.
     */
    public final ColorPaddingFrameLayout colorPaddingFrameLayout;

    /**
     * Unlike colorPaddingFrameLayout, this is a separate child looked up by content_layout, and it
     * must itself be a ColorPaddingFrameLayout or the cast in bind fails.
     */
    public final ColorPaddingFrameLayout contentLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final DividerButtonLayout dividerButtonLayout;

    public final RecyclerView permissionRecyclerView;

    public final FloatingBottomLayout seslFloatingBottomLayout;

    public final FloatingToolbarLayout seslFloatingToolbarLayout;

    public final Toolbar toolbar;

    /**
     * Private so that only bind, after checking every lookup, can create an instance.
     */
    private PermissionActivityBinding(ColorPaddingFrameLayout rootView, AppBarLayout appBarLayout,
            CollapsingToolbarLayout collapsingToolbarLayout,
            ColorPaddingFrameLayout colorPaddingFrameLayout,
            ColorPaddingFrameLayout contentLayout, CoordinatorLayout coordinatorLayout,
            DividerButtonLayout dividerButtonLayout, RecyclerView permissionRecyclerView,
            FloatingBottomLayout seslFloatingBottomLayout,
            FloatingToolbarLayout seslFloatingToolbarLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.colorPaddingFrameLayout = colorPaddingFrameLayout;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.dividerButtonLayout = dividerButtonLayout;
        this.permissionRecyclerView = permissionRecyclerView;
        this.seslFloatingBottomLayout = seslFloatingBottomLayout;
        this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
        this.toolbar = toolbar;
    }

    @Override
    public ColorPaddingFrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is neither attached nor given container layout params; the
     * caller places getRoot() itself.
     */
    public static PermissionActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the layout root even
        // when a parent is supplied; the parent then only shapes the root's layout params.
        View root = inflater.inflate(R.layout.permission_activity, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order below decides which id is reported when more than one view is missing.
     */
    public static PermissionActivityBinding bind(View rootView) {
        // id holds the last looked-up view id so it can be reported when that view is missing
        int id;
        // A break from anywhere inside this block skips the return and goes to the throw below,
        // with id still set to the view that was not found.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout =
                    (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            // The root cannot be missing, so no id is assigned and no check follows. This cast
            // runs after the app bar and collapsing toolbar lookups, so their absence is reported
            // first.
            ColorPaddingFrameLayout colorPaddingFrameLayout = (ColorPaddingFrameLayout) rootView;

            id = R.id.content_layout;
            ColorPaddingFrameLayout contentLayout = (ColorPaddingFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.divider_button_layout;
            DividerButtonLayout dividerButtonLayout = (DividerButtonLayout) ViewBindings.findChildViewById(rootView, id);
            if (dividerButtonLayout == null) {
                break missingId;
            }

            id = R.id.permission_recycler_view;
            RecyclerView permissionRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (permissionRecyclerView == null) {
                break missingId;
            }

            id = R.id.sesl_floating_bottom_layout;
            FloatingBottomLayout seslFloatingBottomLayout =
                    (FloatingBottomLayout) ViewBindings.findChildViewById(rootView, id);
            if (seslFloatingBottomLayout == null) {
                break missingId;
            }

            id = R.id.sesl_floating_toolbar_layout;
            FloatingToolbarLayout seslFloatingToolbarLayout =
                    (FloatingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (seslFloatingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded.
            return new PermissionActivityBinding((ColorPaddingFrameLayout) rootView, appBarLayout,
                    collapsingToolbarLayout, colorPaddingFrameLayout, contentLayout,
                    coordinatorLayout, dividerButtonLayout, permissionRecyclerView,
                    seslFloatingBottomLayout, seslFloatingToolbarLayout, toolbar);
        }
        // Example: if divider_button_layout is missing, id equals R.id.divider_button_layout and
        // the message ends with its full package:id/divider_button_layout name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
