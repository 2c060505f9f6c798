/*
 * Reports the browser package's data size for backup, read through the enterprise manager wrapper
 * for the current user and formatted with BackupRestoreStringUtil. A size of 0, including the 0
 * returned when the wrapper throws IllegalStateException, is replaced by a fixed default, so info
 * never reports zero.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SBrowserSizeInfo : ItemSizeInfo, KoinComponent {
    companion object {
        /**
         * 10 * 10^6 is computed as a double and truncated, giving 10,000,000.
         */
        private val DEFAULT_SBROWSER_SIZE = (10 * Math.pow(10.0, 6.0)).toInt().toLong()
    }

    private val tag = SBrowserSizeInfo::class.java.simpleName
    private val history by lazy {
        getKoin().get<History>(named("backupRestoreHistory"))
    }

    private val backupRestoreStringUtil: BackupRestoreStringUtil by lazy {
        getKoin().get()
    }

    private fun getApplicationDataSize(packageName: String): Long {
        return try {
            getKoin().get<EnterpriseKnoxManagerWrapper>().getApplicationDataSize(myUserId, packageName)
        } catch (e: IllegalStateException) {
            history.e(tag, "getApplicationDataSize : $e")
            0L
        }
    }

    /**
     * Resolved through Koin on every access, not cached.
     */
    private val myUserId: Int
        get() {
            return getKoin().get<UserHandleWrapper>().semGetMyUserId()
        }

    private val SBrowserDataSize: Long
        get() {
            var size = getApplicationDataSize("com.sec.android.app.sbrowser")
            // Also replaces a real size of exactly 0, which cannot be told apart from the failure
            // case.
            if (size == 0L) {
                size = DEFAULT_SBROWSER_SIZE
            }
            return size
        }

    override val info: ItemSizeInfoData get() {
        var itemSize = SBrowserDataSize
        val strItemSize = backupRestoreStringUtil.formatFileSize(itemSize)
        return ItemSizeInfoData(itemSize, strItemSize)
    }
}
