/*
 * Immutable snapshot of one user's flags and creation time; the private fields still count in the
 * generated equals, hashCode and toString.
 */
package com.samsung.knox.common.constant

data class UserInfoData(
    private val id: Int,
    val creationTime: Long,
    val isInitialized: Boolean,
    private val isEnabled: Boolean,
    val isDeviceCompromised: Boolean,
    val isSuperLocked: Boolean,
    val isSecureFolder: Boolean,
    private val isManagedProfile: Boolean,
    private val isAppSeparation: Boolean,
)
