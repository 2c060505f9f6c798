/*
 * Contract for asking whether the device is in desktop mode.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface DesktopModeWrapper {
    val isDesktopMode: Boolean
}
