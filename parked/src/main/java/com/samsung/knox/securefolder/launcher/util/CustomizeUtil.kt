/*
 * Applies a name and icon value together, reporting success as a Boolean, or resets the
 * customization.
 */
package com.samsung.knox.securefolder.launcher.util

interface CustomizeUtil {
    suspend fun changeCustomize(name: String, iconValue: String): Boolean
    suspend fun resetCustomize()
}
