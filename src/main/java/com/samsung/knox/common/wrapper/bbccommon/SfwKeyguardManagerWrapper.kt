package com.samsung.knox.common.wrapper.bbccommon

/**
 * Keyguard queries for a given user id, kept behind an interface so they can be injected.
 */
interface SfwKeyguardManagerWrapper {
    fun isDeviceLocked(userId: Int): Boolean
    fun isDeviceSecure(userId: Int): Boolean
}
