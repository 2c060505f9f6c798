/*
 * Logs three backup statistics from the bundle (total file count, total size and files backed up)
 * as one history line, then returns a Bundle resolved from Koin; arg is unused.
 */
package com.samsung.knox.securefolder.settings.caller

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WriteFileBackupLogMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = WriteFileBackupLogMethod::class.java.simpleName

    private val history by inject<History>(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle {
        // Absent keys read as 0, so an all-zero log line cannot tell a missing extra from an empty
        // backup. The size is read with getLong, so it must be stored as a Long.
        val backupTotalFileCount = bundle.getInt("EXTRA_BACK_UP_TOTAL_FILE_COUNT")
        val backupTotalFileSize = bundle.getLong("EXTRA_BACK_UP_TOTAL_FILE_SIZE")
        val backedUpFileCount = bundle.getInt("EXTRA_BACKED_UP_FILE_COUNT")

        history.i(
            tag,
            "call - backupTotalFileCount : $backupTotalFileCount" +
                ", backupTotalFileSize : $backupTotalFileSize" +
                ", backedUpFileCount : $backedUpFileCount"
        )

        return get()
    }
}
