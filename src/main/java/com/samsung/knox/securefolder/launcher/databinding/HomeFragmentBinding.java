/*
 * Binds the home_fragment layout: a FrameLayout root with the launcher RecyclerView inside a
 * LinearLayout container, a nested no-apps layout and a ViewStub for the fingerprint guide. bind
 * resolves the children in order. For the no-apps view it delegates to NoAppsLayoutBinding.bind,
 * so that nested layout is exposed as its own binding. Only the three-argument inflate is offered,
 * so callers must always state the parent and whether to attach.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.launcher.home.view.LauncherRecyclerView;

import androidx.viewbinding.ViewBinding;

public final class HomeFragmentBinding implements ViewBinding {

    public final FrameLayout fragmentContainerLayout;

    public final LauncherRecyclerView homeItemRecyclerView;

    public final LinearLayout homeRecyclerViewContainer;

    /**
     * A nested binding rather than a view; its getRoot is the view found under no_apps_layout.
     */
    public final NoAppsLayoutBinding noAppsLayout;

    private final FrameLayout rootView;

    /**
     * A ViewStub removes itself from the hierarchy when inflated, so bind run on the tree after
     * that inflation would not find it and would throw.
     */
    public final ViewStub stubGuideFingerPrint;

    private HomeFragmentBinding(FrameLayout rootView, FrameLayout fragmentContainerLayout, LauncherRecyclerView homeItemRecyclerView, LinearLayout homeRecyclerViewContainer, NoAppsLayoutBinding noAppsLayout, ViewStub stubGuideFingerPrint) {
        this.rootView = rootView;
        this.fragmentContainerLayout = fragmentContainerLayout;
        this.homeItemRecyclerView = homeItemRecyclerView;
        this.homeRecyclerViewContainer = homeRecyclerViewContainer;
        this.noAppsLayout = noAppsLayout;
        this.stubGuideFingerPrint = stubGuideFingerPrint;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeFragmentBinding bind(View rootView) {
        // The root serves as both rootView and fragmentContainerLayout. It is cast before any
        // lookup, so a wrong root type fails with ClassCastException ahead of the missing-view
        // checks.
        FrameLayout fragmentContainerLayout = (FrameLayout) rootView;
        int id = R.id.home_item_recycler_view;
        LauncherRecyclerView homeItemRecyclerView = (LauncherRecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (homeItemRecyclerView != null) {
            id = R.id.home_recycler_view_container;
            LinearLayout homeRecyclerViewContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (homeRecyclerViewContainer != null) {
                id = R.id.no_apps_layout;
                View noAppsView = ViewBindings.findChildViewById(rootView, id);
                if (noAppsView != null) {
                    // A failure inside the nested bind throws that class's own
                    // NullPointerException naming the inner ID, such as no_apps, before
                    // stub_guide_finger_print is checked.
                    NoAppsLayoutBinding noAppsLayout = NoAppsLayoutBinding.bind(noAppsView);
                    id = R.id.stub_guide_finger_print;
                    ViewStub stubGuideFingerPrint = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                    if (stubGuideFingerPrint != null) {
                        return new HomeFragmentBinding(fragmentContainerLayout, fragmentContainerLayout, homeItemRecyclerView, homeRecyclerViewContainer, noAppsLayout, stubGuideFingerPrint);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
