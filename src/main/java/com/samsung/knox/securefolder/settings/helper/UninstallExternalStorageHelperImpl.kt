/*
 * Decides whether the backup may proceed in two steps. It first asks ExternalStorageUtil whether
 * storage is full. It then compares the free space on the data directory with the size of the
 * files to back up. Each measured value is logged to the application history.
 */
package com.samsung.knox.securefolder.settings.helper

import android.os.StatFs
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallExternalStorageHelperImpl : UninstallExternalStorageHelper, KoinComponent {
    private val tag = "UninstallExternalStorageHelperImpl"

    private val history: History by inject(named("applicationHistory"))
    private val externalStorageUtil: ExternalStorageUtil by inject()
    private val filesBackupAsUninstall: FilesBackupAsUninstall by inject()
    private val environmentWrapper: EnvironmentWrapper by inject()

    /**
     * Reads free space through StatFs on the filesystem that holds the data directory, then logs
     * the value before returning it.
     */
    private fun getAvailableMemory(): Long {
        val stats = StatFs(environmentWrapper.getDataDirectory().path)
        return externalStorageUtil.getAvailableInternalStorage(stats).also {
            history.i(tag, "getAvailableMemory - availableMemory : $it")
        }
    }

    private fun getBackupFilesMbSize(): Long {
        return filesBackupAsUninstall.getBackupFilesMbSize().also {
            history.i(tag, "getBackupFilesMbSize - backupFilesMbSize : $it")
        }
    }

    /**
     * Equal values count as enough: 500 available against 500 needed gives true, while 499 against
     * 500 gives false.
     */
    private fun isEnoughSpaceToBackup(): Boolean {
        return getAvailableMemory() >= getBackupFilesMbSize()
    }

    private fun isStorageFull(): Boolean = externalStorageUtil.isStorageFull().also {
        history.i(tag, "isStorageFull - $it")
    }

    /**
     * The checks short-circuit, so when storage is full the backup file size is never computed or
     * logged.
     */
    override fun isEnoughStorage(): Boolean {
        if (isStorageFull()) {
            return false
        }
        if (!isEnoughSpaceToBackup()) {
            return false
        }

        return true
    }
}
