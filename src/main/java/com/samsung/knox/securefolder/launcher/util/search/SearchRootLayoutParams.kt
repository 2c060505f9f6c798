/*
 * Padding values and width fraction that a search root layout applies.
 */
package com.samsung.knox.securefolder.launcher.util.search

interface SearchRootLayoutParams {
    val leftPadding: Int

    val topPadding: Int

    val rightPadding: Int

    val bottomPadding: Int

    val widthPercent: Float
}
