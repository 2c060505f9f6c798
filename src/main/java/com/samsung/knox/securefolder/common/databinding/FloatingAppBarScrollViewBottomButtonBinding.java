/*
 * Collects the views of the floating_app_bar_scroll_view_bottom_button layout into final fields,
 * so callers can reach the app bar, content panes, floating containers and bottom button without
 * repeated lookups. Both inflate overloads end in bind. bind walks a fixed chain of eleven id
 * lookups under the root and builds the binding only when every lookup finds a view. The root view
 * fills two fields, rootView and colorPaddingFrameLayout, so both refer to one object. Every field
 * is final, so a binding always keeps the views it was built with.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.knox.securefolder.common.R;
import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerFrameLayout;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class FloatingAppBarScrollViewBottomButtonBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the passed view to ColorPaddingFrameLayout, so the
     * layout's top element must be that type or bind throws ClassCastException.
     */
    private final ColorPaddingFrameLayout rootView;
    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Not found by id: bind fills it with the same root object held in rootView, so changes made
     * through either field act on one view.
     */
    public final ColorPaddingFrameLayout colorPaddingFrameLayout;
    public final ColorPaddingFrameLayout contentLayout;
    public final RoundedCornerFrameLayout contentPane;
    public final NestedScrollView contentScrollView;
    public final CoordinatorLayout coordinatorLayout;
    public final ShapeAppCompatButton primaryBottomButton;
    public final RoundedCornerFrameLayout secondPane;
    public final FloatingBottomLayout seslFloatingBottomLayout;
    public final FloatingToolbarLayout seslFloatingToolbarLayout;
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private FloatingAppBarScrollViewBottomButtonBinding(ColorPaddingFrameLayout rootView, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, ColorPaddingFrameLayout colorPaddingFrameLayout, ColorPaddingFrameLayout contentLayout, RoundedCornerFrameLayout contentPane, NestedScrollView contentScrollView, CoordinatorLayout coordinatorLayout, ShapeAppCompatButton primaryBottomButton, RoundedCornerFrameLayout secondPane, FloatingBottomLayout seslFloatingBottomLayout, FloatingToolbarLayout seslFloatingToolbarLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.colorPaddingFrameLayout = colorPaddingFrameLayout;
        this.contentLayout = contentLayout;
        this.contentPane = contentPane;
        this.contentScrollView = contentScrollView;
        this.coordinatorLayout = coordinatorLayout;
        this.primaryBottomButton = primaryBottomButton;
        this.secondPane = secondPane;
        this.seslFloatingBottomLayout = seslFloatingBottomLayout;
        this.seslFloatingToolbarLayout = seslFloatingToolbarLayout;
        this.toolbar = toolbar;
    }

    @Override
    public ColorPaddingFrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must add it.
     */
    public static FloatingAppBarScrollViewBottomButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static FloatingAppBarScrollViewBottomButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding the root by hand keeps the return value the inflated root
        // itself. Inflating with attach set to true would return the parent instead, and bind
        // needs the root to cast and search.
        View root = inflater.inflate(R.layout.floating_app_bar_scroll_view_bottom_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first missing id. For example, if
     * app_bar_layout is found but collapsing_toolbar_layout is not, id is left at
     * R.id.collapsing_toolbar_layout, and that name is the one reported. A view found with the
     * right id but a different class throws ClassCastException at its cast instead.
     */
    public static FloatingAppBarScrollViewBottomButtonBinding bind(View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id = R.id.app_bar_layout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout != null) {
                id = R.id.content_layout;
                // The cast of the root comes after two lookups, so a root of the wrong type fails
                // only once app_bar_layout and collapsing_toolbar_layout are both present.
                ColorPaddingFrameLayout root = (ColorPaddingFrameLayout) rootView;
                ColorPaddingFrameLayout contentLayout = (ColorPaddingFrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.content_pane;
                    RoundedCornerFrameLayout contentPane = (RoundedCornerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentPane != null) {
                        id = R.id.content_scroll_view;
                        NestedScrollView contentScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (contentScrollView != null) {
                            id = R.id.coordinator_layout;
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                            if (coordinatorLayout != null) {
                                id = R.id.primary_bottom_button;
                                ShapeAppCompatButton primaryBottomButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(rootView, id);
                                if (primaryBottomButton != null) {
                                    id = R.id.second_pane;
                                    RoundedCornerFrameLayout secondPane = (RoundedCornerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (secondPane != null) {
                                        id = R.id.sesl_floating_bottom_layout;
                                        FloatingBottomLayout seslFloatingBottomLayout = (FloatingBottomLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (seslFloatingBottomLayout != null) {
                                            id = R.id.sesl_floating_toolbar_layout;
                                            FloatingToolbarLayout seslFloatingToolbarLayout = (FloatingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (seslFloatingToolbarLayout != null) {
                                                id = R.id.toolbar;
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                if (toolbar != null) {
                                                    // root is passed twice, as rootView and as
                                                    // colorPaddingFrameLayout.
                                                    return new FloatingAppBarScrollViewBottomButtonBinding(root, appBarLayout, collapsingToolbarLayout, root, contentLayout, contentPane, contentScrollView, coordinatorLayout, primaryBottomButton, secondPane, seslFloatingBottomLayout, seslFloatingToolbarLayout, toolbar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the numeric id into
        // package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
