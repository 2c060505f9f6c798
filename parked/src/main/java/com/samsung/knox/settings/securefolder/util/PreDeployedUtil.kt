/*
 * Contract for checking whether pre-deployed mode is on.
 */
package com.samsung.knox.settings.securefolder.util

interface PreDeployedUtil {
    fun isPreDeployedMode(): Boolean
}
