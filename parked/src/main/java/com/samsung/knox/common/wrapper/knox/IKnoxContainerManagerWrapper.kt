package com.samsung.knox.common.wrapper.knox

/**
 * Provides convenience function for IKnoxContainerManager access.
 */
interface IKnoxContainerManagerWrapper {
    /**
     * Forwards defaultValue unchanged to IKnoxContainerManager.
     */
    fun isSettingsOptionEnabledInternal(userId: Int, option: String, defaultValue: Boolean): Boolean
}
