/*
 * Exposes three per-user status flags keyed by user id.
 */
package com.samsung.knox.common.wrapper.samsung

interface UserInfoWrapper {
    fun isDeviceCompromised(userId: Int): Boolean
    fun isInitialized(userId: Int): Boolean
    fun isSuperLocked(userId: Int): Boolean
}
