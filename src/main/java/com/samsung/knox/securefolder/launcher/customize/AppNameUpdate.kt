/*
 * Declares a suspending operation that applies a new app name.
 */
package com.samsung.knox.securefolder.launcher.customize

interface AppNameUpdate {
    suspend fun updateAppName(name: String)
}
