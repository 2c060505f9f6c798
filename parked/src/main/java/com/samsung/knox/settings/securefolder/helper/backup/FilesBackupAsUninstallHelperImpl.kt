/*
 * Provides two utilities for the uninstall-time files backup: a size estimate in megabytes and a
 * media-store scan request. The size uses decimal megabytes with truncating division, so 2,500,000
 * bytes gives 2 + 50 = 52, and 0 bytes gives 50. The scan goes through the media provider URI with
 * a user id added, and any exception it raises is caught and passed to history.
 */
package com.samsung.knox.settings.securefolder.helper.backup

import android.content.Context
import android.net.Uri
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContentProviderWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FilesBackupAsUninstallHelperImpl : FilesBackupAsUninstallHelper, KoinComponent {

    private val history: History by inject(named("applicationHistory"))

    private val contentProviderWrapper: ContentProviderWrapper by inject()

    private val context: Context by inject()

    /**
     * Parsed once on first use and then reused for every scan.
     */
    private val mediaFileUri: Uri by lazy { Uri.parse("content://media/external/file") }

    // Bytes to megabytes, plus a fixed 50 MB margin
    override fun getBackupFilesMbSize(fileSize: Long): Long = fileSize / 1000000 + 50

    override fun scanDestinationDirectory(path: String) {
        try {
            // Asks the media provider of user 0 to scan the given path
            val contentUri = contentProviderWrapper.maybeAddUserId(mediaFileUri, 0)
            // The result of the provider call is ignored, so the scan is fire-and-forget.
            context.contentResolver.call(contentUri, "scan_file", path, null)
        } catch (e: Exception) {
            history.t(e)
        }
    }

    companion object
}
