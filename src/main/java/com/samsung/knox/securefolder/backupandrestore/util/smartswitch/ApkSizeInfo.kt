/*
 * Reports the combined on-disk size of APKs for apps that can be backed up, along with a formatted
 * text form. Each read of info recomputes the total from scratch.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.pm.ApplicationInfo

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil

import java.io.File

import org.koin.core.component.KoinComponent

class ApkSizeInfo: ItemSizeInfo, KoinComponent {
    private val backupRestoreStringUtil: BackupRestoreStringUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    private fun getInstalledApkSize(): Long {
        val apps: List<ApplicationInfo> = getKoin().get<AppBackupUtil>().getInstalledAppsCanBeBackedUp()
        var totalSize = 0L
        for(app in apps) {
            // Only each app's sourceDir file is summed; File.length returns 0 for a missing path,
            // so such an app adds nothing.
            totalSize += File(app.sourceDir).length()
        }
        return totalSize
    }

    override val info: ItemSizeInfoData
        get() {
            val totalSize = getInstalledApkSize()
            val formattedSize = backupRestoreStringUtil.formatFileSize(totalSize)
            return ItemSizeInfoData(
                size = totalSize,
                sizeDescription = formattedSize
            )
        }
}
