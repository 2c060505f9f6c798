/*
 * A callback contract with two notifications: one for a timeout and one for a cancellation.
 */
package com.samsung.knox.securefolder.common.constant

interface CoroutineTaskListener {

    fun timeOut()

    fun cancel()
}
