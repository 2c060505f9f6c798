/*
 * Declares fade and horizontal title-slide animations for a View, each with a start delay and a
 * duration; only the fades take a listener for animation events.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.animation.Animator.AnimatorListener
import android.view.View

interface AnimationHelper {
    fun animateCommonFadeIn(view: View, delay: Long, duration: Long, listener: AnimatorListener)

    fun animateCommonFadeOut(view: View, delay: Long, duration: Long, listener: AnimatorListener)

    fun animateTitleFromLeft(view: View, delay: Long, duration: Long)

    fun animateTitleFromRight(view: View, delay: Long, duration: Long)

    fun animateTitleToLeft(view: View, delay: Long, duration: Long)

    fun animateTitleToRight(view: View, delay: Long, duration: Long)
}
