/*
 * Contract for checking whether the device is in pre-deployed mode.
 */
package com.samsung.knox.securefolder.settings.util

interface PreDeployedUtil {
    fun isPreDeployedMode(): Boolean
}
