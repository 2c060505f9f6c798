package com.samsung.knox.launcher.packageloader

import kotlinx.coroutines.flow.Flow

/**
 * Loads installed packages from the device.
 */
interface LoadPackageHelper {

    /**
     * Loads installed packages from the device.
     *
     * @param packageName The package name to load for.
     * @param userId The user ID associated with the installed packages.
     * @return Flow<Int> A flow of integers emitted while loading.
     */
    fun loadPackages(packageName: String, userId: Int): Flow<Int>
}
