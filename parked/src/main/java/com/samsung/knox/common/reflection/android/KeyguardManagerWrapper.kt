/*
 * Declares per-user queries for whether the device is locked and whether it is secure.
 */
package com.samsung.knox.common.reflection.android

interface KeyguardManagerWrapper {
    fun isDeviceLocked(userId: Int): Boolean
    fun isDeviceSecure(userId: Int): Boolean
}
