/*
 * Returns one fixed restore target, cache/restore/backup.enc under the files directory, with this
 * app's package name swapped for another app's; the input path is ignored.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import android.content.Context

import org.koin.core.component.inject

class SBrowserDecryptHelper : DecryptHelper() {

    private val context: Context by inject()

    override fun getDestinationPath(decryptFilePath: String) =
        (context.filesDir.absolutePath + "/cache/restore/" + "backup.enc").replace(
            "com.samsung.knox.securefolder",
            "com.sec.android.app.sbrowser"
        )
}
