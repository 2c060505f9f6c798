/*
 * Maps integer type codes to cubic Bezier animation interpolators.
 */
package com.samsung.knox.common.util.ui

import android.view.animation.PathInterpolator

interface ViInterpolator {
    fun getInterpolator(interpolatorType: Int): PathInterpolator
}
