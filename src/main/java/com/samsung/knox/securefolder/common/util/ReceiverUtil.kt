/*
 * Declares enabling app components for a given user and disabling them.
 */
package com.samsung.knox.securefolder.common.util

interface ReceiverUtil{
    fun disableAppReceivers()
    fun enableAppReceivers(userId: Int)
}
