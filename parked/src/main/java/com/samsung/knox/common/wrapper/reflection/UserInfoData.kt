/*
 * Immutable value holding a user id and six boolean state flags, compared and hashed field by
 * field.
 */
package com.samsung.knox.common.wrapper.reflection

data class UserInfoData(
    val id: Int,
    val isInitialized: Boolean,
    val isEnabled: Boolean,
    val isDeviceCompromised: Boolean,
    val isSuperLocked: Boolean,
    val isSecureFolder: Boolean,
    val isManagedProfile: Boolean
)
