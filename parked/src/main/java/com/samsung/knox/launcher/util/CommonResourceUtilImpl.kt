/*
 * Turns grid-aware resource fractions into sizes and guideline positions for an app tile's icon,
 * label, check box, number badge and dot badge. A size is a fraction from launcherUtil times the
 * window width or height, truncated to Int. A guideline is a fraction times the window size
 * divided by the app layout size, which places it relative to the tile. initResources fills every
 * property in one pass, and label and badge text sizes are limited by TextViewHelper to fit the
 * computed heights.
 */
package com.samsung.knox.launcher.util

import android.content.res.Resources
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Common dimension calculation util.
 */
class CommonResourceUtilImpl : CommonResourceUtil, KoinComponent {
    /**
     * Injected lazily through Koin, so each dependency is resolved on first access rather than at
     * construction.
     */
    private val resources: Resources by inject()
    private val launcherUtil: LauncherUtil by inject()
    /**
     * Every property keeps these zero defaults until initResources runs, so anything read earlier
     * is 0.
     */
    override var appLayoutWidth: Int = 0
    override var appLayoutHeight: Int = 0
    override var iconGuidelineHorizontal: Float = 0f
    override var iconGuidelineVertical: Float = 0f
    override var iconWidth: Int = 0
    override var iconHeight: Int = 0
    override var labelGravity: Int = 0
    override var labelGuidelineHorizontal: Float = 0f
    override var labelGuidelineVertical: Float = 0f
    override var labelWidth: Int = 0
    override var labelHeight: Int = 0
    override var labelTextSize: Float = 0f
    override var labelMaxLines: Int = 0
    override var checkBoxGuidelineHorizontal: Float = 0f
    override var checkBoxGuidelineVertical: Float = 0f
    override var checkBoxWidth: Int = 0
    override var checkBoxHeight: Int = 0
    override var badgeNumberGuidelineHorizontal: Float = 0f
    override var badgeNumberGuidelineVerticalXxxx: Float = 0f
    override var badgeNumberGuidelineVerticalXxx: Float = 0f
    override var badgeNumberGuidelineVerticalXx: Float = 0f
    override var badgeNumberGuidelineVerticalX: Float = 0f
    override var badgeNumberWidthXxxx: Int = 0
    override var badgeNumberWidthXxx: Int = 0
    override var badgeNumberWidthXx: Int = 0
    override var badgeNumberWidthX: Int = 0
    override var badgeNumberHeight: Int = 0
    override var badgeNumberTextSize: Float = 0f
    override var badgeDotGuidelineHorizontal: Float = 0f
    override var badgeDotGuidelineVertical: Float = 0f
    override var badgeDotWidth: Int = 0
    override var badgeDotHeight: Int = 0

    /**
     * Order matters because the icon, label, check box and badge dot steps divide by
     * appLayoutWidth and appLayoutHeight, so initAppLayout must come first. Calling this again
     * recomputes everything from the current window size and configuration.
     */
    override fun initResources() {
        initAppLayout()

        // Icon
        initIcon()

        // Label
        initLabel()

        // CheckBox
        initCheckBox()

        // Badge Number
        initBadgeNumber()

        // Badge Dot
        initBadgeDot()
    }

