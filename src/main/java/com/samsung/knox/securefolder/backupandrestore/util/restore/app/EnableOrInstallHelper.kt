/*
 * Non-suspending, so callers see its outcome only through side effects, such as changes to the
 * list passed in.
 */
package com.samsung.knox.securefolder.backupandrestore.util.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface EnableOrInstallHelper {
    fun enableOrInstallPackage(restoredAppList: ArrayList<RestoreApp>)
}
