/*
 * Holds fixed lists of drawable resource IDs for background colors, custom icons and color chips
 * in one object, so every caller reads the same lists. The two custom icon lists share one tail
 * and differ only in their first entry. iconList and LAST_ICON_POSITION are mutable shared state
 * that starts at the secure folder list and its final index.
 */
package com.samsung.knox.common.customize.constants

import com.samsung.knox.common.R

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
     * Shared tail of both custom icon lists: twenty entries, ic_custom_01 through ic_custom_19,
     * then ic_custom_last.
     */
    private val iconListSecond = listOf(
        R.drawable.ic_custom_01,
        R.drawable.ic_custom_02,
        R.drawable.ic_custom_03,
        R.drawable.ic_custom_04,
        R.drawable.ic_custom_05,
        R.drawable.ic_custom_06,
        R.drawable.ic_custom_07,
        R.drawable.ic_custom_08,
        R.drawable.ic_custom_09,
        R.drawable.ic_custom_10,
        R.drawable.ic_custom_11,
        R.drawable.ic_custom_12,
        R.drawable.ic_custom_13,
        R.drawable.ic_custom_14,
        R.drawable.ic_custom_15,
        R.drawable.ic_custom_16,
        R.drawable.ic_custom_17,
        R.drawable.ic_custom_18,
        R.drawable.ic_custom_19,
        R.drawable.ic_custom_last
    )

    /**
     * Twenty-one entries: ic_custom_00 at index 0, then the shared tail, so ic_custom_last sits at
     * index 20.
     */
    val secureFolderIconList = listOf(
        R.drawable.ic_custom_00
    ) + iconListSecond

    private val appSeparationIconList = listOf(
        R.drawable.ic_custom_20
    ) + iconListSecond

    val colorList = listOf(
        R.drawable.color_chip_01,
        R.drawable.color_chip_02,
        R.drawable.color_chip_03,
        R.drawable.color_chip_04,
        R.drawable.color_chip_05,
        R.drawable.color_chip_06,
        R.drawable.color_chip_07,
        R.drawable.color_chip_08,
        R.drawable.color_chip_09,
        R.drawable.color_chip_10,
        R.drawable.color_chip_11,
        R.drawable.color_chip_12
    )

    var iconList = secureFolderIconList
    /**
     * Matches the last index of the default iconList (21 entries, indices 0 to 20). Nothing here
     * ties it to iconList, so reassigning one leaves the other unchanged.
     */
    var LAST_ICON_POSITION = 20
}
