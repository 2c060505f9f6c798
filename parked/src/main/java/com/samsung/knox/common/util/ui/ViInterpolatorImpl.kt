/*
 * Builds a PathInterpolator from a numeric type code. The four values are the two control points
 * of a cubic Bezier curve that runs from (0,0) to (1,1). The codes come in four groups: 0-3,
 * 10-15, 20-25 and 30-35. Each call returns a new instance.
 */
package com.samsung.knox.common.util.ui

import android.view.animation.PathInterpolator

class ViInterpolatorImpl : ViInterpolator {
    override fun getInterpolator(interpolatorType: Int): PathInterpolator {
        // Unknown types keep an all-zero curve.
        var startControlX = 0.0f
        var startControlY = 0.0f
        var endControlX = 0.0f
        var endControlY = 0.0f
        when (interpolatorType) {
            // In this group every curve ends with y 1.0. Codes 0, 1 and 3 start flat from x 0.4,
            // while code 2 puts its first control point at the origin.
            0 -> {
                startControlX = 0.4f
                startControlY = 0.0f
                endControlX = 0.2f
                endControlY = 1.0f
            }

            1 -> {
                startControlX = 0.4f
                startControlY = 0.0f
                endControlX = 1.0f
                endControlY = 1.0f
            }

            2 -> {
                startControlX = 0.0f
                startControlY = 0.0f
                endControlX = 0.2f
                endControlY = 1.0f
            }

            3 -> {
                startControlX = 0.4f
                startControlY = 0.0f
                endControlX = 0.6f
                endControlY = 1.0f
            }

            // In codes 10-15 the second control point (0.83, 0.83) lies on the diagonal, so each
            // curve ends at slope 1 instead of easing into its stop.
            10 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.83f
                endControlY = 0.83f
            }

            11 -> {
                startControlX = 0.5f
                startControlY = 0.0f
                endControlX = 0.83f
                endControlY = 0.83f
            }

            12 -> {
                startControlX = 0.6f
                startControlY = 0.0f
                endControlX = 0.83f
                endControlY = 0.83f
            }

            13 -> {
                startControlX = 0.7f
                startControlY = 0.0f
                endControlX = 0.83f
                endControlY = 0.83f
            }

            // A larger start x holds the output near zero for longer: code 15 at (0.9, 0) starts
            // later than code 10 at (0.33, 0).
            14 -> {
                startControlX = 0.8f
                startControlY = 0.0f
                endControlX = 0.83f
                endControlY = 0.83f
            }

            15 -> {
                startControlX = 0.9f
                startControlY = 0.0f
                endControlX = 0.83f
                endControlY = 0.83f
            }

            // In codes 20-25 the first control point (0.17, 0.17) lies on the diagonal, so motion
            // starts at slope 1. The end x falls through 0.67, 0.5, 0.4, 0.3, 0.2 and 0.1, so
            // higher codes approach 1 sooner.
            20 -> {
                startControlX = 0.17f
                startControlY = 0.17f
                endControlX = 0.67f
                endControlY = 1.0f
            }

            21 -> {
                startControlX = 0.17f
                startControlY = 0.17f
                endControlX = 0.5f
                endControlY = 1.0f
            }

            22 -> {
                startControlX = 0.17f
                startControlY = 0.17f
                endControlX = 0.4f
                endControlY = 1.0f
            }

            23 -> {
                startControlX = 0.17f
                startControlY = 0.17f
                endControlX = 0.3f
                endControlY = 1.0f
            }

            24 -> {
                startControlX = 0.17f
                startControlY = 0.17f
                endControlX = 0.2f
                endControlY = 1.0f
            }

            25 -> {
                startControlX = 0.17f
                startControlY = 0.17f
                endControlX = 0.1f
                endControlY = 1.0f
            }

            // Codes 30-35 use the same falling end x series as codes 20-25. Their flat start at
            // (0.33, 0) makes each one ease in from rest.
            30 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.67f
                endControlY = 1.0f
            }

            31 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.5f
                endControlY = 1.0f
            }

            32 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.4f
                endControlY = 1.0f
            }

            33 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.3f
                endControlY = 1.0f
            }

            34 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.2f
                endControlY = 1.0f
            }

            35 -> {
                startControlX = 0.33f
                startControlY = 0.0f
                endControlX = 0.1f
                endControlY = 1.0f
            }
        }

        // With the all-zero default, all four points lie on the diagonal, x(t) and y(t) are both t
        // cubed, and the output equals the input.
        return PathInterpolator(startControlX, startControlY, endControlX, endControlY)
    }

    companion object {

    }
}
