/*
 * Reports the browser's data size for backup. It asks the Knox manager wrapper for the data size
 * of the browser package under the current user's id. A zero result is replaced by a 10 MiB base
 * size, and the bytes are then formatted into the size label.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.util.EnterpriseKnoxManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SBrowserSizeInfo : ItemSizeInfo, KoinComponent {

    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    override fun getInfo(): ItemSizeInfoData {
        val sBrowserDataSize = getSBrowserDataSize()
        val formattedSize = backupRestoreStringUtil.formatFileSize(sBrowserDataSize)
        return ItemSizeInfoData(sBrowserDataSize, formattedSize)
    }

    private fun getSBrowserDataSize(): Long {
        val sBrowserPackageName = "com.sec.android.app.sbrowser"
        // takeIf maps 0 to null, so a wrapper result of 0 becomes 10485760 bytes through the
        // fallback below.
        val sBrowserDataSize = getApplicationDataSize(sBrowserPackageName).takeIf { it != 0L }
        return sBrowserDataSize ?: BASIC_ITEM_BASE_SIZE // default base size
    }

    /**
     * Koin's get resolves the wrapper on each call instead of keeping it in a field.
     */
    private fun getApplicationDataSize(packageName: String): Long =
        get<EnterpriseKnoxManagerWrapper>().getApplicationDataSize(getMyUserId(), packageName)

    private fun getMyUserId(): Int = get<UserHandleWrapper>().semGetMyUserId()

    companion object {
        // 10 × 1024 × 1024 = 10485760 bytes.
        const val BASIC_ITEM_BASE_SIZE = 10L * 1024 * 1024
    }
}
