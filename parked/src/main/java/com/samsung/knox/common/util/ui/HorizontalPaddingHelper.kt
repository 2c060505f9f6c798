/*
 * Contract for turning a pixel width into horizontal content padding.
 */
package com.samsung.knox.common.util.ui

interface HorizontalPaddingHelper {

    fun getHorizontalPadding(widthPixels: Int): Int
}
