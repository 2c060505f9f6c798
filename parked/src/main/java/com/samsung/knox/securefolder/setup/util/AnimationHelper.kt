/*
 * Runs one-shot view animations for setup screens: each method sets the start alpha, and for
 * titles also the start offset, directly on the view, then starts the view's property animator
 * toward the end value after the given delay and duration. Title methods fade while sliding by
 * DEFAULT_TRANSLATION_X; the common methods only fade. Every method except the two slide-in ones
 * sets an interpolator from ViInterpolator.
 */
package com.samsung.knox.securefolder.setup.util

import android.animation.Animator
import android.view.View

import com.samsung.knox.securefolder.common.util.ViInterpolator

class AnimationHelper {

    fun animateTitleFromRight(view: View, startDelay: Long, viAnimationDuration: Long) {
        view.apply {
            alpha = 0f
            // The title starts 300 pixels to the right and fully transparent, so it slides left to
            // 0 while fading in.
            translationX = DEFAULT_TRANSLATION_X
            animate().alpha(1f).translationX(0f).setDuration(viAnimationDuration).setStartDelay(startDelay).start()
        }
    }

    fun animateTitleFromLeft(view: View, startDelay: Long, viAnimationDuration: Long) {
        view.apply {
            alpha = 0f
            translationX = -DEFAULT_TRANSLATION_X
            animate().alpha(1f).translationX(0f).setDuration(viAnimationDuration).setStartDelay(startDelay).start()
        }
    }

    fun animateCommonFadeIn(
        view: View,
        startDelay: Long,
        viAnimationDuration: Long,
        listener: Animator.AnimatorListener
    ) {
        view.apply {
            alpha = 0f
            animate()
                .alpha(1f)
                .setInterpolator(ViInterpolator().getInterpolator(35))
                .setDuration(viAnimationDuration)
                .setStartDelay(startDelay)
                .setListener(listener)
                .start()
        }
    }

    fun animateCommonFadeOut(
        view: View,
        startDelay: Long,
        viAnimationDuration: Long
    ) {
        view.apply {
            // Alpha is reset to 1 first, so the fade always covers the full range even if an
            // earlier fade-in was cut short.
            alpha = 1f
            // The listener is cleared because a view reuses one property animator, so a listener
            // left by animateCommonFadeIn would otherwise fire again when this fade ends.
            animate()
                .alpha(0f)
                .setInterpolator(ViInterpolator().getInterpolator(35))
                .setDuration(viAnimationDuration)
                .setStartDelay(startDelay)
                .setListener(null)
                .start()
        }
    }

    fun animateTitleToLeft(view: View, startDelay: Long, viAnimationDuration: Long) {
        view.apply {
            alpha = 1f
            animate().alpha(0f).translationX(-DEFAULT_TRANSLATION_X)
                .setInterpolator(ViInterpolator().getInterpolator(35)).setDuration(viAnimationDuration)
                .setStartDelay(startDelay).start()
        }
    }

    fun animateTitleToRight(view: View, startDelay: Long, viAnimationDuration: Long) {
        view.apply {
            alpha = 1f
            animate().alpha(0f).translationX(DEFAULT_TRANSLATION_X)
                .setInterpolator(ViInterpolator().getInterpolator(35)).setDuration(viAnimationDuration)
                .setStartDelay(startDelay).start()
        }
    }

    companion object {
        const val DEFAULT_TRANSLATION_X = 300f
    }
}
