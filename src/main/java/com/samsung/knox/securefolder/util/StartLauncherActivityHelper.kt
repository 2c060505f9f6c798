/*
 * Declares one operation that starts the launcher activity.
 */
package com.samsung.knox.securefolder.util

interface StartLauncherActivityHelper {
    fun startLauncherActivity()
}
