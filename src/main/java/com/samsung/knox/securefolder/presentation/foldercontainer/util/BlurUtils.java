/*
 * Sets the dim behind a window through Utils.blurByWindowManager, either at once or animated.
 * sAnimator holds the one running animation, and every call cancels it first through resetBlur.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.animation.ValueAnimator;
import android.view.Window;

/**
 * Blurs (dims) what lies behind a window, at once or animated to an amount; resetBlur stops a
 * running blur animation.
 */
public class BlurUtils {

    /**
     * Only one animation is kept at a time, across all windows.
     */
    private static ValueAnimator sAnimator;

    public static void blurByWindowManager(boolean enable, Window window) {
        resetBlur();
        // Enabling reuses the window's current dimAmount; disabling passes 0.
        Utils.blurByWindowManager(window, enable ? window.getAttributes().dimAmount : 0f);
    }

    public static void blurByWindowManager(boolean enable, Window window, float amount, long duration) {
        resetBlur();
        // Starts from the window's current dimAmount; for example, 0.3 animates down to 0 over the
        // duration when enable is false.
        float from = window.getAttributes().dimAmount;
        float to = enable ? amount : 0f;
        sAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        sAnimator.addUpdateListener(animation -> Utils.blurByWindowManager(window, (Float) animation.getAnimatedValue()));
        sAnimator.start();
    }

    public static void resetBlur() {
        if (sAnimator != null) {
            sAnimator.cancel();
            sAnimator = null;
        }
    }
}
