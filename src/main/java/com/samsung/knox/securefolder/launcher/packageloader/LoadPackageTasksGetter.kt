/*
 * Declares a single source for the list of LoadPackageTask objects.
 */
package com.samsung.knox.securefolder.launcher.packageloader

interface LoadPackageTasksGetter {
    fun getTasks(): List<LoadPackageTask>
}
