/*
 * Binds the views of the set-secure-screen-lock screen to typed fields: two buttons with their
 * floating containers, a guide image, a title, a summary and a scroll area. inflate produces
 * R.layout.activity_set_secure_screen_lock and passes it to bind. bind requires each of its eleven
 * child views, looking them up in a fixed nested order and throwing a NullPointerException named
 * after the first one absent. When all are found, the private constructor stores them in final
 * fields, and getRoot returns the top-level ConstraintLayout.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class ActivitySetSecureScreenLockBinding implements ViewBinding {
    /**
     * buttonCancel and buttonSettings share a type, as do their two FloatingBottomLayout
     * containers. Which button is which depends only on the ids used in bind.
     */
    public final ShapeAppCompatButton buttonCancel;
    public final FloatingBottomLayout buttonCancelContainer;
    public final ShapeAppCompatButton buttonSettings;
    public final FloatingBottomLayout buttonSettingsContainer;
    public final ImageView guideImage;
    public final ConstraintLayout headerContainer;
    public final LinearLayout imageContainer;
    /**
     * Bound from the id R.id.scrollViewer.
     */
    public final NestedScrollView scrollViewer;
    private final ConstraintLayout rootView;
    public final TextView setSecureScreenSummary;
    public final TextView setSecureScreenTitle;
    public final LinearLayout summaryContainer;

    /**
     * Arguments are matched by position, and they come in same-typed pairs (two buttons, two
     * containers, two TextViews, two LinearLayouts, two ConstraintLayouts). A swap in bind's call
     * would compile but exchange the views behind the fields.
     */
    private ActivitySetSecureScreenLockBinding(ConstraintLayout constraintLayout, ShapeAppCompatButton shapeAppCompatButton, FloatingBottomLayout floatingBottomLayout, ShapeAppCompatButton shapeAppCompatButton2, FloatingBottomLayout floatingBottomLayout2, ImageView imageView, ConstraintLayout constraintLayout2, LinearLayout linearLayout, NestedScrollView nestedScrollView, TextView textView, TextView textView2, LinearLayout linearLayout2) {
        this.rootView = constraintLayout;
        this.buttonCancel = shapeAppCompatButton;
        this.buttonCancelContainer = floatingBottomLayout;
        this.buttonSettings = shapeAppCompatButton2;
        this.buttonSettingsContainer = floatingBottomLayout2;
        this.guideImage = imageView;
        this.headerContainer = constraintLayout2;
        this.imageContainer = linearLayout;
        this.scrollViewer = nestedScrollView;
        this.setSecureScreenSummary = textView;
        this.setSecureScreenTitle = textView2;
        this.summaryContainer = linearLayout2;
    }

    public static ActivitySetSecureScreenLockBinding bind(View view) {
        // id is updated before every lookup, so the thrown message names the view that failed. For
        // example, with a layout lacking header_container, five checks pass and the message names
        // header_container.
        int id = R.id.button_cancel;
        ShapeAppCompatButton shapeAppCompatButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(view, id);
        if (shapeAppCompatButton != null) {
            id = R.id.button_cancel_container;
            FloatingBottomLayout floatingBottomLayout = (FloatingBottomLayout) ViewBindings.findChildViewById(view, id);
            if (floatingBottomLayout != null) {
                id = R.id.button_settings;
                ShapeAppCompatButton shapeAppCompatButton2 = (ShapeAppCompatButton) ViewBindings.findChildViewById(view, id);
                if (shapeAppCompatButton2 != null) {
                    id = R.id.button_settings_container;
                    FloatingBottomLayout floatingBottomLayout2 = (FloatingBottomLayout) ViewBindings.findChildViewById(view, id);
                    if (floatingBottomLayout2 != null) {
                        id = R.id.guide_image;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.header_container;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout != null) {
                                id = R.id.image_container;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout != null) {
                                    id = R.id.scrollViewer;
                                    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                    if (nestedScrollView != null) {
                                        id = R.id.set_secure_screen_summary;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = R.id.set_secure_screen_title;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                id = R.id.summary_container;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (linearLayout2 != null) {
                                                    // Only the root is cast; headerContainer is also a
                                                    // ConstraintLayout, but it is a child found by id. A
                                                    // root of another type throws ClassCastException
                                                    // instead of the missing-view message.
                                                    return new ActivitySetSecureScreenLockBinding((ConstraintLayout) view, shapeAppCompatButton, floatingBottomLayout, shapeAppCompatButton2, floatingBottomLayout2, imageView, constraintLayout, linearLayout, nestedScrollView, textView, textView2, linearLayout2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested null check fails; the stored id is turned into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivitySetSecureScreenLockBinding inflate(LayoutInflater layoutInflater) {
        // Supplies no parent, so the root gets no parent layout params and is not attached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivitySetSecureScreenLockBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only for layout params during inflation. When attachToParent is true,
        // the view is added afterwards by addView, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_set_secure_screen_lock, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
