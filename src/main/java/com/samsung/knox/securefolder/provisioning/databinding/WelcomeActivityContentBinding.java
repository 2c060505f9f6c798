/*
 * Binds the welcome screen's content layout to typed fields, so callers reach its headers,
 * summaries, spacers and terms text without doing their own lookups. A caller gets an instance
 * through inflate, which builds the view tree and hands it to bind, or by calling bind directly on
 * a tree that is already inflated. bind looks up every required child by ID in a fixed order and
 * builds the object only when all of them are found. Otherwise it throws, naming the first ID that
 * was missing.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import com.samsung.knox.securefolder.provisioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Instances are immutable holders: each field refers to a view inside the tree returned by
 * getRoot, and none of them is null once bind succeeds.
 */
public final class WelcomeActivityContentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Space bottomSpaceOfSummary;
    public final LinearLayout continueSummary;
    public final TextView firstSubHeader;
    public final TextView firstSummary;
    public final TextView forthHeader;
    public final TextView forthSummary;
    /**
     * Not a separate child: bind casts the root itself to this type, so this field and rootView
     * are the same object.
     */
    public final ConstraintLayout headerContainer;
    public final TextView secondSubHeader;
    public final TextView secondSummary;
    public final ConstraintLayout summaryContainer;
    public final TextView thirdSubHeader;
    public final TextView thirdSummary;
    public final MaxLargeSizeTextView welcomeTermsAndConditions;

    /**
     * Private, so bind is the only way to build one and its non-null checks cannot be skipped.
     */
    private WelcomeActivityContentBinding(ConstraintLayout rootView, Space bottomSpaceOfSummary, LinearLayout continueSummary, TextView firstSubHeader, TextView firstSummary, TextView forthHeader, TextView forthSummary, ConstraintLayout headerContainer, TextView secondSubHeader, TextView secondSummary, ConstraintLayout summaryContainer, TextView thirdSubHeader, TextView thirdSummary, MaxLargeSizeTextView welcomeTermsAndConditions) {
        this.rootView = rootView;
        this.bottomSpaceOfSummary = bottomSpaceOfSummary;
        this.continueSummary = continueSummary;
        this.firstSubHeader = firstSubHeader;
        this.firstSummary = firstSummary;
        this.forthHeader = forthHeader;
        this.forthSummary = forthSummary;
        this.headerContainer = headerContainer;
        this.secondSubHeader = secondSubHeader;
        this.secondSummary = secondSummary;
        this.summaryContainer = summaryContainer;
        this.thirdSubHeader = thirdSubHeader;
        this.thirdSummary = thirdSummary;
        this.welcomeTermsAndConditions = welcomeTermsAndConditions;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the view is left detached and the caller must add it to a
     * container itself.
     */
    public static WelcomeActivityContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachment off and then adds the view by hand, because LayoutInflater
     * returns the parent rather than the new view when it attaches, and bind needs the new view.
     * Passing parent still lets its layout params apply. Calling this with attachToParent true and
     * a null parent fails at addView, so parent is required whenever attaching.
     */
    public static WelcomeActivityContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.welcome_activity_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its ID in id before searching, so when a search returns null the nested
     * ifs fall through with id still naming that view. For example, if first_summary is absent,
     * the first three lookups pass and the message names first_summary. Views are checked in the
     * order their fields are declared.
     */
    public static WelcomeActivityContentBinding bind(View rootView) {
        int id = R.id.bottom_space_of_summary;
        Space bottomSpaceOfSummary = (Space) ViewBindings.findChildViewById(rootView, id);
        if (bottomSpaceOfSummary != null) {
            id = R.id.continue_summary;
            LinearLayout continueSummary = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (continueSummary != null) {
                id = R.id.first_sub_header;
                TextView firstSubHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (firstSubHeader != null) {
                    id = R.id.first_summary;
                    TextView firstSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (firstSummary != null) {
                        id = R.id.forth_header;
                        TextView forthHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (forthHeader != null) {
                            id = R.id.forth_summary;
                            TextView forthSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (forthSummary != null) {
                                // There is no lookup here, so id keeps forth_summary's ID. The
                                // cast needs the root to be a ConstraintLayout and throws
                                // ClassCastException otherwise, but it is reached only after the
                                // six lookups above have passed.
                                ConstraintLayout headerContainer = (ConstraintLayout) rootView;
                                id = R.id.second_sub_header;
                                TextView secondSubHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (secondSubHeader != null) {
                                    id = R.id.second_summary;
                                    TextView secondSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (secondSummary != null) {
                                        id = R.id.summary_container;
                                        ConstraintLayout summaryContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (summaryContainer != null) {
                                            id = R.id.third_sub_header;
                                            TextView thirdSubHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (thirdSubHeader != null) {
                                                id = R.id.third_summary;
                                                TextView thirdSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (thirdSummary != null) {
                                                    id = R.id.welcome_terms_and_conditions;
                                                    MaxLargeSizeTextView welcomeTermsAndConditions = (MaxLargeSizeTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (welcomeTermsAndConditions != null) {
                                                        // headerContainer is passed twice, once as the root
                                                        // and once for its own field.
                                                        return new WelcomeActivityContentBinding(headerContainer, bottomSpaceOfSummary, continueSummary, firstSubHeader, firstSummary, forthHeader, forthSummary, headerContainer, secondSubHeader, secondSummary, summaryContainer, thirdSubHeader, thirdSummary, welcomeTermsAndConditions);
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
        // Reached only when some lookup returned null; getResourceName turns the ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
