/*
 * Builds pop-over ActivityOptions for launching activities. makeBasic creates the options, and
 * semSetPopOverOptions then sets them with fixed values, using two identical entries in each array
 * and a zero Point for both.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.app.ActivityOptions
import android.app.semSetPopOverOptions
import android.graphics.Point
import org.koin.core.component.KoinComponent

class PopOverHelperImpl : PopOverHelper, KoinComponent {

    override fun makePopoverBundle(): ActivityOptions {
        // Both entries are the same, matching the paired values in the other arrays below.
        val levels: IntArray = intArrayOf(33, 33)
        val options = ActivityOptions.makeBasic().apply {
            semSetPopOverOptions(
                intArrayOf(360, 360),
                intArrayOf(731, 731),
                Array(2) { Point(0, 0) },
                levels,
            )
        }
        return options
    }
}
