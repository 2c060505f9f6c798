/*
 * Supplies the fixed choices for customizing the icon. Background drawables and color values are
 * indexed 0 to 11, and icon drawables are indexed 0 to 20. Each list is built in order from its
 * private fields, so a field's numeric suffix equals its position in the list. bgList and
 * colorList have the same length, so one color position can pick an entry from both.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.R

object IconList {
    /**
     * Equals the last index of bgList and of colorList, which have 12 entries each; adding an
     * entry to those lists means raising this.
     */
    const val LAST_COLOR_POSITION = 11
    /**
     * Equals iconList's last index, since it has 21 entries.
     */
    const val LAST_ICON_POSITION = 20

    private val bg00 = R.drawable.ic_bg_color_00
    private val bg01 = R.drawable.ic_bg_color_01
    private val bg02 = R.drawable.ic_bg_color_02
    private val bg03 = R.drawable.ic_bg_color_03
    private val bg04 = R.drawable.ic_bg_color_04
    private val bg05 = R.drawable.ic_bg_color_05
    private val bg06 = R.drawable.ic_bg_color_06
    private val bg07 = R.drawable.ic_bg_color_07
    private val bg08 = R.drawable.ic_bg_color_08
    private val bg09 = R.drawable.ic_bg_color_09
    private val bg10 = R.drawable.ic_bg_color_10
    private val bg11 = R.drawable.ic_bg_color_11

    /**
     * These values exceed Int.MAX_VALUE, so they are Long. A caller that needs an Int must
     * convert, for example with toInt(), which keeps the low 32 bits.
     */
    private val color00 = 0xFF4664C8L
    private val color01 = 0xFFEF1F56L
    private val color02 = 0xFFFF7B21L
    private val color03 = 0xFFFE9E00L
    private val color04 = 0xFFA05F26L
    private val color05 = 0xFF12B76DL
    private val color06 = 0xFFCA4FE3L
    private val color07 = 0xFF9013FEL
    private val color08 = 0xFF45C3E0L
    private val color09 = 0xFF0291EAL
    private val color10 = 0xFF5C5AF9L
    private val color11 = 0xFFE6E6E6L

    private val icon00 = R.drawable.ic_custom_00
    private val icon01 = R.drawable.ic_custom_01
    private val icon02 = R.drawable.ic_custom_02
    private val icon03 = R.drawable.ic_custom_03
    private val icon04 = R.drawable.ic_custom_04
    private val icon05 = R.drawable.ic_custom_05
    private val icon06 = R.drawable.ic_custom_06
    private val icon07 = R.drawable.ic_custom_07
    private val icon08 = R.drawable.ic_custom_08
    private val icon09 = R.drawable.ic_custom_09
    private val icon10 = R.drawable.ic_custom_10
    private val icon11 = R.drawable.ic_custom_11
    private val icon12 = R.drawable.ic_custom_12
    private val icon13 = R.drawable.ic_custom_13
    private val icon14 = R.drawable.ic_custom_14
    private val icon15 = R.drawable.ic_custom_15
    private val icon16 = R.drawable.ic_custom_16
    private val icon17 = R.drawable.ic_custom_17
    private val icon18 = R.drawable.ic_custom_18
    private val icon19 = R.drawable.ic_custom_19
    /**
     * The last icon uses ic_custom_last instead of ic_custom_20, yet it still sits at position 20.
     */
    private val icon20 = R.drawable.ic_custom_last

    val bgList = listOf(
        bg00,
        bg01,
        bg02,
        bg03,
        bg04,
        bg05,
        bg06,
        bg07,
        bg08,
        bg09,
        bg10,
        bg11
    )

    val iconList = listOf(
        icon00,
        icon01,
        icon02,
        icon03,
        icon04,
        icon05,
        icon06,
        icon07,
        icon08,
        icon09,
        icon10,
        icon11,
        icon12,
        icon13,
        icon14,
        icon15,
        icon16,
        icon17,
        icon18,
        icon19,
        icon20
    )

    val colorList = listOf(
        color00,
        color01,
        color02,
        color03,
        color04,
        color05,
        color06,
        color07,
        color08,
        color09,
        color10,
        color11
    )
}
