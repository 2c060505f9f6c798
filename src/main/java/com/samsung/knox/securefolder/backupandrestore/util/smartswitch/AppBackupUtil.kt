package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.pm.ApplicationInfo

/**
 * Util class related business logic packages(applications)
 */
interface AppBackupUtil {

    /**
     * Returns installed packages which are allowed to be backed up.
     *
     * @return installed packages
     */
    fun getInstalledAppsCanBeBackedUp() : List<ApplicationInfo>
}
