/*
 * Runs the fade and title-slide animations through View.animate(). Each method first sets the
 * view's starting alpha, and incoming slides also set a 300-pixel horizontal offset, so every run
 * starts from a known state even if a previous run stopped partway. Fades and outgoing slides use
 * curve 35 from a ViInterpolator that Koin supplies. That interpolator is looked up again on each
 * call.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.animation.Animator.AnimatorListener
import android.view.View
import com.samsung.knox.securefolder.common.util.ui.ViInterpolator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AnimationHelperImpl : AnimationHelper, KoinComponent {

    override fun animateCommonFadeIn(
        view: View,
        delay: Long,
        duration: Long,
        listener: AnimatorListener
    ) {
        // Setting alpha to 0 first makes the fade begin fully hidden, even if the view is already
        // showing.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setInterpolator(get<ViInterpolator>().getInterpolator(35))
            .setDuration(duration)
            .setStartDelay(delay)
            .setListener(listener)
            .start()
    }

    override fun animateCommonFadeOut(
        view: View,
        delay: Long,
        duration: Long,
        listener: AnimatorListener
    ) {
        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .setInterpolator(get<ViInterpolator>().getInterpolator(35))
            .setDuration(duration)
            .setStartDelay(delay)
            .setListener(listener)
            .start()
    }

    /**
     * Starts 300 pixels left of its laid-out position and slides to 0 while fading in. Unlike the
     * outgoing slides, it sets no interpolator.
     */
    override fun animateTitleFromLeft(view: View, delay: Long, duration: Long) {
        view.alpha = 0f
        view.translationX = -300f
        view.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(duration)
            .setStartDelay(delay)
            .start()
    }

    override fun animateTitleFromRight(view: View, delay: Long, duration: Long) {
        view.alpha = 0f
        view.translationX = 300f
        view.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(duration)
            .setStartDelay(delay)
            .start()
    }

    /**
     * Only the end offset is set, so the slide starts from wherever the view is now. For example,
     * after animateTitleFromLeft it moves from 0 to -300 pixels.
     */
    override fun animateTitleToLeft(view: View, delay: Long, duration: Long) {
        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .translationX(-300f)
            .setInterpolator(get<ViInterpolator>().getInterpolator(35))
            .setDuration(duration)
            .setStartDelay(delay)
            .start()
    }

    override fun animateTitleToRight(view: View, delay: Long, duration: Long) {
        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .translationX(300f)
            .setInterpolator(get<ViInterpolator>().getInterpolator(35))
            .setDuration(duration)
            .setStartDelay(delay)
            .start()
    }

    companion object
}
