/*
 * Gives typed access to a layout consisting of a single AppCompatTextView, exposed as badgeNumber.
 * The same instance also serves as the root returned by getRoot, because the layout holds no child
 * views to look up.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;
import com.samsung.knox.launcher.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;


public final class BadgeNumberBinding implements ViewBinding {
    private final AppCompatTextView rootView;

    public final AppCompatTextView badgeNumber;

    /**
     * Passing no parent means layout parameters declared on the root in the layout are not
     * applied, and the caller must add the view itself.
     */
    public static BadgeNumberBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    public static BadgeNumberBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.badge_number, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private BadgeNumberBinding(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = appCompatTextView;
        this.badgeNumber = appCompatTextView2;
    }

    public static BadgeNumberBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // Fails with ClassCastException when the view is not an AppCompatTextView.
        AppCompatTextView appCompatTextView = (AppCompatTextView) view;
        return new BadgeNumberBinding(appCompatTextView, appCompatTextView);
    }
}
