/*
 * Adds boolean checks to ConfigurationWrapper. Each check compares one of its raw integer fields
 * with a platform constant or fixed value for night mode, normal screen size, orientation or
 * display type.
 */
package com.samsung.knox.common.wrapper.android

import android.content.res.Configuration

val ConfigurationWrapper.isSemDesktopModeEnabled: Boolean
    get() = this.semDesktopModeEnabled == 1

val ConfigurationWrapper.isNightMode: Boolean
    get() = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

val ConfigurationWrapper.isNormalZoom: Boolean
    get() = this.screenSizeType == Configuration.SCREENLAYOUT_SIZE_NORMAL

val ConfigurationWrapper.isSemDisplayDeviceTypeMain: Boolean
    get() {
        val semDisplayDeviceType = this.semDisplayDeviceType
        // Both -1 and 0 count as the main display.
        return semDisplayDeviceType == -1 || semDisplayDeviceType == 0
    }

val ConfigurationWrapper.isSemDisplayDeviceTypeSub: Boolean
    get() = this.semDisplayDeviceType == 5

val ConfigurationWrapper.isOrientationLandscape: Boolean
    get() = this.orientation == Configuration.ORIENTATION_LANDSCAPE

val ConfigurationWrapper.isOrientationPortrait: Boolean
    get() = this.orientation == Configuration.ORIENTATION_PORTRAIT
