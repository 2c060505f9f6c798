package com.samsung.knox.securefolder.common.helper

/**
 * A Helper to provide various layout properties so that the folder contents appear in the center of the screen.
 */
interface LayoutHelper {
    /**
     * Pixel sizes are converted to dp before the ratio is chosen.
     */
    fun getWidthPercent(screenWidthPX: Int, screenHeightPX: Int): Float
    fun getContentsWidthPixel(screenWidthPX: Int, screenHeightPX: Int): Int
    fun getContentsPadding(widthPX: Int, heightPX: Int): Int
}
