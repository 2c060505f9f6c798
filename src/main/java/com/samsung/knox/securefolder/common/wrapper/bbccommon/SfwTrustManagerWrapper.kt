/*
 * Contract for locking and unlocking a container by user id.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

interface SfwTrustManagerWrapper {
    fun unlockContainer(userId: Int)
    fun lockContainer(userId: Int)
}
