/*
 * Contract for per-user state checks: compromised, initialized and super-locked.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

interface UserInfoWrapper {
    fun isDeviceCompromised(userId: Int): Boolean

    fun isInitialized(userId: Int): Boolean

    fun isSuperLocked(userId: Int): Boolean
}
