/*
 * Binds the views of the lock-state-behavior screen to typed fields. The screen has two
 * RadioButtons with their containers and text views, plus a title, a scroll area and a bottom
 * button. inflate produces R.layout.activity_set_lock_state_behavior and passes it to bind, which
 * looks up the children by id in a fixed nested order. The first missing required view ends the
 * search with a NullPointerException naming it. On success, the private constructor stores each
 * view once in final fields, and getRoot hands back the top-level ColorPaddingConstraintLayout.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.knox.securefolder.common.view.ColorPaddingConstraintLayout;
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.provisioning.R;

import androidx.viewbinding.ViewBinding;

public final class ActivitySetLockStateBehaviorBinding implements ViewBinding {
    /**
     * May be null: bind looks up body_container but never checks it, so it is the only child here
     * the layout may omit without an exception.
     */
    public final ConstraintLayout bodyContainer;
    public final ShapeAppCompatButton bottomButton;
    public final FloatingBottomLayout buttonContainer;
    /**
     * Not a child found by id: bind passes the root view in this position too, so this field and
     * getRoot refer to the same object.
     */
    public final ColorPaddingConstraintLayout colorPaddingFrameLayout;
    public final LinearLayout containerAllowBackground;
    public final ConstraintLayout containerAllowBackgroundActivity;
    public final LinearLayout containerCloseAll;
    public final ConstraintLayout containerCloseAllApps;
    public final NestedScrollView nestedScrollView;
    /**
     * Private; callers reach it through getRoot, which returns it with its
     * ColorPaddingConstraintLayout type.
     */
    private final ColorPaddingConstraintLayout rootView;
    public final RadioButton radioButtonAllowBackground;
    public final RadioButton radioButtonCloseAll;
    public final ConstraintLayout radioButtonContainer;
    public final TextView setLockStateBehaviorTitle;
    public final TextView summaryAllowBackground;
    public final TextView summaryCloseAll;
    public final TextView textViewAllowBackground;
    public final TextView textViewCloseAll;
    public final LinearLayout titleContainer;

    /**
     * Arguments are matched by position: the first is the root, and the fifth is that same root
     * again. Many parameters share a type (four ConstraintLayouts, five TextViews, three
     * LinearLayouts, two RadioButtons). A transposed argument in bind would still compile but bind
     * a field to the wrong view.
     */
    private ActivitySetLockStateBehaviorBinding(ColorPaddingConstraintLayout colorPaddingConstraintLayout, ConstraintLayout constraintLayout, ShapeAppCompatButton shapeAppCompatButton, FloatingBottomLayout floatingBottomLayout, ColorPaddingConstraintLayout colorPaddingConstraintLayout2, LinearLayout linearLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout2, ConstraintLayout constraintLayout3, NestedScrollView nestedScrollView, RadioButton radioButton, RadioButton radioButton2, ConstraintLayout constraintLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, LinearLayout linearLayout3) {
        this.rootView = colorPaddingConstraintLayout;
        this.bodyContainer = constraintLayout;
        this.bottomButton = shapeAppCompatButton;
        this.buttonContainer = floatingBottomLayout;
        this.colorPaddingFrameLayout = colorPaddingConstraintLayout2;
        this.containerAllowBackground = linearLayout;
        this.containerAllowBackgroundActivity = constraintLayout2;
        this.containerCloseAll = linearLayout2;
        this.containerCloseAllApps = constraintLayout3;
        this.nestedScrollView = nestedScrollView;
        this.radioButtonAllowBackground = radioButton;
        this.radioButtonCloseAll = radioButton2;
        this.radioButtonContainer = constraintLayout4;
        this.setLockStateBehaviorTitle = textView;
        this.summaryAllowBackground = textView2;
        this.summaryCloseAll = textView3;
        this.textViewAllowBackground = textView4;
        this.textViewCloseAll = textView5;
        this.titleContainer = linearLayout3;
    }

    public static ActivitySetLockStateBehaviorBinding bind(View view) {
        // body_container is fetched and id is then reassigned before any check. Its lookup
        // therefore never decides the exception message; the first id that can appear there is
        // bottom_button.
        int id = R.id.body_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        id = R.id.bottom_button;
        ShapeAppCompatButton shapeAppCompatButton = (ShapeAppCompatButton) ViewBindings.findChildViewById(view, id);
        if (shapeAppCompatButton != null) {
            id = R.id.button_container;
            FloatingBottomLayout floatingBottomLayout = (FloatingBottomLayout) ViewBindings.findChildViewById(view, id);
            if (floatingBottomLayout != null) {
                // The cast runs only after bottom_button and button_container are found. A root of
                // another type throws ClassCastException here, before the remaining lookups run.
                ColorPaddingConstraintLayout colorPaddingConstraintLayout = (ColorPaddingConstraintLayout) view;
                // From here each lookup sets id and then checks for null. For example, if
                // summary_close_all is missing, every check up to summary_allow_background passes,
                // and id is left as R.id.summary_close_all for the message.
                id = R.id.container_allow_background;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = R.id.container_allow_background_activity;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout2 != null) {
                        id = R.id.container_close_all;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout2 != null) {
                            id = R.id.container_close_all_apps;
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout3 != null) {
                                id = R.id.nested_scroll_view;
                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                if (nestedScrollView != null) {
                                    id = R.id.radio_button_allow_background;
                                    RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, id);
                                    if (radioButton != null) {
                                        id = R.id.radio_button_close_all;
                                        RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, id);
                                        if (radioButton2 != null) {
                                            id = R.id.radio_button_container;
                                            ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                            if (constraintLayout4 != null) {
                                                id = R.id.set_lock_state_behavior_title;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView != null) {
                                                    id = R.id.summary_allow_background;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView2 != null) {
                                                        id = R.id.summary_close_all;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView3 != null) {
                                                            id = R.id.text_view_allow_background;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView4 != null) {
                                                                id = R.id.text_view_close_all;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView5 != null) {
                                                                    id = R.id.title_container;
                                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (linearLayout3 != null) {
                                                                        // colorPaddingConstraintLayout is passed twice,
                                                                        // filling both rootView and colorPaddingFrameLayout.
                                                                        // constraintLayout, from body_container, may be null
                                                                        // in the second slot.
                                                                        return new ActivitySetLockStateBehaviorBinding(colorPaddingConstraintLayout, constraintLayout, shapeAppCompatButton, floatingBottomLayout, colorPaddingConstraintLayout, linearLayout, constraintLayout2, linearLayout2, constraintLayout3, nestedScrollView, radioButton, radioButton2, constraintLayout4, textView, textView2, textView3, textView4, textView5, linearLayout3);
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
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nesting. getResourceName converts the stored id into
        // package:type/name form, so the message identifies the layout child that bind could not
        // find.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivitySetLockStateBehaviorBinding inflate(LayoutInflater layoutInflater) {
        // Supplies no parent, so the inflated view has no parent layout params and is not
        // attached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivitySetLockStateBehaviorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attachment is done by hand rather than by the inflater. When attachToParent is true,
        // viewGroup must be non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.activity_set_lock_state_behavior, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ColorPaddingConstraintLayout getRoot() {
        return this.rootView;
    }
}
