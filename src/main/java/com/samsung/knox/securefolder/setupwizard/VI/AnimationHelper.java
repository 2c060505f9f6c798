/*
 * Fade and horizontal-slide animations for setup-wizard views, built on each view's
 * ViewPropertyAnimator. Each helper first sets the starting alpha, and the entry slides also set
 * the starting offset, so the animation does not depend on the view's current state. It then
 * animates to the end value after the given delay and over the given duration. The constants give
 * the shared timings callers pass in, in milliseconds.
 */
package com.samsung.knox.securefolder.setupwizard.VI;

import android.view.View;

import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

public class AnimationHelper {
    public static final int VI_EFFECT_TEST_DURATION = 5 * 1000;
    /**
     * 660 ms; VI_EFFECT_START_DELAY is half of it, 330 ms.
     */
    public static final int VI_EFFECT_DURATION = 330 * 2;
    public static final int VI_EFFECT_START_DELAY = VI_EFFECT_DURATION / 2;
    public static final int VI_EFFECT_SHOW_PROTECT_DATA_SCREEN_DURATION = 1000;

    /**
     * Starts at the given alpha rather than 0, so a partly visible view fades up to full opacity;
     * passing alpha 1 gives no visible change.
     */
    public static void animCommonAlphaStartOpacity(View target, long startDelay, long duration, float alpha) {
        target.setAlpha(alpha);

        target.animate()
                .alpha(1f)
                .setInterpolator(ViInterpolator.getInterploator(33))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animCommonAlphaEnd(View target, long startDelay, long duration) {
        target.setAlpha(1f);

        target.animate()
                .alpha(0f)
                .setInterpolator(ViInterpolator.getInterploator(33))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Places the view 300 pixels to the right and invisible, then slides it back to its laid-out
     * position while it fades in. No interpolator is set here, unlike the fade helpers.
     */
    public static void animTitleFromRight(View target, long startDelay, long duration) {
        float distance = 300f;

        target.setAlpha(0f);
        target.setTranslationX(distance);

        target.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Mirror of animTitleFromRight(): the view enters from 300 pixels to the left.
     */
    public static void animTitleFromLeft(View target, long startDelay, long duration) {
        float distance = -300f;

        target.setAlpha(0f);
        target.setTranslationX(distance);

        target.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Differs from animCommonAlphaStartOpacity() in that it always starts from fully transparent
     * and uses interpolator 35 instead of 33.
     */
    public static void animCommonFadeIn(View target, long startDelay, long duration) {
        target.setAlpha(0f);

        target.animate()
                .alpha(1f)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    public static void animCommonFadeOut(View target, long startDelay, long duration) {
        target.setAlpha(1f);

        target.animate()
                .alpha(0f)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Only alpha is reset before starting, so the slide begins from whatever translationX the view
     * already has and ends 300 pixels to the left of its laid-out position.
     */
    public static void animTitleToLeft(View target, long startDelay, long duration) {
        float distance = -300f;

        target.setAlpha(1f);

        target.animate()
                .alpha(0f)
                .translationX(distance)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Mirror of animTitleToLeft(): the view fades out while it moves to 300 pixels right of its
     * laid-out position.
     */
    public static void animTitleToRight(View target, long startDelay, long duration) {
        float distance = 300f;

        target.setAlpha(1f);

        target.animate()
                .alpha(0f)
                .translationX(distance)
                .setInterpolator(ViInterpolator.getInterploator(35))
                .setDuration(duration)
                .setStartDelay(startDelay)
                .start();
    }
}
