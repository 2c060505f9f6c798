/*
 * Gives browser backup restores a fixed destination, backup.enc, under the browser package's data
 * directory.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import android.content.Context
import org.koin.core.component.inject

class SBrowserDecryptHelper : DecryptHelper() {

    private val context: Context by inject()

    /**
     * Swaps this app's package name inside its own filesDir path for the browser's, ignoring the
     * input path.
     */
    override fun getDestinationPath(decryptFilePath: String) =
        "${context.filesDir.absolutePath}/cache/restore/backup.enc"
            .replace("com.samsung.knox.securefolder", "com.sec.android.app.sbrowser")
}
