/*
 * Reports how much space the installed apps that can be backed up take, as a byte total plus
 * display text. getInfo adds up the APK file lengths and passes the total to the injected string
 * helper for formatting.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import com.samsung.knox.securefolder.backuprestore.util.AppBackupUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ApkSizeInfo: ItemSizeInfo, KoinComponent {
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    override fun getInfo(): ItemSizeInfoData {
        val size = getInstalledApkSize()
        val sizeDescription = backupRestoreStringUtil.formatFileSize(size)
        return ItemSizeInfoData(size, sizeDescription)
    }

    /**
     * Adds the length of each app's APK at sourceDir. File.length returns 0 for a missing file, so
     * such an app adds nothing.
     */
    private fun getInstalledApkSize(): Long {
        var size: Long = 0
        get<AppBackupUtil>().getInstalledAppsCanBeBackedUp().forEach {
            size += File(it.sourceDir).length()
        }
        return size
    }
}
