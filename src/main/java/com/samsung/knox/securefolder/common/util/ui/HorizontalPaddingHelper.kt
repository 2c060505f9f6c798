/*
 * Gives side padding in pixels for a given width.
 */
package com.samsung.knox.securefolder.common.util.ui

interface HorizontalPaddingHelper {
    fun getHorizontalPadding(widthPixels: Int): Int
}
