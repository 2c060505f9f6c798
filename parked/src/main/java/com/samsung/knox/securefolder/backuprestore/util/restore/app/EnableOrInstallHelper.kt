/*
 * Declares one non-suspending operation over the mutable restored-app list, which the
 * implementation may shorten.
 */
package com.samsung.knox.securefolder.backuprestore.util.restore.app

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp

import java.util.ArrayList

interface EnableOrInstallHelper {
    fun enableOrInstallPackage(
        restoredAppList: ArrayList<RestoreApp>
    )
}
