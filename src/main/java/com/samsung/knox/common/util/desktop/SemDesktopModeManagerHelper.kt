/*
 * Declares yes-or-no queries about the device's desktop mode state.
 */
package com.samsung.knox.common.util.desktop

interface SemDesktopModeManagerHelper {
    fun isDesktopStandAloneMode(): Boolean
    fun isDexConnected(): Boolean
}
