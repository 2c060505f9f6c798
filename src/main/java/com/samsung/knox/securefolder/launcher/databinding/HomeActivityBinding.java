/*
 * Binds the home_activity layout, whose ColorPaddingFrameLayout root holds a coordinator layout
 * with a collapsing app bar and toolbar, a content FrameLayout, a bottom navigation view and
 * floating bottom and toolbar containers. inflate creates the view tree and passes it to bind, and
 * bind can also be called on a tree inflated elsewhere. bind resolves eight child views one after
 * another and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first absent ID, so no partial binding is ever returned.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class HomeActivityBinding implements ViewBinding {

    public final AppBarLayout appBarLayout;

    public final BottomNavigationView bottomNavigation;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Alias of the root: bind passes the same cast root view for both this field and rootView, so
     * the two are always identical.
     */
    public final ColorPaddingFrameLayout colorPaddingFrameLayout;

    public final FrameLayout contentLayout;

    public final CoordinatorLayout coordinatorLayout;

    /**
     * Returned by getRoot and set from the same object as colorPaddingFrameLayout.
     */
    private final ColorPaddingFrameLayout rootView;

    public final FloatingBottomLayout seslFloatingBottomLayout;

    public final FloatingToolbarLayout seslFloatingToolbarLayout;

    public final Toolbar toolbar;

    private HomeActivityBinding(ColorPaddingFrameLayout rootView, AppBarLayout appBarLayout, BottomNavigationView bottomNavigation, CollapsingToolbarLayout collapsingToolbarLayout, ColorPaddingFrameLayout colorPaddingFrameLayout, FrameLayout contentLayout, CoordinatorLayout coordinatorLayout, FloatingBottomLayout seslFloatingBottomLayout, FloatingToolbarLayout seslFloatingToolbarLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bottomNavigation = bottomNavigation;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.colorPaddingFrameLayout = colorPaddingFrameLayout;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.seslFloatingBottomLayout = seslFloatingBottomLayout;
        this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
        this.toolbar = toolbar;
    }

    @Override
    public ColorPaddingFrameLayout getRoot() {
        return this.rootView;
    }

    public static HomeActivityBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    public static HomeActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater only generates layout parameters from
        // parent. Attaching is done by hand below, which requires a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.home_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeActivityBinding bind(View rootView) {
        // Lookups run in a fixed order, from app_bar_layout to toolbar, and id is reassigned
        // before each one. For example, if only sesl_floating_toolbar_layout is missing, the
        // earlier checks pass, id ends as R.id.sesl_floating_toolbar_layout, toolbar is never
        // searched, and that ID is reported.
        int id = R.id.app_bar_layout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation != null) {
                id = R.id.collapsing_toolbar_layout;
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
                if (collapsingToolbarLayout != null) {
                    // The root is not searched for by ID, because findChildViewById looks only
                    // among the root's descendants. Casting here throws ClassCastException if the
                    // layout's root is another type.
                    ColorPaddingFrameLayout colorPaddingFrameLayout = (ColorPaddingFrameLayout) rootView;
                    id = R.id.content_layout;
                    FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = R.id.coordinator_layout;
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                        if (coordinatorLayout != null) {
                            id = R.id.sesl_floating_bottom_layout;
                            FloatingBottomLayout seslFloatingBottomLayout = (FloatingBottomLayout) ViewBindings.findChildViewById(rootView, id);
                            if (seslFloatingBottomLayout != null) {
                                id = R.id.sesl_floating_toolbar_layout;
                                FloatingToolbarLayout seslFloatingToolbarLayout = (FloatingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
                                if (seslFloatingToolbarLayout != null) {
                                    id = R.id.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                        return new HomeActivityBinding(colorPaddingFrameLayout, appBarLayout, bottomNavigation, collapsingToolbarLayout, colorPaddingFrameLayout, contentLayout, coordinatorLayout, seslFloatingBottomLayout, seslFloatingToolbarLayout, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after one of the null checks failed; the resource name gives the missing ID
        // in readable package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
