package com.samsung.knox.launcher.packageloader

/**
 * PackageChangeListener is a listener interface for package changes.
 * It defines callback methods for package additions and modifications.
 */
interface PackageChangeListener {

    /**
     * Callback method for when a package is added.
     *
     * @param packageName The name of the package that was added.
     */
    fun onPackageAdded(packageName: String)

    /**
     * Suspended callback method for when a package is changed.
     */
    suspend fun onChanged()
}
