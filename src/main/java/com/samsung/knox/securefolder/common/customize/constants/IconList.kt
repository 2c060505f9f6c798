/*
 * Holds the drawable resource ids offered for customizing an icon: a list of icon shapes, a list
 * of color chips and a list of background colors. It also keeps a mutable current icon list and a
 * last-position value, both of which start out matching the icon shape list.
 */
package com.samsung.knox.securefolder.common.customize.constants

import com.samsung.knox.securefolder.common.R

object IconList {
    /**
     * Twenty-one entries: ic_custom_00 through ic_custom_19 sit at indexes 0 to 19, then
     * ic_custom_last at index 20.
     */
    val secureFolderIconList = listOf(
        R.drawable.ic_custom_00,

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
     * Twelve color chip drawables, at indexes 0 to 11.
     */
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

    /**
     * Twelve background drawables, at indexes 0 to 11, the same count as colorList, so an index
     * valid in one is valid in the other.
     */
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
     * Equals the index of ic_custom_last in secureFolderIconList (21 entries, so 21 - 1 = 20);
     * nothing here keeps it in step with iconList if that list is reassigned.
     */
    var LAST_ICON_POSITION = 20
    /**
     * Starts as the same list object as secureFolderIconList; being a var, it can point at another
     * list while secureFolderIconList stays as it is.
     */
    var iconList = secureFolderIconList
}
