/*
 * Declares one suspending step for processing an app update.
 */
package com.samsung.knox.securefolder.util

interface AppUpdateHelper {
    suspend fun processAppUpdate()
}
