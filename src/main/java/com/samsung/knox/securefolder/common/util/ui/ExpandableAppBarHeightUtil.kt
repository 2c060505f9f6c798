/*
 * Supplies the pixel height used for an expandable app bar.
 */
package com.samsung.knox.securefolder.common.util.ui

interface ExpandableAppBarHeightUtil {
    val expandableAppBarHeight: Int
}
