/*
 * Lists installed package versions and the apps eligible for backup.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.pm.ApplicationInfo

interface AppBackupUtil {
    fun getInstalledPackageVersionMap(): Map<String, Long>
    fun getInstalledAppsCanBeBackedUp(): List<ApplicationInfo>
}
