/*
 * Implements the backup helper using Koin-injected services. Size estimation is pure arithmetic on
 * the passed value. Scanning resolves the context, the main user's id and the media file URI
 * lazily on first use, then calls the media content provider for that user. A failed scan is
 * logged to the application history and swallowed.
 */
package com.samsung.knox.securefolder.settings.helper.backup

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FilesBackupAsUninstallHelperImpl : FilesBackupAsUninstallHelper, KoinComponent {

    companion object {
        // Extra megabytes added on top of the backup size
        private const val OVERFLOW = 50
        /**
         * This is a decimal megabyte, so sizes are divided by 10^6 rather than 2^20.
         */
        private const val ONE_MB = 1000000
    }

    private val history: History by inject(named("applicationHistory"))
    private val contentProviderWrapper: ContentProviderWrapper by inject()

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }

    private val mainUserId: Int by lazy { getKoin().get<UserManagerWrapper>().mainUserId }
    private val mediaFileUri: Uri by lazy { Uri.parse("content://media/external/file") }

    /**
     * Integer division truncates before the margin is added, so 2,500,000 becomes 2 + 50 = 52 and
     * 0 becomes 50.
     */
    override fun getBackupFilesMbSize(fileSize: Long): Long =
        fileSize.div(ONE_MB) + OVERFLOW

    override fun scanDestinationDirectory(path: String) {
        try {
            val uri: Uri =
                contentProviderWrapper.maybeAddUserId(mediaFileUri, mainUserId)
            context.contentResolver.call(uri, "scan_file", path, null)
        } catch (e: Exception) {
            // The exception is only logged, so callers get no signal that the scan failed.
            history.t(e)
        }
    }

}
