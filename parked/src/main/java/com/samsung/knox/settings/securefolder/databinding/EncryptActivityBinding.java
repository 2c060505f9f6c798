/*
 * Wraps the views of the encrypt_activity layout in typed fields, so callers get each one without
 * repeated id lookups. Either inflate method builds the layout and hands its root to bind, which
 * looks up each child by id under that root. The toolbar, app bar, collapsing app bar, container
 * and encrypt button must be present or bind throws. The other four child views are stored even
 * when their lookup returns null.
 */
package com.samsung.knox.settings.securefolder.databinding;

import B1.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.common.view.MaxLargeSizeTextView;
import com.samsung.knox.settings.securefolder.R;

import p1.ViewBinding;

/**
 * Instances come only from bind, since the constructor is private; getRoot exposes the same root
 * view that bind received.
 */
public final class EncryptActivityBinding implements ViewBinding {
    public final Toolbar actionBar;
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingAppBar;
    public final ConstraintLayout container;
    public final LinearLayout containerLayout;
    public final NestedScrollView descriptionViewContainer;
    /**
     * Typed as a plain View, so callers needing button-specific methods must cast it themselves.
     */
    public final View encryptButton;
    public final ConstraintLayout encryptGuideImageLayout;
    public final MaxLargeSizeTextView encryptGuideText;
    public final ConstraintLayout imageViewContainer;
    /**
     * Set from the view given to bind, cast to LinearLayout; a root of any other type makes bind
     * throw ClassCastException.
     */
    private final LinearLayout rootView;

    public static EncryptActivityBinding inflate(LayoutInflater layoutInflater) {
        // No parent and no attach, so the inflated root is standalone until the caller adds it
        // somewhere.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static EncryptActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z2) {
        // Inflation never attaches by itself; when z2 is true the root is added to viewGroup here,
        // so z2 true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.encrypt_activity, viewGroup, false);
        if (z2) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private EncryptActivityBinding(LinearLayout linearLayout, Toolbar toolbar, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, ConstraintLayout constraintLayout, LinearLayout linearLayout2, NestedScrollView nestedScrollView, View view, ConstraintLayout constraintLayout2, MaxLargeSizeTextView maxLargeSizeTextView, ConstraintLayout constraintLayout3) {
        this.rootView = linearLayout;
        this.actionBar = toolbar;
        this.appBar = appBarLayout;
        this.collapsingAppBar = collapsingToolbarLayout;
        this.container = constraintLayout;
        this.containerLayout = linearLayout2;
        this.descriptionViewContainer = nestedScrollView;
        this.encryptButton = view;
        this.encryptGuideImageLayout = constraintLayout2;
        this.encryptGuideText = maxLargeSizeTextView;
        this.imageViewContainer = constraintLayout3;
    }

    public static EncryptActivityBinding bind(View view) {
        // i2 always holds the id of the required lookup being checked, so the exception names the
        // view that failed. For example, if action_bar is found but app_bar is null, i2 is still
        // R.id.app_bar when control falls through.
        int i2 = R.id.action_bar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i2);
        if (toolbar != null) {
            i2 = R.id.app_bar;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i2);
            if (appBarLayout != null) {
                i2 = R.id.collapsing_app_bar;
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, i2);
                if (collapsingToolbarLayout != null) {
                    i2 = R.id.container;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i2);
                    if (constraintLayout != null) {
                        // These two lookups are not null-checked and do not touch i2, so their
                        // fields may be null and never cause the exception.
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container_layout);
                        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.description_view_container);
                        i2 = R.id.encrypt_button;
                        View findChildViewById = ViewBindings.findChildViewById(view, i2);
                        if (findChildViewById != null) {
                            // The three views looked up here are likewise optional; a null result
                            // is stored as is.
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.encrypt_guide_image_layout);
                            MaxLargeSizeTextView maxLargeSizeTextView = (MaxLargeSizeTextView) ViewBindings.findChildViewById(view, R.id.encrypt_guide_text);
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.image_view_container);
                            return new EncryptActivityBinding((LinearLayout) view, toolbar, appBarLayout, collapsingToolbarLayout, constraintLayout, linearLayout, nestedScrollView, findChildViewById, constraintLayout2, maxLargeSizeTextView, constraintLayout3);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five required lookups returned null; the message is built
        // from the resource name of i2.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }
}
