/*
 * Binds the views of the hide-secure-folder introduction layout to typed fields, so callers reach
 * them without doing their own lookups. Either inflate overload inflates
 * R.layout.activity_hide_secure_folder_introduction and hands the result to bind. bind looks up
 * each child by id and stops at the first required one that is absent. Otherwise it builds the
 * object through the private constructor, which sets each final field once. getRoot returns the
 * inflated top-level ConstraintLayout that the caller puts on screen.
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

public final class ActivityHideSecureFolderIntroductionBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the very view passed to bind, not a child
     * found by id.
     */
    private final ConstraintLayout rootView;
    public final ShapeAppCompatButton bottomButton;
    public final FloatingBottomLayout buttonContainer;
    /**
     * May be null, as may descriptionContainer and titleContainer: bind looks these three up but
     * never null-checks them, unlike the other child fields.
     */
    public final ConstraintLayout containerRight;
    public final TextView description;
    public final LinearLayout descriptionContainer;
    public final ImageView guideImage;
    public final TextView hideScIntroductionTitle;
    public final LinearLayout imageContainer;
    public final NestedScrollView nestedScrollView;
    public final LinearLayout titleContainer;

    /**
     * Arguments are matched by position, so this order must match the order bind passes them.
     * Swapping two arguments of the same type, such as the two TextViews or the LinearLayouts,
     * would still compile but wire fields to the wrong views.
     */
    private ActivityHideSecureFolderIntroductionBinding(ConstraintLayout constraintLayout, ShapeAppCompatButton shapeAppCompatButton, FloatingBottomLayout floatingBottomLayout, ConstraintLayout constraintLayout2, TextView textView, LinearLayout linearLayout, ImageView imageView, TextView textView2, LinearLayout linearLayout2, NestedScrollView nestedScrollView, LinearLayout linearLayout3) {
        this.rootView = constraintLayout;
        this.bottomButton = shapeAppCompatButton;
        this.buttonContainer = floatingBottomLayout;
        this.containerRight = constraintLayout2;
        this.description = textView;
        this.descriptionContainer = linearLayout;
        this.guideImage = imageView;
        this.hideScIntroductionTitle = textView2;
        this.imageContainer = linearLayout2;
        this.nestedScrollView = nestedScrollView;
        this.titleContainer = linearLayout3;
    }

    public static ActivityHideSecureFolderIntroductionBinding bind(View view) {
        // id is reassigned before each required lookup, so when a null check fails the exception
        // below names exactly the missing view. For example, if guide_image is absent, id still
        // holds R.id.guide_image when control falls out of the nesting.
        int id = R.id.bottom_button;
        ShapeAppCompatButton shapeAppCompatButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(view, id);
        if (shapeAppCompatButton != null) {
            id = R.id.button_container;
            FloatingBottomLayout floatingBottomLayout = (FloatingBottomLayout) ViewBindings.findChildViewById(view, id);
            if (floatingBottomLayout != null) {
                id = R.id.container_right;
                // Not null-checked, and the next line overwrites id before any check. A missing
                // container_right therefore never triggers the exception; it only leaves the field
                // null.
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                id = R.id.description;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.description_container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    id = R.id.guide_image;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = R.id.hide_sc_introduction_title;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.image_container;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout2 != null) {
                                id = R.id.nested_scroll_view;
                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                if (nestedScrollView != null) {
                                    // The root itself is cast to ConstraintLayout, so a layout
                                    // with another root type fails here with ClassCastException
                                    // rather than the missing-view message. title_container is
                                    // looked up inline without updating id, and its result may be
                                    // null.
                                    return new ActivityHideSecureFolderIntroductionBinding((ConstraintLayout) view, shapeAppCompatButton, floatingBottomLayout, constraintLayout, textView, linearLayout, imageView, textView2, linearLayout2, nestedScrollView, (LinearLayout) ViewBindings.findChildViewById(view, R.id.title_container));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested null checks fails; getResourceName turns the stored
        // id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityHideSecureFolderIntroductionBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, the inflater has no parent from which to build layout params, and
        // the view is not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityHideSecureFolderIntroductionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is told not to attach, but the parent still supplies layout params during
        // inflation. When attachToParent is true, the view is added by hand afterwards, which
        // needs a non-null viewGroup or addView throws.
        View inflate = layoutInflater.inflate(R.layout.activity_hide_secure_folder_introduction, viewGroup, false);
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
