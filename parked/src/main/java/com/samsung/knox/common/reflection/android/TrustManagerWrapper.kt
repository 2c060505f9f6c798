/*
 * Contract for setting a user's device-lock state on or off by user id.
 */
package com.samsung.knox.common.reflection.android

interface TrustManagerWrapper {
    fun lockContainer(userId: Int)
    fun unlockContainer(userId: Int)
}
