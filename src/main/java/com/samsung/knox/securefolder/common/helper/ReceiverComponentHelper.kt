package com.samsung.knox.securefolder.common.helper

/**
 * Enabling names a user; disabling takes no user id.
 */
interface ReceiverComponentHelper {
    /**
     * Enables the app's broadcast receivers for the given user.
     */
    fun enableAppReceivers(userId: Int)

    /**
     * Disables the app's broadcast receivers.
     */
    fun disableAppReceivers()
}
