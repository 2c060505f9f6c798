/*
 * Wraps a layout made of one AppCompatImageView and lets callers reach it as appOutline after
 * inflate or bind. Both names point at the same view, since the layout has nothing but its root.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;
import com.samsung.knox.launcher.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;


public final class AppOutlineBinding implements ViewBinding {
    private final AppCompatImageView rootView;

    public final AppCompatImageView appOutline;

    public static AppOutlineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public AppCompatImageView getRoot() {
        return this.rootView;
    }

    /**
     * Calling this with attachToParent true and a null viewGroup fails at addView.
     */
    public static AppOutlineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.app_outline, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private AppOutlineBinding(AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        this.rootView = appCompatImageView;
        this.appOutline = appCompatImageView2;
    }

    public static AppOutlineBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the given view is not an AppCompatImageView, so
        // bind only accepts a view of that type, such as one inflated from app_outline.
        AppCompatImageView appCompatImageView = (AppCompatImageView) view;
        return new AppOutlineBinding(appCompatImageView, appCompatImageView);
    }
}
