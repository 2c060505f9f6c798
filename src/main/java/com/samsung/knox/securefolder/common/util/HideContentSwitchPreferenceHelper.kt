package com.samsung.knox.securefolder.common.util

/**
 * Interface for a HideContent Preference helper.
 */
interface HideContentSwitchPreferenceHelper {
    /**
     * This value is used to determine whether notifications from Secure Folder apps are hidden.
     */
    fun isHideContentActivation(): Boolean
    /**
     * Implementations persist the state that isHideContentActivation later reports.
     */
    fun setHideContentActivation(checked: Boolean)
}
