package com.samsung.knox.settings.securefolder.helper

/**
 * Either mode on its own is enough to report desktop mode as enabled.
 */
interface DesktopModePreferenceHelper {

    /**
     * Returns true if desktop mode or desktop stand-alone mode is active
     */
    fun isDesktopModeEnabled(): Boolean
}
