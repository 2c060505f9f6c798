/*
 * Binds the debug_screen layout to typed fields: a ScrollView root holding four sections
 * (configuration, development, installation and logging), each a heading TextView paired with a
 * RecyclerView. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated view to bind, and both paths end in bind. bind looks up every required child
 * and builds the immutable binding. If any of the eight child views is absent, nothing is returned
 * and a NullPointerException names the first missing ID.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;


import androidx.viewbinding.ViewBinding;

public final class DebugScreenBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the inflated view itself, so this is the same object as
     * debugScreenScrollView.
     */
    private final ScrollView rootView;

    public final RecyclerView configurationRecyclerView;

    public final TextView configurationTextView;

    /**
     * Not looked up by ID: bind fills it with the root view, so it always refers to the same
     * ScrollView as rootView.
     */
    public final ScrollView debugScreenScrollView;

    public final RecyclerView developmentRecyclerView;

    public final TextView developmentTextView;

    public final RecyclerView installationRecyclerView;

    public final TextView installationTextView;

    public final RecyclerView loggingRecyclerView;

    public final TextView loggingTextView;

    private DebugScreenBinding(ScrollView rootView, RecyclerView configurationRecyclerView, TextView configurationTextView, ScrollView debugScreenScrollView, RecyclerView developmentRecyclerView, TextView developmentTextView, RecyclerView installationRecyclerView, TextView installationTextView, RecyclerView loggingRecyclerView, TextView loggingTextView) {
        this.rootView = rootView;
        this.configurationRecyclerView = configurationRecyclerView;
        this.configurationTextView = configurationTextView;
        this.debugScreenScrollView = debugScreenScrollView;
        this.developmentRecyclerView = developmentRecyclerView;
        this.developmentTextView = developmentTextView;
        this.installationRecyclerView = installationRecyclerView;
        this.installationTextView = installationTextView;
        this.loggingRecyclerView = loggingRecyclerView;
        this.loggingTextView = loggingTextView;
    }

    @Override // w3.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static DebugScreenBinding inflate(LayoutInflater inflater) {
        // No parent is supplied, so the inflated root gets no layout parameters from a container
        // and is not attached.
        return inflate(inflater, null, false);
    }

    public static DebugScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root receive layout parameters
        // generated by parent. Attaching is then done explicitly below, so parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.debug_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DebugScreenBinding bind(View rootView) {
        // id always holds the ID of the latest lookup, so when the chain of checks falls through
        // it names the view that was missing. For example, if development_recycler_view is absent,
        // the later views are never searched and the message ends with that ID's resource name.
        int id = R.id.configuration_recycler_view;
        RecyclerView configurationRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (configurationRecyclerView != null) {
            id = R.id.configuration_text_view;
            TextView configurationTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (configurationTextView != null) {
                // The root is cast rather than searched for, because findChildViewById searches
                // only below the root. A root that is not a ScrollView throws ClassCastException
                // here.
                ScrollView scrollView = (ScrollView) rootView;
                id = R.id.development_recycler_view;
                RecyclerView developmentRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (developmentRecyclerView != null) {
                    id = R.id.development_text_view;
                    TextView developmentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (developmentTextView != null) {
                        id = R.id.installation_recycler_view;
                        RecyclerView installationRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (installationRecyclerView != null) {
                            id = R.id.installation_text_view;
                            TextView installationTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (installationTextView != null) {
                                id = R.id.logging_recycler_view;
                                RecyclerView loggingRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (loggingRecyclerView != null) {
                                    id = R.id.logging_text_view;
                                    TextView loggingTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (loggingTextView != null) {
                                        return new DebugScreenBinding(scrollView, configurationRecyclerView, configurationTextView, scrollView, developmentRecyclerView, developmentTextView, installationRecyclerView, installationTextView, loggingRecyclerView, loggingTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into
        // package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
