/*
 * Contract for preparing the packages of restored apps and returning the ones to keep.
 */
package com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface EnableOrInstallHelper {
    fun enableOrInstallPackage(restoredAppList: List<RestoreApp>): List<RestoreApp>
}
