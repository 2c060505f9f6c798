/*
 * Content-provider call handler that logs backup file statistics sent by the caller (total file
 * count, total byte size and backed-up file count) into the application history, then answers with
 * a Bundle resolved from Koin.
 */
package com.samsung.knox.settings.securefolder.caller

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WriteFileBackupLogMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = WriteFileBackupLogMethod::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle {
        // Each missing extra defaults to 0, so a partial Bundle is still logged without error.
        val backupTotalFileCount =
            bundle.getInt("EXTRA_BACK_UP_TOTAL_FILE_COUNT")
        val backupTotalFileSize =
            bundle.getLong("EXTRA_BACK_UP_TOTAL_FILE_SIZE")
        val backedUpFileCount =
            bundle.getInt("EXTRA_BACKED_UP_FILE_COUNT")

        history.i(
            tag,
            "call - backupTotalFileCount : $backupTotalFileCount" +
                ", backupTotalFileSize : $backupTotalFileSize" +
                ", backedUpFileCount : $backedUpFileCount"
        )

        return getKoin().get<Bundle>()
    }
}
