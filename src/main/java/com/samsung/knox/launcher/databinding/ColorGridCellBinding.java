/*
 * Binds a color grid cell layout: a RelativeLayout root holding two child views found by ID, check
 * and circle. inflate builds the layout and passes it to bind, which looks the children up and
 * throws if either is missing.
 */
package com.samsung.knox.launcher.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.knox.launcher.R;

import androidx.viewbinding.ViewBindings;

public final class ColorGridCellBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final View check;

    public final View circle;

    public static ColorGridCellBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ColorGridCellBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.color_grid_cell, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ColorGridCellBinding(RelativeLayout relativeLayout, View view, View view2) {
        this.rootView = relativeLayout;
        this.check = view;
        this.circle = view2;
    }

    public static ColorGridCellBinding bind(View view) {
        // id always holds the ID of the lookup in progress, so the exception message names the
        // child that was missing.
        int id = R.id.check;
        View childViewById = ViewBindings.findChildViewById(view, id);
        View childViewById2;
        // Lookups short-circuit in order, check first and then circle. If check is found but
        // circle is not, id has been set to R.id.circle and the message names that resource.
        if (childViewById == null || (childViewById2 = ViewBindings.findChildViewById(view, (id = R.id.circle))) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new ColorGridCellBinding((RelativeLayout) view, childViewById, childViewById2);
    }
}
