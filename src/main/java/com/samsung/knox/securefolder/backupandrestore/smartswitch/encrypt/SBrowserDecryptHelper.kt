/*
 * Sends every decrypted browser restore file to one fixed backup.enc under the cache/restore
 * folder of the app's files directory, with the Secure Folder package name in that path replaced
 * by the browser package.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import android.content.Context
import org.koin.core.component.inject

class SBrowserDecryptHelper : DecryptHelper() {

    private val context: Context by inject()

    override fun getDestinationPath(decryptFilePath: String): String {
        val secureFolderPath = context.filesDir.absolutePath
        val targetPath = secureFolderPath + RESTORE_FILE_PATH
        // Example: if filesDir is /data/data/com.samsung.knox.securefolder/files, the target
        // becomes /data/data/com.sec.android.app.sbrowser/files/cache/restore/backup.enc; without
        // the package name the path is unchanged.
        return targetPath.replace(
            SECUREFOLDER_PACKAGE_NAME,
            SBROWSER_PACKAGE_NAME,
        )
    }

    companion object {
        private const val SECUREFOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"
        private const val SBROWSER_PACKAGE_NAME = "com.sec.android.app.sbrowser"

        private const val RESTORE_FILE_PATH = "/cache/restore/backup.enc"
    }
}
