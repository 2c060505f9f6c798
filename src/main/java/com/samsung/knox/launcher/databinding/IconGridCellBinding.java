/*
 * Binds an icon grid cell layout: a RelativeLayout root with five children found by ID, namely
 * circle, first_letter, image, selected_check and selected_circle. inflate builds the layout and
 * calls bind, which looks each child up, casts the first three to ImageView or TextView, and keeps
 * the two selection views as plain View.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.launcher.R;

import androidx.viewbinding.ViewBindings;

public final class IconGridCellBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView circle;

    public final TextView firstLetter;

    public final ImageView image;

    public final View selectedCheck;

    public final View selectedCircle;

    public static IconGridCellBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static IconGridCellBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.icon_grid_cell, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private IconGridCellBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, ImageView imageView2, View view, View view2) {
        this.rootView = relativeLayout;
        this.circle = imageView;
        this.firstLetter = textView;
        this.image = imageView2;
        this.selectedCheck = view;
        this.selectedCircle = view2;
    }

    public static IconGridCellBinding bind(View view) {
        TextView textView;
        ImageView imageView2;
        View childViewById;
        View childViewById2;
        // id is reassigned before each lookup so that, when one comes back null, the error names
        // exactly that child's resource.
        int id = R.id.circle;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        // The chain stops at the first missing child, in the order circle, first_letter, image,
        // selected_check, selected_circle. For example, if image is absent, id equals R.id.image
        // and the later lookups are skipped. A child of the wrong widget type throws
        // ClassCastException here instead.
        if (imageView == null || (textView = (TextView) ViewBindings.findChildViewById(view, (id = R.id.first_letter))) == null || (imageView2 = (ImageView) ViewBindings.findChildViewById(view, (id = R.id.image))) == null || (childViewById = ViewBindings.findChildViewById(view, (id = R.id.selected_check))) == null || (childViewById2 = ViewBindings.findChildViewById(view, (id = R.id.selected_circle))) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new IconGridCellBinding((RelativeLayout) view, imageView, textView, imageView2, childViewById, childViewById2);
    }
}
