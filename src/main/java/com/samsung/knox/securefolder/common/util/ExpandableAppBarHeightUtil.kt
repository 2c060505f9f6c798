/*
 * Exposes a single height value for an expandable app bar.
 */
package com.samsung.knox.securefolder.common.util

interface ExpandableAppBarHeightUtil {
    val expandableAppBarHeight: Int
}
