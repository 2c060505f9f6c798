/*
 * Maps a numeric curve type to an animation path interpolator.
 */
package com.samsung.knox.securefolder.common.util.ui

import android.view.animation.PathInterpolator

interface ViInterpolator {
    fun getInterpolator(curveType: Int): PathInterpolator
}
