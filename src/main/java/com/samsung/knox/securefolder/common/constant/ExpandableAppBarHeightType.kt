package com.samsung.knox.securefolder.common.constant

/**
 * Rate of the screen height used for the expanded app bar, chosen by the range the screen height falls into.
 */
enum class ExpandableAppBarHeightType(val screenHeightRange: IntRange, val heightRateOnAppBar: Float) {
    /**
     * Landscape ranges cover 0..Int.MAX_VALUE with no gaps or overlaps. The smallest heights get
     * rate 0.
     */
    LANDSCAPE_PHONE_AND_WINNER_HEIGHT_TYPE(0..579, 0F),
    LANDSCAPE_WINNER_360DPI_AND_TOP_HEIGHT_TYPE(580..599, 0.44F),
    /**
     * E.g. a height of 620 falls in 600..639, giving rate 0.42.
     */
    LANDSCAPE_TAB_A8_AND_S8_HEIGHT_TYPE(600..639, 0.42F),
    LANDSCAPE_TAB_S8_ULTRA_AND_TAB_S8_PLUS_HEIGHT_TYPE(640..699, 0.4F),
    LANDSCAPE_TAB_A4_HEIGHT_TYPE(700..709, 0.38F),
    LANDSCAPE_TAB_S8_ULTRA_A4_HEIGHT_TYPE(710..749, 0.36F),
    LANDSCAPE_TAB_S8_340DPI_HEIGHT_TYPE(750..799, 0.34F),
    LANDSCAPE_TAB_A8_AND_A4_240DPI_HEIGHT_TYPE(800..1079, 0.32F),
    LANDSCAPE_DEX_HEIGHT_TYPE(1080..Int.MAX_VALUE, 0.25F),

    // portrait
    PORTRAIT_SMALL_PHONE_HEIGHT_TYPE(0..638, 0F),
    PORTRAIT_LOW_RESOLUTION_PHONE_HEIGHT_TYPE(639..664, 0.405F),
    PORTRAIT_PHONE_AND_WINNER_HEIGHT_TYPE(665..959, 0.39F),
    PORTRAIT_TABLET_HEIGHT_TYPE(960..Int.MAX_VALUE, 0.25F);
}
