/*
 * Contract for changing and reading the stored auto-lock timeout value.
 */
package com.samsung.knox.securefolder.settings.helper

internal interface AutoLockTimeoutHelper {
    fun changeTimeout(timeout: Int)

    fun getCurrentTimeout(): Int
}
