/*
 * Binds the no-apps layout, a ConstraintLayout holding two AppCompatTextViews, noApps and
 * protectYourFiles. It has no inflate method, so bind is used on an existing view, as
 * HomeFragmentBinding does for the view found under no_apps_layout.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;


import androidx.viewbinding.ViewBinding;

public final class NoAppsLayoutBinding implements ViewBinding {
    public final AppCompatTextView noApps;

    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    public final ConstraintLayout noAppsLayout;

    public final AppCompatTextView protectYourFiles;

    private final ConstraintLayout rootView;

    private NoAppsLayoutBinding(ConstraintLayout rootView, AppCompatTextView noApps, ConstraintLayout noAppsLayout, AppCompatTextView protectYourFiles) {
        this.rootView = rootView;
        this.noApps = noApps;
        this.noAppsLayout = noAppsLayout;
        this.protectYourFiles = protectYourFiles;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static NoAppsLayoutBinding bind(View rootView) {
        int id = R.id.no_apps;
        AppCompatTextView noApps = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (noApps != null) {
            // If no_apps is missing, id stays R.id.no_apps and protect_your_files is never
            // checked. A root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout noAppsLayout = (ConstraintLayout) rootView;
            id = R.id.protect_your_files;
            AppCompatTextView protectYourFiles = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (protectYourFiles != null) {
                return new NoAppsLayoutBinding(noAppsLayout, noApps, noAppsLayout, protectYourFiles);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
