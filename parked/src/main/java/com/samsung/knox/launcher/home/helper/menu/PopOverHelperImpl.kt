/*
 * Builds ActivityOptions that open an activity as a pop-over, using fixed values and no input.
 */
package com.samsung.knox.launcher.home.helper.menu

import B1.f_2
import android.app.ActivityOptions
import android.graphics.Point
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class PopOverHelperImpl : PopOverHelper, KoinComponent {
    override fun getKoin(): Koin = f_2.B()
    override fun makePopoverBundle(): ActivityOptions {
        val intArray = intArrayOf(
            33,
            33
        )
        val activityOptions = ActivityOptions.makeBasic()
        val sizes = arrayOf<Point?>(
            Point(
                0,
                0
            ), Point(
                0,
                0
            )
        )
        // Passes four two-element arrays. Each position holds the same value in every array, and
        // both size points are (0, 0).
        activityOptions.semSetPopOverOptions(
            intArrayOf(
                360,
                360
            ),
            intArrayOf(
                731,
                731
            ),
            sizes,
            intArray
        )
        return activityOptions
    }
}
