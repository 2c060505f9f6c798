/*
 * Contract for installing a list of packages from a coroutine.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

interface AppChooserInstallHelper {
    suspend fun installPackages(list: List<String>)
}
