/*
 * Builds a cubic Bezier PathInterpolator from a fixed table of control points keyed by curve type.
 * Each call creates a new interpolator, and the when block only chooses the four coordinates
 * passed to its constructor.
 */
package com.samsung.knox.securefolder.common.util.ui

import android.view.animation.PathInterpolator

class ViInterpolatorImpl : ViInterpolator {

    /**
     * PathInterpolator(x1, y1, x2, y2) draws a curve from (0,0) to (1,1) with (x1,y1) and (x2,y2)
     * as its control points, so each branch fixes only those two points. Known types are 0 to 3,
     * 10 to 15, 20 to 25 and 30 to 35; any other value lands in the else branch.
     */
    override fun getInterpolator(curveType: Int): PathInterpolator {
        var x1: Float
        var y1: Float
        var x2: Float
        var y2: Float
        when (curveType) {
            0 -> {
                x1 = 0.4f
                y1 = 0.0f
                x2 = 0.2f
                y2 = 1.0f
            }
            1 -> {
                x1 = 0.4f
                y1 = 0.0f
                x2 = 1.0f
                y2 = 1.0f
            }
            2 -> {
                x1 = 0.0f
                y1 = 0.0f
                x2 = 0.2f
                y2 = 1.0f
            }
            3 -> {
                x1 = 0.4f
                y1 = 0.0f
                x2 = 0.6f
                y2 = 1.0f
            }
            // Types 10 to 15 share the second point (0.83, 0.83) and move the first point's x from
            // 0.33 through 0.5, then up to 0.9 in steps of 0.1.
            10 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.83f
                y2 = 0.83f
            }
            11 -> {
                x1 = 0.5f
                y1 = 0.0f
                x2 = 0.83f
                y2 = 0.83f
            }
            12 -> {
                x1 = 0.6f
                y1 = 0.0f
                x2 = 0.83f
                y2 = 0.83f
            }
            13 -> {
                x1 = 0.7f
                y1 = 0.0f
                x2 = 0.83f
                y2 = 0.83f
            }
            14 -> {
                x1 = 0.8f
                y1 = 0.0f
                x2 = 0.83f
                y2 = 0.83f
            }
            15 -> {
                x1 = 0.9f
                y1 = 0.0f
                x2 = 0.83f
                y2 = 0.83f
            }
            // Types 20 to 25 keep the first point at (0.17, 0.17) and pull the second point's x
            // from 0.67 down to 0.1, with its y fixed at 1.
            20 -> {
                x1 = 0.17f
                y1 = 0.17f
                x2 = 0.67f
                y2 = 1.0f
            }
            21 -> {
                x1 = 0.17f
                y1 = 0.17f
                x2 = 0.5f
                y2 = 1.0f
            }
            22 -> {
                x1 = 0.17f
                y1 = 0.17f
                x2 = 0.4f
                y2 = 1.0f
            }
            23 -> {
                x1 = 0.17f
                y1 = 0.17f
                x2 = 0.3f
                y2 = 1.0f
            }
            24 -> {
                x1 = 0.17f
                y1 = 0.17f
                x2 = 0.2f
                y2 = 1.0f
            }
            25 -> {
                x1 = 0.17f
                y1 = 0.17f
                x2 = 0.1f
                y2 = 1.0f
            }
            // Types 30 to 35 reuse the second-point series of 20 to 25 but start from (0.33, 0),
            // so the curve leaves the origin with a horizontal tangent.
            30 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.67f
                y2 = 1.0f
            }
            31 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.5f
                y2 = 1.0f
            }
            32 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.4f
                y2 = 1.0f
            }
            33 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.3f
                y2 = 1.0f
            }
            34 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.2f
                y2 = 1.0f
            }
            35 -> {
                x1 = 0.33f
                y1 = 0.0f
                x2 = 0.1f
                y2 = 1.0f
            }
            // Unknown curve type
            else -> {
                // With all four coordinates zero, an unrecognized type still yields an
                // interpolator instead of an exception.
                x1 = 0.0f
                y1 = 0.0f
                x2 = 0.0f
                y2 = 0.0f
            }
        }
        return PathInterpolator(x1, y1, x2, y2)
    }

    companion object
}
