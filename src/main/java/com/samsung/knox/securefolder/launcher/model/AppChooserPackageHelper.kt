/*
 * Declares the source of apps that the chooser offers for installation.
 */
package com.samsung.knox.securefolder.launcher.model

interface AppChooserPackageHelper {
    fun getPackagesToInstall(): List<AppChooserData>
}
