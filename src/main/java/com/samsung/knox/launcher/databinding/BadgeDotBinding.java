/*
 * Binds a layout whose only view is an AppCompatImageView and exposes it as badgeDot. inflate
 * creates the view from the layout and always routes it through bind, so both entry points perform
 * the same null check and cast.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;
import com.samsung.knox.launcher.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;


public final class BadgeDotBinding implements ViewBinding {
    private final AppCompatImageView rootView;

    public final AppCompatImageView badgeDot;

    public static BadgeDotBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public AppCompatImageView getRoot() {
        return this.rootView;
    }

    public static BadgeDotBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attach set to false, the inflater hands back the image view itself, which is what
        // bind needs.
        View inflate = layoutInflater.inflate(R.layout.badge_dot, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private BadgeDotBinding(AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        this.rootView = appCompatImageView;
        this.badgeDot = appCompatImageView2;
    }

    public static BadgeDotBinding bind(View view) {
        // A null view is rejected up front with a NullPointerException naming rootView, before the
        // cast is attempted.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) view;
        return new BadgeDotBinding(appCompatImageView, appCompatImageView);
    }
}
