/*
 * Binds the add_files_fragment layout, which exposes no child views. inflate builds it and
 * optionally attaches it to a parent, and bind only checks for null and casts the root to
 * ConstraintLayout.
 */
package com.samsung.knox.securefolder.rcpcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.knox.securefolder.rcpcomponents.R;

import androidx.viewbinding.ViewBinding;

public final class AddFilesFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private AddFilesFragmentBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AddFilesFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddFilesFragmentBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.add_files_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddFilesFragmentBinding bind(View rootView) {
        // With no children to look up, this explicit check is the only guard against a null root,
        // because casting null would succeed.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
        return new AddFilesFragmentBinding((ConstraintLayout) rootView);
    }
}
