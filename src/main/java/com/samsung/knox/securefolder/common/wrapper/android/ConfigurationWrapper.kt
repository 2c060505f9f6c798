/*
 * Current configuration values; the sem-prefixed ones are integer codes, several of which
 * extension properties turn into booleans.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface ConfigurationWrapper {
    val orientation: Int

    val screenWidthDp: Int

    val screenHeightDp: Int

    val screenSizeType: Int

    val fontScale: Float

    val uiMode: Int

    val smallestScreenWidthDp: Int

    val semDisplayDeviceType: Int

    val semDesktopModeEnabled: Int

    val semButtonShapeEnabled: Int
}
