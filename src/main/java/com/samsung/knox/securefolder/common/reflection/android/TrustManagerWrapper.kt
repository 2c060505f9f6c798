/*
 * Declares locking and unlocking of a container for a given user id.
 */
package com.samsung.knox.securefolder.common.reflection.android

interface TrustManagerWrapper {
	fun lockContainer(userId: Int)
	fun unlockContainer(userId: Int)
}