    private fun initAppLayout() {
        // For example, an app_width fraction of 0.25 on a window 1080 wide gives 270, and toInt
        // drops any fractional part.
        appLayoutWidth = (launcherUtil.getConvertedResourceValueWithGrid(R.string.app_width) * launcherUtil.windowWidth).toInt()
        appLayoutHeight = (launcherUtil.getConvertedResourceValueWithGrid(R.string.app_height) * launcherUtil.windowHeight).toInt()
    }
    private fun initIcon() {
        // Guideline = offset fraction × window size ÷ tile size. With window height 2000 and
        // appLayoutHeight 400, an icon fraction of 0.05 gives 0.05 × 2000 ÷ 400 = 0.25 of the tile
        // height.
        iconGuidelineHorizontal = launcherUtil.getConvertedResourceValueWithGrid(R.string.icon_guideline_horizontal) * launcherUtil.windowHeight / appLayoutHeight
        iconGuidelineVertical = launcherUtil.getConvertedResourceValueWithGrid(R.string.icon_guideline_vertical) * launcherUtil.windowWidth / appLayoutWidth
        iconWidth = (launcherUtil.getConvertedResourceValueWithGrid(R.string.icon_width) * launcherUtil.windowWidth).toInt()
        iconHeight = (launcherUtil.getConvertedResourceValueWithGrid(R.string.icon_height) * launcherUtil.windowHeight).toInt()
    }
    private fun initLabel() {
        labelGuidelineHorizontal = launcherUtil.getConvertedResourceValueWithGrid(R.string.label_guideline_horizontal) * launcherUtil.windowHeight / appLayoutHeight
        labelGuidelineVertical = launcherUtil.getConvertedResourceValueWithGrid(R.string.label_guideline_vertical) * launcherUtil.windowWidth / appLayoutWidth
        val textViewHelper = get<TextViewHelper>()
        val configurationWrapper = get<ConfigurationWrapper>()
        val originalLabelTextSizeStr: String = resources.getString(R.string.label_text_size)
        val labelFontScale = configurationWrapper.fontScale.coerceAtMost(DefaultLabelMaxFontScale)
        // Divides out the current font scale and multiplies by the capped one. At fontScale 1.5
        // the size is scaled by 1.3 ÷ 1.5 ≈ 0.87, and at or below 1.3 it is unchanged.
        val originalLabelTextSize = launcherUtil.getConvertedResourceValueForSPForLabel(originalLabelTextSizeStr) / configurationWrapper.fontScale * labelFontScale
        labelWidth = (launcherUtil.getConvertedResourceValueWithGrid(R.string.label_width) * launcherUtil.windowWidth).toInt()
        labelHeight = (launcherUtil.getConvertedResourceValueWithGrid(R.string.label_height) * launcherUtil.windowHeight).toInt()
        // labelHeight and labelMaxLines must both be set before the next call, which limits the
        // text size so that this many lines fit in that height.
        labelMaxLines = textViewHelper.getLabelMaxLines()
        labelTextSize = textViewHelper.getLimitedTextSize(labelHeight, labelMaxLines, originalLabelTextSize)
        labelGravity = textViewHelper.getLabelGravity()
    }
    private fun initCheckBox() {
        // Takes the smaller of the width and height candidates so the check box is square. For
        // example, 0.1 × 1080 = 108 against 0.05 × 2400 = 120 gives 108.
        val checkSize = minOf(launcherUtil.getConvertedResourceValueWithGrid(R.string.check_width)
                * launcherUtil.windowWidth, launcherUtil.getConvertedResourceValueWithGrid(R.string.check_height)
                * launcherUtil.windowHeight).toInt()
        checkBoxWidth = checkSize
        checkBoxHeight = checkSize
        checkBoxGuidelineHorizontal = launcherUtil.getConvertedResourceValueWithGrid(R.string.check_guideline_horizontal) * launcherUtil.windowHeight / appLayoutHeight
        checkBoxGuidelineVertical = launcherUtil.getConvertedResourceValueWithGrid(R.string.check_guideline_vertical) * launcherUtil.windowWidth / appLayoutWidth
    }
    private fun initBadgeNumber() {
        // These locals shadow the properties and stay unrounded Float values. Badge number
        // guidelines are therefore divided by the exact tile size, while the other guidelines use
        // the truncated Int properties.
        val appLayoutWidth = launcherUtil.getConvertedResourceValueWithGrid(R.string.app_width) * launcherUtil.windowWidth
        val appLayoutHeight = launcherUtil.getConvertedResourceValueWithGrid(R.string.app_height) * launcherUtil.windowHeight

        badgeNumberGuidelineHorizontal = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_guideline_horizontal) * launcherUtil.windowHeight / appLayoutHeight
        badgeNumberGuidelineVerticalX = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_guideline_vertical_x) * launcherUtil.windowWidth / appLayoutWidth
        badgeNumberGuidelineVerticalXx = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_guideline_vertical_xx) * launcherUtil.windowWidth / appLayoutWidth
        badgeNumberGuidelineVerticalXxx = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_guideline_vertical_xxx) * launcherUtil.windowWidth / appLayoutWidth
        badgeNumberGuidelineVerticalXxxx = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_guideline_vertical_xxxx) * launcherUtil.windowWidth / appLayoutWidth

        badgeNumberWidthXxxx = (launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_width_xxxx)  * launcherUtil.windowWidth).toInt()
        badgeNumberHeight = (launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_height)  * launcherUtil.windowHeight).toInt()

        // When the widest badge exceeds its ratio to the height, all widths are derived from the
        // height. For example, height 34 and widest width 70 exceed 34 × 1.882 ≈ 64, which gives
        // widths 63, 55, 43 and 34.
        if (badgeNumberWidthXxxx > badgeNumberHeight * BadgeNumberXxxxRatio) {
            // Calculate sizes from badgeNumberHeight
            badgeNumberWidthXxxx = (badgeNumberHeight * BadgeNumberXxxxRatio).toInt()
            badgeNumberWidthXxx = (badgeNumberHeight * BadgeNumberXxxRatio).toInt()
            badgeNumberWidthXx = (badgeNumberHeight * BadgeNumberXxRatio).toInt()
            badgeNumberWidthX = badgeNumberHeight
        } else {
            // Calculate sizes from each original values
            badgeNumberWidthXxx = (launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_width_xxx)  * launcherUtil.windowWidth).toInt()
            badgeNumberWidthXx = (launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_width_xx)  * launcherUtil.windowWidth).toInt()
            badgeNumberWidthX = (launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_number_width_x)  * launcherUtil.windowWidth).toInt()
            // In this branch the height is replaced by badgeNumberWidthX, so the value computed
            // from badge_number_height is discarded.
            badgeNumberHeight = badgeNumberWidthX
        }
        // Runs after both branches so the text size is limited against the final
        // badgeNumberHeight, with a single line.
        badgeNumberTextSize = get<TextViewHelper>().getLimitedTextSize(badgeNumberHeight, 1, resources.getDimension(R.dimen.badge_text_size))
    }

    private fun initBadgeDot() {
        // Square like the check box: the smaller candidate, truncated, is used for both sides.
        val badgeSize = minOf(launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_dot_width) * launcherUtil.windowWidth, launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_dot_height) * launcherUtil.windowHeight).toInt()
        badgeDotWidth = badgeSize
        badgeDotHeight = badgeSize

        badgeDotGuidelineHorizontal = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_dot_guideline_horizontal) * launcherUtil.windowHeight / appLayoutHeight
        badgeDotGuidelineVertical = launcherUtil.getConvertedResourceValueWithGrid(R.string.badge_dot_guideline_vertical) * launcherUtil.windowWidth / appLayoutWidth
    }

    companion object {
        /**
         * Upper bound on the font scale applied to label text. initLabel clamps larger system
         * scales to it.
         */
        private const val DefaultLabelMaxFontScale = 1.3f

        /**
         * Multiples of badgeNumberHeight, used for the three wider badge widths when the height
         * limits them.
         */
        private const val BadgeNumberXxxxRatio = 1.882f
        private const val BadgeNumberXxxRatio = 1.647f
        private const val BadgeNumberXxRatio = 1.294f
    }
}
