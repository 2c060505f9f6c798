/*
 * Static helpers that run ViewPropertyAnimator fades and horizontal slides on a view. Each helper
 * first sets the starting alpha, and for incoming titles the starting offset. It then animates to
 * the end value after startDelay milliseconds, over duration milliseconds. The fades use
 * interpolator 33 or 35 from ViInterpolator, while the two slide-in helpers set no interpolator of
 * their own.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.ui;

import android.view.View;

import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

public class AnimationHelper {

    /**
     * Fades in from a caller-chosen alpha rather than from zero. For example, alpha 0.5, delay 100
     * and duration 300 leave the view half visible for 100 ms, and it reaches full opacity 300 ms
     * later.
     */
    public static void animCommonAlphaStartOpacity(View view, long startDelay, long duration, float alpha) {
        view.setAlpha(alpha);
        view.animate()
                .alpha(1)
                .setInterpolator(ViInterpolator.getInterploator(33))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animCommonAlphaEnd(View view, long startDelay, long duration) {
        view.setAlpha(1);
        view.animate()
                .alpha(0)
                .setInterpolator(ViInterpolator.getInterploator(33))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * The title enters from 300 px to the right, fading in as it slides to its resting offset of
     * 0.
     */
    public static void animTitleFromRight(View view, long startDelay, long duration) {
        view.setAlpha(0);
        view.setTranslationX(300);
        view.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animTitleFromLeft(View view, long startDelay, long duration) {
        view.setAlpha(0);
        view.setTranslationX(-300);
        view.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animCommonFadeIn(View view, long startDelay, long duration) {
        view.setAlpha(0);
        view.animate()
                .alpha(1)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animCommonFadeOut(View view, long startDelay, long duration) {
        view.setAlpha(1);
        view.animate()
                .alpha(0)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Starts from whatever translation the view already has and slides out to -300 px while
     * fading. The view ends invisible and offset; the slide-in helpers reset both alpha and
     * translation before reuse.
     */
    public static void animTitleToLeft(View view, long startDelay, long duration) {
        view.setAlpha(1);
        view.animate()
                .alpha(0)
                .translationX(-300)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animTitleToRight(View view, long startDelay, long duration) {
        view.setAlpha(1);
        view.animate()
                .alpha(0)
                .translationX(300)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }
}
