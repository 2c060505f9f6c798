/*
 * Declares a suspending operation that applies optional icon bytes.
 */
package com.samsung.knox.securefolder.launcher.customize

interface AppIconUpdate {
    suspend fun updateIcon(icon: ByteArray?)
}
