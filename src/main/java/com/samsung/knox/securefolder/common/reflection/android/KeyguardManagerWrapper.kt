/*
 * Declares per-user keyguard checks for the locked and secure states.
 */
package com.samsung.knox.securefolder.common.reflection.android

interface KeyguardManagerWrapper {
	fun isDeviceLocked(userId: Int): Boolean
	fun isDeviceSecure(userId: Int): Boolean
}
