/*
 * Decides whether there is room to back up Secure Folder files before uninstalling.
 * isEnoughStorage first asks ExternalStorageUtil whether storage is full, and only if it is not
 * does it compare the free space under the data directory with the backup size from
 * FilesBackupAsUninstall. Each value is logged to the application history as it is read.
 */
package com.samsung.knox.settings.securefolder.helper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import android.os.StatFs
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.common.util.file.ExternalStorageUtil
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstall

class UninstallExternalStorageHelperImpl : UninstallExternalStorageHelper, KoinComponent {
    private val tag = UninstallExternalStorageHelperImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val externalStorageUtil: ExternalStorageUtil by inject()
    private val filesBackupAsUninstall: FilesBackupAsUninstall by inject()
    private val environmentWrapper: EnvironmentWrapper by inject()

    /**
     * Checks run in order and stop at the first failure, so when storage is full the backup size
     * is never computed.
     */
    override fun isEnoughStorage(): Boolean {
        return when {
            isStorageFull() -> false
            isEnoughSpaceToBackup().not() -> false
            else -> true
        }
    }

    private fun getAvailableMemory(): Long {
        // StatFs is built on the data directory path, so the free space measured is internal
        // storage, not the external root.
        val statFs = StatFs(environmentWrapper.getDataDirectory().path)
        val availableMemory = externalStorageUtil.getAvailableInternalStorage(statFs)
        history.i(tag, "getAvailableMemory - availableMemory : $availableMemory")
        return availableMemory
    }

    private fun getBackupFilesMbSize(): Long {
        val backupFilesMbSize = filesBackupAsUninstall.getBackupFilesMbSize()
        history.i(tag, "getBackupFilesMbSize - backupFilesMbSize : $backupFilesMbSize")
        return backupFilesMbSize
    }

    private fun isEnoughSpaceToBackup(): Boolean {
        // Compares the two values exactly as returned, with no unit conversion here; equal values
        // count as enough space.
        return getAvailableMemory() >= getBackupFilesMbSize()
    }

    private fun isStorageFull(): Boolean {
        val isFull = externalStorageUtil.isStorageFull()
        history.i(tag, "isStorageFull - $isFull")
        return isFull
    }
}
