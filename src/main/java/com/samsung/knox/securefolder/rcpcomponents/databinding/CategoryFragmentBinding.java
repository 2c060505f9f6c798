/*
 * Binds the category_fragment layout to its single RecyclerView. inflate builds the hierarchy,
 * adds it to parent only when asked, and hands the root to bind. bind finds category_recycler_view
 * by id and throws a NullPointerException naming that resource when it is absent. Otherwise it
 * returns a binding that holds the RecyclerView and the root cast to ConstraintLayout.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.rcpcomponents.R;

import androidx.viewbinding.ViewBinding;

public final class CategoryFragmentBinding implements ViewBinding {
    public final RecyclerView categoryRecyclerView;

    private final ConstraintLayout rootView;

    private CategoryFragmentBinding(ConstraintLayout rootView,
                                 RecyclerView categoryRecyclerView) {
        this.rootView = rootView;
        this.categoryRecyclerView = categoryRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CategoryFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CategoryFragmentBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToRoot) {
        // Inflating against parent without attaching gives the root LayoutParams from that parent;
        // passing attachToRoot true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.category_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CategoryFragmentBinding bind(View rootView) {
        // Leaving the block means a required view is missing; id holds its resource id.
        int id;
        missingId: {
            id = R.id.category_recycler_view;
            RecyclerView categoryRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (categoryRecyclerView == null) {
                break missingId;
            }

            // The cast runs only after the RecyclerView is found, so a root of another type throws
            // ClassCastException here rather than earlier.
            return new CategoryFragmentBinding((ConstraintLayout) rootView, categoryRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
