/*
 * Declares label and title layout values, and two ways to find the largest text size, at or below
 * a start size, that fits a height.
 */
package com.samsung.knox.launcher.util

interface TextViewHelper {
    val labelGravity: Int
    val labelMaxLines: Int
    val titleGravity: Int

    fun getTitleTextSize(title: String): Float

    fun getLimitedTextSize(
        width: Int,
        maxHeight: Int,
        text: String,
        textSize: Float
    ): Float

    fun getLimitedTextSize(
        maxHeight: Int,
        lineCount: Int,
        textSize: Float
    ): Float
}
