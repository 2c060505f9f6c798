package com.samsung.knox.securefolder.provisioning.helper

import android.view.Window

/**
 * Both methods report success as a Boolean instead of throwing, so callers must check the result.
 */
interface PrivacyDisplayModeHelper {

    /**
     * Enables the privacy display mode for a given window.
     */
    fun enablePrivacyDisplayMode(window: Window): Boolean

    /**
     * Disables the privacy display mode for a given window.
     */
    fun disablePrivacyDisplayMode(window: Window): Boolean
}
