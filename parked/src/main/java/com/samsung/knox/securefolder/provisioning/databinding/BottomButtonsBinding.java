/*
 * Gives typed access to a layout whose root is a LinearLayout holding two ShapeAppCompatButton
 * children, next and previous. bind looks both buttons up by ID inside the given view, then wraps
 * them with that view cast as the root.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.provisioning.R;

public final class BottomButtonsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ShapeAppCompatButton buttonNext;
    public final ShapeAppCompatButton buttonPrevious;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private, so instances come only from bind after both lookups have found their views.
     */
    private BottomButtonsBinding(LinearLayout rootView, ShapeAppCompatButton buttonNext, ShapeAppCompatButton buttonPrevious) {
        this.rootView = rootView;
        this.buttonNext = buttonNext;
        this.buttonPrevious = buttonPrevious;
    }

    public static BottomButtonsBinding bind(View view) {
        // Holds the ID of the view being looked up, so a missing one can be named in the error.
        int id = R.id.button_next;
        ShapeAppCompatButton buttonNext = (ShapeAppCompatButton) ViewBindings.findChildViewById(view, id);
        if (buttonNext != null) {
            id = R.id.button_previous;
            ShapeAppCompatButton buttonPrevious = (ShapeAppCompatButton) ViewBindings.findChildViewById(view, id);
            if (buttonPrevious != null) {
                // The cast assumes the bound view is a LinearLayout; any other root type throws
                // ClassCastException here.
                return new BottomButtonsBinding((LinearLayout) view, buttonNext, buttonPrevious);
            }
        }
        // Reached when either lookup returned null. If button_next is missing, the second lookup
        // never runs, so id still names button_next.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
