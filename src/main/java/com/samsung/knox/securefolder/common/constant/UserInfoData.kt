/*
 * Immutable record of one user's id, creation time, and state and type flags.
 */
package com.samsung.knox.securefolder.common.constant

data class UserInfoData(
	val id: Int,
	val creationTime: Long,
	val isInitialized: Boolean,
	val isDeviceCompromised: Boolean,
	val isSuperLocked: Boolean,
	val isSecureFolder: Boolean
)
