/*
 * Gives callers typed references to the views of the provisioning_activity layout: guide title,
 * description and image views, a progress bar, and the text that says a secure folder is being
 * created. Both inflate overloads pass the inflated root to bind, which searches for each child by
 * id in a fixed order. Missing required views make bind throw. guideImageBackground,
 * guideTextScrollview and scrollView are looked up without a check and may stay null. The root
 * serves both as getRoot() and as the colorPaddingFrameLayout field.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import com.samsung.knox.securefolder.provisioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.ColorPaddingConstraintLayout;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.common.view.RoundedCornerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ProvisioningActivityBinding implements ViewBinding {
    /**
     * A ColorPaddingConstraintLayout, despite the FrameLayout wording of the field name below;
     * bind casts the root to this type.
     */
    private final ColorPaddingConstraintLayout rootView;

    /**
     * Holds the root itself, not a child found by id.
     */
    public final ColorPaddingConstraintLayout colorPaddingFrameLayout;

    public final MaxLargeSizeTextView guideDescriptionText;

    public final ImageView guideImage;

    /**
     * May be null, so callers must check it before use.
     */
    public final RoundedCornerFrameLayout guideImageBackground;

    public final LinearLayout guideTextLayout;

    public final ScrollView guideTextScrollview;

    public final MaxLargeSizeTextView guideTitleText;

    /**
     * Declared as plain View, so any view class with this id passes bind without a cast.
     */
    public final View helpImageContainer;

    /**
     * Also plain View; bind only requires that a view with outerParent as its id exists.
     */
    public final View outerParent;

    public final ProgressBar progressBar;

    public final LinearLayout provisioningLayoutTitle;

    /**
     * May be null, like guideTextScrollview.
     */
    public final ScrollView scrollView;

    public final MaxLargeSizeTextView txtCreatingSecureFolder;

    /**
     * Private so that only bind creates instances, after it has confirmed that the non-optional
     * views exist.
     */
    private ProvisioningActivityBinding(ColorPaddingConstraintLayout rootView,
            ColorPaddingConstraintLayout colorPaddingFrameLayout,
            MaxLargeSizeTextView guideDescriptionText, ImageView guideImage,
            RoundedCornerFrameLayout guideImageBackground, LinearLayout guideTextLayout,
            ScrollView guideTextScrollview, MaxLargeSizeTextView guideTitleText,
            View helpImageContainer, View outerParent, ProgressBar progressBar,
            LinearLayout provisioningLayoutTitle, ScrollView scrollView,
            MaxLargeSizeTextView txtCreatingSecureFolder) {
        this.rootView = rootView;
        this.colorPaddingFrameLayout = colorPaddingFrameLayout;
        this.guideDescriptionText = guideDescriptionText;
        this.guideImage = guideImage;
        this.guideImageBackground = guideImageBackground;
        this.guideTextLayout = guideTextLayout;
        this.guideTextScrollview = guideTextScrollview;
        this.guideTitleText = guideTitleText;
        this.helpImageContainer = helpImageContainer;
        this.outerParent = outerParent;
        this.progressBar = progressBar;
        this.provisioningLayoutTitle = provisioningLayoutTitle;
        this.scrollView = scrollView;
        this.txtCreatingSecureFolder = txtCreatingSecureFolder;
    }

    @Override
    public ColorPaddingConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is not attached and gets no container layout params.
     */
    public static ProvisioningActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProvisioningActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind receives the layout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.provisioning_activity, parent, false);
        if (attachToParent) {
            // parent must be non-null here; a null parent with attachToParent true throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProvisioningActivityBinding bind(View rootView) {
        // id holds the last looked-up required view id so it can be reported when that view is missing;
        // guideImageBackground, guideTextScrollview and scrollView are optional and may be null
        int id;
        missingId: {
            // Cast before any lookup, so a root of the wrong class fails with ClassCastException
            // ahead of any missing-view report.
            ColorPaddingConstraintLayout colorPaddingFrameLayout = (ColorPaddingConstraintLayout) rootView;

            id = R.id.guide_description_text;
            MaxLargeSizeTextView guideDescriptionText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
            if (guideDescriptionText == null) {
                break missingId;
            }

            id = R.id.guide_image;
            ImageView guideImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (guideImage == null) {
                break missingId;
            }

            // Optional lookup: the id is passed directly and no check follows, so a null result is
            // kept and a later report still names the right required view.
            RoundedCornerFrameLayout guideImageBackground =
                    (RoundedCornerFrameLayout) ViewBindings.findChildViewById(rootView, R.id.guide_image_background);

            id = R.id.guide_text_layout;
            LinearLayout guideTextLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (guideTextLayout == null) {
                break missingId;
            }

            // Optional, like guideImageBackground.
            ScrollView guideTextScrollview =
                    (ScrollView) ViewBindings.findChildViewById(rootView, R.id.guide_text_scrollview);

            id = R.id.guide_title_text;
            MaxLargeSizeTextView guideTitleText = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
            if (guideTitleText == null) {
                break missingId;
            }

            id = R.id.help_image_container;
            View helpImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (helpImageContainer == null) {
                break missingId;
            }

            id = R.id.outerParent;
            // The id name is in camel case, unlike most ids in this layout, and must match
            // exactly.
            View outerParent = ViewBindings.findChildViewById(rootView, id);
            if (outerParent == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.provisioning_layout_title;
            LinearLayout provisioningLayoutTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (provisioningLayoutTitle == null) {
                break missingId;
            }

            // Optional; a null here does not stop bind.
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scrollView);

            id = R.id.txt_creatingSecureFolder;
            MaxLargeSizeTextView txtCreatingSecureFolder =
                    (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtCreatingSecureFolder == null) {
                break missingId;
            }

            // Reached only when all nine required lookups succeeded; the three optional fields may
            // still be null.
            return new ProvisioningActivityBinding((ColorPaddingConstraintLayout) rootView,
                    colorPaddingFrameLayout, guideDescriptionText, guideImage, guideImageBackground,
                    guideTextLayout, guideTextScrollview, guideTitleText, helpImageContainer,
                    outerParent, progressBar, provisioningLayoutTitle, scrollView,
                    txtCreatingSecureFolder);
        }
        // Example: with progress_bar absent, id holds R.id.progress_bar and the message ends with
        // its full package:id/progress_bar name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
