/*
 * Holds three constant lists in a singleton object: background drawable ids, custom icon drawable
 * ids and numeric values. bgList and colorList both have twelve entries, so one index stays in
 * range for both.
 */
package com.samsung.knox.securefolder.common.constant

import com.samsung.knox.securefolder.common.R

object IconList {
    val bgList = listOf(
        R.drawable.ic_bg_color_00,
        R.drawable.ic_bg_color_01,
        R.drawable.ic_bg_color_02,
        R.drawable.ic_bg_color_03,
        R.drawable.ic_bg_color_04,
        R.drawable.ic_bg_color_05,
        R.drawable.ic_bg_color_06,
        R.drawable.ic_bg_color_07,
        R.drawable.ic_bg_color_08,
        R.drawable.ic_bg_color_09,
        R.drawable.ic_bg_color_10,
        R.drawable.ic_bg_color_11
    )

    /**
     * This list has twenty-one entries, 00 through 19 followed by ic_custom_last at index 20.
     */
    val iconList = listOf(
        R.drawable.ic_custom_00, R.drawable.ic_custom_01, R.drawable.ic_custom_02, R.drawable.ic_custom_03,
        R.drawable.ic_custom_04, R.drawable.ic_custom_05, R.drawable.ic_custom_06, R.drawable.ic_custom_07,
        R.drawable.ic_custom_08, R.drawable.ic_custom_09, R.drawable.ic_custom_10, R.drawable.ic_custom_11,
        R.drawable.ic_custom_12, R.drawable.ic_custom_13, R.drawable.ic_custom_14, R.drawable.ic_custom_15,
        R.drawable.ic_custom_16, R.drawable.ic_custom_17, R.drawable.ic_custom_18, R.drawable.ic_custom_19,
        R.drawable.ic_custom_last
    )

    /**
     * These literals exceed the Int range, so Kotlin types them as Long and this is a List<Long>.
     * Keeping its length equal to bgList keeps a shared index valid.
     */
    val colorList = listOf(
        4279976396, 4294901842, 4294930688, 4294940928,
        4289485584, 4278238053, 4292689386, 4288676095,
        4278240996, 4278227697, 4284306943, 4293322470
    )
}
