/*
 * Contract each device variant implements for search root paddings and width fraction.
 */
package com.samsung.knox.securefolder.launcher.search.util

interface SearchRootLayoutParams {
    val topPadding: Int
    val bottomPadding: Int
    val rightPadding: Int
    val leftPadding: Int
    val widthPercent: Float
}
