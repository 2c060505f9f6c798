package com.samsung.knox.securefolder.common.wrapper.bbccommon

/**
 * Wrapper interface for the KeyguardManager.
 */
interface SfwKeyguardManagerWrapper {

    /**
     * Both checks take an explicit user id instead of using the current user.
     */
    fun isDeviceLocked(userId: Int): Boolean

    fun isDeviceSecure(userId: Int): Boolean
}
