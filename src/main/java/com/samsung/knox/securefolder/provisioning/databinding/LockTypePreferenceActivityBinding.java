/*
 * Gives callers direct, typed references to the views of the lock_type_preference_activity layout,
 * so they need no repeated id searches. Callers either inflate the layout through one of the
 * inflate overloads, both of which end in bind, or pass an already inflated root straight to bind.
 * bind looks up each required child by id in a fixed order and builds an instance only when every
 * lookup succeeds. As a result, every public view field of a constructed binding is non-null.
 * getRoot returns the top-level view, and the colorPaddingFrameLayout field holds that same
 * object.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import com.samsung.knox.securefolder.provisioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class LockTypePreferenceActivityBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind casts the given root to this type, so a root of another
     * class fails with ClassCastException rather than with the missing-view exception.
     */
    private final ColorPaddingFrameLayout rootView;

    public final AppBarLayout appBarLayout;

    public final ShapeAppCompatButton bottomBarButton;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Same object as rootView, not a separate child: bind fills it from the cast root rather than
     * from an id lookup.
     */
    public final ColorPaddingFrameLayout colorPaddingFrameLayout;

    public final FrameLayout contentLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final ImageView expandedHeaderIcon;

    public final TextView expandedHeaderTitle;

    public final FloatingBottomLayout seslFloatingBottomLayout;

    public final FloatingToolbarLayout seslFloatingToolbarLayout;

    public final FrameLayout settingsContainer;

    public final Toolbar toolbar;

    /**
     * Private so that bind is the only way to build an instance, which keeps the rule that no
     * field is ever null.
     */
    private LockTypePreferenceActivityBinding(ColorPaddingFrameLayout rootView,
            AppBarLayout appBarLayout, ShapeAppCompatButton bottomBarButton,
            CollapsingToolbarLayout collapsingToolbarLayout,
            ColorPaddingFrameLayout colorPaddingFrameLayout, FrameLayout contentLayout,
            CoordinatorLayout coordinatorLayout, ImageView expandedHeaderIcon,
            TextView expandedHeaderTitle, FloatingBottomLayout seslFloatingBottomLayout,
            FloatingToolbarLayout seslFloatingToolbarLayout, FrameLayout settingsContainer,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bottomBarButton = bottomBarButton;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.colorPaddingFrameLayout = colorPaddingFrameLayout;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.expandedHeaderIcon = expandedHeaderIcon;
        this.expandedHeaderTitle = expandedHeaderTitle;
        this.seslFloatingBottomLayout = seslFloatingBottomLayout;
        this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
        this.settingsContainer = settingsContainer;
        this.toolbar = toolbar;
    }

    @Override
    public ColorPaddingFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached; the caller must place getRoot() itself, for example with setContentView.
     */
    public static LockTypePreferenceActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LockTypePreferenceActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A non-null parent is still used by LayoutInflater to
        // build the root's layout params, and attaching is done separately below, so bind receives
        // the layout's own root rather than the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.lock_type_preference_activity, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks required children in the order written below, so when several are absent the
     * exception names the first one in that order.
     */
    public static LockTypePreferenceActivityBinding bind(View rootView) {
        // id holds the last looked-up view id so it can be reported when that view is missing
        int id;
        // Labelled block: every break skips the return and lands on the code that turns id into a
        // resource name and throws, so that throw runs only after a failed lookup.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.bottom_bar_button;
            ShapeAppCompatButton bottomBarButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (bottomBarButton == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout =
                    (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            // Taken from the root itself, so it can never be missing. The cast runs after three
            // lookups, so an absent app_bar_layout is reported before a wrong root type is
            // noticed.
            ColorPaddingFrameLayout colorPaddingFrameLayout = (ColorPaddingFrameLayout) rootView;

            id = R.id.content_layout;
            FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.expanded_header_icon;
            ImageView expandedHeaderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (expandedHeaderIcon == null) {
                break missingId;
            }

            id = R.id.expanded_header_title;
            TextView expandedHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (expandedHeaderTitle == null) {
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

            id = R.id.settings_container;
            FrameLayout settingsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all eleven lookups returned non-null views.
            return new LockTypePreferenceActivityBinding((ColorPaddingFrameLayout) rootView, appBarLayout,
                    bottomBarButton, collapsingToolbarLayout, colorPaddingFrameLayout, contentLayout,
                    coordinatorLayout, expandedHeaderIcon, expandedHeaderTitle,
                    seslFloatingBottomLayout, seslFloatingToolbarLayout, settingsContainer, toolbar);
        }
        // Example: if bottom_bar_button is absent, id still holds R.id.bottom_bar_button from the
        // failed step, and getResourceName expands it to the full package:id/bottom_bar_button
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
