/*
 * Turns ConfigurationWrapper values into boolean checks against fixed constants.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.res.Configuration

val ConfigurationWrapper.isOrientationPortrait: Boolean
    get() = orientation == Configuration.ORIENTATION_PORTRAIT

val ConfigurationWrapper.isOrientationLandscape: Boolean
    get() = orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Compares only the masked night bits of uiMode, so the UI type bits never affect the result.
 */
val ConfigurationWrapper.isNightMode: Boolean
    get() = uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * -1 also counts as main, so ConfigurationWrapperImpl's constant -1 reads as main.
 */
val ConfigurationWrapper.isSemDisplayDeviceTypeMain: Boolean
    get() = semDisplayDeviceType == 0
            || semDisplayDeviceType == -1

val ConfigurationWrapper.isSemDisplayDeviceTypeSub: Boolean
    get() = semDisplayDeviceType == 5

val ConfigurationWrapper.isSemDesktopModeEnabled: Boolean
    get() = semDesktopModeEnabled == 1

val ConfigurationWrapper.isNormalZoom: Boolean
    get() = screenSizeType == Configuration.SCREENLAYOUT_SIZE_NORMAL
