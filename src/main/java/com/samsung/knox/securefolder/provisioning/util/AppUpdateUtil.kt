/*
 * Declares one suspending callback, appChanged, with no arguments or result.
 */
package com.samsung.knox.securefolder.provisioning.util

interface AppUpdateUtil {
    suspend fun appChanged()
}
