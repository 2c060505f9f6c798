/*
 * Adds Boolean extension properties on ConfigurationWrapper for desktop mode, orientation and
 * display device type by comparing raw integer fields with fixed values.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.res.Configuration
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper

/**
 * True only when the raw field equals 1; any other value, 0 included, reads as disabled.
 */
val ConfigurationWrapper.isSemDesktopModeEnabled: Boolean
    get() = (this.semDesktopModeEnabled == 1)
val ConfigurationWrapper.isOrientationPortrait: Boolean
    get() = (this.orientation == Configuration.ORIENTATION_PORTRAIT)
/**
 * Portrait and landscape can both be false when orientation holds another value, such as
 * undefined.
 */
val ConfigurationWrapper.isOrientationLandscape: Boolean
    get() = (this.orientation == Configuration.ORIENTATION_LANDSCAPE)
// -1: undefined display type, 0: main display
val ConfigurationWrapper.isSemDisplayDeviceTypeMain: Boolean
    get() = this.semDisplayDeviceType.let { type ->
        type == -1 || type == 0
    }
// 5: cover display
val ConfigurationWrapper.isSemDisplayDeviceTypeSub: Boolean
    get() = this.semDisplayDeviceType.let { type ->
        type != -1 && type == 5
    }
