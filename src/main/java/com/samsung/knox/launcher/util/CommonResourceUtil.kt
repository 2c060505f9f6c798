/*
 * Exposes read-only sizes, guideline positions and text settings for the parts of an app tile, all
 * filled by one initialization call.
 */
package com.samsung.knox.launcher.util

/**
 * Common dimension calculation util.
 */
interface CommonResourceUtil {
    /**
     * In the implementation shown, every property reads 0 until this has run. Each call
     * recalculates all values from the current window size and configuration.
     */
    fun initResources()

    /**
     * Int members are sizes, and Guideline members are Float positions relative to the app layout
     * size.
     */
    val appLayoutHeight: Int
    val appLayoutWidth: Int
    val badgeDotGuidelineHorizontal: Float
    val badgeDotGuidelineVertical: Float
    val badgeDotHeight: Int
    val badgeDotWidth: Int
    val badgeNumberGuidelineHorizontal: Float
    val badgeNumberGuidelineVerticalXxxx: Float
    val badgeNumberGuidelineVerticalXxx: Float
    val badgeNumberGuidelineVerticalXx: Float
    val badgeNumberGuidelineVerticalX: Float
    val badgeNumberHeight: Int
    val badgeNumberTextSize: Float
    val badgeNumberWidthXxxx: Int
    val badgeNumberWidthXxx: Int
    val badgeNumberWidthXx: Int
    val badgeNumberWidthX: Int
    val checkBoxGuidelineHorizontal: Float
    val checkBoxGuidelineVertical: Float
    val checkBoxHeight: Int
    val checkBoxWidth: Int
    val iconGuidelineHorizontal: Float
    val iconGuidelineVertical: Float
    val iconHeight: Int
    val iconWidth: Int
    val labelGuidelineHorizontal: Float
    val labelGuidelineVertical: Float
    val labelMaxLines: Int
    val labelTextSize: Float
    val labelWidth: Int
    val labelHeight: Int
    val labelGravity: Int
}
