/*
 * Read-only description of a launchable activity, with its label and icon bytes.
 */
package com.samsung.knox.securefolder.launcher.wrapper

interface LauncherActivityInfoWrapper {
    val packageName: String
    val activityName: String
    val label: String
    val icon: ByteArray
}
