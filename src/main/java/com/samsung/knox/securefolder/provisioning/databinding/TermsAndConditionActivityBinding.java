/*
 * Gives callers a typed reference to the eula_text TextView of the terms_and_condition_activity
 * layout, whose root must be a FrameLayout. Both inflate overloads pass their result to bind.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import com.samsung.knox.securefolder.provisioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;


import androidx.viewbinding.ViewBinding;

public final class TermsAndConditionActivityBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView eulaText;

    private TermsAndConditionActivityBinding(FrameLayout rootView, TextView eulaText) {
        this.rootView = rootView;
        this.eulaText = eulaText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TermsAndConditionActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TermsAndConditionActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root; if attachToParent is true,
        // the next step attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.terms_and_condition_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TermsAndConditionActivityBinding bind(View rootView) {
        // The only required child; if it is absent, bind throws with its full resource name.
        int id = R.id.eula_text;
        TextView eulaText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (eulaText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast comes after the lookup, so a missing eula_text is reported before a root
        // that is not a FrameLayout is noticed.
        return new TermsAndConditionActivityBinding((FrameLayout) rootView, eulaText);
    }
}
