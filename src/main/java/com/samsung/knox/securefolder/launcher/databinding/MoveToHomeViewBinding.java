/*
 * Binds the move_to_home_view layout: a ConstraintLayout root that also serves as the container,
 * holding a background ImageView and a title TextView. Both inflate methods end in bind, which
 * needs the background and then the title, and throws a NullPointerException naming the first one
 * missing.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;


import androidx.viewbinding.ViewBinding;

public final class MoveToHomeViewBinding implements ViewBinding {

    public final ImageView background;

    /**
     * Refers to the root itself; bind passes the cast root for both this field and rootView.
     */
    public final ConstraintLayout moveToHomeContainer;

    public final TextView moveToHomeTitle;

    private final ConstraintLayout rootView;

    private MoveToHomeViewBinding(ConstraintLayout rootView, ImageView background, ConstraintLayout moveToHomeContainer, TextView moveToHomeTitle) {
        this.rootView = rootView;
        this.background = background;
        this.moveToHomeContainer = moveToHomeContainer;
        this.moveToHomeTitle = moveToHomeTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static MoveToHomeViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MoveToHomeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only shapes the layout parameters. If
        // attachToParent is true and parent is null, the call fails at addView.
        View root = inflater.inflate(R.layout.move_to_home_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoveToHomeViewBinding bind(View rootView) {
        int id = R.id.background;
        ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (background != null) {
            // Cast after the background was found but before the title lookup, so a wrong root
            // type throws ClassCastException rather than the missing-view exception for the title.
            ConstraintLayout moveToHomeContainer = (ConstraintLayout) rootView;
            id = R.id.move_to_home_title;
            TextView moveToHomeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moveToHomeTitle != null) {
                return new MoveToHomeViewBinding(moveToHomeContainer, background, moveToHomeContainer, moveToHomeTitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
