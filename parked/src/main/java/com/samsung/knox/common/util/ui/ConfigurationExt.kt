/*
 * Derives boolean flags from the integer fields of a ConfigurationWrapper; each one compares a
 * single field with a fixed value or an Android mask and keeps no state.
 */
package com.samsung.knox.common.util.ui

import com.samsung.knox.common.wrapper.android.ConfigurationWrapper

/**
 * Strict equality, so any value other than 1 reads as false.
 */
val ConfigurationWrapper.isSemDesktopModeEnabled: Boolean
    get() = semDesktopModeEnabled == 1

// -1: unknown display type, 0: main display
val ConfigurationWrapper.isSemDisplayDeviceTypeMain: Boolean
    get() = when (semDisplayDeviceType) {
        -1, 0 -> true
        else -> false
    }

// 5: sub display
val ConfigurationWrapper.isSemDisplayDeviceTypeSub: Boolean
    get() = when (semDisplayDeviceType) {
        // Only 5 matches here, and -1 and 0 go to Main, so no value is both Main and Sub.
        5 -> true
        else -> false
    }

/**
 * When orientation is undefined, landscape and portrait are both false.
 */
val ConfigurationWrapper.isOrientationLandscape: Boolean
    get() = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

val ConfigurationWrapper.isOrientationPortrait: Boolean
    get() = orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT

/**
 * Masking first stops the other bits of uiMode from changing the result.
 */
val ConfigurationWrapper.isNightMode: Boolean
    get() = (uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES

val ConfigurationWrapper.isNormalZoom: Boolean
    get() = screenSizeType == 2
