package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

/**
 * A helper interface to manage background work (WorkManager) related to home package loading.
 */
interface HomeWorkHelper {
    /**
     * Starts loading the home packages, as background work per this interface.
     */
    fun loadPackages()
}
