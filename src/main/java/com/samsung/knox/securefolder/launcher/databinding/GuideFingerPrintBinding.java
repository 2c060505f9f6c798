/*
 * Binds a fingerprint guide layout whose root is a ColorPaddingFrameLayout containing a tip panel,
 * a ViewPager2 for help pages and a SeslIndicator. Only bind is offered, so the view tree must
 * already exist when it is called. bind checks the three children in the order tip, pager,
 * indicator and builds the binding only when all of them are found.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import com.samsung.knox.securefolder.launcher.R;
import android.view.View;

import androidx.appcompat.widget.SeslIndicator;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.samsung.knox.securefolder.common.view.ColorPaddingFrameLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class GuideFingerPrintBinding implements ViewBinding {
    private final ColorPaddingFrameLayout rootView;

    public final RoundedCornerConstraintLayout fingerPrintTip;

    public final ViewPager2 helpPager;

    public final SeslIndicator indicator;

    private GuideFingerPrintBinding(ColorPaddingFrameLayout rootView, RoundedCornerConstraintLayout fingerPrintTip, ViewPager2 helpPager, SeslIndicator indicator) {
        this.rootView = rootView;
        this.fingerPrintTip = fingerPrintTip;
        this.helpPager = helpPager;
        this.indicator = indicator;
    }

    @Override // w3.ViewBinding
    public ColorPaddingFrameLayout getRoot() {
        return this.rootView;
    }

    public static GuideFingerPrintBinding bind(View rootView) {
        // Each successful lookup overwrites id with the next one to check, so after a failed check
        // id still names the view that was not found and the exception reports it. For example, if
        // help_pager is missing, indicator is never looked up.
        int id = R.id.finger_print_tip;
        RoundedCornerConstraintLayout fingerPrintTip = (RoundedCornerConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (fingerPrintTip != null) {
            id = R.id.help_pager;
            ViewPager2 helpPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (helpPager != null) {
                id = R.id.indicator;
                SeslIndicator indicator = (SeslIndicator) ViewBindings.findChildViewById(rootView, id);
                if (indicator != null) {
                    // The cast happens last, after all three children were found, so a root of
                    // another type throws ClassCastException instead of the missing-view
                    // exception.
                    return new GuideFingerPrintBinding((ColorPaddingFrameLayout) rootView, fingerPrintTip, helpPager, indicator);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
